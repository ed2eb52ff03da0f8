package com.bytedance.sdk.openadsdk;

import android.view.View;

/** Stand-in for Pangle's splash ad (TTSplashAd): a view the app puts on screen at start. */
public interface TTSplashAd {
    View getSplashView();

    void setSplashInteractionListener(AdInteractionListener listener);

    void setDownloadListener(TTAppDownloadListener listener);

    interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
