package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Part of the Pangle (com.bytedance.sdk.openadsdk) stand-in: a splash ad. Its view reaching a window is onAdShow and
 * starts a 5 s countdown that ends in onAdTimeOver; its skip button ends it at once (onAdSkip); a click on the view is
 * onAdClicked.
 */
class SplashAdImpl implements TTSplashAd {
    static final long SHOW_MS = 5000;

    private final FrameLayout view;
    private final Handler handler = AdViews.main();
    private AdInteractionListener listener;
    private boolean ended;
    private final Runnable timeOver = new Runnable() {
        @Override
        public void run() {
            end(false);
        }
    };

    SplashAdImpl(Context context, AdSlot slot) {
        TextView skip = AdViews.label(context, "Skip", 0xFF424242);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                end(true);
            }
        });
        view = AdViews.frame(context, "Pangle splash " + slot.codeId, skip);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && !ended) {
                    listener.onAdClicked(v, AdViews.LANDING_PAGE);
                }
            }
        });
        AdViews.onFirstAttach(view, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdShow(view, AdViews.LANDING_PAGE);
                }
                handler.postDelayed(timeOver, SHOW_MS);
            }
        });
    }

    private void end(boolean skipped) {
        if (ended) {
            return;
        }
        ended = true;
        handler.removeCallbacks(timeOver);
        if (listener == null) {
            return;
        }
        if (skipped) {
            listener.onAdSkip();
        } else {
            listener.onAdTimeOver();
        }
    }

    @Override
    public View getSplashView() {
        return view;
    }

    @Override
    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /** A splash ad opens a landing page and downloads no app, so the listener is never called. */
    @Override
    public void setDownloadListener(TTAppDownloadListener listener) {
    }
}
