/*
 * Checks where both banner classes place the banner container, what they report to a recording
 * listener, and that they attach to a newly created game activity. Each test builds a fresh game
 * activity and records callbacks as strings such as "show[true]", so the assertions pin the exact
 * order of calls.
 */
package com.solletix.adtools;

import static com.solletix.adtools.TestSupport.game;
import static com.solletix.adtools.TestSupport.idle;
import static com.solletix.adtools.TestSupport.listener;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solletix.appview.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The banners the game shows over its activity, on a 1080x2340 screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1080dp-h2340dp-mdpi")
public class BannerTest {
    private final MainActivity game = game();
    private final List<String> calls = new ArrayList<String>();
    private final IBannerListener bannerListener = listener(IBannerListener.class, calls);

    private FrameLayout container() {
        return game.findViewById(Utils.GetidIdentifier(game, "bannerContainer"));
    }

    /** Screen width by width / 6.4, at the top pushed down by the offset, or at the bottom. */
    private void assertPlaced(boolean top) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container().getLayoutParams();
        assertEquals(1080, params.width);
        // 1080 / 6.4 = 168.75, which the banner code gives as 169.
        assertEquals(169, params.height);
        int rule = top ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM;
        // getRules() holds RelativeLayout.TRUE for a rule that is set and 0 for one that is not.
        assertEquals(RelativeLayout.TRUE, params.getRules()[rule]);
        // 94 is what Utils.getOffsetY gives on this screen, as UtilsTest also checks; a bottom
        // banner gets no margin.
        assertEquals(top ? 94 : 0, params.topMargin);
    }

    @Test
    public void csjBannerShowsAtBottomOrTopAndCloses() {
        CSJBannerAd banner = CSJBannerAd.GetInstance(game);
        banner.setBannerListener(bannerListener);

        banner.showBanner(1, "945123456");
        idle();
        assertPlaced(false);
        assertEquals(1, container().getChildCount());
        // Showing again, this time at the top, moves the same container and it still holds one ad
        // view, so a new show replaces the old view rather than stacking on it.
        banner.showBanner(0, "945123456");
        idle();
        assertPlaced(true);
        assertEquals(1, container().getChildCount());
        assertEquals(Arrays.asList("show[true]", "show[true]"), calls);

        // A long click on the CSJ placeholder removes it from the container, and the listener
        // records no call for it.
        container().getChildAt(0).performLongClick();
        assertEquals(0, container().getChildCount());

        banner.showBanner(0, "");
        idle();
        banner.closeBanner();
        idle();
        // For CSJ the close is checked through the container's visibility; the GDT test below
        // instead checks that the container is emptied.
        assertEquals(View.GONE, container().getVisibility());
        assertEquals(Arrays.asList("show[true]", "show[true]", "show[false]", "close[true]"), calls);
    }

    @Test
    public void gdtBannerShowsOnExposureAndCloses() {
        GDTBannerAd banner = GDTBannerAd.GetInstance(game);
        banner.setBannerListener(bannerListener);

        banner.showBanner(0, "1101152570", "4090398440079274");
        idle();
        assertPlaced(true);
        assertEquals(1, container().getChildCount());
        assertEquals(Arrays.asList("show[true]"), calls);
        // A second show with another position id replaces the view; the placeholder's text is that
        // id, which shows which ad is on screen.
        banner.showBanner(0, "1101152570", "4090398440079275");
        idle();
        assertEquals(1, container().getChildCount());
        assertEquals("4090398440079275", ((TextView) container().getChildAt(0)).getText().toString());
        assertEquals(Arrays.asList("show[true]", "show[true]"), calls);

        banner.closeBanner();
        idle();
        assertEquals(0, container().getChildCount());
        // An empty position id still places the container at the bottom before the load fails with
        // show[false].
        banner.showBanner(1, "1101152570", "");
        idle();
        assertPlaced(false);
        assertEquals(Arrays.asList("show[true]", "show[true]", "close[true]", "show[false]"), calls);
    }

    @Test
    public void bannersFollowTheGameActivityWhenItIsRecreated() {
        // A first game activity gets its own banners and is then destroyed; GetInstanceh5 on the
        // new activity must attach the banners to it, not to the destroyed one.
        ActivityController<MainActivity> before = Robolectric.buildActivity(MainActivity.class).setup();
        CSJBannerAd.GetInstanceh5(before.get()).showBanner(1, "945123456");
        GDTBannerAd.GetInstanceh5(before.get()).showBanner(1, "1101152570", "4090398440079274");
        idle();
        before.pause().stop().destroy();

        CSJBannerAd.GetInstanceh5(game).showBanner(1, "945123456");
        GDTBannerAd.GetInstanceh5(game).showBanner(1, "1101152570", "4090398440079274");
        idle();
        // The Unity view, then one banner layer from each.
        assertEquals(3, ((ViewGroup) game.findViewById(android.R.id.content)).getChildCount());
    }
}
