/*
 * Chooses an ad item for the slot id from ADManager's chain, skipping items whose channel is
 * disabled, and builds one of four controllers based on the item's channel. fill() checks the slot
 * and whether it is enabled, attaches a listener that forwards events to mAdCallback, and loads
 * into the container; show() then displays the ad. When a controller reports an error, onADError
 * either passes it to the caller or calls changeADType. changeADType moves to the next enabled
 * item, builds a fresh controller and reloads it into the stored container. Call setAdListener and
 * setDownloadListener before fill(), and fill() before show(), because the fallback reuses the
 * container that fill() stored.
 */
package com.nx.sdk.coinad.ad;

import app.ads.core.AdController;
import core.ads.engine.impl.model.AdItem;
import adkit.ads.core.impl.expressfeed.ExpressADFeed;
import app.ad.NativeAdLoader;
import app.ad.nativerender.NativeAdRenderer;
import app.ads.express.FeedAdController;
import app.util.AdLog;
import app.util.ScreenUtil;

import android.content.Context;
import android.view.ViewGroup;

import com.nx.sdk.coinad.listener.NXADDownloadListener;
import com.nx.sdk.coinad.listener.NXADListener;
import com.nx.sdk.coinad.manager.ADManager;

import app.text.TextBuilder;

public class NXExpressFullScreenAD {
    public static final String TAG = "NXExpressFullScreenAD";

    public Context mContext;
    /**
     * Stays null until fill() runs; changeADType clears and reloads into this same container.
     */
    public ViewGroup mContainer;
    /**
     * Width passed to the channel 0, 1 and 3 controllers; channel 2 uses the screen width in dp
     * instead.
     */
    public float mWidth;
    public String mSid;
    public ADManager mADManager;
    /**
     * Current position in the slot's chain, advanced by id in the constructor loop and in
     * changeADType; its channel selects the controller type.
     */
    public AdItem mAdItem;
    /**
     * Null when the channel has no matching case, and null again after destory(); every public
     * method that uses it checks for null first.
     */
    public AdController mExpressAD;
    public NXADListener mAdCallback;
    /**
     * Stored so that controllers built later by changeADType also receive it.
     */
    public NXADDownloadListener mDownloadListener;

    /**
     * Stays empty until the end of the constructor; it is handed to every controller as its extra
     * value.
     */
    public String mFrom = "";

    public NXExpressFullScreenAD(Context context, String sid, float width, String from) {
        mContext = context;
        mWidth = width;
        mSid = sid;
        mADManager = ADManager.getInstance(context);
        mAdItem = mADManager.getFirstAdItem(mSid);
        // Skip ad items whose channel is disabled
        while (!ADManager.getInstance(mContext).isChannelEnabled(getChannel())) {
            // Advances using the current item's id, so each pass moves one step further along the
            // slot's chain.
            mAdItem = mADManager.getNextADItemById(mAdItem.id, mSid);
        }
        int channel = getChannel();
        // Channels 0 to 3 each map to a separate controller class, all built with the same true
        // flag.
        switch (channel) {
            case 0:
                mExpressAD = new FeedAdController(mContext, mWidth, true);
                break;
            case 1:
                mExpressAD = new NativeAdLoader(mContext, mWidth, true);
                break;
            case 2:
                // Uses the screen width in dp rather than mWidth, so the width argument has no
                // effect for this channel.
                mExpressAD = new ExpressADFeed(context, ScreenUtil.getScreenWidthDp(context), true);
                break;
            case 3:
                mExpressAD = new NativeAdRenderer(mContext, mWidth, true);
                break;
            default:
                if (mAdCallback != null) {
                    mAdCallback.onError(1001, "远程配置没有配置广告或者当前广告所配置的广告出错");
                }
                break;
        }
        // Assigned after the switch, but setExtra below reads it, so the controller still receives
        // the caller's value.
        mFrom = from;
        // An unknown channel leaves no controller, so fill and show then do nothing.
        if (mExpressAD != null) {
            mExpressAD.setExtra(mFrom);
        }
    }

    /**
     * Always advances at least one item before checking whether it is enabled, so the fallback
     * never reloads the item that just failed. The method is synchronized on this object. Each
     * case installs a new listener on its new controller. That listener forwards clicks, load
     * success, shows and closes, drops onLoadFail and onADReady, and sends errors back to
     * onADError, so a later failure moves along the chain again.
     */
    private synchronized void changeADType(int type) {
        mAdItem = mADManager.getNextADItemById(mAdItem.id, mSid);
        while (!ADManager.getInstance(mContext).isChannelEnabled(getChannel())) {
            mAdItem = mADManager.getNextADItemById(mAdItem.id, mSid);
        }
        AdLog.error(TAG, TextBuilder.create("Next AD TYPE ").append(getChannel()).toString());
        int channel = getChannel();
        switch (channel) {
            case 0:
                mExpressAD = new FeedAdController(mContext, mWidth, true);
                mExpressAD.setAdListener(new NXADListener() {
                    @Override
                    public void onAdClicked() {
                        if (mAdCallback != null) {
                            mAdCallback.onAdClicked();
                        }
                    }

                    @Override
                    public void onLoadSuccess() {
                        if (mAdCallback != null) {
                            mAdCallback.onLoadSuccess();
                        }
                    }

                    @Override
                    public void onLoadFail() {

                    }

                    @Override
                    public void onADReady() {

                    }

                    @Override
                    public void onAdShow() {
                        if (mAdCallback != null) {
                            mAdCallback.onAdShow();
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        if (mAdCallback != null) {
                            mAdCallback.onAdClosed();
                        }
                    }

                    @Override
                    public synchronized void onError(int code, String msg) {
                        onADError(code, msg);
                    }
                });
                break;
            case 1:
                mExpressAD = new NativeAdLoader(mContext, mWidth, true);
                mExpressAD.setAdListener(new NXADListener() {
                    @Override
                    public void onAdClicked() {
                        if (mAdCallback != null) {
                            mAdCallback.onAdClicked();
                        }
                    }

                    @Override
                    public void onLoadSuccess() {
                        if (mAdCallback != null) {
                            mAdCallback.onLoadSuccess();
                        }
                    }

                    @Override
                    public void onLoadFail() {

                    }

                    @Override
                    public void onADReady() {

                    }

                    @Override
                    public void onAdShow() {
                        if (mAdCallback != null) {
                            mAdCallback.onAdShow();
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        if (mAdCallback != null) {
                            mAdCallback.onAdClosed();
                        }
                    }

                    @Override
                    public synchronized void onError(int code, String msg) {
                        onADError(code, msg);
                    }
                });
                break;
            case 2:
                mExpressAD = new ExpressADFeed(mContext, ScreenUtil.getScreenWidthDp(mContext), true);
                mExpressAD.setAdListener(new NXADListener() {
                    @Override
                    public void onAdClicked() {
                        if (mAdCallback != null) {
                            mAdCallback.onAdClicked();
                        }
                    }

                    @Override
                    public void onLoadSuccess() {
                        if (mAdCallback != null) {
                            mAdCallback.onLoadSuccess();
                        }
                    }

                    @Override
                    public void onLoadFail() {

                    }

                    @Override
                    public void onADReady() {

                    }

                    @Override
                    public void onAdShow() {
                        if (mAdCallback != null) {
                            mAdCallback.onAdShow();
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        if (mAdCallback != null) {
                            mAdCallback.onAdClosed();
                        }
                    }

                    @Override
                    public synchronized void onError(int code, String msg) {
                        onADError(code, msg);
                    }
                });
                break;
            case 3:
                mExpressAD = new NativeAdRenderer(mContext, mWidth, true);
                mExpressAD.setAdListener(new NXADListener() {
                    @Override
                    public void onAdClicked() {
                        if (mAdCallback != null) {
                            mAdCallback.onAdClicked();
                        }
                    }

                    @Override
                    public void onLoadSuccess() {
                        if (mAdCallback != null) {
                            mAdCallback.onLoadSuccess();
                        }
                    }

                    @Override
                    public void onLoadFail() {

                    }

                    @Override
                    public void onADReady() {

                    }

                    @Override
                    public void onAdShow() {
                        if (mAdCallback != null) {
                            mAdCallback.onAdShow();
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        if (mAdCallback != null) {
                            mAdCallback.onAdClosed();
                        }
                    }

                    @Override
                    public synchronized void onError(int code, String msg) {
                        onADError(code, msg);
                    }
                });
                break;
            // Returns before the load, so the previous controller stays in mExpressAD and nothing
            // is reloaded.
            default:
                if (mAdCallback != null) {
                    mAdCallback.onError(1001, "远程配置没有配置广告或者当前广告所配置的广告出错");
                }
                return;
        }

        // A new controller has no extra value or download listener, so both are set again here
        // before loading.
        mExpressAD.setExtra(mFrom);
        if (mDownloadListener != null) {
            mExpressAD.setDownloadListener(mDownloadListener);
        }
        // Clears whatever the failed controller drew before the replacement loads into the same
        // container.
        if (mContainer != null) {
            mContainer.removeAllViews();
        }
        // The fallback loads with loadAd(container, false), while fill() uses loadAdInto.
        mExpressAD.loadAd(mContainer, false);
    }


    /**
     * The caller sees the error only when the item after the current one is the last in the chain,
     * meaning its id is -1. In every other case the next channel is tried and no error is
     * reported.
     */
    private void onADError(int code, String msg) {
        // Example: with a chain A, B, C where the item after C has id -1, an error on A switches
        // to B and an error on B switches to C. An error on C then reaches mAdCallback.
        if (mADManager.getNextADItemById(mAdItem.id, mSid).id == -1) {
            if (mAdCallback != null) {
                mAdCallback.onError(code, msg);
            }
        } else {
            // Logs the type of the controller that failed, read before changeADType replaces it.
            AdLog.error(TAG, TextBuilder.create("AD TYPE ").append(getType()).append(", Change AD TYPE").toString());
            changeADType(getType());
        }
    }

    public int getChannel() {
        return mAdItem.channel;
    }

    /**
     * After this, fill() and show() do nothing and getType() returns -1 until a new instance is
     * created.
     */
    public void destory() {
        if (mExpressAD != null) {
            mExpressAD.destroy();
            mExpressAD = null;
        }
    }

    public void fill(ViewGroup container) {
        // Fails with 2100 when checkPlace rejects the slot for kind "1", and with 1002 when the
        // slot is disabled; both return before any load.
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

        if (mExpressAD != null) {
            // Replaces any earlier listener. Each callback reads mAdCallback when the event fires,
            // so a listener set after fill() still receives later events.
            mExpressAD.setAdListener(new NXADListener() {
                @Override
                public void onAdClicked() {
                    if (mAdCallback != null) {
                        mAdCallback.onAdClicked();
                    }
                }

                @Override
                public void onLoadSuccess() {
                    if (mAdCallback != null) {
                        mAdCallback.onLoadSuccess();
                    }
                }

                @Override
                public void onLoadFail() {

                }

                @Override
                public void onADReady() {

                }

                @Override
                public void onAdShow() {
                    if (mAdCallback != null) {
                        mAdCallback.onAdShow();
                    }
                }

                @Override
                public void onAdClosed() {
                    if (mAdCallback != null) {
                        mAdCallback.onAdClosed();
                    }
                }

                @Override
                public synchronized void onError(int code, String msg) {
                    onADError(code, msg);
                }
            });
            // Stored before loading so that changeADType can reload a fallback into the same
            // container.
            mContainer = container;
            if (mContainer != null) {
                mContainer.removeAllViews();
            }
            mExpressAD.loadAdInto(mContainer);
        }
    }

    public int getType() {
        // Returns -1 when there is no controller; otherwise returns whatever the controller
        // reports.
        if (mExpressAD != null) {
            return mExpressAD.getType();
        } else {
            return -1;
        }
    }

    public void setAdListener(NXADListener listener) {
        // Events reach the caller only after this is set; until then every forwarding listener
        // drops them.
        mAdCallback = listener;
    }

    /**
     * Kept for the fallback controllers too. Without a controller (after destory, or for an
     * unknown channel) it reaches none now.
     */
    public void setDownloadListener(NXADDownloadListener listener) {
        mDownloadListener = listener;
        if (mExpressAD != null) {
            mExpressAD.setDownloadListener(listener);
        }
    }

    /**
     * Repeats the same two checks as fill(). It does not check whether a load finished, which is
     * left to the controller's showAd.
     */
    public void show() {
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

        if (mExpressAD != null) {
            mExpressAD.showAd();
        }
    }
}
