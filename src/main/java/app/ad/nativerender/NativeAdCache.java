package app.ad.nativerender;

import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.nx.sdk.coinad.manager.ADManager;
import com.nx.sdk.coinad.report.AdReporter;

import app.util.AdLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide cache of Kuaishou native ads (channel 3, type 31), filled in batches of 3 and handed out one at a
 * time to NativeAdRenderer. Preloading starts on construction when a position ID is configured.
 */
public class NativeAdCache {
    public static NativeAdCache instance;

    public static NativeAdCache getInstance(Context context) {
        if (instance == null) {
            instance = new NativeAdCache(context);
        }
        return instance;
    }

    public Context appContext;
    public List<CachedNativeAd> cachedAds = new ArrayList<>();
    public String posId;
    public long lastFailTime = 0;
    public int failCount = 0;
    public boolean loading = false;

    public NativeAdCache(Context context) {
        appContext = context.getApplicationContext();
        List<String> ids = ADManager.getInstance(appContext).getAdID(3, 31);
        // Without a configured ID, posId stays null and nothing is loaded.
        if (ids != null && !ids.isEmpty()) {
            posId = ids.get(0);
            ADManager.getInstance(appContext).getAPPID(3);
            loadAds();
        }
    }

    /**
     * Returns and removes the first ad under 20 minutes old. If there is none, the stale ones are dropped, a reload
     * starts and null is returned.
     */
    public synchronized CachedNativeAd getCached() {
        for (CachedNativeAd ad : cachedAds) {
            if (System.currentTimeMillis() - ad.cachedTime < 20 * 60 * 1000) {
                cachedAds.remove(ad);
                return ad;
            }
        }
        AdLog.debug(getTag(), "KS AD Cache Data is NULL, Start Caching");
        cachedAds.clear();
        loadAds();
        return null;
    }

    /**
     * One request at a time; after 10 failures in a row, only 3 minutes after the last failure.
     */
    public final void loadAds() {
        if (posId == null || loading || (failCount >= 10 && System.currentTimeMillis() - lastFailTime <= 180000)) {
            return;
        }
        loading = true;
        KsScene scene = new KsScene.Builder(Long.parseLong(posId)).adNum(3).build();
        KsAdSDK.getLoadManager().loadNativeAd(scene, new KsLoadManager.NativeAdListener() {
            @Override
            public void onError(int code, String msg) {
                AdLog.error(getTag(), "ERROR CODE: " + code + "       MSG: " + msg);
                lastFailTime = System.currentTimeMillis();
                failCount++;
                loading = false;
                AdReporter.reportAdRequestFailed(appContext, 3, 31);
            }

            @Override
            public void onNativeAdLoad(List<KsNativeAd> list) {
                synchronized (NativeAdCache.this) {
                    for (KsNativeAd ad : list) {
                        CachedNativeAd cached = new CachedNativeAd();
                        cached.cachedTime = System.currentTimeMillis();
                        cached.nativeAd = ad;
                        cachedAds.add(cached);
                    }
                }
                failCount = 0;
                loading = false;
                AdReporter.reportAdRequestSuccess(appContext, 3, 31);
            }
        });
    }

    public static String getTag() {
        return "k";
    }
}
