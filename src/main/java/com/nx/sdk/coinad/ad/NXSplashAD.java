/*
 * Loads and shows a splash ad for a placement id, trying the placement's configured ad items in
 * order until one loads. The constructor asks ADManager for the placement's first item, skips
 * items whose channel is not enabled, builds the SplashAdController for that channel and attaches
 * an internal listener to it. That listener reports each event through EventReporter and then
 * forwards it to the caller's listener. On error it moves to the next item through changeADType,
 * which rebuilds the controller and shows it at once if show already stored a container. Callers
 * construct the object, set listeners, call show, and call destory when done.
 */
package com.nx.sdk.coinad.ad;

import app.ads.sdk.core.base.SplashAdController;
import core.ads.engine.impl.model.AdItem;
import app.ads.express.SplashAdLoader;
import app.ad.SplashLoader;
import app.ad.sdk.core.nativerender.NativeSplashLoader;
import app.report.EventReporter;
import app.ad.sdk.core.splash.ExpressSplashLoader;
import app.util.AdLog;
import app.text.TextBuilder;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nx.sdk.coinad.listener.NXADDownloadListener;
import com.nx.sdk.coinad.listener.NXSplashADListener;
import com.nx.sdk.coinad.manager.ADManager;

import java.util.HashMap;
import java.util.Map;

public class NXSplashAD {
    /**
     * Prefixed with "TEST" in the debug log written at the end of show.
     */
    public static final String TAG = NXSplashAD.class.getSimpleName();

    /**
     * Application context taken from the activity, used for ADManager and EventReporter; the
     * loaders for channels 1 to 3 get the activity itself instead.
     */
    public Context mContext;
    public Activity mActivity;


    /**
     * Current controller; stays null when no channel matched in the constructor, and is set back
     * to null by destory. show and getType check for null, but most listener callbacks read it
     * directly.
     */
    public SplashAdController mSplashAD;
    /**
     * Internal listener set on every controller this class builds; mAdCallback is the caller's
     * listener, may be null, and every forward checks it.
     */
    public NXSplashADListener mListener;
    public NXSplashADListener mAdCallback;
    public TextView mSkipView;
    public int mTimeout = 3000;//开屏超时时间，默认3秒超时
    /**
     * Size passed to the loaders for channels 0, 2 and 3; channel 1 gets mSkipView instead.
     */
    public int mWidth = 0;
    public int mHeight = 0;
    public String mSid;
    /**
     * Current ad item. Its id is the cursor passed to getNextADItemById, its channel picks the
     * loader and its cpm is added to every reported event.
     */
    public AdItem mAdItem;

    /**
     * 布局容器
     */
    public ViewGroup mContainer;

    /**
     * The fields are set before the listener and loader are created because the loaders are built
     * from them.
     */
    public NXSplashAD(Activity activity, String sid, TextView text, int timeout, int width, int height) {
        this.mActivity = activity;
        this.mContext = activity.getApplicationContext();
        this.mSkipView = text;
        this.mTimeout = timeout;
        this.mSid = sid;
        this.mHeight = height;
        this.mWidth = width;
        // Defined before any item is chosen because the default branch of the channel switch calls
        // it.
        mListener = new NXSplashADListener() {
            @Override
            public void onAdClicked() {
                Map<String, Object> options = new HashMap<>();
                // Reads the current controller and item, so the event names the item that is being
                // shown.
                options.put("ad_type", mSplashAD.getAdType());
                options.put("ad_aid", mSplashAD.getAdId());
                options.put("sid", mSid);
                options.put("cpm", mAdItem.cpm);
                EventReporter.reportEvent(mContext, "nx_ad_clicked", options);
                if (mAdCallback != null) {
                    mAdCallback.onAdClicked();
                }

            }

            @Override
            public void onAdShow() {
                Map<String, Object> options = new HashMap<>();
                options.put("ad_type", mSplashAD.getAdType());
                options.put("ad_aid", mSplashAD.getAdId());
                options.put("sid", mSid);
                options.put("cpm", mAdItem.cpm);
                // One show callback reports two events from the same option map, so load success
                // and show counts stay equal.
                EventReporter.reportEvent(mContext, "nx_ad_load_suss", options);
                EventReporter.reportEvent(mContext, "nx_ad_show", options);
                if (mAdCallback != null) {
                    mAdCallback.onAdShow();
                }
            }

            @Override
            public void onError(int error_code, String error_message) {
                Map<String, Object> options = new HashMap<>();
                // mSplashAD may be null here because the constructor's default branch calls
                // onError before any controller exists.
                options.put("ad_type", mSplashAD == null ? "null" : mSplashAD.getAdType());
                options.put("ad_aid", mSplashAD == null ? "null" : mSplashAD.getAdId());
                options.put("error_code", error_code);
                options.put("error_message", error_message);
                options.put("sid", mSid);
                options.put("cpm", mAdItem.cpm);
                EventReporter.reportEvent(mContext, "nx_ad_load_error", options);
                // no further ad configured: report the failure, otherwise fall back to the next ad
                if (ADManager.getInstance(mContext).getNextADItemById(mAdItem.id, mSid).id == -1) {

                    if (mAdCallback != null) {
                        mAdCallback.onError(error_code, error_message);
                    }

                    // A second map with the same fields is used for the final failure event.
                    Map<String, Object> options2 = new HashMap<>();
                    options2.put("ad_type", mSplashAD == null ? "null" : mSplashAD.getAdType());
                    options2.put("ad_aid", mSplashAD == null ? "null" : mSplashAD.getAdId());
                    options2.put("error_code", error_code);
                    options2.put("error_message", error_message);
                    options2.put("sid", mSid);
                    options2.put("cpm", mAdItem.cpm);
                    EventReporter.reportEvent(mContext, "nx_ad_show_error", options2);
                } else {
                    changeADType();
                }
            }

            @Override
            public void onAdClose() {
                if (mAdCallback != null) {
                    mAdCallback.onAdClose();
                }
            }

            @Override
            public void onAdSkip() {
                if (mAdCallback != null) {
                    mAdCallback.onAdSkip();
                }
            }

            @Override
            public void onAdTimeOver() {
                if (mAdCallback != null) {
                    mAdCallback.onAdTimeOver();
                }
            }

            @Override
            public void onSplashAdLoad() {
                if (mAdCallback != null) {
                    mAdCallback.onSplashAdLoad();
                }
            }

            @Override
            public void onTimeout() {
                if (mAdCallback != null) {
                    mAdCallback.onTimeout();
                }
            }
        };
        // Starts at the placement's first item and advances until isChannelEnabled accepts the
        // item's channel. For example, if the first item's channel is disabled and the second's is
        // enabled, the second item is used.
        mAdItem = ADManager.getInstance(mContext).getFirstAdItem(mSid);
        while (!ADManager.getInstance(mContext).isChannelEnabled(getChannel())) {
            mAdItem = ADManager.getInstance(mContext).getNextADItemById(mAdItem.id, mSid);
        }
        // Each case builds a different loader. Channel 2, for example, gets the activity, timeout,
        // size and the item's adId.
        switch (getChannel()) {
            case 0:
                mSplashAD = new SplashAdLoader(mContext, mTimeout, mWidth, mHeight, mAdItem.adId);
                mSplashAD.setListener(mListener);
                break;
            case 1:
                mSplashAD = new SplashLoader(mActivity, mSkipView, mTimeout, mAdItem.adId);
                mSplashAD.setListener(mListener);
                break;
            case 2:
                mSplashAD = new ExpressSplashLoader(mActivity, mTimeout, mWidth, mHeight, mAdItem.adId);
                mSplashAD.setListener(mListener);
                break;
            case 3:
                // This loader takes no timeout when built; show sets it later through setTimeout,
                // like for every controller.
                mSplashAD = new NativeSplashLoader(mActivity, mWidth, mHeight, mAdItem.adId);
                mSplashAD.setListener(mListener);
                break;
            default:
                if (mListener != null)
                    mListener.onError(1001, "\u8fdc\u7a0b\u914d\u7f6e\u6ca1\u6709\u914d\u7f6e\u5e7f\u544a\u6216\u8005\u5f53\u524d\u5e7f\u544a\u6240\u914d\u7f6e\u7684\u5e7f\u544a\u51fa\u9519");
                // Returns before nx_ad_load is reported. onError moves on to the next item, if
                // any; else mSplashAD stays null, so a later show() reports error 2000.
                return;
        }
        // nx_ad_load is reported only after a controller exists, so a failed channel match never
        // counts as a load.
        Map<String, Object> options = new HashMap<>();
        options.put("ad_type", mSplashAD.getAdType());
        options.put("ad_aid", mSplashAD.getAdId());
        options.put("sid", mSid);
        options.put("cpm", mAdItem.cpm);
        EventReporter.reportEvent(mContext, "nx_ad_load", options);
    }

    /**
     * Advances past the current item using the same skip loop and channel switch as the
     * constructor. It is called only from onError when a next item exists.
     */
    private void changeADType() {
        mAdItem = ADManager.getInstance(mContext).getNextADItemById(mAdItem.id, mSid);
        while (!ADManager.getInstance(mContext).isChannelEnabled(getChannel())) {
            mAdItem = ADManager.getInstance(mContext).getNextADItemById(mAdItem.id, mSid);
        }
        switch (getChannel()) {
            case 0:
                mSplashAD = new SplashAdLoader(mContext, mTimeout, mWidth, mHeight, mAdItem.adId);
                mSplashAD.setListener(mListener);
                break;
            case 1:
                mSplashAD = new SplashLoader(mActivity, mSkipView, mTimeout, mAdItem.adId);
                mSplashAD.setListener(mListener);
                break;
            case 2:
                mSplashAD = new ExpressSplashLoader(mActivity, mTimeout, mWidth, mHeight, mAdItem.adId);
                mSplashAD.setListener(mListener);
                break;
            case 3:
                mSplashAD = new NativeSplashLoader(mActivity, mWidth, mHeight, mAdItem.adId);
                mSplashAD.setListener(mListener);
                break;
            // Unlike the constructor, this branch returns only while mListener is non-null.
            // Otherwise it falls through and reports the load with the previous controller.
            default:
                if (mListener != null) {
                    mListener.onError(1001, "\u8fdc\u7a0b\u914d\u7f6e\u6ca1\u6709\u914d\u7f6e\u5e7f\u544a\u6216\u8005\u5f53\u524d\u5e7f\u544a\u6240\u914d\u7f6e\u7684\u5e7f\u544a\u51fa\u9519");
                    return;
                }
                break;
        }
        Map<String, Object> options = new HashMap<>();
        options.put("ad_type", mSplashAD.getAdType());
        options.put("ad_aid", mSplashAD.getAdId());
        options.put("sid", mSid);
        options.put("cpm", mAdItem.cpm);
        EventReporter.reportEvent(mContext, "nx_ad_load", options);
        // mContainer is set only by a show call that passed its checks. A fallback before show
        // just prepares the new controller for the caller's later show, and a fallback after show
        // displays in the same container.
        if (mContainer != null) {
            show(mContainer);
        }

    }

    /**
     * Reads the current item, so the skip loops see the new channel after each advance.
     */
    public int getChannel() {
        return mAdItem.channel;
    }

    /**
     * Releases the controller and clears it, so a later show reports error 2000 and getType
     * returns -1.
     */
    public void destory() {
        if (mSplashAD != null) {
            mSplashAD.release();
        }
        mSplashAD = null;
    }

    /**
     * Returns -1 when there is no controller, otherwise the controller's ad type.
     */
    public int getType() {
        if (mSplashAD == null) {
            return -1;
        } else {
            return mSplashAD.getAdType();
        }
    }

    public void setADListener(NXSplashADListener listener) {
        this.mAdCallback = listener;
    }


    /**
     * Passed straight to the current controller, so it needs a controller to exist. changeADType
     * gives a new controller only mListener.
     */
    public void setDownloadListener(NXADDownloadListener listener) {
        mSplashAD.setDownloadListener(listener);
    }

    public void show(ViewGroup container) {

        // The checks run in order: placement check with "7" (error 2100), controller present
        // (2000), site enabled (1002). Each one reports its code to mAdCallback and returns before
        // the container is touched.
        if (!ADManager.getInstance(mContext).checkPlace(mSid, "7")) {
            if (mAdCallback != null) {
                mAdCallback.onError(2100, "\u5e7f\u544a\u4f4did\u9519\u8bef");
            }
            return;
        }
        if (mSplashAD == null) {
            if (mAdCallback != null) {
                mAdCallback.onError(2000, "\u672a\u77e5\u9519\u8bef\u7c7b\u578b");
            }
            return;
        }
        if (!ADManager.getInstance(mContext).isSitesEnabled(mSid)) {
            if (mAdCallback != null) {
                mAdCallback.onError(1002, "\u8be5\u5e7f\u544a\u5df2\u7ecf\u88ab\u8fdc\u7a0b\u7981\u7528");
            }
            return;
        }
        // Stored before showing so that a fallback in changeADType can show into the same
        // container again.
        this.mContainer = container;

        // Clears the container before the controller shows into it.
        this.mContainer.removeAllViews();

        // The timeout is applied before showSplash, also for channel 3, whose loader was built
        // without one.
        mSplashAD.setTimeout(mTimeout);
        mSplashAD.showSplash(mContainer);

        AdLog.debug("TEST" + TAG, TextBuilder.create("SplashShow ADID:").append(mSplashAD.getAdId()).toString());
    }
}
