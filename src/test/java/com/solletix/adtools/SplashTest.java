package com.solletix.adtools;

import static com.solletix.adtools.TestSupport.allowPermissions;
import static com.solletix.adtools.TestSupport.idle;
import static com.solletix.adtools.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solletix.appview.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import splashserver.SplashServer;

/** The launcher asks the splash server, shows its ad, then hands over to the game. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /**
     * The test servers bind to this meta-data address, the one the app is configured with.
     */
    private final String url = Utils.getApplicationMetaData(RuntimeEnvironment.getApplication(), "url_adsplash");
    private SplashServer server;

    @After
    public void stopServer() {
        // Tests that run without a SplashServer leave this null.
        if (server != null) {
            server.stop();
        }
    }

    private QCAdSplashActivity splash(String... serverSettings) throws Exception {
        // With no settings, no SplashServer is started.
        if (serverSettings.length > 0) {
            server = SplashServer.start(url, serverSettings);
        }
        QCAdSplashActivity splash = Robolectric.buildActivity(QCAdSplashActivity.class).setup().get();
        allowPermissions(splash);
        return splash;
    }

    private static void assertGameStarted(QCAdSplashActivity splash) throws InterruptedException {
        // ZERO steps run only what is already due without moving the looper clock, so only answers
        // from real threads, such as Volley's, can end this wait.
        waitFor(splash::isFinishing, Duration.ZERO);
        // getNextStartedActivity gives the next started intent not yet taken, so this checks that
        // the hand-off went to the game.
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    private static <T extends android.view.View> T view(QCAdSplashActivity splash, String id) {
        return splash.findViewById(Utils.GetidIdentifier(splash, id));
    }

    @Test
    public void skipReplyStartsGameAndServerGetsHashedDeviceId() throws Exception {
        assertGameStarted(splash("true", "1", "887654321"));
        // The id the server saw is 32 upper-case hex characters, the form GetDeviceId.getMD5
        // produces with upperCase true.
        assertTrue(server.lastDeviceId(), server.lastDeviceId().matches("[0-9A-F]{32}"));
    }

    @Test
    public void unknownAdTypeStartsGame() throws Exception {
        // Ad type 9 is neither 1 (CSJ) nor 2 (GDT), so the launcher goes straight to the game.
        assertGameStarted(splash("false", "9", "887654321"));
    }

    @Test
    public void noServerOrReplyThatIsNotJsonStartsGame() throws Exception {
        // Nothing listens at the address here, so the request cannot connect.
        assertGameStarted(splash());

        URI uri = URI.create(url);
        // Binds the same host and port the app requests and serves HTML with status 200, so the
        // request itself succeeds and only the reading of the body can fail.
        HttpServer notJson = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        notJson.createContext("/", exchange -> {
            byte[] body = "<html>busy</html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        notJson.start();
        try {
            assertGameStarted(splash());
        } finally {
            // stop(0) stops at once, with no delay for open exchanges.
            notJson.stop(0);
        }
    }

    @Test
    public void csjSplashShowsAdAndItsSkipStartsGame() throws Exception {
        QCAdSplashActivity splash = splash("false", "1", "887654321");
        ViewGroup container = view(splash, "splash_ad_Container");
        waitFor(() -> container.getChildCount() == 1, Duration.ZERO);
        assertFalse(splash.isFinishing());

        // Clicking the placeholder acts as the ad's skip.
        container.getChildAt(0).performClick();
        assertGameStarted(splash);
    }

    @Test
    public void gdtSplashCountsDownThenStartsGame() throws Exception {
        QCAdSplashActivity splash = splash("false", "2", "8863364436303842593");
        ViewGroup container = view(splash, "splash_ad_Container");
        TextView skip = view(splash, "splash_skip_tv");
        waitFor(() -> container.getChildCount() == 1, Duration.ZERO);

        // 1.5 s into the countdown, the skip label is fully visible and shows 4, and the launcher
        // is still open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(1.0f, skip.getAlpha(), 0);
        assertEquals("点击跳过 4", skip.getText().toString());
        assertFalse(splash.isFinishing());

        // Four more seconds let the countdown run out, and the launcher hands over.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertGameStarted(splash);
    }

    @Test
    public void splashAdWithoutCodeIdStartsGameAfterError() throws Exception {
        for (String adType : new String[]{"1", "2"}) {
            ShadowToast.reset();
            assertGameStarted(splash("false", adType, ""));
            assertNotNull(ShadowToast.getLatestToast());
            // Each round starts its own server, so each is stopped here, and the field is then
            // cleared so @After does not stop the last one again.
            server.stop();
        }
        server = null;
    }

    @Test
    public void answerAfterTheTimeoutStartsGameOnlyOnce() throws Exception {
        for (String adType : new String[]{"1", "2"}) {
            // Built with no server running and with its permission request never granted.
            QCAdSplashActivity splash = Robolectric.buildActivity(QCAdSplashActivity.class).setup().get();
            shadowOf(splash).getNextStartedActivity(); // the permission request, left unanswered
            WeakHandler.IHandler ad = adType.equals("1") ? new CSJSplashAd(splash, "") : new GDTSplashAd(splash, "");
            // The 3 s timer fires before the SDK answers, and the SDK then answers with an error.
            ad.handleMsg(Message.obtain(null, 1));
            idle();
            assertGameStarted(splash);
            // No second start: the late error must not hand over again.
            assertNull(adType, shadowOf(splash).getNextStartedActivity());
        }
    }
}
