/*
 * Tests for the native interstitial slot under its preload models. Model 0 loads serially, model 1
 * loads in parallel and model 2 loads in pairs with a fallback governed by preloadTime. setModel
 * writes both values into the shared config, and the @After method sets them back to 0 and 8000.
 * showOnceLoaded runs the looper one task at a time and shows as soon as an ad is cached, so other
 * loads may still be pending when show runs. Every test counts onAdShow to check that only one ad
 * is shown.
 */
package com.nx.sdk.coinad.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import app.ad.InterstitialAd;
import app.ads.express.InteractionAdapter;
import app.api.InteractionAdApi;

import com.nx.sdk.coinad.listener.NXADDownloadListener;
import com.nx.sdk.coinad.listener.NXADListener;
import com.zendeto.best.player.game.manager.Sid;

import java.util.Arrays;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NXInterstitialNativeADTest {

    @Test
    public void fillsAndShows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Calls calls = new Calls();
        NXInterstitialNativeAD ad = new NXInterstitialNativeAD(activity, Sid.SID_INTERSTITIAL);
        ad.setAdListener(calls.listener(NXADListener.class));
        ad.fill(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ad.cached());

        ad.show(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("onLoadSuccess", "onAdShow", "onAdClosed"), calls.names);
        assertFalse(ad.cached());
    }

    /** Sets the slot's preload model and timeout in the loaded config, as a remote config change would. */
    private static void setModel(int model, long preloadTime) throws Exception {
        JSONObject site = Calls.config("mSites").getJSONObject(Sid.SID_INTERSTITIAL);
        // JSONObject.put returns the same object, so the two values can be chained onto the site
        // entry.
        site.put("preloadModel", model).put("preloadTime", preloadTime);
    }

    @After
    public void serial() throws Exception {
        setModel(0, 8000);
    }

    /** Runs the main looper's tasks one by one until an ad has loaded, then shows, then runs the rest. */
    private static Calls showOnceLoaded(NXInterstitialNativeAD ad, Activity activity) {
        Calls calls = new Calls();
        ad.setAdListener(calls.listener(NXADListener.class));
        ad.fill(activity);
        // If no ad is ever cached, this loop never ends, because the loop has no step limit.
        while (!ad.cached()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // The show comes before the rest of the queue has run, so late-finishing loads in models 1
        // and 2 run after an ad has already been shown.
        ad.show(activity);
        shadowOf(Looper.getMainLooper()).idle();
        return calls;
    }

    @Test
    public void parallelModeShowsOneAdAndHasNoSingleInstanceToRelease() throws Exception {
        // Model 1 starts its loads in parallel; a download listener is set too, so that path is
        // exercised as well.
        setModel(1, 8000);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NXInterstitialNativeAD ad = new NXInterstitialNativeAD(activity, Sid.SID_INTERSTITIAL);
        ad.setDownloadListener(new Calls().listener(NXADDownloadListener.class));
        Calls calls = showOnceLoaded(ad, activity);
        assertEquals(calls.names.toString(), 1, Collections.frequency(calls.names, "onAdShow"));
        assertFalse(ad.cached());
        // destory is called last and must not throw, even though parallel mode keeps no single ad
        // instance to release.
        ad.destory();
    }

    @Test
    public void pairwiseFallbackDoesNotShowAfterAnAdShownPastTheTimeout() throws Exception {
        // preloadTime 0 means the timeout has already passed when the first ad shows, so the
        // pairwise fallback must not show a second one.
        setModel(2, 0);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NXInterstitialNativeAD ad = new NXInterstitialNativeAD(activity, Sid.SID_INTERSTITIAL);
        Calls calls = showOnceLoaded(ad, activity);
        assertEquals(calls.names.toString(), 1, Collections.frequency(calls.names, "onAdShow"));
    }

    @Test
    public void aLaterLoadOfTheSameAdWaitsForItsOwnShow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // InterstitialAd and InteractionAdapter both go through the same steps through
        // InteractionAdApi.
        for (InteractionAdApi ad : new InteractionAdApi[]{new InterstitialAd(activity, "qq_interaction_1"),
                new InteractionAdapter(activity, "tt_interaction_1")}) {
            Calls calls = new Calls();
            ad.setListener(calls.listener(NXADListener.class));
            ad.load(activity);
            shadowOf(Looper.getMainLooper()).idle();
            ad.show(activity);
            // A second load right after show must wait for its own show, so onAdShow stays at one
            // after the looper runs.
            ad.load(activity);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(calls.names.toString(), 1, Collections.frequency(calls.names, "onAdShow"));
        }
    }
}
