package com.nx.sdk.coinad.activity;

/**
 * The host's handle on ActivityTracker: getInstance() the one instance, setAdScreenCallback(callback)
 * runs the callback whenever an SDK ad screen opens, clearAdScreenCallback() drops it,
 * isAdScreenResumed() tells whether an SDK ad screen is in front (resumed).
 */
public class AdScreenMonitor {
    private static final AdScreenMonitor sInstance = new AdScreenMonitor();

    public static AdScreenMonitor getInstance() {
        return sInstance;
    }

    public static boolean isAdScreenResumed() {
        return ActivityTracker.getInstance().isAdScreenResumed();
    }

    public void setAdScreenCallback(Runnable callback) {
        ActivityTracker.getInstance().setAdScreenCallback(callback);
    }

    public void clearAdScreenCallback() {
        ActivityTracker.getInstance().setAdScreenCallback(null);
    }
}
