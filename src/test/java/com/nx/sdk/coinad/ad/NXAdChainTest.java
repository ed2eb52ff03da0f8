package com.nx.sdk.coinad.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bytedance.sdk.openadsdk.StandIn;
import com.nx.sdk.coinad.listener.NXRewardADListener;
import com.zendeto.best.player.game.manager.Sid;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The chain rules the reward, full-screen and interstitial ads share, checked once through NXRewardAD. */
@RunWith(RobolectricTestRunner.class)
public class NXAdChainTest {

    @After
    public void resetStandIn() {
        StandIn.failLoads = false;
    }

    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) return true;
        }
        return false;
    }

    @Test
    public void failedFirstItemFallsToTheNextItem() {
        StandIn.failLoads = true;
        Calls calls = new Calls();
        NXRewardAD ad = new NXRewardAD(RuntimeEnvironment.getApplication(), Sid.SID_REWARD, "user1");
        ad.setAdListener(calls.listener(NXRewardADListener.class));
        ad.fill();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("onLoadSuccess"), calls.names);
        assertEquals(16, ad.getType());
        assertTrue(ad.cached());
    }

    @Test
    public void slotOfAnotherPlaceTypeGives2100() {
        Calls calls = new Calls();
        NXRewardAD ad = new NXRewardAD(RuntimeEnvironment.getApplication(), Sid.SID_FULLSCREEN, "user1");
        ad.setAdListener(calls.listener(NXRewardADListener.class));
        ad.fill();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("onError 2100"), calls.names);
    }

    @Test
    public void loadEventsReachEventTrackerAndUmeng() throws InterruptedException {
        NXRewardAD ad = new NXRewardAD(RuntimeEnvironment.getApplication(), Sid.SID_REWARD, "user1");
        ad.fill();
        shadowOf(Looper.getMainLooper()).idle();
        long end = System.currentTimeMillis() + 5000;
        while (!(logged("EventTracker", "nx_ad_load_suss") && logged("Umeng", "nx_ad_load_suss"))
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(logged("EventTracker", "nx_ad_load ") && logged("EventTracker", "ad_aid=tt_reward_1"));
        assertTrue(logged("Umeng", "onEventObject nx_ad_load ") && logged("Umeng", "nx_ad_load_suss"));
        assertTrue(logged("EventTracker", "nx_ad_load_suss"));
    }
}
