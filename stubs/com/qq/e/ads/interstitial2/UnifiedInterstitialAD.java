package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.qq.e.StandIn;
import com.qq.e.ads.cfg.VideoOption;

/**
 * Stand-in for GDT's interstitial (popup and full-screen video). loadAD / loadFullScreenAD answer on the main looper
 * with onADReceive, then onVideoCached (or onNoAD). show / showFullScreenAD lay the ad's view over the activity and
 * fire onADOpened, onADExposure; a click on that view fires onADClicked; when the video's length has passed the view
 * goes and onADClosed follows. An ad shows once. The video option and play policy are taken and not used.
 */
public class UnifiedInterstitialAD {
    private final Activity activity;
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private UnifiedInterstitialMediaListener mediaListener;
    private int minVideoDuration;
    private int maxVideoDuration;
    private View adView;
    private boolean shown;
    private boolean destroyed;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void setVideoOption(VideoOption option) {
    }

    public void setVideoPlayPolicy(int policy) {
    }

    public void setMinVideoDuration(int seconds) {
        this.minVideoDuration = seconds;
    }

    public void setMaxVideoDuration(int seconds) {
        this.maxVideoDuration = seconds;
    }

    public void setMediaListener(UnifiedInterstitialMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void loadAD() {
        request();
    }

    public void loadFullScreenAD() {
        request();
    }

    public void show() {
        present(activity);
    }

    public void showFullScreenAD(Activity activity) {
        present(activity);
    }

    public void destroy() {
        destroyed = true;
        StandIn.remove(adView);
    }

    private void request() {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || StandIn.failLoad(posId, listener)) return;
                adView = StandIn.adView(activity, posId, Color.rgb(0x43, 0xA0, 0x47));
                adView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!destroyed) listener.onADClicked();
                    }
                });
                shown = false;
                listener.onADReceive();
                if (mediaListener != null) {
                    mediaListener.onVideoReady(videoSeconds() * 1000L);
                }
                listener.onVideoCached();
            }
        });
    }

    private int videoSeconds() {
        return StandIn.videoSeconds(minVideoDuration, maxVideoDuration);
    }

    private void present(Activity host) {
        if (adView == null || shown || destroyed) return;
        shown = true;
        StandIn.present(host, adView);
        listener.onADOpened();
        listener.onADExposure();
        if (mediaListener != null) mediaListener.onVideoStart();
        StandIn.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (destroyed) return;
                if (mediaListener != null) mediaListener.onVideoComplete();
                StandIn.remove(adView);
                listener.onADClosed();
            }
        }, videoSeconds() * 1000L);
    }
}
