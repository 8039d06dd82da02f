/*
 * Contract for a platform adapter, covering forwards of host activity lifecycle events, account,
 * payment and role calls, ad and share entry points, and getters that describe the platform.
 * PlatformBaseSdk implements every method, mostly as logging defaults, and uses the getters to
 * build request fields.
 */
package com.yp.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;

import com.ppa.sdk.cp.Payinfo;
import com.ppa.sdk.cp.RoleInfo;
import com.ppa.sdk.cp.listener.SdkListener;

public interface PlatformApi {

    //************************************game lifecycle*************************//

    void onCreate(Activity activity, Bundle savedInstanceState, SdkListener sdkListener);


    void onSaveInstanceState(Activity activity, Bundle outState);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onConfigurationChanged(Activity activity, Configuration configuration);

    void onNewIntent(Activity activity, Intent intent);

    void onStop(Activity activity);

    void onDestroy(Activity activity);


    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onRestart(Activity activity);

    /**
     * Unlike the other lifecycle forwards, this one receives no Activity.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    public void onDispatchTouchEvent(MotionEvent ev);


    //************************************sdk*************************//

    void initApp(Context mContext);

    void login();

    void logout();

    void pay(Payinfo payinfo);

    void enterGame(RoleInfo roleInfo);

    void roleUpgrade(int level);

    void roleCreate(RoleInfo roleInfo);

    void quit();


    public void showInteractionAd(Activity mActivity);

    public void adReward();

    public void showRewardAd(Activity activity);

    public void showScreenAd(Activity activity);

    public void initAd(Activity activity);

    public void showBanerAd(Activity activity);

    public void share(Activity activity, String imgUrl, String withText, ShareListener listener);

    public void showProtocolDialog(Activity activity, ProtocolListener listener);

    /**
     * The answer comes through the listener's onNeed rather than as a return value.
     */
    public void isShowShareBtn(Activity activity, NeedShareListener listener);

    //************************************value*************************//

    String getPlatformVersion();

    /**
     * PlatformBaseSdk prefixes its apitype strings with this name, e.g. "abc" gives
     * "abc_platform_login" and "abc_create_order".
     */
    String getPlatformName();

    /**
     * Sent as pay_type in PlatformBaseSdk's order request.
     */
    String getPlatformPayType();

    /**
     * Sent as channel_id in requests and passed to SdkCore.initSdk.
     */
    String getPlatformId();

    boolean isFanchenmi();

    boolean hadQuitUI();

}
