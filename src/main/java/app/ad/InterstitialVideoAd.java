/*
 * Wraps a full-screen interstitial video ad from the ad SDK behind FullScreenAdApi, reported as
 * source 1 and type 15. The constructor resolves the ad id once, taking the first id the manager
 * returns for channel 1 and type 15 when none is given. loadAd releases any previous ad, builds a
 * new one with an inline event listener and a media listener, and requests it. show then displays
 * it full screen on the given activity. Load, show, click and close events reach the
 * NXVideoADListener, while media events are only logged.
 */
package app.ad;

import android.app.Activity;
import android.content.Context;

import com.nx.sdk.coinad.listener.NXADDownloadListener;
import com.nx.sdk.coinad.listener.NXVideoADListener;
import com.nx.sdk.coinad.manager.ADManager;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;

import java.util.List;

import app.api.FullScreenAdApi;
import app.util.AdLog;

/*
插屏视频广告
 */
public class InterstitialVideoAd implements FullScreenAdApi {

    /**
     * loadAd casts this to Activity when it builds the SDK ad, so it must be one.
     */
    public Context context;
    public NXVideoADListener listener;
    /**
     * Null before the first loadAd and again after destroy.
     */
    public UnifiedInterstitialAD interstitialAd;

    public String adId = "";

    public ADManager adManager;

    /**
     * Set to false by the constructor and not changed in this class; loadAd passes it to
     * setAutoPlayMuted, so videos autoplay with sound unless it is changed before loadAd.
     */
    public boolean muted = false;

    public InterstitialVideoAd(Context context, String adId) {
        this.context = context;

        adManager = ADManager.getInstance(context);

        muted = false;

        // The lookup runs once here rather than on each load, so the id stays fixed for the life
        // of the object.
        if (adId == null || adId.equals("")) {
            List<String> adIds = adManager.getAdID(1, 15);
            if (adIds == null || adIds.isEmpty()) {
                if (listener != null) {
                    listener.onError(1003, "该广告商的广告已经被远程禁用");
                }
                // On this early return adId stays "", and later loads answer 1005.
                return;
            } else {
                adId = adIds.get(0);
            }
        }
        this.adId = adId;
        // The returned app id is not used here.
        adManager.getAPPID(1);
    }

    @Override
    public void loadAd() {
        // The previous ad, if any, is released before it is replaced.
        destroy();
        // This check comes after destroy, so a load that fails for a missing id still drops the
        // previous ad.
        if (adId.equals("")) {
            if (listener != null) {
                listener.onError(1005, "没有广告id，通常来说是因为远程配置下发了空的ID");
            }
            return;
        }
        // Show is reported to the listener from onADOpened; onADExposure below is only logged.
        interstitialAd = new UnifiedInterstitialAD((Activity) context, adId, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                AdLog.debug(getLogTag(), "onADReceive");
                if (listener != null) {
                    listener.onLoadSuccess();
                }
            }

            @Override
            public void onVideoCached() {
                AdLog.debug(getLogTag(), "onVideoCached");
            }

            @Override
            public void onNoAD(AdError adError) {
                AdLog.debug(getLogTag(), "onNoAD--" + adError.getErrorMsg());
                if (listener != null) {
                    listener.onError(adError.getErrorCode(), adError.getErrorMsg());
                }
            }

            @Override
            public void onADOpened() {
                AdLog.debug(getLogTag(), "onADOpened");
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onADExposure() {
                AdLog.debug(getLogTag(), "onADExposure");
            }

            @Override
            public void onADClicked() {
                AdLog.debug(getLogTag(), "onADClicked");
                if (listener != null) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void onADLeftApplication() {
                AdLog.debug(getLogTag(), "onADLeftApplication");
            }

            @Override
            public void onADClosed() {
                AdLog.debug(getLogTag(), "onADClosed");
                if (listener != null) {
                    listener.onAdClosed();
                }
            }
        });


        // Autoplay muting follows the muted field, and no detail-page muting is set here.
        VideoOption videoOption =
                new VideoOption.Builder().setAutoPlayMuted(muted).setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS).build();
        interstitialAd.setVideoOption(videoOption);
        // Together with the next line, this limits accepted videos to durations between 5 and 60
        // as passed to the SDK.
        interstitialAd.setMinVideoDuration(5);
        interstitialAd.setMaxVideoDuration(60);
        // Every media callback only logs, so video errors and completion never reach the listener.
        interstitialAd.setMediaListener(new UnifiedInterstitialMediaListener() {
            @Override
            public void onVideoInit() {
                AdLog.debug(getLogTag(), "onVideoInit");
            }

            @Override
            public void onVideoLoading() {
                AdLog.debug(getLogTag(), "onVideoLoading");
            }

            @Override
            public void onVideoReady(long videoDuration) {
                AdLog.debug(getLogTag(), "onVideoReady");
            }

            @Override
            public void onVideoStart() {
                AdLog.debug(getLogTag(), "onVideoStart");
            }

            @Override
            public void onVideoPause() {
                AdLog.debug(getLogTag(), "onVideoPause");
            }

            @Override
            public void onVideoComplete() {
                AdLog.debug(getLogTag(), "onVideoComplete");
            }

            @Override
            public void onVideoError(AdError adError) {
                AdLog.debug(getLogTag(), "onVideoError:" + adError.getErrorMsg());
            }

            @Override
            public void onVideoPageOpen() {
                AdLog.debug(getLogTag(), "onVideoPageOpen");
            }

            @Override
            public void onVideoPageClose() {
                AdLog.debug(getLogTag(), "onVideoPageClose");
            }
        });
        // This request is paired with showFullScreenAD in show; its result arrives through
        // onADReceive or onNoAD.
        interstitialAd.loadFullScreenAD();
    }

    @Override
    public void setListener(NXVideoADListener listener) {
        this.listener = listener;
    }

    @Override
    public void show(Activity act) {
        // Before loadAd or after destroy this does nothing, and the listener receives no error.
        if (interstitialAd != null) {
            interstitialAd.showFullScreenAD(act);
        }
    }

    @Override
    public void destroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
            // Clearing the reference lets show and any later destroy skip the released ad.
            interstitialAd = null;
        }
    }

    @Override
    public int getAdSource() {
        // Source 1 matches the channel used for the id and app id lookups in the constructor.
        return 1;
    }

    @Override
    public String getAdId() {
        return adId;
    }

    @Override
    public int getAdType() {
        return 15;
    }

    @Override
    public void setDownloadListener(NXADDownloadListener listener) {
    }

    public static String getLogTag() {
        return "e";
    }
}
