/*
 * Base platform adapter that forwards lifecycle, role and account calls to SdkCore and MutilSdk
 * and runs the server order flow. requestOrderFromYP files the Payinfo under a fresh request id,
 * then signs and posts the parameters. The reply goes through a main-looper Handler, which parses
 * the JSON and calls the abstract requestOrderResult with the ids and extra data, or with "-1" on
 * failure. The same Handler performs deferred SDK init and hands sendMessage payloads to the
 * abstract handleMainThreadCallBack. onCreate must run first, because it sets the mContext used by
 * requests, toasts and the protocol page.
 */
package com.yp.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ppa.sdk.b.e;
import com.ppa.sdk.bean.AppInfo;
import com.ppa.sdk.bean.UserInfo;
import com.ppa.sdk.config.HttpConstants;
import com.ppa.sdk.cp.Payinfo;
import com.ppa.sdk.cp.RoleInfo;
import com.ppa.sdk.cp.SdkCore;
import com.ppa.sdk.cp.listener.SdkListener;
import com.ppa.sdk.manager.AccountManager;
import com.ppa.sdk.net.HttpListener;
import com.ppa.sdk.net.RequestHelper;
import com.ppa.sdk.param.CommonRequestInfo;
import com.ppa.sdk.user.UserPrivateProtocolWebViewActivity;
import com.ppa.sdk.user.UserPrivateProtocolWebViewActivityListener;
import com.ppa.sdk.util.DeviceUtil;
import com.ppa.sdk.util.LogUtil;
import com.ppa.sdk.util.ResourceUtil;
import com.ppa.sdk.util.ToastUtil;
import com.ppa.sdk.util.Utils;
import com.yp.mutil.MutilSdk;
import com.yp.mutilbase.RoleReportInfo;

import java.util.HashMap;
import java.util.Map;

public abstract class PlatformBaseSdk implements PlatformApi {

    /**
     * Set to the activity in onCreate and null before then; loginToYP, requestOrderFromYP, the
     * toast on a missing request_id and showPrivateProtocol all use it.
     */
    public Context mContext;
    /**
     * Three distinct message codes that handleMessage switches on; any other what value is only
     * logged.
     */
    public final int PLATFORM_HANDLER_PAY_REQUEST_ORDER = 0x8001;
    public final int PLATFORM_HANDLER_START_INIT = 0x6001;
    public final int PLATFORM_HANDLER_CALLBACK = 0x7001;
    /**
     * Written only when a START_INIT message is handled; false until then.
     */
    public boolean isSDKInitSuccess = false;


    /**
     * Order payloads keyed by the request_id sent to the server, so requestOrderResult
     * implementations can look up the Payinfo for a reply. This class only adds entries, and the
     * plain HashMap is written on whichever thread calls requestOrderFromYP.
     */
    public Map<String, Payinfo> requestPayData = new HashMap<>();
    /**
     * Bound to the main looper, so messages and posted Runnables run on the UI thread whatever
     * thread the HTTP callbacks or sendMessage callers use.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            log("[platform]:handler msg what=0x" + Integer.toHexString(msg.what) + " arg1=" + msg.arg1 + " obj=" + (msg.obj == null ? "null" : msg.obj));
            switch (msg.what) {
                case PLATFORM_HANDLER_START_INIT:
                    Activity gameActivity = SdkCore.get().getGameActivity();
                    // The game activity is read when the message is handled, not when startInitSdk
                    // was called.
                    isSDKInitSuccess =SdkCore.get().initSdk(gameActivity, DeviceUtil.isLanscape(gameActivity),getPlatformId());
                    break;
                case PLATFORM_HANDLER_PAY_REQUEST_ORDER:
                    // The reply body as set by onSucceed in requestOrderFromYP.
                    String content = (String) msg.obj;
                    log("[platform]:requestOrderFromYP response raw=" + content);
                    try {
                        JSONObject json = JSON.parseObject(content);
                        // A missing "ret" unboxes null and throws. Like an unparseable body, it
                        // lands in the catch, which reports the order as failed.
                        int ret = json.getInteger("ret");
                        if (ret == 0) {
                            // This path returns without calling requestOrderResult, so the
                            // subclass gets no result for this order.
                            if (!json.containsKey("request_id")) {
                                ToastUtil.show(mContext, "no request id");
                                log("[platform]:requestOrderFromYP response missing request_id");
                                return;
                            }
                            String request_id = json.getString("request_id");
                            // data is optional; without it, or without its order_id key, order_id
                            // stays null.
                            JSONObject data = json.getJSONObject("data");
                            String order_id = null;
                            if (data != null)
                                order_id = data.getString("order_id");
                            // 增加对data内可选透传返回字段extend的支持
                            JSONObject extend = null;
                            if ((data != null) && data.containsKey("extend"))
                                extend = data.getJSONObject("extend");
                            // Without an "extend" object, all fields of data are passed instead.
                            // Without data, extend stays null.
                            if (extend == null && data != null) {
                                // Shallow copy into a new object: e.g. data
                                // {"order_id":"A1","n":2} with no extend yields extend
                                // {"order_id":"A1","n":2}, with nested values shared with data.
                                extend = new JSONObject();
                                for (String key : data.keySet()) {
                                    extend.put(key, data.get(key));
                                }
                            }
                            log("[platform]:requestOrderFromYP response ok request_id=" + request_id + " order_id=" + order_id + " data=" + data + " extend=" + extend);
                            // The request_id passed here is the one read from the reply, not a
                            // locally stored value.
                            requestOrderResult(request_id, order_id, extend);
                        } else {
                            log("[platform]:requestOrderFromYP response ret!=0 content=" + content);
                            // Failures use request_id "-1", an empty order_id and a null extend,
                            // the same triple as the catch and onFailed paths.
                            requestOrderResult("-1", "", null);
                        }
                    } catch (Exception e) {
                        log("[platform]:requestOrderFromYP response parse error content=" + content);
                        e.printStackTrace();
                        requestOrderResult("-1", "", null);
                    }
                    break;
                case PLATFORM_HANDLER_CALLBACK:
                    // arg1 carries the code and obj carries the string given to sendMessage.
                    handleMainThreadCallBack(msg.arg1, (String) msg.obj);
                    break;
            }
        }
    };


    /**
     * Receives sendMessage's code and string on the main thread.
     */
    public abstract void handleMainThreadCallBack(int state, String arg);

    /**
     * SdkCore is initialized before MutilSdk, whose open flag comes from Utils.isUseJrtt().
     */
    @Override
    public void initApp(Context context) {
        log("[platform]:initApp");
        SdkCore.get().initApp(context);
        MutilSdk.get().initApp(context, Utils.isUseJrtt());
    }


    /**
     * Reads the metadata value for key from SdkCore's application.
     */
    public String getConfig(String key) {
        return Utils.getMetaData(SdkCore.get().getApp(), key);
    }

    @Override
    public void login() {
        log("[platform]:login");
    }

    @Override
    public void logout() {
        log("[platform]:logout");
        SdkCore.get().logout();
    }

    /**
     * Called on the main thread, either with the parsed ids and extend object or with ("-1", "",
     * null) on any failure.
     */
    public abstract void requestOrderResult(String request_id, String order_id, JSONObject extendJSON);

    public boolean isOwnAccountLogin() {
        return false;
    }

    /**
     * Returns 0 for landscape and 1 otherwise.
     */
    public int getScreenOrientation(Activity activity) {
        return DeviceUtil.isLanscape(activity) ? 0 : 1;
    }


    /**
     * Only logs the amount; the payment itself is left to subclasses.
     */
    @Override
    public void pay(Payinfo payinfo) {
        log("[platform]:pay:" + payinfo.getAmount());

    }


    /**
     * Adds the common parameters with a seconds timestamp, then the login apitype and channel_id.
     * The listener receives the reply directly, not through the handler.
     */
    public void loginToYP(Map<String, Object> params, HttpListener listener) {
        String server = HttpConstants.SERVER();
        String ts = "" + System.currentTimeMillis() / 1000;
        CommonRequestInfo.addParams(params, mContext, ts, "");
        params.put("apitype", getPlatformName() + "_platform_login");
        params.put("channel_id", getPlatformId());
        // The sign is computed from the map as it stands, so it must be added last; keys added
        // after it would not be covered.
        params.put("sign", CommonRequestInfo.createSign(params));
        RequestHelper.createRequest(server, params, "", getActivity(), listener);
    }

    /**
     * Returns at once; the order result arrives later through requestOrderResult.
     */
    public void requestOrderFromYP(final Payinfo payinfo, Map<String, Object> params) {
        String server = HttpConstants.SERVER();
        // The key is millisecond time, so two orders within the same millisecond share it and the
        // later Payinfo replaces the earlier one in requestPayData.
        String request_id = "" + System.currentTimeMillis();
        requestPayData.put(request_id, payinfo);
        // Whole seconds, e.g. 12345678 ms becomes "12345".
        String ts = "" + System.currentTimeMillis() / 1000;
        CommonRequestInfo.addParams(params, mContext, ts, "");
        params.put("request_id", request_id);
        params.put("apitype", getCreateOrderApiType());
        // Needs a current AccountManager user; a null user throws here, before any request is
        // sent.
        params.put("user_id", getUserInfo().getUser_id());
        // The amount is turned into text by string concatenation.
        params.put("money", payinfo.getAmount() + "");
        params.put("app_order_id", payinfo.getCpOrderId());
        params.put("channel_id", getPlatformId());
        params.put("server_id", payinfo.getServerId());
        params.put("server_name", payinfo.getServerName());
        params.put("role_id", payinfo.getRoleId());
        params.put("role_name", payinfo.getRoleName());
        params.put("role_level", payinfo.getRoleLevel());
        params.put("app_data", payinfo.getExtend());
        params.put("pay_type", getPlatformPayType());
        params.put("goods_name", payinfo.getProductName());
        params.put("goods_id", payinfo.getProductId());
        // Signed last, over every field above.
        params.put("sign", CommonRequestInfo.createSign(params));
        StringBuilder paramStr = new StringBuilder();
        paramStr.append("[platform]:requestOrderFromYP url=").append(server);
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                paramStr.append("\n  ").append(entry.getKey()).append("=").append(entry.getValue());
            }
        }
        log(paramStr.toString());

        RequestHelper.createRequest(server, params, "", getActivity(), new HttpListener() {
            @Override
            public void onSucceed(int requestCode, String resultCode, String contentBody) {
                // Only requestCode 0 is forwarded, and parsing happens on the main thread. Any
                // other code delivers no result to the subclass; onFailed delivers the failure.
                if (requestCode == 0) {
                    Message m = Message.obtain();
                    m.what = PLATFORM_HANDLER_PAY_REQUEST_ORDER;
                    m.obj = contentBody;
                    handler.sendMessage(m);
                }

            }

            @Override
            public void onFailed(int requestCode, String resultCode) {
                // Posted to the main-looper handler, so failures reach requestOrderResult on the
                // same thread as parsed replies.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        requestOrderResult("-1", "", null);
                    }
                });
            }
        });


    }

    /**
     * E.g. a platform named "abc" gives "abc_create_order"; subclasses can override this to change
     * the apitype.
     */
    public String getCreateOrderApiType() {
        return this.getPlatformName() + "_create_order";
    }


    /**
     * SdkCore records the new level before MutilSdk is told.
     */
    @Override
    public void roleUpgrade(int level) {
        log("[platform]:leveup:" + level);
        SdkCore.get().updateRoleLevel(level);
        MutilSdk.get().levelup(level);
    }


    //*************************** packet *******************************************
    public AppInfo getAppInfo() {
        return SdkCore.get().getAppInfo();
    }

    /**
     * Config map of the same AppInfo that getAppInfo returns.
     */
    public Map<String, Object> getSDKConfigInfo() {
        return getSDKCoreInfo().getConfig();
    }

    public AppInfo getSDKCoreInfo() {
        return SdkCore.get().getAppInfo();
    }

    public UserInfo getUserInfo() {
        return AccountManager.get().getUser();
    }


    /**
     * Stores the role in SdkCore, then copies its level, id, name and server fields plus the
     * AccountManager uid into a RoleReportInfo for MutilSdk.enterServer.
     */
    @Override
    public void enterGame(RoleInfo role) {
        log("[platform]:setRole");
        SdkCore.get().setRole(role);
        RoleReportInfo roleReportInfo = new RoleReportInfo();
        roleReportInfo.setRoleLevel(role.getRoleLevel());
        roleReportInfo.setRoleId(role.getRoleId());
        roleReportInfo.setRoleName(role.getRoleName());
        roleReportInfo.setUserId(AccountManager.get().getUid());
        roleReportInfo.setServerId(role.getServerId());
        roleReportInfo.setServerName(role.getServerName());
        MutilSdk.get().enterServer(roleReportInfo);
    }

    public void bindDouYin() {

    }


    public void checkImediatelyOrder() {
        // Schedules the pay check with 60, then sends SdkCore's handler the immediate-check
        // message 3000 ms later.
        SdkCore.get().checkPayDelay(60);
        Message message = Message.obtain();
        message.what = SdkCore.HANDLER_CODE_SHOW_CHECK_ORDER_IMMEDIATELY;
        SdkCore.get().getHandler().sendMessageDelayed(message, 3000);
    }

    public void checkDelayOrder() {
        // The same pay check as checkImediatelyOrder, without the delayed message.
        SdkCore.get().checkPayDelay(60);
    }


    @Override
    public void quit() {
        log("[platform]:quit");
    }


    /**
     * Only logs; unlike enterGame, nothing is forwarded to SdkCore or MutilSdk.
     */
    @Override
    public void roleCreate(RoleInfo roleInfo) {
        log("[platform]:createrole:" + roleInfo.getRoleName());
    }


    @Override
    public void adReward() {
        log("[platform]:adReward");
    }

    @Override
    public void showInteractionAd(Activity mActivity) {
        log("[platform]:showInteractionAd");
    }

    @Override
    public void showRewardAd(Activity activity) {
        log("[platform]:showRewardAd");
    }

    @Override
    public void showScreenAd(Activity activity) {
        log("[platform]:showScreenAd");
    }

    @Override
    public void initAd(Activity activity) {
        log("[platform]:initAd");
    }

    @Override
    public void showBanerAd(Activity activity) {
        log("[platform]:showBanerAd");
    }

    @Override
    public void share(Activity activity, String imgUrl, String title, ShareListener listener) {
        log("[platform]:share");
    }

    @Override
    public void showProtocolDialog(Activity activity, ProtocolListener listener) {
        SdkCore.get().showProtocolDialog(activity, listener);
    }

    @Override
    public void isShowShareBtn(Activity activity, NeedShareListener listener) {
        log("[platform]:isShowShareBtn");
    }


    //*************************************** lifecycle ***************************************
    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState, SdkListener sdkListener) {
        // mContext is set first, so it is in place before SdkCore.onCreate receives this adapter
        // and the listener is registered.
        mContext = activity;
        log("[platform]:onCreate");
        SdkCore.get().onCreate(activity, this);
        SdkCore.get().setYPSdkListener(sdkListener);
    }

    @Override
    public void onStart(Activity activity) {
        log("[platform]:onStart");
    }

    @Override
    public void onStop(Activity activity) {
        log("[platform]:onStop");
    }


    /**
     * Pause and resume go to MutilSdk, which logs only while its open flag is on; onDestroy below
     * only logs.
     */
    @Override
    public void onPause(Activity activity) {
        log("[platform]:onPause");
        MutilSdk.get().onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        log("[platform]:onResume");
        MutilSdk.get().onResume(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        log("[platform]:onDestroy");
    }


    public Activity getActivity() {
        // The game activity held by SdkCore, used as the context for HTTP requests.
        return SdkCore.get().getGameActivity();
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        log("[platform]:onActivityResult");
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        log("[platform]:onNewIntent");
    }



    @Override
    public void onConfigurationChanged(Activity activity, Configuration configuration) {
        log("[platform]:onConfigurationChanged");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        log("[platform]:onRequestPermissionsResult");
    }

    @Override
    public void onRestart(Activity activity) {
        log("[platform]:onRestart");
    }


    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
        log("[platform]:onSaveInstanceState");
    }

    @Override
    public void onDispatchTouchEvent(MotionEvent ev) {
    }


    public void log(String msg) {
        // Every message goes out at error level through LogUtil.
        LogUtil.e(msg);
    }

    public void startInitSdk(Activity activity) {
        // Init runs later on the main thread with SdkCore's game activity, which is read when the
        // message is handled.
        handler.sendEmptyMessage(PLATFORM_HANDLER_START_INIT);
    }

    public void reportComplianceGamePaySuccess(float money) {
    }

    public void openPrivacyPolicy() {
    }


    public void sendMessage(int code, String response) {
        // Can be called off the main thread; the code travels in arg1 and the response in obj to
        // handleMainThreadCallBack, which runs on the main thread.
        Message message = Message.obtain();
        message.what = PLATFORM_HANDLER_CALLBACK;
        message.obj = response;
        message.arg1 = code;
        handler.sendMessage(message);
    }

    public void showPrivateProtocol(UserPrivateProtocolWebViewActivityListener protocolListener) {
        // Opens the bundled protocol page with a title from string resources, and starts nothing
        // if no intent comes back. It uses mContext, so onCreate must have run.
        String access_url = "file:///android_asset/protocol.html";
        String title = ResourceUtil.getString(mContext, "ppa_comment_private_title");
        Intent intent = UserPrivateProtocolWebViewActivity.a(mContext, access_url, title, protocolListener);
        if (intent != null) {
            mContext.startActivity(intent);
        }
    }


    public void addOrderRecod(final Payinfo payinfo) {
        // Fills the record with the uid, the cp order id, the product name and id, two fixed
        // strings and the amount.
        e.a json = new e.a();
        json.f(AccountManager.get().getUid());
        json.a(payinfo.getCpOrderId());
        json.d(payinfo.getProductName());
        json.c(payinfo.getProductId());
        json.e("gift");
        json.b("empty");
        json.a(payinfo.getAmount());
        int jrttReportLimit = Utils.getJRTTReportLimit();
        // The record is handed on, and a pay check scheduled, only when the amount reaches the
        // limit: with a limit of 6, an amount of 6 qualifies and 5 does nothing.
        if (payinfo.getAmount() >= jrttReportLimit) {
            e.b().a(json);
            SdkCore.get().checkPayDelay(60);
        }
    }


}
