package com.nx.sdk.coinad;

import android.app.Application;
import android.content.Context;

import com.nx.sdk.coinad.a.WakeupAlarm;
import com.nx.sdk.coinad.activity.ActivityTracker;
import com.nx.sdk.coinad.manager.ADManager;
import com.nx.sdk.coinad.timing.NXTimingReceiver;

import app.ad.NativeAdCache;
import app.ads.express.InteractionAdPool;
import app.ads.express.TTFeedAdCache;
import app.util.AdLog;

/** The ad SDK's start: one instance, made by init. */
public class CoinAD {
    private static CoinAD sInstance;
    private final Context mContext;
    private final String mAppKey;
    /** The height of the banner last shown, set by NXBannerAD. */
    public int mBannerHeight;

    private CoinAD(Context context, String appKey) {
        mContext = context.getApplicationContext();
        mAppKey = appKey;
        ((Application) mContext).registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
        WakeupAlarm.schedule(mContext);
        NXTimingReceiver.register(mContext);
    }

    /** One instance for the application; a new application (process) gets a new one. */
    public static synchronized CoinAD init(Context context, String appKey) {
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new CoinAD(context, appKey);
        }
        return sInstance;
    }

    public static CoinAD init(Context context) {
        return sInstance != null ? sInstance : init(context, "1");
    }

    public static CoinAD getInstance() {
        return sInstance;
    }

    public CoinAD setEnableDebug(boolean enable) {
        AdLog.enabled = enable;
        AdLog.debug("CoinAD", "init " + mAppKey + ", debug " + enable);
        return this;
    }

    /** The report level (1-3) from the shipped config. */
    public int getReportLevel() {
        return ADManager.getInstance(mContext).getReportLevel();
    }

    /**
     * Fills the ad caches nothing else starts: the tt interstitial pool, the tt feed cache and the qq
     * native cache (each loads only when empty).
     */
    public void fillCache() {
        InteractionAdPool.getInstance(mContext).fill();
        TTFeedAdCache.getInstance(mContext).preloadAds();
        NativeAdCache.getInstance(mContext).preload();
    }

    /** Whether a self-rendered ad of this channel gets a floating close button; the sid is not consulted. */
    public boolean needShowClose(String sid, int channel) {
        return ADManager.getInstance(mContext).isShowClose(channel);
    }
}
