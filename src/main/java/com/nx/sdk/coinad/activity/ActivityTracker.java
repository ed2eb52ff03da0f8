package com.nx.sdk.coinad.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's activity lifecycle tracker, registered by CoinAD.init: keeps the live activities in
 * the order they came to the front, so the last one is the top activity. An activity outside the
 * game's own packages (com.zendeto, com.unity3d) is an SDK ad screen; the callback AdScreenMonitor sets runs
 * when one is created.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    private static ActivityTracker sInstance;

    private final List<Activity> mActivities = new ArrayList<>();
    private Activity mResumed;
    private Runnable mAdScreenCallback;

    public static synchronized ActivityTracker getInstance() {
        if (sInstance == null) {
            sInstance = new ActivityTracker();
        }
        return sInstance;
    }

    public synchronized Activity getTopActivity() {
        if (mActivities.isEmpty()) {
            return null;
        }
        return mActivities.get(mActivities.size() - 1);
    }

    /** Whether one of the app's activities is resumed, i.e. the game is in front. */
    public synchronized boolean isAppResumed() {
        return mResumed != null;
    }

    /** Whether the resumed activity is an SDK ad screen. */
    public synchronized boolean isAdScreenResumed() {
        return mResumed != null && isAdScreen(mResumed);
    }

    /** The callback run when an SDK ad screen is created; null removes it. */
    public synchronized void setAdScreenCallback(Runnable callback) {
        mAdScreenCallback = callback;
    }

    static boolean isAdScreen(Activity activity) {
        String name = activity.getClass().getName();
        return !name.startsWith("com.zendeto.") && !name.startsWith("com.unity3d.");
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Runnable callback;
        synchronized (this) {
            mActivities.remove(activity);
            mActivities.add(activity);
            callback = isAdScreen(activity) ? mAdScreenCallback : null;
        }
        if (callback != null) {
            callback.run();
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public synchronized void onActivityResumed(Activity activity) {
        mActivities.remove(activity);
        mActivities.add(activity);
        mResumed = activity;
    }

    @Override
    public synchronized void onActivityPaused(Activity activity) {
        if (mResumed == activity) {
            mResumed = null;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        mActivities.remove(activity);
        if (mResumed == activity) {
            mResumed = null;
        }
    }
}
