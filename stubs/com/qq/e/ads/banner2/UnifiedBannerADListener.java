package com.qq.e.ads.banner2;

import com.qq.e.StandIn;

/** Stand-in for GDT's banner callbacks (onNoAD from StandIn.NoAdListener). */
public interface UnifiedBannerADListener extends StandIn.NoAdListener {
    void onADReceive();

    void onADExposure();

    void onADClosed();

    void onADClicked();

    void onADLeftApplication();

    void onADOpenOverlay();

    void onADCloseOverlay();
}
