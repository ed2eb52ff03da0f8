package app.ads.core;

import android.view.ViewGroup;

import com.nx.sdk.coinad.listener.NXADDownloadListener;
import com.nx.sdk.coinad.listener.NXADListener;

/**
 * An express (feed) ad of one channel, loaded into a container. getChannel() is 0 tt, 1 qq, 2 du or
 * 3 ks; getType() is the ad type code (channel * 10 + 1 for express).
 */
public interface AdController {
    void setAdListener(NXADListener listener);

    void setDownloadListener(NXADDownloadListener listener);

    /** The page or tab the ad is shown in; passed on to the reports. */
    void setExtra(String extra);

    /** Loads an ad and shows it in the container once loaded. */
    void loadAdInto(ViewGroup container);

    /** Loads an ad for the container; the flag asks for the fade-in when it is shown. */
    void loadAd(ViewGroup container, boolean animate);

    /** Shows the loaded ad. */
    void showAd();

    /** Shows the ad now, or once it has loaded; the flag asks for the fade-in. */
    void notifyShow(boolean animate);

    void destroy();

    String getAdSlotId();

    int getType();

    int getChannel();

    /** When the shown ad was loaded or cached, in milliseconds. */
    long getLoadTime();
}
