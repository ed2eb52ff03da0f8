package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.StandIn;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for GDT's self-render loader. loadData(count) answers on the main looper with count ads made from the
 * position id (or onNoAD); by position id and index an ad is an app ad or not. Once bound it is exposed; a click fires
 * onADClicked and, on an app ad, starts the app's download, which reports onADStatusChanged when it starts (0 %) and a
 * second later when it is done. The video settings are taken and not used.
 */
public class NativeUnifiedAD {
    private final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setVideoADContainerRender(int render) {
    }

    public void setVideoPlayPolicy(int policy) {
    }

    public void setMinVideoDuration(int seconds) {
    }

    public void setMaxVideoDuration(int seconds) {
    }

    public void loadData(final int count) {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (StandIn.failLoad(posId, listener)) return;
                List<NativeUnifiedADData> ads = new ArrayList<>();
                for (int i = 1; i <= count; i++) {
                    ads.add(new Ad(posId, i));
                }
                listener.onADLoaded(ads);
            }
        });
    }

    static class Ad implements NativeUnifiedADData {
        private final String posId;
        private final int index;
        private NativeADEventListener eventListener;
        private int appStatus = APP_STATUS_NOT_INSTALLED;
        private int progress;
        private boolean destroyed;

        Ad(String posId, int index) {
            this.posId = posId;
            this.index = index;
        }

        @Override
        public String getTitle() {
            return "GDT " + posId + " #" + index;
        }

        @Override
        public String getDesc() {
            return "self-render ad " + index + " of position " + posId;
        }

        @Override
        public boolean isAppAd() {
            return Math.floorMod(posId.hashCode() + index, 2) == 1;
        }

        @Override
        public int getAppStatus() {
            return appStatus;
        }

        @Override
        public int getProgress() {
            return progress;
        }

        /**
         * Only the clickable views get a click listener here, and container and logoParams go
         * unused; GDT's own bindAdToView also places its ad logo in the container at logoParams.
         */
        @Override
        public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams,
                List<View> clickableViews) {
            for (View view : clickableViews) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        click();
                    }
                });
            }
            StandIn.post(new Runnable() {
                @Override
                public void run() {
                    if (!destroyed && eventListener != null) eventListener.onADExposed();
                }
            });
        }

        @Override
        public void setNativeAdEventListener(NativeADEventListener listener) {
            this.eventListener = listener;
        }

        @Override
        public void destroy() {
            destroyed = true;
            eventListener = null;
        }

        private void click() {
            if (destroyed) return;
            ext.put("clickUrl", "standin://gdt/" + posId + "/" + index);
            if (eventListener != null) eventListener.onADClicked();
            if (!isAppAd() || appStatus != APP_STATUS_NOT_INSTALLED) return;
            appStatus = APP_STATUS_DOWNLOADING;
            progress = 0;
            if (eventListener != null) eventListener.onADStatusChanged();
            StandIn.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (destroyed) return;
                    progress = 100;
                    appStatus = APP_STATUS_DOWNLOADED;
                    if (eventListener != null) eventListener.onADStatusChanged();
                }
            }, 1000);
        }
    }
}
