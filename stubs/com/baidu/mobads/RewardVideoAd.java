package com.baidu.mobads;

import android.content.Context;

/** Stand-in for the Baidu mobads SDK's rewarded video: shown, video complete, reward verified, closed (see FullScreenAd). */
public class RewardVideoAd extends FullScreenAd {
    public interface Listener {
        void onAdLoaded();

        void onAdFailed(int code, String msg);

        void onAdShow();

        void onAdClick();

        void onVideoComplete();

        void onRewardVerify(boolean verified);

        void onAdClose();
    }

    private final Listener listener;

    public RewardVideoAd(Context context, String adPlaceId, Listener listener) {
        super("reward video " + adPlaceId);
        this.listener = listener;
        destroyed = listener == null;
    }

    @Override void loaded() { listener.onAdLoaded(); }

    @Override void failed(int code, String msg) { listener.onAdFailed(code, msg); }

    @Override void shown() { listener.onAdShow(); }

    @Override void clicked() { listener.onAdClick(); }

    @Override void ended() {
        listener.onVideoComplete();
        listener.onRewardVerify(true);
    }

    @Override void closed() { listener.onAdClose(); }
}
