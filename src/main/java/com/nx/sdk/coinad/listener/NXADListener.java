package com.nx.sdk.coinad.listener;

/**
 * Callbacks of an express, banner or interstitial ad. onError carries the error code and message.
 */
public interface NXADListener {
    void onLoadSuccess();

    void onLoadFail();

    void onADReady();

    void onAdShow();

    void onAdClicked();

    void onAdClosed();

    void onError(int code, String msg);
}
