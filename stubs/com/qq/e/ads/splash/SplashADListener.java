package com.qq.e.ads.splash;

import com.qq.e.StandIn;

/** Stand-in for GDT's splash callbacks (onNoAD from StandIn.NoAdListener). */
public interface SplashADListener extends StandIn.NoAdListener {
    void onADLoaded();

    void onADPresent();

    void onADClicked();

    /** Counts down each second while the splash shows. */
    void onADTick(long millisUntilFinished);

    /** The splash is over: skipped or its time ran out. */
    void onADDismissed();
}
