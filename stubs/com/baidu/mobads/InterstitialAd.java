package com.baidu.mobads;

import android.content.Context;

/** Stand-in for the Baidu mobads SDK's interstitial: presented, then dismissed (see FullScreenAd). */
public class InterstitialAd extends FullScreenAd {
    public interface Listener {
        void onAdReady();

        void onAdFailed(int code, String msg);

        void onAdPresent();

        void onAdClick();

        void onAdDismissed();
    }

    private final Listener listener;

    public InterstitialAd(Context context, String adPlaceId, Listener listener) {
        super("interstitial " + adPlaceId);
        this.listener = listener;
        destroyed = listener == null;
    }

    @Override void loaded() { listener.onAdReady(); }

    @Override void failed(int code, String msg) { listener.onAdFailed(code, msg); }

    @Override void shown() { listener.onAdPresent(); }

    @Override void clicked() { listener.onAdClick(); }

    @Override void closed() { listener.onAdDismissed(); }
}
