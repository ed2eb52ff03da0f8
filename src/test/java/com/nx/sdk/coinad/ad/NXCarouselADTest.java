/*
 * Checks the carousel ads. NXCarouselAD shows its cached ads in turn, once every change time from
 * AdPlatformManager, keeps one ad in the slot and stops after destory. NXCarouselBannerAD shows a
 * banner, and NXBannerManager gives a carousel again after destory. The first test's listener
 * records the current channel on each onAdShow, which is how the rotation is observed.
 */
package com.nx.sdk.coinad.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.nx.sdk.coinad.listener.NXADListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.report.AdPlatformManager;

@RunWith(RobolectricTestRunner.class)
public class NXCarouselADTest {

    @Test
    public void showsTheCachedAdsInTurnEveryChangeTime() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        final NXCarouselAD carousel = new NXCarouselAD(activity, 320, "test");
        final List<Integer> shown = new ArrayList<>();
        carousel.setAdListener(new NXADListener() {
            public void onADReady() { }
            public void onAdClicked() { }
            public void onAdClosed() { }
            public void onAdShow() { shown.add(carousel.getChannel()); }
            public void onError(int code, String message) { }
            public void onLoadFail() { }
            public void onLoadSuccess() { }
        });
        carousel.onResume();
        carousel.fill(container);
        carousel.show();
        // the caches fill, then the first ads show
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The first 2 s fill the caches and show at least one ad; that count is the base the later
        // steps add to.
        int first = shown.size();
        assertTrue(first > 0);

        // The configured change time is 5000 ms; each idle of exactly that length must add one
        // show, giving first + 1 and then first + 2.
        int changeTime = AdPlatformManager.getInstance(activity).getChangeTime();
        assertEquals(5000, changeTime);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(changeTime));
        assertEquals(first + 1, shown.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(changeTime));
        assertEquals(first + 2, shown.size());
        // Each pair of neighbouring shows comes from different channels, so the turn really moves
        // between caches instead of repeating one.
        for (int i = 1; i < shown.size(); i++) {
            assertNotEquals(shown.get(i - 1), shown.get(i));
        }
        // the older ads go once the new one has faded in: the slot holds one ad
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1, container.getChildCount());

        carousel.destory();
        // Idling for two change times after destory adds no show, so the count stays at first + 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2 * changeTime));
        assertEquals(first + 2, shown.size());
    }

    @Test
    public void bannerCarouselShowsItsBanner() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        NXCarouselBannerAD carousel = new NXCarouselBannerAD(activity, 320, "test");
        carousel.fill(container);
        carousel.show();
        carousel.onResume();
        // One change time plus 100 ms is enough for the banner carousel to show; the banner shown
        // reports channel 0 and is the container's only child.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdPlatformManager.getInstance(activity).getChangeTime() + 100));
        assertEquals(0, carousel.getChannel());
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void bannerManagerGivesItsCarouselAgainAfterDestory() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // getInstance after destory must still hand back a carousel, not null.
        NXBannerManager.getInstance(activity).destory();
        assertNotNull(NXBannerManager.getInstance(activity).getAD());
    }
}
