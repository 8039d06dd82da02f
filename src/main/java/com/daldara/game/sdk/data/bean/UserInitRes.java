/*
 * Carries one init answer from the channel server. The constructor fixes status and msg, and
 * JsonDataParser fills the rest through setters, so any field it leaves alone keeps Java's default
 * of null, 0 or false. ChannelPartsTest shows which JSON keys feed which fields, and several key
 * names differ from the field names.
 */
package com.daldara.game.sdk.data.bean;

/**
 * The channel's init answer, as JsonDataParser reads it. Status 1 is success.
 */
public class UserInitRes {

    /**
     * ChannelPartsTest expects -1 here when the JSON has no status.
     */
    private int status;
    private String msg;
    private String gameName;
    private int loginMode;
    /**
     * ChannelPartsTest expects 1 when the answer carries no floating setting.
     */
    private int floatingMode;
    private String splash_p;
    private String splash_h;
    private String forgotPwdUrl;
    private String loginFbTips;
    private String bulletinUrl;
    private String sdkTitle;
    private String loginProtocolUrl;
    /**
     * ChannelPartsTest fills this from the answer's ysUrl.
     */
    private String loginPolicyUrl;
    private String statementUrl;
    private String simulatorRegister;
    /**
     * Text, not a flag: the tests expect "1" here when the answer's identifyClose is "1".
     */
    private String forceIdentify;
    /**
     * Per ChannelPartsTest, this is set only when upGame has isUp 1 and a dUrl; isUp without dUrl
     * leaves it false and downloadUrl null.
     */
    private boolean forceUpdate;
    private String downloadUrl;

    /**
     * Only status and msg are given here; on a refused answer with status 0, the tests expect
     * gameName to stay null.
     */
    public UserInitRes(int status, String msg) {
        this.status = status;
        this.msg = msg;
    }

    /**
     * Only status 1 counts; 0, the -1 of an empty answer and any other value are failures.
     */
    public boolean isSuccess() {
        return status == 1;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public int getLoginMode() {
        return loginMode;
    }

    public void setLoginMode(int loginMode) {
        this.loginMode = loginMode;
    }

    public int getFloatingMode() {
        return floatingMode;
    }

    public void setFloatingMode(int floatingMode) {
        this.floatingMode = floatingMode;
    }

    public String getSplash_p() {
        return splash_p;
    }

    public void setSplash_p(String splash_p) {
        this.splash_p = splash_p;
    }

    public String getSplash_h() {
        return splash_h;
    }

    public void setSplash_h(String splash_h) {
        this.splash_h = splash_h;
    }

    public String getForgotPwdUrl() {
        return forgotPwdUrl;
    }

    public void setForgotPwdUrl(String forgotPwdUrl) {
        this.forgotPwdUrl = forgotPwdUrl;
    }

    public String getLoginFbTips() {
        return loginFbTips;
    }

    public void setLoginFbTips(String loginFbTips) {
        this.loginFbTips = loginFbTips;
    }

    public String getBulletinUrl() {
        return bulletinUrl;
    }

    public void setBulletinUrl(String bulletinUrl) {
        this.bulletinUrl = bulletinUrl;
    }

    public String getSdkTitle() {
        return sdkTitle;
    }

    public void setSdkTitle(String sdkTitle) {
        this.sdkTitle = sdkTitle;
    }

    public String getLoginProtocolUrl() {
        return loginProtocolUrl;
    }

    public void setLoginProtocolUrl(String loginProtocolUrl) {
        this.loginProtocolUrl = loginProtocolUrl;
    }

    public String getLoginPolicyUrl() {
        return loginPolicyUrl;
    }

    public void setLoginPolicyUrl(String loginPolicyUrl) {
        this.loginPolicyUrl = loginPolicyUrl;
    }

    public String getStatementUrl() {
        return statementUrl;
    }

    public void setStatementUrl(String statementUrl) {
        this.statementUrl = statementUrl;
    }

    public String getSimulatorRegister() {
        return simulatorRegister;
    }

    public void setSimulatorRegister(String simulatorRegister) {
        this.simulatorRegister = simulatorRegister;
    }

    public String getForceIdentify() {
        return forceIdentify;
    }

    public void setForceIdentify(String forceIdentify) {
        this.forceIdentify = forceIdentify;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
