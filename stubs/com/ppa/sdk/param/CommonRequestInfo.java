/*
 * Stand-in for the core SDK's common request params and their sign.
 */
package com.ppa.sdk.param;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.ppa.sdk.cp.SdkCore;
import com.ppa.sdk.util.Utils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

public class CommonRequestInfo {

    /**
     * The app id from meta-data ppa_appid, ts and a device id; ext only when given.
     */
    public static void addParams(Map<String, Object> params, Context context, String ts, String ext) {
        params.put("app_id", Utils.getMetaData(context, "ppa_appid"));
        params.put("ts", ts);
        params.put("device_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        if (!TextUtils.isEmpty(ext)) {
            params.put("ext", ext);
        }
    }

    /**
     * MD5 of "k=v&" for each param with a value, sorted by name, then the core app key.
     */
    public static String createSign(Map<String, ?> params) {
        return sign(params, Utils.getMetaData(SdkCore.get().getApp(), "ppa_appkey"));
    }

    public static String sign(Map<String, ?> params, String appKey) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, ?> entry : new TreeMap<>(params).entrySet()) {
            Object value = entry.getValue();
            if (!"sign".equals(entry.getKey()) && value != null && !"".equals(String.valueOf(value))) {
                text.append(entry.getKey()).append('=').append(value).append('&');
            }
        }
        text.append(appKey);
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, md5));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
