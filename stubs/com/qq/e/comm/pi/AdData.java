package com.qq.e.comm.pi;

/** Stand-in for GDT's AdData: what a template (express) ad says about itself. */
public interface AdData {
    String getTitle();

    String getDesc();

    /** 2 means a video ad. */
    int getAdPatternType();

    /** Extra parts of the ad by type, e.g. VideoPlayer for a video ad; null when the ad has none. */
    <T> T getProperty(Class<T> type);

    int getECPM();

    String getECPMLevel();

    int getVideoDuration();

    interface VideoPlayer {
        int getVideoState();

        int getDuration();

        int getCurrentPosition();
    }
}
