/*
 * Singleton subclass of MutilBaseSdk in which each override first calls the base method and then
 * writes a debug line under the tag "yptest". The base class stores the open flag in initApp or
 * setOpen and the context in onCreateActivity. This class reads that flag through isUse, so the
 * register, login, pay, resume, pause and destroy overrides log only while it is true. initApp,
 * onCreateActivity and initMutilSdk log every time.
 */
package com.yp.mutil;

import android.content.Context;
import android.util.Log;

import com.yp.mutilbase.MutilBaseSdk;
import com.yp.mutilbase.PayReportInfo;

public class MutilSdk extends MutilBaseSdk {

    private static MutilSdk instance;

    /**
     * Creation is guarded by the class lock, so concurrent first calls still build only one
     * instance.
     */
    public static MutilSdk get() {
        synchronized (MutilSdk.class) {
            if (instance == null) {
                instance = new MutilSdk();
            }
        }
        return instance;
    }

    /**
     * Private, so get() is the only way to obtain an instance.
     */
    private MutilSdk() {
    }

    @Override
    public void initApp(Context mContext, boolean isOpen) {
        super.initApp(mContext, isOpen);
        this.isOpen = isOpen;
        log("initApp");
    }

    @Override
    public void onCreateActivity(Context mContext) {
        super.onCreateActivity(mContext);
        this.mContext = mContext;
        log("onCreateActivity");
    }

    @Override
    public void initMutilSdk(Context activity) {
        super.initMutilSdk(activity);
        log("initMutilSdk");
    }

    @Override
    public void registerReport(String userId) {
        super.registerReport(userId);
        // The base call above runs whether or not the flag is on; only the log is skipped.
        if (!isUse()) return;
        log("registerReport:" + userId);
    }

    @Override
    public void loginReport(String userId) {
        super.loginReport(userId);
        if (!isUse()) return;
        log("loginReport:" + userId);
    }


    @Override
    public void payReport(PayReportInfo info) {
        super.payReport(info);
        if (!isUse()) return;
        // With the flag on, a null info throws NullPointerException at toString.
        log("payReport:" + info.toString());

    }

    @Override
    public void onResume(Context activity) {
        super.onResume(activity);
        if (!isUse()) return;
        log("onResume");
    }

    @Override
    public void onPause(Context activity) {
        super.onPause(activity);
        if (!isUse()) return;
        log("onPause");
    }

    @Override
    public void onDestroy(Context activity) {
        super.onDestroy(activity);
        if (!isUse()) return;
        log("onDestroy");
    }

    private boolean isUse() {
        return isOpen;
    }


    private void log(String message) {
        Log.d("yptest", "mutil log :" + message);
    }


}
