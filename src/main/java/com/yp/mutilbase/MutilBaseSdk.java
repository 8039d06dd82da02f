/*
 * Default MutilApi implementation in which every method is empty except initApp, setOpen and
 * onCreateActivity. Those three store the open flag and context that subclasses read, so overrides
 * should call super to keep the fields set.
 */
package com.yp.mutilbase;

import android.content.Context;

public abstract class MutilBaseSdk implements MutilApi {


    /**
     * False until initApp or setOpen assigns it; either call can change it later.
     */
    protected boolean isOpen;
    /**
     * Null until onCreateActivity runs.
     */
    protected Context mContext;

    @Override
    public void initApp(Context mContext, boolean isOpen) {
        this.isOpen = isOpen;
    }

    @Override
    public void setOpen(boolean open) {
        this.isOpen = open;
    }

    @Override
    public void onCreateActivity(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void initMutilSdk(Context activity) {
    }

    @Override
    public void registerReport(String userId) {
    }

    @Override
    public void loginReport(String userId) {

    }

    @Override
    public void setUserUniqueID(String userUniqueID) {

    }

    @Override
    public void createRole(RoleReportInfo info) {

    }

    @Override
    public void enterServer(RoleReportInfo info) {

    }

    @Override
    public void levelup(int level) {

    }

    @Override
    public void payReport(PayReportInfo info) {

    }

    @Override
    public void onResume(Context activity) {

    }

    @Override
    public void onPause(Context activity) {

    }

    @Override
    public void onDestroy(Context activity) {

    }
}
