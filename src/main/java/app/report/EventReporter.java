package app.report;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;

import analytics.EventTracker;
import app.util.AdLog;
import app.text.TextBuilder;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Static helpers that add app version and device fields to analytics events and send each event to
 * both EventTracker and MobclickAgent.
 */
public class EventReporter {
    public static int versionCode;
    public static String versionName;
    public static ConcurrentHashMap deviceInfo;

    static {
        versionName = "";
    }

    public static Map getDeviceInfo(Context context) {
        // The version is looked up again on every call while versionCode is 0 or versionName is
        // empty, so a failed lookup is retried next time.
        if (versionCode == 0 || TextUtils.isEmpty(versionName)) {
            PackageManager packageManager = context.getPackageManager();
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                versionCode = packageInfo.versionCode;
                versionName = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

        }
        // Built once and cached. The version fields hold whatever values were set at that moment
        // and are not refreshed later.
        if (deviceInfo == null) {
            deviceInfo = new ConcurrentHashMap();
            deviceInfo.put("manufacturer", android.os.Build.MANUFACTURER);
            deviceInfo.put("model", android.os.Build.MODEL);
            deviceInfo.put("build", String.valueOf(Build.VERSION.SDK_INT));
            deviceInfo.put("os", String.valueOf(Build.VERSION.RELEASE));

            deviceInfo.put("versionname", versionName);
            deviceInfo.put("versioncode", String.valueOf(versionCode));
        }

        return deviceInfo;
    }

    /**
     * Events with null or empty params are dropped. Each accepted event is sent on its own new
     * thread.
     */
    public static void reportEvent(final Context ctx, final String str, Map params) {
        if (params != null) {
            if (params.size() >= 1) {

                // Copied so later changes to the caller's map do not affect the event.
                final ConcurrentHashMap map = new ConcurrentHashMap(params);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // These three keys reach MobclickAgent as strings. The bundle stringifies
                        // every value on its own.
                        if (map.containsKey("type")) {
                            map.put("type", String.valueOf(map.get("type")));
                        }

                        if (map.containsKey("ad_type")) {
                            map.put("ad_type", String.valueOf(map.get("ad_type")));
                        }

                        if (map.containsKey("time")) {
                            map.put("time", String.valueOf(map.get("time")));
                        }

                        // Device fields are added last, so they overwrite any caller keys with the
                        // same name.
                        map.putAll(EventReporter.getDeviceInfo(ctx));

                        Bundle bundle = new Bundle();
                        ConcurrentHashMap cmap = new ConcurrentHashMap(map);
                        Iterator iterator = cmap.entrySet().iterator();
                        while (iterator.hasNext()) {
                            Map.Entry entry = (Map.Entry) iterator.next();
                            bundle.putString((String) entry.getKey(), String.valueOf(entry.getValue()));
                        }
                        ((AdLog)null).debug("Report", ((TextBuilder)null)
                                .start("sendPreload---------------")
                                .append(str).append(",map:")
                                .append(map.toString()).toString());
                        EventTracker.track(str, bundle);
                        MobclickAgent.onEventObject(ctx, str, map);
                    }
                }).start();
            }
        }

    }
}
