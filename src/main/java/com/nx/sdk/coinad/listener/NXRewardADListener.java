package com.nx.sdk.coinad.listener;

/**
 * Callbacks of a reward video ad: the video callbacks plus the reward and a video playback error.
 */
public interface NXRewardADListener extends NXVideoADListener {
    void onReward();

    void onVideoError();
}
