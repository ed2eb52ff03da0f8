package com.qq.e.ads.cfg;

/**
 * Stand-in for GDT's video options: how a video ad starts and whether it plays muted. The stand-ins' ads show no
 * real video, so the builder takes the options and keeps none.
 */
public class VideoOption {
    public static final class Builder {
        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public Builder setAutoPlayPolicy(int policy) {
            return this;
        }

        public Builder setDetailPageMuted(boolean muted) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }

    public static final class AutoPlayPolicy {
        public static final int ALWAYS = 1;
    }

    public static final class VideoPlayPolicy {
        public static final int AUTO = 1;
    }
}
