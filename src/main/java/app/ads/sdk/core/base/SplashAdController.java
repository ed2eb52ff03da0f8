package app.ads.sdk.core.base;

import android.view.ViewGroup;

import com.nx.sdk.coinad.listener.NXADDownloadListener;
import com.nx.sdk.coinad.listener.NXSplashADListener;

/**
 * A splash ad of one channel.
 */
public interface SplashAdController {
    /** Shows the splash in the container, loaded or once loaded. */
    void showSplash(ViewGroup container);

    /** The load timeout in milliseconds. */
    void setTimeout(int timeout);

    void setListener(NXSplashADListener listener);

    void setDownloadListener(NXADDownloadListener listener);

    void release();

    int getAdType();

    String getAdId();
}
