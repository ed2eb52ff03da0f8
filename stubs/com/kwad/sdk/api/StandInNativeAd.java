package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a Kuaishou native ad (not part of the real SDK's surface): a video ad opening a web page, whose video
 * is a plain view naming its position id. It reports a show when the registered container is attached to a window,
 * and a click when one of the registered click views is clicked.
 */
class StandInNativeAd implements KsNativeAd {
    private final long posId;
    private View videoView;

    StandInNativeAd(long posId) {
        this.posId = posId;
    }

    @Override
    public int getMaterialType() {
        return 1;
    }

    @Override
    public List<KsImage> getImageList() {
        return new ArrayList<>();
    }

    @Override
    public View getVideoView(Context context, boolean autoPlay) {
        if (videoView == null) {
            TextView view = new TextView(context);
            view.setText(getAdDescription());
            videoView = view;
        }
        return videoView;
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, final AdInteractionListener listener) {
        for (View clickView : clickViews) {
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdClicked(v, StandInNativeAd.this);
                }
            });
        }
        if (container.isAttachedToWindow()) {
            listener.onAdShow(this);
            return;
        }
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                listener.onAdShow(StandInNativeAd.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    @Override
    public String getAdDescription() {
        return "Kuaishou ad " + posId;
    }

    @Override
    public float getAppScore() {
        return 0;
    }

    @Override
    public String getAppDownloadCountDes() {
        return "";
    }

    @Override
    public int getInteractionType() {
        return 2;
    }

    @Override
    public String getAppIconUrl() {
        return "";
    }

    @Override
    public String getAppName() {
        return "";
    }

    @Override
    public String getActionDescription() {
        return "Open";
    }

    @Override
    public void setDownloadListener(KsAppDownloadListener listener) {
        listener.onIdle();
    }
}
