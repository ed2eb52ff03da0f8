package com.kwad.sdk.api;

import android.app.Activity;

/**
 * Stand-in for a Kuaishou rewarded video ad: showing it plays through on the main looper, reporting play start, play
 * end, the reward and page dismiss in that order.
 */
class StandInRewardVideoAd implements KsRewardVideoAd {
    final long posId;
    private RewardAdInteractionListener listener;

    StandInRewardVideoAd(long posId) {
        this.posId = posId;
    }

    @Override
    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void showRewardVideoAd(Activity activity) {
        final RewardAdInteractionListener l = listener;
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
                l.onRewardVerify();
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
