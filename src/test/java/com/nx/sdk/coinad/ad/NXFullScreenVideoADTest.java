/*
 * Tests for the full-screen video slot and for FullScreenVideoAdapter used on its own. fill starts
 * a load, cached() reports whether a loaded ad is waiting, and show plays that ad and uses it up.
 * The tests cover a show that arrives before the load ends, the pairwise preload model 2 with a
 * disabled channel, and forced failures after destory. The @After method restores preloadModel 0,
 * the enabled flag of channel 1 and the failLoads switch, since some tests change them in the
 * shared config.
 */
package com.nx.sdk.coinad.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.nx.sdk.coinad.listener.NXVideoADListener;
import com.zendeto.best.player.game.manager.Sid;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ads.express.FullScreenVideoAdapter;

@RunWith(RobolectricTestRunner.class)
public class NXFullScreenVideoADTest {

    @Test
    public void fillsAndPlays() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Calls calls = new Calls();
        NXFullScreenVideoAD ad = new NXFullScreenVideoAD(activity, Sid.SID_FULLSCREEN, "game");
        ad.setAdListener(calls.listener(NXVideoADListener.class));
        ad.fill();
        shadowOf(Looper.getMainLooper()).idle();
        // cached() turns true only after the looper has run the load.
        assertTrue(ad.cached());

        ad.show(activity);
        shadowOf(Looper.getMainLooper()).idle();
        // The recorded order is load, show, completion, then close.
        assertEquals(Arrays.asList("onLoadSuccess", "onAdShow", "onVideoComplele", "onAdClosed"), calls.names);
        // A played ad is used up, so nothing stays cached after the show.
        assertFalse(ad.cached());
    }

    @Test
    public void aShowBeforeTheLoadPlaysOnceAndAPlayedAdIsUsedUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Calls calls = new Calls();
        NXFullScreenVideoAD ad = new NXFullScreenVideoAD(activity, Sid.SID_FULLSCREEN, "game");
        ad.setAdListener(calls.listener(NXVideoADListener.class));
        ad.fill();
        // show is called before the looper has run the load, so the ad must play once the load
        // ends and must play only once.
        ad.show(activity);
        shadowOf(Looper.getMainLooper()).idle();
        // The recorded names are passed as the failure message, so a wrong count shows the whole
        // callback list.
        assertEquals(calls.names.toString(), 1, Collections.frequency(calls.names, "onAdShow"));

        // the adapter alone: a load made to preload the next ad waits for its show, and the played ad is not played again
        Calls adapterCalls = new Calls();
        FullScreenVideoAdapter adapter = new FullScreenVideoAdapter(activity, "tt_fullvideo_1");
        adapter.setListener(adapterCalls.listener(NXVideoADListener.class));
        // The adapter is shown before any load, so its first load answers this waiting show.
        adapter.show(activity);
        adapter.loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        // The second load only preloads the next ad; with no show waiting it must not play, which
        // keeps onAdShow at one.
        adapter.loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(adapterCalls.names.toString(), 1, Collections.frequency(adapterCalls.names, "onAdShow"));
        adapter.show(activity);
        // Two shows follow the preload, but only the preloaded ad plays, because the ad that
        // already played is not played again; the total becomes two, not three.
        adapter.show(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(adapterCalls.names.toString(), 2, Collections.frequency(adapterCalls.names, "onAdShow"));
    }

    @After
    public void serialAndLoading() throws Exception {
        Calls.config("mSites").getJSONObject(Sid.SID_FULLSCREEN).put("preloadModel", 0);
        Calls.config("mChannels").getJSONObject("1").put("enabled", true);
        Calls.failLoads(false);
    }

    @Test
    public void pairwiseModelSkipsADisabledChannel() throws Exception {
        // Model 2 loads in pairs; channel 1 is turned off before the slot is filled.
        Calls.config("mSites").getJSONObject(Sid.SID_FULLSCREEN).put("preloadModel", 2);
        Calls.config("mChannels").getJSONObject("1").put("enabled", false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NXFullScreenVideoAD ad = new NXFullScreenVideoAD(activity, Sid.SID_FULLSCREEN, "game");
        ad.fill();
        shadowOf(Looper.getMainLooper()).idle();
        // Every entry the pairwise load started must come from a channel other than 1.
        for (NXFullScreenVideoAD.PreloadAd entry : ad.mPreloadAdList) {
            assertTrue("channel " + entry.AD.getAdSource(), entry.AD.getAdSource() != 1);
        }
    }

    @Test
    public void pairwiseFailuresAfterDestroyDoNotCrash() throws Exception {
        Calls.config("mSites").getJSONObject(Sid.SID_FULLSCREEN).put("preloadModel", 2);
        Calls.failLoads(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NXFullScreenVideoAD ad = new NXFullScreenVideoAD(activity, Sid.SID_FULLSCREEN, "game");
        ad.fill();
        // destory runs before the looper delivers the forced failures, so the failure callbacks
        // reach a destroyed ad; the test passes if they cause no exception and getType stays -1.
        ad.destory();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-1, ad.getType());
    }
}
