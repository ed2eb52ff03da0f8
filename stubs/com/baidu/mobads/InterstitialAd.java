package com.baidu.mobads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the Baidu mobads SDK's interstitial. load() answers on the main looper; show(activity) of a loaded ad
 * reports it presented and then dismissed, on the main looper. An ad is shown once.
 */
public class InterstitialAd {
    public interface Listener {
        void onAdReady();

        void onAdFailed(int code, String msg);

        void onAdPresent();

        void onAdClick();

        void onAdDismissed();
    }

    private final String adPlaceId;
    private Listener listener;
    private boolean ready;
    private final Handler main = new Handler(Looper.getMainLooper());

    public InterstitialAd(Context context, String adPlaceId, Listener listener) {
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    public void load() {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (StandIn.failLoads) {
                    listener.onAdFailed(StandIn.ERROR_CODE, StandIn.ERROR_MSG);
                    return;
                }
                ready = true;
                listener.onAdReady();
            }
        });
    }

    public void show(Activity activity) {
        if (!ready) {
            Log.w("BaiduMobAds", "interstitial " + adPlaceId + " shown before it loaded");
            return;
        }
        ready = false;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                listener.onAdPresent();
                if (listener == null) return;
                listener.onAdDismissed();
            }
        });
    }

    public void destroy() {
        listener = null;
        ready = false;
    }
}
