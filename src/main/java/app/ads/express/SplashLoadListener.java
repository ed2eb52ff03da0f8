/*
 * Receives the result of one splash load started by showSplash and passes it to the loader and to
 * request reporting. A failure or a timeout reports one failed request. A loaded ad has its view
 * stored on the loader and placed into the container captured at construction. It is then wired
 * for interaction and download callbacks and reported as a success.
 */
package app.ads.express;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.nx.sdk.coinad.report.AdReporter;

import app.util.AdLog;

/**
 * Forwards the SDK's splash callbacks to the loader's listener. Every callback checks
 * splashListener for null because release() can clear it while a load is still running.
 */
public class SplashLoadListener implements TTAdNative.SplashAdListener {

    @Override
    public void onError(int code, String msg) {
        AdLog.debug(SplashAdLoader.getTag(), "load error : " + code + ", " + msg);

        if(loader.splashListener != null) {
            loader.splashListener.onError(code, msg);
        }

        AdReporter.reportAdRequestFailed(loader.context, 0, 7);

    }

    @Override
    public void onTimeout() {
        AdLog.debug(SplashAdLoader.getTag(), "Splash Ad Load Timeout");

        if (loader.splashListener != null) {
            loader.splashListener.onTimeout();
            // Listeners get both onTimeout and an onError with code 0, so a listener that handles
            // only onError still sees the timeout.
            loader.splashListener.onError(0, "Splash Ad Load Timeout");
        }

        AdReporter.reportAdRequestFailed(loader.context, 0, 7);

    }

    @Override
    public void onSplashAdLoad(TTSplashAd ad) {
        // A null ad is dropped without notifying the listener and without reporting success or
        // failure.
        if (ad == null) {
            return;
        }

        if (loader.splashListener != null) {
            // The listener hears about the load before the view is stored and added to the
            // container.
            loader.splashListener.onSplashAdLoad();
        }

        // Stored on the loader so that a later showSplash re-attaches this view without a new
        // request.
        loader.splashView = ad.getSplashView();

        ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                if (loader.splashListener != null) {
                    loader.splashListener.onAdClicked();
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                if (loader.splashListener != null) {
                    loader.splashListener.onAdShow();
                }
            }

            @Override
            public void onAdSkip() {
                if (loader.splashListener != null) {
                    loader.splashListener.onAdSkip();
                }
            }

            @Override
            public void onAdTimeOver() {
                if (loader.splashListener != null) {
                    loader.splashListener.onAdTimeOver();
                }
            }
        });

        // Uses the container passed to showSplash for this load, cleared first so the splash view
        // is its only child.
        this.container.removeAllViews();
        this.container.addView(loader.splashView);

        // Bound only when a download listener was set before the ad arrived.
        if (loader.downloadListener != null) {
            loader.bindDownloadListener(ad, loader.downloadListener);
        }

        AdReporter.reportAdRequestSuccess(loader.context, 0, 7);

    }

    public SplashLoadListener(SplashAdLoader loader, ViewGroup container) {
        super();

        this.loader = loader;

        this.container = container;
    }

    public final SplashAdLoader loader;

    public final ViewGroup container;
}
