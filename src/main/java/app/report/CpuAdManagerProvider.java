package app.report;

import android.app.Activity;
import android.content.Context;

import com.nx.sdk.coinad.activity.ActivityTracker;
import com.nx.sdk.coinad.manager.ADManager;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import app.ad.BannerAd;
import app.ad.NativeAdCache;
import app.ad.NativeAdLoader;
import app.ads.banner.BannerAD;
import app.ads.core.AdController;
import app.ads.express.ExpressBannerAd;
import app.ads.express.FeedAdController;
import app.ads.express.TTFeedAdCache;
import app.async.task.TaskScheduler;
import app.util.AdLog;
import app.util.ScreenUtil;

/**
 * Hands out the express ads the channel caches hold (CPUADCacheManager): getExpressAD gives a
 * controller that takes its ad from a channel cache holding one, the channels taken in turn.
 * preload fills the caches and tells the listeners once one holds an ad.
 */
public class CpuAdManagerProvider {
    private static final String TAG = "CPUADCacheManager";
    private static final int[] CHANNELS = {0, 1};
    private static final int CHECK_INTERVAL = 1000;
    private static final int MAX_CHECKS = 30;
    private static CpuAdManagerProvider sInstance;

    public interface CacheListener {
        void onCacheFinished();
    }

    /** A set, so a carousel that registers again is told once. */
    public Set<CacheListener> listeners = new CopyOnWriteArraySet<>();

    private final Context mContext;
    private int mNextChannel = 0;
    private int mNextBanner = 0;
    private int mChecks = -1;

    private CpuAdManagerProvider(Context context) {
        mContext = context;
    }

    public static synchronized CpuAdManagerProvider getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CpuAdManagerProvider(context.getApplicationContext());
        }
        return sInstance;
    }

    private boolean isReady(int channel) {
        if (channel == 0) {
            return TTFeedAdCache.getInstance(mContext).getCacheSize() > 0;
        }
        return NativeAdCache.getInstance(mContext).cacheSize() > 0;
    }

    private void fill(int channel) {
        if (channel == 0) {
            TTFeedAdCache.getInstance(mContext).preloadAds();
        } else {
            NativeAdCache.getInstance(mContext).preload();
        }
    }

    /**
     * A controller for the next channel whose cache holds an ad, built on the top Activity (the
     * ads' dislike dialogs need one); null when no cache holds one or no Activity is up. Empty
     * caches passed over start filling.
     */
    public AdController getExpressAD() {
        Activity host = ActivityTracker.getInstance().getTopActivity();
        if (host == null) {
            return null;
        }
        float width = ScreenUtil.getScreenWidthDp(mContext);
        for (int i = 0; i < CHANNELS.length; i++) {
            int channel = CHANNELS[(mNextChannel + i) % CHANNELS.length];
            if (!ADManager.getInstance(mContext).isChannelEnabled(channel)) {
                continue;
            }
            if (isReady(channel)) {
                mNextChannel = (mNextChannel + i + 1) % CHANNELS.length;
                AdLog.debug(TAG, "express ad of channel " + channel);
                return channel == 0 ? new FeedAdController(host, width, false) : new NativeAdLoader(host, width, false);
            }
            fill(channel);
        }
        return null;
    }

    /**
     * A banner of the next enabled channel that has a banner id, built on the caller's Activity
     * (banners need one) and refreshing every AdPlatformManager.getChangeTime(); null when there is
     * none.
     */
    public BannerAD getBannerAD(Context activity) {
        ADManager adManager = ADManager.getInstance(mContext);
        long refresh = AdPlatformManager.getInstance(mContext).getChangeTime();
        for (int i = 0; i < CHANNELS.length; i++) {
            int channel = CHANNELS[(mNextBanner + i) % CHANNELS.length];
            if (adManager.isChannelEnabled(channel) && !adManager.getAdID(channel, channel * 10 + 8).isEmpty()) {
                mNextBanner = (mNextBanner + i + 1) % CHANNELS.length;
                return channel == 0 ? new ExpressBannerAd(activity, refresh, "") : new BannerAd(activity, refresh, "");
            }
        }
        return null;
    }

    /** Starts filling the channel caches; the listeners hear onCacheFinished once one holds an ad. */
    public void preload() {
        for (int channel : CHANNELS) {
            if (ADManager.getInstance(mContext).isChannelEnabled(channel)) {
                fill(channel);
            }
        }
        if (mChecks < 0) {
            mChecks = 0;
            TaskScheduler.postDelayed(mCheck, CHECK_INTERVAL);
        }
    }

    private final Runnable mCheck = new Runnable() {
        @Override
        public void run() {
            for (int channel : CHANNELS) {
                if (ADManager.getInstance(mContext).isChannelEnabled(channel) && isReady(channel)) {
                    mChecks = -1;
                    for (CacheListener listener : listeners) {
                        listener.onCacheFinished();
                    }
                    return;
                }
            }
            if (++mChecks < MAX_CHECKS) {
                TaskScheduler.postDelayed(mCheck, CHECK_INTERVAL);
            } else {
                mChecks = -1;
            }
        }
    };
}
