/*
 * Wraps one interstitial adapter taken from the shared InteractionAdPool. The constructor and
 * fill() take an adapter and attach mADListener, which forwards events to mAdCallback. When an ad
 * shows, the listener removes that adapter from the pool and may schedule a refill. isReady()
 * reports whether the adapter has rendered, and show(activity) displays it only while the slot and
 * channel are enabled. The expected order is constructor or fill(), then isReady(), then show().
 */
package com.nx.sdk.coinad.ad;

import app.ads.express.InteractionAdapter;
import app.ads.express.InteractionAdPool;
import app.ads.express.CacheFillTask;
import app.async.task.TaskScheduler;
import app.util.AdLog;

import android.app.Activity;
import android.content.Context;

import com.nx.sdk.coinad.listener.NXADListener;
import com.nx.sdk.coinad.manager.ADManager;

import app.text.TextBuilder;

public class NXInterstitialAD {

    public static final String TAG = "NXInterstitialAD";

    public InteractionAdPool mCache;
    public Activity mActivity;
    public Context mContext;
    public boolean mEnabled = true;
    /**
     * getType() returns mChannel plus this value, 0 + 7 = 7 with the defaults.
     */
    public int mType = 7;
    public NXADListener mAdCallback;
    public InteractionAdapter mInterstitial;
    /**
     * One instance shared with whichever adapter this object takes from the pool.
     */
    public NXADListener mADListener = new NXADListener() {
        @Override
        public void onLoadSuccess() {
            if (mAdCallback != null) {
                mAdCallback.onLoadSuccess();
            }

            AdLog.debug(TAG, "Interstitial load success......");
        }

        @Override
        public void onLoadFail() {

            if (mAdCallback != null) {
                mAdCallback.onLoadFail();
            }
        }

        @Override
        public void onADReady() {
            if (mAdCallback != null) {
                mAdCallback.onADReady();
            }
        }

        @Override
        public void onAdShow() {
            // Checked when the show event arrives. A disabled slot reports 1002 and returns before
            // the pool is updated.
            if (!ADManager.getInstance(mContext).isSitesEnabled(mSid)) {
                if (mAdCallback != null) {
                    mAdCallback.onError(1002, "该广告已经被远程禁用");
                }
                return;
            }
            if (mAdCallback != null) {
                mAdCallback.onAdShow();
            }
            if (mInterstitial != null) {
                InteractionAdPool interstitialPool = InteractionAdPool.getInstance(mContext);
                InteractionAdapter adapter = mInterstitial;
                if (adapter != null) {
                    // Drops the shown adapter so the pool no longer holds it.
                    interstitialPool.adPool.remove(adapter);
                }
                // Refill the pool shortly after it runs empty, if the last fill was recent
                if (interstitialPool.adPool.size() == 0 && System.currentTimeMillis() - interstitialPool.lastFillTime < 120 * 1000) {
                    // Example: pool empty and last fill 90 s ago gives 90,000 < 120,000, so a
                    // CacheFillTask runs after 5,000 ms. If the last fill was 150 s ago, nothing
                    // is scheduled.
                    TaskScheduler.postDelayed(new CacheFillTask(interstitialPool), 5 * 1000);
                }

            }
        }

        @Override
        public void onAdClicked() {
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
        public void onError(int code, String msg) {
            if (mAdCallback != null) {
                mAdCallback.onError(code, msg);
            }
        }
    };
    public String mSid;
    public int mChannel = 0;
    public String mFrom;

    public NXInterstitialAD(Context context, String sid, String from) {
        this.mContext = context;
        mFrom = from;
        mSid = sid;
        mCache = InteractionAdPool.getInstance(mContext);
        // take() may return null when the pool has nothing; isReady() then stays false until
        // fill() obtains an adapter.
        mInterstitial = mCache.take();
        if (mInterstitial != null) {
            mInterstitial.setListener(mADListener);
        }
    }

    public void fill() {
        // Only takes a new adapter when none is held; an adapter already held is kept as is.
        if (mInterstitial == null) {
            mInterstitial = InteractionAdPool.getInstance(mContext).take();
            if (mInterstitial != null) {
                mInterstitial.setListener(mADListener);
            }

        }

    }

    public int getChannel() {
        return mChannel;
    }

    public int getType() {
        return mChannel + mType;
    }

    public boolean isReady() {
        AdLog.debug(TAG, TextBuilder.create("==============").append(mInterstitial).append("            ").append(mInterstitial == null ? null : mInterstitial.isRendered()).toString());
        if (mInterstitial != null) {
            return mInterstitial.isRendered();
        }
        return false;
    }

    public void setAdListener(NXADListener listener) {
        mAdCallback = listener;
    }

    public void show(Activity activity) {
        // Does nothing, and calls no callback, when the slot or channel is disabled or no adapter
        // is held.
        if (ADManager.getInstance(activity).isSitesEnabled(mSid) && ADManager.getInstance(activity).isChannelEnabled(getChannel())) {
            if (mInterstitial != null) {
                mInterstitial.show(activity);
            }
        }
    }
}
