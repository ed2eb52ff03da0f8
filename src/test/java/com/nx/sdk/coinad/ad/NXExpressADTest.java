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

import app.ads.express.FeedAdLoadListener;
import app.ads.express.TTFeedAdCache;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.nx.sdk.coinad.listener.NXADListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** NXExpressAD on slot 10000013 (serial) as DialogUtils uses it: fill, show, destory when the dialog goes. */
@RunWith(RobolectricTestRunner.class)
public class NXExpressADTest {

    @Test
    public void fillShowAndDestory() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        Calls calls = new Calls();
        NXExpressAD express = new NXExpressAD(activity, "10000013", 326, "showDialog");
        express.setAdListener(calls.listener(NXADListener.class));

        express.fill(container);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("onLoadSuccess"), calls.names);
        assertTrue(express.cached());

        express.show();
        assertEquals(Arrays.asList("onLoadSuccess", "onAdShow"), calls.names);
        assertEquals(1, container.getChildCount());

        express.destory();
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void theTtCacheRefillsAfterAnEmptyAnswerAndLoadsOneBatch() {
        TTFeedAdCache cache = new TTFeedAdCache(RuntimeEnvironment.getApplication());
        cache.loading = true; // a request in flight...
        new FeedAdLoadListener(cache).onFeedAdLoad(new ArrayList<TTFeedAd>()); // ...answered with no ads
        assertNull(cache.takeAd());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(3, cache.getCacheSize());
    }
}
