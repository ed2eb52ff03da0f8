/*
 * Keeps a small list of preloaded native ads, each stamped with its load time, behind one lazily
 * created instance. The constructor looks up the position id and preloads. pollAd hands out the
 * first entry under 20 minutes old, or clears the list and starts a new load. loadAds posts a
 * request to TaskScheduler's handler and retries once after 5 seconds. The loading flag stops
 * requests from overlapping, and both listener callbacks reset it. failCount and lastFailTime form
 * a backoff: after 10 failures in a row, a load is allowed only 3 minutes after the last failure,
 * and a successful load resets the count.
 */
package app.ad;

import android.content.Context;

import app.async.task.TaskScheduler;
import app.util.AdLog;
import app.text.TextBuilder;

import com.nx.sdk.coinad.manager.ADManager;
import com.nx.sdk.coinad.report.AdReporter;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NativeAdCache {
    public static NativeAdCache instance;
    public Context appContext;
    public List<NativeAdEntry> cachedAds;
    public NativeADUnifiedListener adListener;
    /**
     * The number of ads asked for per request, set to 3 in the constructor.
     */
    public int adsPerLoad;
    /**
     * True from requestAd until one of the listener callbacks reports a result.
     */
    public boolean loading;
    public NativeUnifiedAD adLoader;
    public String posId;
    public long lastFailTime;
    public int failCount;

    public NativeAdCache(Context context) {
        this.cachedAds = new ArrayList();
        this.loading = false;
        this.lastFailTime = 0;
        this.failCount = 0;
        this.adsPerLoad = 3;
        // Every NativeUnifiedAD built in requestAd shares this one listener.
        this.adListener = new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                if (list == null || list.isEmpty()) {
                    AdLog.error(NativeAdCache.getTag(), "ERROR: AD LIST IS EMPTY");
                    // On an empty list the loading flag is cleared, but failCount is not raised
                    // and no failure is reported.
                    NativeAdCache.setLoading(NativeAdCache.this, false);
                } else {
                    AdLog.debug(NativeAdCache.getTag(), TextBuilder.create("CACHE AD SIZE: ").append(list.size()).toString());
                    int i = 0;
                    while (i < list.size()) {
                        NativeAdEntry adEntry = new NativeAdEntry();
                        adEntry.timestamp = System.currentTimeMillis();
                        adEntry.adData = list.get(i);
                        cachedAds.add(adEntry);
                        i = i + 1;
                    }
                    // A successful load ends the backoff by resetting the consecutive failure
                    // count.
                    failCount = 0;
                    NativeAdCache.setLoading(NativeAdCache.this, false);

                    AdReporter.reportAdRequestSuccess(appContext, 1, 11);
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                AdLog.error(NativeAdCache.getTag(), TextBuilder.create("ERROR CODE: ").append(adError.getErrorCode()).append("       MSG: ").append(adError.getErrorMsg()).toString());
                lastFailTime = System.currentTimeMillis();
                // Each failure raises failCount. At 10 or more, preload, pollAd and the retry only
                // load once 180000 ms have passed since lastFailTime.
                ++failCount;
                NativeAdCache.setLoading(NativeAdCache.this, false);

                AdReporter.reportAdRequestFailed(appContext, 1, 11);
            }
        };
        // The application context is kept, so the long-lived instance holds no reference to the
        // context passed in.
        appContext = context.getApplicationContext();
        List<String> aidList = ADManager.getInstance(appContext).getAdID(1, 11);
        // With no configured id, posId stays null and nothing is preloaded.
        if (aidList != null && !aidList.isEmpty()) {
            posId = aidList.get(0);
            ADManager.getInstance(appContext).getAPPID(1);
            this.preload();
        }
    }

    public static NativeAdCache getInstance(Context context) {
        // The instance is built on the first call only. The contexts passed to later calls are
        // ignored.
        if (NativeAdCache.instance == null) {
            NativeAdCache.instance = new NativeAdCache(context);
        }
        return NativeAdCache.instance;
    }

    /**
     * Static helper that lets the anonymous listener set the flag. It returns the value it was
     * given.
     */
    public static boolean setLoading(NativeAdCache cache, boolean loading) {
        cache.loading = loading;
        return loading;
    }

    public void preload() {
        if (this.cacheSize() > 0) {
            return;
        }
        // load while fewer than 10 failures in a row, otherwise only 3 minutes after the last failure
        if (this.failCount < 10 || System.currentTimeMillis() - this.lastFailTime > 180000) {
            // With failCount at 12 and the last failure 100000 ms ago, no load starts. Once more
            // than 180000 ms have passed, a load starts.
            this.loadAds();
        }
    }

    /**
     * Returns the chosen entry after removing it from the list, or null when no entry is fresh. In
     * that case the list is cleared and a load may start, so a later call can get an ad.
     */
    public synchronized NativeAdEntry pollAd() {
        NativeAdEntry entry = null;

        synchronized (cachedAds) {
            if (cachedAds != null && cachedAds.size() > 0) {
                Iterator iter = cachedAds.iterator();
                while (true) {
                    if (!iter.hasNext()) {
                        break;
                    }

                    NativeAdEntry candidate = (NativeAdEntry)iter.next();
                    // An ad loaded at time 0 is still used when polled at 1199999 ms. At 1200000
                    // ms it is skipped.
                    long ts = System.currentTimeMillis();
                    // cached ads are used only within 20 minutes of loading
                    if ((ts - candidate.getTimestamp()) < 1200 * 1000) {
                        entry = candidate;
                        break;
                    }
                }
            }

            if (entry == null) {
                AdLog.debug("a.b.a.a.j.a", "QQ AD Cache Data is NULL, Start Caching");
                // Clearing drops the stale entries. This brings cacheSize to 0, so loadAds is not
                // stopped by its own non-empty check.
                cachedAds.clear();
                if (failCount < 10 || System.currentTimeMillis() - lastFailTime > 180000) {
                    loadAds();
                }
            } else {
                AdLog.debug("a.b.a.a.j.a", "CACHE DATA: " + entry.adData.getTitle());
                // Only the chosen entry is removed. Stale entries found before it in the list stay
                // there.
                cachedAds.remove(entry);
                AdLog.debug("a.b.a.a.j.a", "CACHE SIZE: " + cachedAds.size());
            }
        }

        return entry;
    }

    /**
     * Does nothing while the cache holds any entry. Otherwise the request is posted to
     * TaskScheduler.handler rather than run on the caller's thread.
     */
    public final void loadAds() {

        if (cacheSize() > 0) {
            return;
        }

        final Runnable task = new Runnable() {
            @Override
            public void run() {
                synchronized (cachedAds) {
                    // The flag is checked under the list lock, and requestAd sets it before
                    // loading. A request already running is therefore not doubled.
                    if (!loading) {
                        requestAd();
                    }

                    // try again after 5 seconds if nothing is loading by then and the cache is
                    // still empty, within the same backoff as preload
                    TaskScheduler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // This check runs 5 seconds later and outside the list lock. It
                            // repeats the cache-empty and backoff tests, because a result may have
                            // arrived in between.
                            if (!loading && cacheSize() == 0 && (failCount < 10 || System.currentTimeMillis() - lastFailTime > 180000)) {
                                requestAd();
                            }
                        }
                    }, 5000);
                }
            }
        };

        TaskScheduler.handler.post(task);
    }

    public int cacheSize() {
        if (cachedAds == null) {
            return 0;
        }
        return cachedAds.size();
    }

    public static String getTag() {
        return "a";
    }

    public void requestAd() {
        // The flag is set before the request, so loadAds and the delayed retry skip while it runs.
        // Either listener callback clears it.
        this.loading = true;

        // A new loader is built for each request, bound to posId and the shared adListener.
        this.adLoader = new NativeUnifiedAD(appContext, posId, adListener);
        this.adLoader.setVideoADContainerRender(1);
        this.adLoader.setVideoPlayPolicy(VideoOption.VideoPlayPolicy.AUTO);
        // Only video ads with durations from 5 to 60 are accepted.
        this.adLoader.setMinVideoDuration(5);
        this.adLoader.setMaxVideoDuration(60);
        // Asks for adsPerLoad ads. Each ad delivered in onADLoaded becomes one cached entry.
        this.adLoader.loadData(adsPerLoad);
    }
}
