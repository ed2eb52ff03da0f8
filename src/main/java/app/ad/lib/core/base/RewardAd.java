/*
 * Common contract for one channel's reward video ad: set a listener, load, then show on an
 * Activity; getAdType and getCodeId identify the configured slot.
 */
package app.ad.lib.core.base;

import android.app.Activity;

import com.nx.sdk.coinad.listener.NXADDownloadListener;
import com.nx.sdk.coinad.listener.NXRewardADListener;

/**
 * A reward video ad of one channel.
 */
public interface RewardAd {
    void load();

    void show(Activity activity);

    void destroy();

    int getAdType();

    String getCodeId();

    void setRewardListener(NXRewardADListener listener);

    void setDownloadListener(NXADDownloadListener listener);
}
