package app.async.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The SDK's threads: one background thread for network and report work, so reports run in the
 * order they were made (a "first" report's flag is written before the next report reads it), and one main-looper
 * Handler for delayed jobs that build or show ads.
 */
public class TaskScheduler {
    public static final Executor executor = Executors.newSingleThreadExecutor();

    public static final Handler handler = new Handler(Looper.getMainLooper());

    public static void postDelayed(Runnable runnable, long delayMs) {
        handler.postDelayed(runnable, delayMs);
    }
}
