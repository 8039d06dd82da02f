/*
 * Stand-in for the core SDK's DeviceUtil.
 */
package com.ppa.sdk.util;

import android.app.Activity;
import android.content.res.Configuration;

public class DeviceUtil {

    public static boolean isLanscape(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
