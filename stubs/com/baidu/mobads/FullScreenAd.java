package com.baidu.mobads;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for what the Baidu mobads SDK's full-screen ads (interstitial, rewarded video) share. load() answers on the
 * main looper; show(activity) of a loaded ad lays its view full screen over the activity and reports it shown, then
 * ends it (for a video: complete and rewarded), takes it away and reports it closed, on the main looper; a click on the
 * view meanwhile reports a click. An ad is shown once; destroy() silences it.
 */
abstract class FullScreenAd {
    private final String name;
    private boolean ready;
    boolean destroyed;
    private final Handler main = new Handler(Looper.getMainLooper());

    FullScreenAd(String name) {
        this.name = name;
    }

    abstract void loaded();

    abstract void failed(int code, String msg);

    abstract void shown();

    abstract void clicked();

    /** The video's end, before the ad is closed. */
    void ended() {
    }

    abstract void closed();

    public void load() {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (StandIn.failLoads) {
                    failed(StandIn.ERROR_CODE, StandIn.ERROR_MSG);
                    return;
                }
                ready = true;
                loaded();
            }
        });
    }

    public void show(final Activity activity) {
        if (!ready) {
            Log.w("BaiduMobAds", name + " shown before it loaded");
            return;
        }
        ready = false;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) return;
                final Dialog dialog = AdViewMaker.present(activity, "Baidu " + name, new Runnable() {
                    @Override
                    public void run() {
                        if (!destroyed) clicked();
                    }
                });
                shown();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        if (destroyed) return;
                        ended();
                        if (!destroyed) closed();
                    }
                });
            }
        });
    }

    public void destroy() {
        destroyed = true;
        ready = false;
    }
}
