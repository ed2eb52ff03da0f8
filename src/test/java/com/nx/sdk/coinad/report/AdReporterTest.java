/*
 * Checks that one ad-show report for a comma-separated placement reaches both the EventTracker and
 * Umeng log tags, polling for up to 20 seconds because delivery is not immediate.
 */
package com.nx.sdk.coinad.report;

import static com.nx.sdk.coinad.ad.Calls.logged;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdReporterTest {

    @Test
    public void adShowReachesEventTrackerAndUmeng() throws InterruptedException {
        AdReporter.reportAdShow(RuntimeEnvironment.getApplication(), "home,feed", 3, 36);
        long end = System.currentTimeMillis() + 20000;
        // Polls every 20 ms for the last Umeng entry, up to the deadline; if it never comes the
        // loop just ends and the assertions below fail instead of hanging.
        while (!logged("Umeng", "0817_ad_show") && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(logged("EventTracker", "0714_home_ad_show"));
        assertTrue(logged("EventTracker", "provider=ks"));
        assertTrue(logged("EventTracker", "tab=feed"));
        assertTrue(logged("Umeng", "onEventObject 0714_home_ad_show"));
        assertTrue(logged("Umeng", "0817_ad_show"));
    }
}
