package app.ads.banner;

import android.view.ViewGroup;

import com.nx.sdk.coinad.listener.NXADListener;

/**
 * A banner ad of one channel. getHeight() is the height of the shown banner.
 */
public interface BannerAD {
    void show(ViewGroup container);

    void setListener(NXADListener listener);

    /** The scene (caller tag) passed on to the reports. */
    void setScene(String scene);

    int getAdType();

    int getChannel();

    String getAdId();

    int getHeight();

    void destroy();
}
