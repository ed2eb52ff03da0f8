/*
 * Robolectric tests that the game's two notification paths, Notification.sendNotification and
 * PushNotifier.show, post to the shadow NotificationManager and report an "NX_notify_push" event.
 * Each test reads the posted notification back by the id it passed in. Icon loading and the report
 * can finish later, so the tests use waitFor, which polls the log and runs the main looper's
 * pending work until an expected line appears.
 */
package com.zendeto.best.player.game.notification;

import static com.nx.sdk.coinad.ad.Calls.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import app.push.PushNotifier;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * Polls every 20 ms for at most 5 seconds, and returns quietly on timeout, so each caller
     * follows it with its own assertion.
     */
    private static void waitFor(String tag, String text) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; !logged(tag, text) && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            // Robolectric's main looper runs posted callbacks only when idled, so without this the
            // awaited log line could never be written.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void sendNotificationPostsATapIntoTheGameAndReports() throws InterruptedException {
        // The last argument is the notification id, which is why the notification is read back
        // with getNotification(2).
        Notification.sendNotification(app, "Title", "Content", 2);

        android.app.Notification posted = shadowOf(manager).getNotification(2);
        assertEquals("Title", posted.extras.getString(android.app.Notification.EXTRA_TITLE));
        assertEquals("notification_chanel", posted.getChannelId());
        // The shadow of the PendingIntent exposes the Intent it wraps, so the tap's action and
        // extras can be checked.
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals("com.zendeto.best.player.game.NOTIFICATION", tap.getAction());
        assertEquals("notification", tap.getStringExtra("from"));
        assertEquals(2, tap.getIntExtra("id", -1));
        // Resolving the Intent through the package manager checks that the manifest sends this
        // action to the Unity player activity.
        assertEquals("com.unity3d.player.UnityPlayerActivity",
                app.getPackageManager().resolveActivity(tap, 0).activityInfo.name);
        waitFor("EventTracker", "NX_notify_push");
        assertTrue(logged("EventTracker", "NX_notify_push"));
    }

    @Test
    public void pushNotifierLoadsItsIconFromTheUrlThenPosts() throws Exception {
        File icon = File.createTempFile("icon", ".png");
        // Copying the bundled icon to a temp file gives a file: URI, so the icon loads from disk
        // and not from the network.
        Files.copy(Paths.get("src/main/res/mipmap/app_icon.png"), icon.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        PushNotifier.show(app, new PushNotifier("c", "l", icon.toURI().toString(), "Push", "Body", 9), 5);

        // The notification is only read after this log line, which marks the point where the icon
        // load has answered and posting follows.
        waitFor("CoinADSDK", "notification onResourceReady to show");
        android.app.Notification posted = shadowOf(manager).getNotification(5);
        assertNotNull(posted);
        assertEquals("Push", posted.extras.getString(android.app.Notification.EXTRA_TITLE));
        assertNotNull(posted.getLargeIcon());
        waitFor("EventTracker", "NX_notify_push");
        assertTrue(logged("EventTracker", "NX_notify_push"));
    }

    @Test
    public void aNullTitleIsLeftOutOfTheReportAndPosted() throws InterruptedException {
        Notification.sendNotification(app, null, "Content", 3);
        // With an empty icon URL, notification 6 is read below without waiting, so the test
        // expects it to be posted at once.
        PushNotifier.show(app, new PushNotifier("c", "l", "", null, "Body", 9), 6);

        assertEquals("Content", shadowOf(manager).getNotification(3).extras.getString(android.app.Notification.EXTRA_TEXT));
        assertEquals("Body", shadowOf(manager).getNotification(6).extras.getString(android.app.Notification.EXTRA_TEXT));
        waitFor("EventTracker", "NX_notify_push");
        // The report must still carry the content even though the title was null.
        assertTrue(logged("EventTracker", "NX_notify_push", "content=Content"));
    }

    @Test
    public void pushNotifierPostsWithoutTheIconWhenItFailsToLoad() throws InterruptedException {
        // A file URI to a file that does not exist makes the icon load fail.
        PushNotifier.show(app, new PushNotifier("c", "l", new File("no-such-icon.png").toURI().toString(), "Push", "Body", 9), 7);

        // If this line is never logged, waitFor gives up after 5 seconds, and the notification is
        // still expected, with no large icon.
        waitFor("CoinADSDK", "notification onResourceReady to show");
        android.app.Notification posted = shadowOf(manager).getNotification(7);
        assertNotNull(posted);
        assertEquals("Push", posted.extras.getString(android.app.Notification.EXTRA_TITLE));
        assertNull(posted.getLargeIcon());
    }
}
