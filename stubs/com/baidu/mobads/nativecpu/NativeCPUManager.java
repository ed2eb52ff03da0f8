/*
 * The loader makes every page locally from the page, channel and item numbers, with no network
 * request, unlike the SDK, which fetches its content feed from its servers.
 */
package com.baidu.mobads.nativecpu;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mobads.StandIn;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the Baidu content feed (CPU) loader. loadAd(page, channelId, showAd) answers on the main looper with one
 * page of pageSize items made from the request: each channel has MAX_PAGES pages of news, and with showAd every fifth
 * item is an ad, every other ad a download app. Pages past the last answer onNoAd; StandIn.failLoads makes every load
 * answer onAdError. The request parameters and the timeout go unused.
 */
public class NativeCPUManager {
    public static final int MAX_PAGES = 10;

    public interface CPUAdListener {
        void onAdLoaded(List<IBasicCPUData> list);

        void onAdError(String msg, int code);

        void onNoAd(String msg, int code);

        void onAdClick();

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onAdStatusChanged(String downloadUrl);
    }

    final Context context;
    final String appsid;
    final CPUAdListener listener;
    int pageSize = 10;

    public NativeCPUManager(Context context, String appsid, CPUAdListener listener) {
        this.context = context;
        this.appsid = appsid;
        this.listener = listener;
    }

    /**
     * The request is ignored here, so its settings change nothing.
     */
    public void setRequestParameter(CPUAdRequest request) {
    }

    /**
     * The timeout is ignored here, since answers are posted at once on the main looper.
     */
    public void setRequestTimeoutMillis(int millis) {
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void loadAd(final int page, final int channelId, final boolean showAd) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (StandIn.failLoads) {
                    listener.onAdError("content request failed", 1040001);
                    return;
                }
                if (page < 1 || page > MAX_PAGES || pageSize <= 0) {
                    listener.onNoAd("no content for page " + page + " of channel " + channelId, 1040002);
                    return;
                }
                listener.onAdLoaded(makePage(page, channelId, showAd));
            }
        });
    }

    List<IBasicCPUData> makePage(int page, int channelId, boolean showAd) {
        List<IBasicCPUData> items = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        long now = System.currentTimeMillis();
        for (int i = 0; i < pageSize; i++) {
            int n = (page - 1) * pageSize + i + 1;
            String base = "https://cpu.example.com/" + appsid + "/" + channelId + "/" + n;
            CPUData item = new CPUData(this);
            item.contentUrl = base + ".html";
            item.imageUrls = Arrays.asList(base + "/large.jpg");
            item.smallImageUrls = i % 3 == 0
                    ? Arrays.asList(base + "/small1.jpg", base + "/small2.jpg", base + "/small3.jpg")
                    : Arrays.asList(base + "/small1.jpg");
            item.thumbUrl = base + "/thumb.jpg";
            item.updateTime = format.format(new Date(now - n * 7L * 60000L));
            if (showAd && i % 5 == 4) {
                item.type = "ad";
                item.title = "Sponsored " + n + " in channel " + channelId;
                item.author = "";
                item.downloadApp = n % 2 == 0;
                item.appPackageName = item.downloadApp ? "com.example.app" + n : "";
            } else {
                item.type = "news";
                item.title = "News " + n + " of channel " + channelId + ", page " + page;
                item.author = "Author " + (n % 7 + 1);
                item.appPackageName = "";
            }
            items.add(item);
        }
        return items;
    }
}
