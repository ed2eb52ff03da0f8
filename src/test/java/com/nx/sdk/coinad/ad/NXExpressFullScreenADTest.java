package com.nx.sdk.coinad.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.nx.sdk.coinad.listener.NXADDownloadListener;
import com.nx.sdk.coinad.listener.NXADListener;
import com.zendeto.best.player.game.manager.Sid;

import java.util.Arrays;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ads.express.FeedAdLoadListener;
import app.ads.express.TTFeedAdCache;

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
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("onLoadSuccess"), calls.names);

        ad.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("onLoadSuccess", "onAdShow"), calls.names);
    }

    /** A feed request answered with an empty list ends the load as a failure, so the feed cache asks again. */
    @Test
    public void anEmptyFeedAnswerEndsTheLoad() {
        TTFeedAdCache cache = TTFeedAdCache.getInstance(RuntimeEnvironment.getApplication());
        cache.loading = true;
        int failures = cache.failCount;
        new FeedAdLoadListener(cache).onFeedAdLoad(Collections.<TTFeedAd>emptyList());
        assertFalse(cache.loading);
        assertEquals(failures + 1, cache.failCount);
    }

    @Test
    public void aFirstItemOnAnUnknownChannelLeavesNoController() throws Exception {
        Calls.config("mSites").put("19016", new JSONObject("{place: '1', enabled: true, items: [{id: 1, channel: 7}]}"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NXExpressFullScreenAD ad = new NXExpressFullScreenAD(activity, "19016", 360, "game");
        ad.setDownloadListener(new Calls().listener(NXADDownloadListener.class));
        ad.fill(new FrameLayout(activity));
        assertEquals(-1, ad.getType());
    }
}
