/*
 * Stand-in for the core SDK's SdkCore (a sign-in and billing SDK that no registry serves). It keeps
 * the app, the game activity, the listener, the role and the login flag, and does no more.
 */
package com.ppa.sdk.cp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ppa.sdk.bean.AppInfo;
import com.ppa.sdk.cp.listener.SdkListener;
import com.ppa.sdk.manager.AccountManager;
import com.ppa.sdk.util.LogUtil;
import com.yp.platform.PlatformBaseSdk;
import com.yp.platform.ProtocolListener;

public class SdkCore {
    public static final int HANDLER_CODE_SHOW_CHECK_ORDER_IMMEDIATELY = 0x1001;
    private static final SdkCore instance = new SdkCore();

    private Context app;
    private Activity gameActivity;
    private SdkListener listener;
    private RoleInfo role;
    private boolean login;
    private final AppInfo appInfo = new AppInfo();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HANDLER_CODE_SHOW_CHECK_ORDER_IMMEDIATELY) {
                LogUtil.e("core: check order now");
            }
        }
    };

    public static SdkCore get() {
        return instance;
    }

    /**
     * Keeps the app; its manifest meta-data become the app config.
     */
    public void initApp(Context context) {
        app = context.getApplicationContext();
        try {
            Bundle metaData = app.getPackageManager()
                    .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
            for (String key : metaData.keySet()) {
                appInfo.getConfig().put(key, metaData.get(key));
            }
        } catch (Exception e) {
            LogUtil.e("core: no meta-data " + e);
        }
    }

    public Context getApp() {
        return app;
    }

    public void onCreate(Activity activity, PlatformBaseSdk platform) {
        gameActivity = activity;
    }

    public Activity getGameActivity() {
        return gameActivity;
    }

    public boolean initSdk(Activity activity, boolean landscape, String platformId) {
        LogUtil.e("core: init platform " + platformId + (landscape ? " landscape" : " portrait"));
        if (listener != null) {
            listener.onInit(SDKCode.CODE_SUCCESS);
        }
        return true;
    }

    public void setYPSdkListener(SdkListener listener) {
        this.listener = listener;
    }

    public SdkListener getYPSdkListener() {
        return listener;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public void logout() {
        login = false;
        AccountManager.get().setUser(null);
    }

    public void setRole(RoleInfo role) {
        this.role = role;
    }

    public RoleInfo getRole() {
        return role;
    }

    public void updateRoleLevel(int level) {
        if (role != null) {
            role.setRoleLevel(level);
        }
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public void checkPayDelay(int seconds) {
        LogUtil.e("core: check order in " + seconds + " s");
    }

    public Handler getHandler() {
        return handler;
    }

    public void showProtocolDialog(Activity activity, final ProtocolListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage("请阅读并同意用户协议与隐私政策")
                .setPositiveButton("同意", (d, w) -> listener.onResult(true))
                .setNegativeButton("拒绝", (d, w) -> listener.onResult(false))
                .show();
    }
}
