/*
 * Stand-in for the core SDK's server address: the manifest's meta-data ppa_server.
 */
package com.ppa.sdk.config;

import com.ppa.sdk.cp.SdkCore;
import com.ppa.sdk.util.Utils;

public class HttpConstants {

    public static String SERVER() {
        return Utils.getMetaData(SdkCore.get().getApp(), "ppa_server");
    }
}
