package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

/**
 * Part of the Pangle (com.bytedance.sdk.openadsdk) stand-in: a feed ad, a large-picture ad (image mode 3) whose title
 * and description come from the request; it has no icon and no image URLs. After registerViewForInteraction a click on
 * an image or click view is onAdClicked, on a creative view onAdCreativeClick, and the container reaching a window is
 * onAdShow.
 */
class FeedAdImpl implements TTFeedAd {
    private final Context context;
    private final AdSlot slot;
    private final int index;
    private final List<TTImage> images = Collections.emptyList();
    private View adView;
    private TTAdDislike dislike;
    private AdInteractionListener listener;

    FeedAdImpl(Context context, AdSlot slot, int index) {
        this.context = context;
        this.slot = slot;
        this.index = index;
    }

    @Override
    public String getTitle() {
        return "Pangle feed ad #" + (index + 1);
    }

    @Override
    public String getDescription() {
        return "code id " + slot.codeId;
    }

    @Override
    public TTImage getIcon() {
        return null;
    }

    @Override
    public List<TTImage> getImageList() {
        return images;
    }

    @Override
    public int getImageMode() {
        return 3;
    }

    @Override
    public int getInteractionType() {
        return AdViews.INTERACTION_TYPE;
    }

    /** The media view (a plain view here); a click on it is a click on the ad. */
    @Override
    public View getAdView() {
        if (adView == null) {
            adView = AdViews.label(context, getTitle(), 0xFF1565C0);
            adView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAdClicked(v, FeedAdImpl.this);
                    }
                }
            });
        }
        return adView;
    }

    @Override
    public TTAdDislike getDislikeDialog(Activity activity) {
        if (dislike == null) {
            dislike = new DislikeImpl(activity);
        }
        return dislike;
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> imageViews, List<View> clickViews,
                                           List<View> creativeViews, View dislikeView,
                                           AdInteractionListener listener) {
        this.listener = listener;
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FeedAdImpl.this.listener != null) {
                    FeedAdImpl.this.listener.onAdClicked(v, FeedAdImpl.this);
                }
            }
        };
        View.OnClickListener creativeClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FeedAdImpl.this.listener != null) {
                    FeedAdImpl.this.listener.onAdCreativeClick(v, FeedAdImpl.this);
                }
            }
        };
        for (List<View> views : java.util.Arrays.asList(imageViews, clickViews)) {
            if (views != null) {
                for (View v : views) {
                    v.setOnClickListener(click);
                }
            }
        }
        if (creativeViews != null) {
            for (View v : creativeViews) {
                v.setOnClickListener(creativeClick);
            }
        }
        AdViews.onFirstAttach(container, new Runnable() {
            @Override
            public void run() {
                if (FeedAdImpl.this.listener != null) {
                    FeedAdImpl.this.listener.onAdShow(FeedAdImpl.this);
                }
            }
        });
    }

    @Override
    public void setActivityForDownloadApp(Activity activity) {
    }

    /** No stand-in ad downloads an app, so the listener is never called. */
    @Override
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    /** Drops the listener: a destroyed ad reports nothing more. */
    @Override
    public void destroy() {
        listener = null;
    }

    /** A picture ad: no video. */
    @Override
    public double getVideoDuration() {
        return 0;
    }

    @Override
    public int getAdViewWidth() {
        return slot.imageWidth;
    }

    @Override
    public int getAdViewHeight() {
        return slot.imageHeight;
    }

    /** A picture ad plays no video, so the listener is never called. */
    @Override
    public void setVideoAdListener(VideoAdListener listener) {
    }
}
