package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import android.widget.FrameLayout;

import com.qq.e.StandIn;

/**
 * Stand-in for GDT's banner view. loadAD answers on the main looper: the ad's label and a close control become the
 * view's children, then onADReceive and onADExposure. A click on this view fires onADClicked, the close control
 * onADClosed. With a refresh interval set, the next ad is loaded that many seconds after each one arrives.
 */
public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener listener;
    private int refreshSeconds;
    private boolean destroyed;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!destroyed && getChildCount() > 0) UnifiedBannerView.this.listener.onADClicked();
            }
        });
    }

    public void setRefresh(int seconds) {
        this.refreshSeconds = seconds;
    }

    public void loadAD() {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || StandIn.failLoad(posId, listener)) return;
                removeAllViews();
                View ad = StandIn.adView(getContext(), posId, Color.rgb(0x1E, 0x88, 0xE5));
                ad.setClickable(false);
                addView(ad, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                addView(StandIn.closeButton(getContext(), new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeAllViews();
                        listener.onADClosed();
                    }
                }));
                listener.onADReceive();
                listener.onADExposure();
                if (refreshSeconds > 0) {
                    StandIn.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!destroyed && getChildCount() > 0) loadAD();
                        }
                    }, refreshSeconds * 1000L);
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
