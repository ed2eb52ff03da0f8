package com.kwad.sdk.api;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * Stand-in for a Kuaishou rewarded video ad: showing it plays through on the main looper, reporting play start, play
 * end, the reward and page dismiss in that order; from play start to page dismiss its view lies full screen over the
 * activity, and a click on it reports a click.
 */
class StandInRewardVideoAd implements KsRewardVideoAd {
    final long posId;
    private RewardAdInteractionListener listener;
    private Dialog dialog;

    StandInRewardVideoAd(long posId) {
        this.posId = posId;
    }

    @Override
    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void showRewardVideoAd(final Activity activity) {
        final RewardAdInteractionListener l = listener;
        if (l == null) {
            return;
        }
        StandInLoadManager.MAIN.post(new Runnable() {
            @Override
            public void run() {
                dialog = StandInLoadManager.present(activity, "Kuaishou reward video " + posId, new View.OnClickListener() {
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
                l.onRewardVerify();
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
