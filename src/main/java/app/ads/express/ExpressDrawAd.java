/*
 * Loads and shows a single full-screen draw express ad as a FeedAd. The constructor picks the
 * first configured ad ID and builds the slot once. loadAd sends that slot, renders the result, and
 * marks the ad ready on render success before telling the listener. show stores the container and
 * inserts the ad view only when the ad is ready, and destroy releases the ad and clears readiness.
 * Callbacks read the listener field when they fire, so a listener set after they fire misses them.
 */
package app.ads.express;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.nx.sdk.coinad.listener.NXADListener;
import com.nx.sdk.coinad.manager.ADManager;

import java.util.List;

import app.ads.api.FeedAd;
import app.ads.sdk.AdSdkFactory;
import app.util.AdLog;
import app.util.ScreenUtil;

public class ExpressDrawAd implements FeedAd {

    /**
     * Becomes true only in onRenderSuccess, after expressAd has been assigned, and false again in
     * destroy, so show can use expressAd whenever this is set.
     */
    public boolean ready;
    public Context context;
    public NXADListener listener;
    public TTNativeExpressAd expressAd;
    public ViewGroup container;
    public AdSlot adSlot;
    public ADManager adManager;
    public String codeId;
    public TTAdNative adNative;

    public ExpressDrawAd(Context context, Button top, Button bottom, int i) {
        this.context = context;
        this.ready = false;
        this.adManager = ADManager.getInstance(this.context);
        List<String> adIds = adManager.getAdID(0, 9);
        if (adIds == null || adIds.isEmpty()) {
            if (listener != null) {
                listener.onError(1005,
                        "没有广告id，通常来说是因为远程配置下发了空的ID");
            }
        } else {
            // Only the first ID is used. When none is configured, codeId stays null; the slot
            // below is built in both cases, and loadAd reports the missing ID.
            this.codeId = adIds.get(0);
            adManager.getAPPID(0);
        }
        this.adNative = AdSdkFactory.getAdManager().createAdNative(this.context);
        // Width is the screen width in dp and height is the screen height converted from pixels to
        // dp, so the slot asks for a full-screen view.
        float expressViewWidth = ScreenUtil.getScreenWidthDp(this.context);
        float expressViewHeight = ScreenUtil
                .px2dp(this.context, ScreenUtil.getScreenHeight(this.context));
        this.adSlot = new AdSlot.Builder().setCodeId(codeId)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setAdCount(1)
                .build();
    }

    /**
     * Returns the value it stored, so it can be used inside an expression.
     */
    public static boolean setReady(ExpressDrawAd ad, boolean ready) {
        ad.ready = ready;
        return ready;
    }

    public static String getTag() {
        return "j";
    }

    @Override
    public int getType() {
        return 9;
    }

    @Override
    public void show(ViewGroup container) {
        // The container is kept even when the ad is not ready, but onRenderSuccess does not add
        // the view to it, so show has to be called again after onADReady.
        this.container = container;
        if (!ready) {
            return;
        }
        expressAd.setCanInterruptVideoPlay(true);
        // Clearing first leaves the ad as the container's only child.
        this.container.removeAllViews();
        this.container.addView(expressAd.getExpressAdView());
    }

    @Override
    public void setAdListener(NXADListener listener) {
        this.listener = listener;
    }

    @Override
    public void setExtra(String extra) {

    }

    @Override
    public void destroy() {
        if (expressAd != null) {
            expressAd.destroy();
            // With the ad nulled and ready false, the object is back in its unloaded state, and a
            // later loadAd can fill it again with the same slot.
            expressAd = null;
        }
        ready = false;
    }

    @Override
    public boolean isReady() {
        return this.ready;
    }

    /**
     * Each call sends a new request with the slot built in the constructor. A newly loaded ad
     * replaces expressAd. Without an ad ID the listener gets error 1005 and nothing is requested.
     */
    @Override
    public void loadAd() {
        // codeId is null only when the constructor found no ad ID, and the slot was built with
        // that null, so the request is not sent.
        if (codeId == null) {
            if (listener != null) {
                listener.onError(1005,
                        "没有广告id，通常来说是因为远程配置下发了空的ID");
            }
            return;
        }
        //请求广告
        adNative.loadExpressDrawFeedAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                AdLog.debug(ExpressDrawAd.getTag(), "onError code:" + code + ",string:" + message);
                if (listener != null) {
                    listener.onError(code, message);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                if (list == null || list.isEmpty()) {
                    // An empty result is only logged; the listener receives neither an error nor a
                    // ready callback.
                    AdLog.debug(ExpressDrawAd.getTag(), "onDrawFeedAdLoad : ad is null");
                    return;
                }
                expressAd = list.get(0);
                // Video events are accepted and ignored; none of them changes ready or reaches the
                // listener.
                expressAd.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
                    @Override
                    public void onVideoLoad() {

                    }

                    @Override
                    public void onVideoError(int errorCode, int extraCode) {

                    }

                    @Override
                    public void onVideoAdStartPlay() {

                    }

                    @Override
                    public void onVideoAdPaused() {

                    }

                    @Override
                    public void onVideoAdContinuePlay() {

                    }

                    @Override
                    public void onProgressUpdate(long current, long duration) {

                    }

                    @Override
                    public void onVideoAdComplete() {

                    }

                    @Override
                    public void onClickRetry() {

                    }
                });
                // Only render success and failure are acted on. Clicks and shows are not passed
                // to the listener.
                expressAd.setExpressInteractionListener(new TTNativeExpressAd
                        .ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {

                    }

                    @Override
                    public void onAdShow(View view, int type) {

                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        // A render failure leaves ready unchanged and passes the SDK's code and
                        // message on to the listener.
                        if (listener != null) {
                            listener.onError(code, msg);
                        }
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // ready is set before the listener is told, so a show call made inside
                        // onADReady adds the view.
                        ExpressDrawAd.setReady(ExpressDrawAd.this, true);
                        if (listener != null) {
                            // onLoadSuccess comes before onADReady for each successful render.
                            listener.onLoadSuccess();
                            listener.onADReady();
                        }
                    }
                });
                // The view is built by render, and only its success callback makes show usable.
                expressAd.render();
            }
        });
    }
}
