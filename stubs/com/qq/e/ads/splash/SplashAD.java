package com.qq.e.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.StandIn;

/**
 * Stand-in for GDT's splash. fetchAndShowIn(container) answers on the main looper: the ad's view fills the container,
 * then onADLoaded, onADPresent and onADTick each second for SHOW_MS; then onADDismissed. A click on the ad's view fires
 * onADClicked; a click on the skip view dismisses at once. The stand-in answers at once, so fetchDelay (the
 * longest wait for an ad, ms) never runs out.
 */
public class SplashAD {
    public static final long SHOW_MS = 5000;

    private final Activity activity;
    private final View skipView;
    private final String posId;
    private final SplashADListener listener;
    private boolean dismissed;

    public SplashAD(Activity activity, View skipView, String posId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.skipView = skipView;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(final ViewGroup container) {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (StandIn.failLoad(posId, listener)) return;
                View ad = StandIn.adView(activity, posId, Color.rgb(0xFB, 0x8C, 0x00));
                ad.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!dismissed) listener.onADClicked();
                    }
                });
                if (skipView != null) {
                    skipView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                        }
                    });
                }
                container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                listener.onADLoaded();
                listener.onADPresent();
                tick(SHOW_MS);
            }
        });
    }

    private void tick(final long millisLeft) {
        if (dismissed) return;
        if (millisLeft <= 0) {
            dismiss();
            return;
        }
        listener.onADTick(millisLeft);
        StandIn.postDelayed(new Runnable() {
            @Override
            public void run() {
                tick(millisLeft - 1000);
            }
        }, 1000);
    }

    private void dismiss() {
        if (dismissed) return;
        dismissed = true;
        listener.onADDismissed();
    }
}
