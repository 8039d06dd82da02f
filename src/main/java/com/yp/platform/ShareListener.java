/*
 * Callback interface that reports a share outcome as an int state and a message.
 */
package com.yp.platform;

public interface ShareListener {
    public void onComplete(int state, String msg);
}
