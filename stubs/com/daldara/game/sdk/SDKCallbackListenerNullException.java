/*
 * Stand-in for the channel SDK's exception for a missing callback.
 */
package com.daldara.game.sdk;

public class SDKCallbackListenerNullException extends Exception {
    public SDKCallbackListenerNullException() {
        super("SDKCallBackListener is null");
    }
}
