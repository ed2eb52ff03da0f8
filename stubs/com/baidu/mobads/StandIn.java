package com.baidu.mobads;

/**
 * Stand-in switch for the Baidu mobads SDK (com.baidu.mobads.*): tests set failLoads to make every load fail. Also the
 * load check that its view ads share.
 */
public class StandIn {
    public static boolean failLoads;

    static final int ERROR_CODE = 3040;
    static final String ERROR_MSG = "no ad fill";

    /** The failure call that the listeners of the view ads (banner, express, splash) share. */
    interface Failing {
        void onAdFailed(int code, String msg);
    }

    /**
     * Whether a view ad's load, answered now on the main looper, gives the ad: not once the ad is destroyed (its
     * listener is null), nor while failLoads is set (then the listener gets the error).
     */
    static boolean answers(Failing listener) {
        if (listener == null) return false;
        if (!failLoads) return true;
        listener.onAdFailed(ERROR_CODE, ERROR_MSG);
        return false;
    }
}
