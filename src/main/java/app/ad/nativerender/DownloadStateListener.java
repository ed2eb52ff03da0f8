/*
 * Mirrors the download state of an app-download ad onto the download button of its inflated native
 * ad view. The button shows the ad's action text while idle and a fixed label in each other state.
 */
package app.ad.nativerender;

import com.kwad.sdk.api.KsAppDownloadListener;
import com.kwad.sdk.api.KsNativeAd;

public class DownloadStateListener implements KsAppDownloadListener {
    public final NativeAdRenderer.AdViewHolder viewHolder;
    public final KsNativeAd nativeAd;

    public DownloadStateListener(NativeAdRenderer nativeAdRenderer, NativeAdRenderer.AdViewHolder viewHolder, KsNativeAd nativeAd) {
        this.viewHolder = viewHolder;
        this.nativeAd = nativeAd;
    }

    @Override
    public void onProgressUpdate(int progress) {
        viewHolder.downloadButton.setText(String.format("", progress));
    }

    @Override
    public void onIdle() {
        // Idle puts back the same action text that bindAdViews first set, so a reset download
        // looks like a fresh ad.
        viewHolder.downloadButton.setText(nativeAd.getActionDescription());
    }

    @Override
    public void onDownloadFinished() {
        viewHolder.downloadButton.setText("");
    }

    @Override
    public void onInstalled() {
        viewHolder.downloadButton.setText("");
    }

    @Override
    public void onDownloadFailed() {
        viewHolder.downloadButton.setText("");
    }

    @Override
    public void onDownloadStarted() {
        viewHolder.downloadButton.setText("");
    }
}
