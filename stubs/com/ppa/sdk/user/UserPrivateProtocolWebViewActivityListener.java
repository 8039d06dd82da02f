/*
 * Stand-in for the core SDK's protocol page listener: told when the page is closed.
 */
package com.ppa.sdk.user;

public interface UserPrivateProtocolWebViewActivityListener {
    void onClose();
}
