package com.kwad.sdk.api;

/** Stand-in for the Kuaishou app-download state callbacks of a download ad. */
public interface KsAppDownloadListener {
    void onIdle();

    void onDownloadStarted();

    void onProgressUpdate(int progress);

    void onDownloadFinished();

    void onDownloadFailed();

    void onInstalled();
}
