/*
 * Declares the video callbacks a host implements; NXRewardADListener extends them with reward and
 * playback-error callbacks.
 */
package com.nx.sdk.coinad.listener;

/**
 * Callbacks of a full-screen video ad.
 */
public interface NXVideoADListener {
    void onLoadSuccess();

    void onLoadFail();

    void onAdShow();

    void onAdClicked();

    void onVideoBarClicked();

    void onVideoComplele();

    void onVideoSkip();

    void onAdClosed();

    void onError(int code, String msg);
}
