package com.nx.sdk.coinad.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.ads.express.InteractionAdPool;
import app.ads.express.InteractionAdapter;
import app.ads.express.TTFeedAdCache;

import com.nx.sdk.coinad.CoinAD;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** CoinAD.fillCache, as WakeupReceiver calls it. */
@RunWith(RobolectricTestRunner.class)
public class CoinADFillCacheTest {

    /** The caches are process-wide: drop them so later tests start without ready ads. */
    @After
    public void dropCaches() {
        InteractionAdPool.instance = null;
        TTFeedAdCache.instance = null;
        app.ad.NativeAdCache.instance = null;
    }

    @Test
    public void fillsTheInterstitialPool() {
        CoinAD.getInstance().fillCache();
        shadowOf(Looper.getMainLooper()).idle();
        InteractionAdPool pool = InteractionAdPool.getInstance(RuntimeEnvironment.getApplication());
        assertEquals(2, pool.adPool.size());
        for (InteractionAdapter adapter : pool.adPool) {
            assertTrue(adapter.isRendered());
        }
    }
}
