/*
 * Builds JSON reports about the device, app version, network, Wi-Fi state and stored location, and
 * posts them to a stats server with OkHttp. Each report method fills a JSONObject with a user id,
 * a key and event fields, adds the common fields through fillCommonInfo, then hands it to
 * sendReport, which makes the HTTP call on TaskScheduler.executor. The first-event methods keep a
 * timestamp per event in the "sf" SharedPreferences and send only while that timestamp is 0, while
 * the plain show methods send on every call. Version data and the stored user info text are cached
 * in static fields after their first load.
 */
package com.nx.sdk.coinad.report;

import app.util.AdLog;
import app.util.UidUtil;
import app.async.task.TaskScheduler;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SelfReporter {

    public static final String TAG = "SelfReport";
    /**
     * Content type for every request body, built once and returned by getMediaType.
     */
    public static final MediaType jsonType = MediaType.parse("application/json; charset=utf-8");
    public static int versionCode = 0;
    public static String versionName = "";
    /**
     * Raw JSON text read from the "cf" preferences key "uinfo". Null means not read yet, and once
     * a value is read, even an empty one, it is kept for the rest of the process.
     */
    public static String userInfo;

    /**
     * The JSON is logged on the calling thread, but its text is taken only when the Runnable runs,
     * so callers must not change json after this call.
     */
    public static void sendReport(final Context context, final JSONObject json) {

        AdLog.debug(TAG, "R: " + json.toString());

        Runnable r = new Runnable() {
            @Override
            public void run() {

                RequestBody body = RequestBody.create(getMediaType(), json.toString());
                // The base from getBaseUrl is read on every send, and the package name is added as
                // the pkg query parameter.
                Request request = new Request.Builder()
                        .url(getBaseUrl(context) + "/open/api/v1/rf?pkg=" + context.getPackageName())
                        .post(body)
                        .build();
                // A new client is made for each report. A network failure ends in the IOException
                // branch and the report is dropped with no retry.
                OkHttpClient client = new OkHttpClient();
                // The response is closed once logged, so its body and connection are let go.
                try (Response response = client.newCall(request).execute()) {
                    AdLog.debug(getTag(), "R: Data Response: " + response);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        TaskScheduler.executor.execute(r);
    }

    /** The stats endpoint's base address: the manifest's meta-data "stats_base_url", by default the stats host. */
    public static String getBaseUrl(Context context) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData.getString("stats_base_url", "https://stats.example");
        } catch (PackageManager.NameNotFoundException e) {
            return "https://stats.example";
        }
    }

    public static MediaType getMediaType() {
        return jsonType;
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Adds build, version, location, network and Wi-Fi fields in that order. A JSONException, such
     * as one from malformed stored user info in putLocationInfo, stops it partway, and the calling
     * report method catches it and sends nothing.
     */
    public static void fillCommonInfo(Context context, JSONObject json) throws JSONException {

        loadVersionInfo(context);
        // 1. SDK
        json.put("build_release", Build.VERSION.RELEASE);
        json.put("build_brand", Build.BRAND);
        json.put("build_model", Build.MODEL);
        json.put("build_manufacture", Build.MANUFACTURER);
        // Build.VERSION.SDK is the string form of the API level, so it is sent alongside the int
        // from SDK_INT.
        json.put("build_sdk", Build.VERSION.SDK);
        json.put("build_sdk_int", Build.VERSION.SDK_INT);
        // 2. 版本
        json.put("versionname", versionName);
        json.put("versioncode", versionCode);
        // 3. 网络
        putLocationInfo(context, json);
        putNetworkInfo(context, json);
        putWifiState(context, json);
    }

    public static void loadVersionInfo(Context context) {
        // Same caching rule as AdReporter.loadVersionInfo, but with this class's own fields, so
        // the two classes load version data independently.
        if (versionCode == 0 || TextUtils.isEmpty(versionName)) {
            PackageManager pm = context.getPackageManager();
            try {
                PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
                versionCode = packageInfo.versionCode;
                versionName = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public static void putNetworkInfo(Context context, JSONObject json) throws JSONException {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // 获取网络连接管理的对象
        NetworkInfo info = connectivityManager
                .getActiveNetworkInfo();
        // With no active network, or one that is not connected, the four network fields are left
        // out of the report rather than sent empty.
        if (info != null && info.isConnected()) {
            json.put("networktype", String.valueOf(info.getType()));
            json.put("networkname", info.getTypeName());
            // 获取当前的网络类型(2G/3G/4G)
            json.put("networksubtype", String.valueOf(info.getSubtype()));
            // 获取当前的网络的类型的名称(2G/3G/4G,NONE)
            json.put("networksubname", info.getSubtypeName());
        }
    }

    /**
     * A stored "self_firstadclick" timestamp of 0 means the click was never reported. The
     * timestamp is written right after sendReport queues the request, so a failed upload still
     * counts as reported.
     */
    public static void reportFirstAdClick(Context context, String channel, String typenum) {
        if (context.getSharedPreferences("sf", Context.MODE_PRIVATE).getLong("self_firstadclick", 0) == 0) {

            JSONObject o = new JSONObject();
            String uid = UidUtil.getUid(context);
            try {
                o.put("user_id", uid);
                o.put("key", "first_adclick");
                o.put("channel", channel);
                o.put("type", typenum);
                fillCommonInfo(context, o);
                sendReport(context, o);
                // apply updates the in-memory preferences at once, so a repeat call right after
                // this already sees the new timestamp and skips.
                context.getSharedPreferences("sf", Context.MODE_PRIVATE).edit().putLong("self_firstadclick", System.currentTimeMillis()).apply();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same once-only pattern as reportFirstAdClick, keyed by "self_firstadshow".
     */
    public static void reportFirstAdShow(Context context, String channel, String typenum) {
        if (context.getSharedPreferences("sf", Context.MODE_PRIVATE).getLong("self_firstadshow", 0) == 0) {

            JSONObject o = new JSONObject();
            String uid = UidUtil.getUid(context);
            try {
                o.put("user_id", uid);
                o.put("key", "first_adshow");
                o.put("channel", channel);
                o.put("type", typenum);
                fillCommonInfo(context, o);
                sendReport(context, o);
                context.getSharedPreferences("sf", Context.MODE_PRIVATE).edit().putLong("self_firstadshow", System.currentTimeMillis()).apply();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Once-only lockscreen variant, keyed by "self_first_lockscreen_adshow". AdReporter calls it
     * after reportFirstAdShow, so both can fire for the same first show.
     */
    public static void reportFirstLockscreenAdShow(Context context, String channel, String typenum) {

        if (context.getSharedPreferences("sf", Context.MODE_PRIVATE).getLong("self_first_lockscreen_adshow", 0) == 0) {

            JSONObject o = new JSONObject();
            String uid = UidUtil.getUid(context);
            try {
                o.put("user_id", uid);
                o.put("key", "first_lockscreen_adshow");
                o.put("channel", channel);
                o.put("type", typenum);
                fillCommonInfo(context, o);
                sendReport(context, o);
                context.getSharedPreferences("sf", Context.MODE_PRIVATE).edit().putLong("self_first_lockscreen_adshow", System.currentTimeMillis()).apply();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Once-only scene variant, keyed by "self_first_scene_adshow".
     */
    public static void reportFirstSceneAdShow(Context context, String channel, String typenum) {

        if (context.getSharedPreferences("sf", Context.MODE_PRIVATE).getLong("self_first_scene_adshow", 0) == 0) {
            JSONObject o = new JSONObject();
            String uid = UidUtil.getUid(context);
            try {
                o.put("user_id", uid);
                o.put("key", "first_scene_adshow");
                o.put("channel", channel);
                o.put("type", typenum);
                fillCommonInfo(context, o);
                sendReport(context, o);
                context.getSharedPreferences("sf", Context.MODE_PRIVATE).edit().putLong("self_first_scene_adshow", System.currentTimeMillis()).apply();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * No preference guard here, so each call sends a new "lockscreen_show" report.
     */
    public static void reportLockscreenShow(Context context) {
        JSONObject o = new JSONObject();
        String uid = UidUtil.getUid(context);
        try {
            o.put("user_id", uid);
            o.put("key", "lockscreen_show");
            fillCommonInfo(context, o);
            sendReport(context, o);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Like reportLockscreenShow, every call sends a new "scene_show" report.
     */
    public static void reportSceneShow(Context context) {
        JSONObject o = new JSONObject();
        String uid = UidUtil.getUid(context);
        try {
            o.put("user_id", uid);
            o.put("key", "scene_show");
            fillCommonInfo(context, o);
            sendReport(context, o);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies five fields from the stored user info. City, region, country and query are
     * lowercased, isp is kept as is, and a missing field becomes an empty string.
     */
    public static void putLocationInfo(Context context, JSONObject json) throws JSONException {

        if (userInfo == null) {
            userInfo = context.getSharedPreferences("cf", Context.MODE_PRIVATE).getString("uinfo", "");
        }
        if (!TextUtils.isEmpty(userInfo)) {
            // Throws JSONException if the cached text is not a JSON object, which ends the whole
            // fillCommonInfo call.
            JSONObject uobj = new JSONObject(userInfo);
            String city = uobj.optString("city", "").toLowerCase();
            String region = uobj.optString("regionName", "").toLowerCase();
            String country = uobj.optString("country", "").toLowerCase();
            String query = uobj.optString("query", "").toLowerCase();
            String isp = uobj.optString("isp", "");

            json.put("info_city", city);
            json.put("info_region", region);
            json.put("info_country", country);
            json.put("info_ip", query);
            json.put("info_isp", isp);
        }
    }

    public static void putWifiState(Context context, JSONObject json) throws JSONException {
        // The Wi-Fi service is taken from the application context. The raw WifiManager state
        // constant is sent as a string, for example "3" when Wi-Fi is enabled.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int wifiState = wifiManager.getWifiState();
        json.put("wifi", String.valueOf(wifiState));
    }

}
