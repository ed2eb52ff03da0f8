/*
 * Wraps a template-rendered native feed ad from the ad SDK behind AdController for channel 1 and
 * type 119. loadAdInto clears the container and builds the SDK ad with its size and video options
 * but requests nothing; showAd then asks for one ad. When the ad arrives, nativeListener destroys
 * the previous view, places the new one in the container and renders it. Load success is reported
 * on render success, not on arrival. Exposure and click go to AdReporter under pageId as well as
 * to the listener, and closing the ad empties and hides the container.
 */
package app.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.nx.sdk.coinad.listener.NXADDownloadListener;
import com.nx.sdk.coinad.listener.NXADListener;
import com.nx.sdk.coinad.manager.ADManager;
import com.nx.sdk.coinad.report.AdReporter;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;

import java.util.List;

import app.ads.core.AdController;
import app.util.AdLog;

/*
信息流模板渲染广告
 */
public class NativeExpressAd implements AdController {

    public Context context;
    /**
     * Passed to every SDK ad that loadAdInto builds.
     */
    public String appId = "";
    public String placementId;
    /**
     * Set by setExtra and sent with every show and click report.
     */
    public String pageId = "";

    /**
     * Stays -1 until the first ad arrives, then holds the time of the latest onADLoaded in epoch
     * milliseconds.
     */
    public long loadTime = -1;

    public NativeExpressAD nativeAd;
    public NativeExpressADView adView;

    public NXADListener listener;

    /**
     * When this is null, onADLoaded keeps the new view but never adds or renders it.
     */
    public ViewGroup container;

    public ADManager adManager;

    /**
     * Reads the app id for network 1 once. loadAdInto must run before showAd, because showAd calls
     * nativeAd without a null check.
     */
    public NativeExpressAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;

        adManager = ADManager.getInstance(context);
        appId = adManager.getAPPID(1);
    }

    @Override
    public void setExtra(String pageId) {
        this.pageId = pageId;
    }

    @Override
    public void loadAd(ViewGroup container, boolean animate) {
        // Only records the container; no SDK ad is built or requested here.
        this.container = container;
    }

    @Override
    public void loadAdInto(ViewGroup container) {
        if (!adManager.isChannelEnabled(1)) {
            if (this.listener != null) {
                this.listener.onError(1003, "该广告商的广告已经被远程禁用");
            }
            return;
        }

        this.container = container;
        // Removes any view left from an earlier load before the new ad is built.
        if (container != null) container.removeAllViews();

        // The ad fills its parent's width and wraps its content height.
        nativeAd = new NativeExpressAD(context, new ADSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT), appId, placementId,
                nativeListener);

        VideoOption.Builder builder = new VideoOption.Builder();
        builder.setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS);
        builder.setAutoPlayMuted(true);
        builder.setDetailPageMuted(false);
        VideoOption option = builder.build();
        nativeAd.setVideoOption(option);
        /*
            该方法用于设置视频广告的播放策略，主要是指在网络为4G或Wi-Fi的情况下，拉取视频广告后是否直接播放。
         */
        nativeAd.setVideoPlayPolicy(VideoOption.VideoPlayPolicy.AUTO);
    }

    @Override
    public long getLoadTime() {
        return loadTime;
    }

    @Override
    public void showAd() {
        if (!adManager.isChannelEnabled(1)) {
            if (this.listener != null) {
                this.listener.onError(1003, "该广告商的广告已经被远程禁用");
            }
            return;
        }

        // Requests a single ad; the result arrives in onADLoaded or onNoAD.
        nativeAd.loadAD(1);
    }

    @Override
    public void destroy() {
        // Only the current view is destroyed. nativeAd is kept, so showAd can run again after
        // loadAdInto.
        if (adView != null) adView.destroy();
    }

    @Override
    public String getAdSlotId() {
        return placementId;
    }

    @Override
    public int getChannel() {
        return 1;
    }

    @Override
    public int getType() {
        // Sent as the type in every show and click report.
        return 119;
    }

    @Override
    public void setAdListener(NXADListener listener) {
        this.listener = listener;
    }

    @Override
    public void setDownloadListener(NXADDownloadListener listener) {
    }

    @Override
    public void notifyShow(boolean animate) {
    }

    @SuppressWarnings("UnnecessaryLocalVariable")
    public final String describeAd(NativeExpressADView nativeExpressADView) {
        StringBuilder info = null;
        AdData adData = nativeExpressADView.getBoundData();
        if (adData != null) {
            info = new StringBuilder();
            info.append("title:").append(adData.getTitle()).append(",");
            info.append("desc:").append(adData.getDesc()).append(",");
            info.append("patternType:").append(adData.getAdPatternType());
            // 视频素材
            if (adData.getAdPatternType() == 2) {
                info.append(", video info: ");
                @SuppressWarnings("deprecation") AdData.VideoPlayer videoPlayer = adData.getProperty(AdData.VideoPlayer.class);
                // A missing player makes the ternary yield null, which StringBuilder appends as
                // the text null.
                info.append(videoPlayer != null
                        ? "{state:" + videoPlayer.getVideoState() + ",duration:" + videoPlayer.getDuration() + ",position:"
                                + videoPlayer.getCurrentPosition() + "}"
                        : null);
            }
            // eCPM and video duration are only logged here and are not part of the returned text.
            AdLog.debug("a.b.a.a.j.d", "eCPM = " + adData.getECPM() + " , eCPMLevel = " + adData.getECPMLevel()
                    + " , videoDuration = " + adData.getVideoDuration());
        }
        return info != null ? info.toString() : null;
    }

    public NativeExpressAD.NativeExpressADListener nativeListener = new NativeExpressAD.NativeExpressADListener() {

        @Override
        public void onNoAD(AdError adError) {
            if (listener != null) {
                listener.onError(adError.getErrorCode(), adError.getErrorMsg());
            }
        }

        /**
         * 模板渲染成功
         */
        @Override
        public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
            AdLog.error(getLogTag(), "Render Success");
            if (listener != null) {
                // Load success is reported only after rendering, so an ad that arrives while
                // container is null never reports it.
                listener.onLoadSuccess();
            }
        }

        /**
         * 模板渲染失败
         */
        @Override
        public void onRenderFail(NativeExpressADView nativeExpressADView) {
            AdLog.error(getLogTag(), "Render Fail");
            if (listener != null) {
                listener.onLoadFail();
            }
        }

        @Override
        public void onADExposure(NativeExpressADView nativeExpressADView) {
            AdReporter.reportAdShow(context, pageId, getChannel(), getType());
            if (listener != null) {
                listener.onAdShow();
            }
        }

        @Override
        public void onADClicked(NativeExpressADView nativeExpressADView) {
            AdReporter.reportAdClick(context, pageId, getChannel(), getType());
            if (listener != null) {
                listener.onAdClicked();
            }
        }

        @Override
        public void onADClosed(NativeExpressADView nativeExpressADView) {
            if (listener != null) {
                listener.onAdClosed();
            }

            // Because of the child-count check, a container that is already empty is not hidden.
            if (container != null && container.getChildCount() > 0) {
                container.removeAllViews();
                container.setVisibility(View.GONE);
            }
        }

        @Override
        public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onADLoaded(List<NativeExpressADView> list) {
            AdLog.debug(getLogTag(), "AD LOADED");
            // The previous view is destroyed before it is replaced, so at most one view is held.
            if (adView != null) {
                adView.destroy();
            }
            if (container != null && container.getChildCount() > 0) container.removeAllViews();
            // Only the first view is used; an empty list would make get(0) throw.
            adView = list.get(0);
            loadTime = System.currentTimeMillis();
            StringBuilder builder = new StringBuilder().append("AD LOADED, Video info: ");
            builder.append(describeAd(adView));
            AdLog.debug("a.b.a.a.j.d", builder.toString());
            if (container != null) {
                // A View can have only one parent, so it is detached here to stop addView from
                // throwing.
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                container.addView(adView);
                // Rendering ends in onRenderSuccess or onRenderFail, which report to the listener.
                adView.render();
            }
        }
    };

    public static String getLogTag() {
        return "d";
    }
}
