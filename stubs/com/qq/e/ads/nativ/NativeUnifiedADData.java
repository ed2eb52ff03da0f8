package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for GDT's self-render ad data: the texts to show, the app-download state, and binding to the host's
 * views. ext holds "clickUrl", the target of the last click.
 */
public interface NativeUnifiedADData {
    Map<String, String> ext = new HashMap<>();

    /** App status: not installed. */
    int APP_STATUS_NOT_INSTALLED = 0;
    /** App status: downloading; getProgress gives the percent. */
    int APP_STATUS_DOWNLOADING = 4;
    /** App status: downloaded, not installed yet. */
    int APP_STATUS_DOWNLOADED = 8;

    String getTitle();

    String getDesc();

    boolean isAppAd();

    int getAppStatus();

    int getProgress();

    /** A click on any of clickableViews (all inside container) is the ad's click; the bound ad is then exposed. */
    void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams,
            List<View> clickableViews);

    void setNativeAdEventListener(NativeADEventListener listener);

    void destroy();
}
