package app.ad.nativerender;

import com.kwad.sdk.api.KsNativeAd;

/**
 * One Kuaishou native ad held by NativeAdCache. cachedTime is a System.currentTimeMillis() value checked against
 * the 20-minute limit; getCachedTime() returns it.
 */
public class CachedNativeAd {
    public KsNativeAd nativeAd;
    public long cachedTime;

    public long getCachedTime() {
        return cachedTime;
    }
}
