/*
 * Handles the interaction callbacks of an ExpressBannerAd's express ad. Clicks and shows are
 * reported with the host's tag, channel and type and forwarded to the host's listener, while
 * render results are reported with channel and type only. A show also restarts the host's delayed
 * message, and a render success places the view in the host's container.
 */
package app.ads.express;

import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.nx.sdk.coinad.report.AdReporter;

import app.util.AdLog;

public class ExpressInteractionHandler implements TTNativeExpressAd.ExpressAdInteractionListener {

    public final ExpressBannerAd host;

    public ExpressInteractionHandler(ExpressBannerAd host) {
        this.host = host;
    }

    @Override
    public void onAdClicked(View view, int type) {
        AdLog.debug("test", "a.b.a.a.o.d" + "     onAdClicked");
        AdReporter.reportAdClick(host.context, host.adTag, host
                .getChannel(), host.getAdType());
        if (host.listener != null) {
            host.listener.onAdClicked();
        }
    }

    @Override
    public void onAdShow(View view, int type) {
        AdLog.debug("test", "a.b.a.a.o.d" + "     onAdShow");
        AdReporter.reportAdShow(host.context, host.adTag, host.getChannel(), host.getAdType());
        // Every pending message is removed first, so each show restarts the wait; with a
        // slideIntervalTime of 5000 the message arrives 10000 ms after the latest show.
        host.messageHandler.removeCallbacksAndMessages(null);
        Message msg = new Message();
        msg.what = 16;
        host.messageHandler.sendMessageDelayed(msg, 2 * host.slideIntervalTime);
        if (host.listener != null) {
            host.listener.onAdShow();
        }
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        AdLog.debug("test", "d" + "     onRenderFail");
        AdReporter.reportAdRequestFailed(host.context, host
                        .getChannel(),
                host
                        .getAdType());
        if (host.listener != null) {
            host.listener.onError(code, msg);
        }
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        AdLog.debug("test", "d" + "     onRenderSuccess");
        AdReporter.reportAdRequestSuccess(host.context,
                host.getChannel(), host.getAdType());
        ViewGroup adContainer = host.container;
        // Without a container the rendered view is not attached, and no listener call is made on
        // render success in either case.
        if (adContainer != null) {
            adContainer.removeAllViews();
            adContainer.addView(view);
        }
    }
}
