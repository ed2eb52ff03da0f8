/*
 * Relays events from one self-rendered native ad to the NativeAdLoader that owns it. Exposure and
 * click are reported through AdReporter with the owner's page id, channel and type, and click and
 * error also reach the owner's listener when one is set. A status change refreshes the owner's
 * action button from the ad data held here.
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
public class NativeAdEventListener implements NativeADEventListener {

    public final NativeAdLoader owner;
    public final NativeUnifiedADData adData;

    public NativeAdEventListener(NativeAdLoader loader, NativeUnifiedADData adData) {
        this.owner = loader;
        this.adData = adData;
    }

    @Override
    public void onADExposed() {
        AdLog.debug(NativeAdLoader.getLogTag(), "onADExposed: ");
        // Exposure goes only to the reporter; the owner's listener is not notified.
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
        // This instance's own adData is used rather than the owner's current ad, so each listener
        // updates the button from the ad it was built for.
        NativeAdLoader.updateActionButton(owner.actionButton, adData);
    }
}
