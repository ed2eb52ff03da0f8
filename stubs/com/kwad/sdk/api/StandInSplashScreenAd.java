package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for a Kuaishou splash ad: its view is a plain text view naming the position id. Attached to a window it
 * reports the show start, and SHOW_MILLIS later the show end; a click on it reports a click.
 */
class StandInSplashScreenAd implements KsSplashScreenAd {
    static final long SHOW_MILLIS = 5000;
    final long posId;

    StandInSplashScreenAd(long posId) {
        this.posId = posId;
    }

    @Override
    public View getView(Context context, final SplashScreenAdInteractionListener listener) {
        TextView view = new TextView(context);
        view.setText("Kuaishou splash " + posId);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked();
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                listener.onAdShowStart();
                StandInLoadManager.MAIN.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdShowEnd();
                    }
                }, SHOW_MILLIS);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return view;
    }
}
