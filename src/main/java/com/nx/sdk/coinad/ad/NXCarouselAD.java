/*
 * Rotates cached express ads inside a caller-supplied container on a timer while the host is shown
 * and resumed. Each tick is a delayed Handler message. When it is delivered, it sends a
 * package-scoped broadcast whose action carries this instance's id. The matching CarouselReceiver,
 * registered in onResume, then calls changeAD, which pulls the next ad from the shared
 * CpuAdManagerProvider cache, loads it into the container and schedules the next tick. The flags
 * mShow, mResume and mDestory gate every step, so show must run before onResume for onResume to
 * schedule the first tick, onResume pairs with onPause, and destory ends the instance.
 */
package com.nx.sdk.coinad.ad;

import app.ads.core.AdController;
import app.report.AdPlatformManager;
import app.report.CpuAdManagerProvider;
import app.async.task.TaskScheduler;
import app.util.AdLog;
import app.util.ScreenUtil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.nx.sdk.coinad.listener.NXADListener;
import com.nx.sdk.coinad.manager.ADManager;
import com.nx.sdk.coinad.view.InnerContainer;
import com.zendeto.best.player.game.R;

import java.lang.ref.WeakReference;

/**
 * Implements CacheListener so the shared cache can call onCacheFinished after a preload; this
 * instance is added to the cache's listeners in checkExpressADNull and onResume and removed in
 * onPause and destory.
 */
public class NXCarouselAD implements CpuAdManagerProvider.CacheListener {
    public final static String TAG = "NXCarouselAD";
    public ViewGroup mContainer;
    public float mWidth;
    public Context mContext;
    public NXADListener mAdCallback;
    public AdController mExpressAD;
    public CpuAdManagerProvider mADCacheManager;
    public ADManager mADManager;
    /**
     * Both constructors overwrite this default; it is the delay in milliseconds between rotations.
     */
    public int mChangeTime = 4 * 1000;
    /**
     * Consecutive ad errors since the last successful load; onError stops retrying once it reaches
     * 30.
     */
    public long mErrorCount = 0;
    /**
     * Rotation runs only while mShow and mResume are true and mDestory is false; mDestory is set
     * only by destory and mShow only by show, and neither is cleared in this class.
     */
    public boolean mDestory = false;
    /**
     * Zero means no rotation has happened yet, which selects the false variants of loadAd in fill
     * and notifyShow in show.
     */
    public int mShowCount = 0;
    public boolean mShow = false;
    public boolean mResume = false;
    /**
     * Scene tag handed to each ad through setExtra and copied into every tick message.
     */
    public String mFrom = "null";

    public CarouselReceiver mReceiver;
    /**
     * Only a prefix: the registered action is ACTION + "_" + mUniID, so each instance receives
     * only its own ticks.
     */
    public final static String ACTION = "nx_change_ad";
    public IntentFilter mIntentFilter;
    public InnerContainer mInnerContainer;

    /**
     * Static and holding only a weak reference to the application context, so pending messages do
     * not keep the carousel reachable; it reaches the carousel only through the broadcast. The
     * no-argument Handler constructor binds it to the Looper of the thread that creates the
     * carousel.
     */
    public static class NoLeakHandler extends Handler {
        public WeakReference<Context> mContext;

        public NoLeakHandler(Context context) {
            this.mContext = new WeakReference<Context>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            AdLog.debug(TAG, "=========== Handler Receive Message " + msg.getData().getLong("unid") + "==============" + msg.getData().getString("from"));
            // If the context has been collected the tick is dropped and rotation stops until
            // something else schedules a new one.
            if (mContext != null && mContext.get() != null) {
                AdLog.debug(TAG, "=========== Send Broadcast ==============");
                // The id is read from the message bundle because this handler has no reference to
                // the carousel.
                Long unid = msg.getData().getLong("unid");
                Intent it = new Intent(ACTION + "_" + unid);
                // setPackage limits delivery to receivers inside this app.
                it.setPackage(mContext.get().getPackageName());
                mContext.get().sendBroadcast(it);
            }
        }
    }

    public long mUniID;
    public NoLeakHandler mHandler;

    public NXCarouselAD(Context context, float adWidth, int changeTime, String from) {
        // The application context is kept for receiver registration and broadcasts instead of the
        // caller's context.
        mContext = context.getApplicationContext();
        // Adds an int in 100..999 to the current time: Math.random()*900 lies in [0, 900),
        // truncates to 0..899, then +100. For example, time 5000 with random 0.5 gives 5000 + 550
        // = 5550.
        mUniID = System.currentTimeMillis() + ((int) (Math.random() * 900.0) + 100);
        mADManager = ADManager.getInstance(context);
        mWidth = adWidth;
        mChangeTime = changeTime;
        mADCacheManager = CpuAdManagerProvider.getInstance(mContext);
        mHandler = new NoLeakHandler(mContext);
        // May be null when the cache is empty; checkExpressADNull then starts a preload, and its
        // onCacheFinished callback can later drive changeAD.
        mExpressAD = mADCacheManager.getExpressAD();
        mReceiver = new CarouselReceiver();
        mIntentFilter=new IntentFilter();
        mIntentFilter.addAction(ACTION+"_"+mUniID);
        //判断是否有广告
        checkExpressADNull(mExpressAD);
        // from is kept whether or not an ad is cached yet, so later ads get it too.
        mFrom = from;
    }

    public NXCarouselAD(Context context, float adWidth, String from) {
        mContext = context.getApplicationContext();
        mUniID = System.currentTimeMillis() + ((int) (Math.random() * 900.0) + 100);
        mFrom = from;
        mADManager = ADManager.getInstance(context);
        mWidth = adWidth;
        mADCacheManager = CpuAdManagerProvider.getInstance(mContext);
        mExpressAD = mADCacheManager.getExpressAD();
        mHandler = new NoLeakHandler(mContext);
        mReceiver = new CarouselReceiver();
        mIntentFilter=new IntentFilter();
        mIntentFilter.addAction(ACTION+"_"+mUniID);
        // This constructor takes the rotation interval from the platform manager instead of a
        // parameter.
        mChangeTime = AdPlatformManager.getInstance(mContext).getChangeTime();
        //判断是否有广告
        checkExpressADNull(mExpressAD);
        // Without a cached ad, changeAD is retried once after 1500 ms; that call does nothing
        // unless show and onResume have run by then.
        if (mExpressAD != null) {
            mExpressAD.setExtra(mFrom);
        } else {
            TaskScheduler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    changeAD(false);
                }
            }, 1500);
        }
    }

    /**
     * Starts a cache preload only when given null, but always adds this instance to the cache
     * listeners, so it re-adds it on every call from the constructors and changeAD.
     */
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
        // Returns -1 while no ad is held.
        if (mExpressAD != null) {
            return mExpressAD.getChannel();
        }
        return -1;
    }

    /**
     * 获得广告的种类
     */
    public int getType() {
        if (mExpressAD != null) {
            return mExpressAD.getType();
        }
        return -1;
    }

    /**
     * The container is stored even when no ad is cached, so a later changeAD can load into it. The
     * inner container is inflated with attachToRoot false, so it is not added here; show only
     * needs it to be non-null. loadAd gets false only before the first rotation.
     */
    public void fill(ViewGroup viewGroup) {
        if (viewGroup == null) return;
        mContainer = viewGroup;
        if (mExpressAD != null) {
            mExpressAD.setAdListener(mInnerListener);
            mInnerContainer=(InnerContainer) LayoutInflater.from(mContext).inflate(R.layout.nx_carouselad_layout, mContainer,false);
            if (mShowCount == 0) {
                mExpressAD.loadAd(mContainer, false);
            } else {
                mExpressAD.loadAd(mContainer, true);
            }
        }
    }

    /**
     * Set on every ad this class handles (fill, changeAD, show), so callbacks from whichever ad is
     * current drive this carousel.
     */
    public NXADListener mInnerListener = new NXADListener() {
        @Override
        public void onADReady() {
            if (mAdCallback != null) {
                mAdCallback.onADReady();
            }
        }

        @Override
        public void onError(int code, String msg) {
            // Errors 1 through 29 each trigger a retry; the 30th stops retries until onLoadSuccess
            // resets the count.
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
            if (mContainer != null) {
                // Schedules the next rotation after mChangeTime; any pending tick is replaced, so
                // repeated show callbacks do not stack.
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
            // A freshly inflated inner container is added to the container, and the next ad is
            // scheduled after 1000 ms instead of the full interval.
            if (mContainer != null) {
                mInnerContainer = (InnerContainer) LayoutInflater.from(mContext).inflate(R.layout.nx_carouselad_layout, mContainer,false);
                mContainer.addView(mInnerContainer);
                sendChangeADMessage(true);
            }
        }
    };


    public void setAdListener(NXADListener adListener) {
        mAdCallback = adListener;
    }

    private void sendChangeADMessage(boolean noPlatform) {
        AdLog.debug(TAG, mShow + "====================== SEND CHANGE MESSAGE ========" + mUniID + "===============" + mResume + "=========" + "" + mFrom + "========================");
        if (mShow && mResume && !mDestory) {
            AdLog.debug(TAG, "====================== SENDING CHANGE MESSAGE ========" + mUniID + "=========" + "" + mFrom + "========================");
            // At most one tick (what == 1) is pending; each call replaces it.
            mHandler.removeMessages(1);
            Bundle data = new Bundle();
            data.putLong("unid", mUniID);
            data.putString("from", mFrom);
            Message msg = mHandler.obtainMessage();
            msg.what = 1;
            msg.setData(data);
            // True (from onAdClosed and onCacheFinished through changeAD) waits 1000 ms; false
            // waits mChangeTime.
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
                    // The cache is asked for a new ad on every rotation; a null result falls
                    // through to the reschedule branch below.
                    mExpressAD = mADCacheManager.getExpressAD();
                    checkExpressADNull(mExpressAD);
                    if (mExpressAD != null) {
                        if (mShow) {
                            if (mResume) {
                                mExpressAD.setExtra(mFrom);
                                mExpressAD.setAdListener(mInnerListener);
                                // true marks this as a repeat load, matching notifyShow(true) on
                                // the next line.
                                mExpressAD.loadAd(mContainer, true);
                                if (mExpressAD != null) {
                                    mExpressAD.notifyShow(true);

                                    AdLog.debug(TAG, "5555555555===========ADSHOW=====ADCHANNEL:" + mExpressAD.getChannel() + "      ADID:" + mExpressAD.getAdSlotId());
                                }
                                // After the first rotation, later fill and show calls use their
                                // repeat variants.
                                mShowCount++;
                                sendChangeADMessage(isNoPlatform);
                                AdLog.debug(TAG, mUniID + "666666666666=================== change ad =======================" + mFrom + "==============DESTROY: " + mDestory);
                            } else {
                                AdLog.debug(TAG, mUniID + "777777777777=================== change ad =======================" + mFrom + "==============DESTROY: " + mDestory);
                                sendChangeADMessage(false);
                            }
                        }
                    } else {
                        // With no cached ad the next attempt comes after mChangeTime; the preload
                        // started above can trigger one sooner through onCacheFinished.
                        AdLog.debug(TAG, mUniID + "777777777777=================== change ad =======================" + mFrom + "==============DESTROY: " + mDestory);
                        sendChangeADMessage(false);
                    }
                }
            }
        }
    }

    public void onResume() {
        // The flag must be set first because sendChangeADMessage checks it; the first tick is
        // scheduled only if show already ran.
        mResume = true;
        sendChangeADMessage(false);
        mContext.registerReceiver(mReceiver,mIntentFilter);
        mADCacheManager.listeners.add(this);
    }

    public void onPause() {
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
        // for example on a second onPause or after destory; the exception is logged here.
        try{
            mResume = false;
            // Cancels the pending tick so no broadcast is sent while paused.
            mHandler.removeMessages(1);
            mContext.unregisterReceiver(mReceiver);
            mADCacheManager.listeners.remove(this);
        }catch (Exception e){
            AdLog.error(TAG,e.toString());
        }
    }

    public void destory() {
        // Set before cleanup so ad callbacks, the receiver and the delayed constructor retry
        // arriving later all do nothing.
        mDestory = true;
        try{
            AdLog.debug(TAG, "Destory NXCarouselAD: " + mUniID);
            mContainer = null;
            mHandler.removeMessages(1);
            // A null token removes every pending message and callback on this handler.
            mHandler.removeCallbacksAndMessages(null);
            mContext.unregisterReceiver(mReceiver);
            mADCacheManager.listeners.remove(this);
        }catch (Exception e){
            AdLog.error(TAG,e.toString());
        }
    }

    @Override
    public void onCacheFinished() {
        if (!mDestory && mResume &&mShow) {
            // true makes the next tick come after 1000 ms.
            changeAD(true);
        }
    }

    public void show() {
        mShow = true;
        // The current ad is notified only when fill ran with an ad and inflated the inner
        // container; notifyShow(false) marks the first showing.
        if (mContainer != null&&mInnerContainer!=null) {
            if (mExpressAD != null) {
                mExpressAD.setAdListener(mInnerListener);
                if (mShowCount == 0) {
                    mExpressAD.notifyShow(false);
                } else {
                    mExpressAD.notifyShow(true);
                }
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
            // The receiver is registered only between onResume and onPause; this check covers a
            // broadcast still being delivered after destory.
            if(mDestory) return;
            AdLog.debug(TAG, "=========== Receiver Receive Message " + mUniID + "======================");
            changeAD(false);
        }
    }

    private void initInnerContainer(int height) {
        if (height <= 0) {
            height = (int) (mWidth / 4 * 3);
        }
        if (mInnerContainer != null) {
            ViewGroup.LayoutParams lp = mInnerContainer.getLayoutParams();
            lp.width = ScreenUtil.dp2px(mContext, (int) mWidth);
            lp.height = height;
            mInnerContainer.setLayoutParams(lp);
        }
    }
}
