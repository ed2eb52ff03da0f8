/*
 * Declares the splash callbacks a host implements; the interface holds no state or defaults.
 */
package com.nx.sdk.coinad.listener;

/**
 * Callbacks of a splash ad.
 */
public interface NXSplashADListener {
    void onSplashAdLoad();

    void onAdShow();

    void onAdClicked();

    void onAdSkip();

    void onAdTimeOver();

    void onAdClose();

    void onTimeout();

    void onError(int code, String msg);
}
