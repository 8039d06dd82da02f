/*
 * One eager instance holds the single progress dialog. The other members are stateless helpers,
 * and each form check toasts its own error before answering false.
 */
package com.daldara.game.sdk.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

/**
 * Form checks, toasts and the one progress dialog of the channel SDK.
 */
public class Utils {
    private static final Utils instance = new Utils();
    private ProgressDialog progressDialog;

    public static Utils getInstance() {
        return instance;
    }

    /**
     * A meta-data value of the app's manifest as text, or null when it is missing.
     */
    public static String getMetaData(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // Any value type is turned to text: an integer 8080 comes back as "8080".
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    // 姓名：至少两个汉字
    public boolean formatRealName(Activity activity, String name) {
        // matches() needs the whole text to match: "张三" passes, while "Zhang" or a name with a
        // space fails, and a null name throws.
        if (name.matches("[\\u4e00-\\u9fa5]{2,}")) return true;
        toast(activity, "请输入正确的姓名");
        return false;
    }

    // 身份证号：17位数字加一位数字或X
    public boolean formatIdentify(Activity activity, String number) {
        // The number must be exactly 18 characters with only an uppercase X allowed last: a
        // 16-digit number or a trailing lowercase x fails.
        if (number.matches("\\d{17}[\\dX]")) return true;
        toast(activity, "请输入正确的身份证号");
        return false;
    }

    public void showProgress(Activity activity, String msg) {
        // Closing any earlier dialog first keeps at most one open.
        hideProgress();
        progressDialog = ProgressDialog.show(activity, null, msg);
    }

    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void toast(Activity activity, String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    public static String formatAgeMsg(int age) {
        // Age 18 gives {"age":18}.
        return "{\"age\":" + age + "}";
    }
}
