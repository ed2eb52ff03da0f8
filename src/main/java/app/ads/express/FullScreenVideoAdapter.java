/*
 * Loads and shows one full-screen video ad through the TTAdNative SDK and passes its events to an
 * NXVideoADListener and an NXADDownloadListener. The constructors run init, which settles the code
 * ID, builds the AdSlot and creates adNative. loadAd then sends a request, and the shared
 * fullScreenListener stores the result in fullScreenAd, wires the interaction and download
 * callbacks, and reports success or failure to AdReporter. show() plays a stored ad once and
 * clears it, or sets showPending so the next successful load shows the ad in the activity that
 * show() saved. loadAd and show both check first that ADManager has channel 0 enabled, and
 * otherwise send onLoadFail and error 1003.
 */
package app.ads.express;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.nx.sdk.coinad.activity.ActivityTracker;
import com.nx.sdk.coinad.listener.NXADDownloadListener;
import com.nx.sdk.coinad.listener.NXVideoADListener;
import com.nx.sdk.coinad.manager.ADManager;
import com.nx.sdk.coinad.report.AdReporter;

import java.util.List;

import app.async.task.TaskScheduler;
import app.util.AdLog;
import app.api.FullScreenAdApi;
import app.state.AdActivityState;
import app.ads.sdk.AdSdkFactory;

/**
 * 全屏视频广告
 */
public class FullScreenVideoAdapter implements FullScreenAdApi {

    /**
     * Set true once the SDK reports the loaded video cached; this class never resets it to false.
     */
    public boolean cached;
    /**
     * Application context, taken in init so that the adapter does not keep an activity alive
     * through this field.
     */
    public Context context;
    /**
     * Activity from the last show() that passed the channel check; onFullScreenVideoAdLoad reuses
     * it when a show is pending.
     */
    public Activity activity;
    /**
     * Placement ID used to build adSlot; it stays null when init finds no ID.
     */
    public String codeId;
    /**
     * Set when show() runs before an ad has loaded, so onFullScreenVideoAdLoad shows the ad as
     * soon as it arrives. Cleared once an ad is shown.
     */
    public boolean showPending = false;

    public TTAdNative adNative;
    /**
     * Latest loaded ad, or null when none has loaded or the last one was shown or dropped by
     * destroy().
     */
    public TTFullScreenVideoAd fullScreenAd;
    /**
     * Built once in init and reused by every loadAd; null means no ad ID was available.
     */
    public AdSlot adSlot;
    public ADManager adManager;

    /**
     * Read each time a callback fires, so a listener set after loadAd still receives that load's
     * events.
     */
    public NXVideoADListener videoListener;
    public NXADDownloadListener downloadListener;

    public FullScreenVideoAdapter(Context context, String codeId) {
        init(context, codeId);
    }

    /**
     * Passes an empty ID, so init takes the first ID that ADManager lists for this adapter's
     * channel and type.
     */
    public FullScreenVideoAdapter(Context context) {
        init(context, "");
    }



    @Override
    public void show(Activity activity) {
        // The channel check runs before anything else, so a disabled channel sends onLoadFail and
        // then error 1003 even when an ad is already loaded.
        if (!ADManager.getInstance(context).isChannelEnabled(0)) {
            if (videoListener != null){
                videoListener.onLoadFail();
                videoListener.onError(1003,"\u8be5\u5e7f\u544a\u5546\u7684\u5e7f\u544a\u5df2\u7ecf\u88ab\u8fdc\u7a0b\u7981\u7528");
            }
            return;
        }
        // Saved before the ad check so that a deferred show can use this activity when the load
        // arrives.
        this.activity = activity;
        if (fullScreenAd != null){
            fullScreenAd.showFullScreenVideoAd(activity);
            // A shown ad is used up, and no show is pending any more.
            fullScreenAd = null;
            showPending = false;
        }else{
            // No load is started here, so the deferred show only happens if loadAd() has been or
            // will be called.
            showPending = true;
            AdLog.debug("o" ,"FullScreenAD is not ready");
        }
    }

    @Override
    public void setDownloadListener(NXADDownloadListener listener) {
        this.downloadListener = listener;
    }

    @Override
    public void setListener(NXVideoADListener listener) {
        this.videoListener = listener;
    }

    /**
     * Only drops the reference to the loaded ad; the listeners and showPending keep their values.
     */
    @Override
    public void destroy() {
        if (fullScreenAd != null){
            fullScreenAd = null;
        }
    }

    @Override
    public String getAdId() {
        return codeId;
    }

    @Override
    public void loadAd() {
        if (!ADManager.getInstance(context).isChannelEnabled(0)) {
            if (videoListener != null){
                videoListener.onLoadFail();
                videoListener.onError(1003,"\u8be5\u5e7f\u544a\u5546\u7684\u5e7f\u544a\u5df2\u7ecf\u88ab\u8fdc\u7a0b\u7981\u7528");
            }
            return;
        }
        // adSlot and adNative are set only when init found an ad ID; without one the listeners
        // get onLoadFail and then onError 1005. Results arrive through fullScreenListener.
        if (adSlot == null) {
            if (videoListener != null){
                videoListener.onLoadFail();
                videoListener.onError(1005, "\u6ca1\u6709\u5e7f\u544aid\uff0c\u901a\u5e38\u6765\u8bf4\u662f\u56e0\u4e3a\u8fdc\u7a0b\u914d\u7f6e\u4e0b\u53d1\u4e86\u7a7a\u7684ID");
            }
            return;
        }
        adNative.loadFullScreenVideoAd(adSlot, fullScreenListener);
    }


    /**
     * Declared final so that a subclass cannot override the call the constructors make. The
     * application context is stored, but ADManager is looked up with the context as passed.
     */
    public final void init(Context context, String codeId) {
        this.context = context.getApplicationContext();

        adManager = ADManager.getInstance(context);
        // A null or empty code ID means the first ID ADManager gives for channel 0 and type 5, the
        // same values getAdSource() and getAdType() return.
        if (codeId == null || codeId.equals("")) {
            List<String> adIDs = adManager.getAdID(0, 5);
            // With no ID the method returns before adSlot and adNative are set, which loadAd later
            // detects. During construction videoListener is still null, so this error only reaches
            // a listener if init is called again after setListener.
            if (adIDs == null || adIDs.isEmpty()) {
                if (videoListener != null) {
                    videoListener.onError(1003, "\u8be5\u5e7f\u544a\u5546\u7684\u5e7f\u544a\u5df2\u7ecf\u88ab\u8fdc\u7a0b\u7981\u7528");
                }
                return;
            }
            codeId = adIDs.get(0);
        }
        this.codeId = codeId;
        adManager.getAPPID(0);

        // Deep-link support and orientation 1 are fixed for every request, because the slot is
        // built only here.
        adSlot = new AdSlot.Builder()
                .setCodeId(this.codeId)
                .setSupportDeepLink(true)
                .setOrientation(1)
                .build();
        // adNative comes from the SDK manager that AdSdkFactory holds, and is created with the
        // application context.
        adNative = AdSdkFactory.getAdManager().createAdNative(this.context);
    }

    /**
     * One listener serves every loadAd() call; each successful load replaces fullScreenAd.
     */
    private TTAdNative.FullScreenVideoAdListener fullScreenListener = new TTAdNative.FullScreenVideoAdListener() {

        @Override
        public void onError(int code, String msg) {
            // A failed load sends onLoadFail followed by onError with the SDK's code and message.
            // showPending stays set, so a later successful load still shows the ad.
            AdLog.debug("o", "load error : " + code + ", " + msg);
            if (videoListener != null){
                videoListener.onLoadFail();
                videoListener.onError(code,msg);
            }
            // Failures and successes are reported under the same channel and type that
            // getAdSource() and getAdType() return.
            AdReporter.reportAdRequestFailed(context,0,5);
        }

        @Override
        public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
            // Replacing fullScreenAd drops any earlier ad that was never shown.
            fullScreenAd = ttFullScreenVideoAd;
            // Each SDK interaction event maps to one videoListener call, and the listener is read
            // when the event fires.
            ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdShow() {
                    if (videoListener != null) videoListener.onAdShow();
                }

                @Override
                public void onAdVideoBarClick() {
                    if (videoListener != null) videoListener.onVideoBarClicked();
                }

                @Override
                public void onAdClose() {
                    if (videoListener != null) videoListener.onAdClosed();
                }

                @Override
                public void onVideoComplete() {
                    if (videoListener != null) videoListener.onVideoComplele();
                }

                @Override
                public void onSkippedVideo() {
                    if (videoListener != null) videoListener.onVideoSkip();
                }
            });
            ttFullScreenVideoAd.setDownloadListener(new TTAppDownloadListener() {
                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    if (downloadListener != null) downloadListener.onDownloadStart(totalBytes, currBytes, fileName, appName);
                    // 开始下载后延迟关闭当前页面（只执行一次）
                    Activity ctx = ActivityTracker.getInstance().getTopActivity();
                    if (ctx == null || !AdActivityState.finishOnDownload) return;
                    TaskScheduler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The top activity is looked up again after 500 ms, so whichever
                            // activity is on top then gets finished, unless it is already
                            // finishing.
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
            // onLoadSuccess is sent before the pending show starts, so the listener hears of the
            // load first.
            if (videoListener != null) videoListener.onLoadSuccess();
            if (showPending){
                // show() runs the channel check again, and clears fullScreenAd and showPending
                // once the ad is shown.
                show(activity);
            }
            AdReporter.reportAdRequestSuccess(context,0,5);
        }

        @Override
        public void onFullScreenVideoCached() {
            // show() does not check this flag: an ad is playable as soon as
            // onFullScreenVideoAdLoad stores it.
            cached = true;
        }
    };

    @Override
    public int getAdSource() {
        return 0;
    }

    @Override
    public int getAdType() {
        return 5;
    }
}
