/*
 * Handles the result of a full-screen video ad request. On success it keeps the first ad on the
 * controller, notifies the listener, marks the ad loaded, shows it at once if the controller's
 * showWhenReady flag is set and reports success. On error it notifies the listener and reports a
 * failed request.
 */
package app.ad.nativerender;

import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.nx.sdk.coinad.listener.NXVideoADListener;
import com.nx.sdk.coinad.report.AdReporter;

import app.util.AdLog;

import java.util.List;

public class FullScreenLoadListener implements KsLoadManager.FullScreenVideoAdListener {
    public final FullScreenVideoController fullScreenVideoController;

    public FullScreenLoadListener(FullScreenVideoController fullScreenVideoController) {
        this.fullScreenVideoController = fullScreenVideoController;
    }

    @Override
    public void onError(int code, String msg) {
        AdLog.error(FullScreenVideoController.getTag(), "ERROR CODE: " + code + "       MSG: " + msg);
        NXVideoADListener listener = fullScreenVideoController.listener;
        if (listener != null)
            listener.onError(code, msg);
        // The same 3 and 35 pair is passed to the success report below.
        AdReporter.reportAdRequestFailed(fullScreenVideoController.appContext, 3, 35);
    }

    @Override
    public void onRequestResult(int adNumber) {

    }

    @Override
    public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> list) {
        if (list != null && list.size() > 0) {
            // Only the first ad is kept; any other ads in the list are dropped.
            fullScreenVideoController.fullScreenAd = list.get(0);

            NXVideoADListener listener = fullScreenVideoController.listener;
            if (listener != null)
                listener.onLoadSuccess();

            FullScreenVideoController.setLoaded(fullScreenVideoController, true);
            if (fullScreenVideoController.showWhenReady) {
                fullScreenVideoController.showAd(fullScreenVideoController.activity);
            }
        } else {
            // A null or empty list counts as error 1001, so it takes onError's listener call and
            // failure report and returns before the success report.
            onError(1001, "远程配置没有配置广告或者当前广告所配置的广告出错");
            return;
        }
        AdReporter.reportAdRequestSuccess(fullScreenVideoController.appContext, 3, 35);
    }
}
