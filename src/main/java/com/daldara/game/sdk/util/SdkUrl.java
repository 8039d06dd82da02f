/*
 * Joins daldara_server and the path with no separator, reading the meta-data through SdkManager's
 * current activity; a missing value gives text starting with null.
 */
package com.daldara.game.sdk.util;

import com.daldara.game.sdk.SdkManager;

/**
 * The channel server's address is the manifest's meta-data daldara_server.
 */
public class SdkUrl {

    public static String getNewUserUrl(String path) {
        return Utils.getMetaData(SdkManager.defaultSDK().getActivity(), "daldara_server") + path;
    }
}
