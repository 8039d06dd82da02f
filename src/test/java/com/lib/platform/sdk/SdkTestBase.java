/*
 * Gives each test a fresh server and a plain Activity, so no SDK code runs until the test calls
 * it. Afterwards it clears ZRSdk's instance and the core role and user, so the next test starts
 * logged out. start and startAndLogin are the usual openings, and events and the log counters are
 * what tests check.
 */
package com.lib.platform.sdk;

import android.app.Activity;

import com.ppa.sdk.cp.LoginInfo;
import com.ppa.sdk.cp.SdkCore;
import com.ppa.sdk.cp.listener.SdkListener;
import com.ppa.sdk.manager.AccountManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import example.GameRun;
import standin.StandInServer;

import static example.GameRun.meta;
import static example.GameRun.waitFor;
import static org.junit.Assert.assertTrue;

/**
 * The stand-in server, an activity of the test's, the game's callbacks as events, and the SDK
 * singletons set back after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected StandInServer server;
    protected Activity activity;
    protected final List<String> events = new ArrayList<>();
    /**
     * Records each answer as text, for example "login 0 u1" or "init 0"; a null LoginInfo leaves
     * only the code.
     */
    protected final SdkListener listener = new SdkListener() {
        @Override
        public void onInit(int code) {
            events.add("init " + code);
        }

        @Override
        public void onLogin(int code, LoginInfo info) {
            events.add("login " + code + (info == null ? "" : " " + info.getUserId()));
        }

        @Override
        public void onLogout(int code) {
            events.add("logout " + code);
        }

        @Override
        public void onPay(int code, String msg) {
            events.add("pay " + code + " " + msg);
        }
    };

    @Before
    public void startServerAndActivity() throws Exception {
        server = GameRun.startServer(meta("ppa_appkey"), meta("daldara_appid"));
        // A bare Activity, not GameActivity, so nothing reaches ZRSdk unless the test calls it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopServerAndReset() throws Exception {
        server.stop();
        // Reflection clears the private static masterSDK, so no instance survives into the next
        // test.
        Field sdk = ZRSdk.class.getDeclaredField("masterSDK");
        sdk.setAccessible(true);
        sdk.set(null, null);
        SdkCore.get().setRole(null);
        AccountManager.get().setUser(null);
    }

    /**
     * Same port as before with new keys: the server is replaced, not reconfigured.
     */
    protected void restartServer(String coreAppKey, String channelAppid) throws Exception {
        server.stop();
        server = GameRun.startServer(coreAppKey, channelAppid);
    }

    /** ZRSdk created on the test's activity, with core init done. */
    protected void start() throws Exception {
        ZRSdk.get().onCreate(activity, null, listener);
        // Waits up to 5 s for the core init flag, and the assert fails the test otherwise.
        assertTrue(waitFor(() -> ZRSdk.get().isSDKInitSuccess, 5000));
    }

    protected void startAndLogin() throws Exception {
        start();
        ZRSdk.get().login();
        // Login counts as done once AccountManager holds a user.
        assertTrue(waitFor(() -> AccountManager.get().getUser() != null, 5000));
    }

    /**
     * Counts log lines of every tag whose message contains part, so "pay" matches both "pay ok"
     * and "repay".
     */
    protected static int logCount(String part) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains(part)) count++;
        }
        return count;
    }

    protected static boolean logged(String part) {
        return logCount(part) > 0;
    }
}
