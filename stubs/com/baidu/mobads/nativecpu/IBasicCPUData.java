package com.baidu.mobads.nativecpu;

import android.view.View;

import java.util.List;

/** Stand-in for one item of the Baidu content feed (CPU): a news item or an ad ("ad" type). */
public interface IBasicCPUData {
    String getType();

    String getTitle();

    String getUpdateTime();

    String getAuthor();

    List<String> getImageUrls();

    List<String> getSmallImageUrls();

    String getThumbUrl();

    void onImpression(View view);

    void handleClick(View view);

    boolean isDownloadApp();

    String getAppPackageName();
}
