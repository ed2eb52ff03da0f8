/*
 * Relays events from one self-rendered native ad to its owning NativeAdLoader. Exposure and click
 * are sent to AdReporter using the owner's page id, channel and type. Click and error are also
 * forwarded to the owner's listener if one is set. A status change redraws the owner's action
 * button from the ad data stored here.
 */
package app.ad;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import app.util.AdLog;
import com.nx.sdk.coinad.report.AdReporter;

/*
腾讯自渲染广告的事件回调
 */
public class NativeAdEventRelay implements NativeADEventListener {

    public final NativeAdLoader owner;
    public final NativeUnifiedADData adData;

    public NativeAdEventRelay(NativeAdLoader loader, NativeUnifiedADData adData) {
        this.owner = loader;
        this.adData = adData;
    }

    @Override
    public void onADExposed() {
        AdLog.debug(NativeAdLoader.getLogTag(), "onADExposed: ");
        // Only the reporter learns of the exposure; no listener callback is made.
        AdReporter.reportAdShow(owner.context, owner.pageId, owner.getChannel(), owner.getType());
    }

    @Override
    public void onADClicked() {
        AdLog.debug(NativeAdLoader.getLogTag(), "onADClicked:  clickUrl: " + NativeUnifiedADData.ext.get("clickUrl"));
        if (owner.adListener != null) {
            owner.adListener.onAdClicked();
        }
        AdReporter.reportAdClick(owner.context, owner.pageId, owner.getChannel(), owner.getType());
    }

    @Override
    public void onADError(AdError adError) {
        AdLog.debug(NativeAdLoader.getLogTag(), "onADError error code :" + adError.getErrorCode() + "  error msg: " + adError.getErrorMsg());
        if (owner.adListener != null) {
            owner.adListener.onError(adError.getErrorCode(), adError.getErrorMsg());
        }
    }

    @Override
    public void onADStatusChanged() {
        AdLog.debug(NativeAdLoader.getLogTag(), "onADStatusChanged: ");
        // Uses the adData captured at construction, not whichever ad the owner holds now.
        NativeAdLoader.updateActionButton(owner.actionButton, adData);
    }
}
