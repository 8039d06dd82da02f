/*
 * Stand-in for the channel SDK's callback.
 */
package com.daldara.game.sdk;

public interface SDKCallBackListener {
    void callBack(int code, String msg);
}
