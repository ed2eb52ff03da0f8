package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Pangle's SDK entry: init with the app id gives the ad manager. The loaders it creates fail every load
 * while the app id is empty.
 */
public class TTAdSdk {
    public static TTAdManager init(Context context, final String appId) {
        Log.i("Pangle", "init appId=" + appId);
        return new TTAdManager() {
            @Override
            public TTAdNative createAdNative(Context context) {
                return new AdNativeImpl(context, appId);
            }
        };
    }
}
