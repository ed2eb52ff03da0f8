package app.ads.express;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.nx.sdk.coinad.listener.NXADDownloadListener;
import com.nx.sdk.coinad.listener.NXADListener;
import com.nx.sdk.coinad.manager.ADManager;

import java.util.List;

import app.ads.core.AdController;
import app.ads.sdk.AdSdkFactory;
import app.util.AdLog;

/**
 * AdController for one banner express ad. The rendered view is kept in adView so showAd can
 * re-add it without a new request.
 */
public class ExpressBannerAd2 implements AdController {

    public Context context;
    public TTNativeExpressAd expressAd;
    public TTAdNative adNative;
    public NXADListener listener;
    public String codeId;
    public View adView;
    public ViewGroup container;
    /**
     * Stays -1 until an ad list arrives. It is then set to the wall-clock millis of arrival, which
     * is before rendering finishes.
     */
    public long loadTime = -1;

    public ExpressBannerAd2(Context context, String id) {
        // The application context is kept so the controller does not hold an Activity alive.
        this.context = context.getApplicationContext();
        this.codeId = id;
        this.adNative = AdSdkFactory.getAdManager().createAdNative(this.context);
        ADManager.getInstance(this.context);
        ADManager.getInstance(this.context).getAPPID(0);
    }

    public static String getTag() {
        return "g";
    }

    @Override
    public int getType() {
        return 109;
    }

    @Override
    public int getChannel() {
        return 0;
    }

    @Override
    public String getAdSlotId() {
        return codeId;
    }

    @Override
    public void loadAdInto(ViewGroup adContainer) {
        loadAd(adContainer, false);
    }

    /**
     * Reuses the rendered view when there is one, otherwise starts a load. In the reuse branch,
     * container must already have been set by loadAdInto or loadAd.
     */
    @Override
    public void showAd() {
// 没有view，进行加载
        if (adView == null) {
            loadAd(container, false);
        }
// 有view，从原来的parent中移除后再添加到容器中
        else {
// 清空容器
            container.removeAllViews();
// 从原来的parent中移除
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
// 添加到容器中
            container.addView(adView);
        }
    }

    @Override
    public void loadAd(ViewGroup adContainer, boolean autoShow) {
        // Stored before the request, so the callbacks place the view in the most recent container
        // even if loadAd is called again.
        this.container = adContainer;
        if (adContainer != null) {
            adContainer.removeAllViews();
        }
        // Accepted size is 600 by 300, a 2:1 ratio.
        float expressViewWidth = 600, expressViewHeight = 300;
// 设置请求参数
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .build();
        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                AdLog.error(ExpressBannerAd2.getTag(), "load error : " + errorCode + ", " + errorMsg);
                if (container != null) {
                    container.removeAllViews();
                }
                if (listener != null) {
                    listener.onError(errorCode, errorMsg);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // A null or empty list ends here silently: no listener callback, and loadTime is
                // unchanged.
                if (list == null || list.size() == 0) {
                    return;
                }

                // Only the first ad is used, matching the count of one in the slot. An ad loaded
                // before is released first.
                if (expressAd != null) {
                    expressAd.destroy();
                }
                expressAd = list.get(0);

                loadTime = System.currentTimeMillis();

                // 设置广告交互监听回调
                expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener
                        () {
                    @Override
                    public void onAdClicked(View view, int type) {
                        if (listener != null) {
                            listener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        if (listener != null) {
                            listener.onAdShow();
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        if (listener != null) {
                            listener.onError(code, msg);
                        }
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // Set before the listener is told, so an onLoadSuccess handler that calls
                        // showAd finds the view and reuses it.
                        adView = view;
                        if (listener != null) {
                            listener.onLoadSuccess();
                        }
                        if (container != null) {
                            container.removeAllViews();
                            container.addView(adView);
                        }
                    }
                });

                // The view reaches the container only through onRenderSuccess after this call.
                expressAd.render();
            }
        });
    }

    @Override
    public void setAdListener(NXADListener listener) {
        this.listener = listener;
    }

    @Override
    public void setDownloadListener(NXADDownloadListener listener) {

    }

    @Override
    public void setExtra(String extra) {

    }

    @Override
    public void notifyShow(boolean animate) {

    }

    @Override
    public void destroy() {
        // Releases the SDK ad only; adView, listener and container keep their values.
        if (expressAd != null) {
            expressAd.destroy();
        }
    }

    @Override
    public long getLoadTime() {
        return loadTime;
    }
}
