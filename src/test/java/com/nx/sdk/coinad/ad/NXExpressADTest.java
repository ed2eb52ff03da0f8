/*
 * Drives NXExpressAD on slot 10000013. It covers a serial fill, show and destory, an ad built on
 * the application context, the parallel mode (preloadModel 1) with a download listener, a single
 * error when every parallel load fails, and TTFeedAdCache refilling after an empty answer. The
 * tests switch the slot's preloadModel and the failing of loads in shared state, and the @After
 * method puts both back.
 */
package com.nx.sdk.coinad.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import app.ads.express.FeedAdLoadListener;
import app.ads.express.TTFeedAdCache;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.nx.sdk.coinad.listener.NXADDownloadListener;
import com.nx.sdk.coinad.listener.NXADListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** NXExpressAD on slot 10000013 (serial) as DialogUtils uses it: fill, show, destory when the dialog goes. */
@RunWith(RobolectricTestRunner.class)
public class NXExpressADTest {
    private final Calls calls = new Calls();
    private FrameLayout container;

    /** The dialog's express ad, built once its container is up. */
    private NXExpressAD express() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        NXExpressAD express = new NXExpressAD(activity, "10000013", 326, "showDialog");
        express.setAdListener(calls.listener(NXADListener.class));
        return express;
    }

    @Test
    public void fillShowAndDestory() {
        NXExpressAD express = express();
        express.fill(container);
        shadowOf(Looper.getMainLooper()).idle();
        // fill loads and caches but shows nothing; show() alone adds the ad view and fires
        // onAdShow at once, since no idle runs between the two.
        assertEquals(Arrays.asList("onLoadSuccess"), calls.names);
        assertTrue(express.cached());

        express.show();
        assertEquals(Arrays.asList("onLoadSuccess", "onAdShow"), calls.names);
        assertEquals(1, container.getChildCount());

        // destory takes the ad view out of the container.
        express.destory();
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void anAdBuiltOnTheApplicationContextShows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        // The container is never set as the activity's content, yet an ad built on the application
        // context must still fill and show.
        NXExpressAD express = new NXExpressAD(RuntimeEnvironment.getApplication(), "10000013", 326, "scenes");
        express.setAdListener(calls.listener(NXADListener.class));
        express.fill(container);
        shadowOf(Looper.getMainLooper()).idle();
        express.show();
        assertEquals(Arrays.asList("onLoadSuccess", "onAdShow"), calls.names);
        assertEquals(1, container.getChildCount());
    }

    @After
    public void serialAndLoading() throws Exception {
        // Restores serial mode and lets loads answer again, since both settings are shared by
        // every test.
        Calls.config("mSites").getJSONObject("10000013").put("preloadModel", 0);
        Calls.failLoads(false);
    }

    @Test
    public void parallelModeTakesADownloadListenerAndShowsOneAd() throws Exception {
        Calls.config("mSites").getJSONObject("10000013").put("preloadModel", 1);
        NXExpressAD express = express();
        express.setDownloadListener(calls.listener(NXADDownloadListener.class));

        // show() comes once the first item has loaded; the others load after it
        express.fill(container);
        // Runs main-looper tasks one at a time, at most 100, until the first onLoadSuccess, so
        // show() is called while the other items are still loading.
        for (int i = 0; i < 100 && !calls.names.contains("onLoadSuccess"); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        express.show();
        shadowOf(Looper.getMainLooper()).idle();
        // More than one item loads, yet only one ad is shown.
        assertTrue(calls.names.toString(), Collections.frequency(calls.names, "onLoadSuccess") > 1);
        assertEquals(calls.names.toString(), 1, Collections.frequency(calls.names, "onAdShow"));
    }

    @Test
    public void parallelModeTellsTheCallerWhenEveryLoadFails() throws Exception {
        Calls.config("mSites").getJSONObject("10000013").put("preloadModel", 1);
        // Every channel fails, and show comes right after fill, before any load has answered.
        Calls.failLoads(true);
        NXExpressAD express = express();
        express.fill(container);
        express.show();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one onError reaches the caller, however many items failed.
        assertEquals(calls.names.toString(), 1, calls.names.stream().filter(n -> n.startsWith("onError")).count());
    }

    @Test
    public void theTtCacheRefillsAfterAnEmptyAnswerAndLoadsOneBatch() {
        TTFeedAdCache cache = new TTFeedAdCache(RuntimeEnvironment.getApplication());
        cache.loading = true; // a request in flight...
        new FeedAdLoadListener(cache).onFeedAdLoad(new ArrayList<TTFeedAd>()); // ...answered with no ads
        // One empty answer counts one failure and leaves the cache empty; 10 s later it holds 3
        // ads from a single refill batch.
        assertEquals(1, cache.failCount);
        assertNull(cache.takeAd());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(3, cache.getCacheSize());
    }
}
