/*
 * Tests channel pieces apart from the game flow, each against the server and activity that
 * SdkTestBase sets up. The pieces are the report SDK's switch, the init parser, NetImageView's
 * cache and retries, the real-name dialog, and the customer-service dialog and view. Server hit
 * counts show whether a request went out, and Robolectric's toast and log records show what was
 * shown or logged. JsonDataParser keeps its service settings in static fields, so the test that
 * checks them first sets a known value.
 */
package com.lib.platform.sdk;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;

import com.daldara.game.sdk.SdkManager;
import com.daldara.game.sdk.data.JsonDataParser;
import com.daldara.game.sdk.data.bean.UserInitRes;
import com.daldara.game.sdk.util.SbResUtils;
import com.daldara.game.sdk.view.NetImageView;
import com.daldara.game.sdk.view.center.BindIdentifyDialog_v2;
import com.daldara.game.sdk.view.center.BindWxCustomerDialog;
import com.daldara.game.sdk.view.center.BindWxCustomerView;
import com.yp.mutil.MutilSdk;
import com.yp.mutilbase.PayReportInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import static example.GameRun.meta;
import static example.GameRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Installs the shadow below for every test here, in place of Robolectric's own
 * MediaStore.Images.Media.getBitmap.
 */
@Config(shadows = ChannelPartsTest.ShadowMediaBitmap.class)
public class ChannelPartsTest extends SdkTestBase {

    /**
     * Robolectric's MediaStore gives a bitmap for any Uri; this one reads the file as a device does,
     * so NetImageView's cache is only hit when the file is there.
     */
    @Implements(MediaStore.Images.Media.class)
    public static class ShadowMediaBitmap {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            // Stream failures leave as IOException, and the stream is closed either way.
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    /**
     * Like a device, BitmapFactory then gives no bitmap for a missing or broken file.
     */
    @Before
    public void decodeOnlyRealImages() {
        ShadowBitmapFactory.setAllowInvalidImageData(false);
    }

    /**
     * An unknown name resolves to 0, so findViewById gives null and the cast or click fails the
     * test.
     */
    private int id(String name) {
        return SbResUtils.getId(activity, name);
    }

    /**
     * Creates SdkManager on the test activity, logs in and waits up to 5 s for the callback text,
     * a JSON object whose token field is returned. The one-slot array lets the lambda set a value,
     * since captured locals must stay final.
     */
    private String channelToken() throws Exception {
        String[] token = {null};
        SdkManager.defaultSDK().onCreate(activity);
        SdkManager.defaultSDK().login(activity, (code, msg) -> token[0] = msg);
        assertTrue(waitFor(() -> token[0] != null, 5000));
        return com.alibaba.fastjson.JSON.parseObject(token[0]).getString("token");
    }

    /**
     * The form checks answer at the click itself, so the tests can read the toast right after this
     * returns.
     */
    private void submit(BindIdentifyDialog_v2 dialog, String name, String number) {
        ((EditText) dialog.findViewById(id("br_bindIdentifyName"))).setText(name);
        ((EditText) dialog.findViewById(id("br_bindIdentifyNumber"))).setText(number);
        dialog.findViewById(id("br_bindIdentifySubmit")).performClick();
    }

    @Test
    public void mutilSdkLogsOnlyWhileOpen() {
        MutilSdk mutil = MutilSdk.get();
        PayReportInfo pay = new PayReportInfo();
        mutil.setOpen(false);
        mutil.registerReport("u1");
        mutil.loginReport("u1");
        mutil.payReport(pay);
        mutil.onResume(activity);
        mutil.setOpen(true);
        mutil.registerReport("u2");
        mutil.payReport(pay);
        mutil.onPause(activity);
        // Only tag yptest is read, so other SDK logging cannot disturb the comparison.
        List<String> logs = ShadowLog.getLogsForTag("yptest").stream().map(i -> i.msg).collect(Collectors.toList());
        assertEquals(List.of("mutil log :initApp", "mutil log :registerReport:u2", "mutil log :payReport:" + pay,
                "mutil log :onPause"), logs);
    }

    @Test
    public void initParserFillsResultAndCustomerServiceSettings() {
        // floatingMode is absent from this JSON yet expected as 1. identifyClose feeds
        // forceIdentify, ysUrl feeds the policy url, and upGame's isUp 1 with dUrl feeds the
        // update pair. wecomService's four keys fill JsonDataParser's static service fields, with
        // sx_qy_status expected as 0.
        UserInitRes res = JsonDataParser.userInitInfoParser("{\"status\":1,\"gameName\":\"g\",\"loginMode\":2,"
                + "\"identifyClose\":\"1\",\"ysUrl\":\"http://ys\",\"upGame\":{\"isUp\":1,\"dUrl\":\"http://d\"},"
                + "\"wecomService\":{\"wecomAppId\":\"wx1\",\"wecomKfId\":\"kf1\",\"wecomServiceUrl\":\"http://kf\",\"wecomQrUrl\":\"http://qr\"}}");
        assertTrue(res.isSuccess());
        assertEquals("g", res.getGameName());
        assertEquals(2, res.getLoginMode());
        assertEquals(1, res.getFloatingMode());
        assertEquals("1", res.getForceIdentify());
        assertEquals("http://ys", res.getLoginPolicyUrl());
        assertTrue(res.isForceUpdate());
        assertEquals("http://d", res.getDownloadUrl());
        assertEquals(List.of("wx1", "kf1", "http://kf", "http://qr"), List.of(JsonDataParser.sx_qy_wx_appId,
                JsonDataParser.sx_qy_corpId, JsonDataParser.sx_qy_url, JsonDataParser.sx_qy_img));
        assertEquals(0, JsonDataParser.sx_qy_status);
    }

    @Test
    public void initParserRules() {
        // A known value goes in first, so the later check shows that the parse without wecomAppId
        // left it alone.
        JsonDataParser.sx_qy_corpId = "kf0";
        // {} parses but gives status -1, status 0 keeps msg but not gameName, and "{broken" gives
        // null rather than a result.
        assertEquals(-1, JsonDataParser.userInitInfoParser("{}").getStatus());
        UserInitRes refused = JsonDataParser.userInitInfoParser("{\"status\":0,\"msg\":\"no\",\"gameName\":\"g\","
                + "\"wecomService\":{\"wecomAppId\":\"wx1\",\"wecomKfId\":\"kf1\"}}");
        assertEquals("no", refused.getMsg());
        assertNull(refused.getGameName());
        // Without wecomAppId the whole service block is expected to be skipped, kfId included;
        // isUp 1 without dUrl does not force an update.
        UserInitRes noAppId = JsonDataParser.userInitInfoParser("{\"status\":1,\"wecomService\":{\"wecomKfId\":\"kf2\"},\"upGame\":{\"isUp\":1}}");
        assertEquals("kf0", JsonDataParser.sx_qy_corpId);
        assertFalse(noAppId.isForceUpdate());
        assertNull(noAppId.getDownloadUrl());
        assertNull(JsonDataParser.userInitInfoParser("{broken"));
    }

    @Test
    public void netImageViewDownloadsOnceAndCachesUnderUrlMd5() throws Exception {
        String url = meta("daldara_server") + "/qr.png";
        NetImageView first = new NetImageView(activity, null);
        first.setImageUrl(url);
        assertTrue(waitFor(() -> first.getDrawable() instanceof BitmapDrawable, 5000));
        // The cache name is the MD5 of the url as 32 lowercase hex digits; %032x restores the
        // leading zeros that BigInteger drops.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(url.getBytes())));
        assertTrue(new File(NetImageView.getCacheDir(), "imageCache/" + md5).length() > 0);
        // The second view must read the cached file, which the MediaStore shadow opens for real,
        // so the server count stays at 1.
        NetImageView second = new NetImageView(activity, null);
        second.setImageUrl(url);
        assertTrue(waitFor(() -> second.getDrawable() instanceof BitmapDrawable, 5000));
        assertEquals(1, server.hits("/channel/qr.png"));
    }

    @Test
    public void netImageViewTriesAFailingServerThreeTimes() throws Exception {
        NetImageView view = new NetImageView(activity, null);
        view.setImageUrl(meta("daldara_server") + "/missing.png");
        assertTrue(waitFor(() -> server.hits("/channel/missing.png") == 3, 5000));
        // After the third hit, the pause and idle give any fourth try time to show up before the
        // count is checked again.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, server.hits("/channel/missing.png"));
        assertNull(view.getDrawable());
    }

    @Test
    public void bindIdentityConfirmsAValidIdentity() throws Exception {
        List<Integer> clicks = new ArrayList<>();
        BindIdentifyDialog_v2 dialog = new BindIdentifyDialog_v2(activity, channelToken(), clicks::add, true);
        dialog.show();
        // A two-character CJK name and 17 digits plus X pass both local checks, so the request
        // goes out, and the server's acceptance brings BIND_CONFIRM.
        submit(dialog, "张三", "11010519491231002X");
        assertTrue(waitFor(() -> clicks.contains(BindIdentifyDialog_v2.BIND_CONFIRM), 5000));
    }

    @Test
    public void bindIdentityChecksFormShowsRefusalAndCancels() throws Exception {
        List<Integer> clicks = new ArrayList<>();
        BindIdentifyDialog_v2 dialog = new BindIdentifyDialog_v2(activity, channelToken(), clicks::add, true);
        dialog.show();
        // Each failed local check toasts at once and sends nothing, as the zero bind_identify hits
        // below show.
        submit(dialog, "Zhang", "11010519491231002X");
        assertEquals("请输入正确的姓名", ShadowToast.getTextOfLatestToast());
        submit(dialog, "张三", "1101051949123100");
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.hits("/channel/user/bind_identify"));
        // This number has the right shape, so it reaches the server; the refusal shows as a toast
        // only, the dialog stays open and no click is reported.
        submit(dialog, "张三", "110105194912310021");
        assertTrue(waitFor(() -> "身份证号校验失败".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(dialog.isShowing());
        assertTrue(clicks.isEmpty());
        // Cancel reports BIND_CANCEL exactly once and closes the dialog.
        dialog.findViewById(id("br_bindIdentifyCancel")).performClick();
        assertEquals(List.of(BindIdentifyDialog_v2.BIND_CANCEL), clicks);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void wxCustomerDialogShowsInitQrAndCloses() throws Exception {
        // Unlike the view test below, the dialog test runs the full core init from start() first.
        start();
        List<Integer> codes = new ArrayList<>();
        BindWxCustomerDialog dialog = new BindWxCustomerDialog(activity, (code, msg, close) -> codes.add(code));
        dialog.show();
        NetImageView qr = dialog.findViewById(id("br_vipQrcode"));
        assertTrue(waitFor(() -> qr.getDrawable() instanceof BitmapDrawable, 5000));
        assertEquals(1, server.hits("/channel/qr.png"));
        // Without WeChat installed the button sends nothing.
        dialog.findViewById(id("br_vipGetBenefit")).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        dialog.findViewById(id("br_vipDialogCancel")).performClick();
        assertEquals(List.of(-10), codes);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void wxCustomerViewClosesWithMinusTenThenOne() {
        // SdkManager is created here without start(), so no core init is awaited.
        SdkManager.defaultSDK().onCreate(activity);
        List<Integer> codes = new ArrayList<>();
        BindWxCustomerView view = new BindWxCustomerView(activity, (code, msg, close) -> codes.add(code));
        view.findViewById(id("br_vipDialogCancel")).performClick();
        // On cancel the view, unlike the dialog, reports 1 right after -10.
        assertEquals(List.of(-10, 1), codes);
    }
}
