/*
 * Wraps one SDK banner view and passes its events on to an NXADListener and to AdReporter. The
 * constructor picks the ad id, either the one given or the first id configured for channel 1 and
 * this ad type, and builds the view with a listener that forwards receive, exposure, click, close
 * and error events. show() clears the container, starts a load with the refresh interval and adds
 * the view at full screen width. The callbacks read listener and scene when they fire, so
 * setListener and setScene should be called before show(). destroy() releases the view.
 */
package app.ad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.ads.banner.BannerAD;
import app.util.AdLog;

import com.nx.sdk.coinad.listener.NXADListener;
import com.nx.sdk.coinad.manager.ADManager;
import com.nx.sdk.coinad.report.AdReporter;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class BannerAd implements BannerAD {
    public Context context;
    public ADManager adManager;
    public String adId;
    public NXADListener listener;
    public UnifiedBannerView bannerView;
    public ViewGroup container;
    public String scene;
    public long refreshInterval;

    /**
     * refreshInterval is in milliseconds and is turned into whole seconds in show(). A null or
     * empty adID makes the configured id be used.
     */
    public BannerAd(Context context, long refreshInterval, String adID) {
        this.scene = "";
        this.context = context;
        this.adManager = ADManager.getInstance(this.context);
        this.refreshInterval = refreshInterval;
        if (adID == null || adID.equals("")) {
            // Only the first configured id is used. If none is configured, adId stays null and
            // show() reports error 1005 instead of loading.
            List<String> adIds = this.adManager.getAdID(1, this.getAdType());
            if (adIds != null && !adIds.isEmpty()) {
                this.adId = adIds.get(0);
                this.adManager.getAPPID(this.getChannel());
            } else if (this.listener != null) {
                this.listener.onError(1005, "没有广告id，通常来说是因为远程配置下发了空的ID");
            }
        } else {
            this.adId = adID;
            this.adManager.getAPPID(this.getChannel());
        }

        // The context must be an Activity, as it is cast to one here and in show(). The view is
        // built even when adId is null.
        bannerView = new UnifiedBannerView((Activity) this.context, this.adId, new UnifiedBannerADListener() {
            @Override
            public void onADClicked() {
                AdLog.debug("test", "a.b.a.a.j.c" + "     " + "onADClicked");

                // The click is reported with the scene that is current when the click happens, or
                // "" if setScene was never called.
                AdReporter.reportAdClick(context, scene, getChannel(), getAdType());
                if (listener != null) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void onADClosed() {
                AdLog.debug("test", "c" + "     " + "onADClosed");

                if (listener != null) {
                    listener.onAdClosed();
                }
            }

            @Override
            public void onADExposure() {
                AdLog.debug("test", "a.b.a.a.j.c" + "     " + "onADExposure");

                if (listener != null) {
                    listener.onAdShow();
                }

                // Exposure is reported after the listener hears onAdShow, while a click is
                // reported before its listener call.
                AdReporter.reportAdShow(context, scene, getChannel(), getAdType());
            }

            @Override
            public void onADReceive() {
                AdLog.debug("test", "c" + "     " + "onADReceive");

                // A received ad is reported as a request success before the listener's
                // onLoadSuccess.
                AdReporter.reportAdRequestSuccess(context, getChannel(), getAdType());
                if (listener != null) {
                    listener.onLoadSuccess();
                }

            }

            @Override
            public void onNoAD(AdError error) {
                AdLog.debug("test", "a.b.a.a.j.c" + "     " + "onNoAD");
                AdReporter.reportAdRequestFailed(context, getChannel(), getAdType());
                // The view is removed and destroyed only after show() has set a container. A new
                // view takes its place, for the next show.
                if (container != null) {
                    container.removeAllViews();
                    if (bannerView != null) {
                        bannerView.destroy();
                        // The replacement view gets this same listener, so its later events still
                        // reach these callbacks and the same container logic.
                        bannerView = new UnifiedBannerView((Activity) context, adId, this);
                    }
                }

                if (listener != null) {
                    // The SDK's error code and message reach the listener unchanged.
                    listener.onError(error.getErrorCode(), error.getErrorMsg());
                }
            }

            @Override
            public void onADLeftApplication() {
                AdLog.debug("test", "c" + "onADLeftApplication");
            }

            @Override
            public void onADOpenOverlay() {
                AdLog.debug("test", "c" + "onADOpenOverlay");
            }

            @Override
            public void onADCloseOverlay() {
                AdLog.debug("test", "c" + "onADCloseOverlay");
            }
        });

    }

    @Override
    public int getAdType() {
        return 18;
    }

    @Override
    public int getChannel() {
        return 1;
    }

    @Override
    public void show(ViewGroup container) {
        // Without an ad id no load starts; the constructor could not report it, as no listener was
        // set yet.
        if (this.adId == null) {
            if (this.listener != null) {
                this.listener.onError(1005, "没有广告id，通常来说是因为远程配置下发了空的ID");
            }
            return;
        }
        this.container = container;
        if (this.container != null) {
            this.container.removeAllViews();
            // For example, 30000 ms gives 30. Any interval under 1000 ms gives 0.
            this.bannerView.setRefresh((int) (this.refreshInterval / 1000));
            // The load starts before the view is added, and the view is placed in the container
            // right after this.
            this.bannerView.loadAD();
            // full screen width with a 6.4:1 aspect ratio
            Point point = new Point();
            ((Activity) this.context).getWindowManager().getDefaultDisplay().getSize(point);
            // On a screen 1080 pixels wide the height is round(1080 / 6.4) = round(168.75) = 169.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(point.x, Math.round(((float) point.x) / 6.4F));
            this.container.addView(bannerView, lp);
        }
    }

    @Override
    public String getAdId() {
        return this.adId;
    }

    @Override
    public int getHeight() {
        // Returns the view's laid-out height, which is 0 until Android has measured it. The view
        // must still exist, so this is not called after destroy().
        return this.bannerView.getHeight();
    }

    @Override
    public void setListener(NXADListener listener) {
        this.listener = listener;
    }

    @Override
    public void setScene(String scene) {
        this.scene = scene;
    }

    @Override
    public void destroy() {
        if (this.bannerView != null) {
            // bannerView is set to null after this, and onNoAD checks for that null, so it builds
            // no replacement view.
            this.bannerView.destroy();
            this.bannerView = null;
        }
    }
}
