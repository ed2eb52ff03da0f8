package app.api;

import android.app.Activity;

import com.nx.sdk.coinad.listener.NXADDownloadListener;
import com.nx.sdk.coinad.listener.NXVideoADListener;

/**
 * A full-screen video ad of one channel. getAdSource() is the channel.
 */
public interface FullScreenAdApi {
    void loadAd();

    void show(Activity activity);

    void destroy();

    void setListener(NXVideoADListener listener);

    void setDownloadListener(NXADDownloadListener listener);

    String getAdId();

    int getAdType();

    int getAdSource();
}
