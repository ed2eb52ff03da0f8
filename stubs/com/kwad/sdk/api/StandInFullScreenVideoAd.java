package com.kwad.sdk.api;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * Stand-in for a Kuaishou full-screen video ad: showing it plays through on the main looper, reporting play start,
 * play end and page dismiss in that order; from play start to page dismiss its view lies full screen over the
 * activity, and a click on it reports a click.
 */
class StandInFullScreenVideoAd implements KsFullScreenVideoAd {
    final long posId;
    private FullScreenVideoAdInteractionListener listener;
    private Dialog dialog;

    StandInFullScreenVideoAd(long posId) {
        this.posId = posId;
    }

    @Override
    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void showFullScreenVideoAd(final Activity activity) {
        final FullScreenVideoAdInteractionListener l = listener;
        if (l == null) {
            return;
        }
        StandInLoadManager.MAIN.post(new Runnable() {
            @Override
            public void run() {
                dialog = StandInLoadManager.present(activity, "Kuaishou full-screen video " + posId, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        l.onAdClicked();
                    }
                });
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
                dialog.dismiss();
                l.onPageDismiss();
            }
        });
    }
}
