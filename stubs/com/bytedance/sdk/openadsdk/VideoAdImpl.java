package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

/**
 * Part of the Pangle (com.bytedance.sdk.openadsdk) stand-in: a rewarded or full-screen video. Showing it plays it full
 * screen: shown, then (a click on the video is a video-bar click) completed, rewarded with the request's reward, and
 * closed. Closed before its end, it is skipped.
 */
class VideoAdImpl implements TTRewardVideoAd, TTFullScreenVideoAd {
    private final AdSlot slot;
    private RewardAdInteractionListener rewardListener;
    private FullScreenVideoAdInteractionListener fullScreenListener;

    VideoAdImpl(AdSlot slot) {
        this.slot = slot;
    }

    @Override
    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.rewardListener = listener;
    }

    @Override
    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.fullScreenListener = listener;
    }

    /** A video ad downloads no app, so the listener is never called. */
    @Override
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    @Override
    public void showRewardVideoAd(Activity activity) {
        play(activity);
    }

    @Override
    public void showFullScreenVideoAd(Activity activity) {
        play(activity);
    }

    private void play(Activity activity) {
        View video = AdViews.frame(activity, "Pangle video " + slot.codeId, null);
        video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rewardListener != null) {
                    rewardListener.onAdVideoBarClick();
                }
                if (fullScreenListener != null) {
                    fullScreenListener.onAdVideoBarClick();
                }
            }
        });
        new AdViews.FullScreenPlay() {
            @Override
            void shown() {
                if (rewardListener != null) {
                    rewardListener.onAdShow();
                }
                if (fullScreenListener != null) {
                    fullScreenListener.onAdShow();
                }
            }

            @Override
            void ended() {
                if (rewardListener != null) {
                    rewardListener.onVideoComplete();
                    // The reward is always reported as verified, with the request's reward amount
                    // and name and error code 0, whereas the real Pangle SDK can report it as not
                    // verified.
                    rewardListener.onRewardVerify(true, slot.rewardAmount, slot.rewardName, 0, "");
                }
                if (fullScreenListener != null) {
                    fullScreenListener.onVideoComplete();
                }
            }

            @Override
            void skipped() {
                if (rewardListener != null) {
                    rewardListener.onSkippedVideo();
                }
                if (fullScreenListener != null) {
                    fullScreenListener.onSkippedVideo();
                }
            }

            @Override
            void closed() {
                if (rewardListener != null) {
                    rewardListener.onAdClose();
                }
                if (fullScreenListener != null) {
                    fullScreenListener.onAdClose();
                }
            }
        }.show(activity, video);
    }
}
