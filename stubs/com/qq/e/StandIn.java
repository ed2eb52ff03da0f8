package com.qq.e;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

/**
 * Stand-in for the Tencent GDT SDK (com.qq.e.*): the failLoads switch and what its ad classes share. Every answer
 * comes on the main looper; an ad is a plain View made from the request's position id.
 */
public class StandIn {
    /** Set by tests only: when true every load fails with NO_AD. */
    public static boolean failLoads;

    public static final int NO_AD = 5004;

    /** Seconds a stand-in video lasts, kept inside the min/max duration the request asked for (0 = no bound). */
    public static final int VIDEO_SECONDS = 15;

    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    public static void postDelayed(Runnable task, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMs);
    }

    public static AdError noAd(String posId) {
        return new AdError(NO_AD, "no ad for " + posId + " (StandIn.failLoads)");
    }

    /** The no-ad callback the GDT load listeners share. */
    public interface NoAdListener {
        void onNoAD(AdError error);
    }

    /** When failLoads is set, answers a load with listener.onNoAD (NO_AD) and returns true. */
    public static boolean failLoad(String posId, NoAdListener listener) {
        if (failLoads) listener.onNoAD(noAd(posId));
        return failLoads;
    }

    public static int videoSeconds(int minSeconds, int maxSeconds) {
        int seconds = VIDEO_SECONDS;
        if (maxSeconds > 0 && seconds > maxSeconds) seconds = maxSeconds;
        if (minSeconds > 0 && seconds < minSeconds) seconds = minSeconds;
        return seconds;
    }

    /** The ad's face: a coloured, clickable label naming the position id. */
    public static TextView adView(Context context, String posId, int color) {
        TextView view = new TextView(context);
        view.setText("GDT " + posId);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(color);
        view.setGravity(Gravity.CENTER);
        view.setClickable(true);
        return view;
    }

    /** A small close control for the top-right corner of an ad view that is a FrameLayout. */
    public static TextView closeButton(Context context, View.OnClickListener onClose) {
        TextView close = new TextView(context);
        close.setText("×");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.DKGRAY);
        close.setGravity(Gravity.CENTER);
        close.setLayoutParams(new FrameLayout.LayoutParams(60, 60, Gravity.TOP | Gravity.END));
        close.setOnClickListener(onClose);
        return close;
    }

    /** Lays a full-screen ad over the activity's content. */
    public static void present(Activity activity, View view) {
        activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public static void remove(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
