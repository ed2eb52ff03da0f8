/*
 * Loads one native feed ad for a slot and renders it into a caller's container or into a
 * full-screen dialog. init resolves the slot id: a given id is requested live from the SDK through
 * a NativeAdLoadListener holding this renderer, while a missing id falls back to the first
 * configured one and is served from NativeAdCache. loadAd stores the container and starts loading,
 * and notifyShow asks for display. The shown callers call renderAd only while adView is null.
 * renderAd picks a layout by material type, and each inflate helper uses bindAdViews for click and
 * show reports and for the download or h5 controls.
 */
package app.ad.nativerender;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.nx.sdk.coinad.CoinAD;
import com.nx.sdk.coinad.ad.NXADInjector;
import com.nx.sdk.coinad.listener.NXADDownloadListener;
import com.nx.sdk.coinad.listener.NXADListener;
import com.nx.sdk.coinad.manager.ADManager;
import com.nx.sdk.coinad.report.AdReporter;

import app.ads.core.AdController;
import app.async.task.TaskScheduler;
import app.res.drawable.ViewIds;
import app.util.AdLog;
import app.util.ScreenUtil;
import com.zendeto.best.player.game.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class NativeAdRenderer implements AdController {
    /**
     * Application context used for inflating ad views, Glide loads and reports; hostContext is
     * used only for the full-screen dialog, whose close button casts it to Activity.
     */
    public Context appContext;
    public Context hostContext;
    /**
     * Set only on the cache path of loadAd, which also assigns its nativeAd to the field below.
     */
    public CachedNativeAd cachedAd;
    public KsNativeAd nativeAd;
    /**
     * Selects the full-screen layouts and shows the ad in a dialog instead of adding it to
     * adContainer.
     */
    public boolean fullScreen;
    /**
     * The rendered view. While it is non-null, notifyShow and the cache path of loadAd do not
     * render again.
     */
    public View adView;
    /**
     * Target width in dp, truncated to int before dp2px for each inflated layout; for example,
     * 340.7 becomes 340 dp.
     */
    public float widthDp;
    public ViewGroup adContainer;
    public NXADListener adListener;
    /**
     * Whether renderAd fades the view in; the last value set by loadAd or notifyShow wins.
     */
    public boolean animate;
    /**
     * True only when init fell back to the configured slot id; loadAd then reads NativeAdCache
     * instead of calling the SDK.
     */
    public boolean useCache;
    /**
     * Set by notifyShow so that a load which completes afterwards can render straight away.
     */
    public boolean renderOnLoad = false;
    /**
     * Stays -1 until a cached ad supplies its cached time; live SDK loads do not set it here.
     */
    public long loadTime = -1;
    /**
     * Empty means no slot could be resolved. Otherwise it must be numeric, or Long.parseLong in
     * loadAd throws NumberFormatException.
     */
    public String adSlotId = "";
    /**
     * Set by setExtra and sent with each click and show report.
     */
    public String pageId = "";
    public ADManager adManager;

    /**
     * This form takes an explicit slot id; the two below resolve it from config, and only the
     * third can set fullScreen.
     */
    public NativeAdRenderer(Context context, float widthDp, String id) {
        init(context, widthDp, false, id);
    }

    public NativeAdRenderer(Context context, float widthDp) {
        init(context, widthDp, false, "");
    }

    public NativeAdRenderer(Context context, float widthDp, boolean fullScreen) {
        init(context, widthDp, fullScreen, "");
    }

    /**
     * Time of the previous logTimes call; 0 means there has been none yet.
     */
    public long lastLogTime = 0;

    /**
     * Shared by all constructors. hostContext and fullScreen are set before any early return. A
     * non-empty id is used as given; a null or empty id takes the first id configured for channel
     * 3, type 31. If none is configured it returns early, leaving adSlotId empty so that loadAd
     * fails with 1005.
     */
    public final void init(Context context, float widthDp, boolean fullScreen, String adSlotId) {
        this.hostContext = context;
        this.fullScreen = fullScreen;
        logTimes("init");
        appContext = context.getApplicationContext();
        this.widthDp = widthDp;
        adManager = ADManager.getInstance(appContext);
        if (adSlotId != null && !adSlotId.equals("")) {
            this.adSlotId = adSlotId;
        } else {
            // no explicit slot id: take it from the remote config and serve from the preloaded cache
            List<String> adIds = adManager.getAdID(3, 31);
            if (adIds == null || adIds.isEmpty()) {
                if (adListener != null) {
                    adListener.onLoadFail();
                    adListener.onError(1005, "");
                }
                return;
            }
            this.adSlotId = adIds.get(0);
            useCache = true;
        }
        ADManager.getInstance(appContext).getAPPID(3);
        logTimes("initFinish");
    }


    /**
     * Logs the milliseconds since the previous call, then moves the mark forward, so the first
     * call logs 0. For example, calls at t=1000 and t=1250 log 0 and then 250.
     */
    public final void logTimes(String tag) {
        if (lastLogTime == 0) {
            lastLogTime = System.currentTimeMillis();
        }
        AdLog.debug(getDefaultTag(), tag + "" + (System.currentTimeMillis() - lastLogTime));
        lastLogTime = System.currentTimeMillis();
    }

    @Override
    public void setAdListener(NXADListener listener) {
        this.adListener = listener;
    }

    @Override
    public void setDownloadListener(NXADDownloadListener listener) {

    }

    @Override
    public void setExtra(String id) {
        this.pageId = id;
    }

    @Override
    public void loadAdInto(ViewGroup container) {
        loadAd(container, false);
    }

    /**
     * Keeps the container and animate flag for a later renderAd. It then either serves from the
     * cache, reporting success or failure before returning, or starts an asynchronous SDK request.
     */
    @Override
    public void loadAd(ViewGroup container, boolean animate) {
        long start = System.currentTimeMillis();
        logTimes("fill");
        this.adContainer = container;
        this.animate = animate;
        // init found no slot id, before any listener could hear its 1005 error
        if (adSlotId.equals("")) {
            if (adListener != null) {
                adListener.onLoadFail();
                adListener.onError(1005, "");
            }
            return;
        }
        // A non-numeric slot id throws NumberFormatException here, before either branch runs.
        long aid = Long.parseLong(adSlotId);
        logTimes("request");
        if (useCache) {
            // Takes whatever ad NativeAdCache holds; null means nothing is cached, and the
            // listener gets onLoadFail and error 1001.
            cachedAd = NativeAdCache.getInstance(appContext).getCached();
            if (cachedAd != null) {
                loadTime = cachedAd.getCachedTime();
                nativeAd = cachedAd.nativeAd;
                if (adListener != null) {
                    adListener.onLoadSuccess();
                }
                // The listener's onLoadSuccess may already have shown the ad.
                if (renderOnLoad && adView == null) {
                    renderAd(nativeAd);
                }
            } else {
                if (adListener != null) {
                    adListener.onLoadFail();
                    adListener.onError(1001, "远程配置没有配置广告或者当前广告所配置的广告出错");
                }
            }
        } else {
            AdLog.debug(getDefaultTag(), "");
            // adNum(1) asks for a single ad. The result arrives later in NativeAdLoadListener, so
            // on this path loadAd returns before any ad exists.
            KsScene ksScene = new KsScene.Builder(Long.parseLong(adSlotId))
                    .adNum(1)
                    .build();
            KsAdSDK.getLoadManager().loadNativeAd(ksScene, new NativeAdLoadListener(this));
        }
        long end = System.currentTimeMillis();
        logTimes("fillFinish");


    }


    /**
     * If the ad is loaded but not yet rendered it renders now; otherwise renderOnLoad lets the
     * load path render it. After rendering, a repeat call only updates animate.
     */
    @Override
    public void notifyShow(boolean animate) {
        renderOnLoad = true;
        this.animate = animate;
        AdLog.debug(getDefaultTag(), "" + nativeAd);
        if (nativeAd != null && adView == null) {
            renderAd(nativeAd);
        }
    }

    @Override
    public String getAdSlotId() {
        return adSlotId;
    }

    @Override
    public int getChannel() {
        // The same 3 is passed directly to ADManager, needShowClose and wrapFloatClose.
        return 3;
    }

    @Override
    public long getLoadTime() {
        return loadTime;
    }

    @Override
    public void showAd() {
        notifyShow(false);
    }


    /**
     * Builds the view for the ad's material type, then either adds it to adContainer or posts a
     * full-screen dialog. With no container from loadAd it returns before inflating, leaving
     * adView null so a later call can still render.
     */
    public final void renderAd(KsNativeAd ad) {
        long start = System.currentTimeMillis();
        logTimes("render ad");
        if (adContainer == null) {
            return;
        }
        AdLog.debug(getDefaultTag(), "");
        int materialType = ad.getMaterialType();
        // Types 1, 2 and 3 go to the video, single-image and group-image inflaters, each choosing
        // its full-screen layout when fullScreen is set. Any other type gets the plain layout,
        // which binds no ad data and registers no interaction.
        switch (materialType) {
            case 1:
                adView = inflateVideoView(!fullScreen ? R.layout.native_item_video : R.layout.native_item_video_full_screen, adContainer, ad);
                break;
            case 2:
                adView = inflateSingleImageView(!fullScreen ? R.layout.native_item_single_image : R.layout.native_item_single_image_full_screen, adContainer, ad);
                break;
            case 3:
                adView = inflateGroupImageView(!fullScreen ? R.layout.native_item_group_image : R.layout.native_item_group_image_full_screen, adContainer, ad);
                break;
            default:
                adView = LayoutInflater
                        .from(appContext)
                        .inflate(R.layout.native_item_normal, adContainer, false);
                ViewGroup.LayoutParams lp = adView.getLayoutParams();
                lp.width = ScreenUtil.dp2px(appContext, (int) widthDp);
                adView.setLayoutParams(lp);
                TextView tv = adView.findViewById(ViewIds.tv);
                tv.setText("");
                break;
        }
        AdLog.debug(getDefaultTag(), "" + adView);
        long end = System.currentTimeMillis();
        logTimes("render ad finish");
        if (!fullScreen) {
            AdLog.debug(getDefaultTag(), "" + adView);
            long start2 = System.currentTimeMillis();
            logTimes("adready");
            if (adView != null) {
                AdLog.debug(getDefaultTag(), "");
                // A view that already has a parent makes addView throw IllegalStateException, so
                // any earlier parent is detached first.
                if (adView.getParent() != null)
                    ((ViewGroup) (adView.getParent())).removeView(adView);
                // The view stays invisible until the fade starts or the branch below sets it
                // visible.
                adView.setVisibility(View.INVISIBLE);
                adContainer.addView(adView);
                if (adListener != null) {
                    // onAdShow fires as soon as the view is attached, before it is visible; the
                    // SDK's own show callback in bindAdViews only reports.
                    adListener.onAdShow();
                }
                if (animate) {
                    Animation animation = AnimationUtils
                            .loadAnimation(appContext, R.anim.fade_in);
                    animation.setAnimationListener(new FadeInAnimationListener(this));
                    adView.startAnimation(animation);
                    // After 500 ms every container child but the last is removed. addView appended
                    // the ad last, so older content goes and the ad stays, unless more views were
                    // added in the meantime.
                    TaskScheduler.postDelayed(new ClearChildrenTask(adContainer), 500);
                } else {
                    adView.setVisibility(View.VISIBLE);
                    long end2 = System.currentTimeMillis();
                    logTimes("adready finish no anim");
                }
            }
        } else {
            // Full-screen ads are never added to adContainer; the dialog is posted through
            // TaskScheduler's handler rather than shown inline.
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    showFullScreenDialog(hostContext, adView);
                }
            };
            TaskScheduler.handler.post(runnable);
        }
    }

    @Override
    public void destroy() {
        // Does nothing if no view was rendered. adView itself is kept, so a later notifyShow will
        // not render again.
        if (adView != null) {
            if (adContainer != null)
                adContainer.removeView(adView);
            // Dropping the listener stops the click callback in bindAdViews from reaching the
            // caller; its report still runs.
            adContainer = null;
            adListener = null;
        }
    }

    /**
     * Finds the views shared by every ad layout. An id missing from a layout leaves its field
     * null, and bindAdViews dereferences these fields.
     */
    public static class AdViewHolder {
        public TextView descText;
        public ViewGroup downloadContainer;
        public ImageView iconView;
        public TextView titleText;
        public TextView appDescText;
        public TextView downloadButton;
        public ViewGroup h5Container;
        public TextView h5DescText;
        public TextView h5OpenButton;

        public AdViewHolder(View adView) {
            descText = adView.findViewById(ViewIds.ad_desc);
            downloadContainer = adView.findViewById(ViewIds.ad_download_container);
            iconView = adView.findViewById(ViewIds.app_icon);
            titleText = adView.findViewById(ViewIds.app_title);
            appDescText = adView.findViewById(ViewIds.app_desc);
            downloadButton = adView.findViewById(ViewIds.app_download_btn);
            h5Container = adView.findViewById(ViewIds.ad_h5_container);
            h5DescText = adView.findViewById(ViewIds.h5_desc);
            h5OpenButton = adView.findViewById(ViewIds.h5_open_btn);
            ImageView adClose = adView.findViewById(ViewIds.ad_dislike);
        }
    }

    /**
     * Adds three image slots, filled from list positions 0, 1 and 2.
     */
    public static class GroupImageViewHolder extends AdViewHolder {
        public ImageView leftImage;
        public ImageView midImage;
        public ImageView rightImage;

        public GroupImageViewHolder(View adView) {
            super(adView);
            leftImage = adView.findViewById(ViewIds.ad_image_left);
            midImage = adView.findViewById(ViewIds.ad_image_mid);
            rightImage = adView.findViewById(ViewIds.ad_image_right);
        }
    }

    public static class SingleImageViewHolder extends AdViewHolder {
        public ImageView image;

        public SingleImageViewHolder(View adView) {
            super(adView);
            image = adView.findViewById(ViewIds.ad_image);
        }
    }

    /**
     * Adds the frame that receives the SDK's video view.
     */
    public static class VideoViewHolder extends AdViewHolder {
        public FrameLayout videoContainer;

        public VideoViewHolder(View adView) {
            super(adView);
            videoContainer = adView.findViewById(ViewIds.video_container);
        }
    }

    /**
     * 添加单个图片广告样式
     */
    public View inflateSingleImageView(int layoutRes, ViewGroup adContainer, KsNativeAd mFeedAd) {
        // Inflating against adContainer without attaching gives layout params of that container's
        // type, whose width is then replaced with widthDp in pixels.
        View mAdView = LayoutInflater.from(appContext).inflate(layoutRes, adContainer, false);
        ViewGroup.LayoutParams lp = mAdView.getLayoutParams();
        lp.width = ScreenUtil.dp2px(appContext, (int) widthDp);
        mAdView.setLayoutParams(lp);
        SingleImageViewHolder singleImageViewHolder = new SingleImageViewHolder(mAdView);
        //从mFeedAd.getImageList()中获取图片并显示，通常取第一张
        if (mFeedAd.getImageList() != null && !mFeedAd.getImageList().isEmpty()) {
            KsImage image = mFeedAd.getImageList().get(0);
            if (image != null && image.isValid() && image.getImageUrl() != null) {
                // Only the first image is used, so an invalid or URL-less first image leaves the
                // slot empty even when later images are valid.
                Glide.with(appContext).load(image.getImageUrl()).into(singleImageViewHolder.image);
            }
        }
        bindAdViews((ViewGroup) mAdView, singleImageViewHolder, mFeedAd);
        // Only this single-image style can have its view wrapped by wrapFloatClose, and only when
        // needShowClose returns true for channel 3.
        if (CoinAD.getInstance().needShowClose("", 3))
            NXADInjector.wrapFloatClose(appContext, (ViewGroup) mAdView, 5000L, "", 3);
        return mAdView;
    }

    /**
     * 添加视频广告样式
     */
    public View inflateVideoView(int layoutRes, ViewGroup adContainer, KsNativeAd mFeedAd) {
        View mAdView = LayoutInflater.from(appContext).inflate(layoutRes, adContainer, false);
        VideoViewHolder videoViewHolder = new VideoViewHolder(mAdView);
        ViewGroup.LayoutParams lp = mAdView.getLayoutParams();
        lp.width = ScreenUtil.dp2px(appContext, (int) widthDp);
        mAdView.setLayoutParams(lp);
        bindAdViews((ViewGroup) mAdView, videoViewHolder, mFeedAd);
        //视频需要添加到videoContainer
        View videoView = mFeedAd.getVideoView(appContext, false);
        if (videoView != null && videoView.getParent() == null) {
            videoViewHolder.videoContainer.removeAllViews();
            videoViewHolder.videoContainer.addView(videoView);
        }
        return mAdView;
    }

    /**
     * 添加纯图广告
     */
    public View inflateGroupImageView(int layoutRes, ViewGroup adContainer, KsNativeAd mFeedAd) {
        View mAdView = LayoutInflater.from(appContext).inflate(layoutRes, adContainer, false);
        ViewGroup.LayoutParams lp = mAdView.getLayoutParams();
        lp.width = ScreenUtil.dp2px(appContext, (int) widthDp);
        mAdView.setLayoutParams(lp);
        GroupImageViewHolder groupImageViewHolder = new GroupImageViewHolder(mAdView);
        bindAdViews((ViewGroup) mAdView, groupImageViewHolder, mFeedAd);
        //显示本次广告返回和图片列表，通常展示前三个图片即可
        List<KsImage> imageList = mFeedAd.getImageList();
        if (imageList != null && !imageList.isEmpty()) {
            // Positions 0, 1 and 2 map to left, mid and right, and later entries are ignored. A
            // bad entry leaves its slot empty rather than shifting images forward. For example,
            // [invalid, a, b, c] leaves left empty, puts a mid and b right, and ignores c.
            for (int i = 0; i < imageList.size(); i++) {
                KsImage image = mFeedAd.getImageList().get(i);
                if (image == null || !image.isValid()) {
                    continue;
                }
                if (i == 0) {
                    if (image.getImageUrl() == null) continue;
                    Glide.with(appContext).load(image.getImageUrl()).into(groupImageViewHolder.leftImage);
                } else if (i == 1) {
                    if (image.getImageUrl() == null) continue;
                    Glide.with(appContext).load(image.getImageUrl()).into(groupImageViewHolder.midImage);
                } else if (i == 2) {
                    if (image.getImageUrl() == null) continue;
                    Glide.with(appContext).load(image.getImageUrl()).into(groupImageViewHolder.rightImage);
                }
            }
        }
        return mAdView;
    }

    /**
     * Registers the whole ad view with the SDK as the only clickable view, then fills in the texts
     * by interaction type. Clicks notify adListener and are reported; shows are only reported,
     * each report carrying pageId, channel 3 and type 31.
     */
    public final void bindAdViews(ViewGroup mAdView, AdViewHolder adViewHolder, KsNativeAd mFeedAd) {

        List<View> clickViews = new ArrayList<>();
        clickViews.add(mAdView);

        //注册原生广告View及可点击View
        mFeedAd.registerViewForInteraction(mAdView, clickViews, new KsNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, KsNativeAd ad) {
                if (ad != null) {
                    if (adListener != null)
                        adListener.onAdClicked();
                    AdReporter.reportAdClick(appContext, pageId, getChannel(), getType());
                }
            }

            @Override
            public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
                return false;
            }

            @Override
            public void onAdShow(KsNativeAd ad) {
                if (ad != null) {
                    AdReporter.reportAdShow(appContext, pageId, getChannel(), getType());
                }
            }
        });

        adViewHolder.descText.setText(mFeedAd.getAdDescription());
        mFeedAd.getAppScore();
        mFeedAd.getAppDownloadCountDes();

        // Type 1 shows the download block and tracks download state on its button, and type 2
        // shows the h5 block. Any other value changes neither block's visibility, so both stay as
        // inflated.
        switch (mFeedAd.getInteractionType()) {
            case 1:
                // TextUtils.isEmpty also covers null, so a missing icon URL hides the icon slot.
                if (TextUtils.isEmpty(mFeedAd.getAppIconUrl())) {
                    adViewHolder.iconView.setVisibility(View.GONE);
                } else {
                    adViewHolder.iconView.setVisibility(View.VISIBLE);
                    if (mFeedAd.getAppIconUrl() != null)
                        Glide.with(appContext).load(mFeedAd.getAppIconUrl()).into(adViewHolder.iconView);
                }
                adViewHolder.titleText.setText(mFeedAd.getAppName());
                adViewHolder.appDescText.setText(mFeedAd.getAdDescription());
                adViewHolder.downloadButton.setText(mFeedAd.getActionDescription());
                // As the download progresses, this listener overwrites the button text set just
                // above.
                mFeedAd.setDownloadListener(new DownloadStateListener(this,adViewHolder, mFeedAd));
                adViewHolder.downloadContainer.setVisibility(View.VISIBLE);
                adViewHolder.h5Container.setVisibility(View.GONE);
                break;
            case 2:
                adViewHolder.h5DescText.setText(mFeedAd.getAdDescription());
                adViewHolder.h5OpenButton.setText(mFeedAd.getActionDescription());
                adViewHolder.downloadContainer.setVisibility(View.GONE);
                adViewHolder.h5Container.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Shows the view in a dialog that cannot be cancelled by back or an outside touch, so the
     * close button is the only dismissal set up here. That button also finishes the host, so
     * context must be an Activity or the cast throws ClassCastException.
     */
    public void showFullScreenDialog(Context context, View view) {
        if (view != null && view.getParent() == null) {
            view.invalidate();
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
        if (adListener != null)
            adListener.onAdShow();
        AlertDialog dialog = new AlertDialog.Builder(context, R.style.Dialog_Fullscreen).create();
        View custom = LayoutInflater.from(context).inflate(R.layout.dialog_full_screen_express, null, false);
        ImageView close = custom.findViewById(ViewIds.dialog_close);
        FrameLayout dialogBody = custom.findViewById(ViewIds.dialog_body);
        // The body is emptied so it holds the ad view alone.
        dialogBody.removeAllViews();
        dialogBody.addView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // destroy runs first and drops adListener; the dialog is then dismissed before the
                // activity finishes, and overridePendingTransition(0, 0) turns off the exit
                // animation.
                destroy();
                Activity activity = (Activity) context;
                dialog.dismiss();
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        });
        dialog.setView(custom);
        dialog.show();
        // The window width is set to full screen after show(); the height stays as the style and
        // content give it.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    @Override
    public int getType() {
        // Type 31, paired with channel 3 in init's config lookup and in every report.
        return 31;
    }

    public static String getDefaultTag() {
        return "";
    }

    /**
     * Removes every child except the last, walking backwards from the second-to-last so removals
     * never shift indices still to be visited. With 3 children it removes index 1 and then 0; with
     * 0 or 1 children the loop never runs.
     */
    public static void removeExtraChildren(ViewGroup parent) {
        if (parent == null) {
            return;
        }
        for (int i = parent.getChildCount() - 2; i >= 0; i--) {
            if (parent.getChildAt(i) != null) {
                AdLog.debug(getDefaultTag(), "");
                parent.removeView(parent.getChildAt(i));
            }
        }
    }
}
