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

import com.nx.sdk.coinad.listener.NXADListener;
import com.zendeto.best.player.game.manager.Sid;

import java.util.Arrays;
import java.util.Collections;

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

    @Test
    public void aLaterLoadOfTheSameAdWaitsForItsOwnShow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        for (InteractionAdApi ad : new InteractionAdApi[]{new InterstitialAd(activity, "qq_interaction_1"),
                new InteractionAdapter(activity, "tt_interaction_1")}) {
            Calls calls = new Calls();
            ad.setListener(calls.listener(NXADListener.class));
            ad.load(activity);
            shadowOf(Looper.getMainLooper()).idle();
            ad.show(activity);
            ad.load(activity);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(calls.names.toString(), 1, Collections.frequency(calls.names, "onAdShow"));
        }
    }
}
