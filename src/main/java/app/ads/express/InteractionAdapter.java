/*
 * Loads and shows one interstitial express ad through the TTAdNative SDK and passes its events to
 * an NXADListener and, for download-type ads, to an NXADDownloadListener. The constructor settles
 * the code ID, falling back to the first ID that ADManager lists for channel 0, type 4, and then
 * builds the AdSlot. load() requests one ad, keeps the first result in expressAd, attaches
 * listeners and calls render(). show() and onRenderSuccess meet through showRequested and
 * activity: show() displays an ad that already exists, and a render that finishes while the flag
 * is set displays it as well. Each load and show checks first that channel 0 is enabled, and
 * otherwise reports error 1003.
 */
package app.ads.express;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.nx.sdk.coinad.listener.NXADDownloadListener;
import com.nx.sdk.coinad.listener.NXADListener;
import com.nx.sdk.coinad.manager.ADManager;

import java.util.List;

import app.util.AdLog;
import app.ads.sdk.AdSdkFactory;
import app.api.InteractionAdApi;

/**
 * 插屏广告
 *
 */

public class InteractionAdapter implements InteractionAdApi {

    /**
     * Kept as passed, not turned into the application context; show and load use it for ADManager
     * lookups.
     */
    public Context context;
    /**
     * Activity from the last show() that had a valid slot; onRenderSuccess displays the ad in it.
     */
    public Activity activity;
    /**
     * First ad from the latest load that returned any; each such load replaces it.
     */
    public TTNativeExpressAd expressAd;

    public TTAdNative adNative;
    public AdSlot adSlot;
    public ADManager adManager;
    /**
     * Set by show(). If rendering finishes afterwards, onRenderSuccess displays the ad. The ad's
     * show clears it, so a later load waits for its own show.
     */
    public boolean showRequested = false;
    /**
     * Set by onRenderSuccess and never cleared in this class, so it stays true across later loads.
     */
    public boolean rendered = false;

    public NXADListener listener;
    public NXADDownloadListener downloadListener;
    public String codeId;

    /**
     * adNative and adManager are set before the ID lookup, so they exist even when the lookup
     * fails.
     */
    public InteractionAdapter(Context context, String codeId) {
        this.context = context;
        adNative = AdSdkFactory.getAdManager().createAdNative(context);
        adManager = ADManager.getInstance(context);
        if (codeId == null || codeId.equals("")) {
            List<String> adIDs = adManager.getAdID(0, 4);
            // Returning here leaves codeId and adSlot null; load() and show() then report the missing ID.
            if (adIDs == null || adIDs.isEmpty()) {
                if (listener != null) {
                    listener.onError(1005, "\u6ca1\u6709\u5e7f\u544aid\uff0c\u901a\u5e38\u6765\u8bf4\u662f\u56e0\u4e3a\u8fdc\u7a0b\u914d\u7f6e\u4e0b\u53d1\u4e86\u7a7a\u7684ID");
                }
                return;
            }
            codeId = adIDs.get(0);
        }
        this.codeId = codeId;
        ADManager.getInstance(context).getAPPID(0);

        // Asks for a single ad with an express view size of 300 by 0. load() reads only the first
        // ad returned.
        adSlot = new AdSlot.Builder()
                .setCodeId(this.codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(300, 0)
                .build();
    }

    @Override
    public void show(Activity activity) {
        // The channel check comes before the slot check, so a disabled channel reports 1003 even
        // when no ID exists.
        if (!ADManager.getInstance(context).isChannelEnabled(0)) {
            if (listener != null) {
                listener.onError(1003, "\u8be5\u5e7f\u544a\u5546\u7684\u5e7f\u544a\u5df2\u7ecf\u88ab\u8fdc\u7a0b\u7981\u7528");
            }
            return;
        }
        // A pooled adapter loads before any listener is set, so load() reports the missing ID
        // again here, where its owner listens.
        if (adSlot == null) {
            load(activity);
            return;
        }
        showRequested = true;
        this.activity = activity;
        // An ad object can exist before rendering finishes. The SDK show is called at that point
        // as well, and onRenderSuccess displays the ad again if showRequested is still set.
        if (expressAd != null) {
            expressAd.showInteractionExpressAd(activity);
        }
    }

    @Override
    public void load(Context context) {

        // Each call sends a new request with a new callback, and results overwrite expressAd. The
        // listener is read when each callback fires.
        if (!ADManager.getInstance(this.context).isChannelEnabled(0)) {
            if (listener != null) {
                listener.onError(1003, "\u8be5\u5e7f\u544a\u5546\u7684\u5e7f\u544a\u5df2\u7ecf\u88ab\u8fdc\u7a0b\u7981\u7528");
            }
            return;
        }
        if (adSlot == null) {
            if (listener != null) {
                listener.onError(1005, "\u6ca1\u6709\u5e7f\u544aid\uff0c\u901a\u5e38\u6765\u8bf4\u662f\u56e0\u4e3a\u8fdc\u7a0b\u914d\u7f6e\u4e0b\u53d1\u4e86\u7a7a\u7684ID");
            }
            return;
        }
        adNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                AdLog.debug("p", "load error : " + errorCode + ", " + errorMsg);
                if (listener != null) {
                    listener.onError(errorCode, errorMsg);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ttNativeExpressAds) {
                // An empty result ends the load without any listener call, and expressAd keeps any
                // earlier ad.
                if (ttNativeExpressAds == null || ttNativeExpressAds.size() == 0) {
                    return;
                }
                expressAd = ttNativeExpressAds.get(0);

                // 4：下载类广告
                if ((downloadListener != null)
                        && (expressAd.getInteractionType() == 4)) {
                    bindDownloadListener(expressAd,downloadListener);
                }
                AdLog.debug("a.b.a.a.o.p","onNativeExpressAdLoad============" + rendered);
                expressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdDismiss() {
                        AdLog.debug("p", "Ad Dissmiss");
                        if (listener != null) listener.onAdClosed();
                    }

                    @Override
                    public void onAdClicked(View view, int type) {
                        AdLog.debug("p", "Ad Click Type: " + type);
                        if (listener != null) listener.onAdClicked();
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        AdLog.debug("p", "Ad Show Success Type: " + type);
                        showRequested = false;
                        if (listener != null) listener.onAdShow();
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        // A render failure goes to onError, the same method that reports load
                        // errors.
                        AdLog.error("p", "AD LOAD FAIL MSG: " + msg + "  TYPE: " + getAdType());
                        if (listener != null) listener.onError(code, msg);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        AdLog.debug("p", "Ad Render Success Width: " + width + " dp, Height: " + height + " dp");
                        // onLoadSuccess fires only after rendering, not when the ad object
                        // arrives.
                        if (listener != null) listener.onLoadSuccess();
                        rendered = true;
                        AdLog.debug("a.b.a.a.o.p", "onRenderSuccess============" + rendered);
                        // activity is whatever show() stored. If show() was never called, the flag
                        // is false and nothing is displayed.
                        if (showRequested) {
                            expressAd.showInteractionExpressAd(activity);
                        }
                    }
                });
                // render() is called last, so every listener is in place before any render
                // callback arrives.
                expressAd.render();
            }
        });
    }

    @Override
    public void setDownloadListener(NXADDownloadListener listener) {
        this.downloadListener = listener;

    }

    @Override
    public void setListener(NXADListener listener) {
        this.listener = listener;

    }

    @Override
    public void destroy() {
        // Does nothing when no ad was loaded. Otherwise it drops both listeners and the activity
        // and destroys the SDK ad, but expressAd, showRequested and rendered keep their values.
        if (expressAd != null) {
            listener = null;
            downloadListener = null;
            expressAd.destroy();
            activity = null;
        }
    }

    @Override
    public String getPlacementId() {
        return codeId;
    }

    /**
     * Channel 0 is the same channel that every check in this class asks ADManager about.
     */
    public int getChannel() {
        return 0;
    }

    @Override
    public int getAdType() {
        return 4;
    }

    /**
     * Logs the flag and returns it; it is true after any render success, as described at rendered.
     */
    public boolean isRendered() {
        AdLog.debug("a.b.a.a.o.p", "============" + rendered);
        return rendered;
    }

    /**
     * Passes each SDK download event on to the given listener. The listener is captured here, so
     * later setDownloadListener calls do not change where this ad's events go. Unlike the video
     * adapters, this one does not close the top activity when a download starts.
     */
    public final void bindDownloadListener(TTNativeExpressAd ad,NXADDownloadListener listener){
        ad.setDownloadListener(new TTAppDownloadListener() {
                                   @Override
                                   public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                       if (listener != null) listener.onDownloadStart(totalBytes, currBytes, fileName, appName);
                                   }

                                   @Override
                                   public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                                       if (listener != null) listener.onDownloadPaused(totalBytes, currBytes, fileName, appName);
                                   }

                                   @Override
                                   public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                                       if (listener != null) listener.onDownloadFailed(totalBytes, currBytes, fileName, appName);
                                   }

                                   @Override
                                   public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                       if (listener != null) listener.onDownloadFinished(totalBytes, fileName, appName);
                                   }

                                   @Override
                                   public void onInstalled(String fileName, String appName) {
                                       if (listener != null) listener.onInstalled(fileName, appName);
                                   }

                                   @Override
                                   public void onIdle() {
                                       if (listener != null) listener.onIdle();
                                   }
                               });
    }
}
