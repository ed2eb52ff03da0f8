/*
 * Items come from NativeCPUManager.makePage rather than from the SDK's servers. onImpression here
 * only logs the first impression, and handleClick on a download-app item only reports a status
 * change with its package name, without downloading anything as the SDK does.
 */
package com.baidu.mobads.nativecpu;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import java.util.List;

/**
 * Stand-in for one Baidu content-feed item. handleClick reports the click; a download-app item then reports its
 * download status change (its package name), any other item opens its content page when something can show it.
 */
class CPUData implements IBasicCPUData {
    private final NativeCPUManager manager;
    String type;
    String title;
    String updateTime;
    String author;
    List<String> imageUrls;
    List<String> smallImageUrls;
    String thumbUrl;
    String contentUrl;
    boolean downloadApp;
    String appPackageName;
    boolean impressed;

    CPUData(NativeCPUManager manager) {
        this.manager = manager;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getUpdateTime() {
        return updateTime;
    }

    @Override
    public String getAuthor() {
        return author;
    }

    @Override
    public List<String> getImageUrls() {
        return imageUrls;
    }

    @Override
    public List<String> getSmallImageUrls() {
        return smallImageUrls;
    }

    @Override
    public String getThumbUrl() {
        return thumbUrl;
    }

    @Override
    public void onImpression(View view) {
        if (!impressed) {
            impressed = true;
            Log.d("BaiduMobAds", "impression " + type + " " + contentUrl);
        }
    }

    @Override
    public void handleClick(View view) {
        manager.listener.onAdClick();
        if (downloadApp) {
            manager.listener.onAdStatusChanged(appPackageName);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(contentUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(manager.context.getPackageManager()) != null) {
            manager.context.startActivity(intent);
        } else {
            Log.d("BaiduMobAds", "nothing can open " + contentUrl);
        }
    }

    @Override
    public boolean isDownloadApp() {
        return downloadApp;
    }

    @Override
    public String getAppPackageName() {
        return appPackageName;
    }
}
