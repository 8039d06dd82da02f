/*
 * Stand-in for the core SDK's listener, which the game hands in.
 */
package com.ppa.sdk.cp.listener;

import com.ppa.sdk.cp.LoginInfo;

public interface SdkListener {
    void onInit(int code);

    void onLogin(int code, LoginInfo loginInfo);

    void onLogout(int code);

    void onPay(int code, String msg);
}
