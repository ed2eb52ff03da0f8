/*
 * Adapts a vendor reward video SDK to RewardAd. load checks that channel 2 is enabled, then builds
 * a new SDK ad whose callbacks set loaded, report request results and forward events to the reward
 * listener. show plays a loaded ad once by clearing loaded before playing, and otherwise starts a
 * load.
 */
package app.ad.lib.core.channel;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.RewardVideoAd;
import com.nx.sdk.coinad.listener.NXADDownloadListener;
import com.nx.sdk.coinad.listener.NXRewardADListener;
import com.nx.sdk.coinad.manager.ADManager;
import com.nx.sdk.coinad.report.AdReporter;

import java.util.List;

import app.ad.lib.core.base.RewardAd;
import app.util.AdLog;

/**
 * 百度激励视频广告 (channel 2, type 26). Without a code id the first configured type-26 id is used.
 */
public class ChannelTwoRewardAd implements RewardAd {
    /**
     * Application context, used for the SDK ad, ADManager and reports.
     */
    public Context appContext;
    public RewardVideoAd rewardAd;
    public ADManager adManager;
    /**
     * True from onAdLoaded until show consumes it.
     */
    public boolean loaded;
    public NXRewardADListener rewardListener;
    /**
     * Stays null when no id was given and none is configured.
     */
    public String codeId;

    public ChannelTwoRewardAd(Context context, String codeId) {
        appContext = context.getApplicationContext();
        adManager = ADManager.getInstance(context);
        if (codeId == null || codeId.equals("")) {
            List<String> adIDs = adManager.getAdID(2, 26);
            if (adIDs == null || adIDs.isEmpty()) {
                if (rewardListener != null) {
                    rewardListener.onError(1005, "\u6ca1\u6709\u5e7f\u544aid\uff0c\u901a\u5e38\u6765\u8bf4\u662f\u56e0\u4e3a\u8fdc\u7a0b\u914d\u7f6e\u4e0b\u53d1\u4e86\u7a7a\u7684ID");
                }
                // Returns before getAPPID(2), leaving codeId null.
                return;
            }
            codeId = adIDs.get(0);
        }
        this.codeId = codeId;
        // The returned value is not kept.
        adManager.getAPPID(2);
    }

    @Override
    public void show(Activity activity) {
        if (!ADManager.getInstance(appContext).isChannelEnabled(2)) {
            if (rewardListener != null) {
                rewardListener.onError(1003, "\u8be5\u5e7f\u544a\u5546\u7684\u5e7f\u544a\u5df2\u7ecf\u88ab\u8fdc\u7a0b\u7981\u7528");
            }
            return;
        }
        // As on channel 0, a show without a loaded ad starts a new load; the caller shows again
        // after onLoadSuccess. A loaded ad plays once.
        if (loaded) {
            loaded = false;
            rewardAd.show(activity);
        } else {
            // load repeats the channel check and replaces rewardAd with a new SDK ad.
            load();
            AdLog.debug(getLogTag(), "RewardAD is not ready");
        }
    }

    @Override
    public void load() {
        if (!ADManager.getInstance(appContext).isChannelEnabled(2)) {
            if (rewardListener != null) {
                rewardListener.onError(1003, "\u8be5\u5e7f\u544a\u5546\u7684\u5e7f\u544a\u5df2\u7ecf\u88ab\u8fdc\u7a0b\u7981\u7528");
            }
            return;
        }
        // Each call builds a new SDK ad for the current codeId; the callbacks read rewardListener
        // when they fire.
        rewardAd = new RewardVideoAd(appContext, codeId, new RewardVideoAd.Listener() {
            @Override
            public void onAdLoaded() {
                loaded = true;
                AdReporter.reportAdRequestSuccess(appContext, 2, getAdType());
                if (rewardListener != null) rewardListener.onLoadSuccess();
            }

            // Failure logs, reports and forwards the SDK code and message; no retry is made.
            @Override
            public void onAdFailed(int code, String msg) {
                AdLog.debug(getLogTag(), "load error : " + code + ", " + msg);
                AdReporter.reportAdRequestFailed(appContext, 2, getAdType());
                if (rewardListener != null) rewardListener.onError(code, msg);
            }

            @Override
            public void onAdShow() {
                if (rewardListener != null) rewardListener.onAdShow();
            }

            @Override
            public void onAdClick() {
                if (rewardListener != null) rewardListener.onAdClicked();
            }

            @Override
            public void onVideoComplete() {
                if (rewardListener != null) rewardListener.onVideoComplele();
            }

            @Override
            public void onRewardVerify(boolean verified) {
                // A reward is forwarded only when verified is true; an unverified result is
                // dropped.
                if (verified && rewardListener != null) rewardListener.onReward();
            }

            @Override
            public void onAdClose() {
                if (rewardListener != null) rewardListener.onAdClosed();
            }
        });
        rewardAd.load();
    }

    @Override
    public void destroy() {
        // Releases the SDK ad if one was created; the listener stays set.
        if (rewardAd != null) {
            rewardAd.destroy();
        }
    }

    @Override
    public int getAdType() {
        // Reports use this value, while the constructor passes 26 to getAdID directly.
        return 26;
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
        return "ChannelTwoRewardAd";
    }
}
