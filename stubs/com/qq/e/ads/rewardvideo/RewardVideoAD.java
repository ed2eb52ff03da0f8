package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.qq.e.StandIn;

/**
 * Stand-in for GDT's rewarded video. loadAD answers on the main looper with onADLoad, onVideoCached (or onError).
 * showAD lays the ad's view over the activity and fires onADShow; a click on that view fires onADClick; when the
 * video's length has passed: onVideoComplete, onReward, then the view goes and onADClose. An ad shows once.
 */
public class RewardVideoAD {
    private final Context context;
    private final String posId;
    private final RewardVideoADListener listener;
    private View adView;
    private boolean shown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (StandIn.failLoads) {
                    listener.onError(StandIn.noAd(posId));
                    return;
                }
                adView = StandIn.adView(context, posId, Color.rgb(0xF4, 0x51, 0x1E));
                adView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onADClick();
                    }
                });
                shown = false;
                listener.onADLoad();
                listener.onVideoCached();
            }
        });
    }

    public boolean hasShown() {
        return shown;
    }

    public void showAD(Activity activity) {
        if (adView == null || shown) return;
        shown = true;
        StandIn.present(activity, adView);
        listener.onADShow();
        StandIn.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onVideoComplete();
                listener.onReward();
                StandIn.remove(adView);
                listener.onADClose();
            }
        }, StandIn.VIDEO_SECONDS * 1000L);
    }
}
