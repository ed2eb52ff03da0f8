package com.baidu.mobads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the Baidu mobads SDK's rewarded video. load() answers on the main looper; show(activity) of a loaded ad
 * plays it with its view full screen over the activity: shown, video complete, reward verified, closed, on the main
 * looper; a click on the view while it plays reports a click. An ad is shown once.
 */
public class RewardVideoAd {
    public interface Listener {
        void onAdLoaded();

        void onAdFailed(int code, String msg);

        void onAdShow();

        void onAdClick();

        void onVideoComplete();

        void onRewardVerify(boolean verified);

        void onAdClose();
    }

    private final String adPlaceId;
    private Listener listener;
    private boolean ready;
    private final Handler main = new Handler(Looper.getMainLooper());

    public RewardVideoAd(Context context, String adPlaceId, Listener listener) {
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
                listener.onAdLoaded();
            }
        });
    }

    public void show(final Activity activity) {
        if (!ready) {
            Log.w("BaiduMobAds", "reward video " + adPlaceId + " shown before it loaded");
            return;
        }
        ready = false;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                final Dialog dialog = AdViewMaker.present(activity, "Baidu reward video " + adPlaceId, new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) listener.onAdClick();
                    }
                });
                listener.onAdShow();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) return;
                        listener.onVideoComplete();
                        if (listener == null) return;
                        listener.onRewardVerify(true);
                        dialog.dismiss();
                        if (listener == null) return;
                        listener.onAdClose();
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
