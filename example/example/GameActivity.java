/*
 * Drives a full SDK session from one activity: onCreate hands ZRSdk the activity and the listener,
 * and from then on each listener answer starts the next step. An init success starts login, a
 * login success reports a role and starts a pay, and the pay answer logs out. Every lifecycle and
 * result callback goes to ZRSdk after the matching super call. The only state seen outside is
 * done, which GameRun polls from its own loop to learn that the chain has ended.
 */
package example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lib.platform.sdk.ZRSdk;
import com.ppa.sdk.cp.LoginInfo;
import com.ppa.sdk.cp.Payinfo;
import com.ppa.sdk.cp.RoleInfo;
import com.ppa.sdk.cp.SDKCode;
import com.ppa.sdk.cp.listener.SdkListener;

/**
 * The host's part: a plain game activity that forwards its lifecycle to ZRSdk and plays the flow
 * init, login, role reports, pay, logout.
 */
public class GameActivity extends Activity {
    /** Set once the flow has ended, with the logout after the pay answer. */
    public volatile boolean done;

    /**
     * Each answer triggers the next call, so a failed init or login stops the chain there, done is
     * never set, and GameRun waits its full 60 s.
     */
    private final SdkListener listener = new SdkListener() {
        @Override
        public void onInit(int code) {
            print("onInit " + code);
            if (code == SDKCode.CODE_SUCCESS) {
                ZRSdk.get().login();
            }
        }

        @Override
        public void onLogin(int code, LoginInfo info) {
            print("onLogin " + code + (info == null ? "" : " user_id=" + info.getUserId() + " session_id=" + info.getSessionId()));
            if (code != SDKCode.CODE_SUCCESS) {
                return;
            }
            // The role is reported as created, then as entered at level 1, then raised to 2; the
            // pay below carries the same ids and level 2, so it matches the last report.
            RoleInfo role = new RoleInfo();
            role.setRoleId("r1001");
            role.setRoleName("勇者");
            role.setRoleLevel(1);
            role.setServerId("1");
            role.setServerName("server1");
            ZRSdk.get().roleCreate(role);
            ZRSdk.get().enterGame(role);
            ZRSdk.get().roleUpgrade(2);
            Payinfo pay = new Payinfo();
            pay.setAmount(6);
            // The current time makes the order id differ between runs: a clock of 1234 ms gives
            // cp1234.
            pay.setCpOrderId("cp" + System.currentTimeMillis());
            pay.setProductId("gem60");
            pay.setProductName("60钻石");
            pay.setServerId("1");
            pay.setServerName("server1");
            pay.setRoleId("r1001");
            pay.setRoleName("勇者");
            pay.setRoleLevel(2);
            ZRSdk.get().pay(pay);
        }

        @Override
        public void onLogout(int code) {
            print("onLogout " + code);
        }

        @Override
        public void onPay(int code, String msg) {
            print("onPay " + code + " " + msg);
            // Any pay answer, success or not, leads to logout, and the flow ends here.
            ZRSdk.get().logout();
            print("logout");
            done = true;
        }
    };

    private static void print(String line) {
        System.out.println("game: " + line);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener passed here is the one whose callbacks drive the whole flow; no other SDK
        // call is made before it.
        ZRSdk.get().onCreate(this, savedInstanceState, listener);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ZRSdk.get().onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ZRSdk.get().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ZRSdk.get().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ZRSdk.get().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ZRSdk.get().onDestroy(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ZRSdk.get().onRestart(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ZRSdk.get().onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ZRSdk.get().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ZRSdk.get().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
