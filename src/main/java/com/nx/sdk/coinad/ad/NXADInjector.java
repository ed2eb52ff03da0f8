package com.nx.sdk.coinad.ad;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.util.AdLog;
import app.util.ScreenUtil;

/** Adds SDK controls to an ad's views. */
public class NXADInjector {
    private static final String TAG = "NXADInjector";

    /**
     * Puts a close button in the top corner of the ad view, shown after cdTime ms; a click hides
     * the whole ad view.
     */
    public static void wrapFloatClose(Context context, final ViewGroup adView, long cdTime, String sid, int channel) {
        final ImageView close = new ImageView(context);
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        int size = ScreenUtil.dp2px(context, 24);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END);
        close.setVisibility(View.GONE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdLog.debug(TAG, "float close " + sid + ", channel " + channel);
                adView.setVisibility(View.GONE);
            }
        });
        adView.addView(close, lp);
        close.postDelayed(new Runnable() {
            @Override
            public void run() {
                close.setVisibility(View.VISIBLE);
            }
        }, cdTime);
    }
}
