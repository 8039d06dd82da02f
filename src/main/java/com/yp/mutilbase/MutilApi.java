/*
 * The report calls of the report SDK, covering app and activity lifecycle, account reports by user
 * id, and role and pay reports.
 */
package com.yp.mutilbase;

import android.content.Context;

/**
 * The report SDK's calls. MutilBaseSdk gives every one a default.
 */
public interface MutilApi {

    void initApp(Context mContext, boolean isOpen);

    /**
     * ChannelPartsTest expects nothing to be logged while this is false.
     */
    void setOpen(boolean open);

    void onCreateActivity(Context mContext);

    void initMutilSdk(Context activity);

    void registerReport(String userId);

    void loginReport(String userId);

    void setUserUniqueID(String userUniqueID);

    void createRole(RoleReportInfo info);

    void enterServer(RoleReportInfo info);

    void levelup(int level);

    void payReport(PayReportInfo info);

    void onResume(Context activity);

    void onPause(Context activity);

    void onDestroy(Context activity);
}
