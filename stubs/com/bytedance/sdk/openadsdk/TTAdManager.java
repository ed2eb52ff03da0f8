package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** Stand-in for Pangle's ad manager: it creates the ad loaders. */
public interface TTAdManager {
    TTAdNative createAdNative(Context context);
}
