/*
 * Loads and shows a splash ad through the ad SDK, after checking the remote channel switch and
 * resolving an ad id. The constructor builds the AdSlot from a given id or the first configured
 * one. showSplash either starts a load, giving a SplashLoadListener this loader and the container,
 * or re-attaches the splash view from an earlier successful load. SplashLoadListener writes
 * splashView and reads the public listener, context and download fields: splashListener is read at
 * each callback, while downloadListener counts only if it is set before a load finishes. release
 * detaches the view and drops both listeners.
 */
package app.ads.express;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.nx.sdk.coinad.listener.NXADDownloadListener;
import com.nx.sdk.coinad.listener.NXSplashADListener;
import com.nx.sdk.coinad.manager.ADManager;

import java.util.List;

import app.ads.sdk.core.base.SplashAdController;
import app.ads.sdk.AdSdkFactory;
import app.util.AdLog;

public class SplashAdLoader implements SplashAdController {

    @Override
    public void showSplash(ViewGroup container) {
        // When channel 0 is disabled, the call ends with error 1003 before the container is
        // checked.
        if (!ADManager.getInstance(context).isChannelEnabled(0)) {
            if (splashListener != null) {
                splashListener.onError(1003, "\u8be5\u5e7f\u544a\u5546\u7684\u5e7f\u544a\u5df2\u7ecf\u88ab\u8fdc\u7a0b\u7981\u7528");
            }
            return ;
        }
        // A null container is only logged, and no listener callback fires for it.
        if (container == null) {
            AdLog.error("u", "Content View is NULL!");
            return ;
        }
        // Kept so that release can later clear whatever was added to this container.
        this.contentView = container;
        // A null view means no load has succeeded yet. Once onSplashAdLoad sets splashView, later
        // calls reuse that view instead of sending a new request.
        if (null == splashView) {
            if (!ADManager.getInstance(context).isChannelEnabled(0)) {
                if (splashListener != null) {
                    splashListener.onError(1003, "\u8be5\u5e7f\u544a\u5546\u7684\u5e7f\u544a\u5df2\u7ecf\u88ab\u8fdc\u7a0b\u7981\u7528");
                }
                return ;
            }
            // adSlot stays null when the constructor found no ad id, and that case ends here with
            // error 1005.
            if (adSlot == null) {
                if (splashListener != null) {
                    splashListener.onError(1005, "\u6ca1\u6709\u5e7f\u544aid\uff0c\u901a\u5e38\u6765\u8bf4\u662f\u56e0\u4e3a\u8fdc\u7a0b\u914d\u7f6e\u4e0b\u53d1\u4e86\u7a7a\u7684ID");
                }
                return ;
            }
            // The load is asynchronous. The listener adds the view to this same container when the
            // ad arrives, and timeout limits how long the SDK waits.
            adNative.loadSplashAd(adSlot, new SplashLoadListener(this, container), timeout);
        } else {
            // container and contentView are the same object, assigned just above. The view leaves
            // the container of an earlier call first.
            if (splashView.getParent() != null) {
                ((ViewGroup) splashView.getParent()).removeView(splashView);
            }
            // Clearing the container first leaves the splash view as its only child.
            container.removeAllViews();
            contentView.addView(splashView);
        }
    }

    @Override
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    @Override
    public int getAdType() {
        // This is the same ad type number that the constructor passes to getAdID and that
        // SplashLoadListener uses in its reports.
        return 7;
    }

    @Override
    public void setDownloadListener(NXADDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    @Override
    public void setListener(NXSplashADListener splashListener) {
        this.splashListener = splashListener;
    }

    @Override
    public void release() {
        // Nothing is cleared until a load has succeeded, because splashView is set only by a load
        // that showSplash started after assigning contentView. The view and adSlot are kept, so a
        // later showSplash re-attaches the same view.
        if (null != splashView) {
            contentView.removeAllViews();
            contentView = null;
            splashListener = null;
            downloadListener = null;
        }
    }

    public int getPriority() {
        return 0;
    }

    @Override
    public String getAdId() {
        return adId;
    }

    /**
     * Passes the SDK's download callbacks to the given listener one for one, except that
     * onDownloadActive is reported as onDownloadStart. The anonymous class holds the listener
     * passed in at load time, so replacing the downloadListener field later does not reach this
     * ad.
     */
    public final void bindDownloadListener(TTSplashAd splashAd, NXADDownloadListener downloadListener) {
        splashAd.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                if (downloadListener != null) {
                    downloadListener.onIdle();
                }
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (downloadListener != null) {
                    downloadListener.onDownloadStart(totalBytes, currBytes, fileName, appName);
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                if (downloadListener != null) {
                    downloadListener.onDownloadPaused(totalBytes, currBytes, fileName, appName);
                }
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                if (downloadListener != null) {
                    downloadListener.onDownloadFailed(totalBytes, currBytes, fileName, appName);
                }
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                if (downloadListener != null) {
                    downloadListener.onInstalled(fileName, appName);
                }
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                if (downloadListener != null) {
                    downloadListener.onDownloadFinished(totalBytes, fileName, appName);
                }
            }
        });
    }

    /**
     * timeout becomes the load timeout passed to loadSplashAd. It always replaces the
     * field's default of 3000.
     */
    public SplashAdLoader(Context context, int timeout, int width, int height, String adId) {
        super();

        // Holding the application context keeps the loader from retaining an activity.
        this.context = context.getApplicationContext();

        adNative = AdSdkFactory.getAdManager().createAdNative(this.context);

        this.timeout = timeout;

        if (adId == null || adId.equals("")) {
            // no id given: take the first configured one
            List<String> ids = ADManager.getInstance(context).getAdID(0, 7);
            // With no configured ids the constructor returns early, leaving adId and adSlot null;
            // showSplash then reports the missing id.
            if (ids == null || ids.isEmpty()) {
                if (splashListener != null) {
                    splashListener.onError(1005, "\u6ca1\u6709\u5e7f\u544aid\uff0c\u901a\u5e38\u6765\u8bf4\u662f\u56e0\u4e3a\u8fdc\u7a0b\u914d\u7f6e\u4e0b\u53d1\u4e86\u7a7a\u7684ID");
                }
                return;
            } else {
                // Only the first configured id is used.
                this.adId = ids.get(0);
            }
        } else {
            this.adId = adId;
        }

        ADManager.getInstance(this.context).getAPPID(0);

        // The slot carries the resolved id and the requested image size. It is built once and
        // reused by each load that showSplash starts.
        adSlot = new AdSlot.Builder()
                .setCodeId(this.adId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(width, height)
                .build();

    }

    /**
     * Log tag used by SplashLoadListener; showSplash writes the same literal directly.
     */
    public static String getTag() {
        return "u";
    }

    /**
     * Application context, also passed to the request reports made by SplashLoadListener.
     */
    public Context context;

    public TTAdNative adNative;

    public int timeout = 3000;

    public AdSlot adSlot;

    public String adId;

    /**
     * Read at each forwarded callback, so setting it after showSplash still reaches the callbacks
     * not yet delivered.
     */
    public NXSplashADListener splashListener;

    /**
     * Set by SplashLoadListener when an ad loads; a non-null value makes showSplash re-attach the
     * view instead of loading again.
     */
    public View splashView;

    public ViewGroup contentView;

    public NXADDownloadListener downloadListener;
}
