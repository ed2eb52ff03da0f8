/*
 * Loads and shows one full-screen video ad for a placement id. It walks an ordered list of ad
 * items from ADManager and builds a FullScreenAdApi for each item whose channel is 0, 1 or 3. The
 * placement's preload model picks the strategy: model 0 loads one item at a time and moves on when
 * one fails, model 1 starts a load for every enabled item at once, and model 2 keeps two loads
 * going and starts the next item whenever one fails. For models other than 1, fill() also starts a
 * timer that marks a timeout and, if nothing has loaded or shown by then, loads the placement's
 * last item as a fallback. All loaders share the mAdItem cursor, the Type flags, the timestamps
 * and the caller's listener. show() records the activity so that a load finishing later can show
 * itself, and each step sends events to EventReporter.
 */
package com.nx.sdk.coinad.ad;

import app.api.FullScreenAdApi;
import core.ads.engine.impl.model.AdItem;
import app.ad.nativerender.FullScreenVideoController;
import app.report.EventReporter;
import app.ad.InterstitialVideoAd;
import app.async.task.TaskScheduler;
import app.ads.express.FullScreenVideoAdapter;
import app.util.AdLog;

import android.app.Activity;
import android.content.Context;

import com.nx.sdk.coinad.listener.NXADDownloadListener;
import com.nx.sdk.coinad.listener.NXVideoADListener;
import com.nx.sdk.coinad.manager.ADManager;
import com.nx.sdk.coinad.report.AdReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 全屏广告类
 */
public class NXFullScreenVideoAD {
    /**
     * Log tag, also sent as the ad_type value of nx_ad_show_error events, where no adapter type is
     * available.
     */
    public static final String TAG = NXFullScreenVideoAD.class.getSimpleName();
    /**
     * Application context, used for channel 0 and 3 adapters, for ADManager lookups and for every
     * reported event.
     */
    public Context mContext;
    /**
     * The context passed to the constructor, kept as given; channel 1 adapters and mADManager are
     * built from it rather than from the application context.
     */
    public Context mQQContext;
    /**
     * Serial-mode (model 0) adapter. The model 0 fallback may replace it. Models 1 and 2 never set
     * it, so getType, setDownloadListener and the model 0 branches of cached() and show() act only
     * on it.
     */
    public FullScreenAdApi mFullScreenVideoAD;
    public ADManager mADManager;
    /**
     * Cursor into the placement's ad item list. Every loader reads the current item and advances
     * it with getNextADItemById, and an item id of -1 marks the end of the list.
     */
    public AdItem mAdItem;
    /**
     * Caller's listener; it may be null, and every forwarding call checks it first.
     */
    public NXVideoADListener mAdCallback;
    /**
     * Activity from the last show() call; load callbacks show into it, and destory drops it.
     */
    public Activity mActivity;
    /**
     * Flags shared by every listener of this instance; see Type.
     */
    public Type type;
    /**
     * Passed to AdReporter with each show and click report.
     */
    public String mFrom = "";
    /**
     * Stamped at each load success and used by nx_show_duration3 as the time from load success to
     * show; the most recent success overwrites it.
     */
    public long showTime;
    /**
     * Stamped when a load is started and used for the load duration events. Only the latest start
     * is kept, so durations count from the most recent start.
     */
    public long loadTime;
    /**
     * Entries for models 1 and 2 and for a fallback that loaded; destory sets it to null.
     */
    public ArrayList<PreloadAd> mPreloadAdList;
    /**
     * Placement id, passed to every ADManager lookup and included in every event.
     */
    public String mSid;

    /**
     * Flags shared by all loaders. timeOut is set when the fallback timer fires and stops the
     * serial and pairwise chains from moving on or auto-showing. hasShow records that an ad was
     * shown; cached() and the parallel, pairwise and fallback auto-shows check it. needShow
     * records that show() was called, so a later load success shows at once. canShow records that
     * at least one load succeeded.
     */
    public class Type {
        public boolean timeOut = false;
        public boolean hasShow = false;
        public boolean needShow = false;
        public boolean canShow = false;
    }

    /**
     * Starts the cursor at the placement's first item and moves past items on disabled channels,
     * so the first load targets an enabled channel.
     */
    public NXFullScreenVideoAD(Context context, String nxPlacementId, String from) {
        mContext = context.getApplicationContext();
        mQQContext = context;
        mFrom = from;
        mSid = nxPlacementId;
        type = new Type();
        mPreloadAdList = new ArrayList<>();
        mADManager = ADManager.getInstance(mQQContext);
        mAdItem = mADManager.getFirstAdItem(mSid);

        while (!ADManager.getInstance(mContext).isChannelEnabled(getChannel())){
            mAdItem = mADManager.getNextADItemById(mAdItem.id, mSid);
        }
    }

    /**
     * Switch to the next enabled ad item and load it
     * @param type current ad type
     */
    private synchronized void changeADType(int type) {
        // Advances past the failed item and then past disabled channels before starting a serial
        // load on the result. The method is synchronized on this instance, so concurrent calls
        // move the cursor one at a time.
        mAdItem = mADManager.getNextADItemById(mAdItem.id, mSid);

        while (!ADManager.getInstance(mContext).isChannelEnabled(getChannel())){
            mAdItem = mADManager.getNextADItemById(mAdItem.id, mSid);
        }
        AdLog.error(TAG, "Next AD TYPE " + getChannel());
        initAD();
    }

    /**
     * init AD(load & fill ad)
     */
    private void initAD() {
        // Builds the adapter for the cursor item's channel, attaches mListener and starts the
        // load. Channel 1 gets the original context; channels 0 and 3 get the application context.
        switch (getChannel()) {
            case 0:
                mFullScreenVideoAD = new FullScreenVideoAdapter(mContext, mAdItem.adId);
                break;
            case 1:
                mFullScreenVideoAD = new InterstitialVideoAd(mQQContext, mAdItem.adId);
                break;
            case 3:
            mFullScreenVideoAD = new FullScreenVideoController(mContext, mAdItem.adId);
            break;
            // An unknown channel goes through mListener.onError and so onADError. That moves to the
            // next item, or reports the error to the caller once the list is used up.
            default:
                mFullScreenVideoAD = null;
                mListener.onError(1001, "远程配置没有配置广告或者当前广告所配置的广告出错");
                return;
        }
        // mListener receives every serial-mode callback, so success, errors and the retry chain
        // all go through it.
        mFullScreenVideoAD.setListener(mListener);
        mFullScreenVideoAD.loadAd();
        Map<String, Object> reportSdParams = new HashMap<>();
        reportSdParams.put("ad_type", mFullScreenVideoAD == null?"null":mFullScreenVideoAD.getAdType());
        reportSdParams.put("ad_aid", mFullScreenVideoAD == null?"null":mFullScreenVideoAD.getAdId());
        reportSdParams.put("sid", mSid);
        // The nx_ad_load event carries the cursor item's cpm; loadTime is stamped only after
        // loadAd has returned.
        reportSdParams.put("cpm", mAdItem.cpm);
        EventReporter.reportEvent(mContext, "nx_ad_load", reportSdParams);
        loadTime = System.currentTimeMillis();
    }

    /**
     * Ends or continues the serial chain. It looks at the item after the cursor without moving it.
     * If that item is the end marker, the caller gets the original code and message. Otherwise
     * changeADType moves on, unless the timer has already fired. Example with items A and B: A
     * fails, the next id is B's, so B loads; B then fails, the next id is -1, and the caller's
     * onError receives B's error.
     */
    private void onADError(int code, String msg) {
        AdLog.debug("TEST"+TAG, "serial 模式 加载失败 s:" + msg+" ID:"+mAdItem.adId);
        int nextId = mADManager.getNextADItemById(mAdItem.id, mSid).id;
        if (nextId == -1) {
            // The nx_ad_show_error event is sent only when a caller listener is set.
            if (mAdCallback != null) {
                mAdCallback.onError(code, msg);
                Map<String, Object> reportSdParams = new HashMap<>();
                reportSdParams.put("ad_type", TAG);
                reportSdParams.put("error_msg", msg);
                reportSdParams.put("sid", mSid);
                EventReporter.reportEvent(mContext, "nx_ad_show_error", reportSdParams);
            }
        } else {
            // Once the timer has fired, the chain stops here without an error to the caller; any
            // later result comes from the fallback load the timer may have started.
            if(type.timeOut){
                AdLog.debug("TEST"+TAG, "串行超时，停止串行");
                return;
            }
            AdLog.error(TAG, "AD TYPE " + getType() + ", Change AD TYPE");
            changeADType(getType());
        }
    }

    /**
     * Listener for serial adapters. It forwards events to the caller, updates type and reports
     * each event; a failure goes on to onADError, which tries the next item.
     */
    public NXVideoADListener mListener = new NXVideoADListener() {
        @Override
        public void onLoadSuccess() {
            AdLog.debug("TEST"+TAG, "serial 模式 广告已加载完毕  ADID:" + mFullScreenVideoAD.getAdId());
            if (mAdCallback != null) {
                mAdCallback.onLoadSuccess();
            }
            // canShow is set after the caller's onLoadSuccess, so a cached() call made inside that
            // callback still returns false in model 0.
            type.canShow = true;
            Map<String, Object> reportSdParams = new HashMap<>();
            reportSdParams.put("ad_type", mFullScreenVideoAD == null?"null":mFullScreenVideoAD.getAdType());
            reportSdParams.put("ad_aid", mFullScreenVideoAD == null?"null":mFullScreenVideoAD.getAdId());
            reportSdParams.put("sid", mSid);
            reportSdParams.put("cpm", mAdItem.cpm);
            EventReporter.reportEvent(mContext, "nx_ad_load_suss", reportSdParams);
            // The same map is reused with a time field added: milliseconds since loadTime.
            reportSdParams.put("time", System.currentTimeMillis()-loadTime);
            EventReporter.reportEvent(mContext, "nx_load_duration3", reportSdParams);
            // showTime marks load success; nx_show_duration3 later reports the gap to the show.
            showTime = System.currentTimeMillis();
            // If show() came first and the timer has not fired, the ad shows as soon as it loads.
            // This path does not check hasShow, and it sets hasShow without waiting for onAdShow.
            if (mActivity != null
                    && type.needShow
                    && !type.timeOut) {
                mFullScreenVideoAD.show(mActivity);
                type.hasShow = true;
            }
        }

        @Override
        public void onLoadFail() {
        }

        @Override
        public void onError(int code, String msg) {
            // Reports the failure with its code and load duration before onADError decides whether
            // to move on. When initAD's default case calls this, mFullScreenVideoAD is null and
            // the ad fields are sent as "null".
            Map<String, Object> reportSdParams = new HashMap<>();
            reportSdParams.put("ad_type", mFullScreenVideoAD == null?"null":mFullScreenVideoAD.getAdType());
            reportSdParams.put("ad_aid", mFullScreenVideoAD == null?"null":mFullScreenVideoAD.getAdId());
            reportSdParams.put("error_code", code);
            reportSdParams.put("error_message", msg);
            reportSdParams.put("sid", mSid);
            reportSdParams.put("cpm", mAdItem.cpm);
            EventReporter.reportEvent(mContext, "nx_ad_load_error", reportSdParams);
            reportSdParams.put("time", System.currentTimeMillis()-loadTime);
            EventReporter.reportEvent(mContext, "nx_load_failed_duration3", reportSdParams);
            onADError(code, msg);
        }

        @Override
        public void onAdClicked() {
            AdReporter.reportAdClick(mContext, mFrom, mFullScreenVideoAD.getAdSource(), mFullScreenVideoAD.getAdType());
            if (mAdCallback != null) {
                mAdCallback.onAdClicked();
            }
            Map<String, Object> reportSdParams = new HashMap<>();
            reportSdParams.put("ad_type", mFullScreenVideoAD == null?"null":mFullScreenVideoAD.getAdType());
            reportSdParams.put("ad_aid", mFullScreenVideoAD == null?"null":mFullScreenVideoAD.getAdId());
            reportSdParams.put("sid", mSid);
            reportSdParams.put("cpm", mAdItem.cpm);
            EventReporter.reportEvent(mContext, "nx_ad_clicked", reportSdParams);
        }

        @Override
        public void onAdShow() {
            // hasShow is set before the caller's onAdShow runs, so cached() already returns false
            // inside that callback.
            type.hasShow = true;
            AdReporter.reportAdShow(mContext, mFrom, mFullScreenVideoAD.getAdSource(), mFullScreenVideoAD.getAdType());
            if (mAdCallback != null) {
                mAdCallback.onAdShow();
            }
            Map<String, Object> reportSdParams = new HashMap<>();
            reportSdParams.put("ad_type", mFullScreenVideoAD == null?"null":mFullScreenVideoAD.getAdType());
            reportSdParams.put("ad_aid", mFullScreenVideoAD == null?"null":mFullScreenVideoAD.getAdId());
            reportSdParams.put("sid", mSid);
            reportSdParams.put("cpm", mAdItem.cpm);
            EventReporter.reportEvent(mContext, "nx_ad_show", reportSdParams);
            // Time from load success (showTime) to the ad showing.
            reportSdParams.put("time", System.currentTimeMillis()-showTime);
            EventReporter.reportEvent(mContext, "nx_show_duration3", reportSdParams);
        }

        @Override
        public void onAdClosed() {
            if (mAdCallback != null) {
                mAdCallback.onAdClosed();
            }
        }

        @Override
        public void onVideoBarClicked() {
            if (mAdCallback != null) {
                mAdCallback.onVideoBarClicked();
            }
        }

        @Override
        public void onVideoSkip() {
            if (mAdCallback != null) {
                mAdCallback.onVideoSkip();
            }
        }

        @Override
        public void onVideoComplele() {
            if (mAdCallback != null) {
                mAdCallback.onVideoComplele();
            }
        }
    };

    /**
     * Channel of the cursor item; the adapter switches handle channels 0, 1 and 3.
     */
    public int getChannel() {
        return mAdItem.channel;
    }

    /**
     * Starts loading the cursor item and advances the cursor, so each call takes the next item not
     * yet taken. fill calls it twice. Each failure calls it again while nothing has loaded and the
     * timer has not fired, so a failed load is replaced by the next item. Example with items A, B,
     * C, D: fill starts A and B and leaves the cursor at C; if B fails, C starts and the cursor
     * moves to D. It returns at once when the cursor is at the end marker.
     */
    private void pairwiseFill() {
        if (mAdItem.id == -1) return;
        // Skips items on disabled channels, as model 1 does.
        while (!mADManager.isChannelEnabled(getChannel())) {
            mAdItem = mADManager.getNextADItemById(mAdItem.id, mSid);
        }
        AdLog.debug("TEST"+TAG, "pairwise 模式  开始缓存    ADID:" + mAdItem.adId+"      sid:"+mSid+"   ID:"+mAdItem.id);
        PreloadAd preloadAd = new PreloadAd();
        switch (getChannel()) {
            case 0:
                preloadAd.AD = new FullScreenVideoAdapter(mContext, mAdItem.adId);
                break;
            case 1:
                preloadAd.AD = new InterstitialVideoAd(mQQContext, mAdItem.adId);
                break;
            case 3:
                preloadAd.AD = new FullScreenVideoController(mContext, mAdItem.adId);
                break;
            // An unsupported channel is skipped by advancing and calling again, so this call still
            // takes a usable item if one remains.
            default:
                mAdItem = mADManager.getNextADItemById(mAdItem.id, mSid);
                pairwiseFill();
                return;
        }
        // The cpm is copied because the cursor moves on before the load finishes, and every event
        // for this entry must carry its own item's cpm.
        preloadAd.cpm = mAdItem.cpm;
        preloadAd.AD.setListener(new NXVideoADListener() {
            @Override
            public void onLoadSuccess() {
                if (mAdCallback != null) {
                    mAdCallback.onLoadSuccess();
                }
                // Marks both this entry and the instance as showable. The instance flag stops
                // later failures from refilling and lets show() scan the list.
                preloadAd.canShow = true;
                type.canShow = true;
                AdLog.debug("TEST"+TAG, "pairwise 模式  缓存成功   ADID:" + preloadAd.AD.getAdId()+"    sid:"+mSid);
                Map<String, Object> reportSdParams = new HashMap<>();
                reportSdParams.put("ad_type", preloadAd.AD.getAdType());
                reportSdParams.put("ad_aid", preloadAd.AD.getAdId());
                reportSdParams.put("sid", mSid);

                reportSdParams.put("cpm", preloadAd.cpm);
                EventReporter.reportEvent(mContext, "nx_ad_load_suss", reportSdParams);
                reportSdParams.put("time", System.currentTimeMillis()-loadTime);
                EventReporter.reportEvent(mContext, "nx_load_duration3", reportSdParams);
                showTime = System.currentTimeMillis();
                // Auto-shows only the first entry to succeed after show() was called; hasShow
                // blocks any later one.
                if (!type.hasShow
                        && type.needShow
                        && !type.timeOut
                        && mActivity!=null
                        && !mActivity.isFinishing()) {
                    preloadAd.AD.show(mActivity);
                    type.hasShow = true;
                    reportSdParams.clear();
                    reportSdParams.put("ad_type", preloadAd.AD.getAdType());
                    reportSdParams.put("ad_aid", preloadAd.AD.getAdId());
                    reportSdParams.put("sid", mSid);
                    reportSdParams.put("cpm", preloadAd.cpm);
                    EventReporter.reportEvent(mContext, "nx_ad_show", reportSdParams);
                    reportSdParams.put("time", System.currentTimeMillis()-showTime);
                    EventReporter.reportEvent(mContext, "nx_show_duration3", reportSdParams);
                }
            }

            @Override
            public void onLoadFail() {

            }

            @Override
            public void onError(int code, String msg) {
                AdLog.debug("TEST"+TAG, "pairwise 模式  缓存失败   ADID:" + preloadAd.AD.getAdId()+"    sid:"+mSid+"    errormsg:"+msg);
                Map<String, Object> reportSdParams = new HashMap<>();
                reportSdParams.put("ad_type", preloadAd.AD.getAdType());
                reportSdParams.put("ad_aid", preloadAd.AD.getAdId());
                reportSdParams.put("error_code", code);
                reportSdParams.put("error_message", msg);
                reportSdParams.put("sid", mSid);
                reportSdParams.put("cpm", preloadAd.cpm);
                EventReporter.reportEvent(mContext, "nx_ad_load_error", reportSdParams);
                reportSdParams.put("time", System.currentTimeMillis()-loadTime);
                EventReporter.reportEvent(mContext, "nx_load_failed_duration3", reportSdParams);
                // Refills only while nothing has loaded and the timer has not fired; after that,
                // no new item is taken.
                if (!type.canShow && !type.timeOut) {
                    pairwiseFill();
                }
            }

            @Override
            public void onAdShow() {
                AdReporter.reportAdShow(mContext, mFrom, preloadAd.AD.getAdSource(), preloadAd.AD.getAdType());
                type.hasShow = true;
                if (mAdCallback != null) {
                    mAdCallback.onAdShow();
                }
            }

            @Override
            public void onAdClicked() {
                Map<String, Object> reportSdParams = new HashMap<>();
                reportSdParams.put("ad_type", preloadAd.AD.getAdType());
                reportSdParams.put("ad_aid", preloadAd.AD.getAdId());
                reportSdParams.put("sid", mSid);
                reportSdParams.put("cpm", preloadAd.cpm);
                EventReporter.reportEvent(mContext, "nx_ad_clicked", reportSdParams);
                if (mAdCallback != null) {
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
            public void onVideoBarClicked() {
                if (mAdCallback != null) {
                    mAdCallback.onVideoBarClicked();
                }
            }

            @Override
            public void onVideoSkip() {
                if (mAdCallback != null) {
                    mAdCallback.onVideoSkip();
                }
            }

            @Override
            public void onVideoComplele() {
                if (mAdCallback != null) {
                    mAdCallback.onVideoComplele();
                }
            }
        });
        // The cursor advances before loadAd, so a failure, even one reported during loadAd, takes
        // the following item rather than this one.
        mAdItem = mADManager.getNextADItemById(mAdItem.id, mSid);
        Map<String, Object> reportSdParams = new HashMap<>();
        reportSdParams.put("ad_type", preloadAd.AD.getAdType());
        reportSdParams.put("ad_aid", preloadAd.AD.getAdId());
        reportSdParams.put("sid", mSid);
        reportSdParams.put("cpm", preloadAd.cpm);
        EventReporter.reportEvent(mContext, "nx_ad_load", reportSdParams);
        loadTime = System.currentTimeMillis();
        preloadAd.AD.loadAd();
        // Added before loading finishes; cached() and show() check canShow per entry. The list is
        // null after destory(), and a failure can still refill after that.
        if (mPreloadAdList != null)
            mPreloadAdList.add(preloadAd);
    }

    /**
     * fill ad
     */
    public void fill(){
        // Rejects the placement unless ADManager accepts it with the argument "5", reporting 2100
        // and starting nothing.
        if(!ADManager.getInstance(mContext).checkPlace(mSid, "5")){
            if (mAdCallback != null) {
                mAdCallback.onError(2100, "广告位id错误");
            }
            return;
        }

        // Models other than 1 start the fallback timer, with preloadTime(mSid) as the delay.
        if(mADManager.getPreloadModel(mSid) != 1) {
            TaskScheduler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // timeOut is set first, whether or not a fallback loads, so the serial and
                    // pairwise chains stop advancing and stop auto-showing from now on.
                    type.timeOut = true;
                    // The fallback loads only if nothing has shown and nothing has loaded by now.
                    if (!type.hasShow && !type.canShow) {
                        // The fallback is the placement's last item, wherever the cursor is;
                        // mAdItem is not moved.
                        AdItem adItem = ADManager.getInstance(mContext).getLastAdItem(mSid);
                        AdLog.debug("TEST" + TAG, "兜底  缓存开始     ID:" + adItem.id + "   ADID:" + adItem.adId + "    sid:" + mSid);
                        PreloadAd ad = new PreloadAd();
                        switch (adItem.channel) {
                            case 0:
                                ad.AD = new FullScreenVideoAdapter(mContext, adItem.adId);
                                break;
                            case 1:
                                ad.AD = new InterstitialVideoAd(mQQContext, adItem.adId);
                                break;
                            case 3:
                                ad.AD = new FullScreenVideoController(mContext, adItem.adId);
                                break;
                            // An unsupported fallback channel reports 1001 to the caller and loads
                            // nothing.
                            default:
                                if(mAdCallback!=null){
                                    mAdCallback.onError(1001, "远程配置没有配置广告或者当前广告所配置的广告出错");
                                }
                                return;
                        }
                        // In model 0 the fallback replaces the serial adapter, so cached(), show()
                        // and getType act on it; in model 2 show() reaches it only through
                        // mPreloadAdList.
                        if (mADManager.getPreloadModel(mSid) == 0) {
                            mFullScreenVideoAD = ad.AD;
                        }
                        ad.cpm = adItem.cpm;
                        ad.AD.setListener(new NXVideoADListener() {
                            @Override
                            public void onLoadSuccess() {
                                AdLog.debug("TEST" + TAG, "兜底  缓存成功   ADID:" + ad.AD.getAdId()+"    sid:"+mSid);
                                ad.canShow = true;
                                type.canShow = true;
                                // The fallback joins the list only after it loads, whereas
                                // pairwise entries join when they start.
                                if (mPreloadAdList != null)
                                    mPreloadAdList.add(ad);
                                Map<String, Object> reportSdParams = new HashMap<>();
                                reportSdParams.put("ad_type", ad.AD.getAdType());
                                reportSdParams.put("ad_aid", ad.AD.getAdId());
                                reportSdParams.put("sid", mSid);
                                reportSdParams.put("cpm", ad.cpm);
                                EventReporter.reportEvent(mContext, "nx_ad_load_suss", reportSdParams);
                                reportSdParams.put("time", System.currentTimeMillis()-loadTime);
                                EventReporter.reportEvent(mContext, "nx_load_duration3", reportSdParams);
                                showTime = System.currentTimeMillis();
                                if (mAdCallback != null) {
                                    mAdCallback.onLoadSuccess();
                                }
                                // timeOut is already true here, so unlike the other loaders this
                                // one does not check it. hasShow stops it once show() has shown
                                // an ad that loaded after the timer fired.
                                if (!type.hasShow
                                        && mActivity != null
                                        &&!mActivity.isFinishing()
                                        && type.needShow) {
                                    ad.AD.show(mActivity);
                                    type.hasShow = true;
                                    reportSdParams.clear();
                                    reportSdParams.put("ad_type", ad.AD.getAdType());
                                    reportSdParams.put("ad_aid", ad.AD.getAdId());
                                    reportSdParams.put("sid", mSid);
                                    reportSdParams.put("cpm", ad.cpm);
                                    EventReporter.reportEvent(mContext, "nx_ad_show", reportSdParams);
                                    reportSdParams.put("time", System.currentTimeMillis()-showTime);
                                    EventReporter.reportEvent(mContext, "nx_show_duration3", reportSdParams);
                                }
                            }

                            @Override
                            public void onLoadFail() {

                            }

                            @Override
                            public synchronized void onError(int code, String msg) {
                                AdLog.debug("TEST" + TAG, "兜底  缓存失败   ADID:" + ad.AD.getAdId()+"    sid:"+mSid+"    errormsg:"+msg);
                                Map<String, Object> reportSdParams = new HashMap<>();
                                reportSdParams.put("ad_type", ad.AD.getAdType());
                                reportSdParams.put("ad_aid", ad.AD.getAdId());
                                reportSdParams.put("error_code", code);
                                reportSdParams.put("error_message", msg);
                                reportSdParams.put("sid", mSid);
                                reportSdParams.put("cpm", ad.cpm);
                                EventReporter.reportEvent(mContext, "nx_ad_load_error", reportSdParams);
                                reportSdParams.put("time", System.currentTimeMillis()-loadTime);
                                EventReporter.reportEvent(mContext, "nx_load_failed_duration3", reportSdParams);
                                if (mAdCallback != null) {
                                    mAdCallback.onError(2000, "未知错误类型");
                                }
                            }

                            @Override
                            public void onAdShow() {
                                if (mAdCallback != null) {
                                    mAdCallback.onAdShow();
                                }
                                type.hasShow = true;
                            }

                            @Override
                            public void onAdClicked() {
                                if (mAdCallback != null) {
                                    mAdCallback.onAdClicked();
                                }
                                Map<String, Object> reportSdParams = new HashMap<>();
                                reportSdParams.put("ad_type", ad.AD.getAdType());
                                reportSdParams.put("ad_aid", ad.AD.getAdId());
                                reportSdParams.put("sid", mSid);
                                reportSdParams.put("cpm", ad.cpm);
                                EventReporter.reportEvent(mContext, "nx_ad_clicked", reportSdParams);
                            }

                            @Override
                            public void onAdClosed() {
                                if (mAdCallback != null) {
                                    mAdCallback.onAdClosed();
                                }
                            }

                            @Override
                            public void onVideoBarClicked() {
                                if (mAdCallback != null) {
                                    mAdCallback.onVideoBarClicked();
                                }
                            }

                            @Override
                            public void onVideoSkip() {
                                if (mAdCallback != null) {
                                    mAdCallback.onVideoSkip();
                                }
                            }

                            @Override
                            public void onVideoComplele() {
                                if (mAdCallback != null) {
                                    mAdCallback.onVideoComplele();
                                }
                            }
                        });
                        ad.AD.loadAd();
                        Map<String, Object> reportSdParams = new HashMap<>();
                        reportSdParams.put("ad_type", ad.AD.getAdType());
                        reportSdParams.put("ad_aid", ad.AD.getAdId());
                        reportSdParams.put("sid", mSid);
                        reportSdParams.put("cpm", ad.cpm);
                        EventReporter.reportEvent(mContext, "nx_ad_load", reportSdParams);
                        loadTime = System.currentTimeMillis();
                    } else {
                        AdLog.debug("TEST" + TAG, "表示已经不需要兜底广告加载 hasShow:" + type.hasShow + ",canShow:" + type.canShow);
                    }
                }
            }, ADManager.getInstance(mContext).preloadTime(mSid));
        }
        // Model 0 starts the serial chain, model 1 starts every item now, and model 2 starts two
        // pairwise loads; any other model value starts nothing.
        switch (mADManager.getPreloadModel(mSid)){
            case 0:
                initAD();
                break;
            case 1:
                // Counts loop passes for the log only.
                int id = 0;
                // Walks the cursor to the end marker, starting one load per supported item. When
                // the loop ends, mAdItem.id is -1, and the error handler below relies on that to
                // know every load has started.
                while (mAdItem.id != -1){
                    AdLog.debug("TEST"+TAG, (++id)+"i次   ID:"+mAdItem.id+"    channel:"+mAdItem.channel);
                    while (!mADManager.isChannelEnabled(getChannel())) {
                        AdLog.debug("TEST"+TAG, getChannel()+"这个广告被干掉了");
                        mAdItem = mADManager.getNextADItemById(mAdItem.id, mSid);
                    }
                    PreloadAd preloadAd = new PreloadAd();
                    switch (getChannel()) {
                        case 0:
                            preloadAd.AD = new FullScreenVideoAdapter(mContext, mAdItem.adId);
                            break;
                        case 1:
                            preloadAd.AD = new InterstitialVideoAd(mQQContext, mAdItem.adId);
                            break;
                        case 3:
                            preloadAd.AD = new FullScreenVideoController(mContext, mAdItem.adId);
                            break;
                        default:
                            // Unsupported channels are skipped by advancing and continuing.
                            mAdItem = mADManager.getNextADItemById(mAdItem.id, mSid);
                            continue;
                    }
                    preloadAd.cpm = mAdItem.cpm;
                    preloadAd.AD.setListener(new NXVideoADListener() {
                        @Override
                        public void onLoadSuccess() {
                            if (mAdCallback != null) {
                                mAdCallback.onLoadSuccess();
                            }
                            type.canShow = true;
                            preloadAd.canShow = true;
                            Map<String, Object> reportSdParams = new HashMap<>();
                            reportSdParams.put("ad_type", preloadAd.AD.getAdType());
                            reportSdParams.put("ad_aid", preloadAd.AD.getAdId());
                            reportSdParams.put("sid", mSid);
                            reportSdParams.put("cpm", preloadAd.cpm);
                            EventReporter.reportEvent(mContext, "nx_ad_load_suss", reportSdParams);
                            reportSdParams.put("time", System.currentTimeMillis()-loadTime);
                            EventReporter.reportEvent(mContext, "nx_load_duration3", reportSdParams);

                            showTime = System.currentTimeMillis();
                            // fill starts no timer for model 1, so timeOut stays false here. The
                            // first success after show() shows at once, and hasShow blocks the
                            // rest.
                            if (!type.hasShow
                                    && type.needShow
                                    && !type.timeOut
                                    && mActivity!=null
                                    && !mActivity.isFinishing()) {
                                preloadAd.AD.show(mActivity);
                                type.hasShow = true;
                                reportSdParams.clear();
                                reportSdParams.put("ad_type", preloadAd.AD.getAdType());
                                reportSdParams.put("ad_aid", preloadAd.AD.getAdId());
                                reportSdParams.put("sid", mSid);
                                reportSdParams.put("cpm", preloadAd.cpm);
                                EventReporter.reportEvent(mContext, "nx_ad_show", reportSdParams);
                                reportSdParams.put("time", System.currentTimeMillis()-showTime);
                                EventReporter.reportEvent(mContext, "nx_show_duration3", reportSdParams);
                            }
                        }

                        @Override
                        public void onLoadFail() {

                        }

                        @Override
                        public void onError(int code, String msg) {
                            AdLog.debug(TAG, "code:" + code + ", s:" + msg);
                            Map<String, Object> reportSdParams = new HashMap<>();
                            reportSdParams.put("ad_type", preloadAd.AD.getAdType());
                            reportSdParams.put("ad_aid", preloadAd.AD.getAdId());
                            reportSdParams.put("error_code", code);
                            reportSdParams.put("error_message", msg);
                            reportSdParams.put("sid", mSid);
                            reportSdParams.put("cpm", preloadAd.cpm);
                            EventReporter.reportEvent(mContext, "nx_ad_load_error", reportSdParams);
                            reportSdParams.put("time", System.currentTimeMillis()-loadTime);
                            // Model 1 has no retry or fallback.
                            EventReporter.reportEvent(mContext, "nx_load_failed_duration3", reportSdParams);
                            // Once every started load has failed (all have started when the
                            // cursor is at the end), the caller hears the last error, as at the
                            // end of the serial chain.
                            preloadAd.failed = true;
                            // Example: three entries, the first two already failed, and the third
                            // fails with the cursor at -1. The scan finds all three failed, and
                            // the caller gets the third error. If any entry is still loading or
                            // has loaded, nothing is sent.
                            boolean allFailed = mAdItem.id == -1 && mPreloadAdList != null;
                            for (int j = 0; allFailed && j < mPreloadAdList.size(); j++)
                                allFailed = mPreloadAdList.get(j).failed;
                            if (allFailed && mAdCallback != null)
                                mAdCallback.onError(code, msg);
                        }

                        @Override
                        public void onAdShow() {
                            AdReporter.reportAdShow(mContext, mFrom, preloadAd.AD.getAdSource(), preloadAd.AD.getAdType());
                            type.hasShow = true;
                            if (mAdCallback != null) {
                                mAdCallback.onAdShow();
                            }
                        }

                        @Override
                        public void onAdClicked() {
                            Map<String, Object> reportSdParams = new HashMap<>();
                            reportSdParams.put("ad_type", preloadAd.AD.getAdType());
                            reportSdParams.put("ad_aid", preloadAd.AD.getAdId());
                            reportSdParams.put("sid", mSid);
                            reportSdParams.put("cpm", preloadAd.cpm);
                            EventReporter.reportEvent(mContext, "nx_ad_clicked", reportSdParams);
                            if (mAdCallback != null) {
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
                        public void onVideoBarClicked() {
                            if (mAdCallback != null) {
                                mAdCallback.onVideoBarClicked();
                            }
                        }

                        @Override
                        public void onVideoSkip() {
                            if (mAdCallback != null) {
                                mAdCallback.onVideoSkip();
                            }
                        }

                        @Override
                        public void onVideoComplele() {
                            if (mAdCallback != null) {
                                mAdCallback.onVideoComplele();
                            }
                        }
                    });
                    // Advances before loadAd, as pairwiseFill does, so the loop condition and the
                    // end check in onError both see the next item.
                    mAdItem = mADManager.getNextADItemById(mAdItem.id, mSid);

                    Map<String, Object> reportSdParams = new HashMap<>();
                    reportSdParams.put("ad_type", preloadAd.AD.getAdType());
                    reportSdParams.put("ad_aid", preloadAd.AD.getAdId());
                    reportSdParams.put("sid", mSid);
                    reportSdParams.put("cpm", preloadAd.cpm);
                    EventReporter.reportEvent(mContext, "nx_ad_load", reportSdParams);
                    // Each pass overwrites loadTime. Example: loads started at 0, 3 and 5 ms leave
                    // it at 5, so an item that succeeds at 40 ms reports 35.
                    loadTime = System.currentTimeMillis();
                    preloadAd.AD.loadAd();
                    // Entries join the list after their load starts; cached() and show() scan them
                    // for canShow.
                    mPreloadAdList.add(preloadAd);
                }
                break;
            case 2:
                pairwiseFill();
                pairwiseFill();
                break;
        }
    }

    /**
     * whether a loaded ad is ready to be shown
     * @return return true if ad can show,or not
     */
    public boolean cached() {
        // Returns false once anything has shown. Model 0 answers from the shared canShow flag when
        // a serial adapter exists, models 1 and 2 return true when any list entry has loaded, and
        // other models return false.
        if(type.hasShow)
            return false;
        switch (ADManager.getInstance(mContext).getPreloadModel(mSid)){
            case 0:
                if(mFullScreenVideoAD != null)
                    return type.canShow;
                else
                    return false;
            case 1:
            case 2:
                for(int i=0;i<mPreloadAdList.size();i++){
                    if(mPreloadAdList.get(i).canShow)
                        return true;
                }
                return false;
            default:
                return false;
        }
    }

    /**
     * destory this instance
     */
    public void destory() {
        // Destroys the serial adapter and every list entry, then drops the list and the activity
        // reference.
        if (mFullScreenVideoAD != null) {
            mFullScreenVideoAD.destroy();
            mFullScreenVideoAD = null;
        }
        if (mPreloadAdList != null) {
            for (int i = 0; i < mPreloadAdList.size(); i++)
                mPreloadAdList.get(i).AD.destroy();
            mPreloadAdList.clear();
            mPreloadAdList = null;
        }
        if(mActivity!=null){
            mActivity = null;
        }
    }

    /**
     * get the current ad type
     * @return current ad type
     */
    public int getType() {
        // Ad type of the serial adapter, or -1 when there is none, as in models 1 and 2 and after
        // destory.
        if (mFullScreenVideoAD != null) {
            return mFullScreenVideoAD.getAdType();
        }
        return -1;
    }

    /**
     * monitor ad event
     * @param adListener listen all call back
     */
    public void setAdListener(NXVideoADListener adListener){
        // Every callback reads mAdCallback when it fires, so a listener set after fill() still
        // receives later events; setting null silences them.
        mAdCallback = adListener;
    }

    /**
     * set the download listener
     * @param downloadListener listen download call back
     */
    public void setDownloadListener(NXADDownloadListener downloadListener){
        // Reaches only the serial adapter that exists now. Adapters created later by changeADType
        // or the fallback do not get it, and neither do list entries.
        if(mFullScreenVideoAD != null){
            mFullScreenVideoAD.setDownloadListener(downloadListener);
        }
    }

    /**
     * show in context
     * @param activity in context
     */
    public void show(Activity activity) {
        // Checks the placement as fill() does, then checks that the site is enabled (1002
        // otherwise), before recording the activity and needShow.
        if(!ADManager.getInstance(mContext).checkPlace(mSid, "5")){
            if (mAdCallback != null) {
                mAdCallback.onError(2100, "广告位id错误");
            }
            return;
        }

        if(!ADManager.getInstance(activity).isSitesEnabled(mSid)) {
            if (mAdCallback != null) {
                mAdCallback.onError(1002, "该广告已经被远程禁用");
            }
            return;
        }

        // Stored before showing, so any load that succeeds later can show itself into this
        // activity.
        mActivity = activity;
        type.needShow = true;
        switch (mADManager.getPreloadModel(mSid)){
            case 0:
                // Model 0 calls show without checking canShow. If the load has not finished, the
                // serial onLoadSuccess shows the ad later because needShow is now set.
                if (mFullScreenVideoAD != null) {
                    mFullScreenVideoAD.show(mActivity);
                }
                break;
            case 1:
            case 2:
                AdLog.debug("TEST"+TAG, "将在"+ADManager.getInstance(mContext).preloadTime(mSid)+"毫秒内展示广告");
                // If nothing has loaded yet, nothing happens now. The first later success shows
                // the ad, as long as it comes before the timer fires or comes from the fallback.
                if(type.canShow){
                    if(mPreloadAdList != null
                            && mPreloadAdList.size() >= 1){
                        for(int i=0;i<mPreloadAdList.size();i++){
                            AdLog.debug("TEST"+TAG, i+"canShow:"+mPreloadAdList.get(i).canShow);
                            // Shows the first loaded entry in list order. Example: with entries A
                            // (not loaded) and B (loaded), i=0 is skipped and i=1 shows B and
                            // breaks; with neither loaded, i=1 is the last index and error 1000 is
                            // reported.
                            if(mPreloadAdList.get(i).canShow && mPreloadAdList.get(0).AD != null) {
                                AdLog.debug("TEST"+TAG, "ShowID:"+i+"    ShowADID:"+mPreloadAdList.get(i).AD.getAdId());
                                mPreloadAdList.get(i).AD.show(mActivity);
                                // hasShow is set here directly, so cached() returns false right
                                // after this call.
                                type.hasShow = true;
                                Map<String, Object> reportSdParams = new HashMap<>();
                                reportSdParams.put("ad_type", mPreloadAdList.get(i).AD.getAdType());
                                reportSdParams.put("ad_aid", mPreloadAdList.get(i).AD.getAdId());
                                reportSdParams.put("sid", mSid);
                                reportSdParams.put("cpm", mPreloadAdList.get(i).cpm);
                                EventReporter.reportEvent(mContext, "nx_ad_show", reportSdParams);
                                reportSdParams.put("time", System.currentTimeMillis()-showTime);
                                EventReporter.reportEvent(mContext, "nx_show_duration3", reportSdParams);
                                break;
                            }
                            // Reached with i at the last index only when no earlier entry was
                            // shown, since a show breaks out of the loop.
                            if(i == mPreloadAdList.size()-1){
                                if(mAdCallback != null){
                                    mAdCallback.onError(1000, "展示广告失败,由多个原因引起，仅发生在并行/两两并行加载模式中");
                                }
                                Map<String, Object> reportSdParams = new HashMap<>();
                                reportSdParams.put("ad_type", TAG);
                                reportSdParams.put("error_msg", "time_out");
                                reportSdParams.put("sid", mSid);
                                EventReporter.reportEvent(mContext, "nx_ad_show_error", reportSdParams);
                            }
                        }
                    }else{
                        // canShow is true but the list is null or empty, so the caller gets 2000.
                        if (mAdCallback != null) {
                            mAdCallback.onError(2000, "未知错误类型");
                        }
                    }
                }
                break;
        }
    }

    /**
     * One ad started in model 1 or 2 or by the fallback, with its item's cpm kept for reporting.
     * canShow is set when it loads; failed is set only by the model 1 error handler.
     */
    public class PreloadAd {
        public boolean canShow = false;
        public boolean failed = false;
        public FullScreenAdApi AD = null;
        public String cpm = "0";
    }

}
