/*
 * Robolectric tests that drive ZRSdk between the game, the channel SDK (SdkManager) and the core
 * SDK (SdkCore, AccountManager) through init, login, logout, role reports, pay, lifecycle and
 * config calls. Each test reads the outcome from the events list that the game listener fills (for
 * example "init 0" or "pay 1 unpaid"), from the log, from the activity's content view or from core
 * state. Time is driven by hand: idle runs the main looper over a span of virtual time so that
 * delayed steps such as the init fallback fire, while waitFor covers answers from the test server.
 * Most tests call start() or startAndLogin() first, because role reports and pay are dropped or
 * refused before the core is initialised.
 */
package com.lib.platform.sdk;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;

import com.daldara.game.sdk.SdkManager;
import com.ppa.sdk.cp.Payinfo;
import com.ppa.sdk.cp.RoleInfo;
import com.ppa.sdk.cp.SdkCore;
import com.ppa.sdk.manager.AccountManager;
import com.yp.mutil.MutilSdk;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import static example.GameRun.meta;
import static example.GameRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ZRSdkTest extends SdkTestBase {

    /**
     * A role with id r1, name 勇者 and level 1 but no create time and no VIP level, so the reports
     * exercise the fallbacks that roleReportsCarryTheirTypeAndFallbacks checks.
     */
    private static RoleInfo role() {
        RoleInfo role = new RoleInfo();
        role.setRoleId("r1");
        role.setRoleName("勇者");
        role.setRoleLevel(1);
        return role;
    }

    /**
     * An order of amount 6 for product gem60 and role r1; passing null leaves the CP order id
     * unset, which payFailsBeforeCoreInit... uses to get a refused order.
     */
    private static Payinfo payinfo(String cpOrderId) {
        Payinfo pay = new Payinfo();
        pay.setAmount(6);
        pay.setCpOrderId(cpOrderId);
        pay.setProductId("gem60");
        pay.setRoleId("r1");
        return pay;
    }

    /**
     * Advances the main looper's clock by time and runs every task that falls due, so a post
     * delayed by seconds fires without real waiting; Duration.ZERO runs only what is already due.
     */
    private static void idle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /**
     * Message of the most recent log entry, under any tag, that contains part; if none matches,
     * get(-1) throws IndexOutOfBoundsException and the test fails there.
     */
    private static String lastLog(String part) {
        List<String> lines = ShadowLog.getLogs().stream().map(i -> i.msg).filter(m -> m.contains(part)).collect(Collectors.toList());
        return lines.get(lines.size() - 1);
    }

    /**
     * Needs no onCreate: the application alone must set the China locale and hand itself to the
     * core SDK as its app.
     */
    @Test
    public void appStartSetsLocaleAndStartsBothSdks() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ZRApplication);
        assertEquals(Locale.CHINA, Locale.getDefault());
        assertSame(RuntimeEnvironment.getApplication(), SdkCore.get().getApp());
        // ppa_use_jrtt is true in the manifest, so the report SDK is open.
        MutilSdk.get().registerReport("u1");
        assertTrue(logged("registerReport:u1"));
    }

    /**
     * Nine seconds of looper time is more than the eight that bring the fallback in
     * channelFailureFailsInitThenFallbackStartsCore, so a single init event and a single core init
     * log show that channel success and fallback do not both start the core.
     */
    @Test
    public void channelSuccessStartsCoreInitOnce() throws Exception {
        start();
        idle(Duration.ofSeconds(9));
        assertEquals(List.of("init 0"), events);
        assertEquals(1, logCount("core: init platform 82"));
    }

    /**
     * Without daldara_appkey, init must answer 1 and never reach core init, even after the
     * fallback time; a login in that state must then answer 1 as well.
     */
    @Test
    public void missingChannelKeyFailsInitAndLoginBeforeCoreInitFails() throws Exception {
        // Edits the package info that the activity's PackageManager hands out, so later reads of
        // the manifest meta-data see no daldara_appkey.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.remove("daldara_appkey");
        ZRSdk.get().onCreate(activity, null, listener);
        idle(Duration.ofSeconds(9));
        assertEquals(List.of("init 1"), events);
        assertFalse(logged("core: init"));
        ZRSdk.get().login();
        assertTrue(waitFor(() -> events.size() == 2, 5000));
        assertEquals("login 1", events.get(1));
    }

    /**
     * The server keeps the manifest's ppa_appkey but expects a channel app id other than the
     * manifest's, so channel init fails with init 1 while the core stays reachable; eight seconds
     * later the fallback must start the core, add init 0 and set isSDKInitSuccess.
     */
    @Test
    public void channelFailureFailsInitThenFallbackStartsCore() throws Exception {
        restartServer(meta("ppa_appkey"), "another-app");
        ZRSdk.get().onCreate(activity, null, listener);
        assertTrue(waitFor(() -> events.contains("init 1"), 5000));
        assertFalse(ZRSdk.get().isSDKInitSuccess);
        idle(Duration.ofSeconds(8));
        assertEquals(List.of("init 1", "init 0"), events);
        assertTrue(ZRSdk.get().isSDKInitSuccess);
    }

    /**
     * The fallback's start (兜底启动) and the late channel success (daldara 初始化成功) must together yield
     * one init 0 event, so a 101 that arrives after the fallback starts no second core init.
     */
    @Test
    public void channelSuccessAfterFallbackStartsNoSecondInit() throws Exception {
        ZRSdk.get().onCreate(activity, null, listener);
        // The fallback is due before the channel's 101 can arrive.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(8));
        assertTrue(waitFor(() -> logged("daldara 初始化成功"), 5000));
        assertTrue(logged("兜底启动"));
        assertEquals(List.of("init 0"), events);
    }

    /**
     * After login the game gets login 0 with the core account's uid, which starts with u, and
     * exactly one view, the floating button, is added to the content view.
     */
    @Test
    public void loginTellsServerUserAndShowsFloatingButton() throws Exception {
        startAndLogin();
        assertEquals(List.of("init 0", "login 0 " + AccountManager.get().getUid()), events);
        assertTrue(AccountManager.get().getUid().startsWith("u"));
        assertEquals(1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
    }

    /**
     * With a core app key that is not the manifest's, the channel login still succeeds (loginToYP
     * onSucceed is logged), but the game gets no login event and AccountManager holds no user.
     */
    @Test
    public void coreRefusalLeavesPlayerLoggedOutWithoutCallback() throws Exception {
        start();
        restartServer("another-key", meta("daldara_appid"));
        ZRSdk.get().login();
        assertTrue(waitFor(() -> logged("loginToYP onSucceed"), 5000));
        assertEquals(List.of("init 0"), events);
        assertNull(AccountManager.get().getUser());
    }

    /**
     * enterGame first, so there is a role to report: logout must report it as type 6, clear the
     * core user, get 215 from logoutSDK and leave the content view empty.
     */
    @Test
    public void logoutReportsRoleAndLogsOutOfCoreAndChannel() throws Exception {
        startAndLogin();
        ZRSdk.get().enterGame(role());
        ZRSdk.get().logout();
        assertTrue(logged("reportGameRole type=6 role=r1"));
        assertNull(AccountManager.get().getUser());
        assertTrue(logged("logoutSDK code=215"));
        assertEquals(0, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
    }

    /**
     * A click on the floating button is the channel-side logout (215 to the logout listener);
     * ZRSdk must then report the role as type 6 and give the game logout 0 as its last event.
     */
    @Test
    public void channelLogoutReportsRoleAndTellsGame() throws Exception {
        startAndLogin();
        ZRSdk.get().enterGame(role());
        ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertTrue(logged("reportGameRole type=6 role=r1"));
        assertEquals("logout 0", events.get(events.size() - 1));
    }

    /**
     * Without onCreate the core is not initialised, so none of the three calls may reach the
     * channel's reportGameRole or store a role in SdkCore.
     */
    @Test
    public void roleReportsAreDroppedBeforeCoreInit() {
        ZRSdk.get().roleCreate(role());
        ZRSdk.get().enterGame(role());
        ZRSdk.get().roleUpgrade(3);
        assertFalse(logged("reportGameRole"));
        assertNull(SdkCore.get().getRole());
    }

    /**
     * roleCreate must report type 2, enterGame type 3 and roleUpgrade type 4 with the new level,
     * and SdkCore must keep the very role object passed in.
     */
    @Test
    public void roleReportsCarryTheirTypeAndFallbacks() throws Exception {
        start();
        RoleInfo role = role();
        long now = System.currentTimeMillis() / 1000;
        ZRSdk.get().roleCreate(role);
        ZRSdk.get().enterGame(role);
        ZRSdk.get().roleUpgrade(5);
        // No create time: now in seconds; no VIP level: "0".
        long ctime = Long.parseLong(lastLog("type=3 role=r1").replaceAll(".* ctime=(\\d+) vip=0 .*", "$1"));
        // Both values are whole seconds from the same clock, so a second boundary between the two
        // reads can make ctime at most one larger than now.
        assertTrue(ctime - now <= 1);
        assertTrue(logged("type=2 role=r1/勇者 level=1"));
        assertTrue(logged("type=4 role=r1/勇者 level=5"));
        assertSame(role, SdkCore.get().getRole());
    }

    /**
     * Three pays in a row: with the channel's default answer 222 the game gets pay 1 unpaid;
     * setNextPayAnswer then makes one pay answer 223 (pay 0 with the CP order id) and the next 221
     * (pay 2 cancel), since each set answer serves a single pay.
     */
    @Test
    public void payCreatesOrderAndFollowsChannelAnswer() throws Exception {
        startAndLogin();
        ZRSdk.get().pay(payinfo("cp1"));
        assertTrue(waitFor(() -> events.contains("pay 1 unpaid"), 5000));
        // The PayData the channel gets: money 6, gem60 named 游戏币 with the same description, count
        // 1, currency 金币, rate 0, and the order id o100001 from the create-order answer as ext.
        assertTrue(logged("pay money=6 product=gem60/游戏币 (游戏币) x1 金币 rate=0 ext=o100001"));
        SdkManager.defaultSDK().setNextPayAnswer(223, "launched");
        ZRSdk.get().pay(payinfo("cp2"));
        assertTrue(waitFor(() -> events.contains("pay 0 cp2"), 5000));
        SdkManager.defaultSDK().setNextPayAnswer(221, "cancelled");
        ZRSdk.get().pay(payinfo("cp3"));
        assertTrue(waitFor(() -> events.contains("pay 2 cancel"), 5000));
    }

    @Test
    public void payFailsBeforeCoreInitAndWhenOrderIsRefusedOrUnreachable() throws Exception {
        ZRSdk.get().onCreate(activity, null, listener);
        ZRSdk.get().pay(payinfo("cp1"));
        // Checked at once, with no waiting: before core init, pay must fail synchronously.
        assertEquals(List.of("pay 1 sdk not ready"), events);
        assertTrue(waitFor(() -> ZRSdk.get().isSDKInitSuccess, 5000));
        ZRSdk.get().login();
        assertTrue(waitFor(() -> AccountManager.get().getUser() != null, 5000));
        // No CP order id: the core server answers ret 1.
        ZRSdk.get().pay(payinfo(null));
        assertTrue(waitFor(() -> events.contains("pay 1 create order fail"), 5000));
        // With the server stopped the order request cannot connect, which must give the same
        // create order fail as a refusal.
        server.stop();
        ZRSdk.get().pay(payinfo("cp2"));
        // Counts two because the first failure is still in events.
        assertTrue(waitFor(() -> Collections.frequency(events, "pay 1 create order fail") == 2, 5000));
    }

    /**
     * Feeds order answers straight into the handler, with no network: with request_id r1 and no
     * extend, the whole data object becomes extend and its order_id the ext; without request_id a
     * toast says no request id and no pay starts; without data the game gets create order fail.
     */
    @Test
    public void orderAnswerWithoutExtendHandsOnDataWithoutDataFailsAndWithoutRequestIdGivesNoResult() throws Exception {
        startAndLogin();
        ZRSdk sdk = ZRSdk.get();
        // Registers the pending order under r1, so the answer's request_id can find it.
        sdk.requestPayData.put("r1", payinfo("cp1"));
        Message order = Message.obtain(sdk.handler, sdk.PLATFORM_HANDLER_PAY_REQUEST_ORDER,
                "{\"ret\":0,\"request_id\":\"r1\",\"data\":{\"order_id\":\"o9\",\"coupon\":\"c1\"}}");
        order.sendToTarget();
        // Runs the message just sent without moving the clock.
        idle(Duration.ZERO);
        // Everything after " extend=" in the last ok log for r1 is the extend JSON; each key is
        // checked with contains rather than against one exact string.
        String extend = lastLog("response ok request_id=r1").replaceAll(".* extend=", "");
        assertTrue(extend.contains("\"order_id\":\"o9\"") && extend.contains("\"coupon\":\"c1\""));
        assertTrue(logged("ext=o9"));
        Message.obtain(sdk.handler, sdk.PLATFORM_HANDLER_PAY_REQUEST_ORDER, "{\"ret\":0,\"data\":{\"order_id\":\"o10\"}}").sendToTarget();
        idle(Duration.ZERO);
        assertEquals("no request id", ShadowToast.getTextOfLatestToast());
        assertFalse(logged("ext=o10"));
        Message.obtain(sdk.handler, sdk.PLATFORM_HANDLER_PAY_REQUEST_ORDER, "{\"ret\":0,\"request_id\":\"r1\"}").sendToTarget();
        idle(Duration.ZERO);
        assertTrue(events.contains("pay 1 create order fail"));
    }

    /**
     * quit must report the entered role as type 6, as logout does.
     */
    @Test
    public void quitReportsRole() throws Exception {
        start();
        ZRSdk.get().enterGame(role());
        ZRSdk.get().quit();
        assertTrue(logged("reportGameRole type=6 role=r1"));
    }

    /**
     * Every lifecycle call must reach the channel, whose tag daldara logs carry the request codes
     * 7 and 8; onResume and onPause must also reach the report SDK, logged with the mutil log
     * prefix.
     */
    @Test
    public void lifecycleReachesChannelAndReportSdk() {
        ZRSdk sdk = ZRSdk.get();
        sdk.onCreate(activity, null, listener);
        sdk.onStart(activity);
        sdk.onResume(activity);
        sdk.onPause(activity);
        sdk.onStop(activity);
        sdk.onRestart(activity);
        sdk.onNewIntent(activity, new Intent());
        sdk.onActivityResult(activity, 7, 0, null);
        sdk.onRequestPermissionsResult(8, new String[0], new int[0]);
        sdk.onDestroy(activity);
        List<String> channel = ShadowLog.getLogsForTag("daldara").stream().map(i -> i.msg).collect(Collectors.toList());
        assertTrue(channel.containsAll(List.of("onCreate", "onStart", "onResume", "onPause", "onStop", "onRestart",
                "onNewIntent", "onActivityResult 7", "onRequestPermissionsResult 8", "onDestroy")));
        assertTrue(logged("mutil log :onResume") && logged("mutil log :onPause"));
    }

    /**
     * Fixed identity values that need no onCreate; the platform id and the pay type are both 82.
     */
    @Test
    public void platformValues() {
        ZRSdk sdk = ZRSdk.get();
        assertEquals("82", sdk.getPlatformId());
        assertEquals("daldara", sdk.getPlatformName());
        assertEquals("3.0.3", sdk.getPlatformVersion());
        assertEquals("82", sdk.getPlatformPayType());
        assertEquals("daldara_create_order", sdk.getCreateOrderApiType());
    }

    @Test
    public void platformCalls() throws Exception {
        startAndLogin();
        ZRSdk sdk = ZRSdk.get();
        // Even with a null argument, an activity must start with the bundled protocol page as url
        // and 隐私政策 as title.
        sdk.showPrivateProtocol(null);
        Intent protocol = shadowOf(activity).getNextStartedActivity();
        assertEquals("file:///android_asset/protocol.html", protocol.getStringExtra("url"));
        assertEquals("隐私政策", protocol.getStringExtra("title"));

        // A one-element array lets the lambda store a result that the test reads after the click.
        boolean[] agreed = {false};
        sdk.showProtocolDialog(activity, agree -> agreed[0] = agree);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs any pending main-looper tasks before the callback's result is checked.
        idle(Duration.ZERO);
        assertTrue(agreed[0]);

        sdk.checkImediatelyOrder();
        // Three seconds of looper time; the log must show both a check scheduled in 60 s and an
        // immediate check.
        idle(Duration.ofSeconds(3));
        assertTrue(logged("core: check order in 60 s") && logged("core: check order now"));

        sdk.sendMessage(5, "hello");
        idle(Duration.ZERO);
        // sendMessage(5, "hello") must reach the handler as what 0x7001 with arg1 5 and the string
        // as obj.
        assertTrue(logged("what=0x7001 arg1=5 obj=hello"));

        assertEquals("82001", sdk.getConfig("daldara_appid"));
        // 1 is ActivityInfo.SCREEN_ORIENTATION_PORTRAIT.
        assertEquals(1, sdk.getScreenOrientation(activity));
        assertSame(AccountManager.get().getUser(), sdk.getUserInfo());
        // Passes only if ppa_appid is held as the Integer 3001, not as a string.
        assertEquals(3001, sdk.getSDKConfigInfo().get("ppa_appid"));
    }

    /**
     * Needs no init: an order of amount 5 must not reach the core purchase log, while one of 6
     * must, carrying the CP order id, product id, type gift, currency empty and the amount, with
     * user and product name null here.
     */
    @Test
    public void addOrderRecodReportsFromTheLimitOn() {
        Payinfo below = payinfo("cp5");
        below.setAmount(5);
        ZRSdk.get().addOrderRecod(below);
        assertFalse(logged("core: purchase"));
        ZRSdk.get().addOrderRecod(payinfo("cp6"));
        assertTrue(logged("core: purchase user=null order=cp6 product=gem60/null type=gift currency=empty amount=6"));
    }
}
