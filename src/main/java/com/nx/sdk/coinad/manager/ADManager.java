package com.nx.sdk.coinad.manager;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import app.util.AdLog;
import core.ads.engine.impl.model.AdItem;

/**
 * The slot (site) and channel config, read once from assets/ad_config.json.
 * sites: sid -> {place, enabled, preloadModel, preloadTime, items: [{id, channel, adId, cpm}]};
 * channels: channel -> {enabled, appId, showClose, adIds: {type: [id, ...]}}; cpu: type -> [id, ...];
 * reportLevel.
 * The item getters never return null: the end of a chain, and any unknown sid, is an item with
 * id -1 and channel -1.
 */
public class ADManager {
    private static final String TAG = "ADManager";
    private static final String CONFIG_FILE = "ad_config.json";
    private static ADManager sInstance;

    private JSONObject mSites;
    private JSONObject mChannels;
    private JSONObject mCpu;
    private int mReportLevel;

    private ADManager(Context context) {
        JSONObject config = new JSONObject();
        try {
            config = new JSONObject(readAsset(context, CONFIG_FILE));
        } catch (IOException | JSONException e) {
            AdLog.error(TAG, "config not read: " + e);
        }
        mSites = config.optJSONObject("sites");
        mChannels = config.optJSONObject("channels");
        mCpu = config.optJSONObject("cpu");
        mReportLevel = config.optInt("reportLevel", 0);
        if (mSites == null) mSites = new JSONObject();
        if (mChannels == null) mChannels = new JSONObject();
        if (mCpu == null) mCpu = new JSONObject();
    }

    public static synchronized ADManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ADManager(context.getApplicationContext());
        }
        return sInstance;
    }

    /** A text file shipped in the assets. */
    public static String readAsset(Context context, String name) throws IOException {
        InputStream in = context.getAssets().open(name);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    private static AdItem endItem() {
        return new AdItem(-1, -1, "", "0");
    }

    private JSONObject site(String sid) {
        return sid == null ? null : mSites.optJSONObject(sid);
    }

    private JSONArray items(String sid) {
        JSONObject site = site(sid);
        JSONArray items = site == null ? null : site.optJSONArray("items");
        return items == null ? new JSONArray() : items;
    }

    private static AdItem toItem(JSONObject o) {
        return new AdItem(o.optInt("id", -1), o.optInt("channel", -1), o.optString("adId", ""), o.optString("cpm", "0"));
    }

    /** The first item of the sid's chain. */
    public AdItem getFirstAdItem(String sid) {
        JSONArray items = items(sid);
        if (items.length() == 0) {
            return endItem();
        }
        return toItem(items.optJSONObject(0));
    }

    /** The item after the one with this id; the end item after the last one or for an unknown id. */
    public AdItem getNextADItemById(int id, String sid) {
        JSONArray items = items(sid);
        for (int i = 0; i < items.length() - 1; i++) {
            if (items.optJSONObject(i).optInt("id", -1) == id) {
                return toItem(items.optJSONObject(i + 1));
            }
        }
        return endItem();
    }

    /** The last item of the chain, the fallback. */
    public AdItem getLastAdItem(String sid) {
        JSONArray items = items(sid);
        if (items.length() == 0) {
            return endItem();
        }
        return toItem(items.optJSONObject(items.length() - 1));
    }

    /** Only a channel the config switches off is disabled; -1 and unknown channels are enabled. */
    public boolean isChannelEnabled(int channel) {
        JSONObject ch = mChannels.optJSONObject(String.valueOf(channel));
        return ch == null || ch.optBoolean("enabled", true);
    }

    /** Whether the sid is configured with this place type. */
    public boolean checkPlace(String sid, String placeType) {
        JSONObject site = site(sid);
        return site != null && site.optString("place").equals(placeType);
    }

    public boolean isSitesEnabled(String sid) {
        JSONObject site = site(sid);
        return site != null && site.optBoolean("enabled", false);
    }

    /** 0 serial, 1 parallel, 2 pairwise. */
    public int getPreloadModel(String sid) {
        JSONObject site = site(sid);
        return site == null ? 0 : site.optInt("preloadModel", 0);
    }

    /** The preload timeout in ms. */
    public long preloadTime(String sid) {
        JSONObject site = site(sid);
        return site == null ? 0 : site.optLong("preloadTime", 0);
    }

    /** The channel's ad ids for this ad type; empty if none. */
    public List<String> getAdID(int channel, int type) {
        List<String> list = new ArrayList<>();
        JSONObject ch = mChannels.optJSONObject(String.valueOf(channel));
        JSONObject adIds = ch == null ? null : ch.optJSONObject("adIds");
        JSONArray ids = adIds == null ? null : adIds.optJSONArray(String.valueOf(type));
        if (ids != null) {
            for (int i = 0; i < ids.length(); i++) {
                list.add(ids.optString(i));
            }
        }
        return list;
    }

    public String getAPPID(int channel) {
        JSONObject ch = mChannels.optJSONObject(String.valueOf(channel));
        return ch == null ? "" : ch.optString("appId", "");
    }

    /** The cpu-banner ids of this type, as a JSON array string ("[]" if none). */
    public String getCpuAdList(int type) {
        JSONArray ids = mCpu.optJSONArray(String.valueOf(type));
        return ids == null ? "[]" : ids.toString();
    }

    /** The report level (1-3) CoinAD hands to the game. */
    public int getReportLevel() {
        return mReportLevel;
    }

    /** Whether the channel's self-rendered ads get a floating close button. */
    public boolean isShowClose(int channel) {
        JSONObject ch = mChannels.optJSONObject(String.valueOf(channel));
        return ch != null && ch.optBoolean("showClose", false);
    }
}
