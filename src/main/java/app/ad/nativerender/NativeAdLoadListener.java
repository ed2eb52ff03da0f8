package app.ad.nativerender;

import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.nx.sdk.coinad.report.AdReporter;

import app.util.AdLog;

import java.util.List;

/**
 * Result of NativeAdRenderer's own request (an explicit slot id): takes the first ad as the cache branch of
 * NativeAdRenderer.loadAd does, and reports the request under the renderer's channel and type.
 */
public class NativeAdLoadListener implements KsLoadManager.NativeAdListener {
    public final NativeAdRenderer renderer;

    public NativeAdLoadListener(NativeAdRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void onError(int code, String msg) {
        AdLog.error(NativeAdRenderer.getDefaultTag(), "ERROR CODE: " + code + "       MSG: " + msg);
        if (renderer.adListener != null) {
            renderer.adListener.onLoadFail();
            renderer.adListener.onError(code, msg);
        }
        AdReporter.reportAdRequestFailed(renderer.appContext, renderer.getChannel(), renderer.getType());
    }

    @Override
    public void onNativeAdLoad(List<KsNativeAd> list) {
        if (list == null || list.isEmpty()) {
            onError(1001, "远程配置没有配置广告或者当前广告所配置的广告出错");
            return;
        }
        renderer.nativeAd = list.get(0);
        renderer.loadTime = System.currentTimeMillis();
        if (renderer.adListener != null) {
            renderer.adListener.onLoadSuccess();
        }
        // The listener's onLoadSuccess may already have shown the ad.
        if (renderer.renderOnLoad && renderer.adView == null) {
            renderer.renderAd(renderer.nativeAd);
        }
        AdReporter.reportAdRequestSuccess(renderer.appContext, renderer.getChannel(), renderer.getType());
    }
}
