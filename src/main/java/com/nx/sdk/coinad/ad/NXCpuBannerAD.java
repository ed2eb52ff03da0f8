/*
 * Builds and shows one banner ad for a site id (mSid). The constructor loads two id lists from
 * ADManager as JSON arrays and takes the first configured AdItem whose channel can be served. It
 * then makes a controller for that channel: channels 0 and 1 use a randomly chosen id from their
 * list, and channels 2 and 3 use the screen width in dp minus 30. fill installs mListener and
 * loads into a container, and show sizes that container and displays the ad. Each load error makes
 * mListener move along the item chain through changeADType, until an item with id -1 passes the
 * error on to mAdCallback.
 */
package com.nx.sdk.coinad.ad;

import app.text.TextBuilder;
import app.ads.core.AdController;
import core.ads.engine.impl.model.AdItem;
import adkit.ads.core.impl.expressfeed.ExpressADFeed;
import app.ad.NativeExpressAd;
import app.ad.nativerender.NativeAdRenderer;
import app.ads.express.ExpressBannerAd2;
import app.util.AdLog;
import app.util.ScreenUtil;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nx.sdk.coinad.listener.NXADDownloadListener;
import com.nx.sdk.coinad.listener.NXADListener;
import com.nx.sdk.coinad.manager.ADManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Banner ad built on one AdController, chosen by the channel of the first ad item configured for
 * mSid. On error it moves to the next item for the same mSid.
 */
public class NXCpuBannerAD {

    public static final String TAG = NXCpuBannerAD.class.getSimpleName();

    /**
     * Set by fill. show and changeADType use it, and show needs its LayoutParams to be
     * LinearLayout.LayoutParams.
     */
    public ViewGroup mContainer;
    public AdController mExpressAD;
    public Context mContext;

    public NXADListener mAdCallback;

    /**
     * Channel 0 ids come from this list and channel 1 ids from mQQIDList, both filled only by
     * initADID.
     */
    public List<String> mTTIDList = new ArrayList<>();
    public List<String> mQQIDList = new ArrayList<>();
    public String mSid;
    public String mFrom = "";
    /**
     * The current place in mSid's item chain. getNextADItemById steps forward from its id.
     */
    public AdItem mAdItem;

    public NXCpuBannerAD(Activity context, String sid, String from) {
        mContext = context;
        mFrom = from;
        mSid = sid;
        // Must run before any item is chosen, because hasNoIds reads both lists.
        initADID();
        mAdItem = ADManager.getInstance(mContext).getFirstAdItem(mSid);
        // Random.nextInt throws when its bound is 0, so items on channel 0 or 1 whose id list from
        // initADID is empty are passed over.
        while (hasNoIds(mAdItem)) {
            mAdItem = ADManager.getInstance(mContext).getNextADItemById(mAdItem.id, mSid);
        }
        switch (mAdItem.channel) {
            case 0:
                Random ttRandom = new Random();
                // nextInt(size) picks an index in [0, size), so with three ids the index is 0, 1
                // or 2.
                int ttPosition = ttRandom.nextInt(mTTIDList.size());
                mExpressAD = new ExpressBannerAd2(mContext, mTTIDList.get(ttPosition));
                break;
            case 1:
                Random qqRandom = new Random();
                int qqposition = qqRandom.nextInt(mQQIDList.size());
                mExpressAD = new NativeExpressAd(mContext, mQQIDList.get(qqposition));
                break;
            case 2:
                // For a screen 360dp wide the ad is 330dp wide.
                mExpressAD = new ExpressADFeed(mContext, ScreenUtil.getScreenWidthDp(mContext) - 30.0F);
                // Here only channels 2 and 3 get mFrom as extra, while changeADType sets it for
                // every channel.
                mExpressAD.setExtra(mFrom);
                break;
            case 3:
                mExpressAD = new NativeAdRenderer(mContext, ScreenUtil.getScreenWidthDp(mContext) - 30.0F);
                mExpressAD.setExtra(mFrom);
                break;
            default:
                // mExpressAD stays null, so fill and show do nothing and getType returns -1.
                if (mAdCallback != null) {
                    mAdCallback.onError(1001, "远程配置没有配置广告或者当前广告所配置的广告出错");
                }
                return;

        }


    }

    /**
     * Installed on every controller that fill, show or changeADType uses. It forwards success,
     * show, close and click to mAdCallback and turns errors into a fallback to the next item.
     */
    public NXADListener mListener = new NXADListener() {
        @Override
        public void onADReady() {

        }

        @Override
        public void onError(int code, String msg) {
            // Used only to test for the end of the chain. changeADType then walks from the same
            // mAdItem, so it reaches this same item unless hasNoIds skips past it.
            AdItem nextItem = ADManager.getInstance(mContext).getNextADItemById(mAdItem.id, mSid);
            // An id of -1 ends the chain for mSid. Only then does the caller see the error.
            if (nextItem.id == -1) {
                if (mAdCallback != null)
                    mAdCallback.onError(code, msg);
                return;
            } else {
                AdLog.error(TAG, TextBuilder.create("AD TYPE ").append(mExpressAD.getType()).append(", Change AD TYPE").toString());
            }
            changeADType(mExpressAD.getChannel());
        }

        @Override
        public void onLoadSuccess() {
            if (mAdCallback != null)
                mAdCallback.onLoadSuccess();
        }

        @Override
        public void onAdShow() {
            if (mAdCallback != null)
                mAdCallback.onAdShow();
        }

        @Override
        public void onLoadFail() {

        }

        @Override
        public void onAdClosed() {
            if (mAdCallback != null)
                mAdCallback.onAdClosed();
        }

        @Override
        public void onAdClicked() {
            if (mAdCallback != null)
                mAdCallback.onAdClicked();
        }
    };

    /**
     * Advances mAdItem to the next item that has ids, builds its controller, reinstalls mListener
     * and shows it in mContainer. With no container it returns before showAd. An unknown channel
     * stops silently.
     */
    private void changeADType(int type) {
        // do-while so that at least one step is taken past the item that just failed.
        do {
            mAdItem = ADManager.getInstance(mContext).getNextADItemById(mAdItem.id, mSid);
        } while (hasNoIds(mAdItem));
        switch (mAdItem.channel) {
            case 0:
                Random ttRandom = new Random();
                int position = ttRandom.nextInt(mTTIDList.size());
                mExpressAD = new ExpressBannerAd2(mContext, mTTIDList.get(position));
                mExpressAD.setExtra(mFrom);
                mExpressAD.setAdListener(mListener);
                if (mContainer != null) {
                    // Channels 0 and 1 clear the container before loadAdInto, while channels 2 and
                    // 3 below call removeAllViews after it.
                    mContainer.removeAllViews();
                }
                mExpressAD.loadAdInto(mContainer);
                if (mContainer == null) {
                    return;
                }
                break;
            case 1:
                Random qqRandom = new Random();
                int qqposition = qqRandom.nextInt(mQQIDList.size());
                mExpressAD = new NativeExpressAd(mContext, mQQIDList.get(qqposition));
                mExpressAD.setExtra(mFrom);
                mExpressAD.setAdListener(mListener);
                if (mContainer != null) {
                    mContainer.removeAllViews();
                }
                mExpressAD.loadAdInto(mContainer);
                if (mContainer == null) {
                    return;
                }

                break;
            case 2:
                mExpressAD = new ExpressADFeed(mContext, ScreenUtil.getScreenWidthDp(mContext) - 30.0F);
                mExpressAD.setExtra(mFrom);
                mExpressAD.setAdListener(mListener);
                mExpressAD.loadAdInto(mContainer);
                if (mContainer != null) {
                    mContainer.removeAllViews();
                }
                if (mContainer == null) {
                    return;
                }
                break;

            case 3:
                mExpressAD = new NativeAdRenderer(mContext, ScreenUtil.getScreenWidthDp(mContext) - 30.0F);
                mExpressAD.setExtra(mFrom);
                mExpressAD.setAdListener(mListener);
                mExpressAD.loadAdInto(mContainer);
                if (mContainer != null) {
                    mContainer.removeAllViews();
                }
                if (mContainer == null) {
                    return;
                }
                break;
            default:
                return;
        }
        // Reached only when a container exists, since every case returns before this when
        // mContainer is null.
        mExpressAD.showAd();

    }

    /**
     * Whether the item is on channel 0 or 1 while that channel's id list is empty.
     */
    private boolean hasNoIds(AdItem item) {
        // For example, an item on channel 1 while mQQIDList is empty gives true, and an item on
        // channel 2 or 3 always gives false.
        return (item.channel == 0 && mTTIDList.isEmpty()) || (item.channel == 1 && mQQIDList.isEmpty());
    }

    private void initADID() {
        // Expects a JSON array of id strings. If parsing fails, the exception is printed and the
        // list keeps only what was added before it, possibly nothing.
        String ttBanner = ADManager.getInstance(mContext).getCpuAdList(109);
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(ttBanner);
            for (int i = 0; i < jsonArray.length(); i++) {
                String psid = jsonArray.getString(i);
                mTTIDList.add(psid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // jsonArray is reused, and a failure here leaves mTTIDList as already filled.
        String qqBanner = ADManager.getInstance(mContext).getCpuAdList(119);
        try {
            jsonArray = new JSONArray(qqBanner);
            for (int i = 0; i < jsonArray.length(); i++) {
                String psid = jsonArray.getString(i);
                mQQIDList.add(psid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 填充返回的广告内容
     *
     * @param container 用于填充广告的ViewGroup
     */
    public void fill(ViewGroup container) {
        // Checked on each call, so a remote switch applies without rebuilding. When disabled, the
        // error code is 1002 and the container is not touched.
        boolean enabled = ADManager.getInstance(mContext).isSitesEnabled(mSid);
        if (!enabled) {
            if (mAdCallback != null)
                mAdCallback.onError(1002, "该广告已经被远程禁用");
            return;
        }
        mContainer = container;
        if (mContainer != null) {
            mContainer.removeAllViews();
        }
        if (mExpressAD != null) {
            mExpressAD.setAdListener(mListener);
            // The listener is set before loading so that a load error already starts the fallback.
            mExpressAD.loadAdInto(mContainer);
        }
    }

    public int getType() {
        // -1 when no controller exists, either after an unknown channel or after destory.
        return mExpressAD != null ? mExpressAD.getType() : -1;
    }

    public void show() {
        boolean enabled = ADManager.getInstance(mContext).isSitesEnabled(mSid);
        if (!enabled) {
            if (mAdCallback != null)
                mAdCallback.onError(1002, "该广告已经被远程禁用");
            return;
        }
        if (mExpressAD != null) {
            mExpressAD.setAdListener(mListener);
            // Precondition: fill has already set mContainer, and its parent is a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mContainer.getLayoutParams();
            // Channel 0 gets a fixed height of 185dp. Any other channel wraps its content.
            layoutParams.height = mExpressAD.getChannel() == 0 ? ScreenUtil.dp2px(mContext, 185) : ViewGroup.LayoutParams.WRAP_CONTENT;
            mContainer.setLayoutParams(layoutParams);
            mExpressAD.showAd();
        }
    }

    public void destory() {
        // Afterwards fill and show skip their work and getType returns -1.
        mExpressAD.destroy();
        mExpressAD = null;
    }

    public void setAdListener(NXADListener listener) {
        // Set before fill, because load results go through mListener to this field.
        this.mAdCallback = listener;
    }

    public void setDownloadListener(NXADDownloadListener listener) {
        // Only the controller current at this call receives it; one built later by changeADType
        // does not.
        mExpressAD.setDownloadListener(listener);
    }
}
