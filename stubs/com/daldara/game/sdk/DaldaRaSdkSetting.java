/*
 * Stand-in for the channel SDK's init settings.
 */
package com.daldara.game.sdk;

public class DaldaRaSdkSetting {
    private String appid;
    private String appkey;
    private boolean debug;
    private int orientation;

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setDEBUG(boolean debug) {
        this.debug = debug;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    @Override
    public String toString() {
        return "appid=" + appid + " debug=" + debug + " orientation=" + orientation;
    }
}
