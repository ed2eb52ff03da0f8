package com.kwad.sdk.api;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** Stand-in for a Kuaishou self-render (native) ad: its material, texts, and the views it tracks. */
public interface KsNativeAd {
    /** 1 video, 2 single image, 3 image group. */
    int getMaterialType();

    List<KsImage> getImageList();

    View getVideoView(Context context, boolean autoPlay);

    void registerViewForInteraction(ViewGroup container, List<View> clickViews, AdInteractionListener listener);

    String getAdDescription();

    float getAppScore();

    String getAppDownloadCountDes();

    /** 1 download, 2 h5. */
    int getInteractionType();

    String getAppIconUrl();

    String getAppName();

    String getActionDescription();

    void setDownloadListener(KsAppDownloadListener listener);

    interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);

        void onAdShow(KsNativeAd ad);

        boolean handleDownloadDialog(DialogInterface.OnClickListener listener);
    }
}
