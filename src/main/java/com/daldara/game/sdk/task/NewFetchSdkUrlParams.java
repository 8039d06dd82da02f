/*
 * Returns a new map with the caller's params plus appid and time, so the caller's map is left
 * unchanged.
 */
package com.daldara.game.sdk.task;

import android.app.Activity;

import com.daldara.game.sdk.util.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Adds the channel's common params to a request: the appid from daldara_appid and the time.
 */
public class NewFetchSdkUrlParams {
    private final Activity mActivity;

    public NewFetchSdkUrlParams(Activity activity) {
        this.mActivity = activity;
    }

    public Map<String, String> fetchParams(Map<String, String> params) {
        Map<String, String> all = new HashMap<>(params);
        all.put("appid", Utils.getMetaData(mActivity, "daldara_appid"));
        // Seconds, not milliseconds: 1234567 ms gives "1234". Both added keys overwrite caller
        // keys of the same name.
        all.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        return all;
    }
}
