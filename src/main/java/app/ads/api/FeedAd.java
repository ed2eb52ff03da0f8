package app.ads.api;

import android.view.ViewGroup;

import com.nx.sdk.coinad.listener.NXADListener;

/**
 * A feed (draw) ad that is loaded first and shown into a container once ready.
 */
public interface FeedAd {
    void loadAd();

    boolean isReady();

    void show(ViewGroup container);

    void setAdListener(NXADListener listener);

    void setExtra(String extra);

    void destroy();

    int getType();
}
