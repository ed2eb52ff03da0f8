package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

/** Stand-in for GDT's splash callbacks. */
public interface SplashADListener {
    void onADLoaded();

    void onADPresent();

    void onADClicked();

    /** Counts down each second while the splash shows. */
    void onADTick(long millisUntilFinished);

    /** The splash is over: skipped or its time ran out. */
    void onADDismissed();

    void onNoAD(AdError error);
}
