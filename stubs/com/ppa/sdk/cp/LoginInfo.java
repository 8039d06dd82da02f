/*
 * Stand-in for the core SDK's LoginInfo: the player that a game is told of at login.
 */
package com.ppa.sdk.cp;

public class LoginInfo {
    private final String userId;
    private final String sessionId;

    public LoginInfo(String userId, String sessionId) {
        this.userId = userId;
        this.sessionId = sessionId;
    }

    public String getUserId() {
        return userId;
    }

    public String getSessionId() {
        return sessionId;
    }
}
