package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a Kuaishou native ad (not part of the real SDK's surface). Its position id plus its index in the load
 * answer pick its material, a video (1, a plain view naming its position id), a single image (2) or a group of three
 * (3), whose image URLs (standin:, so nothing is fetched) it has; and whether it opens a web page (2) or downloads an
 * app (1). It reports a show when the registered container is attached to a window, and a click when one of the
 * registered click views is clicked; a click on a download ad also reports the download started, half done, finished.
 */
class StandInNativeAd implements KsNativeAd {
    private final long posId;
    private final int index;
    private final List<KsImage> images = new ArrayList<>();
    private View videoView;
    private KsAppDownloadListener downloadListener;

    StandInNativeAd(long posId, int index) {
        this.posId = posId;
        this.index = index;
        int imageCount = getMaterialType() == 3 ? 3 : getMaterialType() == 2 ? 1 : 0;
        for (int i = 1; i <= imageCount; i++) {
            final String url = "standin://kuaishou/" + posId + "/" + index + "/" + i + ".jpg";
            images.add(new KsImage() {
                @Override
                public boolean isValid() {
                    return true;
                }

                @Override
                public String getImageUrl() {
                    return url;
                }
            });
        }
    }

    @Override
    public int getMaterialType() {
        return 1 + (int) Math.floorMod(posId + index, 3L);
    }

    @Override
    public List<KsImage> getImageList() {
        return images;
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
                    download();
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
        return Math.floorMod(posId + index, 2L) == 0 ? 2 : 1;
    }

    @Override
    public String getAppIconUrl() {
        return getInteractionType() == 1 ? "standin://kuaishou/" + posId + "/" + index + "/icon.png" : "";
    }

    @Override
    public String getAppName() {
        return getInteractionType() == 1 ? "Kuaishou app " + posId : "";
    }

    @Override
    public String getActionDescription() {
        return getInteractionType() == 1 ? "Download" : "Open";
    }

    @Override
    public void setDownloadListener(KsAppDownloadListener listener) {
        downloadListener = listener;
        listener.onIdle();
    }

    private void download() {
        final KsAppDownloadListener listener = downloadListener;
        if (getInteractionType() != 1 || listener == null) {
            return;
        }
        StandInLoadManager.MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onDownloadStarted();
                listener.onProgressUpdate(50);
            }
        });
        StandInLoadManager.MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onDownloadFinished();
            }
        });
    }
}
