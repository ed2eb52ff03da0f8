package com.zendeto.best.player.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The README's start: Android's start under Robolectric (the manifest's Application, then the launcher activity through
 * onResume), then the game's part: each line of the file named by -Dcalls ("MethodName arg") calls that UnityRequest
 * method on the main thread, as Unity does. It prints each return value, everything logged, and the visible views.
 * -Dstats_base_url points the manifest's stats endpoint setting elsewhere, e.g. at the stats server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
    private int printed;

    @Test
    public void start() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        String stats = System.getProperty("stats_base_url");
        if (stats != null) {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(pkg)
                    .applicationInfo.metaData.putString("stats_base_url", stats);
        }
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        Activity activity = null;
        try {
            Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(cls, launch).setup().get();
        } catch (ClassNotFoundException e) {
            System.out.println("(launcher activity not in the build: the Application runs alone)");
        }
        idle(0);
        String calls = System.getProperty("calls");
        for (String line : calls == null ? List.<String>of() : Files.readAllLines(Paths.get(calls))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] call = line.split(" ", 2);
            if (call[0].equals("wait")) { idle(Long.parseLong(call[1])); continue; }
            Class<?> request = Class.forName("com.zendeto.best.player.game.api.UnityRequest");
            Method method = null;
            for (Method m : request.getMethods()) {
                if (m.getName().equals(call[0]) && m.getParameterCount() == (call.length > 1 ? 1 : 0)) method = m;
            }
            Object result = call.length > 1 ? method.invoke(null, convert(call[1], method.getParameterTypes()[0]))
                    : method.invoke(null);
            System.out.println("> " + line + (method.getReturnType() == void.class ? "" : " = " + result));
            idle(100);
        }
        if (activity != null) printViews(activity.getWindow().getDecorView(), "");
    }

    private static Object convert(String arg, Class<?> type) {
        if (type == int.class) return Integer.parseInt(arg);
        if (type == long.class) return Long.parseLong(arg);
        if (type == boolean.class) return Boolean.parseBoolean(arg);
        return arg;
    }

    /** Runs the main looper for the given time, then prints what was logged. */
    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; printed < logs.size(); printed++) {
            ShadowLog.LogItem item = logs.get(printed);
            if (item.type >= Log.DEBUG) System.out.println("  [" + item.tag + "] " + item.msg);
        }
    }

    private static void printViews(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof android.widget.TextView ? " \"" + ((android.widget.TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printViews(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
