/*
 * Stringifies the type, ad_type and time fields, adds the device fields, then sends the event
 * twice: to EventTracker as a Bundle of strings and to MobclickAgent as the map itself.
 */
package app.report;

import android.content.Context;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;

import data.stats.event.EventTracker;
import app.util.AdLog;
import app.text.TextBuilder;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Sends one event, on the thread that runs it: adds the device fields and passes it to EventTracker
 * and MobclickAgent.
 */
public class EventUploader implements Runnable {
    /**
     * The caller's map, changed in place by run.
     */
    private final ConcurrentHashMap map;
    private final Context ctx;
    private final String eventName;

    public EventUploader(ConcurrentHashMap map, Context ctx, String eventName) {
        this.map = map;
        this.ctx = ctx;
        this.eventName = eventName;
    }

    @Override
    public void run() {
        // Only keys already present are converted; a missing one stays absent rather than becoming
        // "null".
        if (map.containsKey("type")) {
            map.put("type", String.valueOf(map.get("type")));
        }

        if (map.containsKey("ad_type")) {
            map.put("ad_type", String.valueOf(map.get("ad_type")));
        }

        if (map.containsKey("time")) {
            map.put("time", String.valueOf(map.get("time")));
        }

        // Device fields overwrite event fields with the same key.
        map.putAll(EventReporter.getDeviceInfo(ctx));

        Bundle bundle = new Bundle();
        // A snapshot copy, so the loop reads a fixed set of entries.
        ConcurrentHashMap cmap = new ConcurrentHashMap(map);
        Iterator iterator = cmap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            // Each value goes in as its String.valueOf text, for example an int type of 3 becomes
            // "3".
            bundle.putString((String) entry.getKey(), String.valueOf(entry.getValue()));
        }
        AdLog.debug("Report", TextBuilder
                .create("sendPreload---------------")
                .append(eventName).append(",map:")
                .append(map.toString()).toString());
        EventTracker.logEvent(eventName, bundle);
        MobclickAgent.onEventObject(ctx, eventName, map);
    }
}
