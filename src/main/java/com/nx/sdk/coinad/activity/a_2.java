package com.nx.sdk.coinad.activity;

/**
 * The host's handle on ActivityTracker (obfuscated name kept): c() the one instance, f(callback)
 * runs the callback whenever an SDK ad screen opens, h() drops it, e() tells whether an SDK ad
 * screen is in front (resumed).
 */
public class a_2 {
    private static final a_2 sInstance = new a_2();

    public static a_2 c() {
        return sInstance;
    }

    public static boolean e() {
        return ActivityTracker.getInstance().isAdScreenResumed();
    }

    public void f(Runnable callback) {
        ActivityTracker.getInstance().setAdScreenCallback(callback);
    }

    public void h() {
        ActivityTracker.getInstance().setAdScreenCallback(null);
    }
}
