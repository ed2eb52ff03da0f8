package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Part of the Pangle (com.bytedance.sdk.openadsdk) stand-in: the plain views its ads show, and the full-screen player
 * of its video and interstitial ads.
 */
final class AdViews {
    /** A splash ad opens a landing page when clicked (interaction type 3). */
    static final int LANDING_PAGE = 3;

    static Handler main() {
        return new Handler(Looper.getMainLooper());
    }

    /** One of values, chosen by the request's code id and the ad's index in the load answer, so ads differ. */
    static int pick(AdSlot slot, int index, int... values) {
        return values[Math.floorMod(slot.codeId.hashCode() + index, values.length)];
    }

    /** A click opens a landing page (3), downloads an app (4) or dials a number (5). */
    static int interactionType(AdSlot slot, int index) {
        return pick(slot, index, LANDING_PAGE, 4, 5);
    }

    /** A click on a download ad (4): the app's download starts, is half done, then finished, on the main looper. */
    static void download(int interactionType, final TTAppDownloadListener listener, final String appName) {
        if (interactionType != 4 || listener == null) {
            return;
        }
        main().post(new Runnable() {
            private long bytes;

            @Override
            public void run() {
                long total = 4 << 20;
                if (bytes < total) {
                    listener.onDownloadActive(total, bytes, appName + ".apk", appName);
                    bytes += total / 2;
                    main().post(this);
                } else {
                    listener.onDownloadFinished(total, appName + ".apk", appName);
                }
            }
        });
    }

    static TextView label(Context context, String text, int colour) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(colour);
        view.setPadding(16, 16, 16, 16);
        return view;
    }

    /** A clickable ad view showing text, with a small corner button (close or skip) when corner is not null. */
    static FrameLayout frame(Context context, String text, TextView corner) {
        FrameLayout frame = new FrameLayout(context);
        frame.addView(label(context, text, 0xFF1565C0), new FrameLayout.LayoutParams(-1, -1));
        if (corner != null) {
            frame.addView(corner, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        }
        frame.setClickable(true);
        return frame;
    }

    /** Runs first once, when view is first attached to a window (the ad is on screen). */
    static void onFirstAttach(View view, final Runnable first) {
        if (view.isAttachedToWindow()) {
            first.run();
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                first.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /**
     * A full-screen show: the content in a full-screen dialog over the activity. shown() runs at once; the play then
     * ends on the main looper (ended()) and the dialog closes (closed()). A dialog closed before the end is skipped().
     */
    abstract static class FullScreenPlay implements DialogInterface.OnDismissListener {
        private boolean ended;

        final void show(Activity activity, View content) {
            if (content.getParent() != null) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            dialog.setContentView(content);
            dialog.setOnDismissListener(this);
            dialog.show();
            shown();
            main().post(new Runnable() {
                @Override
                public void run() {
                    if (dialog.isShowing()) {
                        ended = true;
                        ended();
                        dialog.dismiss();
                    }
                }
            });
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            if (!ended) {
                skipped();
            }
            closed();
        }

        abstract void shown();

        abstract void ended();

        abstract void skipped();

        abstract void closed();
    }
}
