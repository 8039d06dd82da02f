/*
 * Stand-in for the core SDK's Utils: manifest meta-data, and the purchase report settings read from
 * them (ppa_use_jrtt, ppa_jrtt_report_limit).
 */
package com.ppa.sdk.util;

import android.content.Context;

import com.ppa.sdk.cp.SdkCore;

public class Utils {

    public static String getMetaData(Context context, String key) {
        return com.daldara.game.sdk.util.Utils.getMetaData(context, key);
    }

    public static boolean isUseJrtt() {
        return Boolean.parseBoolean(getMetaData(SdkCore.get().getApp(), "ppa_use_jrtt"));
    }

    public static int getJRTTReportLimit() {
        return Integer.parseInt(getMetaData(SdkCore.get().getApp(), "ppa_jrtt_report_limit"));
    }
}
