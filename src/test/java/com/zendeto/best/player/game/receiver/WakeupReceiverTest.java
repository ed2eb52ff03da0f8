/*
 * Robolectric tests of the wakeup that decides which notifications go out. Firing the scheduled
 * alarm, or sending the WAKEUP broadcast directly, should post a "live" notification inside a time
 * window and a "back" notification outside it. The wakeup should also fill the interaction ad
 * pool, and should stay silent while the game or an ad screen is in front. The time of day is set
 * by replacing the default time zone. restore() puts the zone back and clears the pool singleton,
 * so one test's state does not carry into the next.
 */
package com.zendeto.best.player.game.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import app.ads.express.InteractionAdPool;

import java.time.Duration;
import java.util.Arrays;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WakeupReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new instance for each test, so this holds the zone from before the test
     * changed it.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restore() {
        TimeZone.setDefault(zone);
        // Clearing the singleton makes the next getInstance build a fresh pool, so the cache-size
        // check starts from empty.
        InteractionAdPool.instance = null;
    }

    /** Makes the local time of day the given one, through the default time zone. */
    private static void setTimeOfDay(String time) {
        // The offset is the target second of the day minus the current UTC second of the day. For
        // example, at 20:00 UTC a target of 14:30 gives (52200 - 72000) * 1000 = -19,800,000 ms,
        // which is UTC-5:30, so local time reads 14:30.
        long offset = (LocalTime.parse(time).toSecondOfDay() - LocalTime.now(ZoneOffset.UTC).toSecondOfDay()) * 1000L;
        // The remainder keeps the offset strictly inside one day in either direction before it is
        // narrowed to int.
        TimeZone.setDefault(new SimpleTimeZone((int) (offset % 86400000L), "local"));
    }

    private android.app.Notification notification(int id) {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    private void fireAlarm() throws Exception {
        // This relies on an alarm already being scheduled when the app starts. It fires the
        // earliest scheduled alarm, then lets 500 ms of main-looper time pass so delayed work
        // runs.
        shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void theSdkAlarmWakesTheAppForLiveAndBackNotificationsOncePerWindow() throws Exception {
        setTimeOfDay("14:30");
        fireAlarm();
        // Either id 0 or id 1 counts as the live notification, and either 2 or 3 as the back one.
        assertNotNull("live", notification(0) != null ? notification(0) : notification(1));
        assertNotNull("back", notification(2) != null ? notification(2) : notification(3));
        assertEquals("the cache is filled", 2, InteractionAdPool.getInstance(app).adPool.size());

        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // The second alarm falls in the same window; with the tray already cleared, a size of 0
        // shows nothing was posted again.
        fireAlarm();
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    @Test
    public void outsideTheLiveWindowOnlyTheBackNotificationGoesOut() throws Exception {
        setTimeOfDay("10:00");
        // At 10:00 the test sends the wakeup action straight to the app's own package, with
        // from=alarm, instead of firing the alarm.
        app.sendBroadcast(new Intent("com.zendeto.best.player.game.WAKEUP").setPackage(app.getPackageName()).putExtra("from", "alarm"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(notification(0) != null ? notification(0) : notification(1));
        assertNotNull(notification(2) != null ? notification(2) : notification(3));
    }

    @Test
    public void nothingGoesOutWhileTheGameOrAnSdkAdScreenIsInFront() throws Exception {
        setTimeOfDay("14:30");
        // setup() leaves a plain activity resumed in front, standing for an SDK ad screen while
        // the first alarm fires.
        ActivityController<Activity> adScreen = Robolectric.buildActivity(Activity.class).setup();
        fireAlarm();
        adScreen.pause().stop().destroy();

        ActivityManager.RunningTaskInfo game = new ActivityManager.RunningTaskInfo();
        game.topActivity = new ComponentName(app, "com.unity3d.player.UnityPlayerActivity");
        // A fake running task with the Unity player activity on top makes the game appear to be in
        // front for the second alarm.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(game));
        fireAlarm();
        assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
    }
}
