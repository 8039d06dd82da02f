/*
 * A dialog that shows a customer-service QR code and opens a WeChat customer-service chat. While
 * building its views, it copies the contact settings that JsonDataParser stored from the init
 * response, loads the QR image through NetImageView, and creates a WeChat API object with the
 * stored app id. The close icon reports -10 to the optional PlatformCallBackListener and cancels
 * the dialog, and the other button sends an open-chat request through WeChat.
 */
package com.daldara.game.sdk.view.center;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.daldara.game.common.code.impl.JsonObjectCoder;
import com.daldara.game.common.util.UtilDPI;
import com.daldara.game.sdk.SdkManager;
import com.daldara.game.sdk.data.JsonDataParser;
import com.daldara.game.sdk.platform.PlatformCallBackListener;
import com.daldara.game.sdk.util.SbResUtils;
import com.daldara.game.sdk.util.Utils;
import com.daldara.game.sdk.view.NetImageView;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class BindWxCustomerDialog extends Dialog implements android.view.View.OnClickListener {
    private Activity mActivity;
    private PlatformCallBackListener listener;
    /**
     * The listener may be null, in which case the close callback is skipped.
     */
    public BindWxCustomerDialog(Activity activity) {
        this(activity, null);
    }

    /**
     * Delegates with cancelable set to true.
     */
    public BindWxCustomerDialog(Activity activity, PlatformCallBackListener listener) {
        this(activity, listener, true);
    }
    private JsonObjectCoder mJsonObjectCoder = new JsonObjectCoder();
    private ImageView br_vipDialogCancel;
    private Button br_vipGetBenefit;
    /**
     * Only passed to setCancelable; the close icon stays visible either way.
     */
    private boolean cancelable = true;
    private NetImageView br_vipQrcode;
    private IWXAPI api;
    public BindWxCustomerDialog(Activity activity, PlatformCallBackListener listener, boolean cancelable) {
        super(activity, SbResUtils.getStyleId(activity, "br_dialog_tips_black"));
        this.cancelable = cancelable;
        this.mActivity = activity;
        this.listener = listener;
        initViews();
    }

    @Override
    public void show() {
        super.show();
    }

    private void initViews() {
        setContentView(View.inflate(mActivity, SbResUtils.getLayoutId(mActivity, "br_bind_wxcustomer"), null));
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = UtilDPI.getInt(mActivity, 400);
        getWindow().setAttributes(layoutParams);
        setCanceledOnTouchOutside(false);
        setCancelable(cancelable);
        // The settings are read once here, so values parsed after the dialog is built are picked
        // up only by a newly created dialog.
        String sx_qy_wx_appId = JsonDataParser.sx_qy_wx_appId;
        sx_qy_corpId    = JsonDataParser.sx_qy_corpId;
        sx_qy_url       = JsonDataParser.sx_qy_url;
        String sx_qy_img       = JsonDataParser.sx_qy_img;
        if (TextUtils.isEmpty(sx_qy_wx_appId)){
            // An empty stored app id is replaced by a fixed string, so createWXAPI always gets a
            // non-empty id.
            sx_qy_wx_appId="YOUR_WX_APP_ID";
        }
        // The API object is created with SdkManager's activity rather than the activity passed to
        // this dialog.
        api= WXAPIFactory.createWXAPI(SdkManager.defaultSDK().getActivity(),sx_qy_wx_appId);
        br_vipQrcode=findViewById(SbResUtils.getId(mActivity, "br_vipQrcode"));
        // The QR image is requested only for a non-empty URL; otherwise the image from the layout
        // stays.
        if (!TextUtils.isEmpty(sx_qy_img)){
            br_vipQrcode.setImageUrl(sx_qy_img);
        }
        br_vipDialogCancel = findViewById(SbResUtils.getId(mActivity, "br_vipDialogCancel"));
        br_vipGetBenefit = findViewById(SbResUtils.getId(mActivity, "br_vipGetBenefit"));

        br_vipDialogCancel.setOnClickListener(this);
        br_vipGetBenefit.setOnClickListener(this);
    }
    /**
     * Written in initViews and read in onClick, so both fields hold the values copied when the
     * dialog was built.
     */
    private String sx_qy_corpId;
    private String sx_qy_url;
    @Override
    public void onClick(View v) {
        if (v == br_vipDialogCancel) {
            onCallbackListener(-10, "0");
        } else if (v==br_vipGetBenefit){
            // The request is only sent when the installed WeChat supports the customer-service
            // chat. Below that level, the tap does nothing.
            if (api.getWXAppSupportAPI()>=Build.SUPPORT_OPEN_CUSTOMER_SERVICE_CHAT){
                WXOpenCustomerServiceChat.Req req=new WXOpenCustomerServiceChat.Req();
                // An empty corp id or URL leaves that request field unset instead of assigning the
                // empty string.
                if (!TextUtils.isEmpty(sx_qy_corpId)){
                    req.corpId = sx_qy_corpId;
                }
                if (!TextUtils.isEmpty(sx_qy_url)){
                    req.url = sx_qy_url;
                }
                api.sendReq(req);
            }
        }
    }




    /**
     * The listener runs before cancel, and the third argument is always false.
     */
    private void onCallbackListener(int code, String msg) {
        if (listener != null)
            listener.callBack(code, msg, false);
        cancel();
    }



    private void doBindIdentify() {

    }



    private void doFinal(int age) {
        onCallbackListener(10, Utils.formatAgeMsg(age));
    }

}
