/*
 * Parses the JSON body of an initialization response into a UserInitRes, and as a side effect
 * stores customer-service contact settings in static fields that other classes read later. The
 * status and msg fields are always read, and every other field is copied only when UserInitRes
 * reports success. Any failure, including malformed JSON, is printed and turns into a null return
 * instead of an exception, so callers must check for null.
 */
package com.daldara.game.sdk.data;

import android.text.TextUtils;

import com.daldara.game.sdk.data.bean.UserInitRes;

import org.json.JSONObject;

public final class JsonDataParser {
    /**
     * These static contact fields are shared process-wide and written only by userInitInfoParser.
     * BindWxCustomerDialog reads them when it builds its views, so parsing has to run before that
     * dialog is created for the values to take effect.
     */
    public static String sx_qy_corpId;
    public static String sx_qy_url;
    public static String sx_qy_wx_appId;
    public static String sx_qy_img;
    /**
     * Starts at 1 and becomes 0 once a response carries a non-empty app id. Nothing here sets it
     * back to 1, so a later response without the block leaves the earlier values and status in
     * place.
     */
    public static int sx_qy_status=1;
    public static UserInitRes userInitInfoParser(String json) {
        try {
            JSONObject jsonObj = new JSONObject(json);
            // A missing or non-numeric status falls back to -1, so a response without a status
            // still builds an object, and isSuccess alone decides whether the remaining fields are
            // read.
            UserInitRes userInitRes = new UserInitRes(jsonObj.optInt("status", -1), jsonObj.optString("msg"));
            if (userInitRes.isSuccess()) {
                JSONObject object = jsonObj.optJSONObject("wecomService");
                if (object!=null){
                    sx_qy_wx_appId = object.optString("wecomAppId");
                    // The other three contact fields and the status flag change only for a
                    // non-empty app id; with an empty id, only sx_qy_wx_appId is overwritten.
                    if (!TextUtils.isEmpty(sx_qy_wx_appId)){
                        sx_qy_corpId = object.optString("wecomKfId");
                        sx_qy_url = object.optString("wecomServiceUrl");
                        sx_qy_img = object.optString("wecomQrUrl");
                        sx_qy_status=0;
                    }
                }
                //游戏名
                userInitRes.setGameName(jsonObj.optString("gameName"));
                //登录模式
                userInitRes.setLoginMode(jsonObj.optInt("loginMode", 1));
                //浮标模式
                userInitRes.setFloatingMode(jsonObj.optInt("floatingMode", 1));
                //竖屏开屏广告图
                userInitRes.setSplash_p(jsonObj.optString("splash_p"));
                //横屏开屏广告图
                userInitRes.setSplash_h(jsonObj.optString("splash_h"));
                //忘记密码链接
                userInitRes.setForgotPwdUrl(jsonObj.optString("forgotPwdUrl"));
                //一键登录提示内容
                userInitRes.setLoginFbTips(jsonObj.optString("loginFbTips"));
                //游戏公告地址
                userInitRes.setBulletinUrl(jsonObj.optString("bulletinUrl"));
                userInitRes.setSdkTitle(jsonObj.optString("sdkTitle"));
                //服务协议地址
                userInitRes.setLoginProtocolUrl(jsonObj.optString("userClauseUrl"));
                //隐私政策地址
                userInitRes.setLoginPolicyUrl(jsonObj.optString("ysUrl"));
                //防沉迷协议地址
                userInitRes.setStatementUrl(jsonObj.optString("fcmUrl"));
                //模拟器注册开关
                userInitRes.setSimulatorRegister(jsonObj.optString("simulatorRegister"));
                //关闭实名认证
                userInitRes.setForceIdentify(jsonObj.optString("identifyClose"));
                // 升级信息
                JSONObject upGameJSON = jsonObj.optJSONObject("upGame");
                // Both keys must be present, otherwise force-update and download URL keep the
                // UserInitRes defaults. getInt and getString still throw on a wrong type, for
                // example isUp given as "yes"; that lands in the catch, and the whole method then
                // returns null even though status was success.
                if (upGameJSON != null && upGameJSON.has("dUrl") && upGameJSON.has("isUp")) {
                    // Only isUp equal to 1 turns force update on; 0, 2 or any other number leaves
                    // it false.
                    userInitRes.setForceUpdate((upGameJSON.getInt("isUp") == 1));
                    userInitRes.setDownloadUrl(upGameJSON.getString("dUrl"));
                }
            }
            return userInitRes;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }



}
