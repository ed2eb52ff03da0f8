package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * Stand-in for the Baidu mobads SDK's banner view. The app puts it in a container and calls load(); the answer comes
 * on the main looper: the banner fills itself with an ad made from the ad place id, then reports ready and shown. A
 * click on the banner reports a click, its close mark empties it and reports the close.
 */
public class BannerAdView extends FrameLayout {
    public interface Listener extends StandIn.Failing {
        void onAdReady();

        void onAdFailed(int code, String msg);

        void onAdShow();

        void onAdClick();

        void onAdClose();
    }

    private final String adPlaceId;
    private Listener listener;

    public BannerAdView(Context context, String adPlaceId, Listener listener) {
        super(context);
        this.adPlaceId = adPlaceId;
        this.listener = listener;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (getChildCount() > 0 && BannerAdView.this.listener != null) BannerAdView.this.listener.onAdClick();
            }
        });
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!StandIn.answers(listener)) return;
                removeAllViews();
                addView(AdViewMaker.make(getContext(), "Baidu banner ad " + adPlaceId, new Runnable() {
                    @Override
                    public void run() {
                        performClick();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        removeAllViews();
                        if (listener != null) listener.onAdClose();
                    }
                }));
                listener.onAdReady();
                listener.onAdShow();
            }
        });
    }

    public void destroy() {
        removeAllViews();
        listener = null;
    }
}
