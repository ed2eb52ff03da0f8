/*
 * Registers one repeating wake-up alarm on the wall clock that broadcasts only to this app's
 * package.
 */
package com.nx.sdk.coinad.a;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/** Schedules the SDK's wake-up: every half hour a "&lt;package&gt;.WAKEUP" broadcast with from=alarm, to this app only. */
public class WakeupAlarm {
    public static void schedule(Context context) {
        Intent intent = new Intent(context.getPackageName() + ".WAKEUP");
        intent.setPackage(context.getPackageName());
        intent.putExtra("from", "alarm");
        // Request code 0 with FLAG_UPDATE_CURRENT yields an equal PendingIntent on each call, so
        // scheduling again replaces the earlier alarm instead of adding another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        long interval = AlarmManager.INTERVAL_HALF_HOUR;
        // The first broadcast comes one interval from now, not at once.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval, interval, pendingIntent);
    }
}
