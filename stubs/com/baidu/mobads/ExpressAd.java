package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the Baidu mobads SDK's express (template-rendered feed) ad. load() answers on the main looper with an ad
 * view made from the ad place id; render(container) puts it on screen and reports the exposure. A click on the view
 * reports a click, its close mark removes it and reports the close.
 */
public class ExpressAd {
    public interface Listener extends StandIn.Failing {
        void onAdLoaded();

        void onAdFailed(int code, String msg);

        void onAdExposed();

        void onAdClick();

        void onAdClose();
    }

    private final Context context;
    private final String adPlaceId;
    private Listener listener;
    private View adView;
    private final Handler main = new Handler(Looper.getMainLooper());

    public ExpressAd(Context context, String adPlaceId, Listener listener) {
        this.context = context;
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    public void load() {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!StandIn.answers(listener)) return;
                adView = AdViewMaker.make(context, "Baidu express ad " + adPlaceId, new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) listener.onAdClick();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        if (adView.getParent() != null) ((ViewGroup) adView.getParent()).removeView(adView);
                        if (listener != null) listener.onAdClose();
                    }
                });
                listener.onAdLoaded();
            }
        });
    }

    /** The loaded ad's view, or null before onAdLoaded. */
    public View getAdView() {
        return adView;
    }

    public void render(ViewGroup container) {
        if (adView == null) {
            return;
        }
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        container.addView(adView);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdExposed();
            }
        });
    }

    public void destroy() {
        if (adView != null && adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        listener = null;
    }
}
