/*
 * A modal dialog that collects a real name and an identity number, checks them locally, posts them
 * with the user token to the bind_identify endpoint, and reports the outcome to an
 * OnBindIdentifyListener. The listener gets BIND_CANCEL when the close icon is tapped, and
 * BIND_CONFIRM only when the server answers HTTP 200 with status 1. Other outcomes show a toast
 * and leave the dialog open. Views are wired in the constructor, so show can be called right after
 * construction.
 */
package com.daldara.game.sdk.view.center;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.daldara.game.common.TwitterRestClient;
import com.daldara.game.common.code.impl.JsonObjectCoder;
import com.daldara.game.common.util.UtilDPI;
import com.daldara.game.sdk.task.NewFetchSdkUrlParams;
import com.daldara.game.sdk.task.SdkAsyncHttpProgressBarResponseHandler;
import com.daldara.game.sdk.util.SbResUtils;
import com.daldara.game.sdk.util.SdkUrl;
import com.daldara.game.sdk.util.Utils;

import java.util.HashMap;
import java.util.Map;

public class BindIdentifyDialog_v2 extends Dialog implements android.view.View.OnClickListener {
    private Activity mActivity;

    private BindIdentifyView.OnBindIdentifyListener mBindIdentifyListener;

    public static final int BIND_CANCEL = 1;
    public static final int BIND_CONFIRM = 2;

    private String mUserToken;

    private ImageView brCancel;
    private Button btnConfirm;
    private EditText editRealName;
    private EditText editCertificationNumber;

    private JsonObjectCoder mJsonObjectCoder;

    /**
     * When false, the close icon is hidden and the back key does not dismiss, so the dialog can
     * then be closed only by code.
     */
    private boolean cancelable = true;

    public BindIdentifyDialog_v2(Activity activity, String userToken, BindIdentifyView.OnBindIdentifyListener bindIdentifyListener, boolean cancelable) {
        super(activity, SbResUtils.getStyleId(activity, "br_dialog_tips_black"));
        this.mActivity = activity;
        this.mBindIdentifyListener = bindIdentifyListener;
        this.mUserToken = userToken;
        this.mJsonObjectCoder = new JsonObjectCoder();
        this.cancelable = cancelable;
        initViews();
    }

    @Override
    public void show() {
        super.show();
    }

    private void initViews() {
        setContentView(View.inflate(mActivity, SbResUtils.getLayoutId(mActivity, "br_bind_identify"), null));
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = UtilDPI.getInt(mActivity, 400);
        getWindow().setAttributes(layoutParams);
        // Touches outside never close the dialog, even when it is cancelable.
        setCanceledOnTouchOutside(false);
        setCancelable(cancelable);
        editRealName = findViewById(SbResUtils.getId(mActivity, "br_bindIdentifyName"));
        editCertificationNumber = findViewById(SbResUtils.getId(mActivity, "br_bindIdentifyNumber"));
        brCancel = findViewById(SbResUtils.getId(mActivity, "br_bindIdentifyCancel"));
        btnConfirm = findViewById(SbResUtils.getId(mActivity, "br_bindIdentifySubmit"));
        brCancel.setVisibility(cancelable ? View.VISIBLE : View.GONE);
        brCancel.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == brCancel) {
            mBindIdentifyListener.bindIdentifyClick(BIND_CANCEL);
            // The listener is notified before cancel, so it sees BIND_CANCEL while the dialog is
            // still showing.
            cancel();
        } else if (v == btnConfirm) {
            doBindIdentify();
        }
    }


    private void doBindIdentify() {
        String realName = editRealName.getText().toString();
        String certificationNumber = editCertificationNumber.getText().toString();
        // The first failing check stops the method with no request sent; the identity number is
        // not checked while the name is rejected.
        if (!Utils.getInstance().formatRealName(mActivity, realName)) return;
        if (!Utils.getInstance().formatIdentify(mActivity, certificationNumber)) return;
        Map<String, String> postMap = new HashMap<String, String>();
        postMap.put("userToken", mUserToken);
        postMap.put("realName", realName);
        postMap.put("identify", certificationNumber);
        Utils.getInstance().showProgress(mActivity, "认证中");
        TwitterRestClient.post(SdkUrl.getNewUserUrl("/user/bind_identify"), new NewFetchSdkUrlParams(mActivity).fetchParams(postMap), new SdkAsyncHttpProgressBarResponseHandler(mActivity) {
            @Override
            public void onSuccess(int statusCode, Map<String, String> headers, byte[] response) {
                // The body is decoded before the HTTP code is looked at. status is compared
                // through its string form parsed as an int, so both 1 and "1" count as success.
                Map<String, Object> dataMap = (Map<String, Object>) mJsonObjectCoder.decode(new String(response), null);
                if (statusCode == 200) {
                    if (Integer.parseInt(dataMap.get("status").toString()) == 1) {
                        // On success the dialog is not dismissed here, and closing it is left to
                        // the listener.
                        mBindIdentifyListener.bindIdentifyClick(BIND_CONFIRM);
                    } else {
                        Utils.getInstance().toast(mActivity, dataMap.get("msg").toString());
                    }
                } else {
                    // Any non-200 code that reaches onSuccess gets the same generic retry message.
                    Utils.getInstance().toast(mActivity, "认证失败，请重试");
                }
            }
        });
    }

}
