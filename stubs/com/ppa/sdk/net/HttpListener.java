/*
 * Stand-in for the core SDK's HTTP callback.
 */
package com.ppa.sdk.net;

public interface HttpListener {
    void onSucceed(int what, String type, String response);

    void onFailed(int what, String type);
}
