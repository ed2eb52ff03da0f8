package com.nx.sdk.coinad.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.nx.sdk.coinad.listener.NXRewardADListener;
import com.zendeto.best.player.game.manager.Sid;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        assertEquals(Arrays.asList("onLoadSuccess", "onAdShow", "onVideoComplele", "onReward", "onAdClosed"), calls.names);
        assertFalse(ad.cached());
    }
}
