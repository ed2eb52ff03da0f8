/*
 * Tests for the interstitial slot, which fills from InteractionAdPool. One test fills, waits for
 * isReady, shows and checks the callback order. The other removes channel 0's adIds and expects a
 * show with no fill to report only error 1005. InteractionAdPool.instance is set to null before
 * and after that test, so a pool built earlier is not reused under the changed config and the one
 * built here does not reach later tests.
 */
package com.nx.sdk.coinad.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.nx.sdk.coinad.listener.NXADListener;
import com.zendeto.best.player.game.manager.Sid;

import java.util.Arrays;

import app.ads.express.InteractionAdPool;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NXInterstitialADTest {

    @Test
    public void takesFromThePoolAndShows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Calls calls = new Calls();
        NXInterstitialAD ad = new NXInterstitialAD(activity, Sid.SID_INTERSTITIAL, "game");
        ad.setAdListener(calls.listener(NXADListener.class));
        ad.fill();
        shadowOf(Looper.getMainLooper()).idle();
        // isReady is checked only after the looper has run, because the fill finishes there.
        assertTrue(ad.isReady());

        ad.show(activity);
        shadowOf(Looper.getMainLooper()).idle();
        // The order is load success, show, then close, and close follows without any further call
        // from the test.
        assertEquals(Arrays.asList("onLoadSuccess", "onAdShow", "onAdClosed"), calls.names);
    }

    @Test
    public void withoutAConfiguredIdTheCallerHears1005OnShow() throws Exception {
        JSONObject tt = Calls.config("mChannels").getJSONObject("0");
        JSONObject adIds = (JSONObject) tt.remove("adIds");
        InteractionAdPool.instance = null;
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            Calls calls = new Calls();
            NXInterstitialAD ad = new NXInterstitialAD(activity, Sid.SID_INTERSTITIAL, "game");
            ad.setAdListener(calls.listener(NXADListener.class));
            // show is called without fill, and no looper idle follows, so the 1005 error has to
            // reach the listener during the call itself.
            ad.show(activity);
            assertEquals(Arrays.asList("onError 1005"), calls.names);
        } finally {
            tt.put("adIds", adIds);
            InteractionAdPool.instance = null;
        }
    }
}
