package com.kwad.sdk.api;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * Stand-in for a Kuaishou full-screen or rewarded video ad: showing it plays through on the main looper, reporting play
 * start, play end, the reward (rewarded video only) and page dismiss in that order; from play start to page dismiss its
 * view lies full screen over the activity, and a click on it reports a click.
 */
class StandInVideoAd implements KsFullScreenVideoAd, KsRewardVideoAd {
    final long posId;
    private FullScreenVideoAdInteractionListener fullScreenListener;
    private RewardAdInteractionListener rewardListener;
    private Dialog dialog;

    StandInVideoAd(long posId) {
        this.posId = posId;
    }

    @Override
    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        fullScreenListener = listener;
    }

    @Override
    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        rewardListener = listener;
    }

    @Override
    public void showFullScreenVideoAd(Activity activity) {
        if (fullScreenListener != null) play(activity, "Kuaishou full-screen video ");
    }

    @Override
    public void showRewardVideoAd(Activity activity) {
        if (rewardListener != null) play(activity, "Kuaishou reward video ");
    }

    private void play(final Activity activity, final String name) {
        final FullScreenVideoAdInteractionListener f = fullScreenListener;
        final RewardAdInteractionListener r = rewardListener;
        StandInLoadManager.MAIN.post(new Runnable() {
            @Override
            public void run() {
                dialog = StandInLoadManager.present(activity, name + posId, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (f != null) f.onAdClicked();
                        if (r != null) r.onAdClicked();
                    }
                });
                if (f != null) f.onVideoPlayStart();
                if (r != null) r.onVideoPlayStart();
            }
        });
        StandInLoadManager.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (f != null) f.onVideoPlayEnd();
                if (r != null) r.onVideoPlayEnd();
            }
        });
        if (r != null) {
            StandInLoadManager.MAIN.post(new Runnable() {
                @Override
                public void run() {
                    r.onRewardVerify();
                }
            });
        }
        StandInLoadManager.MAIN.post(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                if (f != null) f.onPageDismiss();
                if (r != null) r.onPageDismiss();
            }
        });
    }
}
