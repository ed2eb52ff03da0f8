package com.baidu.mobads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the Baidu mobads SDK's interstitial. load() answers on the main looper; show(activity) of a loaded ad
 * lays its view full screen over the activity and reports it presented, then takes it away and reports it dismissed,
 * on the main looper; a click on the view meanwhile reports a click. An ad is shown once.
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

    public void show(final Activity activity) {
        if (!ready) {
            Log.w("BaiduMobAds", "interstitial " + adPlaceId + " shown before it loaded");
            return;
        }
        ready = false;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                final Dialog dialog = AdViewMaker.present(activity, "Baidu interstitial " + adPlaceId, new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) listener.onAdClick();
                    }
                });
                listener.onAdPresent();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        if (listener == null) return;
                        listener.onAdDismissed();
                    }
                });
            }
        });
    }

    public void destroy() {
        listener = null;
        ready = false;
    }
}
