package com.nx.sdk.coinad.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stats.StatsServer;

@RunWith(RobolectricTestRunner.class)
public class SelfReporterTest {
    private final StatsServer server;

    public SelfReporterTest() throws Exception {
        server = new StatsServer(0);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void firstAdShowReachesTheConfiguredStatsServerOncePerInstall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
                .putString("stats_base_url", "http://127.0.0.1:" + server.getPort());

        AdReporter.reportAdShow(app, "home", 0, 1);
        AdReporter.reportAdShow(app, "home", 1, 11);
        long end = System.currentTimeMillis() + 5000;
        while (server.received.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        Thread.sleep(300);

        assertEquals(1, server.received.size());
        JSONObject report = new JSONObject(server.received.get(0));
        assertEquals("first_adshow", report.getString("key"));
        assertEquals("0", report.getString("channel"));
        assertTrue(report.has("user_id"));
        assertTrue(report.has("wifi"));
    }
}
