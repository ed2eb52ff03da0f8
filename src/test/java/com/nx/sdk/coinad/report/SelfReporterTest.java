package com.nx.sdk.coinad.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import app.async.task.TaskScheduler;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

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
        // Reports that earlier tests queued on the shared report thread read the stats address when
        // they run; let them run first, so that only this test's own reports reach its server. An
        // ad report queues its send behind it, hence two rounds.
        for (int round = 0; round < 2; round++) {
            CountDownLatch ran = new CountDownLatch(1);
            TaskScheduler.executor.execute(ran::countDown);
            assertTrue(ran.await(120, TimeUnit.SECONDS));
        }
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
                .putString("stats_base_url", "http://127.0.0.1:" + server.getPort());

        AdReporter.reportAdShow(app, "home", 0, 1);
        AdReporter.reportAdShow(app, "home", 1, 11);
        long end = System.currentTimeMillis() + 20000;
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
