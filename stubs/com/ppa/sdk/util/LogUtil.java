/*
 * Stand-in for the core SDK's LogUtil: to android.util.Log.
 */
package com.ppa.sdk.util;

import android.util.Log;

public class LogUtil {

    public static void e(String msg) {
        Log.e("ppa", msg);
    }
}
