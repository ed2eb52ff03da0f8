/*
 * Implements SplashAdController for the Baidu splash: the constructor resolves the ad id, and
 * showSplash checks the channel switch and the container. It then builds a SplashAd of the stored
 * size whose listener forwards its events to splashListener and reports request success or failure
 * to AdReporter. splashAd is kept so release can destroy it, and the timeout setting has no
 * effect.
 */
package app.ad.sdk.core.splash;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.baidu.mobads.SplashAd;
import com.nx.sdk.coinad.listener.NXADDownloadListener;
import com.nx.sdk.coinad.listener.NXSplashADListener;
import com.nx.sdk.coinad.manager.ADManager;
import com.nx.sdk.coinad.report.AdReporter;

import java.util.List;

import app.ads.sdk.core.base.SplashAdController;
import app.util.AdLog;

/**
 * 百度开屏广告 (channel 2, type 27). Every showSplash requests a new splash, sized width x height,
 * into the container. Without an ad id the first configured type-27 id is used.
 */
public class ExpressSplashLoader implements SplashAdController {
    public Activity activity;
    public Context context;
    public int width;
    public int height;
    public String adId;
    public SplashAd splashAd;
    public NXSplashADListener splashListener;

    public ExpressSplashLoader(Activity activity, int timeout, int width, int height, String adId) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.width = width;
        this.height = height;
        if (adId == null || adId.equals("")) {
            List<String> ids = ADManager.getInstance(context).getAdID(2, 27);
            if (ids == null || ids.isEmpty()) {
                if (splashListener != null) {
                    splashListener.onError(1005, "\u6ca1\u6709\u5e7f\u544aid\uff0c\u901a\u5e38\u6765\u8bf4\u662f\u56e0\u4e3a\u8fdc\u7a0b\u914d\u7f6e\u4e0b\u53d1\u4e86\u7a7a\u7684ID");
                }
                // adId stays null when no id is configured.
                return;
            }
            this.adId = ids.get(0);
        } else {
            this.adId = adId;
        }
        ADManager.getInstance(context).getAPPID(2);
    }

    @Override
    public void showSplash(ViewGroup container) {
        // The channel check runs before the container check, so a disabled channel reports 1003
        // even with a null container.
        if (!ADManager.getInstance(context).isChannelEnabled(2)) {
            if (splashListener != null) {
                splashListener.onError(1003, "\u8be5\u5e7f\u544a\u5546\u7684\u5e7f\u544a\u5df2\u7ecf\u88ab\u8fdc\u7a0b\u7981\u7528");
            }
            return;
        }
        // A null container is only logged; the listener hears nothing.
        if (container == null) {
            AdLog.error(getTag(), "Content View is NULL!");
            return;
        }
        // A new SplashAd is built on each call, using the size and id fixed by the constructor.
        splashAd = new SplashAd(activity, adId, width, height, new SplashAd.Listener() {
            @Override
            public void onAdLoaded() {
                // Success is reported before the listener is told, while failure is reported after
                // it.
                AdReporter.reportAdRequestSuccess(context, 2, getAdType());
                if (splashListener != null) {
                    splashListener.onSplashAdLoad();
                }
            }

            @Override
            public void onAdFailed(int code, String msg) {
                AdLog.debug(getTag(), "load error : " + code + ", " + msg);
                if (splashListener != null) {
                    splashListener.onError(code, msg);
                }
                AdReporter.reportAdRequestFailed(context, 2, getAdType());
            }

            @Override
            public void onAdPresent() {
                if (splashListener != null) {
                    splashListener.onAdShow();
                }
            }

            @Override
            public void onAdClick() {
                if (splashListener != null) {
                    splashListener.onAdClicked();
                }
            }

            @Override
            public void onAdDismissed() {
                if (splashListener != null) {
                    // Dismissal of the splash reaches the listener as onAdClose.
                    splashListener.onAdClose();
                }
            }
        });
        // Loads and displays in one call; the events above arrive through the listener.
        splashAd.loadAndShow(container);
    }

    @Override
    public void setTimeout(int timeout) {
        // the Baidu splash request takes no timeout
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
        // Nulled after destroy, so a second release does nothing more.
        if (splashAd != null) {
            splashAd.destroy();
            splashAd = null;
        }
        // Cleared even when no splash was built, so no later event reaches the old listener.
        splashListener = null;
    }

    @Override
    public int getAdType() {
        return 27;
    }

    @Override
    public String getAdId() {
        return adId;
    }

    public static String getTag() {
        return "ExpressSplashLoader";
    }
}
