/*
 * Robolectric tests for the express full-screen ad and the native renderer, video, reward, splash
 * and cache classes it draws on, all run against the config tables that Calls.config returns. Each
 * test builds its own set-up Activity and hands listeners made by Calls to the ad objects. The
 * callbacks they receive are recorded as names in call order and compared with whole expected
 * lists. Draining the main looper between steps lets queued loads and callbacks finish before the
 * check. A test that removes a config key puts it back in a finally block, so later tests see the
 * table unchanged.
 */
package com.nx.sdk.coinad.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import app.ad.NativeAdCache;
import app.ad.nativerender.ChannelThreeRewardAd;
import app.ad.nativerender.FullScreenVideoController;
import app.ad.nativerender.NativeAdRenderer;
import app.ad.sdk.core.nativerender.NativeSplashLoader;

import com.nx.sdk.coinad.listener.NXADDownloadListener;
import com.nx.sdk.coinad.listener.NXADListener;
import com.nx.sdk.coinad.listener.NXRewardADListener;
import com.nx.sdk.coinad.listener.NXSplashADListener;
import com.nx.sdk.coinad.listener.NXVideoADListener;
import com.zendeto.best.player.game.manager.Sid;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Arrays;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NXExpressFullScreenADTest {

    @Test
    public void fillsIntoTheContainerAndShows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        Calls calls = new Calls();
        NXExpressFullScreenAD ad = new NXExpressFullScreenAD(activity, Sid.SID_EXPRESS, 360, "game");
        ad.setAdListener(calls.listener(NXADListener.class));
        ad.fill(container);
        // Loading happens through the main looper, so only onLoadSuccess is expected after
        // draining it and nothing from show yet.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("onLoadSuccess"), calls.names);

        ad.show();
        shadowOf(Looper.getMainLooper()).idle();
        // show appends onAdShow after the earlier onLoadSuccess, giving a list of exactly two
        // names.
        assertEquals(Arrays.asList("onLoadSuccess", "onAdShow"), calls.names);
    }

    @Test
    public void aFirstItemOnAnUnknownChannelLeavesNoController() throws Exception {
        // Slot 19016 gets a single item on channel 7, which the test name treats as a channel with
        // no known loader; org.json accepts the unquoted keys and single-quoted strings.
        Calls.config("mSites").put("19016", new JSONObject("{place: '1', enabled: true, items: [{id: 1, channel: 7}]}"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NXExpressFullScreenAD ad = new NXExpressFullScreenAD(activity, "19016", 360, "game");
        ad.setDownloadListener(new Calls().listener(NXADDownloadListener.class));
        ad.fill(new FrameLayout(activity));
        // No looper idle is needed: with no controller for the first item, fill must return
        // without throwing and leave getType at -1.
        assertEquals(-1, ad.getType());
    }

    @Test
    public void theQqCacheRefillsAfterAnEmptyAnswerAndLoadsOneBatch() {
        NativeAdCache cache = new NativeAdCache(RuntimeEnvironment.getApplication());
        cache.adsPerLoad = 0; // the network answers the first request with no ads
        // With adsPerLoad at 0, this idle lets the first request finish with an empty answer
        // before the batch size is raised.
        shadowOf(Looper.getMainLooper()).idle();
        cache.adsPerLoad = 3;
        // The cache is still empty after the empty answer, so pollAd returns null here.
        assertNull(cache.pollAd());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Ten seconds of looper time let the refill run, and the count of 3 shows that exactly one
        // batch of adsPerLoad ads was loaded.
        assertEquals(3, cache.cacheSize());
    }

    @Test
    public void ksAdsWithoutAConfiguredIdAnswer1005() throws Exception {
        JSONObject ks = Calls.config("mChannels").getJSONObject("3");
        // remove returns the old adIds object, which the finally block puts back.
        JSONObject adIds = (JSONObject) ks.remove("adIds");
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            Calls calls = new Calls();
            // The renderer, video controller, reward ad and splash loader each run with the
            // channel left without an id, and three of them are given an empty id as well.
            NativeAdRenderer renderer = new NativeAdRenderer(activity, 360, true);
            renderer.setAdListener(calls.listener(NXADListener.class));
            renderer.loadAd(new FrameLayout(activity), false);
            FullScreenVideoController video = new FullScreenVideoController(activity, "");
            video.setListener(calls.listener(NXVideoADListener.class));
            video.loadAd();
            ChannelThreeRewardAd reward = new ChannelThreeRewardAd(activity, "");
            reward.setRewardListener(calls.listener(NXRewardADListener.class));
            reward.load();
            NativeSplashLoader splash = new NativeSplashLoader(activity, 360, 640, "");
            splash.setListener(calls.listener(NXSplashADListener.class));
            splash.showSplash(new FrameLayout(activity));
            // Five names in order: the renderer's onLoadFail first, then four onError entries that
            // all carry code 1005.
            assertEquals(Arrays.asList("onLoadFail", "onError 1005", "onError 1005", "onError 1005", "onError 1005"),
                    calls.names);
        } finally {
            ks.put("adIds", adIds);
        }
    }

    @Test
    public void aCachedKsAdShownFromItsLoadSuccessIsAddedOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Filling the shared native ad cache first lets the renderer's load be answered from a
        // cached ad.
        app.ad.nativerender.NativeAdCache.getInstance(activity).loadAds();
        shadowOf(Looper.getMainLooper()).idle();
        final NativeAdRenderer renderer = new NativeAdRenderer(activity, 360);
        // The proxy listener calls showAd from inside onLoadSuccess and returns null for every
        // method, so the load callback itself shows the ad.
        renderer.setAdListener((NXADListener) Proxy.newProxyInstance(NXADListener.class.getClassLoader(),
                new Class<?>[]{NXADListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onLoadSuccess")) renderer.showAd();
                    return null;
                }));
        FrameLayout container = new FrameLayout(activity);
        renderer.loadAd(container, false);
        // One child means the ad view was added once, even though the show ran inside the load
        // callback.
        assertEquals(1, container.getChildCount());
    }
}
