package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the Baidu mobads SDK's splash. loadAndShow(container) answers on the main looper: the ad view (sized
 * width x height px when both are positive) goes into the container, then loaded and present are reported. A click on
 * the view reports a click. The splash dismisses itself after DISPLAY_MILLIS, or at once when its close (skip) mark
 * is clicked.
 */
public class SplashAd {
    public static final long DISPLAY_MILLIS = 5000;

    public interface Listener extends StandIn.Failing {
        void onAdLoaded();

        void onAdFailed(int code, String msg);

        void onAdPresent();

        void onAdClick();

        void onAdDismissed();
    }

    private final Context context;
    private final String adPlaceId;
    private final int width;
    private final int height;
    private Listener listener;
    private View adView;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable dismiss = new Runnable() {
        @Override
        public void run() {
            if (adView != null && adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            if (listener != null) listener.onAdDismissed();
        }
    };

    public SplashAd(Context context, String adPlaceId, int width, int height, Listener listener) {
        this.context = context;
        this.adPlaceId = adPlaceId;
        this.width = width;
        this.height = height;
        this.listener = listener;
    }

    public void loadAndShow(final ViewGroup container) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!StandIn.answers(listener)) return;
                adView = AdViewMaker.make(context, "Baidu splash ad " + adPlaceId, new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) listener.onAdClick();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        main.removeCallbacks(dismiss);
                        dismiss.run();
                    }
                });
                if (width > 0 && height > 0) {
                    container.addView(adView, new ViewGroup.LayoutParams(width, height));
                } else {
                    container.addView(adView);
                }
                listener.onAdLoaded();
                if (listener == null) return;
                listener.onAdPresent();
                main.postDelayed(dismiss, DISPLAY_MILLIS);
            }
        });
    }

    public void destroy() {
        main.removeCallbacks(dismiss);
        if (adView != null && adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        listener = null;
    }
}
