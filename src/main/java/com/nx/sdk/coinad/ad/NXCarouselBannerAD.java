/*
 * Rotates a banner ad in a caller-supplied container on a timer while the host is shown and
 * resumed. It uses the same tick chain as NXCarouselAD: a delayed Handler message becomes a
 * package-scoped broadcast named with this instance's id, and the CarouselReceiver, registered in
 * onResume, calls changeAD. Unlike NXCarouselAD, changeAD does not fetch a new ad. It re-shows the
 * BannerAD taken from the shared CpuAdManagerProvider at construction, and that call is the only
 * place in this class that puts the banner into the container. mShow, mResume and mDestory gate
 * every step, so show must run before onResume to schedule the first tick.
 */
package com.nx.sdk.coinad.ad;

import app.ads.core.AdController;
import app.ads.banner.BannerAD;
import app.report.AdPlatformManager;
import app.report.CpuAdManagerProvider;
import app.async.task.TaskScheduler;
import app.util.AdLog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import com.nx.sdk.coinad.listener.NXADListener;
import com.nx.sdk.coinad.manager.ADManager;

import java.lang.ref.WeakReference;

/**
 * Receives onCacheFinished only after onResume adds this instance to the cache listeners; onPause
 * and destory remove it.
 */
public class NXCarouselBannerAD implements CpuAdManagerProvider.CacheListener {
    public final static String TAG = "NXCarouselBannerAD";
    public ViewGroup mContainer;
    public float mWidth;
    public Context mContext;
    public NXADListener mAdCallback;
    public BannerAD mBannerAD;
    public CpuAdManagerProvider mADCacheManager;
    public ADManager mADManager;
    /**
     * Both constructors overwrite this default; it is the delay in milliseconds between rotations.
     */
    public int mChangeTime = 4 * 1000;
    /**
     * Consecutive banner errors since the last successful load; retries stop when it reaches 30.
     */
    public long mErrorCount = 0;
    public boolean mDestory = false;
    public int mShowCount = 0;
    public boolean mShow = false;
    public boolean mResume = false;
    /**
     * Scene tag passed to the banner through setScene and copied into every tick message.
     */
    public String mFrom = "null";

    public CarouselReceiver mReceiver;
    /**
     * Prefix differs from the one in NXCarouselAD, so banner and express carousels with the same
     * id never receive each other's ticks.
     */
    public final static String ACTION = "nx_change_banner_ad";
    public IntentFilter mIntentFilter;

    /**
     * Static with only a weak reference to the application context, so queued messages do not keep
     * this carousel reachable; it must be created on a thread with a Looper.
     */
    public static class NoLeakHandler extends Handler {
        public WeakReference<Context> mContext;

        public NoLeakHandler(Context context) {
            this.mContext = new WeakReference<Context>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            AdLog.debug(TAG, "=========== Handler Receive Message " + msg.getData().getLong("unid") + "==============" + msg.getData().getString("from"));
            // A collected context drops the tick silently.
            if (mContext != null && mContext.get() != null) {
                AdLog.debug(TAG, "=========== Send Broadcast ==============");
                Long unid = msg.getData().getLong("unid");
                // The action is rebuilt from the id in the bundle, matching the filter built in
                // the constructor.
                Intent it = new Intent(ACTION + "_" + unid);
                it.setPackage(mContext.get().getPackageName());
                mContext.get().sendBroadcast(it);
            }
        }
    }

    public long mUniID;
    public NoLeakHandler mHandler;

    public NXCarouselBannerAD(Context context, float adWidth, int changeTime, String from) {
        mContext = context.getApplicationContext();
        // The current time plus an int in 100..999; for example, time 5000 with random 0.25 gives
        // 5000 + 325 = 5325.
        mUniID = System.currentTimeMillis() + ((int) (Math.random() * 900.0) + 100);
        mADManager = ADManager.getInstance(context);
        mWidth = adWidth;
        mChangeTime = changeTime;
        mADCacheManager = CpuAdManagerProvider.getInstance(mContext);
        // May be null; in that case no banner is ever shown by this class, because changeAD never
        // reassigns mBannerAD.
        mBannerAD = mADCacheManager.getBannerAD(context);
        mHandler = new NoLeakHandler(mContext);
        mReceiver = new CarouselReceiver();
        mIntentFilter=new IntentFilter();
        mIntentFilter.addAction(ACTION+"_"+mUniID);
        // mFrom is kept whether or not a banner is present yet.
        mFrom = from;
    }

    public NXCarouselBannerAD(Context context, float adWidth, String from) {
        mContext = context.getApplicationContext();
        mUniID = System.currentTimeMillis() + ((int) (Math.random() * 900.0) + 100);
        mFrom = from;
        mADManager = ADManager.getInstance(context);
        mWidth = adWidth;
        mADCacheManager = CpuAdManagerProvider.getInstance(mContext);
        mBannerAD = mADCacheManager.getBannerAD(context);
        mHandler = new NoLeakHandler(mContext);
        mReceiver = new CarouselReceiver();
        mIntentFilter=new IntentFilter();
        mIntentFilter.addAction(ACTION+"_"+mUniID);
        // This constructor reads the interval from the platform manager instead of taking a
        // parameter.
        mChangeTime = AdPlatformManager.getInstance(mContext).getChangeTime();
        // With no banner, changeAD is retried once after 1500 ms; while mBannerAD stays null, that
        // retry only schedules another tick.
        if (mBannerAD != null) {
            mBannerAD.setScene(mFrom);
        } else {
            TaskScheduler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    changeAD(false);
                }
            }, 1500);
        }
    }

    private void checkExpressADNull(AdController expressAD) {
        if (expressAD == null) {
            mADCacheManager.preload();
        }
        mADCacheManager.listeners.add(this);
    }

    /**
     * 获得广告的渠道
     */
    public int getChannel() {
        // Returns -1 while no banner is held.
        if (mBannerAD != null) {
            return mBannerAD.getChannel();
        }
        return -1;
    }

    /**
     * 获得广告的种类
     */
    public int getType() {
        if (mBannerAD != null) {
            return mBannerAD.getAdType();
        }
        return -1;
    }

    /**
     * Only stores the container and attaches the listener; nothing is displayed until changeAD
     * calls show on the banner.
     */
    public void fill(ViewGroup viewGroup) {
        if (viewGroup == null) return;
        mContainer = viewGroup;
        if (mBannerAD != null) {
            mBannerAD.setListener(mInnerListener);
        }
    }

    public NXADListener mInnerListener = new NXADListener() {
        @Override
        public void onADReady() {
            if (mAdCallback != null) {
                mAdCallback.onADReady();
            }
        }

        @Override
        public void onError(int code, String msg) {
            // Errors 1 through 29 each trigger changeAD; the 30th stops retries until
            // onLoadSuccess resets the count.
            mErrorCount++;
            if (mErrorCount < 30) {
                changeAD(false);
            }
        }

        @Override
        public void onAdShow() {
            if (mAdCallback != null) {
                mAdCallback.onAdShow();
            }
            // Schedules the next rotation after mChangeTime, replacing any pending tick.
            if (mContainer != null) {
                sendChangeADMessage(false);
            }
        }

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
            mErrorCount = 0l;
        }

        @Override
        public void onLoadFail() {
        }

        @Override
        public void onAdClosed() {
        }
    };


    public void setAdListener(NXADListener adListener) {
        mAdCallback = adListener;
    }

    private void sendChangeADMessage(boolean noPlatform) {
        AdLog.debug(TAG, mShow + "====================== SEND CHANGE MESSAGE ========" + mUniID + "===============" + mResume + "=========" + "" + mFrom + "========================");
        if (mShow && mResume && !mDestory) {
            AdLog.debug(TAG, "====================== SENDING CHANGE MESSAGE ========" + mUniID + "=========" + "" + mFrom + "========================");
            // Keeps at most one pending tick (what == 1).
            mHandler.removeMessages(1);
            Bundle data = new Bundle();
            data.putLong("unid", mUniID);
            data.putString("from", mFrom);
            Message msg = mHandler.obtainMessage();
            msg.what = 1;
            msg.setData(data);
            // true waits 1000 ms (from onCacheFinished); false waits mChangeTime.
            if (noPlatform) {
                mHandler.sendMessageDelayed(msg, 1000);
            } else {
                mHandler.sendMessageDelayed(msg, mChangeTime);
            }
        }
    }

    private void changeAD(boolean isNoPlatform) {
        if (!mDestory) {
            if (mShow) {
                if (mResume) {
                    if (mBannerAD != null) {
                        if (mShow) {
                            if (mResume) {
                                // The same banner instance is reused on every rotation: scene,
                                // listener, then show into the stored container.
                                mBannerAD.setScene(mFrom);
                                mBannerAD.setListener(mInnerListener);
                                mBannerAD.show(mContainer);
                                mShowCount++;
                                // Schedules the next tick so rotation continues without outside
                                // calls.
                                sendChangeADMessage(isNoPlatform);
                                AdLog.debug(TAG, mUniID + "666666666666=================== change ad =======================" + mFrom + "==============DESTROY: " + mDestory);
                            } else {
                                AdLog.debug(TAG, mUniID + "777777777777=================== change ad =======================" + mFrom + "==============DESTROY: " + mDestory);
                                sendChangeADMessage(false);
                            }
                        }
                    }else {
                        // Without a banner, the next attempt comes after mChangeTime.
                        AdLog.debug(TAG, mUniID + "777777777777=================== change ad =======================" + mFrom + "==============DESTROY: " + mDestory);
                        sendChangeADMessage(false);
                    }
                }
            }
        }
    }

    public void onResume() {
        // Set before sendChangeADMessage, which requires it, so the first tick is scheduled here
        // if show already ran.
        mResume = true;
        sendChangeADMessage(false);
        mContext.registerReceiver(mReceiver,mIntentFilter);
        mADCacheManager.listeners.add(this);
    }

    public void onPause() {
        try{
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered, such as on a repeated onPause; it is logged.
            mResume = false;
            mHandler.removeMessages(1);
            mContext.unregisterReceiver(mReceiver);
            mADCacheManager.listeners.remove(this);
        }catch (Exception e){
            AdLog.error(TAG,e.toString());
        }
    }

    public void destory() {
        // Set first so late callbacks, broadcasts and the delayed constructor retry do nothing.
        mDestory = true;
        try{
            AdLog.debug(TAG, "Destory NXCarouselBannerAD: " + mUniID);
            mContainer = null;
            mHandler.removeMessages(1);
            // A null token clears every pending message and callback.
            mHandler.removeCallbacksAndMessages(null);
            mContext.unregisterReceiver(mReceiver);
            mADCacheManager.listeners.remove(this);
        }catch (Exception e){
            AdLog.error(TAG,e.toString());
        }
    }

    @Override
    public void onCacheFinished() {
        if (!mDestory && mResume && mShow) {
            // Re-shows the banner now and schedules the next tick after 1000 ms.
            changeAD(true);
        }
    }

    public void show() {
        // Sets the flag that changeAD and sendChangeADMessage need; the banner is not displayed
        // here, only given the listener when fill supplied a container.
        mShow = true;
        if (mContainer != null) {
            if (mBannerAD != null) {
                mBannerAD.setListener(mInnerListener);
            }
        }
    }

    private void dissmissAnimation(ViewGroup targetAdView, int duration) {
        if (targetAdView == null) {
            return;
        }
        if (targetAdView.getChildAt(0) != null) {
            targetAdView.getChildAt(0).animate().alpha(50).setDuration(duration);
            targetAdView.getChildAt(0).animate().scaleX(0.7f).setDuration(duration);
            targetAdView.getChildAt(0).animate().scaleY(0.7f).setDuration(duration);
        }
    }

    public class CarouselReceiver extends BroadcastReceiver {
        private CarouselReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts still arriving after destory are ignored.
            if(mDestory) return;
            AdLog.debug(TAG, "=========== Receiver Receive Message " + mUniID + "======================");
            changeAD(false);
        }
    }

    private void initInnerContainer(int height) {
    }
}
