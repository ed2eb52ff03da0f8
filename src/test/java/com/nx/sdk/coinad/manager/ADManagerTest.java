/*
 * Checks ADManager's reading of the slot config. For the reward slot, the chain of ad items runs
 * in order and ends at the end item, whose id and channel are both -1. getLastAdItem gives the
 * last item of the chain. Unknown slots give the end item and fail the place and enabled checks,
 * and each known slot matches its place type.
 */
package com.nx.sdk.coinad.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zendeto.best.player.game.manager.Sid;

import core.ads.engine.impl.model.AdItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ADManagerTest {

    /**
     * The end item is recognized by id -1 and channel -1, whatever its other fields hold.
     */
    private static void assertEnd(AdItem item) {
        assertEquals(-1, item.id);
        assertEquals(-1, item.channel);
    }

    @Test
    public void chainRunsInOrderToTheFallbackThenEnds() {
        ADManager m = ADManager.getInstance(RuntimeEnvironment.getApplication());
        AdItem item = m.getFirstAdItem(Sid.SID_REWARD);
        assertEquals("tt_reward_1", item.adId);
        StringBuilder channels = new StringBuilder();
        AdItem last = item;
        // The chain is walked by id, keeping the last real item so it can be compared with the
        // fallback.
        while (item.id != -1) {
            channels.append(item.channel);
            last = item;
            item = m.getNextADItemById(item.id, Sid.SID_REWARD);
        }
        assertEnd(item);
        // The reward chain runs over channels 0, 1, 3, 2 and 0, five items in all.
        assertEquals("01320", channels.toString());
        AdItem fallback = m.getLastAdItem(Sid.SID_REWARD);
        // The fallback is the chain's last item, the second tt reward id.
        assertEquals(last.id, fallback.id);
        assertEquals("tt_reward_2", fallback.adId);
        // Asking for the item after id -1 gives the end item again.
        assertEnd(m.getNextADItemById(-1, Sid.SID_REWARD));
    }

    @Test
    public void unknownSlotGivesTheEndItemAndFailsItsChecks() {
        ADManager m = ADManager.getInstance(RuntimeEnvironment.getApplication());
        assertEnd(m.getFirstAdItem("123"));
        assertEnd(m.getLastAdItem("123"));
        assertFalse(m.checkPlace("123", "6"));
        assertFalse(m.isSitesEnabled("123"));
        // isChannelEnabled returns true for -1 and for channel 7, neither of which has a channel
        // entry in this config.
        assertTrue(m.isChannelEnabled(-1));
        assertTrue(m.isChannelEnabled(7));
    }

    @Test
    public void everySidHasItsPlaceType() {
        ADManager m = ADManager.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(m.checkPlace(Sid.SID_EXPRESS, "1"));
        assertTrue(m.checkPlace(Sid.SID_INTERSTITIAL, "4"));
        assertTrue(m.checkPlace(Sid.SID_FULLSCREEN, "5"));
        assertTrue(m.checkPlace(Sid.SID_REWARD, "6"));
        assertTrue(m.checkPlace(Sid.SID_SPLASH, "7"));
        assertTrue(m.checkPlace(Sid.SID_BANNER, "8"));
        assertFalse(m.checkPlace(Sid.SID_REWARD, "5"));
        // Channel 0 with the value 4 yields a non-empty ad id.
        assertFalse(m.getAdID(0, 4).isEmpty());
    }
}
