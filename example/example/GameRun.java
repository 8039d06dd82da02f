/*
 * Runs GameActivity end to end. play starts the server with the manifest's keys, then builds the
 * activity, whose listener chain runs by itself. It drives the main looper through waitFor until
 * done is set or time runs out, then takes the activity down. startServer, meta and waitFor are
 * static, so the SDK tests reuse the same server setup and polling.
 */
package example;

import android.net.Uri;
import android.os.Looper;

import com.daldara.game.sdk.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the example game under Robolectric against the stand-in server, with the SDK's
 * log on standard output, until the flow ends or 60 s pass.
 */
@RunWith(RobolectricTestRunner.class)
public class GameRun {

    @Test
    public void play() throws Exception {
        ShadowLog.stream = System.out;
        StandInServer server = startServer(meta("ppa_appkey"), meta("daldara_appid"));
        try {
            // setup() takes the activity through create, start and resume, and create is where
            // ZRSdk receives the listener.
            ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
            // Whether done was set or the 60 s ran out, the activity is then taken down.
            waitFor(() -> game.get().done, 60000);
            game.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }

    /**
     * The stand-in server on the manifest's port, started with the given core app key and channel
     * appid.
     */
    public static StandInServer startServer(String coreAppKey, String channelAppid) throws IOException {
        // Uri.getPort gives -1 when the ppa_server value names no port.
        return new StandInServer(Uri.parse(meta("ppa_server")).getPort(), coreAppKey, channelAppid, "示例游戏", "wx82001");
    }

    public static String meta(String key) {
        return Utils.getMetaData(RuntimeEnvironment.getApplication(), key);
    }

    /**
     * Runs the main looper until the condition holds or the time is up; answers the condition.
     */
    public static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // Under Robolectric the test thread is the main thread, so main-looper posts such as
        // TwitterRestClient's answers run only inside idle(), and the 10 ms sleep gives worker
        // threads time to post. The condition is read once more at the end, so it counts even if
        // it became true during the last round.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return condition.getAsBoolean();
    }
}
