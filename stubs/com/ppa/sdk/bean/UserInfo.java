/*
 * Stand-in for the core SDK's UserInfo, read by fastjson from the login answer's data.
 */
package com.ppa.sdk.bean;

public class UserInfo {
    private String user_id;
    private String session_id;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }
}
