/*
 * Turns ad events (request success or failure, show, click) and feature-usage events into
 * analytics records and sends each to EventTracker and to MobclickAgent. Every public report
 * method builds its record inside a Runnable handed to TaskScheduler.executor, so callers return
 * at once and the work runs off the calling thread. Each record is a map of event fields merged
 * with a device and version map that is built once and kept in static state. Show and click events
 * are also passed to SelfReporter, which posts a one-time first-event report to its own server.
 */
package com.nx.sdk.coinad.report;

import app.util.AdLog;
import app.async.task.TaskScheduler;
import data.stats.event.EventTracker;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class AdReporter {
    /**
     * Device and app-version fields shared by every event. The map is built on the first
     * getCommonFields call and the same map is returned afterwards, so callers copy it with putAll
     * rather than edit it.
     */
    public static Map deviceInfo;
    /**
     * Filled by loadVersionInfo, where 0 or an empty versionName means not loaded yet. These are
     * kept apart from SelfReporter's own copies.
     */
    public static int versionCode = 0;
    public static String versionName = "";

    /**
     * Logs one click under three names, the tab-specific key plus "0714_ad_click" and
     * "0817_ad_click", to both trackers, then lets SelfReporter record the first click. A tab of
     * the form "name,sub" is split so the key uses the first part and the second part goes into
     * the "tab" field.
     */
    public static void reportAdClick(final Context context, final String tab, final int provider, final int adtype) {
        Runnable r = new Runnable() {
            @Override
            public void run() {

                String key = "0714_" + tab + "_ad_click";
                Map m = new HashMap();
                // For tab "home,feed" the key becomes "0714_home_ad_click" with tab "feed". For
                // tab "home" there is no comma, so the key stays "0714_home_ad_click" and no "tab"
                // field is added.
                if (!tab.isEmpty() && tab.contains(",")) {
                    String s[] = tab.split(",");
                    m.put("tab", s[1]);
                    key = "0714_" + s[0] + "_ad_click";
                }
                m.put("key", key);
                m.put("provider", providerName(provider));
                m.put("adtype", adTypeName(adtype));
                // The device fields are merged last, so they would overwrite an event field of the
                // same name, but the two key sets do not overlap.
                m.putAll(commonParams(context));
                AdLog.debug("Report", "Map: " + m.toString());

                Bundle bundle = new Bundle();
                // Bundle only takes typed values, so each value is stored in its String form. The
                // copy only gives the loop typed entries and leaves m as it is for MobclickAgent.
                for (Map.Entry entry : new HashMap<String, String>(m).entrySet()) {
                    bundle.putString((String) entry.getKey(), String.valueOf(entry.getValue()));
                }
                EventTracker.logEvent(key, bundle);
                EventTracker.logEvent("0714_ad_click", bundle);
                EventTracker.logEvent("0817_ad_click", bundle);
                // UMENG
                MobclickAgent.onEventObject(context, key, m);
                MobclickAgent.onEventObject(context, "0714_ad_click", m);
                MobclickAgent.onEventObject(context, "0817_ad_click", m);
                // SELF
                SelfReporter.reportFirstAdClick(context, String.valueOf(provider), String.valueOf(adtype));
            }
        };
        // The report is built and sent later on the executor, so the Context passed in must stay
        // usable until then.
        TaskScheduler.executor.execute(r);
    }

    /**
     * Same shape as reportAdClick, but with a fixed key, no tab handling, one event name per
     * tracker and no SelfReporter call.
     */
    public static void reportAdRequestFailed(final Context context, int provider, final int adtype) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                String key = "0817_ad_request_failed";
                Map m = new HashMap();
                m.put("key", key);
                m.put("provider", providerName(provider));
                m.put("adtype", adTypeName(adtype));
                m.putAll(commonParams(context));
                AdLog.debug("Report", "Map: " + m.toString());

                Bundle bundle = new Bundle();
                for (Map.Entry entry : new HashMap<String, String>(m).entrySet()) {
                    bundle.putString((String) entry.getKey(), String.valueOf(entry.getValue()));
                }
                EventTracker.logEvent(key, bundle);
                // UMENG
                MobclickAgent.onEventObject(context, key, m);
            }
        };
        TaskScheduler.executor.execute(r);

    }

    /**
     * Mirror of reportAdRequestFailed with the key "0817_ad_request_success".
     */
    public static void reportAdRequestSuccess(final Context context, final int provider, final int adtype) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                String key = "0817_ad_request_success";
                Map m = new HashMap();
                m.put("key", key);
                m.put("provider", providerName(provider));
                m.put("adtype", adTypeName(adtype));
                m.putAll(commonParams(context));
                AdLog.debug("Report", "Map: " + m.toString());

                Bundle bundle = new Bundle();
                for (Map.Entry entry : new HashMap<String, String>(m).entrySet()) {
                    bundle.putString((String) entry.getKey(), String.valueOf(entry.getValue()));
                }
                EventTracker.logEvent(key, bundle);
                // UMENG
                MobclickAgent.onEventObject(context, key, m);
            }
        };
        TaskScheduler.executor.execute(r);

    }

    /**
     * Same key building and triple logging as reportAdClick, but for shows. After the first-show
     * report it also picks a placement-specific first report from the raw tab string.
     */
    public static void reportAdShow(final Context context, final String tab, final int provider, final int adtype) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                String key = "0714_" + tab + "_ad_show";
                Map m = new HashMap();
                if (!tab.isEmpty() && tab.contains(",")) {
                    String s[] = tab.split(",");
                    m.put("tab", s[1]);
                    key = "0714_" + s[0] + "_ad_show";
                }
                m.put("key", key);
                m.put("provider", providerName(provider));
                m.put("adtype", adTypeName(adtype));
                m.putAll(commonParams(context));
                AdLog.debug("Report", "Map: " + m.toString());

                Bundle bundle = new Bundle();
                for (Map.Entry entry : new HashMap<String, String>(m).entrySet()) {
                    bundle.putString((String) entry.getKey(), String.valueOf(entry.getValue()));
                }
                EventTracker.logEvent(key, bundle);
                EventTracker.logEvent("0714_ad_show", bundle);
                EventTracker.logEvent("0817_ad_show", bundle);

                // UMENG
                MobclickAgent.onEventObject(context, key, m);
                MobclickAgent.onEventObject(context, "0714_ad_show", m);
                MobclickAgent.onEventObject(context, "0817_ad_show", m);
                // SELF
                SelfReporter.reportFirstAdShow(context, String.valueOf(provider), String.valueOf(adtype));
                // The check runs on the raw tab, so "LockerScreenActivity" matches with or without
                // a ",sub" part. The scenes branch needs tab to be exactly "scenes", so
                // "scenes,top" reaches neither branch.
                if (tab.contains("LockerScreenActivity")) {
                    SelfReporter.reportFirstLockscreenAdShow(context, String.valueOf(provider), String.valueOf(adtype));
                } else if ("scenes".equals(tab)) {
                    SelfReporter.reportFirstSceneAdShow(context, String.valueOf(provider), String.valueOf(adtype));
                }
            }
        };

        TaskScheduler.executor.execute(r);
    }

    /**
     * Maps provider codes 0 to 4 to short labels. Any other code gives an empty string, which is
     * still sent as the provider field.
     */
    public static String providerName(int provider) {
        String s = "";
        if (provider == 0) {
            s = "tt";
        } else if (provider == 1) {
            s = "qq";
        } else if (provider == 2) {
            s = "du";
        } else if (provider == 3) {
            s = "ks";
        } else if (provider == 4) {
            s = "yz";
        }
        return s;
    }

    /**
     * Groups several numeric ad type codes under one label each, so 15 and 45 both give
     * "fullvideo". Codes not listed, such as 3, give an empty string.
     */
    public static String adTypeName(int type) {
        String s = "";
        switch (type) {
            // 平面
            case 1:
            case 2:
            case 11:
            case 21:
            case 31:
            case 41:
                s = "express";
                break;
            // 插屏
            case 4:
            case 14:
            case 24:
                s = "interstitial";
                break;
            // 全屏视频
            case 5:
            case 15:
            case 25:
            case 35:
            case 45:
                s = "fullvideo";
                break;
            // Case order has no effect in a switch, so 26 listed after 36 still maps to "reward".
            case 6:
            case 16:
            case 36:
            case 26:
                s = "reward";
                break;
            case 7:
            case 17:
            case 27:
            case 37:
                s = "splash";
                break;
            default:
                break;
        }
        return s;
    }

    /**
     * Returns the same shared map as getCommonFields, typed as a raw Map to match the report maps.
     */
    public static Map commonParams(final Context context) {
        return getCommonFields(context);
    }

    public static Map<String, String> getCommonFields(Context context) {

        // Version info is loaded first so that the one-time map build below captures real values.
        // Once the map exists, later version loads no longer change it.
        loadVersionInfo(context);
        if (deviceInfo == null) {
            deviceInfo = new HashMap<>();
            deviceInfo.put("manufacturer", Build.MANUFACTURER); // 操作系统制造商
            deviceInfo.put("model", Build.MODEL); // 手机型号
            deviceInfo.put("build", String.valueOf(Build.VERSION.SDK_INT)); // 操作系统build
            deviceInfo.put("os", String.valueOf(Build.VERSION.RELEASE)); // 操作系统版本
            deviceInfo.put("versionname", versionName);
            deviceInfo.put("versioncode", String.valueOf(versionCode)); // app版本
        }
        return deviceInfo;
    }

    public static void loadVersionInfo(Context context) {
        // Looks the package up again whenever either value is still unset. If the lookup fails,
        // both keep their prior values and the next call tries again.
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

    /**
     * Logs a feature-usage event keyed "0714_" plus func, with a constant "time" field of 1. A
     * null or empty func is dropped before any work is queued.
     */
    public static void reportFuncUsage(final Context context, final String func) {
        if (TextUtils.isEmpty(func)) {
            return;
        }
        Runnable r = new Runnable() {
            @Override
            public void run() {
                Map m = new HashMap();
                String key = "";
                // For example, func "wallpaper,set" gives key "0714_wallpaper" and tab "set",
                // while func "lockscreen_show" gives key "0714_lockscreen_show".
                if (!func.isEmpty() && func.contains(",")) {
                    String s[] = func.split(",");
                    m.put("tab", s[1]);
                    key = "0714_" + s[0];
                } else {
                    key = "0714_" + func;
                }
                m.put("key", key);
                // The Integer 1 becomes the string "1" in the Bundle, but MobclickAgent gets it as
                // a number.
                m.put("time", 1);
                m.putAll(commonParams(context));
                AdLog.debug("Report", "Func Map: " + m.toString());
                Bundle bundle = new Bundle();
                for (Map.Entry entry : new HashMap<String, String>(m).entrySet()) {
                    bundle.putString((String) entry.getKey(), String.valueOf(entry.getValue()));
                }
                EventTracker.logEvent(key, bundle);
                MobclickAgent.onEventObject(context, key, m);
                // Compared with the whole func string, so only an exact "lockscreen_show" or
                // "scenes_show" also sends a SelfReporter show report, and it does so on every
                // call.
                if (func.equals("lockscreen_show")) {
                    SelfReporter.reportLockscreenShow(context);
                } else if (func.equals("scenes_show")) {
                    SelfReporter.reportSceneShow(context);
                }
            }
        };
        TaskScheduler.executor.execute(r);
    }

}
