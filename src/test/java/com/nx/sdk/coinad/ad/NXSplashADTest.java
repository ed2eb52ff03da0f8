/*
 * Tests for the splash ad on slot 10000016 and on slots that cannot be shown. Each test shows the
 * splash in a FrameLayout set as the activity's content and drains the looper. It then checks the
 * chosen channel, the container's children and the recorded callbacks. A failed load moves to the
 * next item in the chain inside the same container. onError reaches the caller only when the whole
 * chain fails, when the slot's place type is wrong or when the chain has no items.
 */
package com.nx.sdk.coinad.ad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;

import com.nx.sdk.coinad.listener.NXSplashADListener;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** NXSplashAD on slot 10000016 (tt, qq, ks, du, tt) as UnityPlayerActivity builds it: 3000 ms, 360x640. */
@RunWith(RobolectricTestRunner.class)
public class NXSplashADTest {
    private Activity activity;
    private FrameLayout container;
    /**
     * JUnit creates a new instance for each test, so every test starts with an empty recorder.
     */
    private final Calls calls = new Calls();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        // The container is set as the content view, so the splash views are attached to a window.
        activity.setContentView(container);
    }

    @After
    public void tearDown() {
        Calls.failLoads(false);
    }

    private NXSplashAD showSplash(String sid) {
        NXSplashAD splash = new NXSplashAD(activity, sid, new TextView(activity), 3000, 360, 640);
        splash.setADListener(calls.listener(NXSplashADListener.class));
        // show is given the container; the looper idle that follows lets the load and show
        // callbacks run before any assertion.
        splash.show(container);
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    @Test
    public void showsTheFirstItemAndItsSkip() {
        NXSplashAD splash = showSplash("10000016");
        // Channel 0 belongs to the first item of the chain.
        assertEquals(0, splash.getChannel());
        assertEquals(1, container.getChildCount());
        ((ViewGroup) container.getChildAt(0)).getChildAt(1).performClick();
        assertEquals(Arrays.asList("onSplashAdLoad", "onAdShow", "onAdSkip"), calls.names);
    }

    @Test
    public void aFailedLoadFallsBackToTheNextItemInTheSameContainer() {
        // failLoads on this StandIn class makes the channel 0 load fail, so the chain moves on to
        // channel 1.
        com.bytedance.sdk.openadsdk.StandIn.failLoads = true;
        NXSplashAD splash = showSplash("10000016");
        assertEquals(1, splash.getChannel());
        // The fallback ad goes into the same container, which still holds just one child.
        assertEquals(1, container.getChildCount());
        // Five seconds is longer than the 3000 ms given to the splash, so it closes by itself and
        // records onAdClose.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(Arrays.asList("onSplashAdLoad", "onAdShow", "onAdClose"), calls.names);
    }

    @Test
    public void theCallerHearsOnErrorOnlyWhenTheChainIsSpent() {
        Calls.failLoads(true);
        showSplash("10000016");
        // With every load failing, the earlier items report nothing; only one onError with code
        // 20001 arrives, after the last item.
        assertEquals(Arrays.asList("onError 20001"), calls.names);
    }

    @Test
    public void aSlotOfAnotherPlaceTypeIsRefusedWith2100() {
        showSplash("10000013");
        assertEquals(Arrays.asList("onError 2100"), calls.names);
        // Slot 10000013 belongs to another place type, so show refuses it with 2100 and adds
        // nothing.
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void aLoadedSplashShownAgainMovesToTheNewContainer() {
        NXSplashAD splash = showSplash("10000016");
        FrameLayout other = new FrameLayout(activity);
        // Showing an already loaded splash again moves its view out of the first container and
        // into the new one.
        splash.show(other);
        assertEquals(0, container.getChildCount());
        assertEquals(1, other.getChildCount());
    }

    @Test
    public void aChainWithNoUsableItemAnswersShowWith2000() throws Exception {
        // Slot 19029 has splash place type 7 but an empty item list, which show answers with 2000.
        Calls.config("mSites").put("19029", new JSONObject("{place: '7', enabled: true, items: []}"));
        NXSplashAD splash = showSplash("19029");
        assertEquals(Arrays.asList("onError 2000"), calls.names);
        splash.destory();
    }
}
