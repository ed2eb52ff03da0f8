/*
 * Collects device and app-version details into one shared map, and uploads named events with their
 * parameters, each on its own thread through EventUploader.
 */
package app.report;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EventReporter {
    public static int versionCode;
    public static String versionName;
    public static ConcurrentHashMap deviceInfo;

    static {
        // Starting from "" makes the first getDeviceInfo call read the package info.
        versionName = "";
    }

    public static synchronized Map getDeviceInfo(Context context) {
        // The package info is read again on every call while either value is still unset, for
        // example after a NameNotFoundException.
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
        // The map is built once, so it keeps the version values present at that time. Every caller
        // gets the same shared instance.
        if (deviceInfo == null) {
            deviceInfo = new ConcurrentHashMap();
            deviceInfo.put("manufacturer", android.os.Build.MANUFACTURER);
            deviceInfo.put("model", android.os.Build.MODEL);
            deviceInfo.put("build", String.valueOf(Build.VERSION.SDK_INT));
            deviceInfo.put("os", String.valueOf(Build.VERSION.RELEASE));

            deviceInfo.put("versionname", versionName == null ? "" : versionName);
            deviceInfo.put("versioncode", String.valueOf(versionCode));
        }

        return deviceInfo;
    }

    public static void reportEvent(final Context ctx, final String eventName, Map params) {
        if (params != null) {
            // A null or empty parameter map sends no event.
            if (params.size() >= 1) {

                // Copied so later changes to the caller's map do not affect the event. Null values
                // are left out, as the concurrent map takes none.
                Map copy = new HashMap(params);
                copy.values().removeAll(Collections.singleton(null));
                final ConcurrentHashMap map = new ConcurrentHashMap(copy);
                // Each event is uploaded on a new thread, so the caller does not wait for it.
                new Thread(new EventUploader(map, ctx, eventName)).start();
            }
        }

    }
}
