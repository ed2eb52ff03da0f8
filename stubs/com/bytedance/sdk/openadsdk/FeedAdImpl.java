package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the Pangle (com.bytedance.sdk.openadsdk) stand-in: a feed ad whose title and description come from the
 * request; it has no icon. Its image mode, picked by code id and index: a small (2), large (3), group of three (4) or
 * vertical (16) picture, whose image URLs (standin:, so nothing is fetched) it has, or a video (5, 15), whose video is
 * a plain view. After registerViewForInteraction a click on an image or click view is onAdClicked, on a creative view
 * onAdCreativeClick (either starts a download ad's download), and the container reaching a window is onAdShow.
 */
class FeedAdImpl implements TTFeedAd {
    private final Context context;
    private final AdSlot slot;
    private final int index;
    private final int imageMode;
    private final List<TTImage> images = new ArrayList<>();
    private View adView;
    private TTAppDownloadListener downloadListener;
    private TTAdDislike dislike;
    private AdInteractionListener listener;
    private final View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onAdClicked(v, FeedAdImpl.this);
            }
            AdViews.download(getInteractionType(), downloadListener, getTitle());
        }
    };

    FeedAdImpl(Context context, AdSlot slot, int index) {
        this.context = context;
        this.slot = slot;
        this.index = index;
        this.imageMode = AdViews.pick(slot, index, 3, 2, 4, 5, 15, 16);
        int imageCount = imageMode == 4 ? 3 : isVideo() ? 0 : 1;
        for (int i = 1; i <= imageCount; i++) {
            images.add(new TTImage(slot.imageWidth, slot.imageHeight,
                    "standin://pangle/" + slot.codeId + "/" + index + "/" + i + ".jpg"));
        }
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
        // a download ad has its app's icon
        return getInteractionType() == 4
                ? new TTImage(64, 64, "standin://pangle/" + slot.codeId + "/" + index + "/icon.png") : null;
    }

    @Override
    public List<TTImage> getImageList() {
        return images;
    }

    @Override
    public int getImageMode() {
        return imageMode;
    }

    @Override
    public int getInteractionType() {
        return AdViews.interactionType(slot, index);
    }

    /** The media view (a plain view here); a click on it is a click on the ad. */
    @Override
    public View getAdView() {
        if (adView == null) {
            adView = AdViews.label(context, getTitle(), 0xFF1565C0);
            adView.setOnClickListener(click);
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
        View.OnClickListener creativeClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FeedAdImpl.this.listener != null) {
                    FeedAdImpl.this.listener.onAdCreativeClick(v, FeedAdImpl.this);
                }
                AdViews.download(getInteractionType(), downloadListener, getTitle());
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

    /** A download ad reports its app idle now, and the download's progress after a click. */
    @Override
    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
        if (getInteractionType() == 4) {
            listener.onIdle();
        }
    }

    /** Drops the listener: a destroyed ad reports nothing more. */
    @Override
    public void destroy() {
        listener = null;
    }

    /** Seconds of video: 15 for a video ad, none for a picture ad. */
    @Override
    public double getVideoDuration() {
        return isVideo() ? 15 : 0;
    }

    private boolean isVideo() {
        return imageMode == 5 || imageMode == 15;
    }

    @Override
    public int getAdViewWidth() {
        return slot.imageWidth;
    }

    @Override
    public int getAdViewHeight() {
        return slot.imageHeight;
    }

    /** The stand-in's video is a plain view that never plays, so the listener is never called. */
    @Override
    public void setVideoAdListener(VideoAdListener listener) {
    }
}
