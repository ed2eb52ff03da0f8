/*
 * Posts a system notification and logs a push event for it. sendNotification first reports the
 * title and content, then builds an Intent whose action is the package name plus GAME_ACTION. That
 * Intent carries the text, the id and a from marker of "notification", and is wrapped in an
 * activity PendingIntent. The method then makes sure the channel exists on Android O and later and
 * posts through NotificationManager. The id serves as both the PendingIntent request code and the
 * notification id, so a later call with the same id replaces the shown notification and, through
 * FLAG_UPDATE_CURRENT, the extras its tap delivers.
 */
package com.zendeto.best.player.game.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.zendeto.best.player.game.R;
import com.zendeto.best.player.game.manager.Report;
import com.zendeto.best.player.game.utils.LOG;

import java.util.HashMap;
import java.util.Map;

public class Notification {

    public static final String GAME_ACTION = ".NOTIFICATION";
    private static String CHANEL_ID = "notification_chanel";
    private static String CHANEL_NAME = "Game";
    private static final String TAG = "Notification";

    public static void sendNotification(Context context, String title, String content, int id) {
            Map<String, Object> args = new HashMap<>();
            args.put("title", title);

            args.put("content", content);

            args.put("time",1);

            Report.sendNormal(context, "NX_notify_push", args);
            LOG.D("WakeupReceiver","send");

            String mAction = context.getPackageName()+GAME_ACTION;
            Intent intent = new Intent();
            intent.setAction(mAction);
        intent.putExtra("from","notification");
        intent.putExtra("title",title);
        intent.putExtra("content",content);
        intent.putExtra("id",id);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Channels exist only from Android O. Recreating an existing channel id does not
                // reset an importance the user may have changed, so doing this on every send does
                // not undo user settings.
                NotificationChannel mChannel = new NotificationChannel(CHANEL_ID, CHANEL_NAME, NotificationManager.IMPORTANCE_HIGH);
                manager.createNotificationChannel(mChannel);
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANEL_ID)
                    .setSmallIcon(R.mipmap.app_icon)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.nofitication_money,null))
                    .setContentTitle(title)
                    .setTicker(title)        //通知首次出现在通知栏，带上升动画效果的
                    .setContentText(content)
                    .setDefaults(android.app.Notification.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent);
        // Priority governs how the notification is shown before Android O, where there is no
        // channel importance.
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
            manager.notify(id, builder.build());
    }
}
