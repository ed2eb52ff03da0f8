/*
 * Adapts a vendor reward video SDK to RewardAd for channel 1, type 16. The constructor resolves
 * the code id, load creates a fresh SDK ad whose callbacks set cached and forward events to the NX
 * reward listener, and show either plays a cached, unshown ad or starts a new load. Both load and
 * show first check that ADManager has channel 1 enabled and report error 1003 otherwise.
 */
package app.ad;

import android.app.Activity;
import android.content.Context;

import com.nx.sdk.coinad.listener.NXADDownloadListener;
import com.nx.sdk.coinad.listener.NXRewardADListener;
import com.nx.sdk.coinad.manager.ADManager;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.List;

import app.ad.lib.core.base.RewardAd;
import app.util.AdLog;

/*
腾讯激励视频广告
 */
public class ChannelOneRewardAd implements RewardAd {

    /**
     * Held as given; the SDK ad is built with it.
     */
    public Context context;
    public ADManager adManager;
    public RewardVideoAD rewardVideoAD;
    /**
     * Read inside each SDK callback, so it may be set or replaced after load.
     */
    public NXRewardADListener rewardListener;
    /**
     * Stays empty when no id was passed and none is configured; load then reports 1005.
     */
    public String codeId = "";

    /**
     * Set once the video is cached; show() plays only a cached ad.
     */
    public boolean cached;

    /**
     * A null or empty codeId falls back to the first configured id for channel 1, type 16.
     */
    public ChannelOneRewardAd(Context context, String codeId) {
        this.context = context;
        adManager = ADManager.getInstance(context);
        if (codeId == null || codeId.equals("")) {
            List<String> adIds = adManager.getAdID(1, getAdType());
            if (adIds == null || adIds.isEmpty()) {
                // Returns before getAPPID(1), leaving codeId empty.
                return;
            }
            codeId = adIds.get(0);
        }
        this.codeId = codeId;
        // The returned value is not kept.
        adManager.getAPPID(1);
    }

    @Override
    public void load() {
        if (!adManager.isChannelEnabled(1)) {
            if (rewardListener != null) {
                rewardListener.onError(1003, "该广告商的广告已经被远程禁用");
            }
            return;
        }
        // Checked after the channel, so a disabled channel reports 1003 even without an id.
        if (codeId.equals("")) {
            if (rewardListener != null) {
                rewardListener.onError(1005, "没有广告id，通常来说是因为远程配置下发了空的ID");
            }
            return;
        }
        // Cleared before the new request so show cannot play while this load is pending.
        cached = false;
        rewardVideoAD = new RewardVideoAD(context, codeId, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                // Only logged; load success is signalled from onVideoCached.
                AdLog.debug(getLogTag(), "onADLoad");
            }

            @Override
            public void onVideoCached() {
                // As with the TT reward video, success is reported once the video is cached.
                cached = true;
                if (rewardListener != null) {
                    rewardListener.onLoadSuccess();
                }
            }

            @Override
            public void onADShow() {
                if (rewardListener != null) {
                    rewardListener.onAdShow();
                }
            }

            @Override
            public void onADClick() {
                if (rewardListener != null) {
                    rewardListener.onAdClicked();
                }
            }

            @Override
            public void onVideoComplete() {
                if (rewardListener != null) {
                    rewardListener.onVideoComplele();
                }
            }

            @Override
            public void onReward() {
                if (rewardListener != null) {
                    rewardListener.onReward();
                }
            }

            @Override
            public void onADClose() {
                if (rewardListener != null) {
                    rewardListener.onAdClosed();
                }
            }

            @Override
            public void onError(AdError adError) {
                // Errors are forwarded with the SDK code and message unchanged; this class sends
                // no request reports to AdReporter.
                AdLog.debug(getLogTag(), "load error : " + adError.getErrorCode() + ", " + adError.getErrorMsg());
                if (rewardListener != null) {
                    rewardListener.onError(adError.getErrorCode(), adError.getErrorMsg());
                }
            }
        });
        rewardVideoAD.loadAD();
    }

    @Override
    public void show(Activity activity) {
        if (!adManager.isChannelEnabled(1)) {
            if (rewardListener != null) {
                rewardListener.onError(1003, "该广告商的广告已经被远程禁用");
            }
            return;
        }
        // Like the TT reward video, a show without a ready ad starts a new load; the caller shows
        // again after onLoadSuccess.
        if (rewardVideoAD != null && cached && !rewardVideoAD.hasShown()) {
            rewardVideoAD.showAD(activity);
        } else {
            // Reached when there is no ad, it is not cached, or it was already shown; load
            // rechecks the channel and replaces rewardVideoAD.
            load();
            AdLog.debug(getLogTag(), "RewardAD is not ready");
        }
    }

    @Override
    public void destroy() {
        // Only drops the reference and the flag; the next show starts a fresh load.
        rewardVideoAD = null;
        cached = false;
    }

    @Override
    public int getAdType() {
        // The constructor passes this to getAdID, so changing it changes which configured ids are
        // used.
        return 16;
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

    public static String getLogTag() {
        return "g";
    }
}
