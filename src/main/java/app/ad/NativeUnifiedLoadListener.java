/*
 * Handles the load result of a self-rendered native ad request for a NativeAdLoader. On success it
 * stores the first ad and the load time on the owner, notifies the listener, and shows the ad at
 * once if a show was already pending. An empty result and an SDK failure both send onLoadFail and
 * then onError, with code 1001 for an empty list and the SDK's own code otherwise.
 */
package app.ad;

import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.List;

import app.util.AdLog;

/*
腾讯自渲染广告的加载回调
 */
public class NativeUnifiedLoadListener implements NativeADUnifiedListener {

    public final NativeAdLoader owner;

    public NativeUnifiedLoadListener(NativeAdLoader loader) {
        owner = loader;
    }

    @Override
    public void onNoAD(AdError adError) {
        AdLog.debug(NativeAdLoader.getLogTag(), "QQ AD Request Now: " + adError.getErrorMsg());
        if (owner.adListener != null) {
            // Both failure paths send the fail callback before the error callback.
            owner.adListener.onLoadFail();
            owner.adListener.onError(adError.getErrorCode(), adError.getErrorMsg());
        }
    }

    @Override
    public void onADLoaded(List<NativeUnifiedADData> list) {
        if (list != null && list.size() > 0) {
            // Extra ads beyond the first are ignored.
            owner.nativeAdData = list.get(0);
            owner.loadTime = System.currentTimeMillis();
            if (owner.adListener != null) {
                owner.adListener.onLoadSuccess();
            }

            // Replays a show that was requested before the ad arrived.
            if (owner.showRequested) {
                owner.showAd();
            }
        } else {
            if (owner.adListener != null) {
                owner.adListener.onLoadFail();
                owner.adListener.onError(1001,
                        "远程配置没有配置广告或者当前广告所配置的广告出错");
            }
        }
    }
}
