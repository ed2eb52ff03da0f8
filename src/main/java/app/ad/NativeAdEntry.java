package app.ad;

import com.qq.e.ads.nativ.NativeUnifiedADData;

/**
 * Pairs one loaded native ad with its cache time, which pollAd checks against a 20-minute limit.
 */
public class NativeAdEntry {
    public long timestamp;
    public NativeUnifiedADData adData;

    public long getTimestamp() {
        return this.timestamp;
    }

    public NativeUnifiedADData getAdData() {
        return this.adData;
    }
}
