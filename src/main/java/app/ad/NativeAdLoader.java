/*
 * Shows one vendor self-rendered ad through AdController, either inline in a caller's container or
 * in a full-screen dialog. Without an explicit id the ad comes from NativeAdCache; with one, a new
 * NativeUnifiedAD request is made, passing this loader to NativeUnifiedLoadListener. showAd and
 * the load paths may run in either order: showRequested remembers an early show, and a non-null
 * adView marks the ad as already rendered. renderAd inflates the layout, fills text and the action
 * button, binds clicks, attaches NativeAdEventRelay for events and sets the width from widthDp.
 */
package app.ad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.nx.sdk.coinad.listener.NXADDownloadListener;
import com.nx.sdk.coinad.listener.NXADListener;
import com.nx.sdk.coinad.manager.ADManager;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.zendeto.best.player.game.R;

import java.util.ArrayList;
import java.util.List;

import app.ad.nativerender.ClearChildrenTask;
import app.ads.core.AdController;
import app.async.task.TaskScheduler;
import app.util.AdLog;
import app.util.ScreenUtil;

/*
腾讯自渲染广告
 */
public class NativeAdLoader implements AdController {

    /**
     * Used for inflation and the dialog; the dialog's close handler casts it to Activity.
     */
    public Context context;
    /**
     * Truncated to int before dp2px.
     */
    public float widthDp;
    public boolean fullScreen;

    /**
     * Without an explicit ad id the ad is taken from NativeAdCache, which loads the first
     * getAdID(1, 11) id.
     */
    public boolean useCache;
    /**
     * The explicit id, or the cache's posId in cache mode; empty if neither exists.
     */
    public String adId = "";

    /**
     * The page the ad is shown on (setExtra), passed to the reports.
     */
    public String pageId = "";

    public NXADListener adListener;
    /**
     * Created only on the direct-request path.
     */
    public NativeUnifiedAD nativeAd;
    /**
     * The ad renderAd draws; showAd does nothing while it is null.
     */
    public NativeUnifiedADData nativeAdData;

    /**
     * -1 until an ad is loaded, then the time it was loaded (or cached).
     */
    public long loadTime = -1;

    /**
     * Set by showAd, so an ad that arrives later is shown at once.
     */
    public boolean showRequested = false;

    /**
     * The call-to-action button; its text follows the app download state of the ad.
     */
    public TextView actionButton;

    public boolean animate;
    public ViewGroup container;
    /**
     * Non-null once rendered; showAd uses it to render only once, including after destroy.
     */
    public View adView;
    public ADManager adManager;

    public NativeAdLoader(Context context, float widthDp, String adId) {
        init(context, widthDp, false, adId);
    }

    public NativeAdLoader(Context context, float widthDp, boolean fullScreen) {
        init(context, widthDp, fullScreen, "");
    }

    /**
     * Shared by both constructors. A non-empty adId selects a direct request; null or empty
     * switches to cache mode and copies the cache's posId when it has one. getAPPID(1) is called
     * either way and its value is not kept.
     */
    public final void init(Context context, float widthDp, boolean fullScreen, String adId) {
        this.context = context;
        this.widthDp = widthDp;
        this.fullScreen = fullScreen;
        adManager = ADManager.getInstance(context);
        if (adId != null && !adId.equals("")) {
            this.adId = adId;
        } else {
            // no explicit id: serve from the preloaded cache
            useCache = true;
            NativeAdCache cache = NativeAdCache.getInstance(context);
            if (cache.posId != null) {
                this.adId = cache.posId;
            }
        }
        adManager.getAPPID(1);
    }

    @Override
    public void setAdListener(NXADListener listener) {
        this.adListener = listener;
    }

    @Override
    public void setDownloadListener(NXADDownloadListener listener) {
    }

    @Override
    public void setExtra(String extra) {
        this.pageId = extra;
    }

    @Override
    public void loadAdInto(ViewGroup container) {
        loadAd(container, false);
    }

    @Override
    public void loadAd(ViewGroup container, boolean animate) {
        this.container = container;
        this.animate = animate;
        if (useCache) {
            // A null entry is reported as load fail plus error 1001.
            NativeAdEntry entry = NativeAdCache.getInstance(context).pollAd();
            if (entry != null) {
                nativeAdData = entry.getAdData();
                // The entry's own timestamp is kept, not the current time, so getLoadTime reflects
                // when it was cached.
                loadTime = entry.getTimestamp();
                if (adListener != null) {
                    adListener.onLoadSuccess();
                }
                // An earlier showAd is honoured now; showAd itself skips if the ad is already
                // rendered.
                if (showRequested) {
                    showAd();
                }
            } else {
                if (adListener != null) {
                    adListener.onLoadFail();
                    adListener.onError(1001, "远程配置没有配置广告或者当前广告所配置的广告出错");
                }
            }
        } else {
            // Requests one ad with video auto play and duration limits of 5 and 60.
            nativeAd = new NativeUnifiedAD(context, adId, new NativeUnifiedLoadListener(this));
            nativeAd.setVideoADContainerRender(1);
            nativeAd.setVideoPlayPolicy(VideoOption.VideoPlayPolicy.AUTO);
            nativeAd.setMinVideoDuration(5);
            nativeAd.setMaxVideoDuration(60);
            nativeAd.loadData(1);
        }
    }

    @Override
    public void showAd() {
        // Remembered even when no data is ready, so the cache or load path can show later.
        showRequested = true;
        // Shown once: a second call (NX's onLoadSuccess and the load listener both ask) does
        // nothing.
        if (nativeAdData != null && adView == null) {
            renderAd(nativeAdData);
        }
    }

    @Override
    public void notifyShow(boolean animate) {
        // Only the stored animate flag differs from showAd, and that flag is unused in full-screen
        // mode.
        this.animate = animate;
        showAd();
    }

    public final void renderAd(NativeUnifiedADData ad) {
        // Returns before anything is inflated, leaving adView null, so a later showAd can still
        // render once a container is set.
        if (!fullScreen && container == null) {
            return;
        }
        // attachToRoot is false: the container only supplies layout params; the view is added at
        // the end or placed in the dialog.
        adView = LayoutInflater.from(context).inflate(R.layout.native_unified_item, container, false);
        TextView title = adView.findViewById(R.id.native_unified_title);
        TextView desc = adView.findViewById(R.id.native_unified_desc);
        actionButton = adView.findViewById(R.id.native_unified_button);
        title.setText(ad.getTitle());
        desc.setText(ad.getDesc());
        updateActionButton(actionButton, ad);

        List<View> clickViews = new ArrayList<>();
        // Only native_unified_body is passed as a click view.
        clickViews.add(adView.findViewById(R.id.native_unified_body));
        // The cast requires the layout's root view to be a NativeAdContainer.
        ad.bindAdToView(context, (NativeAdContainer) adView, null, clickViews);
        ad.setNativeAdEventListener(new NativeAdEventRelay(this, ad));

        ViewGroup.LayoutParams lp = adView.getLayoutParams();
        // Params are missing when inflating with a null container; the zero width is replaced just
        // below.
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        lp.width = ScreenUtil.dp2px(context, (int) widthDp);
        adView.setLayoutParams(lp);
        AdLog.debug(getLogTag(), "show: " + ad.getTitle());

        if (fullScreen) {
            showFullScreenDialog(adView);
            return;
        }
        // onAdShow is sent when the view is added, not on an SDK exposure callback.
        container.addView(adView);
        if (adListener != null) {
            adListener.onAdShow();
        }
        if (animate) {
            adView.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
            TaskScheduler.postDelayed(new ClearChildrenTask(container), 500);
        }
    }

    /**
     * The full-screen form shows the ad in a dialog over the host Activity; closing it destroys
     * the ad and finishes the Activity.
     */
    public void showFullScreenDialog(View view) {
        // Show is signalled before the dialog is built.
        if (adListener != null) {
            adListener.onAdShow();
        }
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.Dialog_Fullscreen).create();
        View custom = LayoutInflater.from(context).inflate(R.layout.dialog_full_screen_express, null, false);
        ViewGroup body = custom.findViewById(R.id.dialog_body);
        body.addView(view);
        custom.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // destroy runs first and clears adListener, so no close event reaches the caller
                // from this button.
                destroy();
                dialog.dismiss();
                // Throws ClassCastException if context is not an Activity.
                Activity activity = (Activity) context;
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        });
        // Back and outside touches cannot close it, so the close button is the only exit.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setView(custom);
        dialog.show();
    }

    /**
     * Sets the call-to-action text from the app download state: the percent while downloading,
     * blank otherwise, as the other self-rendered ads leave it.
     */
    public static void updateActionButton(TextView actionButton, NativeUnifiedADData ad) {
        // Non-app ads and a missing button keep the layout's text.
        if (actionButton == null || !ad.isAppAd()) {
            return;
        }
        switch (ad.getAppStatus()) {
            case NativeUnifiedADData.APP_STATUS_DOWNLOADING:
                // e.g. progress 42 shows "42%".
                actionButton.setText(ad.getProgress() + "%");
                break;
            default:
                actionButton.setText("");
                break;
        }
    }

    @Override
    public void destroy() {
        // Detaches the view from whichever parent holds it, the container or the dialog body.
        if (adView != null && adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        if (nativeAdData != null) {
            nativeAdData.destroy();
        }
        // Clearing adListener stops later callbacks; adView stays set, so showAd will not render
        // again.
        container = null;
        adListener = null;
    }

    @Override
    public String getAdSlotId() {
        return adId;
    }

    @Override
    public int getType() {
        return 11;
    }

    @Override
    public int getChannel() {
        return 1;
    }

    @Override
    public long getLoadTime() {
        return loadTime;
    }

    public static String getLogTag() {
        return "b";
    }
}
