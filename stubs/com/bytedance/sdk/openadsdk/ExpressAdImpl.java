package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Part of the Pangle (com.bytedance.sdk.openadsdk) stand-in: an express ad (banner, draw or interstitial). render()
 * answers on the main looper with the view at the requested size; the ad is shown when its view first reaches a window
 * (or when the interstitial is shown), a click on the view is a click (and starts a download ad's download), its
 * corner button opens the dislike dialog.
 */
class ExpressAdImpl implements TTNativeExpressAd {
    private final AdSlot slot;
    private final int interactionType;
    private final FrameLayout view;
    private ExpressAdInteractionListener listener;
    private ExpressVideoAdListener videoListener;
    private TTAppDownloadListener downloadListener;
    private TTAdDislike dislike;
    private boolean rendered;
    private boolean shown;

    ExpressAdImpl(Context context, AdSlot slot, int index) {
        this.slot = slot;
        this.interactionType = AdViews.interactionType(slot, index);
        TextView close = AdViews.label(context, "×", 0xFF424242);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dislike != null) {
                    dislike.showDislikeDialog();
                }
            }
        });
        view = AdViews.frame(context, "Pangle ad " + slot.codeId + " #" + (index + 1), close);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked(v, getInteractionType());
                }
                AdViews.download(interactionType, downloadListener, "Pangle app " + slot.codeId);
            }
        });
        AdViews.onFirstAttach(view, new Runnable() {
            @Override
            public void run() {
                markShown();
            }
        });
    }

    private void markShown() {
        if (shown) {
            return;
        }
        shown = true;
        if (listener != null) {
            listener.onAdShow(view, getInteractionType());
        }
        if (videoListener != null) {
            videoListener.onVideoAdStartPlay();
        }
    }

    @Override
    public void render() {
        AdViews.main().post(new Runnable() {
            @Override
            public void run() {
                rendered = true;
                if (videoListener != null) {
                    videoListener.onVideoLoad();
                }
                if (listener != null) {
                    listener.onRenderSuccess(view, slot.expressWidth, slot.expressHeight);
                }
            }
        });
    }

    /** Drops the listeners: a destroyed ad reports nothing more. */
    @Override
    public void destroy() {
        listener = null;
        videoListener = null;
    }

    @Override
    public View getExpressAdView() {
        return view;
    }

    @Override
    public int getInteractionType() {
        return interactionType;
    }

    /** The stand-in ad has one creative, so it has nothing to rotate. */
    @Override
    public void setSlideIntervalTime(int intervalMs) {
    }

    @Override
    public void setCanInterruptVideoPlay(boolean canInterrupt) {
    }

    /** Shows a rendered ad full screen; it closes after it was shown (onAdDismiss). */
    @Override
    public void showInteractionExpressAd(Activity activity) {
        if (!rendered) {
            Log.w("Pangle", "showInteractionExpressAd before render, ignored");
            return;
        }
        new AdViews.FullScreenPlay() {
            @Override
            void shown() {
                markShown();
            }

            @Override
            void ended() {
            }

            @Override
            void skipped() {
            }

            @Override
            void closed() {
                if (listener instanceof AdInteractionListener) {
                    ((AdInteractionListener) listener).onAdDismiss();
                }
            }
        }.show(activity, view);
    }

    @Override
    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislike = new DislikeImpl(activity);
        dislike.setDislikeInteractionCallback(callback);
    }

    /** A download ad reports its app idle now, and the download's progress after a click. */
    @Override
    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
        if (interactionType == 4) {
            listener.onIdle();
        }
    }

    @Override
    public void setVideoAdListener(ExpressVideoAdListener listener) {
        this.videoListener = listener;
    }
}
