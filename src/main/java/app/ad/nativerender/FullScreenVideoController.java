/*
 * Wraps a Kuaishou full-screen video ad behind FullScreenAdApi: loadAd checks the channel switch
 * and the id, then hands the SDK result to FullScreenLoadListener with this controller. show
 * either plays the ad at once or records the Activity and sets showWhenReady. The listener classes
 * share the public fields fullScreenAd, loaded, showWhenReady and activity, and loaded is written
 * through setLoaded.
 */
package app.ad.nativerender;

import android.app.Activity;
import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsScene;
import com.nx.sdk.coinad.listener.NXADDownloadListener;
import com.nx.sdk.coinad.listener.NXVideoADListener;
import com.nx.sdk.coinad.manager.ADManager;

import java.util.List;

import app.api.FullScreenAdApi;
import app.util.AdLog;

/**
 * Kuaishou full-screen video ad (channel 3, type 35). Results arrive through FullScreenLoadListener, playback events
 * through FullScreenInteractionListener. A show before the ad has loaded is kept and done once it loads.
 */
public class FullScreenVideoController implements FullScreenAdApi {
    public Context appContext;
    public String adId;
    public NXVideoADListener listener;
    public KsFullScreenVideoAd fullScreenAd;
    /** The activity of the last show() call; the ad is shown in it. */
    public Activity activity;
    /**
     * Set when show runs before loading ends; showAd clears it.
     */
    public boolean showWhenReady = false;
    /**
     * Gates show: only when true does show call showAd, which needs fullScreenAd to be non-null.
     */
    public boolean loaded = false;

    /**
     * A null or empty adId falls back to the first configured id for channel 3, type 35.
     */
    public FullScreenVideoController(Context context, String adId) {
        this.appContext = context.getApplicationContext();
        if (adId == null || adId.equals("")) {
            List<String> adIds = ADManager.getInstance(context).getAdID(3, getAdType());
            if (adIds == null || adIds.isEmpty()) {
                // adId stays null here, so loadAd later reports error 1005.
                return;
            }
            adId = adIds.get(0);
        }
        this.adId = adId;
    }

    @Override
    public void loadAd() {
        // The channel check runs first, so a disabled channel reports 1003 even when no id is set.
        if (!ADManager.getInstance(appContext).isChannelEnabled(3)) {
            if (listener != null) {
                listener.onError(1003, "该广告商的广告已经被远程禁用");
            }
            return;
        }
        if (adId == null) {
            if (listener != null) {
                listener.onError(1005, "没有广告id，通常来说是因为远程配置下发了空的ID");
            }
            return;
        }
        // The id must parse as a long; one ad is requested.
        KsScene scene = new KsScene.Builder(Long.parseLong(adId)).adNum(1).build();
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new FullScreenLoadListener(this));
    }

    @Override
    public void show(Activity activity) {
        // Stored before the loaded check, so a deferred show uses the Activity of the latest call.
        this.activity = activity;
        if (loaded) {
            showAd(activity);
        } else {
            showWhenReady = true;
            AdLog.debug(getTag(), "FullScreenAD is not ready");
        }
    }

    public void showAd(Activity activity) {
        // Cleared first so a pending show is not played a second time.
        showWhenReady = false;
        fullScreenAd.setFullScreenVideoAdInteractionListener(new FullScreenInteractionListener(this));
        fullScreenAd.showFullScreenVideoAd(activity);
    }

    @Override
    public void destroy() {
        // After this, show only defers until another load; showWhenReady is left unchanged.
        fullScreenAd = null;
        loaded = false;
    }

    @Override
    public void setListener(NXVideoADListener listener) {
        this.listener = listener;
    }

    @Override
    public void setDownloadListener(NXADDownloadListener listener) {

    }

    @Override
    public String getAdId() {
        return adId;
    }

    @Override
    public int getAdType() {
        return 35;
    }

    @Override
    public int getAdSource() {
        return 3;
    }

    public static String getTag() {
        return "k";
    }

    /**
     * Returns the value it was given, so it can be used inside an expression.
     */
    public static boolean setLoaded(FullScreenVideoController controller, boolean loaded) {
        controller.loaded = loaded;
        return loaded;
    }
}
