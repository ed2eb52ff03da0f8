/*
 * Wraps one vendor express ad behind AdController. A constructor resolves the slot id, loadAd
 * creates and loads the SDK ad for a chosen container, and notifyShow places it either inline or
 * in a dialog. Loading and showing may come in either order: notifyShow sets pendingShow before
 * the ad arrives, and onAdLoaded replays it with the last stored animate flag. The SDK callbacks
 * set loaded and loadTime, send request, show and click reports tagged with getChannel and
 * getType, and forward each event to the NX listener when one is set.
 */
package adkit.ads.core.impl.expressfeed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;

import com.baidu.mobads.ExpressAd;
import com.nx.sdk.coinad.listener.NXADDownloadListener;
import com.nx.sdk.coinad.listener.NXADListener;
import com.nx.sdk.coinad.manager.ADManager;
import com.nx.sdk.coinad.report.AdReporter;

import java.util.List;

import app.ads.core.AdController;
import app.async.task.TaskScheduler;
import app.util.AdLog;
import app.util.ScreenUtil;

/**
 * 百度信息流模板广告 (channel 2, type 21). Without a slot id the first configured type-21 id is used.
 * fullScreen shows the ad in a full-screen dialog; closing the ad there finishes the host activity.
 */
public class ExpressADFeed implements AdController {
    /**
     * The context passed in; it builds the SDK ad and the dialog, and onAdClose casts it to
     * Activity, so full-screen use needs an Activity context.
     */
    public Context hostContext;
    /**
     * Application context, used for ADManager, reports and dp conversion.
     */
    public Context appContext;
    /**
     * Ad width in dp, truncated to int before conversion, so 320.7 becomes 320 dp.
     */
    public float widthDp;
    public boolean fullScreen;
    /**
     * Stays empty when no id was given and none is configured for type 21.
     */
    public String adSlotId = "";
    /**
     * Page tag from setExtra; only the show and click reports carry it.
     */
    public String extra = "";
    public NXADListener adListener;
    public ViewGroup adContainer;
    public boolean animate;
    /**
     * True while a show was asked for but not yet done; onAdLoaded checks it to show late.
     */
    public boolean pendingShow = false;
    public ExpressAd expressAd;
    public boolean loaded = false;
    /**
     * Set only by a full-screen show, so onAdClose uses it to tell full-screen from inline.
     */
    public Dialog dialog;
    /**
     * -1 until a load succeeds, then System.currentTimeMillis() at that load.
     */
    public long loadTime = -1;
    public ADManager adManager;

    public ExpressADFeed(Context context, float widthDp, String id) {
        init(context, widthDp, false, id);
    }

    public ExpressADFeed(Context context, float widthDp) {
        init(context, widthDp, false, "");
    }

    public ExpressADFeed(Context context, float widthDp, boolean fullScreen) {
        init(context, widthDp, fullScreen, "");
    }

    /**
     * Shared by all constructors. A non-empty id is used as given; otherwise the first entry of
     * getAdID(2, 21) is taken, so a list [a, b] gives a. A null or empty list returns before
     * getAPPID(2), leaving adSlotId empty and reporting load fail plus error 1005 to a listener if
     * one is present.
     */
    public final void init(Context context, float widthDp, boolean fullScreen, String adSlotId) {
        this.hostContext = context;
        this.fullScreen = fullScreen;
        appContext = context.getApplicationContext();
        this.widthDp = widthDp;
        adManager = ADManager.getInstance(appContext);
        if (adSlotId != null && !adSlotId.equals("")) {
            this.adSlotId = adSlotId;
        } else {
            List<String> adIds = adManager.getAdID(2, 21);
            if (adIds == null || adIds.isEmpty()) {
                if (adListener != null) {
                    adListener.onLoadFail();
                    adListener.onError(1005, "");
                }
                return;
            }
            this.adSlotId = adIds.get(0);
        }
        // The returned value is not kept.
        adManager.getAPPID(2);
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
        this.extra = extra;
    }

    @Override
    public void loadAdInto(ViewGroup container) {
        loadAd(container, false);
    }

    @Override
    public void loadAd(ViewGroup container, boolean animate) {
        // Stored so a show that arrives after onAdLoaded still knows where to render.
        this.adContainer = container;
        this.animate = animate;
        // Each call builds a new SDK ad for hostContext and the current slot id; the callbacks
        // read adListener when they fire, so a listener set later still gets events.
        expressAd = new ExpressAd(hostContext, adSlotId, new ExpressAd.Listener() {
            @Override
            public void onAdLoaded() {
                loaded = true;
                loadTime = System.currentTimeMillis();
                AdReporter.reportAdRequestSuccess(appContext, getChannel(), getType());
                if (adListener != null) {
                    adListener.onLoadSuccess();
                }
                // A notifyShow that came before the load completes now, using the animate flag
                // stored by the last notifyShow or loadAd.
                if (pendingShow) {
                    notifyShow(ExpressADFeed.this.animate);
                }
            }

            @Override
            public void onAdFailed(int code, String msg) {
                // Failure only logs, reports and notifies; pendingShow is kept, so a queued show
                // waits for a later successful load.
                AdLog.error(getLogTag(), "load error : " + code + ", " + msg);
                AdReporter.reportAdRequestFailed(appContext, getChannel(), getType());
                if (adListener != null) {
                    adListener.onLoadFail();
                    adListener.onError(code, msg);
                }
            }

            @Override
            public void onAdExposed() {
                // Show reports come from this SDK callback, not from notifyShow.
                AdReporter.reportAdShow(appContext, extra, getChannel(), getType());
                if (adListener != null) {
                    adListener.onAdShow();
                }
            }

            @Override
            public void onAdClick() {
                AdReporter.reportAdClick(appContext, extra, getChannel(), getType());
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onAdClose() {
                if (adListener != null) {
                    adListener.onAdClosed();
                }
                // In full screen the ad's close ends the page, as the close button does on the
                // other channels.
                if (dialog != null) {
                    dialog.dismiss();
                    // Throws ClassCastException if hostContext is not an Activity.
                    Activity activity = (Activity) hostContext;
                    activity.finish();
                    // Zero animations close the host without a transition; it follows finish as
                    // the platform expects.
                    activity.overridePendingTransition(0, 0);
                }
            }
        });
        expressAd.load();
    }

    @Override
    public void showAd() {
        // Shows without fade-in; in full-screen mode the flag is not used anyway.
        notifyShow(false);
    }

    @Override
    public void notifyShow(boolean animate) {
        // Recorded before the loaded check so a call made during loading is replayed by
        // onAdLoaded.
        pendingShow = true;
        this.animate = animate;
        if (!loaded) {
            return;
        }
        // Cleared once the ad goes on screen, so a show from onLoadSuccess is not repeated.
        pendingShow = false;
        View adView = expressAd.getAdView();
        // Width comes from ScreenUtil.dp2px of the truncated widthDp; height wraps the content.
        adView.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtil.dp2px(appContext, (int) widthDp), ViewGroup.LayoutParams.WRAP_CONTENT));
        if (!fullScreen) {
            // Inline mode without a container drops the show; pendingShow is already cleared, so
            // it is not retried.
            if (adContainer == null) {
                return;
            }
            // Old children are removed so repeated shows do not stack ads in the container.
            adContainer.removeAllViews();
            expressAd.render(adContainer);
            if (animate) {
                // 500 ms fade from transparent to opaque, applied to the ad view only.
                AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
                fadeIn.setDuration(500);
                adView.startAnimation(fadeIn);
            }
        } else {
            // Posted to TaskScheduler.handler so the dialog is built in a later message on that
            // handler's thread, not inside the current call.
            TaskScheduler.handler.post(new Runnable() {
                @Override
                public void run() {
                    showFullScreenDialog(hostContext);
                }
            });
        }
    }

    /**
     * Builds a full-screen dialog holding only a FrameLayout the SDK renders into. Back and
     * outside touches cannot close it, so the ad's own close, handled in onAdClose, is the way
     * out.
     */
    public void showFullScreenDialog(Context context) {
        dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout body = new FrameLayout(context);
        expressAd.render(body);
        dialog.setContentView(body);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void destroy() {
        // Nulling adListener stops later events reaching the caller, since every callback checks
        // it first.
        if (expressAd != null) {
            expressAd.destroy();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        adContainer = null;
        adListener = null;
    }

    @Override
    public String getAdSlotId() {
        return adSlotId;
    }

    @Override
    public int getType() {
        return 21;
    }

    @Override
    public int getChannel() {
        return 2;
    }

    @Override
    public long getLoadTime() {
        // -1 means no load has succeeded yet.
        return loadTime;
    }

    public static String getLogTag() {
        return "ExpressADFeed";
    }
}
