package com.nx.sdk.coinad;

import android.content.Context;

import app.util.AdLog;

/** The ad SDK's start: one instance, made by init. */
public class CoinAD {
    private static CoinAD sInstance;
    private final Context mContext;
    private final String mAppKey;

    private CoinAD(Context context, String appKey) {
        mContext = context.getApplicationContext();
        mAppKey = appKey;
    }

    public static synchronized CoinAD init(Context context, String appKey) {
        if (sInstance == null) {
            sInstance = new CoinAD(context, appKey);
        }
        return sInstance;
    }

    public static CoinAD init(Context context) {
        return sInstance != null ? sInstance : init(context, "1");
    }

    public static CoinAD getInstance() {
        return sInstance;
    }

    public CoinAD setEnableDebug(boolean enable) {
        AdLog.enabled = enable;
        AdLog.debug("CoinAD", "init " + mAppKey + ", debug " + enable);
        return this;
    }
}
