/*
 * Stand-in for the core SDK's AccountManager: holds the signed-in user.
 */
package com.ppa.sdk.manager;

import com.ppa.sdk.bean.UserInfo;

public class AccountManager {
    private static final AccountManager instance = new AccountManager();
    private UserInfo user;

    public static AccountManager get() {
        return instance;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    public String getUid() {
        return user == null ? null : user.getUser_id();
    }
}
