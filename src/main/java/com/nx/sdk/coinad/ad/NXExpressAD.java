/*
 * Loads express feed ads for one slot id from the ADManager configuration, which gives the slot a
 * chain of items and a preload mode. The constructor prepares controllers for that mode. fill()
 * checks the slot, starts a fallback timer in every mode but parallel, and starts the loads.
 * show() records that a display is wanted and shows a ready controller, or leaves it to the next
 * load success. All listeners read and write the shared Type flags and report through mAdCallback
 * and EventReporter, so the expected order is construct, setAdListener, fill, show and finally
 * destory.
 */
package com.nx.sdk.coinad.ad;

import app.ads.core.AdController;
import core.ads.engine.impl.model.AdItem;
import adkit.ads.core.impl.expressfeed.ExpressADFeed;
import app.ad.NativeAdLoader;
import app.ad.nativerender.NativeAdRenderer;
import app.ads.express.FeedAdController;
import app.async.task.TaskScheduler;
import app.report.EventReporter;
import app.util.AdLog;

import android.content.Context;
import android.view.ViewGroup;

import com.nx.sdk.coinad.listener.NXADDownloadListener;
import com.nx.sdk.coinad.listener.NXADListener;
import com.nx.sdk.coinad.manager.ADManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads and shows an express feed ad for one slot id. It picks one of four controller types from
 * each item's channel number. getPreloadModel selects the strategy: 0 serial, 1 parallel, 2
 * pairwise. The Type flags are shared by every listener this object creates.
 */
public class NXExpressAD {

    public static final String TAG = "NXExpressAD";
    /**
     * Passed to every controller through setExtra; empty unless the constructor is given a value.
     */
    public String mFrom = "";
    public String mSid;

    /**
     * loadTime is overwritten each time any load starts, so every duration report measures from
     * the most recent start, which may belong to a different candidate. showTime is set on load
     * success and used as the base for show durations.
     */
    public long loadTime, showTime;

    /**
     * Holds the candidates for parallel and pairwise modes in the order they were created; destory
     * sets it to null.
     */
    public ArrayList<PreloadAd> mPreloadAdList;

    public ADManager mADManager;
    public Type type;
    public Context mContext;
    public ViewGroup mContainer;
    public float mWidth;
    public NXADListener mAdCallback;
    /**
     * The single controller used in serial mode, replaced each time the chain moves to the next
     * item.
     */
    public AdController mExpressAD;

    /**
     * Cursor into the slot's item chain; an item whose id is -1 marks the end of the chain.
     */
    public AdItem mAdItem;

    /**
     * At construction mAdCallback is still null, because setAdListener can only run afterwards, so
     * any error reached here cannot reach the app.
     */
    public NXExpressAD(Context context, String sid, float width, String from) {
        mContext = context;
        mWidth = width;

        mPreloadAdList = new ArrayList<>();

        mADManager = ADManager.getInstance(context);

        mFrom = from;
        mSid = sid;
        type = new Type();

        // Every mode starts from the slot's first configured item.
        mAdItem = mADManager.getFirstAdItem(mSid);

        // Mode 0 builds one controller now, mode 1 builds every candidate now, and mode 2 builds
        // nothing, because pairwiseFill creates its candidates during fill.
        switch (mADManager.getPreloadModel(mSid)) {
            case 0://串行逻辑
                // Skips items whose channel is disabled by advancing the cursor until an enabled
                // one is found.
                while (!mADManager.isChannelEnabled(getChannel())) {
                    mAdItem = mADManager.getNextADItemById(mAdItem.id, mSid);
                }
                // Channel 0 to 3 selects the controller class, and the same mapping is repeated in
                // pairwiseFill, changeADType and the fallback timer. Any other channel goes
                // through onADError, which moves to the next item through changeADType. With no
                // container yet, that only assigns mExpressAD without loading it.
                switch (getChannel()) {
                    case 0:
                        mExpressAD = new FeedAdController(mContext, mWidth, mAdItem.adId);
                        break;
                    case 1:
                        mExpressAD = new NativeAdLoader(mContext, mWidth, mAdItem.adId);
                        break;
                    case 2:
                        mExpressAD = new ExpressADFeed(mContext, mWidth, mAdItem.adId);
                        break;
                    case 3:
                        mExpressAD = new NativeAdRenderer(mContext, mWidth, mAdItem.adId);
                        break;
                    default:
                        onADError(1001, "远程配置没有配置广告或者当前广告所配置的广告出错");
                        return;
                }
                mExpressAD.setExtra(mFrom);
                return;
            // Walks the whole chain and builds one candidate per usable item. For example, items
            // A(channel 0), B(channel 5) and C(channel 1) yield the list [A, C], because B hits
            // the default branch.
            case 1://并行
                int i = 0;
                // The loop ends only when the cursor reaches the id -1 end marker.
                while (mAdItem.id != -1) {
                    AdLog.debug("TEST" + TAG, ++i + "i次   ID:" + mAdItem.id + "    channel:" + mAdItem.channel);
                    while (!mADManager.isChannelEnabled(getChannel())) {
                        mAdItem = mADManager.getNextADItemById(mAdItem.id, mSid);
                    }
                    PreloadAd ad = new PreloadAd();
                    switch (getChannel()) {
                        case 0:
                            ad.AD = new FeedAdController(mContext, mWidth, mAdItem.adId);
                            break;
                        case 1:
                            ad.AD = new NativeAdLoader(mContext, mWidth, mAdItem.adId);
                            break;
                        case 2:ad.AD = new ExpressADFeed(mContext, mWidth, mAdItem.adId);
                            break;
                        case 3:
                            ad.AD = new NativeAdRenderer(mContext, mWidth, mAdItem.adId);
                            break;
                        default:
                            // An unknown channel adds nothing to the list and just advances the
                            // cursor before continuing.
                            mAdItem = mADManager.getNextADItemById(mAdItem.id, mSid);
                            continue;
                    }
                    ad.AD.setExtra(mFrom);
                    // Copies the item's cpm before the cursor moves past it.
                    ad.cpm = mAdItem.cpm;
                    // Advances before adding, so the next pass of the loop sees the following
                    // item.
                    mAdItem = mADManager.getNextADItemById(mAdItem.id, mSid);
                    if (mPreloadAdList != null) mPreloadAdList.add(ad);
                }



            // Mode 1 reaches this return after its loop, so construction ends here for both mode 1
            // and mode 2.
            case 2:
                return;
        }
    }

    /**
     * 两两并行加载广告
     */

    private void pairwiseFill() {
        // Stops the current pairwise chain once the shared cursor has reached the end of the
        // configured items.
        if (mAdItem.id == -1) {
            return;
        }
        AdLog.debug("TEST" + TAG, "pairwise 模式  开始缓存    ADID:" + mAdItem.adId + "      sid:" + mSid+"   ID:"+mAdItem.id);
        // Each call creates and starts exactly one candidate, taken from the item under the shared
        // cursor.
        final PreloadAd preloadAd = new PreloadAd();
        switch (getChannel()) {
            case 0:
                preloadAd.AD = new FeedAdController(mContext, mWidth, mAdItem.adId);
                break;
            case 1:
                preloadAd.AD = new NativeAdLoader(mContext, mWidth, mAdItem.adId);
                break;
            case 2:
                preloadAd.AD = new ExpressADFeed(mContext, mWidth, mAdItem.adId);
                break;
            case 3:
                preloadAd.AD = new NativeAdRenderer(mContext, mWidth, mAdItem.adId);
                break;
            // Unknown channel: moves to the next item and retries through recursion, so one call
            // can skip several items.
            default:
                mAdItem = mADManager.getNextADItemById(mAdItem.id, mSid);
                pairwiseFill();
                return;
        }
        preloadAd.AD.setExtra(mFrom);
        preloadAd.cpm = mAdItem.cpm;
        preloadAd.AD.setAdListener(new NXADListener() {
            @Override
            public void onLoadSuccess() {
                AdLog.debug("TEST" + TAG, "pairwise 模式  缓存成功   ADID:" + preloadAd.AD.getAdSlotId() + "    sid:" + mSid);
                // Marks this candidate as ready for show() and cached(), and marks the whole
                // object as loaded, which stops further pairwise chaining and the fallback load.
                preloadAd.canShow = true;
                type.canShow = true;

                Map<String, Object> params = new HashMap<>();
                params.put("ad_type", preloadAd.AD.getType());
                params.put("ad_aid", preloadAd.AD.getAdSlotId());
                params.put("sid", mSid);
                params.put("cpm", preloadAd.cpm);
                EventReporter.reportEvent(mContext, "nx_ad_load_suss", params);
                // The time is added only after the first report has been sent, so nx_ad_load_suss
                // carries no duration. loadTime is the latest start of any candidate, not
                // necessarily this one.
                params.put("time", System.currentTimeMillis() - loadTime);
                EventReporter.reportEvent(mContext, "nx_load_duration3", params);
                showTime = System.currentTimeMillis();

                if (mAdCallback != null) mAdCallback.onLoadSuccess();

                // Shows itself only if show() was already called, nothing has been shown yet and
                // the fallback timer has not fired. When both pairwise candidates succeed, hasShow
                // keeps the second one hidden.
                if (!type.hasShow && type.needShow && !type.timeOut) {
                    preloadAd.AD.showAd();

                    type.hasShow = true;

                    // Reuses the same map for the show events after clearing the load fields.
                    params.clear();
                    params.put("ad_type", preloadAd.AD.getType());
                    params.put("ad_aid", preloadAd.AD.getAdSlotId());
                    params.put("sid", mSid);
                    params.put("cpm", preloadAd.cpm);
                    EventReporter.reportEvent(mContext, "nx_ad_show", params);
                    params.put("time", System.currentTimeMillis() - showTime);
                    EventReporter.reportEvent(mContext, "nx_show_duration3", params);
                }
            }

            @Override
            public synchronized void onError(int errorCode, String errorMsg) {
                AdLog.debug("TEST" + TAG, "pairwise 模式  缓存失败   ADID:" + preloadAd.AD.getAdSlotId() + "    sid:" + mSid + "    errormsg:" + errorMsg);
                Map<String, Object> params = new HashMap<>();
                params.put("ad_type", preloadAd.AD.getType());
                params.put("ad_aid", preloadAd.AD.getAdSlotId());
                params.put("error_code", errorCode);
                params.put("error_message", errorMsg);
                params.put("sid", mSid);
                params.put("cpm", preloadAd.cpm);
                EventReporter.reportEvent(mContext, "nx_ad_load_error", params);
                params.put("time", System.currentTimeMillis() - loadTime);
                EventReporter.reportEvent(mContext, "nx_load_failed_duration3", params);
                if (!type.canShow&&!type.timeOut) {
                    pairwiseFill();
                }
            }

            @Override
            public void onAdClicked() {

                if (mAdCallback != null) {
                    mAdCallback.onAdClicked();
                }

                Map<String, Object> params = new HashMap<>();
                params.put("ad_type", preloadAd.AD.getType());
                params.put("ad_aid", preloadAd.AD.getAdSlotId());
                params.put("sid", mSid);
                params.put("cpm", preloadAd.cpm);
                EventReporter.reportEvent(mContext, "nx_ad_clicked", params);

            }

            @Override
            public void onAdShow() {
                if (mAdCallback != null) {
                    mAdCallback.onAdShow();
                }
                // Clears the container only when the list is null, which happens only after
                // destory.
                floatClose();
                if (mPreloadAdList == null && mContainer != null) {
                    mContainer.removeAllViews();
                }
                // Recorded here as well as on the auto-show path, so a show triggered by show()
                // also counts.
                type.hasShow = true;
            }

            @Override
            public void onAdClosed() {
                if (mAdCallback != null) {
                    mAdCallback.onAdClosed();
                }
            }

            @Override
            public void onLoadFail() {

            }

            @Override
            public void onADReady() {
            }
        });

        // Advances the shared cursor before starting the load, so the second pairwiseFill call in
        // fill, or a later call from onError, takes the following item.
        mAdItem = mADManager.getNextADItemById(mAdItem.id, mSid);
        preloadAd.AD.loadAdInto(mContainer);
        Map<String, Object> params = new HashMap<>();
        params.put("ad_type", preloadAd.AD.getType());
        params.put("ad_aid", preloadAd.AD.getAdSlotId());
        params.put("sid", mSid);
        params.put("cpm", preloadAd.cpm);
        EventReporter.reportEvent(mContext, "nx_ad_load", params);
        // loadTime is stamped after the nx_ad_load report, so it marks when this candidate's load
        // was issued.
        loadTime = System.currentTimeMillis();
        // Pairwise candidates join the list when their load starts, not when it succeeds, so
        // cached() and show() must check canShow.
        if (mPreloadAdList != null) mPreloadAdList.add(preloadAd);
    }

    private void floatClose() {
    }

    /**
     * Moves serial mode to the next enabled item, builds its controller, attaches a listener that
     * continues the chain on error, and loads it only if a container is set. The do-while always
     * advances at least once, so the failed item is never retried.
     */
    private synchronized void changeADType() {
        do {
            mAdItem = mADManager.getNextADItemById(mAdItem.id, mSid);
        } while (!ADManager.getInstance(mContext).isChannelEnabled(getChannel()));
        AdLog.error(TAG, "Next AD TYPE " + getChannel());
        switch (getChannel()) {
            case 0:
                mExpressAD = new FeedAdController(mContext, mWidth, mAdItem.adId);
                break;
            case 1:
                mExpressAD = new NativeAdLoader(mContext, mWidth, mAdItem.adId);
                break;
            case 2:
                mExpressAD = new ExpressADFeed(mContext, mWidth, mAdItem.adId);
                break;
            case 3:
                mExpressAD = new NativeAdRenderer(mContext, mWidth, mAdItem.adId);
                break;
            default:
                onADError(1001, "远程配置没有配置广告或者当前广告所配置的广告出错");
                return;
        }
        mExpressAD.setExtra(mFrom);
        mExpressAD.setAdListener(new NXADListener() {
            @Override
            public void onLoadSuccess() {

                if (mAdCallback != null) mAdCallback.onLoadSuccess();

                type.canShow = true;

                if (mExpressAD != null) {
                    AdLog.debug("TEST" + TAG, "serial 模式 广告加载成功  ADID:" + mExpressAD.getAdSlotId());
                }

                if (type.needShow && !type.timeOut) {
                    mExpressAD.showAd();
                    type.hasShow = true;
                }

            }

            // Continues the chain, which either moves to another item or reports the end of the
            // chain to the app.
            @Override
            public synchronized void onError(int errorCode, String errorMsg) {
                onADError(errorCode, errorMsg);
            }

            @Override
            public void onAdClicked() {
                if (mAdCallback != null) {
                    mAdCallback.onAdClicked();
                }
            }

            // Reports the show events from the show callback, while the auto-show on success does
            // not report them.
            @Override
            public void onAdShow() {
                if (mAdCallback != null) {
                    mAdCallback.onAdShow();
                }
                type.hasShow = true;
                floatClose();
                if (mPreloadAdList == null && mContainer != null) {
                    mContainer.removeAllViews();
                }
                Map<String, Object> params = new HashMap<>();
                params.put("ad_type", getType());
                params.put("ad_aid", mExpressAD.getAdSlotId());
                params.put("sid", mSid);
                // Uses the cursor item's cpm, which is the item this controller was built from.
                params.put("cpm", mAdItem.cpm);
                EventReporter.reportEvent(mContext, "nx_ad_show", params);
                params.put("time", System.currentTimeMillis() - showTime);
                EventReporter.reportEvent(mContext, "nx_show_duration3", params);
            }

            @Override
            public void onAdClosed() {
                if (mAdCallback != null) {
                    mAdCallback.onAdClosed();
                }
            }

            @Override
            public void onLoadFail() {

            }

            @Override
            public void onADReady() {

            }
        });
        // Without a container the controller is built but not loaded. Clearing first removes any
        // view left by the failed controller.
        if (mContainer != null) {
            mContainer.removeAllViews();
            mExpressAD.loadAd(mContainer, false);
        }
    }

    /**
     * Looks at the next item without moving the cursor. If the chain has ended, the error goes to
     * the app even after a timeout. Otherwise it stops quietly when the timer has fired, leaving
     * the fallback to it, or moves on through changeADType. For example, with the cursor on the
     * last item, the next id is -1, so the app hears this error and nx_ad_show_error is reported.
     */
    private void onADError(int errorCode, String errorMsg) {
        AdLog.debug("TEST" + TAG, "serial 模式 加载失败 s:" + errorMsg + " ID:"+mAdItem.adId);
        AdItem adItem = mADManager.getNextADItemById(mAdItem.id, mSid);
        if (adItem.id == -1) {
            if (mAdCallback != null) mAdCallback.onError(errorCode, errorMsg);
            Map<String, Object> params = new HashMap<>();
            params.put("ad_type", TAG);
            params.put("error_msg", errorMsg);
            params.put("sid", mSid);
            EventReporter.reportEvent(mContext, "nx_ad_show_error", params);
            return;
        }
        if (type.timeOut) {
            AdLog.debug("TEST" + TAG, "串行超时，停止串行");
            return;
        }
        AdLog.error(TAG, "AD TYPE " + getType() + ", Change AD TYPE");
        changeADType();
    }

    /**
     * Channel of the item under the cursor, which picks the controller class.
     */
    public int getChannel() {
        return mAdItem.channel;
    }

    /**
     * Returns false once anything has been shown. Serial mode relies on the shared canShow flag,
     * which any load success sets, the fallback's included. The other modes need at least one
     * candidate in the list whose own canShow is set.
     */
    public boolean cached() {
        if (type.hasShow) return false;
        // Mode 2 also covers the fallback ad, which joins the list only after it loads.
        switch (ADManager.getInstance(mContext).getPreloadModel(mSid)){
            case 0:
                if (mExpressAD != null) return type.canShow;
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


    /**
     * After this the list is null, its controllers destroyed. The parallel listeners return early
     * on a null list, and the onAdShow handlers test for null before clearing mContainer.
     */
    public void destory() {
        // Destroys the serial controller first, then every candidate, and nulls both references so
        // later listener callbacks can detect the teardown.
        if (mExpressAD != null) {
            mExpressAD.destroy();
            mExpressAD = null;
        }
        if (mPreloadAdList != null) {
            for (PreloadAd ad : mPreloadAdList) {
                ad.AD.destroy();
            }
            mPreloadAdList.clear();
            mPreloadAdList = null;
        }
    }

    /**
     * Both checks fail through mAdCallback with codes 2100 and 1002 before any state changes, so
     * the container is not touched on failure.
     */
    public void fill(final ViewGroup container) {

        if (!ADManager.getInstance(mContext).checkPlace(mSid, "1")) {
            if (mAdCallback != null) {
                mAdCallback.onError(2100, "广告位id错误");
            }
            return;
        }

        if (!mADManager.isSitesEnabled(mSid)) {
            if (mAdCallback != null) {
                mAdCallback.onError(1002, "该广告已经被远程禁用");
            }
            return;
        }

        // Stored for later chain steps and the fallback, which all load into the same container.
        mContainer = container;
        if (container != null) {
            container.removeAllViews();
        }

        //创建加载广告定时器（兜底或超时后处理）
        if(mADManager.getPreloadModel(mSid)!=1) {
            // After preloadTime(mSid) milliseconds the timer marks a timeout, which halts the
            // serial and pairwise chains and later auto-shows. If nothing has loaded or been shown
            // by then, it loads the slot's last configured item as a fallback.
            TaskScheduler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Set before anything else so chain callbacks arriving from now on stop
                    // advancing.
                    type.timeOut = true;
                    // Skips the fallback when anything has already loaded or been shown.
                    if (!type.hasShow && !type.canShow) {
                        // The fallback always uses the slot's last item, whatever the cursor
                        // position.
                        final AdItem adItem = mADManager.getLastAdItem(mSid);
                        AdLog.debug("TEST" + TAG, "兜底  缓存开始     ID:"+adItem.id+"   ADID:" + adItem.adId + "    sid:" + mSid);
                        final PreloadAd preloadAd = new PreloadAd();
                        switch (adItem.channel) {
                            case 0:
                                preloadAd.AD = new FeedAdController(mContext, mWidth, adItem.adId);
                                break;
                            case 1:
                                preloadAd.AD = new NativeAdLoader(mContext, mWidth, adItem.adId);
                                break;
                            case 2:
                                preloadAd.AD = new ExpressADFeed(mContext, mWidth, adItem.adId);
                                break;
                            case 3:
                                preloadAd.AD = new NativeAdRenderer(mContext, mWidth, adItem.adId);
                                break;
                            // An unknown channel on the fallback item ends the attempt with error
                            // 1001 to the app.
                            default:
                                if (mAdCallback != null) {
                                    mAdCallback.onError(1001, "远程配置没有配置广告或者当前广告所配置的广告出错");
                                }
                                return;
                        }
                        // In serial mode the fallback becomes mExpressAD, so show(), getType() and
                        // setDownloadListener act on it.
                        if (mADManager.getPreloadModel(mSid)==0) mExpressAD = preloadAd.AD;
                        preloadAd.AD.setExtra(mFrom);
                        preloadAd.cpm = adItem.cpm;
                        preloadAd.AD.setAdListener(new NXADListener() {
                            @Override
                            public void onLoadSuccess() {
                                AdLog.debug("TEST" + TAG, "兜底  缓存成功   ADID:" + preloadAd.AD.getAdSlotId() + "    sid:" + mSid);
                                preloadAd.canShow = true;
                                type.canShow = true;

                                // Joins the list only on success, so show() in mode 2 can find it.
                                if (mPreloadAdList!=null) mPreloadAdList.add(preloadAd);

                                Map<String, Object> params = new HashMap<>();
                                params.put("ad_type", preloadAd.AD.getType());
                                params.put("ad_aid", preloadAd.AD.getAdSlotId());
                                params.put("sid", mSid);
                                params.put("cpm", preloadAd.cpm);
                                EventReporter.reportEvent(mContext, "nx_ad_load_suss", params);
                                params.put("time", System.currentTimeMillis() - loadTime);
                                EventReporter.reportEvent(mContext, "nx_load_duration3", params);
                                showTime = System.currentTimeMillis();

                                if (mAdCallback != null) mAdCallback.onLoadSuccess();

                                // Checks only needShow: timeOut is already true when this runs,
                                // and hasShow was false when the fallback started.
                                if (type.needShow) {
                                    preloadAd.AD.showAd();

                                    type.hasShow = true;

                                    params.clear();
                                    params.put("ad_type", preloadAd.AD.getType());
                                    params.put("ad_aid", preloadAd.AD.getAdSlotId());
                                    params.put("sid", mSid);
                                    params.put("cpm", preloadAd.cpm);
                                    EventReporter.reportEvent(mContext, "nx_ad_show", params);
                                    params.put("time", System.currentTimeMillis() - showTime);
                                    EventReporter.reportEvent(mContext, "nx_show_duration3", params);
                                }
                            }

                            @Override
                            public synchronized void onError(int errorCode, String errorMsg) {
                                AdLog.debug("TEST" + TAG, "兜底  缓存失败   ADID:" + preloadAd.AD.getAdSlotId() + "    sid:" + mSid + "    errormsg:" + errorMsg);
                                Map<String, Object> params = new HashMap<>();
                                params.put("ad_type", preloadAd.AD.getType());
                                params.put("ad_aid", preloadAd.AD.getAdSlotId());
                                params.put("error_code", errorCode);
                                params.put("error_message", errorMsg);
                                params.put("sid", mSid);
                                params.put("cpm", preloadAd.cpm);
                                EventReporter.reportEvent(mContext, "nx_ad_load_error", params);
                                params.put("time", System.currentTimeMillis() - loadTime);
                                EventReporter.reportEvent(mContext, "nx_load_failed_duration3", params);
                                // A fallback failure ends the attempt with code 2000, because
                                // nothing retries after it.
                                if (mAdCallback != null) {
                                    mAdCallback.onError(2000, "未知错误类型");
                                }
                            }

                            @Override
                            public void onAdClicked() {

                                if (mAdCallback != null) {
                                    mAdCallback.onAdClicked();
                                }

                                Map<String, Object> params = new HashMap<>();
                                params.put("ad_type", preloadAd.AD.getType());
                                params.put("ad_aid", preloadAd.AD.getAdSlotId());
                                params.put("sid", mSid);
                                params.put("cpm", preloadAd.cpm);
                                EventReporter.reportEvent(mContext, "nx_ad_clicked", params);

                            }

                            @Override
                            public void onAdShow() {
                                if (mAdCallback != null) {
                                    mAdCallback.onAdShow();
                                }
                                floatClose();
                                if (mPreloadAdList == null && mContainer != null) {
                                    mContainer.removeAllViews();
                                }
                            }

                            @Override
                            public void onAdClosed() {
                                if (mAdCallback != null) {
                                    mAdCallback.onAdClosed();
                                }
                            }

                            @Override
                            public void onLoadFail() {

                            }

                            @Override
                            public void onADReady() {
                            }
                        });
                        preloadAd.AD.loadAdInto(mContainer);
                        Map<String, Object> params = new HashMap<>();
                        params.put("ad_type", preloadAd.AD.getType());
                        params.put("ad_aid", preloadAd.AD.getAdSlotId());
                        params.put("sid", mSid);
                        params.put("cpm", preloadAd.cpm);
                        EventReporter.reportEvent(mContext, "nx_ad_load", params);
                        loadTime = System.currentTimeMillis();
                    } else {
                        // Reached when something already loaded or was shown before the timer
                        // fired.
                        AdLog.debug("TEST" + TAG, "表示已经不需要兜底广告加载 hasShow:"+type.hasShow+",canShow:"+type.canShow);
                    }
                }
            }, mADManager.preloadTime(mSid));
        }

        // Starts loading according to the same mode the constructor used.
        switch (mADManager.getPreloadModel(mSid)){
            case 0:
                // The listener set here replaces any that changeADType attached during
                // construction.
                if (mExpressAD != null) {
                    mExpressAD.setAdListener(new NXADListener() {
                        @Override
                        public void onLoadSuccess() {

                            if (mAdCallback != null) mAdCallback.onLoadSuccess();

                            Map<String, Object> params = new HashMap<>();
                            params.put("ad_type", mExpressAD.getType());
                            params.put("ad_aid", mExpressAD.getAdSlotId());
                            params.put("sid", mSid);
                            params.put("cpm", mAdItem.cpm);
                            EventReporter.reportEvent(mContext, "nx_ad_load_suss", params);
                            params.put("time", System.currentTimeMillis() - loadTime);
                            EventReporter.reportEvent(mContext, "nx_load_duration3", params);

                            showTime = System.currentTimeMillis();

                            // Set after the reports, so cached() becomes true only once the
                            // success has been fully recorded.
                            type.canShow = true;
                        }

                        @Override
                        public synchronized void onError(int errorCode, String errorMsg) {

                            Map<String, Object> params = new HashMap<>();
                            params.put("ad_type", mExpressAD.getType());
                            params.put("ad_aid", mExpressAD.getAdSlotId());
                            params.put("error_code", errorCode);
                            params.put("error_message", errorMsg);
                            params.put("sid", mSid);
                            params.put("cpm", mAdItem.cpm);
                            EventReporter.reportEvent(mContext, "nx_ad_load_error", params);
                            params.put("time", System.currentTimeMillis() - loadTime);
                            EventReporter.reportEvent(mContext, "nx_load_failed_duration3", params);

                            // Moves the serial chain to the next item, or reports the end of the
                            // chain.
                            onADError(errorCode, errorMsg);
                        }

                        @Override
                        public void onAdClicked() {
                            if (mAdCallback != null) {
                                mAdCallback.onAdClicked();
                            }

                            Map<String, Object> params = new HashMap<>();
                            params.put("ad_type", getType());
                            params.put("ad_aid", mExpressAD.getAdSlotId());
                            params.put("sid", mSid);
                            params.put("cpm", mAdItem.cpm);
                            EventReporter.reportEvent(mContext, "nx_ad_clicked", params);

                        }

                        @Override
                        public void onAdShow() {
                            if (mAdCallback != null) {
                                mAdCallback.onAdShow();
                            }
                            floatClose();
                            type.hasShow = true;
                            if (mPreloadAdList == null && mContainer != null) {
                                mContainer.removeAllViews();
                            }
                        }

                        @Override
                        public void onAdClosed() {
                            if (mAdCallback != null) {
                                mAdCallback.onAdClosed();
                            }
                        }

                        @Override
                        public void onLoadFail() {

                        }

                        @Override
                        public void onADReady() {
                        }
                    });
                    // The load is reported and timed from here; later chain steps start through
                    // changeADType instead.
                    mExpressAD.loadAdInto(mContainer);
                    Map<String, Object> params = new HashMap<>();
                    params.put("ad_type", mExpressAD.getType());
                    params.put("ad_aid", mExpressAD.getAdSlotId());
                    params.put("sid", mSid);
                    params.put("cpm", mAdItem.cpm);
                    EventReporter.reportEvent(mContext, "nx_ad_load", params);
                    loadTime = System.currentTimeMillis();
                }
                break;
            case 1:
                //并行
                for (int i = 0; i < mPreloadAdList.size(); i++) {
                    final int finalI = i;
                    mPreloadAdList.get(i).AD.setAdListener(new NXADListener() {
                        @Override
                        public void onLoadSuccess() {
                            AdLog.debug("TEST" + TAG, "onLoadSuccess  ID:" + finalI);

                            // The list is null after destory; events arriving after teardown are
                            // dropped here.
                            if (mPreloadAdList == null || mPreloadAdList.size() < 1){
                                return;
                            }

                            mPreloadAdList.get(finalI).canShow = true;
                            type.canShow = true;

                            Map<String, Object> params = new HashMap<>();
                            params.put("ad_type", mPreloadAdList.get(finalI).AD.getType());
                            params.put("ad_aid", mPreloadAdList.get(finalI).AD.getAdSlotId());
                            params.put("sid", mSid);
                            params.put("cpm", mPreloadAdList.get(finalI).cpm);
                            EventReporter.reportEvent(mContext, "nx_ad_load_suss", params);
                            params.put("time", System.currentTimeMillis() - loadTime);
                            EventReporter.reportEvent(mContext, "nx_load_duration3", params);
                            showTime = System.currentTimeMillis();

                            if (mAdCallback != null) mAdCallback.onLoadSuccess();

                            // Checked again because the app's onLoadSuccess callback may have
                            // called destory.
                            if (mPreloadAdList == null){
                                return;
                            }

                            // The first candidate to succeed after show() shows itself; later
                            // successes stay cached.
                            if (!type.hasShow && type.needShow && !type.timeOut) {
                                mPreloadAdList.get(finalI).AD.showAd();

                                type.hasShow = true;

                                params.clear();
                                params.put("ad_type", mPreloadAdList.get(finalI).AD.getType());
                                params.put("ad_aid", mPreloadAdList.get(finalI).AD.getAdSlotId());
                                params.put("sid", mSid);
                                params.put("cpm", mPreloadAdList.get(finalI).cpm);
                                EventReporter.reportEvent(mContext, "nx_ad_show", params);
                                params.put("time", System.currentTimeMillis() - showTime);
                                EventReporter.reportEvent(mContext, "nx_show_duration3", params);
                            }
                        }

                        // Every item is already loading, so there is nothing further to start.
                        // Once every item has failed, mAdCallback hears the last error, as at the
                        // end of the serial chain.
                        @Override
                        public synchronized void onError(int errorCode, String errorMsg) {
                            AdLog.debug("TEST" + TAG, "onError   ID:" + finalI+"     ,s:"+errorMsg);

                            if (mPreloadAdList == null || mPreloadAdList.size() < 1){
                                return;
                            }

                            Map<String, Object> params = new HashMap<>();
                            params.put("ad_type", mPreloadAdList.get(finalI).AD.getType());
                            params.put("ad_aid", mPreloadAdList.get(finalI).AD.getAdSlotId());
                            params.put("error_code", errorCode);
                            params.put("error_message", errorMsg);
                            params.put("sid", mSid);
                            params.put("cpm", mPreloadAdList.get(finalI).cpm);
                            EventReporter.reportEvent(mContext, "nx_ad_load_error", params);
                            params.put("time", System.currentTimeMillis() - loadTime);
                            EventReporter.reportEvent(mContext, "nx_load_failed_duration3", params);
                            // Only when every entry has failed does the app hear the error, since
                            // nothing else is left to load.
                            mPreloadAdList.get(finalI).failed = true;
                            boolean allFailed = true;
                            for (PreloadAd ad : mPreloadAdList) allFailed &= ad.failed;
                            if (allFailed && mAdCallback != null) mAdCallback.onError(errorCode, errorMsg);
                        }

                        @Override
                        public void onAdClicked() {
                            if (mAdCallback != null) {
                                mAdCallback.onAdClicked();
                            }

                            // The app still hears the click after teardown, but no report is sent.
                            if (mPreloadAdList == null || mPreloadAdList.size() < 1){
                                return;
                            }

                            Map<String, Object> params = new HashMap<>();
                            params.put("ad_type", mPreloadAdList.get(finalI).AD.getType());
                            params.put("ad_aid", mPreloadAdList.get(finalI).AD.getAdSlotId());
                            params.put("sid", mSid);
                            params.put("cpm", mPreloadAdList.get(finalI).cpm);
                            EventReporter.reportEvent(mContext, "nx_ad_clicked", params);
                        }

                        @Override
                        public void onAdShow() {
                            if (mAdCallback != null) {
                                mAdCallback.onAdShow();
                            }
                            floatClose();
                            if (mPreloadAdList == null && mContainer != null) {
                                mContainer.removeAllViews();
                            }
                        }

                        @Override
                        public void onAdClosed() {
                            if (mAdCallback != null) {
                                mAdCallback.onAdClosed();
                            }
                        }

                        @Override
                        public void onLoadFail() {

                        }

                        @Override
                        public void onADReady() {
                        }
                    });
                    mPreloadAdList.get(i).AD.loadAdInto(mContainer);
                    Map<String, Object> params = new HashMap<>();
                    params.put("ad_type", mPreloadAdList.get(i).AD.getType());
                    params.put("ad_aid", mPreloadAdList.get(i).AD.getAdSlotId());
                    params.put("sid", mSid);
                    params.put("cpm", mPreloadAdList.get(i).cpm);
                    EventReporter.reportEvent(mContext, "nx_ad_load", params);
                    loadTime = System.currentTimeMillis();
                }
                break;
            case 2:
                //两两并行
                pairwiseFill();
                // Two calls start two candidates side by side; each failure pulls the next item
                // from the shared cursor to replace itself.
                pairwiseFill();
                return;
        }


    }

    /**
     * Listeners read this field when each event fires, so a callback set after fill still receives
     * later events.
     */
    public void setAdListener(NXADListener adCallback) {
        mAdCallback = adCallback;
    }

    /**
     * mExpressAD is assigned only in serial mode, so this targets the serial controller. In
     * parallel and pairwise modes there is none and the call does nothing.
     */
    public void setDownloadListener(NXADDownloadListener downloadCallback) {
        if (mExpressAD != null) mExpressAD.setDownloadListener(downloadCallback);
    }

    /**
     * Returns -1 when there is no serial controller, which is always the case in parallel and
     * pairwise modes unless the fallback was assigned.
     */
    public int getType() {
        if (mExpressAD != null) {
            return mExpressAD.getType();
        }
        return -1;
    }

    public void show() {

        // Repeats the slot and site checks from fill, with the same error codes.
        if (!ADManager.getInstance(mContext).checkPlace(mSid, "1")) {
            if (mAdCallback != null) {
                mAdCallback.onError(2100, "广告位id错误");
            }
            return;
        }

        if (!mADManager.isSitesEnabled(mSid)) {
            if (mAdCallback != null) {
                mAdCallback.onError(1002, "该广告已经被远程禁用");
            }
            return;
        }
        // Set before the mode switch so loads still in progress show themselves as soon as they
        // succeed.
        type.needShow = true;
        AdLog.debug("TEST" + TAG, "将在"+mADManager.preloadTime(mSid)+"毫秒内展示广告");
        switch (mADManager.getPreloadModel(mSid)){
            case 0:
                // Serial mode calls showAd without checking canShow.
                if (mExpressAD != null) mExpressAD.showAd();
                break;
            case 1:
            case 2:
                // Nothing has loaded yet: this returns quietly, and the first later success shows
                // itself because needShow is now set.
                if (!type.canShow) {
                    break;
                }
                // Something loaded, but the list is missing or empty, for example after destory,
                // so the app gets code 2000.
                if (mPreloadAdList == null || mPreloadAdList.size() < 1) {
                    if (mAdCallback != null) mAdCallback.onError(2000, "未知错误类型");
                    return;
                }
                // Scans in list order and shows the first ready candidate. In parallel mode that
                // is chain order, so [failed, ready, ready] shows index 1. Reaching the last entry
                // with none ready reports code 1000 and nx_ad_show_error.
                for (int i = 0; i < mPreloadAdList.size(); i++) {
                    AdLog.debug("TEST" + TAG, i + "canShow:" + mPreloadAdList.get(i).canShow);
                    if (mPreloadAdList.get(i).canShow && mPreloadAdList.get(0).AD!=null) {
                        AdLog.debug("TEST" + TAG, "ShowID:"+i+"    ShowADID:" + mPreloadAdList.get(i).AD.getAdSlotId());
                        mPreloadAdList.get(i).AD.showAd();
                        type.hasShow = true;
                        Map<String, Object> params = new HashMap<>();
                        params.put("ad_type", mPreloadAdList.get(i).AD.getType());
                        params.put("ad_aid", mPreloadAdList.get(i).AD.getAdSlotId());
                        params.put("sid", mSid);
                        params.put("cpm", mPreloadAdList.get(i).cpm);
                        EventReporter.reportEvent(mContext, "nx_ad_show", params);
                        params.put("time", System.currentTimeMillis() - showTime);
                        EventReporter.reportEvent(mContext, "nx_show_duration3", params);
                        break;
                    } else {
                        if (i == (mPreloadAdList.size() - 1)) {
                            if (mAdCallback != null) {
                                mAdCallback.onError(1000, "展示广告失败,由多个原因引起，仅发生在并行/两两并行加载模式中");
                            }
                            Map<String, Object> params = new HashMap<>();
                            params.put("ad_type", TAG);
                            params.put("error_msg", "time_out");
                            params.put("sid", mSid);
                            EventReporter.reportEvent(mContext, "nx_ad_show_error", params);
                        }

                    }
                }
                break;
        }

    }


    /**
     * One candidate per configured item. canShow is set only by its own load success, failed by
     * its own load error (parallel mode), and cpm is copied from the item, defaulting to "0".
     */
    public class PreloadAd {
        public boolean canShow = false;
        public boolean failed = false;
        public AdController AD = null;
        public String cpm = "0";
    }

    /**
     * The flags start false and nothing sets them back, so one NXExpressAD serves a single load
     * and show cycle. timeOut is set by the fallback timer, needShow by show(), canShow by any
     * load success, and hasShow by any show path or onAdShow.
     */
    public class Type {
        public boolean timeOut = false;
        public boolean hasShow = false;
        public boolean needShow = false;
        public boolean canShow = false;
    }

}
