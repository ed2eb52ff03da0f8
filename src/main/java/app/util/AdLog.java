/*
 * Writes debug and error messages to Logcat under one fixed tag, with the caller's tag in
 * brackets, but only while enabled is true; it starts as false.
 */
package app.util;

import android.util.Log;

public class AdLog {
    public static boolean enabled = false;

    public static void debug(String tag, String msg) {
        if (enabled) {
            Log.d("CoinADSDK", "[" + tag + "] " + msg);
        }
    }

    public static void error(String tag, String msg) {
        if (enabled) {
            Log.e("CoinADSDK", "[" + tag + "] " + msg);
        }
    }
}
