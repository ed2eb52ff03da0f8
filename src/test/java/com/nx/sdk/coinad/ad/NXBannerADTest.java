/*
 * Drives NXBannerAD on slot 10000018 in an activity's container: the first show, timed rotation
 * until destory, falling back when tt and qq loads fail, a slot with no usable channel, and
 * BannerAd showing again after a failed qq load. showBanner builds and shows the banner, then
 * idles the main looper so the load and show callbacks have run. text() reads what the container
 * displays, which is how the tests tell which ad is up.
 */
package com.nx.sdk.coinad.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;

import app.ad.BannerAd;

import com.nx.sdk.coinad.listener.NXADListener;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** NXBannerAD on slot 10000018 (tt, qq, du, tt) as AdManager.showBanner builds it: 30 s refresh. */
@RunWith(RobolectricTestRunner.class)
public class NXBannerADTest {
    private Activity activity;
    private FrameLayout container;
    /**
     * JUnit makes a new test instance for each test, so every test starts with an empty list of
     * names.
     */
    private final Calls calls = new Calls();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    @After
    public void tearDown() {
        com.bytedance.sdk.openadsdk.StandIn.failLoads = false;
        com.qq.e.StandIn.failLoads = false;
    }

    private NXBannerAD showBanner() {
        // 30000 is the refresh period in ms, so the 60 s idle below covers at least one rotation.
        NXBannerAD banner = new NXBannerAD(activity, "10000018", 30000, "banner_1");
        banner.setAdListener(calls.listener(NXADListener.class));
        banner.show(container);
        shadowOf(Looper.getMainLooper()).idle();
        return banner;
    }

    /** The text of the first TextView under the view. */
    private static String text(View view) {
        // Searches depth-first and returns the text of the first TextView met, taking children in
        // order; returns null when the tree has no TextView.
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = text(((ViewGroup) view).getChildAt(i));
                if (text != null) return text;
            }
        }
        return null;
    }

    @Test
    public void showsRotatesAndStopsOnDestory() {
        NXBannerAD banner = showBanner();
        assertEquals(Arrays.asList("onLoadSuccess", "onAdShow"), calls.names);
        assertTrue(text(container), text(container).endsWith("tt_banner_1 #1"));

        // Sixty seconds of idling lets the 30 s refresh fire: the second tt banner (#2) takes the
        // slot, and a second onAdShow is heard with no new onLoadSuccess.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(text(container), text(container).endsWith("tt_banner_1 #2"));
        assertEquals(Arrays.asList("onLoadSuccess", "onAdShow", "onAdShow"), calls.names);

        // After destory, 120 s of idling (four refresh periods) must add no callback, so the count
        // stays at 3.
        banner.destory();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        assertEquals(3, calls.names.size());
    }

    @Test
    public void fallsBackToTheChannelTwoItem() {
        // With both tt and qq failing, the chain lands on the slot's third item, whose channel is
        // 2.
        com.bytedance.sdk.openadsdk.StandIn.failLoads = true;
        com.qq.e.StandIn.failLoads = true;
        NXBannerAD banner = showBanner();
        assertEquals(2, banner.getChannel());
        assertEquals(Arrays.asList("onLoadSuccess", "onAdShow"), calls.names);
    }

    @Test
    public void aSlotWithNoUsableChannelBuildsNoAd() throws Exception {
        // The slot's single item is on channel 3, which gives this banner nothing to build, so
        // show creates no ad and getType stays at -1.
        Calls.config("mSites").put("18100", new JSONObject("{place: '8', enabled: true, items: [{id: 1, channel: 3}]}"));
        NXBannerAD banner = new NXBannerAD(activity, "18100", 30000, "banner_1");
        banner.show(container);
        assertEquals(-1, banner.getType());
    }

    @Test
    public void theQqBannerShowsAgainAfterAFailedLoad() {
        // BannerAd is used directly: the first show, with qq failing, gives onError 5004. Once the
        // flag is cleared, a second show on the same object loads and shows, so a failed load
        // leaves the banner able to show again.
        com.qq.e.StandIn.failLoads = true;
        BannerAd banner = new BannerAd(activity, 30000, "qq_banner_1");
        banner.setListener(calls.listener(NXADListener.class));
        banner.show(container);
        shadowOf(Looper.getMainLooper()).idle();
        com.qq.e.StandIn.failLoads = false;
        banner.show(container);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("onError 5004", "onLoadSuccess", "onAdShow"), calls.names);
        assertEquals("GDT qq_banner_1", text(container));
    }
}
