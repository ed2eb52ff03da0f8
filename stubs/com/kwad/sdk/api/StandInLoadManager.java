package com.kwad.sdk.api;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Kuaishou SDK's load manager: each load is answered on the main looper, with ads made from the
 * request's position id (adNum of them for native ads), or with an error while StandIn.failLoads is set.
 */
class StandInLoadManager implements KsLoadManager {
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Lays a full-screen ad's view, a plain text view, over the activity while the ad plays. */
    static Dialog present(Activity activity, String text, View.OnClickListener onClick) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setOnClickListener(onClick);
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(view);
        dialog.show();
        return dialog;
    }

    /** A load's answer, run on the main looper: the no-ad error while StandIn.failLoads is set, else the ads. */
    private abstract static class Answer implements Runnable {
        abstract void fail(int code, String msg);

        abstract void answer();

        @Override
        public void run() {
            if (StandIn.failLoads) fail(StandIn.NO_AD_CODE, StandIn.NO_AD_MESSAGE);
            else answer();
        }
    }

    @Override
    public void loadNativeAd(final KsScene scene, final NativeAdListener listener) {
        MAIN.post(new Answer() {
            @Override void fail(int code, String msg) { listener.onError(code, msg); }

            @Override void answer() {
                List<KsNativeAd> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, scene.adNum); i++) {
                    ads.add(new StandInNativeAd(scene.posId, i));
                }
                listener.onNativeAdLoad(ads);
            }
        });
    }

    @Override
    public void loadFullScreenVideoAd(final KsScene scene, final FullScreenVideoAdListener listener) {
        MAIN.post(new Answer() {
            @Override void fail(int code, String msg) { listener.onError(code, msg); }

            @Override void answer() {
                List<KsFullScreenVideoAd> ads = new ArrayList<>();
                ads.add(new StandInVideoAd(scene.posId));
                listener.onRequestResult(ads.size());
                listener.onFullScreenVideoAdLoad(ads);
            }
        });
    }

    @Override
    public void loadRewardVideoAd(final KsScene scene, final RewardVideoAdListener listener) {
        MAIN.post(new Answer() {
            @Override void fail(int code, String msg) { listener.onError(code, msg); }

            @Override void answer() {
                List<KsRewardVideoAd> ads = new ArrayList<>();
                ads.add(new StandInVideoAd(scene.posId));
                listener.onRewardVideoAdLoad(ads);
            }
        });
    }

    @Override
    public void loadSplashScreenAd(final KsScene scene, final SplashScreenAdListener listener) {
        MAIN.post(new Answer() {
            @Override void fail(int code, String msg) { listener.onError(code, msg); }

            @Override void answer() { listener.onSplashScreenAdLoad(new StandInSplashScreenAd(scene.posId)); }
        });
    }

    @Override
    public KsContentPage loadContentPage(final KsScene scene) {
        return new KsContentPage() {
            @Override
            public Fragment getFragment() {
                return StandInContentFragment.of(scene.posId);
            }
        };
    }
}
