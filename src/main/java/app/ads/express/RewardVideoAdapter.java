/*
 * Loads and shows a rewarded video ad through the TTAdNative SDK and passes its events to an
 * NXRewardADListener and an NXADDownloadListener. The constructor creates adNative, settles the
 * code ID (the first ID that ADManager lists for channel 0, type 6, when none is given) and builds
 * an AdSlot carrying the user token and a reward amount of 1. load() sends a request, and the load
 * callback stores the ad in rewardAd and attaches listeners. The listener's onLoadSuccess is sent
 * only once the video is cached. show() plays a stored ad once, or starts a new load when there is
 * none, and both methods check first that channel 0 is enabled.
 */
package app.ads.express;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.nx.sdk.coinad.activity.ActivityTracker;
import com.nx.sdk.coinad.listener.NXADDownloadListener;
import com.nx.sdk.coinad.listener.NXRewardADListener;
import com.nx.sdk.coinad.manager.ADManager;

import java.util.List;

import app.async.task.TaskScheduler;
import app.util.AdLog;
import app.ads.sdk.AdSdkFactory;
import app.ad.lib.core.base.RewardAd;
import app.state.AdActivityState;

/**
 * 穿山甲激励视频广告
 */
public class RewardVideoAdapter implements RewardAd {
    /**
     * Application context, used for the ADManager channel checks in show and load.
     */
    public Context appContext;
    public TTAdNative adNative;
    public Activity activity;
    public AdSlot adSlot;
    /**
     * Loaded ad waiting to be shown; null before the first load finishes and after each show.
     */
    public TTRewardVideoAd rewardAd;
    public ADManager adManager;
    /**
     * Set true when the SDK reports the video cached; show and reload do not reset it.
     */
    public boolean cached;
    public NXRewardADListener rewardListener;
    public NXADDownloadListener downloadListener;
    public String codeId;

    /**
     * userToken goes into the slot as the user ID. The slot is built once and reused by every
     * load.
     */
    public RewardVideoAdapter(Context context, String userToken, String codeId) {
        appContext = context.getApplicationContext();
        //1.创建TTAdNative对象
        adNative = AdSdkFactory.getAdManager().createAdNative(appContext);

        // ADManager is looked up with the caller's context, while adNative was created with the
        // application context.
        adManager = ADManager.getInstance(context);
        if (codeId == null || codeId.equals("")) {
            List<String> adIDs = adManager.getAdID(0, 6);
            // Returning here leaves adSlot null; load() then reports the missing ID.
            if (adIDs == null || adIDs.isEmpty()) {
                if (rewardListener != null) {
                    rewardListener.onError(1005, "\u6ca1\u6709\u5e7f\u544aid\uff0c\u901a\u5e38\u6765\u8bf4\u662f\u56e0\u4e3a\u8fdc\u7a0b\u914d\u7f6e\u4e0b\u53d1\u4e86\u7a7a\u7684ID");
                }
                return;
            }
            codeId = adIDs.get(0);
        }
        this.codeId = codeId;
        adManager.getAPPID(0);


        //2.创建AdSlot对象
        adSlot = new AdSlot.Builder()
                .setCodeId(this.codeId) //广告id
                .setSupportDeepLink(true)
                .setRewardName("") //奖励的名称
                .setRewardAmount(1)
                .setUserID(userToken)
                .setMediaExtra("media_extra")
                .setOrientation(1)
                .build();
    }

    @Override
    public void show(Activity activity){
        // The channel check runs first, so a disabled channel reports error 1003 even when an ad
        // is already loaded.
        if (!ADManager.getInstance(appContext).isChannelEnabled(0)) {
            if (rewardListener != null){
                rewardListener.onError(1003,"\u8be5\u5e7f\u544a\u5546\u7684\u5e7f\u544a\u5df2\u7ecf\u88ab\u8fdc\u7a0b\u7981\u7528");
            }
            return;
        }
        this.activity = activity;
        // Unlike the full-screen adapter, a show without an ad is not deferred. It starts a new
        // load, and the caller must call show() again after onLoadSuccess. Each such call starts
        // another request. A shown ad is used up, so the next show loads a fresh one.
        if (rewardAd != null){
            //在获取到广告后展示
            rewardAd.showRewardVideoAd(activity);
            rewardAd = null;
        }else{
            load();
            AdLog.debug("s" ,"RewardAD is not ready");
        }
    }

    @Override
    public int getAdType() {
        return 6;
    }

    @Override
    public void setDownloadListener(NXADDownloadListener listener) {
        this.downloadListener = listener;
    }

    @Override
    public void setRewardListener(NXRewardADListener listener) {
        this.rewardListener = listener;
    }

    @Override
    public void destroy() { }

    @Override
    public String getCodeId() {
        return codeId;
    }

    @Override
    public void load(){
        if (!ADManager.getInstance(appContext).isChannelEnabled(0)) {
            if (rewardListener != null){
                rewardListener.onError(1003,"\u8be5\u5e7f\u544a\u5546\u7684\u5e7f\u544a\u5df2\u7ecf\u88ab\u8fdc\u7a0b\u7981\u7528");
            }
            return;
        }
        if (adSlot == null) {
            if (rewardListener != null){
                rewardListener.onError(1005, "\u6ca1\u6709\u5e7f\u544aid\uff0c\u901a\u5e38\u6765\u8bf4\u662f\u56e0\u4e3a\u8fdc\u7a0b\u914d\u7f6e\u4e0b\u53d1\u4e86\u7a7a\u7684ID");
            }
            return;
        }
        //3.加载广告
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            //请求广告失败回调
            @Override
            public void onError(int errorCode, String errorMsg) {
                // Load errors reach the listener only through onError. Unlike the full-screen
                // adapter, there is no onLoadFail call and no AdReporter report.
                AdLog.debug("s","load error : " + errorCode + ", " + errorMsg);
                if (rewardListener != null){
                    rewardListener.onError(errorCode,errorMsg);
                }
            }

            //视频缓存完成回调
            @Override
            public void onRewardVideoCached() {
                // The listener is told of success only here. onRewardVideoAdLoad stores the ad
                // without telling it, so a show() between the two callbacks already plays the ad.
                cached = true;
                if (rewardListener != null){
                    rewardListener.onLoadSuccess();
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                // Stored before the listeners are attached. Both listeners read rewardListener and
                // downloadListener when each event fires.
                rewardAd = ttRewardVideoAd;

                ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        if (rewardListener != null) rewardListener.onAdShow();
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        if (rewardListener != null) {
                            // A bar click is reported both as a bar click and as a general ad
                            // click, in that order.
                            rewardListener.onVideoBarClicked();
                            rewardListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        if (rewardListener != null) rewardListener.onAdClosed();
                    }

                    @Override
                    public void onVideoComplete() {
                        if (rewardListener != null) rewardListener.onVideoComplele();
                    }

                     @Override
                     public void onVideoError() {
                         if (rewardListener != null) rewardListener.onVideoError();
                     }

                     @Override
                     public void onRewardVerify(boolean verified, int amount, String name, int errorCode, String errorMessage) {
                         // onReward fires on every verify callback, whatever verified, amount or
                         // errorCode contain.
                         if (rewardListener != null) rewardListener.onReward();
                     }

                    @Override
                    public void onSkippedVideo() {
                        if (rewardListener != null) rewardListener.onVideoSkip();
                    }
                 });
                rewardAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        if (downloadListener != null) downloadListener.onDownloadStart(totalBytes, currBytes, fileName, appName);
                        // 开始下载后延迟关闭当前页面（只执行一次）
                        Activity ctx = ActivityTracker.getInstance().getTopActivity();
                        // As in the full-screen adapter, only the first download start while
                        // AdActivityState.finishOnDownload is set schedules closing the top
                        // activity. Clearing the flag afterwards means later starts only forward
                        // progress.
                        if (ctx == null || !AdActivityState.finishOnDownload) return;
                        TaskScheduler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The top activity is looked up again after 500 ms and finished
                                // unless it is already finishing.
                                Activity ctx = ActivityTracker.getInstance().getTopActivity();
                                if(ctx != null && !ctx.isFinishing()){
                                    ctx.finish();
                                }
                            }
                        }, 500);

                        AdActivityState.finishOnDownload = false;
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        if (downloadListener != null) downloadListener.onDownloadPaused(totalBytes, currBytes, fileName, appName);
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        if (downloadListener != null) downloadListener.onDownloadFailed(totalBytes, currBytes, fileName, appName);
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        if (downloadListener != null) downloadListener.onDownloadFinished(totalBytes, fileName, appName);
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        if (downloadListener != null) downloadListener.onInstalled(fileName, appName);
                    }

                    @Override
                    public void onIdle() {
                        if (downloadListener != null) downloadListener.onIdle();
                    }
                });
            }
        });
    }
}
