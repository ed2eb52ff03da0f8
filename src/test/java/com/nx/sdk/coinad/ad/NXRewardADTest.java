/*
 * Tests for the reward ad slot: the full callback sequence of a fill and show, a show made before
 * the load ends, and preload models 1 and 2. setModel writes preloadModel into the shared config,
 * and the @After method restores model 0 and turns off forced load failures. A shown ad is used
 * up, so cached() turns false and a later show has to load again.
 */
package com.nx.sdk.coinad.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.nx.sdk.coinad.listener.NXADDownloadListener;
import com.nx.sdk.coinad.listener.NXRewardADListener;
import com.zendeto.best.player.game.manager.Sid;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NXRewardADTest {

    @Test
    public void fillsShowsAndRewards() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Calls calls = new Calls();
        NXRewardAD ad = new NXRewardAD(activity, Sid.SID_REWARD, "user1");
        ad.setAdListener(calls.listener(NXRewardADListener.class));
        ad.fill();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ad.cached());

        ad.show(activity);
        shadowOf(Looper.getMainLooper()).idle();
        // A reward is given only after the video completes, and close comes last.
        assertEquals(Arrays.asList("onLoadSuccess", "onAdShow", "onVideoComplele", "onReward", "onAdClosed"), calls.names);
        assertFalse(ad.cached());

        // the shown ad is used up: a second show loads a fresh one instead of playing it again
        ad.show(activity);
        shadowOf(Looper.getMainLooper()).idle();
        // The second show adds only onLoadSuccess: it starts a new load, and the used ad is not
        // shown again.
        assertEquals(Arrays.asList("onLoadSuccess", "onAdShow", "onVideoComplele", "onReward", "onAdClosed", "onLoadSuccess"), calls.names);
    }

    @Test
    public void showBeforeTheLoadEndsShowsOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Calls calls = new Calls();
        NXRewardAD ad = new NXRewardAD(activity, Sid.SID_REWARD, "user1");
        ad.setAdListener(calls.listener(NXRewardADListener.class));
        ad.fill();
        // show runs before the looper has finished fill's load, and the reward must still be given
        // exactly once.
        ad.show(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(calls.names.toString(), 1, Collections.frequency(calls.names, "onReward"));
    }

    /** Sets the reward slot's preload model in the loaded config, as a remote config change would. */
    private static void setModel(int model) throws Exception {
        Calls.config("mSites").getJSONObject(Sid.SID_REWARD).put("preloadModel", model);
    }

    @After
    public void serial() throws Exception {
        setModel(0);
        Calls.failLoads(false);
    }

    @Test
    public void parallelAndPairwiseModelsShowTheFirstLoadedAd() throws Exception {
        // Each model gets a new activity, recorder and ad, so the counts in one pass do not
        // include the other.
        for (int model : new int[] {1, 2}) {
            setModel(model);
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            Calls calls = new Calls();
            NXRewardAD ad = new NXRewardAD(activity, Sid.SID_REWARD, "user1");
            ad.setAdListener(calls.listener(NXRewardADListener.class));
            ad.fill();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("model " + model, ad.cached());

            ad.show(activity);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("model " + model + " " + calls.names, calls.names.containsAll(Arrays.asList("onAdShow", "onReward", "onAdClosed")));
            // Several ads may load in these models, but only the first one loaded is shown.
            assertEquals("one ad shown in model " + model, 1, Collections.frequency(calls.names, "onAdShow"));
        }
    }

    @Test
    public void parallelModelTellsTheCallerWhenEveryLoadFails() throws Exception {
        setModel(1);
        Calls.failLoads(true);
        Calls calls = new Calls();
        // The application context is used here, not an activity, since this test never shows an
        // ad.
        NXRewardAD ad = new NXRewardAD(RuntimeEnvironment.getApplication(), Sid.SID_REWARD, "user1");
        ad.setAdListener(calls.listener(NXRewardADListener.class));
        ad.setDownloadListener(calls.listener(NXADDownloadListener.class));
        ad.fill();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(calls.names.toString(), 1, calls.names.size());
        // When every parallel load fails, the caller hears exactly one callback, an onError; the
        // code itself is not checked.
        assertTrue(calls.names.toString(), calls.names.get(0).startsWith("onError "));
    }
}
