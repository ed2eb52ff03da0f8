/*
 * Interstitial contract: load with a Context, then show in an Activity, and set listeners for ad
 * and download events; destroy ends it.
 */
package app.api;

import android.app.Activity;
import android.content.Context;

import com.nx.sdk.coinad.listener.NXADDownloadListener;
import com.nx.sdk.coinad.listener.NXADListener;

/**
 * An interstitial ad of one channel.
 */
public interface InteractionAdApi {
    void load(Context context);

    void show(Activity activity);

    void destroy();

    void setListener(NXADListener listener);

    void setDownloadListener(NXADDownloadListener listener);

    String getPlacementId();

    int getAdType();
}
