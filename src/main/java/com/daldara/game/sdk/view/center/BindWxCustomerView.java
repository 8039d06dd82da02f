/*
 * A FrameLayout version of the WeChat customer-service panel that inflates the same layout into
 * itself. Unlike the dialog, it ignores the parsed init settings: the app id, corp id and chat URL
 * are fixed strings, and no QR image is loaded. The close icon reports to the listener but does
 * not remove the view, so removing it is left to whoever added it.
 */
package com.daldara.game.sdk.view.center;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.daldara.game.common.code.impl.JsonObjectCoder;
import com.daldara.game.sdk.SdkManager;
import com.daldara.game.sdk.platform.PlatformCallBackListener;
import com.daldara.game.sdk.util.SbResUtils;
import com.daldara.game.sdk.util.Utils;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class BindWxCustomerView extends FrameLayout implements android.view.View.OnClickListener {
    private Activity mActivity;
    private PlatformCallBackListener listener;
    public BindWxCustomerView(Activity activity) {
        this(activity, null);
    }

    public BindWxCustomerView(Activity activity, PlatformCallBackListener listener) {
        this(activity, listener, true);
    }
    private JsonObjectCoder mJsonObjectCoder = new JsonObjectCoder();
    private ImageView br_vipDialogCancel;
    private Button br_vipGetBenefit;
    private boolean cancelable = true;
    private ImageView br_vipQrcode;
    private IWXAPI api;
    public BindWxCustomerView(Activity activity, PlatformCallBackListener listener, boolean cancelable) {
        super(activity);
        this.cancelable = cancelable;
        this.mActivity = activity;
        this.listener = listener;
        initViews();
    }
    private void initViews() {

        // Passing this as the root attaches the layout's children directly to this FrameLayout.
        inflate(mActivity, SbResUtils.getLayoutId(mActivity, "br_bind_wxcustomer"), this);
        String sx_qy_wx_appId="YOUR_WX_APP_ID";
        // The API object is created with SdkManager's activity, not the activity given to this
        // view.
        api= WXAPIFactory.createWXAPI(SdkManager.defaultSDK().getActivity(),sx_qy_wx_appId);

        br_vipQrcode=findViewById(SbResUtils.getId(mActivity, "br_vipQrcode"));
        br_vipDialogCancel = findViewById(SbResUtils.getId(mActivity, "br_vipDialogCancel"));
        br_vipGetBenefit = findViewById(SbResUtils.getId(mActivity, "br_vipGetBenefit"));

        br_vipDialogCancel.setOnClickListener(this);
        br_vipGetBenefit.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        if (v == br_vipDialogCancel) {
            onCallbackListener(-10, "0");
        } else if (v==br_vipGetBenefit){
            // The request is sent only when the installed WeChat supports the customer-service
            // chat; otherwise the tap does nothing.
            if (api.getWXAppSupportAPI()>=Build.SUPPORT_OPEN_CUSTOMER_SERVICE_CHAT){
                WXOpenCustomerServiceChat.Req req=new WXOpenCustomerServiceChat.Req();
                // The corp id and URL are fixed here instead of coming from JsonDataParser.
                req.corpId = "YOUR_CORP_ID";
                req.url = "https://work.weixin.qq.com/kfid/YOUR_KF_ID";
                api.sendReq(req);
            }
        }
    }




    private void onCallbackListener(int code, String msg) {
        if (listener != null) {
            // Each close reports two callbacks in order: first the given code and message, then
            // code 1 with an empty message. With a null listener nothing is reported and nothing
            // else happens.
            listener.callBack(code, msg, false);
            listener.callBack(1,"",false);
        }

    }



    private void doBindIdentify() {

    }



    private void doFinal(int age) {
        onCallbackListener(10, Utils.formatAgeMsg(age));
    }

}
