package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.StandIn;
import com.qq.e.comm.pi.AdData;

/**
 * Stand-in for GDT's template ad view. render() draws the ad (its label and a close control) on the main looper,
 * then onRenderSuccess, and onADExposure if the view sits in a parent. A click on this view fires onADClicked, the
 * close control onADClosed. getBoundData describes the ad: by position id and index an image ad (pattern type 1) or
 * a video ad (2), whose video player holds a video that is not playing.
 */
public class NativeExpressADView extends FrameLayout {
    private final String posId;
    private final int index;
    private final NativeExpressAD.NativeExpressADListener listener;
    private final AdData boundData;
    private boolean destroyed;

    NativeExpressADView(Context context, ADSize size, String posId, int index,
            NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.posId = posId;
        this.index = index;
        this.listener = listener;
        this.boundData = new Data();
        setLayoutParams(new ViewGroup.LayoutParams(size.width, size.height));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!destroyed) NativeExpressADView.this.listener.onADClicked(NativeExpressADView.this);
            }
        });
    }

    public void render() {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) return;
                removeAllViews();
                View ad = StandIn.adView(getContext(), posId, Color.rgb(0x8E, 0x24, 0xAA));
                ad.setClickable(false);
                addView(ad, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
                addView(StandIn.closeButton(getContext(), new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!destroyed) listener.onADClosed(NativeExpressADView.this);
                    }
                }));
                listener.onRenderSuccess(NativeExpressADView.this);
                if (getParent() != null) listener.onADExposure(NativeExpressADView.this);
            }
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }

    public AdData getBoundData() {
        return boundData;
    }

    private class Data implements AdData {
        @Override
        public String getTitle() {
            return "GDT " + posId + " #" + index;
        }

        @Override
        public String getDesc() {
            return "template ad " + index + " of position " + posId;
        }

        @Override
        public int getAdPatternType() {
            return Math.floorMod(posId.hashCode() + index, 2) == 0 ? 1 : 2;
        }

        @Override
        public <T> T getProperty(Class<T> type) {
            // an image ad has no video player
            if (getAdPatternType() != 2 || type != VideoPlayer.class) return null;
            return type.cast(new VideoPlayer() {
                @Override
                public int getVideoState() {
                    return 0;
                }

                @Override
                public int getDuration() {
                    return getVideoDuration();
                }

                @Override
                public int getCurrentPosition() {
                    return 0;
                }
            });
        }

        @Override
        public int getECPM() {
            return -1;
        }

        @Override
        public String getECPMLevel() {
            return "";
        }

        @Override
        public int getVideoDuration() {
            return getAdPatternType() == 2 ? StandIn.VIDEO_SECONDS * 1000 : 0;
        }
    }
}
