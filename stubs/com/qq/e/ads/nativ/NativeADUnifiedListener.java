package com.qq.e.ads.nativ;

import com.qq.e.StandIn;

import java.util.List;

/** Stand-in for GDT's self-render load callbacks (onNoAD from StandIn.NoAdListener). */
public interface NativeADUnifiedListener extends StandIn.NoAdListener {
    void onADLoaded(List<NativeUnifiedADData> ads);
}
