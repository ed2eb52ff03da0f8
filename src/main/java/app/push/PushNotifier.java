/*
 * Posts a local notification from a title, content and optional icon URL, and reports each one as
 * an event. show() first uploads an "NX_notify_push" event on its own thread. It then builds a
 * pending intent for an implicit action based on the package name, and creates the notification
 * channel on newer Android versions. With an icon URL, Glide loads the bitmap and the notification
 * is posted in its callback, with the icon if the load succeeded and without it if the load
 * failed. Without an icon URL, the notification is posted at once.
 */
package app.push;

import app.report.EventUploader;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zendeto.best.player.game.R;
import app.util.AdLog;
import app.text.TextBuilder;


import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PushNotifier {
    public String category;
    public String content;
    public int id;
    public String iconUrl;
    public String link;
    public String title;

    public PushNotifier(String category, String link, String iconUrl, String title, String content, int id) {
        this.category = category;
        this.iconUrl = iconUrl;
        this.title = title;
        this.content = content;
        this.id = id;
        this.link = link;
    }

    /**
     * The id parameter is both the pending intent's request code and the notification id. Calling
     * again with the same id replaces the earlier notification and, through FLAG_UPDATE_CURRENT,
     * updates the extras of the earlier pending intent.
     */
    public static void show(final Context apContext, final PushNotifier notification, final int id) {
        AdLog.debug("WakeupReceiver", "send");

        Map map = new HashMap();
        map.put("title", notification.title);
        map.put("content", notification.content);

        // The event always carries time = 1 alongside the title and content.
        map.put("time", 1);
        if (map.size() >= 1) {

            // A null title or content is left out, as the concurrent map takes no null value.
            map.values().removeAll(Collections.singleton(null));
            ConcurrentHashMap cmap = new ConcurrentHashMap(map);
            // The upload runs on its own thread, so show() goes on to post the notification
            // without waiting.
            new Thread(new EventUploader(cmap, apContext, "NX_notify_push")).start();
        }

        final Intent intent = new Intent();
        // The intent is implicit, so tapping the notification opens whichever activity declares
        // the package name followed by ".NOTIFICATION" in its intent filter.
        intent.setAction(apContext.getPackageName() + ".NOTIFICATION");
        intent.putExtra("from", "notification");
        intent.putExtra("title", notification.title);
        intent.putExtra("content", notification.content);
        intent.putExtra("id", id);
        final PendingIntent pendingIntent = PendingIntent.getActivity(apContext, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        final NotificationManager notificationManager = (NotificationManager)apContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android 8.0. Creating a channel whose id already
        // exists leaves that channel as it is, so repeated calls are harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel("notification_chanel", "Game", importance);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // A null or empty URL skips the image load, and the notification is posted straight away
        // without a large icon.
        if (notification.iconUrl != null && !notification.iconUrl.equals("")) {

            AdLog.debug("WakeupReceiver", TextBuilder.create("notification iconURLHave:").append(notification.iconUrl).toString());
            // load the icon as a bitmap, then show the notification with it
            RequestBuilder<Bitmap> request = Glide.with(apContext).asBitmap();
            request.load(notification.iconUrl);
            // The notification is posted only when Glide calls back. The pending intent and
            // manager are final locals so this callback can capture them.
            request.into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    AdLog.debug("WakeupReceiver", "notification onResourceReady to show");
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(apContext, "notification_chanel").setContentTitle(notification.title).setTicker(notification.title).setSmallIcon(R.drawable.nx_small_icon);

                    builder.setLargeIcon(bitmap);
                    builder.setContentText(notification.content).setDefaults(NotificationCompat.DEFAULT_ALL).setAutoCancel(true).setContentIntent(pendingIntent);
                    // PRIORITY_MAX applies on versions before Android 8.0. From Android 8.0 on,
                    // the HIGH importance of the channel applies instead.
                    builder.setPriority(NotificationCompat.PRIORITY_MAX);
                    notificationManager.notify(id, builder.build());
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    // posted all the same, without the large icon
                    onResourceReady(null, null);
                }
            });

        } else {
            AdLog.debug("WakeupReceiver", "notification no iconURL to show");
            NotificationCompat.Builder builder = new NotificationCompat.Builder(apContext, "notification_chanel").setContentTitle(notification.title).setTicker(notification.title).setSmallIcon(R.drawable.nx_small_icon);

            // Same settings as the icon branch, except that no large icon is set.
            builder.setContentText(notification.content).setDefaults(NotificationCompat.DEFAULT_ALL).setAutoCancel(true).setContentIntent(pendingIntent);
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
            notificationManager.notify(id, builder.build());
        }

    }
}
