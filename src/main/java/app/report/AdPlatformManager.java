package app.report;

import android.content.Context;

import com.nx.sdk.coinad.manager.ADManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import app.util.AdLog;

/**
 * The content-platform config: the "platform" object of assets/ad_config.json, the same shipped
 * config ADManager reads. mode (2 gives the pages only a TAB_ID argument), changeTime (carousel interval in
 * ms), kscontent (the KS content app id), slotIds: channel -> app or slot id (2: the Baidu CPU
 * appsid). config stays null when the file has no such object.
 */
public class AdPlatformManager {
    private static final String TAG = "AdPlatformManager";
    private static final String CONFIG_FILE = "ad_config.json";
    private static AdPlatformManager sInstance;

    public JSONObject config;

    private AdPlatformManager(Context context) {
        try {
            config = new JSONObject(ADManager.readAsset(context, CONFIG_FILE)).optJSONObject("platform");
        } catch (IOException | JSONException e) {
            AdLog.error(TAG, "config not read: " + e);
        }
    }

    public static synchronized AdPlatformManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AdPlatformManager(context.getApplicationContext());
        }
        return sInstance;
    }

    /** The carousel interval in ms; 4000 without config. */
    public int getChangeTime() {
        return config == null ? 4000 : config.optInt("changeTime", 4000);
    }

    /** The channel's slot (app) id; "" if none. */
    public String getSlotId(int channel) {
        JSONObject slotIds = config == null ? null : config.optJSONObject("slotIds");
        return slotIds == null ? "" : slotIds.optString(String.valueOf(channel), "");
    }

    /** The content page mode; 2 gives the pages only a TAB_ID argument. 0 without config. */
    public int getMode() {
        return config == null ? 0 : config.optInt("mode", 0);
    }
}
