/*
 * Wraps an interstitial ad from the ad SDK behind InteractionAdApi for ad channel 1. load checks
 * that the channel is enabled and fills an empty ad id from the manager's list for channel 1 and
 * type 14. It then builds a fresh SDK ad bound to adListener and starts the request. show may come
 * before or after the ad arrives: it sets showRequested, and onADReceive shows the ad while that
 * flag is still set. adListener forwards SDK events to the NXADListener from setListener, and any
 * error raised before a listener is set is dropped.
 */
package app.ad;

import android.app.Activity;
import android.content.Context;

import com.nx.sdk.coinad.listener.NXADDownloadListener;
import com.nx.sdk.coinad.listener.NXADListener;
import com.nx.sdk.coinad.manager.ADManager;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import java.util.List;
import java.util.Locale;

import app.api.InteractionAdApi;
import app.util.AdLog;

/*
插屏广告
 */
public class InterstitialAd implements InteractionAdApi {

    /**
     * Stored only; load builds the SDK ad from its actContext argument instead.
     */
    public Context context;

    /**
     * Null until the first load, then replaced on each load; destroy releases it but leaves the
     * reference in place.
     */
    public UnifiedInterstitialAD interstitialAd;
    public NXADListener listener;
    /**
     * Once load resolves an empty id, the resolved value is kept and later loads skip the lookup.
     */
    public String adId = "";

    /**
     * Set by show. If the ad has not arrived yet, onADReceive shows it as soon as it does. The
     * exposure clears it, so a later load waits for its own show.
     */
    public boolean showRequested = false;

    public ADManager adManager;

    /**
     * posId is used directly as the ad id. An empty value is resolved from remote config in
     * load.
     */
    public InterstitialAd(Context context, String posId) {
        this.context = context;
        this.adId = posId;

        adManager = ADManager.getInstance(context);
    }

    @Override
    public void load(Context actContext) {
        // A remotely disabled channel ends the call with error 1003 and leaves any existing ad as
        // it is.
        if (!adManager.isChannelEnabled(1)) {
            if (listener != null) {
                listener.onError(1003, "该广告商的广告已经被远程禁用");
            }
            return;
        }

        // Only the first id is taken: a list of [X, Y] sets adId to X, and later loads keep
        // reusing X.
        if (adId == null || adId.equals("")) {
            List<String> adIds = adManager.getAdID(1, 14);
            if (adIds == null || adIds.isEmpty()) {
                if (listener != null) {
                    AdLog.error("a.b.a.a.j.f", "ID IS NULL");
                    listener.onError(1005, "没有广告id，通常来说是因为远程配置下发了空的ID");
                }
                return;
            } else {
                adId = adIds.get(0);
            }
        }
        // The returned app id is not used here.
        adManager.getAPPID(1);
        // The previous ad, if any, is released before it is replaced.
        destroy();
        // actContext must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        interstitialAd = new UnifiedInterstitialAD((Activity) actContext, adId, adListener);
        // 设置视频播放相关的参数
        VideoOption videoOption =
                new VideoOption.Builder().setAutoPlayMuted(true).setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS).setDetailPageMuted(true).build();
        interstitialAd.setVideoOption(videoOption);
        /*
            该方法用于设置视频广告的播放策略，主要是指在网络为4G或Wi-Fi的情况下，拉取视频广告后是否直接播放
         */
        interstitialAd.setVideoPlayPolicy(VideoOption.VideoPlayPolicy.AUTO);
        // The result arrives later through adListener, as onADReceive or onNoAD.
        interstitialAd.loadAD();
    }

    @Override
    public void setListener(NXADListener listener) {
        this.listener = listener;
    }

    @Override
    public void show(Activity act) {
        if (!adManager.isChannelEnabled(1)) {
            if (listener != null) {
                listener.onError(1003, "该广告商的广告已经被远程禁用");
            }
            return;
        }

        // The flag is set before the null check, so a show that comes before any load is still
        // honoured by the next onADReceive.
        this.showRequested = true;
        if (interstitialAd != null) {
            // If the ad has not arrived yet, the flag stays set and onADReceive calls show again
            // on arrival.
            interstitialAd.show();
        } else {
            AdLog.debug("a.b.a.a.j.f", "Please use fill first");
        }
    }

    @Override
    public void destroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    @Override
    public String getPlacementId() {
        return this.adId;
    }

    @Override
    public int getAdType() {
        // Type 14 matches the id lookup in load.
        return 14;
    }

    @Override
    public void setDownloadListener(NXADDownloadListener listener) {
    }

    /**
     * Each forward is skipped when no listener is set; opened, left-application and video-cached
     * events are ignored.
     */
    public UnifiedInterstitialADListener adListener = new UnifiedInterstitialADListener() {
        @Override
        public void onADReceive() {
            if (listener != null) {
                listener.onLoadSuccess();
            }

            // Replays a show that was requested before the ad arrived.
            if (showRequested) {
                interstitialAd.show();
            }
        }

        @Override
        public void onADExposure() {
            // The flag is cleared here rather than in show, so a show that came too early still
            // triggers the automatic show on receive.
            showRequested = false;
            if (listener != null) {
                listener.onAdShow();
            }
        }

        @Override
        public void onADClicked() {
            if (listener != null) {
                listener.onAdClicked();
            }
        }

        @Override
        public void onADClosed() {
            if (listener != null) {
                listener.onAdClosed();
            }
        }

        @Override
        public void onADOpened() {
        }

        @Override
        public void onADLeftApplication() {
        }

        @Override
        public void onNoAD(AdError adError) {
            // The default locale only affects how the error code is formatted.
            String log = String.format(Locale.getDefault(), "Load Error, error code: %d, error msg: %s", adError.getErrorCode(), adError.getErrorMsg());
            AdLog.error(getLogTag(), log);
            if (listener != null) {
                // The SDK's own code and message are passed through, unlike the fixed codes 1003
                // and 1005 from load.
                listener.onError(adError.getErrorCode(), adError.getErrorMsg());
            }
        }

        @Override
        public void onVideoCached() {
        }
    };

    public static String getLogTag() {
        return "f";
    }
}
