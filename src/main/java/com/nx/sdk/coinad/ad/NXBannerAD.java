/*
 * Picks a banner ad source for one ad site id from the items ADManager configures, builds the
 * matching banner for channel 0, 1 or 2, and forwards its callbacks to a host listener while
 * reporting load, success, click and error events. The constructor selects the first usable item
 * and wires its listener, and show checks the site before displaying the banner in a container.
 * When a banner reports an error, onADError reports it and, unless the next item's id is -1,
 * changeADType moves to the next usable item, builds a new banner and shows it in the container
 * saved by show. mAdItem, mBannerAD and mContainer are shared state that this fallback path
 * replaces.
 */
package com.nx.sdk.coinad.ad;

import app.text.TextBuilder;
import app.ads.banner.BannerAD;
import core.ads.engine.impl.model.AdItem;
import sdk.ad.core.impl.channeltwo.BannerAdChannelTwo;
import app.report.EventReporter;
import app.ad.BannerAd;
import app.ads.express.ExpressBannerAd;
import app.util.AdLog;

import android.content.Context;
import android.view.ViewGroup;

import com.nx.sdk.coinad.CoinAD;
import com.nx.sdk.coinad.listener.NXADListener;
import com.nx.sdk.coinad.manager.ADManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 横幅广告
 */
public class NXBannerAD {

    public static final String TAG = NXBannerAD.class.getSimpleName();
    /**
     * Host listener set through setAdListener; every forward checks it for null, so events that
     * arrive before it is set are dropped.
     */
    public NXADListener mAdCallback;
    public String mFrom = "";
    /**
     * Config item in use; it advances along the site's items as errors occur, and its cpm goes
     * into every report.
     */
    public AdItem mAdItem;
    /**
     * Saved by show so that a fallback banner built in changeADType can be displayed without
     * another show call.
     */
    public ViewGroup mContainer;
    public ADManager mADManager;
    public BannerAD mBannerAD;
    /**
     * Expiry in seconds from the constructor, reused when changeADType builds a channel 0 or 1
     * banner; channel 2 takes none.
     */
    public long time;

    public float mWidth;
    public Context mContext;
    public String mSid;

    public NXBannerAD(Context context, String sId, long expireSeconds, String from) {
        mContext = context;
        this.mFrom = from;
        this.mSid = sId;
        this.time = expireSeconds;

        mADManager = ADManager.getInstance(mContext);
        // The site's first item is the start of the fallback chain that getNextADItemById walks by
        // id.
        mAdItem = mADManager.getFirstAdItem(mSid);

        // Skips items whose channel is above 2 or is disabled, stepping from the current item's
        // id. The switch below therefore sees only enabled channels no higher than 2.
        while((mAdItem.channel > 2) || !ADManager.getInstance(mContext).isChannelEnabled(mAdItem.channel)){
            mAdItem = mADManager.getNextADItemById(mAdItem.id, mSid);
        }
        // Channel 0 builds an express banner, 1 a plain banner and 2 the channel-two banner, and
        // each gets the caller's string as its scene.
        switch (mAdItem.channel){
            case 0:
                mBannerAD = new ExpressBannerAd(mContext, expireSeconds ,mAdItem.adId);
                mBannerAD.setScene(mFrom);
                break;
            case 1:
                mBannerAD = new BannerAd(mContext, expireSeconds, mAdItem.adId);
                mBannerAD.setScene(mFrom);
                break;
            case 2:
                mBannerAD = new BannerAdChannelTwo(mContext,mAdItem.adId);
                mBannerAD.setScene(mFrom);
                break;
            // Reached for an enabled channel below 0, which the loop lets through; the constructor
            // then returns before reporting or attaching a listener, and mBannerAD can stay null.
            default:
                onADError(1001, "远程配置没有配置广告或者当前广告所配置的广告出错");
                return;
        }
        // Load event for the chosen ad, keyed by type, ad id, site id and cpm; the success, click
        // and error reports use the same keys.
        Map<String, Object> reportMap = new HashMap<>();
        reportMap.put("ad_type", mBannerAD.getAdType());
        reportMap.put("ad_aid", mBannerAD.getAdId());
        reportMap.put("sid", mSid);
        reportMap.put("cpm", mAdItem.cpm);
        EventReporter.reportEvent(mContext, "nx_ad_load", reportMap);

        // Listener for the first banner, forwarding each event to mAdCallback when it is set.
        mBannerAD.setListener(new NXADListener() {
            @Override
            public void onADReady() {
                if (mAdCallback != null)
                    mAdCallback.onADReady();
            }

            @Override
            public synchronized void onError(int errorCode, String error) {
                // Errors go through onADError first. The host listener gets onError only when the
                // next item's id is -1.
                onADError(errorCode, error);
            }

            @Override
            public void onLoadSuccess() {
                if(mAdCallback != null){
                    mAdCallback.onLoadSuccess();
                }
                // A load success also counts as a show, so the success and show events are both
                // reported from one map.
                Map<String,Object> map = new HashMap<>();
                map.put("ad_type",mBannerAD.getAdType());
                map.put("ad_aid",mBannerAD.getAdId());
                map.put("sid", mSid);
                map.put("cpm", mAdItem.cpm);
                EventReporter.reportEvent(mContext,"nx_ad_load_suss",map);
                EventReporter.reportEvent(mContext,"nx_ad_show",map);
            }

            @Override
            public void onLoadFail() {

            }

            @Override
            public void onAdShow() {
                if(mAdCallback != null){
                    mAdCallback.onAdShow();
                }
            }

            @Override
            public void onAdClicked() {
                if(mAdCallback != null){
                    mAdCallback.onAdClicked();
                }
                // Clicks on the first banner are reported as well as forwarded.
                Map<String, Object> reportMap = new HashMap<>();
                reportMap.put("ad_type", mBannerAD.getAdType());
                reportMap.put("ad_aid", mBannerAD.getAdId());
                reportMap.put("sid", mSid);
                reportMap.put("cpm", mAdItem.cpm);
                EventReporter.reportEvent(mContext, "nx_ad_clicked", reportMap);
            }

            @Override
            public void onAdClosed() {
                if(mAdCallback != null){
                    mAdCallback.onAdClosed();
                }
            }
        });
    }

    /**
     * Runs only after onADError has seen a next item. It steps forward from mAdItem until an item
     * sits on an enabled channel no higher than 2, then builds that banner, attaches a listener
     * that sends errors back to onADError, reports the load and shows it; each later error can
     * therefore move one item further down the chain.
     */
    private synchronized void changeADType(int id) {
        // Walk the configured items until one on an enabled channel no higher than 2 is found
        while (true) {
            mAdItem= mADManager.getNextADItemById(mAdItem.id, mSid);
            if(mAdItem.channel <= 2 && ADManager.getInstance(mContext).isChannelEnabled(mAdItem.channel)){
                AdLog.error(TAG,TextBuilder.create("Next AD TYPE ").append(mAdItem.channel).toString());
                switch (mAdItem.channel){
                    case 0:
                        mBannerAD = new ExpressBannerAd(mContext,time,mAdItem.adId);
                        break;
                    case 1:
                        mBannerAD = new BannerAd(mContext, time,mAdItem.adId);
                        break;
                    case 2:
                        mBannerAD = new BannerAdChannelTwo(mContext,mAdItem.adId);
                        break;
                    default:
                        onADError(1001, "远程配置没有配置广告或者当前广告所配置的广告出错");
                        return;
                }
                mBannerAD.setScene(mFrom);
                // Same forwarding as the constructor's listener, except that a click here is
                // passed to the host without a click report.
                mBannerAD.setListener(new NXADListener() {
                    @Override
                    public void onLoadSuccess() {

                        if(mAdCallback != null){
                            mAdCallback.onLoadSuccess();
                        }
                        Map<String,Object> map = new HashMap<>();
                        map.put("ad_type",mBannerAD.getAdType());
                        map.put("ad_aid",mBannerAD.getAdId());
                        map.put("sid", mSid);
                        map.put("cpm", mAdItem.cpm);
                        EventReporter.reportEvent(mContext,"nx_ad_load_suss",map);
                        EventReporter.reportEvent(mContext,"nx_ad_show",map);
                    }

                    @Override
                    public void onLoadFail() {

                    }

                    @Override
                    public void onAdShow() {
                        if(mAdCallback != null){
                            mAdCallback.onAdShow();
                        }
                    }

                    @Override
                    public void onADReady() {
                        if(mAdCallback != null){
                            mAdCallback.onADReady();
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        if(mAdCallback != null){
                            mAdCallback.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        if(mAdCallback != null){
                            mAdCallback.onAdClosed();
                        }
                    }

                    @Override
                    public synchronized void onError(int errorCode, String error) {
                        onADError(errorCode,error);
                    }
                });

                Map<String,Object> reportMap = new HashMap<>();
                reportMap.put("ad_type",mBannerAD.getAdType());
                reportMap.put("ad_aid",mBannerAD.getAdId());
                reportMap.put("sid", mSid);
                reportMap.put("cpm", mAdItem.cpm);
                EventReporter.reportEvent(mContext,"nx_ad_load",reportMap);
                // Shown at once in the container saved by show, and its height is stored on CoinAD
                // the same way show does.
                mBannerAD.show(mContainer);
                AdLog.debug("TEST" + TAG,TextBuilder.create("BannerShow ADID:").append(mBannerAD.getAdId()).toString());
                CoinAD.getInstance().mBannerHeight = mBannerAD.getHeight();
                return ;
            }
        }
    }

    /**
     * 广告加载出错，本地尝试下一个广告
     */
    private void onADError(int errorCode, String error) {
        // The error is reported against the ad that failed, before any switch to the next item.
        // With no usable item the constructor built no ad, and "null" stands in its place.
        Map<String,Object> reportMap = new HashMap<>();
        reportMap.put("ad_type",mBannerAD == null ? "null" : mBannerAD.getAdType());
        reportMap.put("ad_aid",mBannerAD == null ? "null" : mBannerAD.getAdId());
        reportMap.put("error_code",errorCode);
        reportMap.put("error_message",error);
        reportMap.put("sid", mSid);
        reportMap.put("cpm", mAdItem.cpm);
        EventReporter.reportEvent(mContext,"nx_ad_load_error",reportMap);
        AdLog.debug("test",TAG + "     onADError:" + error + "     mAditem:" + mAdItem.toString());
        // Looks one item ahead without moving mAdItem; changeADType takes the same step again when
        // it switches.
        int nextId = mADManager.getNextADItemById(mAdItem.id, mSid).id;

        // For example, when the failing item is the site's last, the next id is -1, the host
        // receives onError with the original code and message, and no further banner is tried.
        if(nextId == -1) {  //最后一个
            if (mAdCallback != null) {
                mAdCallback.onError(errorCode, error);
            }
            Map<String,Object> reportMap2 = new HashMap<>();
            reportMap2.put("ad_type",mBannerAD == null ? "null" : mBannerAD.getAdType());
            reportMap2.put("ad_aid",mBannerAD == null ? "null" : mBannerAD.getAdId());
            reportMap2.put("error_code",errorCode);
            reportMap2.put("error_message",error);
            reportMap2.put("sid", mSid);
            reportMap2.put("cpm", mAdItem.cpm);
            EventReporter.reportEvent(mContext,"nx_ad_show_error",reportMap);
            return;
        }
        AdLog.error(TAG,TextBuilder.create("AD TYPE ").append(mAdItem.id).append(", Change AD TYPE").toString());
        changeADType(mAdItem.id);
    }

    /**
     * 返回当前的渠道
     */
    public int getChannel(){
        // Channel of the item in use, which changes after each fallback.
        return mAdItem.channel;
    }

    /**
     * Destroys the current banner and clears it, so getType then returns -1 and a later show
     * displays nothing; a second call finds null and does nothing.
     */
    public void destory() {
        if (mBannerAD != null) {
            mBannerAD.destroy();
            mBannerAD = null;
        }
    }

    public int getType() {
        if (mBannerAD != null) {
            return mBannerAD.getAdType();
        }

        // No banner exists, either after destory or when the constructor built none.
        return -1;
    }

    public void setAdListener(NXADListener adListener) {
        mAdCallback = adListener;
    }

    public void show(ViewGroup container) {
        // Both checks run before the container is saved: the site must pass checkPlace with "8"
        // (else error 2100) and be enabled remotely (else error 1002).
        if(!ADManager.getInstance(mContext).checkPlace(mSid, "8")){
            if ((mAdCallback != null)) {
                mAdCallback.onError(2100, "广告位id错误");
            }
            return;
        }

        if(!ADManager.getInstance(mContext).isSitesEnabled(mSid)){
            if ((mAdCallback != null)) {
                mAdCallback.onError(1002, "该广告已经被远程禁用");
            }
            return;
        }


        mContainer = container;
        // mBannerAD is null after destory or when the constructor took its default branch; the
        // container is still kept for a later fallback.
        if (mBannerAD != null) {
            mBannerAD.show(container);
            AdLog.debug("TEST" + TAG,TextBuilder.create("BannerShow ADID:").append(mBannerAD.getAdId()).toString());
            CoinAD.getInstance().mBannerHeight = mBannerAD.getHeight();
        }
    }
}
