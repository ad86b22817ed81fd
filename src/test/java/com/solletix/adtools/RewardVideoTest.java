/*
 * Drives both reward video classes on a fresh game activity with a recording listener in this
 * order: show before load, load, show once, show again, then a load with an empty id that must
 * fail. The int returned by ShowRewardVideoAd tells these cases apart, and the recorded callbacks
 * are compared in order. The last test checks that both singletons move to a newly created game
 * activity.
 */
package com.solletix.adtools;

import static com.solletix.adtools.TestSupport.game;
import static com.solletix.adtools.TestSupport.idle;
import static com.solletix.adtools.TestSupport.listener;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.solletix.appview.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The reward videos the game loads and shows. */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoTest {
    private final MainActivity game = game();
    private final List<String> calls = new ArrayList<String>();
    private final IQCRewardVideoAdListener videoListener = listener(IQCRewardVideoAdListener.class, calls);

    @Test
    public void csjRewardVideoLoadsShowsOnceAndReportsErrors() {
        CSJRewardVideoAd video = CSJRewardVideoAd.GetInstance(game);
        // Before any load, CSJ's show returns 1, the same code it returns after the ad is used up.
        assertEquals(1, video.ShowRewardVideoAd());

        video.LoadRewardVideoAd("945000111", 1, videoListener);
        idle();
        // Only the prefix is checked, because the argument is the ad object and its text is not
        // fixed.
        assertTrue(calls.get(0).startsWith("onRewardVideoAdLoad["));
        assertEquals(Arrays.asList("onRewardVideoCached[]"), calls.subList(1, 2));
        calls.clear();

        assertEquals(0, video.ShowRewardVideoAd());
        idle();
        // This pins the exact sequence the game receives from CSJ, including the reward of 1 coin
        // and two onVideoComplete calls.
        assertEquals(Arrays.asList("onAdShow[]", "onVideoComplete[]", "onRewardVerify[true, 1, coin]",
                "onVideoComplete[]", "onAdClose[]"), calls);
        // One show uses up the ad, so a second show returns 1.
        assertEquals(1, video.ShowRewardVideoAd());

        calls.clear();
        video.LoadRewardVideoAd("", 1, videoListener);
        idle();
        assertEquals(1, calls.size());
        assertTrue(calls.get(0), calls.get(0).startsWith("onError["));
    }

    @Test
    public void gdtRewardVideoLoadsShowsOnceAndReportsErrors() {
        GDTRewardVideoAd video = GDTRewardVideoAd.GetInstance(game);
        // GDT uses different codes from CSJ: 3 before any load, 2 after the ad has been shown, and
        // 0 on success.
        assertEquals(3, video.ShowRewardVideoAd());

        video.LoadRewardVideoAd("1101152570", "6040295592058680", videoListener);
        idle();
        // GDT passes null where CSJ passes its ad object.
        assertEquals(Arrays.asList("onRewardVideoAdLoad[null]", "onRewardVideoCached[]"), calls);
        calls.clear();

        assertEquals(0, video.ShowRewardVideoAd());
        idle();
        // Unlike CSJ, no onRewardVerify reaches the listener.
        assertEquals(Arrays.asList("onAdShow[]", "onVideoComplete[]", "onVideoComplete[]", "onAdClose[]"), calls);
        assertEquals(2, video.ShowRewardVideoAd());

        calls.clear();
        // An empty position id fails the load with a single onError and no load or cached call.
        video.LoadRewardVideoAd("1101152570", "", videoListener);
        idle();
        assertEquals(1, calls.size());
        assertTrue(calls.get(0), calls.get(0).startsWith("onError["));
    }

    @Test
    public void videosFollowTheGameActivityWhenItIsRecreated() {
        // Both singletons are first made for an activity that is then destroyed; GetInstanceH5 on
        // the new activity must point GetTheContext at it.
        ActivityController<MainActivity> before = Robolectric.buildActivity(MainActivity.class).setup();
        CSJRewardVideoAd.GetInstanceH5(before.get());
        GDTRewardVideoAd.GetInstanceH5(before.get());
        before.pause().stop().destroy();

        assertSame(game, CSJRewardVideoAd.GetInstanceH5(game).GetTheContext());
        assertSame(game, GDTRewardVideoAd.GetInstanceH5(game).GetTheContext());
    }
}
