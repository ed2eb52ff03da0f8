/*
 * Forwards the playback and interaction events of a full-screen video ad to the controller's
 * NXVideoADListener. The listener is read from the controller on each event, so one that is set or
 * replaced later is still called. Each callback does nothing when no listener is set. A click can
 * also close the foreground activity, once, when the shared AdActivityState flag asks for it.
 */
package app.ad.nativerender;

import android.app.Activity;

import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.nx.sdk.coinad.activity.ActivityTracker;
import com.nx.sdk.coinad.listener.NXVideoADListener;

import app.state.AdActivityState;
import app.async.task.TaskScheduler;

public class FullScreenInteractionListener implements KsFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    public final FullScreenVideoController fullScreenVideoController;

    public FullScreenInteractionListener(FullScreenVideoController fullScreenVideoController) {
        this.fullScreenVideoController = fullScreenVideoController;
    }

    @Override
    public void onAdClicked() {
        NXVideoADListener listener = fullScreenVideoController.listener;
        if (listener != null) listener.onAdClicked();
        Activity topActivity = ActivityTracker.getInstance().getTopActivity();
        if (topActivity != null) {
            if (AdActivityState.finishOnAdClick) {
                // close the top activity shortly after the click, only once
                TaskScheduler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The top activity is looked up again when the task runs 500 ms later,
                        // because it may have changed or already be finishing since the click.
                        Activity activity = ActivityTracker.getInstance().getTopActivity();
                        if (activity != null && !activity.isFinishing()) activity.finish();
                    }
                }, 500);
                // Clearing the shared flag right after scheduling limits this to a single close;
                // later clicks only notify the listener.
                AdActivityState.finishOnAdClick = false;
            }
        }
    }

    @Override
    public void onPageDismiss() {
        NXVideoADListener listener = fullScreenVideoController.listener;
        if (listener != null)
            listener.onAdClosed();
    }

    @Override
    public void onVideoPlayError(int code, int extra) {

    }

    @Override
    public void onVideoPlayEnd() {
        NXVideoADListener listener = fullScreenVideoController.listener;
        if (listener != null)
            listener.onVideoComplele();
    }

    @Override
    public void onVideoPlayStart() {
        NXVideoADListener listener = fullScreenVideoController.listener;
        if (listener != null)
            listener.onAdShow();
    }

    @Override
    public void onSkippedVideo() {
        NXVideoADListener listener = fullScreenVideoController.listener;
        if (listener != null)
            listener.onVideoSkip();
    }
}
