/*
 * Loads and shows one interstitial ad for a placement id by walking an ordered chain of ad items
 * from ADManager, using the preload mode ADManager reports for that id. Mode 0 keeps one ad in
 * mInterstitialAD and moves to the next item only when mListener hears a failure. Mode 1 starts a
 * load for every item in one loop. Mode 2 keeps up to two chain loads in flight and starts another
 * on each failure. In every mode but 1, fill() also posts a timer that loads the chain's last item
 * as a fallback if nothing has loaded or shown by then. All paths share mAdItem as a cursor, the
 * flags in type and the loadTime and showTime stamps; show() acts only on ads fill() created, and
 * if it runs first, a later successful load can show itself.
 */
package com.nx.sdk.coinad.ad;

import app.ads.express.InteractionAdapter;
import app.api.InteractionAdApi;
import core.ads.engine.impl.extra.ExtraInterstitialAd;
import app.ad.InterstitialAd;
import app.util.AdLog;
import core.ads.engine.impl.model.AdItem;
import app.report.EventReporter;
import app.async.task.TaskScheduler;

import android.app.Activity;
import android.content.Context;

import com.nx.sdk.coinad.listener.NXADDownloadListener;
import com.nx.sdk.coinad.listener.NXADListener;
import com.nx.sdk.coinad.manager.ADManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/*************************************************************
 *
 *
 * 1.dis   插屏自渲染广告
 * 
 **************************************************************/

public class NXInterstitialNativeAD {
    /** TAG */
    public final static String TAG = NXInterstitialNativeAD.class.getSimpleName();

    /** 广告 */
    public InteractionAdApi mInterstitialAD;

    /** 广告 */
    public AdItem mAdItem;

    /** 上下文 */
    public Context mContext;

    /** Activity */
    public Activity mActivity;

    /** 广告位id */
    public String mSid;

    /**
     * Ads started in modes 1 and 2, in start order, plus the fallback ad once it loads. show()
     * scans it from the front and shows the first entry with canShow. destory() sets it to null.
     */
    public ArrayList<PreloadAd> mPreloadAdList;

    /**
     * The caller's listener. Every notification to it is guarded by a null check, so events are
     * dropped while it is unset.
     */
    public NXADListener mAdCallback;

    /**
     * Start time of the most recently started load. It is one shared field, so with several loads
     * in flight the durations reported in the callbacks count from whichever load started last.
     */
    public long loadTime;
    /**
     * Set when a load succeeds; nx_show_duration3 reports the time from then until the show.
     */
    public long showTime;

    /**
     * Flags shared by every load path, the fallback timer and show(). No code sets any of them
     * back to false, so once an ad has shown, cached() keeps answering false.
     */
    public Type type;

    /**
     * timeOut is set when the fallback timer fires, hasShow when an ad has been shown, needShow
     * when show() has been called, and canShow when any load succeeds.
     */
    public class Type {
        public boolean timeOut = false;
        public boolean hasShow = false;
        public boolean needShow = false;
        public boolean canShow = false;
    }

    /**
     * One ad started in mode 1 or 2, or by the fallback timer. canShow is set on load success and
     * failed only by a mode 1 load error. cpm is copied from the ad item and stays "0" until then.
     */
    public class PreloadAd {
        public boolean canShow = false;
        public boolean failed = false;
        public InteractionAdApi AD = null;
        public String cpm="0";
    }

    /**
     * mAdItem starts at the first item configured for sid and then serves as a cursor that the
     * load paths advance with getNextADItemById; an item with id -1 marks the end of the chain.
     */
    public NXInterstitialNativeAD(Context context, String sid) {
        mContext = context;
        mSid = sid;
        mPreloadAdList = new ArrayList<>();
        type = new Type();
        mAdItem = ADManager.getInstance(mContext).getFirstAdItem(mSid);
    }

    /**
     * 检查当前广告是否已缓存
     *
     * @return true:已缓存  false：未缓存
     */
    public boolean cached() {
        // Once any ad has been shown, nothing counts as cached, whatever is loaded. Mode 0 asks
        // whether the single ad exists and some load succeeded, modes 1 and 2 ask whether any
        // entry in mPreloadAdList loaded, and any other mode answers false.
        if(type.hasShow) return false;
        int model = ADManager.getInstance(mContext).getPreloadModel(mSid);
        switch (model) {
            case 0:
                if (mInterstitialAD != null) return type.canShow;
                return false;
            case 1:
            case 2:
                for (int i = 0; i < mPreloadAdList.size(); i++) {
                    if (mPreloadAdList.get(i).canShow) return true;
                }
                return false;
            default:
                return false;
        }
    }

    public void destory() {
        // Releases the single ad and every preloaded ad. The list ends as null, which the fallback
        // and mode 2 paths check before adding, so ads that finish loading afterwards are not
        // kept.
        if (mInterstitialAD != null) {
            mInterstitialAD.destroy();
        }
        mInterstitialAD = null;
        mActivity = null;
        if (mPreloadAdList != null) {
            // Each entry holds a non-null AD, because every path assigns AD before an entry is
            // added and returns or continues on an unknown channel.
            for (int i = 0; i < mPreloadAdList.size(); i++) mPreloadAdList.get(i).AD.destroy();
            mPreloadAdList.clear();
            mPreloadAdList = null;
        }
    }

    public int getType() {
        // Reflects only mInterstitialAD. Modes 1 and 2 never set it, so there this returns -1.
        if (mInterstitialAD != null)
            return mInterstitialAD.getAdType();
        else
            return -1;
    }

    /**
     * 设置广告加载和展示的回调监听
     *
     * @param l 回调接口
     */
    public void setAdListener(NXADListener l) {
        mAdCallback = l;
    }

    /**
     * 设置广告下载回调
     *
     * @param l 回调接口
     */
    public void setDownloadListener(NXADDownloadListener l) {
        // The listener is handed only to the ad already held in mInterstitialAD and is not stored.
        // Ads created later, and all ads in mPreloadAdList, do not receive it.
        if (mInterstitialAD != null) {
            mInterstitialAD.setDownloadListener(l);
        }
    }

    /**
     * 使用该方法发起请求广告
     *
     * @param activity Activity对象
     */
    public void fill(Activity activity) {
        // Kept for later use: the loads, retries and auto-shows all read mActivity rather than an
        // argument.
        mActivity = activity;

        // Both checks run before any timer or load, so a rejected or disabled placement starts
        // nothing and only reports the error.
        if (!ADManager.getInstance(mContext).checkPlace(mSid, "4")) {
            if (mAdCallback != null) mAdCallback.onError(2100, "广告位id错误");
            return;
        }

        if (!ADManager.getInstance(mContext).isSitesEnabled(mSid)) {
            if (mAdCallback != null) mAdCallback.onError(1002, "该广告已经被远程禁用");
            return;
        }

        // 非串行模式 设置兜底广告
        if (ADManager.getInstance(mContext).getPreloadModel(mSid) != 1) {
            // postDelayed runs this once after preloadTime(mSid); the log in show() describes that
            // value in milliseconds.
            TaskScheduler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // This flag is set before anything else. From then on, the serial retries in
                    // mListener and the pairwise retries stop, and the load callbacks in modes 1
                    // and 2 no longer auto-show.
                    type.timeOut = true;
                    // The fallback is skipped if an ad already showed or any load already
                    // succeeded, but the timeOut set above takes effect either way.
                    if ((!type.hasShow) && (!type.canShow)) {
                        // The fallback always uses the chain's last item, taken fresh from
                        // ADManager, not the cursor.
                        AdItem item = ADManager.getInstance(mContext).getLastAdItem(mSid);
                        AdLog.debug("TEST" + TAG, "兜底  缓存开始     ID:" + item.id + "   ADID:" + item.adId + "    sid:" + mSid);
                        final PreloadAd ad = new PreloadAd();
                        // Same channel mapping as the other paths: 0, 1 and 2 pick the three ad
                        // classes, and any other channel ends the fallback with error 1001.
                        switch (item.channel) {
                            case 0:
                                ad.AD = new InteractionAdapter(mContext, item.adId);
                                break;
                            case 1:
                                ad.AD = new InterstitialAd(mContext, item.adId);
                                break;
                            case 2:
                                ad.AD = new ExtraInterstitialAd(mContext, item.adId);
                                break;
                            default:
                                if (mAdCallback != null) {
                                    mAdCallback.onError(1001, "远程配置没有配置广告或者当前广告所配置的广告出错");
                                }
                                return;
                        }
                        // In mode 0, show() shows mInterstitialAD, so the fallback replaces it
                        // there. In mode 2, show() finds the fallback in mPreloadAdList once it
                        // has loaded.
                        if (ADManager.getInstance(mContext).getPreloadModel(mSid) == 0) {
                            mInterstitialAD = ad.AD;
                        }
                        ad.cpm = item.cpm;
                        ad.AD.setListener(new NXADListener() {
                            @Override
                            public void onADReady() {
                            }

                            @Override
                            public void onAdClicked() {
                                if (mAdCallback != null) {
                                    mAdCallback.onAdClicked();
                                }
                                Map<String, Object> map = new HashMap<>();
                                map.put("ad_type", ad.AD.getAdType());
                                map.put("ad_aid", ad.AD.getPlacementId());
                                map.put("sid", mSid);
                                map.put("cpm", ad.cpm);
                                EventReporter.reportEvent(mContext, "nx_ad_clicked", map);
                            }

                            @Override
                            public void onAdClosed() {
                                if (mAdCallback != null){
                                    mAdCallback.onAdClosed();
                                }
                            }

                            @Override
                            public void onAdShow() {
                                if (mAdCallback != null) {
                                    mAdCallback.onAdShow();
                                }
                            }

                            @Override
                            public synchronized void onError(int code, String msg) {
                                AdLog.debug("TEST" + TAG, "兜底  缓存失败   ADID:" + ad.AD.getPlacementId() + "    sid:" + mSid + "    errormsg:" + msg);
                                Map<String,Object> map=new HashMap<>();
                                map.put("ad_type", ad.AD.getAdType());
                                map.put("ad_aid", ad.AD.getPlacementId());
                                map.put("error_code", code);
                                map.put("error_message", msg);
                                map.put("sid", mSid);
                                map.put("cpm", ad.cpm);
                                EventReporter.reportEvent(mContext, "nx_ad_load_error", map);
                                // The time is added after the first report, so nx_ad_load_error
                                // carries no duration and nx_load_failed_duration3 carries the
                                // same fields plus it. The other paths follow the same pattern.
                                map.put("time", System.currentTimeMillis()- loadTime);
                                EventReporter.reportEvent(mContext, "nx_load_failed_duration3", map);
                                // A fallback failure reaches the caller as code 2000, whatever the
                                // ad reported. The ad's own code and message go only into the
                                // event reports.
                                if (mAdCallback != null) {
                                    mAdCallback.onError(2000, "未知错误类型");
                                }
                            }

                            @Override
                            public void onLoadSuccess() {
                                AdLog.debug("TEST" + TAG, "兜底  缓存成功   ADID:" + ad.AD.getPlacementId() + "    sid:" + mSid);
                                // In mode 0 this also makes cached() answer true, since
                                // mInterstitialAD points at this ad.
                                ad.canShow = true;
                                type.canShow = true;
                                // Added only on success, so show() in mode 2 can reach it. The
                                // null check covers a load that finishes after destory().
                                if (mPreloadAdList != null) mPreloadAdList.add(ad);
                                Map<String,Object> map=new HashMap<>();
                                map.put("ad_type", ad.AD.getAdType());
                                map.put("ad_aid", ad.AD.getPlacementId());
                                map.put("sid", mSid);
                                map.put("cpm", ad.cpm);
                                EventReporter.reportEvent(mContext, "nx_ad_load_suss", map);
                                map.put("time", System.currentTimeMillis()- loadTime);
                                EventReporter.reportEvent(mContext,"nx_load_duration3", map);
                                showTime = System.currentTimeMillis();

                                if (mAdCallback != null) mAdCallback.onLoadSuccess();

                                // This auto-show skips the timeOut check, as timeOut is always true
                                // by now. hasShow stops it once show() has shown an ad that loaded
                                // after the timer fired.
                                if (!type.hasShow && mActivity != null && !mActivity.isFinishing() && type.needShow) {
                                    ad.AD.show(mActivity);
                                    type.hasShow = true;
                                    map.clear();
                                    map.put("ad_type", ad.AD.getAdType());
                                    map.put("ad_aid", ad.AD.getPlacementId());
                                    map.put("sid", mSid);
                                    map.put("cpm", ad.cpm);
                                    EventReporter.reportEvent(mContext, "nx_ad_show",map);
                                    map.put("time", System.currentTimeMillis() - showTime);
                                    EventReporter.reportEvent(mContext,"nx_show_duration3",map);
                                }
                            }

                            @Override
                            public void onLoadFail() {
                            }
                        });
                        // mActivity is passed even if it is null or finishing. The mode 1 and 2
                        // paths skip the load in that case.
                        ad.AD.load(mActivity);
                        Map<String,Object> map=new HashMap<>();
                        map.put("ad_type", ad.AD.getAdType());
                        map.put("ad_aid", ad.AD.getPlacementId());
                        map.put("sid", mSid);
                        map.put("cpm", ad.cpm);
                        EventReporter.reportEvent(mContext, "nx_ad_load", map);
                        loadTime=System.currentTimeMillis();
                    } else {
                        // Reached when an ad had already loaded or shown before the timer fired.
                        AdLog.debug("TEST" + TAG, "表示已经不需要兜底广告加载 hasShow:" + type.hasShow + ",canShow:" + type.canShow);
                    }
                }
            }, ADManager.getInstance(mContext).preloadTime(mSid));
        }

        // 根据当前加载模式发起广告加载
        switch (ADManager.getInstance(mContext).getPreloadModel(mSid)) {
            case 0:
                fillAD();
                break;
            case 1:
                int i = 0;
                // Mode 1 starts every remaining item in this one loop without waiting for results.
                // Afterwards the cursor rests on the id -1 item, which onError relies on. For
                // example, with items A, B and C, three loads start in that order and the list
                // holds three entries.
                while (mAdItem.id != -1) {
                    AdLog.debug("TEST" + TAG, ++i + "i次   ID:" + mAdItem.id + "    channel:" + mAdItem.channel);
                    // Skips items whose channel ADManager reports as disabled, moving the cursor
                    // until an enabled one comes up.
                    while(!ADManager.getInstance(mContext).isChannelEnabled(getChannel())) {
                        AdLog.debug("TEST" + TAG, getChannel() + "这个广告被干掉了");
                        mAdItem = ADManager.getInstance(mContext).getNextADItemById(mAdItem.id, mSid);
                    }

                    // Each entry gets its own listener that captures it, so callbacks mark the
                    // right entry even though loads finish in any order.
                    final PreloadAd ad = new PreloadAd();
                    switch (getChannel()) {
                        case 0:
                            ad.AD = new InteractionAdapter(mContext, mAdItem.adId);
                            break;
                        case 1:
                            ad.AD = new InterstitialAd(mContext, mAdItem.adId);
                            break;
                        case 2:
                            ad.AD = new ExtraInterstitialAd(mContext, mAdItem.adId);
                            break;
                        default:
                            // An unknown channel is skipped: the cursor moves on and the loop
                            // continues without starting anything.
                            mAdItem = ADManager.getInstance(mContext).getNextADItemById(mAdItem.id, mSid);
                            continue;
                    }
                    ad.cpm = mAdItem.cpm;
                    ad.AD.setListener(new NXADListener() {
                        @Override
                        public void onADReady() {
                        }

                        @Override
                        public void onAdClicked() {
                            // Click events report the entry's own ad and cpm, not the cursor item,
                            // because each listener captures its PreloadAd.
                            Map<String,Object> map=new HashMap<>();
                            map.put("ad_type", ad.AD.getAdType());
                            map.put("ad_aid", ad.AD.getPlacementId());
                            map.put("sid", mSid);
                            map.put("cpm", ad.cpm);
                            EventReporter.reportEvent(mContext, "nx_ad_clicked", map);
                            if (mAdCallback != null){
                                mAdCallback.onAdClicked();
                            }
                        }

                        @Override
                        public void onAdClosed() {
                            if (mAdCallback != null) {
                                mAdCallback.onAdClosed();
                            }
                        }

                        @Override
                        public void onAdShow() {
                            if (mAdCallback != null) {
                                mAdCallback.onAdShow();
                            }
                        }

                        @Override
                        public void onError(int code, String msg) {
                            AdLog.debug(TAG, "code:" + code + ", s:" + msg);
                            Map<String,Object> map=new HashMap<>();
                            map.put("ad_type", ad.AD.getAdType());
                            map.put("ad_aid", ad.AD.getPlacementId());
                            map.put("error_code", code);
                            map.put("error_message", msg);
                            map.put("sid", mSid);
                            map.put("cpm", ad.cpm);
                            EventReporter.reportEvent(mContext, "nx_ad_load_error", map);
                            map.put("time",System.currentTimeMillis()- loadTime);
                            EventReporter.reportEvent(mContext,"nx_load_failed_duration3",map);
                            // Once every started load has failed (all have started when the
                            // cursor is at the end), the caller hears the last error, as at the
                            // end of the serial chain.
                            ad.failed = true;
                            boolean allFailed = mAdItem.id == -1 && mPreloadAdList != null;
                            // For example, with A failed and B still pending, allFailed turns
                            // false at j = 1 and nothing is reported. When B then fails, both
                            // entries are failed and B's code and message go to the caller.
                            for (int j = 0; allFailed && j < mPreloadAdList.size(); j++)
                                allFailed = mPreloadAdList.get(j).failed;
                            if (allFailed && mAdCallback != null)
                                mAdCallback.onError(code, msg);
                        }

                        @Override
                        public void onLoadSuccess() {
                            if (mAdCallback != null) {
                                mAdCallback.onLoadSuccess();
                            }
                            Map<String,Object> map=new HashMap<>();
                            map.put("ad_type", ad.AD.getAdType());
                            map.put("ad_aid", ad.AD.getPlacementId());
                            map.put("sid", mSid);
                            map.put("cpm", ad.cpm);
                            EventReporter.reportEvent(mContext, "nx_ad_load_suss", map);
                            map.put("time", System.currentTimeMillis()- loadTime);
                            EventReporter.reportEvent(mContext,"nx_load_duration3", map);
                            showTime = System.currentTimeMillis();

                            ad.canShow = true;
                            type.canShow = true;
                            // Auto-shows only when show() was called first, nothing has shown yet
                            // and the timer has not fired. The first success to get here shows;
                            // later ones only mark themselves showable.
                            if (!type.hasShow && type.needShow && !type.timeOut && mActivity != null && !mActivity.isFinishing()) {
                                ad.AD.show(mActivity);
                                type.hasShow = true;
                                map.clear();
                                map.put("ad_type", ad.AD.getAdType());
                                map.put("ad_aid", ad.AD.getPlacementId());
                                map.put("sid", mSid);
                                map.put("cpm", ad.cpm);
                                EventReporter.reportEvent(mContext, "nx_ad_show",map);
                                map.put("time", System.currentTimeMillis() - showTime);
                                EventReporter.reportEvent(mContext,"nx_show_duration3",map);
                            }
                        }

                        @Override
                        public void onLoadFail() {
                        }
                    });

                    // Moving the cursor here is what ends the loop: once it reaches the id -1
                    // item, the outer while stops.
                    mAdItem = ADManager.getInstance(mContext).getNextADItemById(mAdItem.id, mSid);
                    Map<String,Object> map=new HashMap<>();
                    map.put("ad_type", ad.AD.getAdType());
                    map.put("ad_aid", ad.AD.getPlacementId());
                    map.put("sid", mSid);
                    map.put("cpm", ad.cpm);
                    EventReporter.reportEvent(mContext, "nx_ad_load", map);
                    loadTime=System.currentTimeMillis();
                    // Without a live activity the entry is still added but no load starts, so it
                    // never sets canShow or failed.
                    if (mActivity != null && !mActivity.isFinishing())
                        ad.AD.load(mActivity);
                    mPreloadAdList.add(ad);
                }
                break;
            case 2: // 两两并行广告加载
                // Two calls start the first two items in parallel. Each failure then starts one
                // more through onError, so the chain never has more than two loads in flight. For
                // example, with A, B, C and D, A and B start and the cursor sits on C; if A fails,
                // C starts and the cursor moves to D. Case 2 falls into default, which only
                // breaks.
                pairwiseFill();
                pairwiseFill();
            default:
                break;
        }
    }

    /**
     * 发起广告请求（无预加载模式）
     */
    private void fillAD() {
        // Mode 0 starts only the current item. Further items are tried one at a time by
        // mListener.onError through changeADType().
        AdLog.debug(TAG, "NXInterstitialNativeAD  :" + getChannel() + "  ,ADID:" + mAdItem.adId);
        // An unknown channel goes to mListener.onError with 1001, which moves on to the next item
        // when one remains and reports to the caller when none does.
        switch (getChannel()) {
            case 0:
                mInterstitialAD = new InteractionAdapter(mContext, mAdItem.adId);
                break;
            case 1:
                mInterstitialAD = new InterstitialAd(mContext, mAdItem.adId);
                break;
            case 2:
                mInterstitialAD = new ExtraInterstitialAd(mContext, mAdItem.adId);
                break;
            default:
                if (mListener != null){
                    mListener.onError(1001, "远程配置没有配置广告或者当前广告所配置的广告出错");
                }
                break;
        }
        Map<String,Object> map=new HashMap<>();
        // The null guards cover an unknown channel that left mInterstitialAD unset.
        map.put("ad_type", mInterstitialAD == null ? "null" : mInterstitialAD.getAdType());
        map.put("ad_aid", mInterstitialAD == null ? "null" : mInterstitialAD.getPlacementId());
        map.put("sid", mSid);
        map.put("cpm", mAdItem.cpm);
        EventReporter.reportEvent(mContext, "nx_ad_load", map);
        loadTime=System.currentTimeMillis();
        if (mInterstitialAD != null) {
            // The listener is set before load() so that every callback of this load reaches
            // mListener.
            mInterstitialAD.setListener(mListener);
            mInterstitialAD.load(mActivity);
        }

    }

    /**
     * 两两并行加载模式
     */
    private void pairwiseFill() {
        // The id -1 item ends the chain, so a refill after the last item starts nothing and says
        // nothing. Mode 2 failures never reach mAdCallback, which leaves the fallback timer as the
        // remaining path.
        if (mAdItem.id == -1) return;
        AdLog.debug("TEST" + TAG, "pairwise 模式  开始缓存    ADID:" + mAdItem.adId + "      sid:" + mSid + "   ID:" + mAdItem.id);
        final PreloadAd ad = new PreloadAd();
        switch (getChannel()) {
            case 0:
                ad.AD = new InteractionAdapter(mContext, mAdItem.adId);
                break;
            case 1:
                ad.AD = new InterstitialAd(mContext, mAdItem.adId);
                break;
            case 2:
                ad.AD = new ExtraInterstitialAd(mContext, mAdItem.adId);
                break;
            default:
                // Unknown channels are skipped by moving the cursor and calling again, so one call
                // still starts at most one load.
                mAdItem = ADManager.getInstance(mContext).getNextADItemById(mAdItem.id, mSid);
                pairwiseFill();
                return;
        }

        ad.cpm = mAdItem.cpm;
        ad.AD.setListener(new NXADListener() {
            @Override
            public void onADReady() {
            }

            @Override
            public void onAdClicked() {
                Map<String,Object> map=new HashMap<>();
                map.put("ad_type", ad.AD.getAdType());
                map.put("ad_aid", ad.AD.getPlacementId());
                map.put("sid", mSid);
                map.put("cpm", ad.cpm);
                EventReporter.reportEvent(mContext, "nx_ad_clicked", map);
                if (mAdCallback != null)
                    mAdCallback.onAdClicked();
            }

            @Override
            public void onAdClosed() {
                if (mAdCallback != null) {
                    mAdCallback.onAdClosed();
                }
            }

            @Override
            public void onAdShow() {
                if (mAdCallback != null) {
                    mAdCallback.onAdShow();
                }
                // The ad's own show event also sets hasShow, so cached() answers false from then
                // on.
                type.hasShow = true;
            }

            @Override
            public void onError(int code, String msg) {
                AdLog.debug("TEST" + TAG, "pairwise 模式  缓存失败   ADID:" + ad.AD.getPlacementId() + "    sid:" + mSid + "    errormsg:" + msg);
                Map<String,Object> map=new HashMap<>();
                map.put("ad_type", ad.AD.getAdType());
                map.put("ad_aid", ad.AD.getPlacementId());
                map.put("error_code", code);
                map.put("error_message", msg);
                map.put("sid", mSid);
                map.put("cpm", ad.cpm);
                EventReporter.reportEvent(mContext, "nx_ad_load_error", map);
                map.put("time", System.currentTimeMillis()- loadTime);
                EventReporter.reportEvent(mContext,"nx_load_failed_duration3",map);
                // A failure starts the next item only while no load has succeeded and the timer
                // has not fired. After either, the freed slot stays empty.
                if (!type.canShow && !type.timeOut) {
                    pairwiseFill();
                }
            }

            @Override
            public void onLoadSuccess() {
                if (mAdCallback != null) {
                    mAdCallback.onLoadSuccess();
                }
                AdLog.debug("TEST" + TAG, "pairwise 模式  缓存成功   ADID:" + ad.AD.getPlacementId() + "    sid:" + mSid);
                Map<String,Object> map=new HashMap<>();
                map.put("ad_type", ad.AD.getAdType());
                map.put("ad_aid", ad.AD.getPlacementId());
                map.put("sid", mSid);
                map.put("cpm", ad.cpm);
                EventReporter.reportEvent(mContext, "nx_ad_load_suss", map);
                map.put("time", System.currentTimeMillis()- loadTime);
                EventReporter.reportEvent(mContext,"nx_load_duration3", map);
                showTime = System.currentTimeMillis();

                ad.canShow = true;
                type.canShow = true;
                if (!type.hasShow && type.needShow && !type.timeOut && mActivity != null && !mActivity.isFinishing()) {
                    ad.AD.show(mActivity);
                    type.hasShow = true;
                    map.clear();
                    map.put("ad_type", ad.AD.getAdType());
                    map.put("ad_aid", ad.AD.getPlacementId());
                    map.put("sid", mSid);
                    map.put("cpm", ad.cpm);
                    EventReporter.reportEvent(mContext, "nx_ad_show", map);
                    map.put("time", System.currentTimeMillis() - showTime);
                    EventReporter.reportEvent(mContext,"nx_show_duration3", map);
                }
            }

            @Override
            public void onLoadFail() {
            }
        });
        // 获取下一个广告实体
        mAdItem = ADManager.getInstance(mContext).getNextADItemById(mAdItem.id, mSid);
        Map<String,Object> map=new HashMap<>();
        map.put("ad_type", ad.AD.getAdType());
        map.put("ad_aid", ad.AD.getPlacementId());
        map.put("sid", mSid);
        map.put("cpm", ad.cpm);
        EventReporter.reportEvent(mContext, "nx_ad_load", map);
        loadTime=System.currentTimeMillis();
        // Without a live activity the entry is still added but never loads. Since only onError
        // refills, that slot is not replaced.
        if (mActivity != null && !mActivity.isFinishing())
            ad.AD.load(mActivity);

        // The list is null after destory(), and a failure can still refill after that.
        if (mPreloadAdList != null) mPreloadAdList.add(ad);
    }

    /**
     * 获取渠道类型
     *
     * @return 渠道类型
     */
    public int getChannel() {
        // Reads the cursor item, so the answer changes as the load paths advance mAdItem.
        return mAdItem.channel;
    }

    /**
     * 发起广告展示
     *
     * @param activity Activity对象
     */
    public void show(Activity activity) {
        // Same checks as fill(). A rejected placement returns before needShow is set, so later
        // loads will not auto-show for this call.
        if (!ADManager.getInstance(mContext).checkPlace(mSid, "4")) {
            if (mAdCallback != null) mAdCallback.onError(2100, "广告位id错误");
            return;
        }

        if (!ADManager.getInstance(mContext).isSitesEnabled(mSid)) {
            if (mAdCallback != null) mAdCallback.onError(1002, "该广告已经被远程禁用");
            return;
        }

        // needShow is set before the mode checks, so a load that finishes after this call can show
        // itself even when nothing is ready now.
        type.needShow = true;
        mActivity = activity;

        switch (ADManager.getInstance(mContext).getPreloadModel(mSid)) {
            case 0: // 非缓存模式
                if (mInterstitialAD != null) {
                    // mListener replaces any listener already on the ad, including the fallback's
                    // in mode 0, so this ad's show and click events are reported through
                    // mListener.
                    mInterstitialAD.setListener(mListener);
                    mInterstitialAD.show(activity);
                    AdLog.debug("TEST" +TAG, "show ADID:" + mInterstitialAD.getPlacementId());
                }
                break;
            case 1: // 串行加载
            case 2: // 两两并行加载
                AdLog.debug("TEST" + TAG, "将在" + ADManager.getInstance(mContext).preloadTime(mSid) + "毫秒内展示广告");
                // If no load has succeeded, nothing happens here. The needShow flag set above lets
                // the next success show.
                if (type.canShow) {
                    if (mPreloadAdList != null && mPreloadAdList.size() >= 1) {
                        for (int i = 0; i < mPreloadAdList.size(); i++) {
                            AdLog.debug("TEST" + TAG, i + "canShow:" + mPreloadAdList.get(i).canShow);
                            // Scans in start order and shows the first loaded entry. For example,
                            // entries [failed, pending, loaded] show the third; with two entries
                            // and none loaded, i = 1 reaches the last-index check and error 1000
                            // is reported.
                            if (mPreloadAdList.get(i).canShow && mPreloadAdList.get(0).AD != null) {
                                AdLog.debug("TEST" + TAG, "ShowID:" + i + "    ShowADID:" + mPreloadAdList.get(i).AD.getPlacementId());
                                mPreloadAdList.get(i).AD.show(mActivity);
                                // hasShow stops the fallback if its timer has not fired yet, and
                                // it stops every later auto-show.
                                type.hasShow = true;
                                Map<String,Object> map=new HashMap<>();
                                map.put("ad_type", mPreloadAdList.get(i).AD.getAdType());
                                map.put("ad_aid", mPreloadAdList.get(i).AD.getPlacementId());
                                map.put("sid", mSid);
                                map.put("cpm", mPreloadAdList.get(i).cpm);
                                EventReporter.reportEvent(mContext, "nx_ad_show", map);
                                map.put("time",System.currentTimeMillis() - showTime);
                                EventReporter.reportEvent(mContext,"nx_show_duration3", map);
                                break;
                            }
                            // Reached only when no earlier index has shown, since a show breaks
                            // out of the loop.
                            if (i == mPreloadAdList.size() - 1) {
                                if (mAdCallback != null) {
                                    mAdCallback.onError(1000, "展示广告失败,由多个原因引起，仅发生在并行/两两并行加载模式中");
                                }
                                Map<String,Object> map=new HashMap<>();
                                map.put("ad_type", TAG);
                                map.put("error_msg", "time_out");
                                map.put("sid", mSid);
                                EventReporter.reportEvent(mContext, "nx_ad_show_error", map);
                            }
                        }
                    } else {
                        // Reached when a load has succeeded but the list is null or empty.
                        if (mAdCallback != null){
                            mAdCallback.onError(2000, "未知错误类型");
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 当前广告的回调监听
     */
    public NXADListener mListener = new NXADListener() {
        // Listener for the mode 0 chain. fillAD, changeADType and show() install it, so its
        // callbacks treat mInterstitialAD as the current ad and mAdItem as its item.
        @Override
        public void onADReady() {
        }

        @Override
        public void onLoadSuccess() {
            if (mAdCallback != null) mAdCallback.onLoadSuccess();

            type.canShow = true;
            Map<String,Object> map=new HashMap<>();
            map.put("ad_type", mInterstitialAD == null ? "null" : mInterstitialAD.getAdType());
            map.put("ad_aid", mInterstitialAD == null ? "null" : mInterstitialAD.getPlacementId());
            map.put("sid", mSid);
            // mAdItem is the item just loaded, because changeADType moves the cursor before
            // creating the ad.
            map.put("cpm", mAdItem.cpm);
            EventReporter.reportEvent(mContext,"nx_ad_load_suss", map);
            map.put("time", System.currentTimeMillis()- loadTime);
            EventReporter.reportEvent(mContext,"nx_load_duration3", map);
            showTime = System.currentTimeMillis();
            AdLog.debug("TEST" + TAG, "serial 模式 广告已加载完毕  ADID:" + mInterstitialAD.getPlacementId());
            // Auto-shows only if show() came first and the fallback timer has not fired. Otherwise
            // the ad waits for show(), and cached() reports it through type.canShow.
            if (type.needShow && !type.timeOut) {
                mInterstitialAD.show(mActivity);
                type.hasShow = true;
            }
        }

        @Override
        public void onLoadFail() {
        }

        @Override
        public void onAdClicked() {
            Map<String,Object> map=new HashMap<>();
            map.put("ad_type", mInterstitialAD == null ? "null" : mInterstitialAD.getAdType());
            map.put("ad_aid", mInterstitialAD == null ? "null" : mInterstitialAD.getPlacementId());
            map.put("sid", mSid);
            map.put("cpm", mAdItem.cpm);
            EventReporter.reportEvent(mContext, "nx_ad_clicked", map);
            if (mAdCallback != null)
                mAdCallback.onAdClicked();
        }

        @Override
        public void onAdClosed() {
            if (mAdCallback != null) mAdCallback.onAdClosed();
        }

        @Override
        public void onAdShow() {
            // Set here because show() does not set hasShow in mode 0; this event marks the show
            // for cached() and the fallback.
            type.hasShow = true;
            Map<String,Object> map=new HashMap<>();
            map.put("ad_type", mInterstitialAD == null ? "null" : mInterstitialAD.getAdType());
            map.put("ad_aid", mInterstitialAD == null ? "null" : mInterstitialAD.getPlacementId());
            map.put("sid", mSid);
            map.put("cpm", mAdItem.cpm);
            EventReporter.reportEvent(mContext, "nx_ad_show", map);
            map.put("time", System.currentTimeMillis() - showTime);
            EventReporter.reportEvent(mContext,"nx_show_duration3", map);
            AdLog.debug(TAG, "onAdshow:" + mInterstitialAD.getPlacementId());
            if (mAdCallback != null) mAdCallback.onAdShow();
        }

        @Override
        public void onError(int code, String msg) {
            AdLog.debug(TAG, "onError:" + code + "     s:" + msg);
            Map<String,Object> map=new HashMap<>();
            map.put("ad_type", mInterstitialAD == null ? "null" : mInterstitialAD.getAdType());
            map.put("ad_aid", mInterstitialAD == null ? "null" : mInterstitialAD.getPlacementId());
            map.put("error_code", code);
            map.put("error_message", msg);
            map.put("sid", mSid);
            map.put("cpm", mAdItem.cpm);
            EventReporter.reportEvent(mContext,"nx_ad_load_error", map);
            map.put("time", System.currentTimeMillis()- loadTime);
            EventReporter.reportEvent(mContext, "nx_load_failed_duration3",map);
            AdLog.debug("TEST" + TAG, "serial 模式 加载失败 s:" + msg + " ID:" + mAdItem.adId);

            // Looks at the item after the cursor without moving it. If that is the end, the error
            // goes to the caller and nothing more is tried. For example, with chain A, B and the
            // cursor on B, B's failure sees the id -1 item next and reports.
            if (ADManager.getInstance(mContext).getNextADItemById(mAdItem.id, mSid).id == -1) {
                if (mAdCallback != null)
                    mAdCallback.onError(code, msg);
                Map<String,Object> map2=new HashMap<>();
                map2.put("ad_type", mInterstitialAD == null ? "null" : mInterstitialAD.getAdType());
                map2.put("ad_aid", mInterstitialAD == null ? "null" : mInterstitialAD.getPlacementId());
                map2.put("error_code", code);
                map2.put("error_message", msg);
                map2.put("sid", mSid);
                map2.put("cpm", mAdItem.cpm);
                EventReporter.reportEvent(mContext,"nx_ad_show_error", map2);
                return;
            }
            // For example, with chain A (channel 0), B (channel 9), C (channel 1): A fails,
            // changeADType moves to B, the unknown channel calls back here with 1001, C is next,
            // and changeADType moves to C and loads it.
            if (!type.timeOut) {
                AdLog.error(TAG, "AD Channel " + getChannel() + ", Change AD TYPE   ID:" + mAdItem.id + ", ADID:" + mAdItem.adId);
                changeADType(getChannel());
            } else {
                AdLog.debug("TEST" + TAG, "串行超时，停止串行");
            }
        }
    };

    /**
     * 切换到下一个广告并按其渠道类型发起广告请求
     *
     * @param channel 当前渠道类型
     */
    private void changeADType(int channel) {
        // Moves the cursor first, so the new ad, its cpm and any later error all refer to the next
        // item.
        mAdItem = ADManager.getInstance(mContext).getNextADItemById(mAdItem.id, mSid);
        switch (getChannel()) {
            case 0:
                mInterstitialAD = new InteractionAdapter(mContext, mAdItem.adId);
                break;
            case 1:
                mInterstitialAD = new InterstitialAd(mContext, mAdItem.adId);
                break;
            case 2:
                mInterstitialAD = new ExtraInterstitialAd(mContext, mAdItem.adId);
                break;
            default:
                if (mListener != null) {
                    mListener.onError(1001, "远程配置没有配置广告或者当前广告所配置的广告出错");
                    return;
                }
                break;
        }

        // The listener is set before load() so that the result of this attempt reaches mListener
        // and can continue the chain.
        mInterstitialAD.setListener(mListener);
        mInterstitialAD.load(mActivity);
        Map<String,Object> map=new HashMap<>();
        map.put("ad_type", mInterstitialAD == null ? "null" : mInterstitialAD.getAdType());
        map.put("ad_aid", mInterstitialAD == null ? "null" : mInterstitialAD.getPlacementId());
        map.put("sid", mSid);
        map.put("cpm", mAdItem.cpm);
        EventReporter.reportEvent(mContext, "nx_ad_load", map);
        loadTime = System.currentTimeMillis();
    }
}
