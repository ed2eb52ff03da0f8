package com.qq.e.ads.interstitial2;

import com.qq.e.StandIn;

/** Stand-in for GDT's interstitial callbacks (onNoAD from StandIn.NoAdListener). */
public interface UnifiedInterstitialADListener extends StandIn.NoAdListener {
    void onADReceive();

    void onVideoCached();

    void onADOpened();

    void onADExposure();

    void onADClicked();

    void onADLeftApplication();

    void onADClosed();
}
