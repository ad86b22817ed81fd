/*
 * Runs the whole app flow once under Robolectric for a person to watch, printing each log line and
 * each listener callback. It starts a local splash server, walks the launcher through its
 * permission request and hand-off, then drives both banner classes and both reward video classes
 * on the game activity. Each step is followed by idle(), so SDK answers posted to the main looper
 * run before the next call. The server is stopped in finally, so a failing step still stops it.
 */
package com.solletix.adtools;

import static com.solletix.adtools.TestSupport.allowPermissions;
import static com.solletix.adtools.TestSupport.idle;
import static com.solletix.adtools.TestSupport.listener;
import static com.solletix.adtools.TestSupport.start;
import static com.solletix.adtools.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import splashserver.SplashServer;

/**
 * The app's start, not part of the test run: the splash server stand-in runs with the settings
 * "IS_SKIP AD_TYPE CODE_ID" of -Dsplash, Android starts the launcher and the activity it hands over
 * to, then the game shows and closes both banners and loads and shows both reward videos.
 * mvn -q test -Dtest=AppStart -Dsplash="false 2 8863364436303842593"
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void run() throws Exception {
        // Sends Android log output to the console, so the app's log lines appear next to the
        // printed callbacks.
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        // Without -Dsplash the server gets three words: false (no skip), ad type 1 and a code id.
        String settings = System.getProperty("splash", "false 1 887654321");
        // The server is started at the address held in the app's url_adsplash meta-data.
        SplashServer server = SplashServer.start(Utils.getApplicationMetaData(app, "url_adsplash"), settings.split(" "));
        try {
            Activity splash = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            allowPermissions(splash);
            // The launcher finishes once it hands over; each waitFor turn moves the looper clock
            // by 100 ms, so timed steps such as a splash countdown can advance.
            waitFor(splash::isFinishing, Duration.ofMillis(100));
            // The intent the launcher started is taken from its shadow and the named activity is
            // set up, as Android would do.
            Activity game = start(shadowOf(splash).getNextStartedActivity());
            idle();

            // Records callbacks the same way the tests do, but also prints each one as it arrives.
            List<String> printed = new ArrayList<String>() {
                @Override
                public boolean add(String call) {
                    System.out.println("game <- " + call);
                    return super.add(call);
                }
            };
            IBannerListener bannerListener = listener(IBannerListener.class, printed);
            CSJBannerAd csjBanner = CSJBannerAd.GetInstance(game);
            csjBanner.setBannerListener(bannerListener);
            csjBanner.showBanner(0, "945123456");
            idle();
            csjBanner.closeBanner();
            GDTBannerAd gdtBanner = GDTBannerAd.GetInstance(game);
            gdtBanner.setBannerListener(bannerListener);
            gdtBanner.showBanner(1, "1101152570", "4090398440079274");
            idle();
            gdtBanner.closeBanner();
            idle();

            IQCRewardVideoAdListener videoListener = listener(IQCRewardVideoAdListener.class, printed);
            CSJRewardVideoAd csjVideo = CSJRewardVideoAd.GetInstance(game);
            csjVideo.LoadRewardVideoAd("945000111", 1, videoListener);
            idle();
            // The returned code is printed as is; RewardVideoTest shows 0 for a video that was
            // shown.
            System.out.println("CSJ ShowRewardVideoAd -> " + csjVideo.ShowRewardVideoAd());
            idle();
            GDTRewardVideoAd gdtVideo = GDTRewardVideoAd.GetInstance(game);
            gdtVideo.LoadRewardVideoAd("1101152570", "6040295592058680", videoListener);
            idle();
            System.out.println("GDT ShowRewardVideoAd -> " + gdtVideo.ShowRewardVideoAd());
            idle();
        } finally {
            server.stop();
        }
    }
}
