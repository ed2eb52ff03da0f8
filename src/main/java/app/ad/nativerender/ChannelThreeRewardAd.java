/*
 * Requests one vendor reward video through the SDK load manager, keeps the first returned ad with
 * an interaction listener that forwards play events to the NX listener, and plays it once in show.
 * load checks that channel 3 is enabled and that a code id exists before building the request
 * scene. Load results are reported to AdReporter with channel 3 and type 36.
 */
package app.ad.nativerender;

import android.app.Activity;
import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.nx.sdk.coinad.listener.NXADDownloadListener;
import com.nx.sdk.coinad.listener.NXRewardADListener;
import com.nx.sdk.coinad.manager.ADManager;
import com.nx.sdk.coinad.report.AdReporter;

import app.ad.lib.core.base.RewardAd;
import app.util.AdLog;

import java.util.List;

/**
 * Kuaishou reward video ad (channel 3, type 36). As with the other reward ads, a show without a loaded ad starts a
 * new load, and the caller shows again after onLoadSuccess.
 */
public class ChannelThreeRewardAd implements RewardAd {
    public Context appContext;
    /**
     * Null when none was given and none is configured; load reports 1005 then.
     */
    public String codeId;
    /**
     * Set from the load result and cleared by show and destroy, so each ad plays once.
     */
    public KsRewardVideoAd rewardAd;
    public NXRewardADListener rewardListener;
    public ADManager adManager;

    /**
     * A null or empty codeId falls back to the first configured id for channel 3, type 36.
     */
    public ChannelThreeRewardAd(Context context, String codeId) {
        this.appContext = context.getApplicationContext();
        adManager = ADManager.getInstance(context);
        if (codeId == null || codeId.equals("")) {
            List<String> adIds = adManager.getAdID(3, getAdType());
            if (adIds == null || adIds.isEmpty()) {
                // codeId stays null; unlike the other channels no getAPPID call is made here.
                return;
            }
            codeId = adIds.get(0);
        }
        this.codeId = codeId;
    }

    @Override
    public void load() {
        if (!adManager.isChannelEnabled(3)) {
            if (rewardListener != null) {
                rewardListener.onError(1003, "该广告商的广告已经被远程禁用");
            }
            return;
        }
        // codeId is null or non-empty here, because the constructor replaces an empty argument.
        if (codeId == null) {
            if (rewardListener != null) {
                rewardListener.onError(1005, "没有广告id，通常来说是因为远程配置下发了空的ID");
            }
            return;
        }
        // codeId must be a decimal number, since Long.parseLong throws NumberFormatException
        // otherwise; adNum(1) asks for a single ad.
        KsScene scene = new KsScene.Builder(Long.parseLong(codeId)).adNum(1).build();
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                AdLog.debug(getTag(), "load error : " + code + ", " + msg);
                if (rewardListener != null) rewardListener.onError(code, msg);
                AdReporter.reportAdRequestFailed(appContext, 3, 36);
            }

            @Override
            public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
                // A null or empty list counts as no fill: error 1001 and a failed request report.
                if (list != null && list.size() > 0) {
                    // Only the first ad is kept.
                    rewardAd = list.get(0);
                    rewardAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            if (rewardListener != null) rewardListener.onAdClicked();
                        }

                        @Override
                        public void onPageDismiss() {
                            if (rewardListener != null) rewardListener.onAdClosed();
                        }

                        @Override
                        public void onVideoPlayError(int code, int extra) {
                            if (rewardListener != null) rewardListener.onVideoError();
                        }

                        @Override
                        public void onVideoPlayEnd() {
                            if (rewardListener != null) rewardListener.onVideoComplele();
                        }

                        @Override
                        public void onVideoPlayStart() {
                            // onAdShow is raised at video start.
                            if (rewardListener != null) rewardListener.onAdShow();
                        }

                        @Override
                        public void onRewardVerify() {
                            if (rewardListener != null) rewardListener.onReward();
                        }
                    });
                    // Success is signalled only after the interaction listener is attached, so a
                    // show from onLoadSuccess already has events wired.
                    if (rewardListener != null) rewardListener.onLoadSuccess();
                    AdReporter.reportAdRequestSuccess(appContext, 3, 36);
                } else {
                    if (rewardListener != null) rewardListener.onError(1001, "no ad");
                    AdReporter.reportAdRequestFailed(appContext, 3, 36);
                }
            }
        });
    }

    @Override
    public void show(Activity activity) {
        if (rewardAd != null) {
            rewardAd.showRewardVideoAd(activity);
            // Dropped right after playing, so a second show starts a new load.
            rewardAd = null;
        } else {
            // No channel check here; load does it.
            load();
            AdLog.debug(getTag(), "RewardAD is not ready");
        }
    }

    @Override
    public void destroy() {
        // Only drops the reference; the listener stays set.
        rewardAd = null;
    }

    @Override
    public int getAdType() {
        // Load reports use the literal 36, not this method.
        return 36;
    }

    @Override
    public String getCodeId() {
        return codeId;
    }

    @Override
    public void setRewardListener(NXRewardADListener listener) {
        this.rewardListener = listener;
    }

    @Override
    public void setDownloadListener(NXADDownloadListener listener) {

    }

    public static String getTag() {
        return "k";
    }
}
