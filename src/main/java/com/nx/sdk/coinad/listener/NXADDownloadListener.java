package com.nx.sdk.coinad.listener;

/**
 * Download progress of an app promoted by an ad. Sizes are in bytes.
 */
public interface NXADDownloadListener {
    void onIdle();

    void onDownloadStart(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFinished(long totalBytes, String fileName, String appName);

    void onInstalled(String fileName, String appName);
}
