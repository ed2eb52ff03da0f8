/*
 * Checks the loading chain that NXRewardAD walks through a slot's configured items: falling past a
 * failing item, taking a channel's configured id when an item has none, trying a remotely disabled
 * channel in the pairwise preload mode, refusing a slot of another place type, and sending load
 * events to both trackers. The tests change ADManager's loaded config in place through
 * Calls.config and make loads fail through static flags, so each test puts back what it changed in
 * a finally block or in the @After method; otherwise later tests in the same process would see it.
 */
package com.nx.sdk.coinad.ad;

import static com.nx.sdk.coinad.ad.Calls.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bytedance.sdk.openadsdk.StandIn;
import com.nx.sdk.coinad.listener.NXADListener;
import com.nx.sdk.coinad.listener.NXRewardADListener;
import com.nx.sdk.coinad.listener.NXVideoADListener;
import com.zendeto.best.player.game.manager.Sid;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ads.express.FullScreenVideoAdapter;
import app.ads.express.InteractionAdapter;
import app.ads.express.RewardVideoAdapter;
import app.util.AdLog;

/** The chain rules the reward, full-screen and interstitial ads share, checked once through NXRewardAD. */
@RunWith(RobolectricTestRunner.class)
public class NXAdChainTest {

    /**
     * Only the tt and qq flags are reset, because these are the only two flags the tests here set.
     */
    @After
    public void resetStandIn() {
        StandIn.failLoads = false;
        com.qq.e.StandIn.failLoads = false;
    }

    @Test
    public void failedFirstItemFallsToTheNextItem() {
        // With tt loads failing, the first item fails and the chain moves on; the single
        // onLoadSuccess shows the listener hears nothing of the failed item, and type 16 is what
        // the item that did load reports.
        StandIn.failLoads = true;
        Calls calls = new Calls();
        NXRewardAD ad = new NXRewardAD(RuntimeEnvironment.getApplication(), Sid.SID_REWARD, "user1");
        ad.setAdListener(calls.listener(NXRewardADListener.class));
        ad.fill();
        // fill only starts the work; idling the main looper runs the loads and their callbacks
        // before the asserts look.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("onLoadSuccess"), calls.names);
        assertEquals(16, ad.getType());
        assertTrue(ad.cached());
    }

    @Test
    public void ksItemWithoutAnIdTakesTheConfiguredOneAndADisabledKsIsPassedOver() throws Exception {
        StandIn.failLoads = true;
        com.qq.e.StandIn.failLoads = true;
        // tt and qq both fail, and the third item (index 2) gets an empty adId, so the only load
        // that can succeed is the ks one, and it has to take its id 3036001 from the channel
        // config.
        JSONObject site = Calls.config("mSites").getJSONObject(Sid.SID_REWARD);
        JSONObject ks = Calls.config("mChannels").getJSONObject("3");
        site.getJSONArray("items").getJSONObject(2).put("adId", "");
        try {
            NXRewardAD ad = new NXRewardAD(RuntimeEnvironment.getApplication(), Sid.SID_REWARD, "user1");
            ad.fill();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(ad.cached());
            assertEquals("3036001", ad.mRewardAD.getCodeId());

            // the pairwise chain loads a disabled ks item too: it answers 1003 and the du item loads
            ks.put("enabled", false);
            // preloadModel 2 is the pairwise mode the comment above speaks of; AdLog.enabled is
            // set so the error line under the CoinADSDK tag can be checked below.
            site.put("preloadModel", 2);
            AdLog.enabled = true;
            ad = new NXRewardAD(RuntimeEnvironment.getApplication(), Sid.SID_REWARD, "user1");
            ad.fill();
            shadowOf(Looper.getMainLooper()).idle();
            List<Integer> ready = new ArrayList<>();
            // Only preloaded entries marked canShow count; with tt and qq still failing and ks
            // disabled, the du item (type 26) should be the only one ready.
            for (NXRewardAD.PreloadAd preloadAd : ad.mPreloadAdList) {
                if (preloadAd.canShow) ready.add(preloadAd.AD.getAdType());
            }
            assertEquals(Arrays.asList(26), ready);
            // The logged error line carries the ks item's id and the slot id, which shows the
            // disabled ks item was still tried.
            assertTrue(logged("CoinADSDK", "ADID:3036001    sid:" + Sid.SID_REWARD + "    errormsg:该广告商的广告已经被远程禁用"));
        } finally {
            // Puts back the exact values, since these JSON objects belong to ADManager and outlive
            // this test.
            site.getJSONArray("items").getJSONObject(2).put("adId", "3036001");
            ks.put("enabled", true);
            site.put("preloadModel", 0);
        }
    }

    @Test
    public void slotOfAnotherPlaceTypeGives2100() {
        Calls calls = new Calls();
        // A fullscreen slot built as a reward ad stops at once with onError 2100 and no load
        // callback.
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
        // Polls every 20 ms, for up to 20 seconds, until both trackers have logged
        // nx_ad_load_suss; only then are the earlier nx_ad_load lines and the item's aid checked.
        long end = System.currentTimeMillis() + 20000;
        while (!(logged("EventTracker", "nx_ad_load_suss") && logged("Umeng", "nx_ad_load_suss"))
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(logged("EventTracker", "nx_ad_load ") && logged("EventTracker", "ad_aid=tt_reward_1"));
        assertTrue(logged("Umeng", "onEventObject nx_ad_load ") && logged("Umeng", "nx_ad_load_suss"));
        assertTrue(logged("EventTracker", "nx_ad_load_suss"));
    }

    @Test
    public void ttAdaptersWithoutAnIdGivenOrConfiguredReport1005() throws Exception {
        JSONObject tt = Calls.config("mChannels").getJSONObject("0");
        // With adIds removed, the tt channel has no configured id, and each adapter is also given
        // an empty id, so none of them has an id to load with.
        JSONObject adIds = (JSONObject) tt.remove("adIds");
        try {
            Calls calls = new Calls();
            RewardVideoAdapter reward = new RewardVideoAdapter(RuntimeEnvironment.getApplication(), "user1", "");
            reward.setRewardListener(calls.listener(NXRewardADListener.class));
            reward.load();
            FullScreenVideoAdapter fullScreen = new FullScreenVideoAdapter(RuntimeEnvironment.getApplication(), "");
            fullScreen.setListener(calls.listener(NXVideoADListener.class));
            fullScreen.loadAd();
            InteractionAdapter interaction = new InteractionAdapter(RuntimeEnvironment.getApplication(), "");
            interaction.setListener(calls.listener(NXADListener.class));
            interaction.load(RuntimeEnvironment.getApplication());
            shadowOf(Looper.getMainLooper()).idle();
            // The reward adapter reports onError 1005 and then onLoadFail, while the full-screen
            // and interaction adapters report only onError 1005, in the order they were loaded.
            assertEquals(Arrays.asList("onError 1005", "onLoadFail", "onError 1005", "onError 1005"), calls.names);
        } finally {
            tt.put("adIds", adIds);
        }
    }
}
