package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

/** Stand-in for a loaded Kuaishou splash ad: its view reports show, click and the end of the show. */
public interface KsSplashScreenAd {
    View getView(Context context, SplashScreenAdInteractionListener listener);

    interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowStart();

        void onAdShowEnd();
    }
}
