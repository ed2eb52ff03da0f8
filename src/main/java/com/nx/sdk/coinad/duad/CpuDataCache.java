package com.nx.sdk.coinad.duad;

import android.content.Context;

import com.baidu.mobads.nativecpu.IBasicCPUData;

import java.util.ArrayList;
import java.util.List;

import sdk.ad.cpu.core.model.CacheEntry;

/**
 * Process-wide cache of content items: the last first page loaded (saveData) and the "ad" items
 * received since (addEntry). Items are served for 20 minutes after they were received.
 */
public class CpuDataCache {
    private static final long MAX_AGE = 20 * 60 * 1000;
    private static CpuDataCache sInstance;

    private final List<CacheEntry> mEntries = new ArrayList<>();

    public static synchronized CpuDataCache getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CpuDataCache();
        }
        return sInstance;
    }

    /** Adds one item unless it is cached already. */
    public synchronized void addEntry(CacheEntry entry) {
        for (CacheEntry e : mEntries) {
            if (e.data == entry.data) {
                return;
            }
        }
        mEntries.add(entry);
    }

    /** Replaces the cache with a freshly loaded first page. */
    public synchronized void saveData(List<IBasicCPUData> datas) {
        mEntries.clear();
        long now = System.currentTimeMillis();
        for (IBasicCPUData data : datas) {
            CacheEntry entry = new CacheEntry();
            entry.data = data;
            entry.time = now;
            mEntries.add(entry);
        }
    }

    /** The cached items under 20 minutes old, in the order received; never null. */
    public synchronized List<IBasicCPUData> getItems() {
        List<IBasicCPUData> items = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (CacheEntry e : mEntries) {
            if (now - e.time < MAX_AGE) {
                items.add(e.data);
            }
        }
        return items;
    }
}
