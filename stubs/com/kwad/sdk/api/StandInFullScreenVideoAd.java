package com.kwad.sdk.api;

import android.app.Activity;

/**
 * Stand-in for a Kuaishou full-screen video ad: showing it plays through on the main looper, reporting play start,
 * play end and page dismiss in that order.
 */
class StandInFullScreenVideoAd implements KsFullScreenVideoAd {
    final long posId;
    private FullScreenVideoAdInteractionListener listener;

    StandInFullScreenVideoAd(long posId) {
        this.posId = posId;
    }

    @Override
    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void showFullScreenVideoAd(Activity activity) {
        final FullScreenVideoAdInteractionListener l = listener;
        if (l == null) {
            return;
        }
        StandInLoadManager.MAIN.post(new Runnable() {
            @Override
            public void run() {
                l.onVideoPlayStart();
            }
        });
        StandInLoadManager.MAIN.post(new Runnable() {
            @Override
            public void run() {
                l.onVideoPlayEnd();
            }
        });
        StandInLoadManager.MAIN.post(new Runnable() {
            @Override
            public void run() {
                l.onPageDismiss();
            }
        });
    }
}
