/*
 * Holds one cached draw ad, either a KsDrawAd or a TTNativeExpressAd, together with its cache
 * time. isKsVideoView tells which kind is held by checking whether ksDrawAd is non-null.
 */
package com.nx.sdk.coinad.ad.draw;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsDrawAd;

public class DrawADData {
    public KsDrawAd ksDrawAd;

    public TTNativeExpressAd ttDrawAd;

    public long cacheTime;

    public DrawADData(KsDrawAd ksDrawAd, TTNativeExpressAd ttDrawAd, long cacheTime) {
        this.ttDrawAd = ttDrawAd;
        this.ksDrawAd = ksDrawAd;
        this.cacheTime = cacheTime;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public boolean isKsVideoView() {
        return ksDrawAd != null;
    }

}
