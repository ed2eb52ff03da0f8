/*
 * Implements SplashAdController for Kuaishou: showSplash checks the channel switch, re-attaches a
 * kept view, or requests one splash ad and posts a timeout runnable on the main-looper handler.
 * The load callbacks and the timeout runnable share the answered flag. Whichever of them runs
 * first reports to splashListener and AdReporter, and the others return. A loaded ad's view is
 * built with an interaction listener that forwards click and show events, and release detaches it
 * from the container.
 */
package app.ad.sdk.core.nativerender;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.nx.sdk.coinad.listener.NXADDownloadListener;
import com.nx.sdk.coinad.listener.NXSplashADListener;
import com.nx.sdk.coinad.manager.ADManager;
import com.nx.sdk.coinad.report.AdReporter;

import app.ads.sdk.core.base.SplashAdController;
import app.async.task.TaskScheduler;
import app.util.AdLog;

import java.util.List;

/**
 * Kuaishou splash ad (channel 3, type 37). Loads on the first showSplash and keeps the splash view, so later calls
 * re-attach it. A load not answered within the timeout ends as onTimeout and onError(0); only the first of the
 * answer and the timeout counts.
 */
public class NativeSplashLoader implements SplashAdController {
    public Activity activity;
    public String adId;
    /**
     * Milliseconds before the load counts as timed out; read only when showSplash posts the
     * timeout runnable.
     */
    public int timeout = 3000;
    /**
     * Only ever set to true here, by the first of the two load callbacks or the timeout.
     */
    public boolean answered = false;
    public NXSplashADListener splashListener;
    /**
     * Kept after the first load, so a later showSplash re-attaches it without a new request.
     */
    public View splashView;
    /**
     * The last container given to showSplash, kept so release can empty it.
     */
    public ViewGroup contentView;

    /**
     * The Kuaishou request takes no size, so width and height are not used. A null or empty adId
     * falls back to the first configured id for channel 3, type 37.
     */
    public NativeSplashLoader(Activity activity, int width, int height, String adId) {
        this.activity = activity;
        if (adId == null || adId.equals("")) {
            List<String> ids = ADManager.getInstance(activity).getAdID(3, 37);
            if (ids == null || ids.isEmpty()) {
                // adId stays null, so showSplash reports error 1005 instead of requesting.
                return;
            }
            adId = ids.get(0);
        }
        this.adId = adId;
    }

    @Override
    public void showSplash(final ViewGroup container) {
        // Checked before the kept view, so a disabled channel reports 1003 even after a splash has
        // loaded.
        if (!ADManager.getInstance(activity).isChannelEnabled(3)) {
            if (splashListener != null) {
                splashListener.onError(1003, "该广告商的广告已经被远程禁用");
            }
            return;
        }
        // Stored before any branch, so release empties the container from the latest call.
        this.contentView = container;
        if (splashView != null) {
            container.removeAllViews();
            container.addView(splashView);
            return;
        }
        if (adId == null) {
            if (splashListener != null) {
                splashListener.onError(1005, "没有广告id，通常来说是因为远程配置下发了空的ID");
            }
            return;
        }
        // The id must parse as a long; one splash is requested.
        KsScene scene = new KsScene.Builder(Long.parseLong(adId)).adNum(1).build();
        KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int code, String msg) {
                AdLog.debug(getTag(), "load error : " + code + ", " + msg);
                // An error after the timeout is only logged, not passed to the listener or
                // reported.
                if (answered) return;
                answered = true;
                if (splashListener != null) splashListener.onError(code, msg);
                AdReporter.reportAdRequestFailed(activity, 3, 37);
            }

            @Override
            public void onSplashScreenAdLoad(KsSplashScreenAd ad) {
                // A load that comes after the timeout is dropped: no view is built and no success
                // is reported.
                if (answered) return;
                answered = true;
                // The listener hears onSplashAdLoad before the view is built and attached.
                if (splashListener != null) splashListener.onSplashAdLoad();
                splashView = ad.getView(activity, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        if (splashListener != null) splashListener.onAdClicked();
                    }

                    @Override
                    public void onAdShowStart() {
                        if (splashListener != null) splashListener.onAdShow();
                    }

                    @Override
                    public void onAdShowEnd() {
                        // The end of the splash is passed on as onAdTimeOver.
                        if (splashListener != null) splashListener.onAdTimeOver();
                    }
                });
                // Any earlier content of the container is removed so only the splash shows.
                container.removeAllViews();
                container.addView(splashView);
                AdReporter.reportAdRequestSuccess(activity, 3, 37);
            }
        });
        // Posted right after the request; with the default 3000, a request unanswered after 3
        // seconds ends here with onTimeout, then onError(0) and a failed-request report.
        TaskScheduler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (answered) return;
                answered = true;
                AdLog.debug(getTag(), "Splash Ad Load Timeout");
                if (splashListener != null) {
                    splashListener.onTimeout();
                    splashListener.onError(0, "Splash Ad Load Timeout");
                }
                AdReporter.reportAdRequestFailed(activity, 3, 37);
            }
        }, timeout);
    }

    @Override
    public void setTimeout(int timeout) {
        // Affects only later showSplash calls, since the delay is read when the runnable is
        // posted.
        this.timeout = timeout;
    }

    @Override
    public void setListener(NXSplashADListener listener) {
        this.splashListener = listener;
    }

    @Override
    public void setDownloadListener(NXADDownloadListener listener) {

    }

    @Override
    public void release() {
        // Acts only when a splash view has loaded; otherwise the container and listener stay set.
        if (splashView != null) {
            contentView.removeAllViews();
            contentView = null;
            splashListener = null;
        }
    }

    @Override
    public int getAdType() {
        return 37;
    }

    @Override
    public String getAdId() {
        return adId;
    }

    public static String getTag() {
        return "k";
    }
}
