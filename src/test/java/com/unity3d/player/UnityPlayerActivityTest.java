/*
 * Tests UnityPlayerActivity's launch progress, splash ad, pause/resume, home key and notification
 * taps. Each test launches it through an ActivityController kept in a field for teardown, advances
 * time with idle, and checks views and log entries through logged. A first launch is the default
 * state; setting the first start time to a nonzero value makes the launch count as a later one.
 * The static idle is shared with UnityRequestTest.
 */
package com.unity3d.player;

import static com.nx.sdk.coinad.ad.Calls.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendeto.best.player.game.R;
import com.zendeto.best.player.game.api.UnityRequest;
import com.zendeto.best.player.game.manager.PreferencesManager;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {
    private ActivityController<UnityPlayerActivity> controller;

    /** Runs the main looper for the given time, giving report threads a moment too. */
    public static void idle(long millis) throws InterruptedException {
        // idleFor runs the main-thread tasks due in that span; the short real sleep lets report
        // threads post their results, and the final idle runs what they posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void finish() {
        // controller stays null when a test fails before launch; otherwise the activity is taken
        // to destroyed so its lifecycle ends before the next test.
        if (controller != null) controller.pause().stop().destroy();
    }

    private UnityPlayerActivity launch(Intent intent) {
        controller = Robolectric.buildActivity(UnityPlayerActivity.class, intent).setup();
        return controller.get();
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void firstLaunchLoadsWithoutSplashAdThenOpenGameShowsTheMainScreen() throws Exception {
        UnityPlayerActivity activity = launch(null);
        // After 3.8 s of a first launch the progress text stops at 70%, with no splash ad shown or
        // pulled.
        idle(3800);
        assertEquals("70%", ((TextView) activity.findViewById(R.id.progress_text)).getText().toString());
        assertEquals(View.GONE, visibility(activity, R.id.splash_ad_layout));
        assertFalse(logged("Umeng", "openscreen_ad_pull"));

        // openGame carries the progress to 100%, hides the splash view, fills the express ad and
        // puts a banner into its container.
        UnityRequest.openGame();
        idle(1000);
        assertTrue(logged("AppLog", "event open_game"));
        assertEquals("100%", ((TextView) activity.findViewById(R.id.progress_text)).getText().toString());
        assertEquals(View.GONE, visibility(activity, R.id.splash_view));
        assertTrue("the express ad is filled, for Unity to show", logged("AdManager", "express loaded"));
        assertTrue(((ViewGroup) activity.findViewById(R.id.banner_container)).getChildCount() > 0);
    }

    @Test
    public void openGameDuringTheFirstProgressShowsTheMainScreenOnce() throws Exception {
        ShadowChoreographer.setPaused(true); // a frame comes only as the clock runs
        UnityPlayerActivity activity = launch(null);
        // Fifty steps of 100 ms cover 5 s, with openGame arriving at 1000 ms, in the middle of the
        // first progress run.
        for (int ms = 0; ms < 5000; ms += 100) {
            if (ms == 1000) UnityRequest.openGame();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals("100%", ((TextView) activity.findViewById(R.id.progress_text)).getText().toString());
        // Counting "express loaded" entries checks that the main screen was set up exactly once,
        // even though openGame came while the progress was still running.
        int filled = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdManager")) {
            if (item.msg.equals("express loaded")) filled++;
        }
        assertEquals(1, filled);
    }

    @Test
    public void laterLaunchShowsTheSplashAdAndReportsIt() throws Exception {
        // A nonzero first start time marks this as a later launch; AppApplicationTest shows it
        // starts at 0.
        PreferencesManager.getInstance().setFirstStartTime(1);
        UnityPlayerActivity activity = launch(null);
        idle(500);
        assertEquals(View.VISIBLE, visibility(activity, R.id.splash_ad_layout));
        ViewGroup container = activity.findViewById(R.id.splash_container);
        assertTrue(container.getChildCount() > 0);
        assertTrue(logged("Umeng", "openscreen_ad_pull"));
        assertTrue(logged("Umeng", "splash_ad_show"));
        // The skip button stays hidden, and a click on the first child of the splash container is
        // reported as a splash ad click.
        assertEquals(View.GONE, visibility(activity, R.id.splash_skip));
        container.getChildAt(0).performClick();
        assertTrue(logged("Umeng", "splash_ad_click"));
    }

    @Test
    public void resumeShowsASplashAdUnlessAnSdkAdScreenOpened() throws Exception {
        UnityPlayerActivity activity = launch(null);
        idle(4000);
        // Pause and resume are passed on to Unity as messages, and returning from the background
        // shows the splash ad layout again.
        controller.pause();
        assertTrue(logged("Unity", "UnitySendMessage(StarGameMainView, onPause, onPause)"));
        idle(500);
        controller.resume();
        idle(500);
        assertTrue(logged("Unity", "UnitySendMessage(StarGameMainView, onResume, onResume)"));
        assertEquals(View.VISIBLE, visibility(activity, R.id.splash_ad_layout));

        // The layout is hidden by hand so the check below can tell whether resume showed it again;
        // another activity created between pause and resume must keep it hidden.
        activity.findViewById(R.id.splash_ad_layout).setVisibility(View.GONE);
        controller.pause();
        Robolectric.buildActivity(Activity.class).create();
        controller.resume();
        idle(500);
        assertEquals(View.GONE, visibility(activity, R.id.splash_ad_layout));
    }

    @Test
    public void homeKeyReportsPlayTimeAndActivity() throws Exception {
        UnityPlayerActivity activity = launch(null);
        // setPerActiveStage gives a stage value to report; the homekey reason on the
        // close-system-dialogs broadcast triggers the play-time and activity reports, after which
        // Per_active_stage is back to 0.
        UnityRequest.setPerActiveStage();
        activity.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        idle(100);
        assertTrue(logged("EventTracker", "user_play_time"));
        assertTrue(logged("EventTracker", "Per_active_adview"));
        assertTrue(logged("EventTracker", "Per_active_stage {", "time=1"));
        assertEquals(0, UnityRequest.Per_active_stage);
    }

    @Test
    public void notificationTapsReportClicksOnLaunchAndInGame() throws Exception {
        Intent tap = new Intent("com.zendeto.best.player.game.NOTIFICATION")
                .putExtra("from", "notification").putExtra("title", "T").putExtra("content", "C");
        // Launching with the notification tap reports a click of type inOther; the same tap
        // delivered through onNewIntent while running reports type inGame.
        launch(tap);
        idle(100);
        assertTrue(logged("EventTracker", "NX_notify_click {", "type=inOther", "title=T"));
        controller.newIntent(tap);
        idle(100);
        assertTrue(logged("EventTracker", "NX_notify_click {", "type=inGame"));
    }
}
