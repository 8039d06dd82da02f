/*
 * Base for TwitterRestClient answers: subclasses write only onSuccess, while onFinish and
 * onFailure have working defaults that run on the main thread.
 */
package com.daldara.game.sdk.task;

import android.app.Activity;

import com.daldara.game.sdk.util.Utils;

import java.util.Map;

/**
 * Answers a TwitterRestClient request on the main thread. The progress shown by Utils is hidden
 * when the answer comes; a failed connection also shows a toast.
 */
public abstract class SdkAsyncHttpProgressBarResponseHandler {
    protected Activity mActivity;

    public SdkAsyncHttpProgressBarResponseHandler(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Any HTTP answer, whatever its status.
     */
    public abstract void onSuccess(int statusCode, Map<String, String> headers, byte[] response);

    /**
     * Called before onSuccess or onFailure; an override that skips super leaves the dialog from
     * Utils.showProgress open.
     */
    public void onFinish() {
        Utils.getInstance().hideProgress();
    }

    public void onFailure(Throwable error) {
        Utils.getInstance().toast(mActivity, "网络连接失败，请重试");
    }
}
