/*
 * Connects PlatformBaseSdk calls to the channel SDK reached through SdkManager.defaultSDK(). In
 * onCreate, initSDK reads the appid and appkey from config and starts the channel init; the core
 * init (startInitSdk) is then requested once, either by the channel's success callback or by an
 * 8-second fallback runnable on the shared handler. Login takes the channel token, posts it with
 * loginToYP, and turns the response into a UserInfo for AccountManager and the listener. Payment
 * asks the core for an order, and requestOrderResult turns the Payinfo stored in requestPayData
 * into a channel PayData. Role events go to the channel with upload types 2, 3, 4 and 6, and every
 * lifecycle callback is passed on to the channel SDK after the base class has handled it.
 */
package com.lib.platform.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.ppa.sdk.bean.UserInfo;
import com.ppa.sdk.cp.LoginInfo;
import com.ppa.sdk.cp.Payinfo;
import com.ppa.sdk.cp.RoleInfo;
import com.ppa.sdk.cp.SDKCode;
import com.ppa.sdk.cp.SdkCore;
import com.ppa.sdk.cp.listener.SdkListener;
import com.ppa.sdk.manager.AccountManager;
import com.ppa.sdk.net.HttpListener;
import com.ppa.sdk.util.DeviceUtil;
import com.daldara.game.sdk.SDKCallBackListener;
import com.daldara.game.sdk.SDKCallbackListenerNullException;
import com.daldara.game.sdk.DaldaRaSdkSetting;
import com.daldara.game.sdk.SdkManager;
import com.daldara.game.sdk.data.bean.GameRoleInfo;
import com.daldara.game.sdk.platform.PayData;
import com.yp.platform.PlatformBaseSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Bridges the core SDK and the daldara channel SDK. Core work such as login, role reports and
 * payment is refused until isSDKInitSuccess is true.
 */
public class ZRSdk extends PlatformBaseSdk {
    /**
     * Shared instance returned by get(); ZRApplication and the other callers all reach the same
     * object through it.
     */
    private static ZRSdk masterSDK = null;
    private final String TAG = "DaldaraSdk";
    /**
     * Guards startInitSdkOnce so the core init is requested once, whichever comes first: the
     * channel success callback or the timeout runnable. It is volatile because the callback and
     * the handler may run on different threads.
     */
    private volatile boolean mStartInitSent = false;
    // 渠道初始化超时未回调时，兜底启动核心初始化
    private final Runnable mInitFallbackRunnable = new Runnable() {
        @Override
        public void run() {
            // If the channel callback has already started the core init, the timeout does nothing.
            if (mStartInitSent) {
                return;
            }
            log("daldara init 超时未回调（平台不可达或接口异常），兜底启动硬派核心初始化");
            startInitSdkOnce();
        }
    };

    /**
     * Sets the flag before cancelling the pending fallback, so a fallback run that is already
     * queued returns early. removeCallbacks drops the timer when the channel success arrives
     * first.
     */
    private void startInitSdkOnce() {
        if (mStartInitSent) return;
        mStartInitSent = true;
        handler.removeCallbacks(mInitFallbackRunnable);
        startInitSdk(getActivity());
    }

    /**
     * Creates the instance lazily on the first call; later calls return the stored object.
     */
    public static ZRSdk get() {
        //获取单例
        if (masterSDK == null) {
            synchronized (ZRSdk.class) {
                masterSDK = new ZRSdk();
            }
        }
        return masterSDK;
    }

    @Override
    public String getPlatformPayType() {
        return getPlatformId();
    }

    @Override
    public void initApp(Context context) {
        super.initApp(context);
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState, SdkListener listener) {
        super.onCreate(activity, savedInstanceState, listener);
        SdkManager.defaultSDK().onCreate(activity);
        initSDK(activity);
    }

    /**
     * When a config key is missing, CODE_FAIL is reported and the method returns early, so no
     * fallback timer is posted and no logout listener is registered. Orientation is passed as 0
     * for landscape and 1 otherwise.
     */
    private void initSDK(final Activity activity) {
        String appid = getConfig("daldara_appid");
        String appkey = getConfig("daldara_appkey");

        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(appkey)) {
            log("daldara appid/appkey 未配置");
            if (SdkCore.get().getYPSdkListener() != null) {
                SdkCore.get().getYPSdkListener().onInit(SDKCode.CODE_FAIL);
            }
            return;
        }

        DaldaRaSdkSetting setting = new DaldaRaSdkSetting();
        setting.setAppid(appid);
        setting.setAppkey(appkey);
        setting.setDEBUG(false);
        setting.setOrientation(DeviceUtil.isLanscape(activity) ? 0 : 1);

        try {
            SdkManager.defaultSDK().initSDK(activity, setting, new SDKCallBackListener() {
                @Override
                public void callBack(int code, String msg) {
                    // Code 101 is the only value treated as channel init success; any other code
                    // reports CODE_FAIL to the listener.
                    if (code == 101) {
                        log("daldara 初始化成功");
                        startInitSdkOnce();
                    } else {
                        log("daldara 初始化失败 code=" + code + " msg=" + msg);
                        if (SdkCore.get().getYPSdkListener() != null) {
                            SdkCore.get().getYPSdkListener().onInit(SDKCode.CODE_FAIL);
                        }
                    }
                }
            });
        } catch (SDKCallbackListenerNullException e) {
            log("daldara initSDK 异常: " + e.getMessage());
        }

        // Posted even when initSDK threw or the channel answered with a failure code. A non-101
        // callback does not cancel this timer, so after 8000 ms the core init still starts unless
        // startInitSdkOnce has already run.
        handler.postDelayed(mInitFallbackRunnable, 8000);

        // Codes 215 and 216 are both handled as a logout. The current role is reported with type 6
        // before the listener gets onLogout, and all other codes are ignored.
        SdkManager.defaultSDK().setOnLogoutListener(new SDKCallBackListener() {
            @Override
            public void callBack(int code, String msg) {
                if (code == 215 || code == 216) {
                    log("daldara 账号登出/切换 code=" + code);
                    reportRole(SdkCore.get().getRole(), 6);
                    if (SdkCore.get().getYPSdkListener() != null) {
                        SdkCore.get().getYPSdkListener().onLogout(SDKCode.CODE_SUCCESS);
                    }
                }
            }
        });
    }

    @Override
    public void login() {
        super.login();
        try {
            SdkManager.defaultSDK().login((Activity) mContext, new SDKCallBackListener() {
                @Override
                public void callBack(int code, String msg) {
                    switch (code) {
                        // On code 210, msg is JSON whose "token" field is handed to doLoginyp for
                        // the core login.
                        case 210:
                            // 登录成功，msg为JSON
                            log("daldara 登录成功 msg=" + msg);
                            JSONObject loginRes = JSONObject.parseObject(msg);
                            String token = loginRes.getString("token");
                            doLoginyp(token);
                            break;
                        // A cancel is only logged; the listener gets no onLogin callback.
                        case 212:
                            // 取消登录
                            log("daldara 取消登录");
                            break;
                        // Any other code is only logged, so the game gets no onLogin failure from
                        // this path.
                        default:
                            // 登录失败
                            log("daldara 登录失败 code=" + code + " msg=" + msg);
                            break;
                    }
                }
            });
        } catch (SDKCallbackListenerNullException e) {
            log("daldara login 异常: " + e.getMessage());
        }
    }

    /**
     * Posts the channel token to the core. A response with ret 0 marks SdkCore as logged in,
     * parses "data" into a UserInfo and stores it with AccountManager, then reports its user id
     * and session id through onLogin.
     */
    private void doLoginyp(String token) {
        if (!isSDKInitSuccess) {
            log("daldara doLoginyp 跳过：硬派核心未就绪");
            if (SdkCore.get().getYPSdkListener() != null) {
                SdkCore.get().getYPSdkListener().onLogin(SDKCode.CODE_FAIL, null);
            }
            return;
        }
        // An empty token returns without any listener callback, unlike the not-ready case above,
        // which reports CODE_FAIL.
        if (TextUtils.isEmpty(token)) {
            log("daldara token 为空");
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("token", token);

        loginToYP(params, new HttpListener() {
            @Override
            public void onSucceed(int what, String yptype, String response) {
                log("daldara loginToYP onSucceed: " + response);
                JSONObject json = JSONObject.parseObject(response);
                int ret = json.getInteger("ret");
                if (ret == 0) {
                    SdkCore.get().setLogin(true);
                    JSONObject data = json.getJSONObject("data");
                    UserInfo userInfo = JSONObject.parseObject(data.toJSONString(), UserInfo.class);
                    AccountManager.get().setUser(userInfo);
                    if (SdkCore.get().getYPSdkListener() != null) {
                        SdkCore.get().getYPSdkListener().onLogin(SDKCode.CODE_SUCCESS,
                                new LoginInfo(userInfo.getUser_id(), userInfo.getSession_id()));
                    }
                    // The floating button is shown only after a successful core login.
                    SdkManager.defaultSDK().showFloatingButton((Activity) mContext);
                } else {
                    // A non-zero ret clears the login flag without notifying the listener;
                    // onFailed below does the same.
                    SdkCore.get().setLogin(false);
                }
            }

            @Override
            public void onFailed(int what, String yptype) {
                log("daldara loginToYP onFailed: " + yptype);
                SdkCore.get().setLogin(false);
            }
        });
    }

    @Override
    public void logout() {
        super.logout();
        reportRole(SdkCore.get().getRole(), 6);
        try {
            SdkManager.defaultSDK().logoutSDK((Activity) mContext, new SDKCallBackListener() {
                @Override
                public void callBack(int code, String msg) {
                    log("daldara logoutSDK code=" + code + " msg=" + msg);
                }
            });
        } catch (SDKCallbackListenerNullException e) {
            log("daldara logout 异常: " + e.getMessage());
        }
    }

    @Override
    public void enterGame(RoleInfo roleInfo) {
        if (!isSDKInitSuccess) {
            log("daldara enterGame 跳过：硬派核心未就绪");
            return;
        }
        super.enterGame(roleInfo);
        reportRole(roleInfo, 2);
    }

    @Override
    public void roleCreate(RoleInfo roleInfo) {
        if (!isSDKInitSuccess) {
            log("daldara roleCreate 跳过：硬派核心未就绪");
            return;
        }
        super.roleCreate(roleInfo);
        reportRole(roleInfo, 3);
    }

    @Override
    public void roleUpgrade(int level) {
        if (!isSDKInitSuccess) {
            log("daldara roleUpgrade 跳过：硬派核心未就绪");
            return;
        }
        super.roleUpgrade(level);
        reportRole(SdkCore.get().getRole(), 4);
    }

    /**
     * Copies a RoleInfo into the channel's GameRoleInfo. Server id and name are fixed at "1" and
     * "server1", and balance, reincarnation and party name are constants. A null role is skipped
     * with only a log line, which covers logout or quit before any role exists.
     */
    private void reportRole(RoleInfo roleInfo, int eventType) {
        if (roleInfo == null) {
            log("daldara 角色上报跳过：RoleInfo 为空 uploadType=" + eventType);
            return;
        }
        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        gameRoleInfo.setServerId("1");
        gameRoleInfo.setServerName("server1");
        gameRoleInfo.setRoleId(roleInfo.getRoleId());
        gameRoleInfo.setRoleName(roleInfo.getRoleName());
        gameRoleInfo.setRoleLevel(String.valueOf(roleInfo.getRoleLevel()));
        // 无创建时间时使用当前秒级时间戳
        long roleCTime = roleInfo.getRoleCreateTime() > 0
                ? roleInfo.getRoleCreateTime()
                : System.currentTimeMillis() / 1000L;
        gameRoleInfo.setRoleCTime(roleCTime);
        gameRoleInfo.setBalance(0.0f);
        // An empty VIP level is sent as "0".
        gameRoleInfo.setRoleVip(TextUtils.isEmpty(roleInfo.getVipLevel()) ? "0" : roleInfo.getVipLevel());
        gameRoleInfo.setReincarnation("0");
        gameRoleInfo.setFightingCapacity(String.valueOf(roleInfo.getPower()));
        gameRoleInfo.setPartyName("无帮派");
        gameRoleInfo.setUploadType(eventType);
        log("daldara 发起角色上报 uploadType=" + eventType
                + " roleId=" + roleInfo.getRoleId()
                + " level=" + roleInfo.getRoleLevel()
                + " serverId=" + gameRoleInfo.getServerId()
                + " serverName=" + gameRoleInfo.getServerName());
        try {
            // The channel's answer is only logged, so a failed report never reaches the game.
            SdkManager.defaultSDK().reportGameRole((Activity) mContext, gameRoleInfo, new SDKCallBackListener() {
                @Override
                public void callBack(int code, String msg) {
                    log("daldara 角色上报 code=" + code + " msg=" + msg);
                }
            });
        } catch (SDKCallbackListenerNullException e) {
            log("daldara reportGameRole 异常: " + e.getMessage());
        }
    }

    @Override
    public void pay(Payinfo info) {
        // super.pay runs before the readiness check, so the base class sees the request even when
        // it is then refused here.
        super.pay(info);
        if (!isSDKInitSuccess) {
            log("daldara pay 跳过：硬派核心未就绪");
            if (SdkCore.get().getYPSdkListener() != null) {
                SdkCore.get().getYPSdkListener().onPay(SDKCode.CODE_FAIL, "sdk not ready");
            }
            return;
        }
        // No extra order parameters are sent; the core's answer arrives as orderId and ext in
        // requestOrderResult.
        requestOrderFromYP(info, new HashMap<>());
    }

    @Override
    public void requestOrderResult(String orderId, String ext, JSONObject orderData) {
        // An orderId of "-1" or an empty ext is treated as a failed order creation and reported
        // with CODE_FAIL.
        if ("-1".equals(orderId) || TextUtils.isEmpty(ext)) {
            log("daldara 创建订单失败");
            if (SdkCore.get().getYPSdkListener() != null) {
                SdkCore.get().getYPSdkListener().onPay(SDKCode.CODE_FAIL, "create order fail");
            }
            return;
        }

        // requestPayData is keyed by orderId. A missing entry returns after a log line, with no
        // onPay callback to the game.
        if (!requestPayData.containsKey(orderId)) {
            log("通过requestId获取不到支付数据");
            return;
        }

        final Payinfo cppayInfo = requestPayData.get(orderId);

        final PayData payData = new PayData();
        payData.setMoney(cppayInfo.getAmount());
        // Both the product name and the description come from getProductName and fall back to the
        // same default when it is empty.
        payData.setProductName(TextUtils.isEmpty(cppayInfo.getProductName()) ? "游戏币" : cppayInfo.getProductName());
        payData.setProductDec(TextUtils.isEmpty(cppayInfo.getProductName()) ? "游戏币" : cppayInfo.getProductName());
        payData.setProductId(cppayInfo.getProductId());
        // A purchase is always sent as a single item with exchange rate 0. The core's ext string
        // travels in extInfo, and the VIP level is sent as "0" whatever the role holds.
        payData.setProductCount(1);
        payData.setCurrencyName("金币");
        payData.setExchangeRate(0);
        payData.setExtInfo(ext);
        payData.setServerId(cppayInfo.getServerId());
        payData.setServerName(cppayInfo.getServerName());
        payData.setRoleId(cppayInfo.getRoleId());
        payData.setRoleName(cppayInfo.getRoleName());
        payData.setRoleLevel(String.valueOf(cppayInfo.getRoleLevel()));
        payData.setBalance(0.0f);
        payData.setRoleVip("0");
        payData.setPartyName("无帮派");

        try {
            SdkManager.defaultSDK().pay((Activity) mContext, payData, new SDKCallBackListener() {
                @Override
                public void callBack(int code, String msg) {
                    switch (code) {
                        // Code 221 becomes CODE_CANCEL, and any code other than 221 and 223
                        // becomes CODE_FAIL carrying the channel's msg.
                        case 221:
                            // 支付取消
                            log("daldara 支付取消");
                            if (SdkCore.get().getYPSdkListener() != null) {
                                SdkCore.get().getYPSdkListener().onPay(SDKCode.CODE_CANCEL, "cancel");
                            }
                            break;
                        // Success is reported once the channel has opened its payment flow (223).
                        // It carries the game's cpOrderId, not the core orderId.
                        case 223:
                            // 拉起支付成功
                            log("daldara 拉起支付成功");
                            if (SdkCore.get().getYPSdkListener() != null) {
                                SdkCore.get().getYPSdkListener().onPay(SDKCode.CODE_SUCCESS, cppayInfo.getCpOrderId());
                            }
                            break;
                        default:
                            // 支付失败
                            log("daldara 支付失败 code=" + code + " msg=" + msg);
                            if (SdkCore.get().getYPSdkListener() != null) {
                                SdkCore.get().getYPSdkListener().onPay(SDKCode.CODE_FAIL, msg);
                            }
                            break;
                    }
                }
            });
        } catch (SDKCallbackListenerNullException e) {
            log("daldara pay 异常: " + e.getMessage());
        }
    }

    @Override
    public void quit() {
        // Reports upload type 6 for the current role when quitting; no channel exit call is made
        // here.
        super.quit();
        reportRole(SdkCore.get().getRole(), 6);
    }

    @Override
    public void onStart(Activity activity) {
        // This and each lifecycle hook below call the base class first, then the matching
        // SdkManager method with the same Activity.
        super.onStart(activity);
        SdkManager.defaultSDK().onStart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        SdkManager.defaultSDK().onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        SdkManager.defaultSDK().onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);
        SdkManager.defaultSDK().onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        SdkManager.defaultSDK().onDestroy(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        super.onRestart(activity);
        SdkManager.defaultSDK().onRestart(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        super.onNewIntent(activity, intent);
        SdkManager.defaultSDK().onNewIntent(activity, intent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        SdkManager.defaultSDK().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Unlike the other hooks, this one gets no Activity parameter, so it passes mContext cast
        // to Activity.
        SdkManager.defaultSDK().onRequestPermissionsResult((Activity) mContext, requestCode, permissions, grantResults);
    }

    @Override
    public void handleMainThreadCallBack(int type, String data) {
    }

    @Override
    public boolean isFanchenmi() {
        //是否开启反沉迷
        return false;
    }

    @Override
    public boolean hadQuitUI() {
        return false;
    }

    @Override
    public String getPlatformId() {
        return "82";
    }

    @Override
    public String getPlatformName() {
        return "daldara";
    }

    @Override
    public String getPlatformVersion() {
        return "3.0.3";
    }
}
