/*
 * One callback carrying a code, a text and a close flag.
 */
package com.daldara.game.sdk.platform;

/**
 * Told by the customer-service dialog and view: -10 on close, 10 with the age message.
 */
public interface PlatformCallBackListener {
    void callBack(int code, String msg, boolean isClose);
}
