package com.zendeto.best.player.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.LocalTime;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The README's start: Android's start under Robolectric (the manifest's Application, then the launcher activity through
 * onResume), then the game's part: each line of the file named by -Dcalls ("MethodName arg") calls that UnityRequest
 * method on the main thread, as Unity does. Other lines: "wait ms" runs the looper; "background" sends the game to the
 * background; "time HH:MM" sets the time of day (through the time zone); "alarm" fires the next alarm; "broadcast
 * ACTION [data]" sends a broadcast; "network wifi|mobile" changes the network; "click ID" clicks that view of the dialog or activity in front; "foreground" brings the game back.
 * An activity the app starts is started too. -Dlaunch=false starts the Application alone (as a wake-up does).
 * It prints each return value, everything logged, the notifications, and the visible views.
 * -Dstats_base_url points the manifest's stats endpoint setting elsewhere, e.g. at the stats server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
    private final Application app = RuntimeEnvironment.getApplication();
    private int printed;
    private Activity shown;
    private ActivityController<? extends Activity> started;

    @Test
    public void start() throws Exception {
        String stats = System.getProperty("stats_base_url");
        if (stats != null) {
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                    .applicationInfo.metaData.putString("stats_base_url", stats);
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<? extends Activity> game = null;
        try {
            if ("false".equals(System.getProperty("launch"))) throw new ClassNotFoundException("-Dlaunch=false");
            game = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
            shown = game.get();
        } catch (ClassNotFoundException e) {
            System.out.println("(the Application runs alone: " + e.getMessage() + ")");
        }
        idle(0);
        String calls = System.getProperty("calls");
        for (String line : calls == null ? List.<String>of() : Files.readAllLines(Paths.get(calls))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] call = line.split(" ");
            System.out.println("> " + line);
            switch (call[0]) {
                case "wait": idle(Long.parseLong(call[1])); continue;
                case "background": game.pause().stop(); break;
                case "foreground": game.restart().start().resume(); shown = game.get(); break;
                case "time":
                    long offset = (LocalTime.parse(call[1]).toSecondOfDay() - LocalTime.now(java.time.ZoneOffset.UTC).toSecondOfDay()) * 1000L;
                    TimeZone.setDefault(new SimpleTimeZone((int) (offset % 86400000L), "local"));
                    break;
                case "alarm":
                    shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().operation.send();
                    break;
                case "network":
                    int type = call[1].equals("wifi") ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE;
                    shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
                    app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
                    break;
                case "click":
                    android.app.Dialog dialog = ShadowDialog.getLatestDialog();
                    View root = (dialog != null && dialog.isShowing() ? dialog.getWindow() : shown.getWindow()).getDecorView();
                    root.findViewById(app.getResources().getIdentifier(call[1], "id", app.getPackageName())).performClick();
                    break;
                case "broadcast":
                    app.sendBroadcast(new Intent(call[1], call.length > 2 ? Uri.parse(call[2]) : null));
                    break;
                default:
                    Method method = null;
                    for (Method m : Class.forName("com.zendeto.best.player.game.api.UnityRequest").getMethods()) {
                        if (m.getName().equals(call[0]) && m.getParameterCount() == call.length - 1) method = m;
                    }
                    Object result = method.invoke(null, (Object[]) java.util.Arrays.copyOfRange(call, 1, call.length));
                    if (method.getReturnType() != void.class) System.out.println("  = " + result);
            }
            idle(100);
        }
        for (StatusBarNotification n : ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications()) {
            System.out.println("notification #" + n.getId() + ": " + n.getNotification().extras.getCharSequence(android.app.Notification.EXTRA_TITLE)
                    + " / " + n.getNotification().extras.getCharSequence(android.app.Notification.EXTRA_TEXT));
        }
        if (shown != null) printViews(shown.getWindow().getDecorView(), "");
    }

    /** Runs the main looper for the given time, starts what the app started, then prints what was logged. */
    private void idle(long millis) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (started.getComponent() != null && started.getComponent().getPackageName().equals(app.getPackageName())) {
                this.started = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup();
                shown = this.started.get();
                System.out.println("  (started " + started.getComponent().getClassName() + ")");
            } else {
                System.out.println("  (started " + started + ")");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        }
        if (this.started != null && this.started.get().isFinishing()) {
            System.out.println("  (finished " + this.started.get().getClass().getName() + ")");
            this.started.pause().stop().destroy();
            this.started = null;
        }
        Thread.sleep(50);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; printed < logs.size(); printed++) {
            ShadowLog.LogItem item = logs.get(printed);
            if (item.type >= Log.DEBUG) System.out.println("  [" + item.tag + "] " + item.msg);
        }
    }

    private static void printViews(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printViews(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
