/*
 * Keeps a process-wide list of full-screen draw express ads so callers can take one without
 * waiting for a request. takeAd hands out the first entry younger than twenty minutes. When no
 * entry is usable, and also at construction, prefetch posts fetchAds to the scheduler's handler
 * and queues one retry. DrawAdLoadListener fills the list and updates loading, failCount and
 * lastLoadTime, which stop new requests after ten failures until three minutes have passed since
 * the last one.
 */
package app.ads.express;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.nx.sdk.coinad.ad.draw.DrawADData;
import com.nx.sdk.coinad.manager.ADManager;

import java.util.ArrayList;
import java.util.List;

import app.ads.sdk.AdSdkFactory;
import app.async.task.TaskScheduler;
import app.util.AdLog;
import app.util.ScreenUtil;

public class DrawAdCache {

    /**
     * Created lazily by getInstance; later calls return the same object and ignore their context
     * argument.
     */
    public static DrawAdCache instance;

    /**
     * First ad ID from the ad manager; it stays null when none is configured, and fetchAds then
     * does nothing.
     */
    public String codeId;

    /**
     * Stays true from fetchAds until the load listener answers; prefetch and its retry skip a
     * request while it is set.
     */
    public boolean loading = false;

    public Context context;

    public List<DrawADData> cache = new ArrayList<>();

    /**
     * Time of the last failed request, written by the load listener's onError; it is zero until a
     * failure.
     */
    public long lastLoadTime = 0;

    public int failCount = 0;

    public static DrawAdCache getInstance(Context context) {
        if (instance == null) {
            instance = new DrawAdCache(context);
        }
        return instance;
    }

    public DrawAdCache(Context context) {
        this.context = context.getApplicationContext();
        ADManager adManager = ADManager.getInstance(this.context);
        List<String> adIds = adManager.getAdID(0, 9);
        if (adIds == null || adIds.isEmpty()) {
            return;
        }
        this.codeId = adIds.get(0);
        ADManager.getInstance(this.context).getAPPID(0);
        loadIfNeeded();
    }

    public static String getTag() {
        return "h";
    }

    public static boolean setLoading(DrawAdCache target, boolean loading) {
        target.loading = loading;
        return loading;
    }

    public final void prefetch() {
        int length = cache == null ? 0 : cache.size();
        if (length > 0) {
            return;
        }

        Runnable task = new Runnable() {
            @Override
            public void run() {
                // The retry after 5000 ms is always scheduled. It asks only if nothing is in flight,
                // the cache is still empty and the failure limit allows it.
                synchronized (cache) {
                    if (!loading) {
                        fetchAds(DrawAdCache.this);
                    }

                    // 5秒后再尝试一次
                    TaskScheduler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!loading && cache.isEmpty() && (failCount < 10 || System.currentTimeMillis() - lastLoadTime > 180 * 1000)) {
                                fetchAds(DrawAdCache.this);
                            }
                        }
                    }, 5000);
                }
            }
        };

        TaskScheduler.handler.post(task);
    }

    public void loadIfNeeded() {
        // 有广告数据则不需要
        int length = cache == null ? 0 : cache.size();
        if (length > 0) {
            return;
        }

        // s秒之内大于n次失败，后续不再尝试
        final int s = 3 * 60;
        final int n = 10;
        boolean underFailLimit = failCount < n;
        // With failCount at 10 and the last failure 60 s ago, 60000 > 180000 is false and so is
        // the limit check, so nothing loads; at 181 s the delay has passed and one more prefetch
        // is allowed.
        boolean retryDelayPassed = (System.currentTimeMillis() - lastLoadTime) > s * 1000;
        if (underFailLimit || retryDelayPassed) {
            prefetch();
        }
    }

    public synchronized DrawADData takeAd() {
        DrawADData bean = null;
        if (cache != null && cache.size() > 0) {
            for (DrawADData item : cache) {
                // Entries cached more than 20 minutes ago (1,200,000 ms) are skipped; older
                // entries ahead of a fresh one stay in the list.
                if ((System.currentTimeMillis() - item.getCacheTime()) < 20 * 60 * 1000) {
                    bean = item;
                    break;
                }
            }
        }

        if (bean == null) {
            AdLog.debug(getTag(), "TT AD Cache Data is NULL, Start Caching");
            // With no fresh ad, the stale entries are dropped so the next load starts from an
            // empty list, and null is returned.
            cache.clear();
            // s秒之内大于n次失败，后续不再尝试
            final int s = 3 * 60;
            final int n = 10;
            boolean underFailLimit = failCount < n;
            boolean retryDelayPassed = (System.currentTimeMillis() - lastLoadTime) > s * 1000;
            if (underFailLimit || retryDelayPassed) {
                prefetch();
            }
        }
        else {
            // 将当前获取的广告移除缓存列表
            cache.remove(bean);
            AdLog.debug(getTag(), "CACHE SIZE: " + cache.size());
        }
        return bean;
    }

    public static void fetchAds(final DrawAdCache adCache) {
        if (adCache.codeId == null || adCache.codeId.isEmpty()) {
            return;
        }

        // Set before the request, so the checks in prefetch skip another request while this one is
        // pending.
        adCache.loading = true;

        TTAdNative adNative = AdSdkFactory.getAdManager().createAdNative(adCache.context);
        float expressViewWidth = ScreenUtil.getScreenWidthDp(adCache.context);
        float expressViewHeight = ScreenUtil
                .px2dp(adCache.context, ScreenUtil.getScreenHeight(adCache.context));
        // Asks for three ads sized to the whole screen in dp.
        adNative.loadExpressDrawFeedAd(new AdSlot.Builder()
                .setCodeId(adCache.codeId)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setAdCount(3)
                .build(), new DrawAdLoadListener(adCache));
    }
}
