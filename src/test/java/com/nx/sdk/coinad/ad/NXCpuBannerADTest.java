/*
 * Drives NXCpuBannerAD in a container inside a vertical page: a fill then show of the tt cpu
 * banner at 185 dp, falling back to the qq one when tt loads fail, and passing over a channel that
 * has no cpu banner ids in the config. fill() builds and fills the banner, then idles so the load
 * callbacks have run before each test looks.
 */
package com.nx.sdk.coinad.ad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.util.ScreenUtil;

import java.util.Arrays;

import org.json.JSONArray;

import com.nx.sdk.coinad.listener.NXADListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** NXCpuBannerAD on the banner slot's chain: a tt cpu banner (getCpuAdList(109)), then a qq one (119). */
@RunWith(RobolectricTestRunner.class)
public class NXCpuBannerADTest {
    private Activity activity;
    private FrameLayout container;
    private final Calls calls = new Calls();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout page = new LinearLayout(activity);
        container = new FrameLayout(activity);
        // The container is match_parent wide (-1) and wrap_content high (-2); the ad later sets
        // the container's height itself.
        page.addView(container, new LinearLayout.LayoutParams(-1, -2));
        activity.setContentView(page);
    }

    @After
    public void tearDown() throws Exception {
        com.bytedance.sdk.openadsdk.StandIn.failLoads = false;
        // Puts back the tt channel's cpu banner id list, which one test removes from the shared
        // config.
        Calls.config("mCpu").put("109", new JSONArray().put("tt_cpu_banner_1"));
    }

    private NXCpuBannerAD fill() {
        NXCpuBannerAD banner = new NXCpuBannerAD(activity, "10000018", "news");
        banner.setAdListener(calls.listener(NXADListener.class));
        banner.fill(container);
        shadowOf(Looper.getMainLooper()).idle();
        return banner;
    }

    @Test
    public void fillThenShow() {
        NXCpuBannerAD banner = fill();
        banner.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(109, banner.getType());
        assertEquals(1, container.getChildCount());
        // The container's height is set to 185 dp, converted to pixels for this screen.
        assertEquals(ScreenUtil.dp2px(activity, 185), container.getLayoutParams().height);
        assertEquals(Arrays.asList("onLoadSuccess", "onAdShow"), calls.names);
    }

    @Test
    public void aFailedLoadShowsTheNextItemAndItsCloseIsAClose() {
        com.bytedance.sdk.openadsdk.StandIn.failLoads = true;
        NXCpuBannerAD banner = fill();
        // With tt failing, fill alone shows the qq banner (119): onAdShow follows onLoadSuccess
        // without any call to show().
        assertEquals(119, banner.getType());
        ((ViewGroup) container.getChildAt(0)).getChildAt(1).performClick();
        assertEquals(Arrays.asList("onLoadSuccess", "onAdShow", "onAdClosed"), calls.names);
    }

    @Test
    public void aChannelWithoutCpuBannerIdsIsPassedOver() throws Exception {
        // Without the 109 entry the tt channel has no ids, so the chain goes straight to qq (119)
        // and no error is heard.
        Calls.config("mCpu").remove("109");
        NXCpuBannerAD banner = fill();
        banner.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(119, banner.getType());
        assertEquals(Arrays.asList("onLoadSuccess", "onAdShow"), calls.names);
    }
}
