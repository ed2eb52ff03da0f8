/*
 * Runs one vendor splash ad for channel 1, type 17 through SplashAdController. The constructor
 * resolves the ad id; showSplash checks the channel and container, then builds the SDK splash with
 * the skip view and timeout and fetches and shows it in one call. The SDK callbacks forward load,
 * present, click, dismiss and errors to the NX splash listener, report request success or failure,
 * and write the countdown into the skip view. release empties the container and drops the
 * listener.
 */
package app.ad;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nx.sdk.coinad.listener.NXADDownloadListener;
import com.nx.sdk.coinad.listener.NXSplashADListener;
import com.nx.sdk.coinad.manager.ADManager;
import com.nx.sdk.coinad.report.AdReporter;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.List;

import app.ads.sdk.core.base.SplashAdController;
import app.util.AdLog;

/*
腾讯开屏广告
 */
public class SplashLoader implements SplashAdController {

    /**
     * Builds the SDK splash and serves as the context for ADManager and reports.
     */
    public Activity activity;

    /**
     * The host's skip button: the SDK dismisses the splash when it is clicked, and the countdown
     * seconds are written into it.
     */
    public TextView skipView;

    /**
     * Passed unchanged to the SplashAD constructor.
     */
    public int timeout;
    /**
     * Empty when none was given and none is configured.
     */
    public String adId = "";
    public NXSplashADListener splashListener;
    public SplashAD splashAD;
    /**
     * Remembered so release can remove what the SDK placed in it.
     */
    public ViewGroup contentView;

    /**
     * A null or empty adId falls back to the first configured id for channel 1, type 17.
     */
    public SplashLoader(Activity activity, TextView skipView, int timeout, String adId) {
        this.activity = activity;
        this.skipView = skipView;
        this.timeout = timeout;
        if (adId == null || adId.equals("")) {
            List<String> ids = ADManager.getInstance(activity).getAdID(1, getAdType());
            if (ids == null || ids.isEmpty()) {
                // Returns before getAPPID(1), leaving adId empty; showSplash does not check for
                // that.
                return;
            }
            adId = ids.get(0);
        }
        this.adId = adId;
        // The returned value is not kept.
        ADManager.getInstance(activity).getAPPID(1);
    }

    @Override
    public void showSplash(ViewGroup container) {
        // Checked first, so a disabled channel reports 1003 even with a null container.
        if (!ADManager.getInstance(activity).isChannelEnabled(1)) {
            if (splashListener != null) {
                splashListener.onError(1003, "该广告商的广告已经被远程禁用");
            }
            return;
        }
        // A null container only logs; the listener gets no callback.
        if (container == null) {
            AdLog.error(getTag(), "Content View is NULL!");
            return;
        }
        this.contentView = container;
        // timeout is the longest wait for the ad, so setTimeout counts only before this call.
        splashAD = new SplashAD(activity, skipView, adId, new SplashADListener() {
            @Override
            public void onADLoaded() {
                if (splashListener != null) {
                    splashListener.onSplashAdLoad();
                }
                AdReporter.reportAdRequestSuccess(activity, 1, getAdType());
            }

            @Override
            public void onADPresent() {
                if (splashListener != null) {
                    splashListener.onAdShow();
                }
            }

            @Override
            public void onADClicked() {
                if (splashListener != null) {
                    splashListener.onAdClicked();
                }
            }

            @Override
            public void onADTick(long millisUntilFinished) {
                if (skipView != null) {
                    // Rounds to the nearest second: 4400 ms shows 4, 4600 ms shows 5.
                    skipView.setText(String.valueOf(Math.round(millisUntilFinished / 1000f)));
                }
            }

            @Override
            public void onADDismissed() {
                if (splashListener != null) {
                    // Only forwarded; nothing is released here, so release must still be called.
                    splashListener.onAdClose();
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                AdLog.debug(getTag(), "load error : " + adError.getErrorCode() + ", " + adError.getErrorMsg());
                if (splashListener != null) {
                    splashListener.onError(adError.getErrorCode(), adError.getErrorMsg());
                }
                AdReporter.reportAdRequestFailed(activity, 1, getAdType());
            }
        }, timeout);
        // Requests and displays in one call; there is no separate show step.
        splashAD.fetchAndShowIn(container);
    }

    @Override
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    @Override
    public void setListener(NXSplashADListener listener) {
        this.splashListener = listener;
    }

    @Override
    public void setDownloadListener(NXADDownloadListener listener) {
    }

    @Override
    public void release() {
        // A second call finds contentView null and only clears the listener again; splashAD is
        // kept.
        if (contentView != null) {
            contentView.removeAllViews();
            contentView = null;
        }
        splashListener = null;
    }

    @Override
    public int getAdType() {
        return 17;
    }

    @Override
    public String getAdId() {
        return adId;
    }

    public static String getTag() {
        return "h";
    }
}
