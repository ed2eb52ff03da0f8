/*
 * Holds one process-wide carousel banner, built for an activity at the screen width in dp minus 40
 * and handed out by getAD. getInstance creates it on the first call, and later calls return that
 * instance whatever activity they pass. destory releases the banner and clears the instance, so
 * the next getInstance builds a new one.
 */
package com.nx.sdk.coinad.ad;

import app.util.ScreenUtil;

import android.app.Activity;

import java.util.ArrayList;

public class NXBannerManager {
    public static final String TAG = NXBannerManager.class.getSimpleName();
    public static final int AD_POOL_SIZE = 10;
    public NXCarouselAD mBannerAD;
    public static NXBannerManager sInstance;
    public ArrayList<NXCpuBannerAD> mBannerADList = new ArrayList<>();
    public Activity mContext;

    public static NXBannerManager getInstance(Activity context) {
        if (sInstance == null) {
            sInstance = new NXBannerManager(context);
        }

        return sInstance;
    }

    public NXBannerManager(Activity context) {
        mContext = context;

        initAD();
    }

    private void initAD() {
        float width = ScreenUtil.getScreenWidthDp(mContext)-40.0F;
        mBannerAD = new NXCarouselAD(mContext, width, TAG);
    }

    public void destory() {
        if (mBannerAD != null) {
            mBannerAD.destory();
            mBannerAD = null;
        }
        sInstance = null;
    }

    public NXCarouselAD getAD() {
        return mBannerAD;
    }

}
