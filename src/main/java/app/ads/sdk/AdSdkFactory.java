package app.ads.sdk;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.nx.sdk.coinad.manager.ADManager;

/**
 * Holds the Pangle (channel 0) ad manager. The SDK is initialised with the configured app id
 * (ADManager.getAPPID(0)) on the first createAdNative, the first time a context is at hand.
 */
public class AdSdkFactory implements TTAdManager {
    private static final AdSdkFactory instance = new AdSdkFactory();
    private TTAdManager manager;

    public static TTAdManager getAdManager() {
        return instance;
    }

    @Override
    public synchronized TTAdNative createAdNative(Context context) {
        if (manager == null) {
            manager = TTAdSdk.init(context, ADManager.getInstance(context).getAPPID(0));
        }
        return manager.createAdNative(context);
    }
}
