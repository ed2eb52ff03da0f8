/*
 * Reads a numeric app id stored under "kscontent" in AdPlatformManager's config, builds a KsScene
 * from it, and returns the content-page fragment from KsAdSDK.
 */
package com.nx.sdk.coinad.ad;

import app.report.AdPlatformManager;
import app.util.AdLog;

import app.text.TextBuilder;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsScene;

public class NXKSContentAD {
    public Context mContext;
    private KsScene mScene;

    public NXKSContentAD(Context context){
        mContext = context;
        AdPlatformManager adPlatformManager = AdPlatformManager.getInstance(mContext);

        // Stays 0 when the platform config is null.
        long appId = 0L;
        if (adPlatformManager.config != null) {
            String strId = adPlatformManager.config.optString("kscontent", "0000000000");
            AdLog.debug("a.b.a.a.h.d", TextBuilder
                    .create("KSCONTENT Channel APPID: ").append(adPlatformManager.config.optString("kscontent", "-1")).toString());
            // A value that is not a number makes Long.parseLong throw NumberFormatException.
            appId = Long.parseLong(strId);
        }

        mScene = new KsScene.Builder(appId).build();
    }

    public Fragment getFragment(){
        // Each call loads a new content page for the same scene.
        return KsAdSDK.getLoadManager().loadContentPage(mScene).getFragment();
    }
}
