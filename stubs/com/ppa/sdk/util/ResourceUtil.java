/*
 * Stand-in for the core SDK's ResourceUtil: a string resource by name.
 */
package com.ppa.sdk.util;

import android.content.Context;

public class ResourceUtil {

    public static String getString(Context context, String name) {
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }
}
