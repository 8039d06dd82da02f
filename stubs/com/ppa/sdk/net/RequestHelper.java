/*
 * Stand-in for the core SDK's RequestHelper: posts the form on a worker thread and answers on the
 * main thread, onSucceed(0, tag, body) on HTTP 200 and onFailed otherwise.
 */
package com.ppa.sdk.net;

import android.app.Activity;

import com.daldara.game.common.TwitterRestClient;
import com.daldara.game.sdk.task.SdkAsyncHttpProgressBarResponseHandler;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public class RequestHelper {

    public static void createRequest(String url, Map<String, Object> params, final String tag, Activity activity, final HttpListener listener) {
        TwitterRestClient.post(url, params, new SdkAsyncHttpProgressBarResponseHandler(activity) {
            @Override
            public void onSuccess(int statusCode, Map<String, String> headers, byte[] response) {
                if (statusCode == 200) {
                    listener.onSucceed(0, tag, new String(response, StandardCharsets.UTF_8));
                } else {
                    listener.onFailed(statusCode, tag);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                listener.onFailed(-1, tag);
            }
        });
    }
}
