/*
 * Stand-in for the channel SDK's facade (a sign-in and billing service that no registry serves).
 * Init and login ask the channel server that daldara_server names; pay answers unpaid (222) unless
 * a test's own call set the next answer.
 */
package com.daldara.game.sdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.alibaba.fastjson.JSONObject;
import com.daldara.game.common.TwitterRestClient;
import com.daldara.game.sdk.data.JsonDataParser;
import com.daldara.game.sdk.data.bean.GameRoleInfo;
import com.daldara.game.sdk.data.bean.UserInitRes;
import com.daldara.game.sdk.platform.PayData;
import com.daldara.game.sdk.task.NewFetchSdkUrlParams;
import com.daldara.game.sdk.task.SdkAsyncHttpProgressBarResponseHandler;
import com.daldara.game.sdk.util.SdkUrl;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

public class SdkManager {
    private static final SdkManager instance = new SdkManager();
    private Activity activity;
    private SDKCallBackListener logoutListener;
    private View floatingButton;
    private int nextPayCode = 222;
    private String nextPayMsg = "unpaid";

    public static SdkManager defaultSDK() {
        return instance;
    }

    public void onCreate(Activity activity) {
        this.activity = activity;
        log("onCreate");
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * 101 when the channel server's init answer parses as success, else 102 with its msg.
     */
    public void initSDK(Activity activity, DaldaRaSdkSetting setting, final SDKCallBackListener listener) throws SDKCallbackListenerNullException {
        check(listener);
        log("initSDK " + setting);
        post(activity, "/user/init", 102, listener, body -> {
            UserInitRes res = JsonDataParser.userInitInfoParser(body);
            if (res != null && res.isSuccess()) {
                listener.callBack(101, "init success");
            } else {
                listener.callBack(102, res == null ? "bad init answer" : res.getMsg());
            }
        });
    }

    /**
     * 210 with {"token":…} issued by the channel server, else 211 with its msg.
     */
    public void login(Activity activity, final SDKCallBackListener listener) throws SDKCallbackListenerNullException {
        check(listener);
        post(activity, "/user/login", 211, listener, body -> {
            JSONObject answer = JSONObject.parseObject(body);
            if (answer.getIntValue("status") == 1) {
                listener.callBack(210, new JSONObject().fluentPut("token", answer.getString("token")).toJSONString());
            } else {
                listener.callBack(211, answer.getString("msg"));
            }
        });
    }

    public void setOnLogoutListener(SDKCallBackListener listener) {
        this.logoutListener = listener;
    }

    /**
     * A plain button on the activity; a tap logs the player out and tells the logout listener 215.
     */
    public void showFloatingButton(Activity activity) {
        hideFloatingButton();
        Button button = new Button(activity);
        button.setText("账号");
        button.setOnClickListener(v -> {
            log("floating button: logout");
            hideFloatingButton();
            if (logoutListener != null) {
                logoutListener.callBack(215, "logout");
            }
        });
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(button,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        floatingButton = button;
    }

    private void hideFloatingButton() {
        if (floatingButton != null) {
            ((ViewGroup) floatingButton.getParent()).removeView(floatingButton);
            floatingButton = null;
        }
    }

    public void logoutSDK(Activity activity, SDKCallBackListener listener) throws SDKCallbackListenerNullException {
        check(listener);
        hideFloatingButton();
        listener.callBack(215, "logout success");
    }

    public void reportGameRole(Activity activity, GameRoleInfo info, SDKCallBackListener listener) throws SDKCallbackListenerNullException {
        check(listener);
        log("reportGameRole " + info);
        listener.callBack(1, "report ok");
    }

    public void pay(Activity activity, PayData payData, SDKCallBackListener listener) throws SDKCallbackListenerNullException {
        check(listener);
        log("pay " + payData);
        int code = nextPayCode;
        String msg = nextPayMsg;
        setNextPayAnswer(222, "unpaid");
        listener.callBack(code, msg);
    }

    /**
     * For a test's own call only: the answer of the next pay (221 cancel, 223 launched).
     */
    public void setNextPayAnswer(int code, String msg) {
        nextPayCode = code;
        nextPayMsg = msg;
    }

    public void onStart(Activity activity) {
        log("onStart");
    }

    public void onResume(Activity activity) {
        log("onResume");
    }

    public void onPause(Activity activity) {
        log("onPause");
    }

    public void onStop(Activity activity) {
        log("onStop");
    }

    public void onDestroy(Activity activity) {
        log("onDestroy");
    }

    public void onRestart(Activity activity) {
        log("onRestart");
    }

    public void onNewIntent(Activity activity, Intent intent) {
        log("onNewIntent");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        log("onActivityResult " + requestCode);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        log("onRequestPermissionsResult " + requestCode);
    }

    private static void check(SDKCallBackListener listener) throws SDKCallbackListenerNullException {
        if (listener == null) {
            throw new SDKCallbackListenerNullException();
        }
    }

    /**
     * Posts the channel's common params; a failed connection or an HTTP error answers failCode.
     */
    private void post(Activity activity, String path, final int failCode, final SDKCallBackListener listener, final Consumer<String> onAnswer) {
        TwitterRestClient.post(SdkUrl.getNewUserUrl(path), new NewFetchSdkUrlParams(activity).fetchParams(new HashMap<>()),
                new SdkAsyncHttpProgressBarResponseHandler(activity) {
                    @Override
                    public void onSuccess(int statusCode, Map<String, String> headers, byte[] response) {
                        if (statusCode == 200) {
                            onAnswer.accept(new String(response, StandardCharsets.UTF_8));
                        } else {
                            listener.callBack(failCode, "HTTP " + statusCode);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        listener.callBack(failCode, String.valueOf(error));
                    }
                });
    }

    private static void log(String msg) {
        Log.d("daldara", msg);
    }
}
