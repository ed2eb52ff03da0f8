/*
 * Loads one feed ad and renders it either into a host container or into a full-screen dialog. The
 * ad comes from a shared TTFeedAdCache when the slot id came from ADManager configuration, or from
 * a direct SDK request when an explicit id was given. loadAd stores the container and, once feedAd
 * is set, calls notifyShow if a show was already requested; notifyShow sets pendingShow, so a show
 * asked for before the load finishes is deferred rather than lost. notifyShow picks a layout by
 * image mode and builds the view with a create*View method that fills a holder and wires clicks
 * and dislike through bindAdViews and bindDislike.
 */
package app.ads.express;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.nx.sdk.coinad.CoinAD;
import com.nx.sdk.coinad.ad.NXADInjector;
import com.nx.sdk.coinad.listener.NXADDownloadListener;
import com.nx.sdk.coinad.listener.NXADListener;
import com.nx.sdk.coinad.manager.ADManager;
import com.nx.sdk.coinad.view.InnerContainer;
import com.zendeto.best.player.game.R;

import java.util.ArrayList;
import java.util.List;

import app.ads.core.AdController;
import app.ads.sdk.AdSdkFactory;
import app.async.task.TaskScheduler;
import app.res.drawable.ViewIds;
import app.text.TextBuilder;
import app.util.AdLog;
import app.util.ScreenUtil;

public class FeedAdController implements AdController {

    /**
     * Explicit slot id path: a non-empty codeId turns useRemoteConfig off, so loadAd sends its own
     * SDK request instead of reading the cache.
     */
    public FeedAdController(Context context, float widthDp, String codeId) {
        init(context, widthDp, false, codeId);
    }

    /**
     * Passes an empty id, so init takes the slot id from ADManager's configuration and loadAd
     * reads from the cache.
     */
    public FeedAdController(Context context, float widthDp, boolean fullscreen) {
        init(context, widthDp, fullscreen, "");
    }

    /**
     * Chooses where the slot id comes from. If no configured id exists, it reports load failure
     * and error 1005 and returns early; useRemoteConfig keeps its default true and adLoader stays
     * null, so a later loadAd still takes the cache branch, which never touches adLoader.
     */
    public final void init(Context context, float widthDp, boolean fullscreen, String codeId) {
        this.context = context;
        this.fullscreen = fullscreen;
        adManager = ADManager.getInstance(context);
        // The null check comes first, so a null codeId is handled like an empty one.
        if (codeId != null && !codeId.equals("")) {
            this.codeId = codeId;
            useRemoteConfig = false;
        } else {
            // Only the first id in the returned list is used.
            List<String> codes = adManager.getAdID(0, 1);
            if (codes == null || codes.isEmpty()) {
                if (listener != null) {
                    listener.onLoadFail();
                    listener.onError(1005, "");
                }
                return;
            }
            this.codeId = codes.get(0);
            useRemoteConfig = true;
        }
        ADManager.getInstance(this.context).getAPPID(0);
        // adLoader is used only by loadAd's direct-request branch.
        adLoader = AdSdkFactory.getAdManager().createAdNative(context);
    }

    public static String getLogTag() {
        return "";
    }

    public Context context;
    public TTAdNative adLoader;
    /**
     * The view last built by notifyShow; destroy checks it to decide whether anything needs
     * tearing down.
     */
    public View adView;
    /**
     * Host view set by loadAd; notifyShow adds the wrapper to it, while destroy and the dislike
     * callback clear it.
     */
    public ViewGroup container;
    public ADManager adManager;

    /**
     * Wrapper that holds adView outside full-screen mode; FadeInListener reveals it and destroy
     * removes it from container.
     */
    public InnerContainer innerContainer;
    /**
     * Latest animation flag; loadAd and notifyShow both overwrite it, and the asynchronous load
     * callback reads it, so the most recent call wins.
     */
    public boolean animate = false;

    /**
     * Marks a show as wanted, then stops if no ad is loaded yet; loadAd calls back into this
     * method once feedAd arrives. Each call inflates a fresh view and wrapper, so a second call
     * adds a second wrapper to container.
     */
    @Override
    public void notifyShow(boolean animate) {
        pendingShow = true;
        this.animate = animate;
        if (feedAd == null) {
            return;
        }
        // An image mode that matches none of these branches leaves adView at its previous value,
        // which is null on a first show, so nothing is added.
        if (feedAd.getImageMode() == 2) {
            // Each mode has a list-item layout and a full-screen layout; several modes share the
            // same full-screen layout.
            int layoutId = !fullscreen ? R.layout.listitem_ad_small_pic : R.layout.listitem_ad_image_fullscreen;
            adView = createSmallPicView(layoutId, container, feedAd);
        } else if (feedAd.getImageMode() == 3) {
            int layoutId = !fullscreen ? R.layout.listitem_ad_large_pic : R.layout.listitem_ad_image_fullscreen;
            adView = createLargePicView(layoutId, container, feedAd);
        } else if (feedAd.getImageMode() == 4) {
            int layoutId = !fullscreen ? R.layout.listitem_ad_group_pic : R.layout.listitem_ad_group_image_fullscreen;
            adView = createGroupPicView(layoutId, container, feedAd);
        } else if (feedAd.getImageMode() == 5 || feedAd.getImageMode() == 15) {
            int layoutId = !fullscreen ? R.layout.listitem_ad_large_video : R.layout.listitem_ad_video_fullscreen;
            adView = createVideoView(layoutId, container, feedAd);
        } else if (feedAd.getImageMode() == 16) {
            int layoutId = !fullscreen ? R.layout.listitem_ad_vertical_pic : R.layout.listitem_ad_image_fullscreen;
            adView = createVerticalPicView(layoutId, container, feedAd);
        }
        if (!fullscreen) {
            AdLog.debug("", TextBuilder.create("").append(adView).toString());
            if (adView != null) {
                AdLog.debug("", "");
                // A view can have only one parent, so adView is detached before it goes into the
                // wrapper; addView would otherwise throw IllegalStateException.
                if (adView.getParent() != null) {
                    ViewGroup extraParent = (ViewGroup) adView.getParent();
                    extraParent.removeView(adView);
                }
                // Inflated with attachToRoot false so it takes container's layout params but is
                // added explicitly below, after the close control and ad binding are in place.
                innerContainer = (InnerContainer) LayoutInflater.from(context).inflate(R.layout.nx_express_inner_container, container, false);
                innerContainer.addView(adView);
                // When CoinAD asks for a close control, NXADInjector wraps one around the inner
                // container, with 5000 ms passed as cdTime.
                if (CoinAD.getInstance().needShowClose("1", 0)) {
                    long cdTime = 5000;
                    NXADInjector.wrapFloatClose(context, innerContainer, cdTime, "1", 0);
                }
                innerContainer.bindAdView(adView, 0);
                container.addView(innerContainer);
                // Added invisible so that either the fade-in listener or the else branch decides
                // when it appears.
                innerContainer.setVisibility(View.INVISIBLE);
                if (listener != null) {
                    listener.onAdShow();
                }
                // With animation, the fade starts now and 500 ms later DelayedShowTask removes
                // every older child of container, so a previous ad is replaced only after the new
                // one has begun fading in. Without animation, older children stay in place.
                if (animate) {
                    Animation fadeNow = AnimationUtils.loadAnimation(context, R.anim.fade_in);
                    fadeNow.setAnimationListener(new FadeInListener(this));
                    innerContainer.startAnimation(fadeNow);
                    int delay = 500;
                    TaskScheduler.postDelayed(new DelayedShowTask(this), delay);
                } else {
                    innerContainer.setVisibility(View.VISIBLE);
                }
            }
        } else if (adView != null) {
            // Full-screen mode skips the wrapper; the dialog is posted to TaskScheduler.handler so
            // it opens on that handler's thread rather than inside this call.
            Runnable fullScreenTask = new Runnable() {
                @Override
                public void run() {
                    showFullScreenDialog(context, adView);
                }
            };
            TaskScheduler.handler.post(fullScreenTask);
        }
    }

    /**
     * Stores container and animate, then gets an ad from the source init chose: a cached entry
     * when the id came from configuration, or a one-ad SDK request otherwise. Either way, success
     * sets feedAd, reports onLoadSuccess and, if notifyShow was called earlier, shows the ad with
     * the latest animate value.
     */
    @Override
    public void loadAd(ViewGroup container, final boolean animate) {
        this.animate = animate;
        this.container = container;
        if (useRemoteConfig) {
            // takeAd returns a cached entry or null; on null the load fails at once with error
            // 1001 and no request is sent.
            CachedFeedAd cachedFeedAd = TTFeedAdCache.getInstance(context).takeAd();
            cachedAd = cachedFeedAd;
            if (cachedFeedAd != null) {
                // loadTime becomes the time the entry was cached, not the current time, so
                // getLoadTime reflects when the ad was fetched.
                loadTime = cachedFeedAd.cachedTime;
            }
            if (cachedAd != null) {
                AdLog.debug("", "");
                feedAd = cachedAd.feedAd;
                if (listener != null) {
                    listener.onLoadSuccess();
                }
                if (pendingShow) {
                    notifyShow(this.animate);
                }
            } else {
                AdLog.debug("", "");
                if (listener != null) {
                    listener.onLoadFail();
                    listener.onError(1001, "远程配置没有配置广告或者当前广告所配置的广告出错");
                }
            }
        } else {
            // Direct request for exactly one ad, with 640 by 320 passed as the accepted image
            // size.
            int feedAdCount = 1;
            int sceneWidth = 640;
            int sceneHeight = 320;
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setImageAcceptedSize(sceneWidth, sceneHeight)
                    .setAdCount(feedAdCount).build();
            // The callback runs after loadAd has returned, so it reads
            // FeedAdController.this.animate rather than the parameter, picking up any value a
            // notifyShow set in between.
            adLoader.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
                @Override
                public void onError(int code, String msg) {
                    AdLog.error(getLogTag(), "onError     i:" + code + "" + msg);
                    if (listener != null) {
                        listener.onLoadFail();
                        listener.onError(code, msg);
                    }
                }

                @Override
                public void onFeedAdLoad(List<TTFeedAd> list) {
                    // A null or empty list is reported the same way as a missing configuration,
                    // with error 1001.
                    if (list == null || list.isEmpty()) {
                        AdLog.error(getLogTag(), "ERROR: AD LIST IS EMPTY");
                        if (listener != null) {
                            listener.onLoadFail();
                            listener.onError(1001, "远程配置没有配置广告或者当前广告所配置的广告出错");
                        }
                        return;
                    }
                    // Only the first ad is kept, matching the requested count of one; loadTime is
                    // the moment the response arrived.
                    feedAd = list.get(0);
                    loadTime = System.currentTimeMillis();
                    if (listener != null) {
                        listener.onLoadSuccess();
                    }
                    if (pendingShow) {
                        notifyShow(FeedAdController.this.animate);
                    }
                }
            });
        }
    }

    /**
     * Shows without animation; if the ad hasn't loaded yet, this only marks the show as pending.
     */
    @Override
    public void showAd() {
        notifyShow(false);
    }

    /**
     * Set once by init; it selects the full-screen layouts in notifyShow and sends display to
     * showFullScreenDialog instead of container.
     */
    public boolean fullscreen = false;

    /**
     * Puts adView in the body frame of a full-screen dialog and reports onAdShow before the dialog
     * appears. The close button destroys this controller, dismisses the dialog and finishes the
     * host, so hostContext must be an Activity, or the cast in the click handler throws
     * ClassCastException.
     */
    public void showFullScreenDialog(final Context hostContext, View adView) {
        if (adView != null && adView.getParent() == null) {
            adView.invalidate();
            if (adView.getParent() != null) {
                ViewGroup extraParent = (ViewGroup) adView.getParent();
                extraParent.removeView(adView);
            }
        }
        if (listener != null) {
            listener.onAdShow();
        }
        final FrameLayout container;
        final ImageView closeBtn;
        final AlertDialog dialog = new AlertDialog.Builder(hostContext, R.style.Dialog_Fullscreen).create();

        View bodyView = LayoutInflater.from(hostContext).inflate(R.layout.dialog_full_screen_express, null, false);
        closeBtn = bodyView.findViewById(ViewIds.dialog_close);
        container = bodyView.findViewById(ViewIds.dialog_body);
        // The body frame is emptied so that adView is its only child.
        container.removeAllViews();
        container.addView(adView);
        // The back key and outside touches can't dismiss the dialog, which leaves the close button
        // as the only way out.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedAdController.this.destroy();
                Activity activity = (Activity) hostContext;
                dialog.dismiss();
                activity.finish();
                // Passing zero for both transitions makes the host finish without an exit
                // animation.
                activity.overridePendingTransition(0, 0);
            }
        });
        dialog.setView(bodyView);
        // The dialog's window attributes are changed after show(); MATCH_PARENT stretches the
        // dialog across the full screen width.
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
    }

    /**
     * May be null; every call site checks it first. destroy sets it to null, which silences any
     * later callbacks.
     */
    public NXADListener listener;

    @Override
    public void setAdListener(NXADListener listener) {
        this.listener = listener;
    }

    @Override
    public void setDownloadListener(NXADDownloadListener listener) {
    }

    /**
     * Same as loadAd with animation turned off.
     */
    @Override
    public void loadAdInto(final ViewGroup container) {
        boolean animation = false;
        loadAd(container, animation);
    }

    @Override
    public String getAdSlotId(){
        return codeId;
    }

    public String codeId;

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public int getChannel() {
        return 0;
    }

    @Override
    public void setExtra(String extra) {
    }

    /**
     * Tears down only when notifyShow has built a view: it removes the wrapper from container,
     * drops container and listener, and destroys the SDK ad. If no view was ever built, the method
     * returns without releasing anything.
     */
    @Override
    public void destroy() {
        if (adView != null) {
            if (container != null) {
                container.removeView(innerContainer);
            }
            container = null;
            listener = null;
            if (feedAd != null) {
                feedAd.destroy();
            }
        }
    }

    /**
     * Chooses loadAd's source: true reads TTFeedAdCache, false requests from adLoader with codeId.
     * It defaults to true and stays true when init finds no configured id.
     */
    public boolean useRemoteConfig = true;

    /**
     * Holder for the three-image layout; image1View to image3View receive the first three entries
     * of the ad's image list.
     */
    public static class GroupViewHolder extends AdViewHolder {
        public ImageView image1View;
        public ImageView image2View;
        public ImageView image3View;
    }

    /**
     * Set only on the cache branch of loadAd, where null means the cache had no entry.
     */
    public CachedFeedAd cachedAd;
    /**
     * Null until a load succeeds; while it is null, notifyShow does nothing beyond setting
     * pendingShow.
     */
    public TTFeedAd feedAd;

    /**
     * 只保留容器中最后添加的子视图
     */
    public final void removeExtraChildren(ViewGroup container) {
        // A null container, as after destroy clears it before the delayed task runs, is ignored.
        if (container == null) {
            return;
        }
        // Walks from the second-to-last index down to 0 so that removals never shift indices still
        // to be visited; with one child or none the loop body never runs. Example: children A, B
        // and C give i = 1 and then 0, removing B and then A and leaving C.
        for (int i = container.getChildCount() - 2; i >= 0; i--) {
            if (container.getChildAt(i) != null) {
                AdLog.debug("", "");
                container.removeView(container.getChildAt(i));
            }
        }
    }

    public static class SmallPicViewHolder extends AdViewHolder {
        public ImageView imageView;
    }

    public static class VerticalViewHolder extends AdViewHolder {
        public ImageView imageView;
    }

    /**
     * Set by notifyShow and never cleared, so every later successful load also triggers a show.
     */
    public boolean pendingShow = false;

    /**
     * videoContainer receives the SDK's own video view once the frame has been laid out.
     */
    public static class VideoViewHolder extends AdViewHolder {
        public FrameLayout videoContainer;
    }

    public static class LargePicViewHolder extends AdViewHolder {
        public ImageView imageView;
    }

    /**
     * Views shared by every layout; bindAdViews writes through the title, description and button
     * fields without null checks, so a layout lacking one of those ids fails there with
     * NullPointerException.
     */
    public static class AdViewHolder {
        public ImageView iconView;
        public ImageView dislikeView;
        public Button creativeButton;
        public TextView titleView;
        public TextView descView;
    }


    /**
     * Cache entry time on the cache branch, or System.currentTimeMillis() when the SDK response
     * arrived; 0 until a load succeeds.
     */
    public long loadTime = 0;


    /**
     * Registers the inflated root with the SDK and fills the shared text, icon and action button.
     * The parameter container is the ad root, not the host field, and is passed as both the ad
     * view and its creative view; clickableViews are the images chosen by the caller, and
     * creativeButton is the one creative-click view.
     */
    public final void bindAdViews(View container, AdViewHolder holder, List<View> clickableViews, TTFeedAd ad) {
        final List<View> creativeViews = new ArrayList<>();
        creativeViews.add(container);
        List<View> clickViews = new ArrayList<>();
        clickViews.add(holder.creativeButton);
        // The root is cast to ViewGroup, so every layout's root must be a ViewGroup.
        ad.registerViewForInteraction((ViewGroup) container, clickableViews, creativeViews, clickViews, holder.dislikeView, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                // Both click callbacks report onAdClicked, so the listener can't tell an image
                // click from a button click.
                if (ad != null) {
                    AdLog.debug(getLogTag(), TextBuilder.create("").append(ad.getTitle()).append("").toString());
                }
                if(listener !=null){
                    listener.onAdClicked();
                }
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                if (ad != null) {
                    AdLog.debug(getLogTag(), TextBuilder.create("").append(ad.getTitle()).append("").toString());
                }
                if(listener !=null){
                    listener.onAdClicked();
                }
            }

            // The SDK's show event is only logged; the listener's onAdShow is raised by notifyShow
            // or showFullScreenDialog instead.
            @Override
            public void onAdShow(TTNativeAd ad) {
                if (ad != null) {
                    AdLog.debug(getLogTag(), TextBuilder.create("").append(ad.getTitle()).append("").toString());
                }
            }
        });

        holder.titleView.setText(ad.getTitle());
        holder.descView.setText(ad.getDescription());
        TTImage image = ad.getIcon();
        // The icon is loaded only when it is present and valid; otherwise the layout's default
        // image stays.
        if (image != null && image.isValid()) {
            Glide.with(context).load(image.getImageUrl()).into(holder.iconView);
        }
        Button actionButton = holder.creativeButton;
        // Interaction types 2, 3 and 5 show the button with empty text, type 4 also hooks download
        // progress into the button, and any other type hides it.
        int type = ad.getInteractionType();
        if (type == 2 || type == 3) {
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText("");
        } else if (type == 4) {
            // 下载类广告：需要 Activity 并监听下载状态
            if (context instanceof Activity) {
                // Without an Activity context, no download activity is set, but the button and
                // download listener are still wired.
                ad.setActivityForDownloadApp((Activity) context);
            }
            actionButton.setVisibility(View.VISIBLE);
            // ButtonDownloadListener gets this controller and the button it updates.
            ad.setDownloadListener(new ButtonDownloadListener(this, actionButton));
        } else if (type == 5) {
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText("");
        } else {
            actionButton.setVisibility(View.GONE);
            AdLog.debug("", "");
        }
    }

    /**
     * Inflates without attaching to container, stores a LargePicViewHolder as the view's tag,
     * makes the main image clickable and shows the first entry of the image list.
     */
    public final View createLargePicView(int layoutId, ViewGroup container, TTFeedAd ad) {
        View adView = LayoutInflater.from(context).inflate(layoutId, container, false);
        LargePicViewHolder holder = new LargePicViewHolder();
        holder.titleView = adView.findViewById(ViewIds.tv_listitem_ad_title);
        holder.descView = adView.findViewById(ViewIds.tv_listitem_ad_desc);
        holder.imageView = adView.findViewById(ViewIds.iv_listitem_image);
        holder.iconView = adView.findViewById(ViewIds.iv_listitem_icon);
        holder.dislikeView = adView.findViewById(ViewIds.iv_listitem_dislike);
        holder.creativeButton = adView.findViewById(ViewIds.btn_listitem_creative);
        adView.setTag(holder);
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(holder.imageView);
        bindAdViews(adView, holder, clickableViews, ad);
        bindDislike(holder.dislikeView, ad);
        // Checks for both a null and an empty list before calling get(0).
        if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
            TTImage image = ad.getImageList().get(0);
            if (image != null && image.isValid()) {
                Glide.with(context).load(image.getImageUrl()).into(holder.imageView);
            }
        }
        return adView;
    }
	
	/**
	 * Builds a video layout whose frame is filled later with the SDK's own video view; the frame,
	 * not an image, is the clickable area. The video listener only logs progress and completion.
	 */
	public final View createVideoView(int layoutId, ViewGroup container, final TTFeedAd ad) {
        View adView = LayoutInflater.from(context).inflate(layoutId, container, false);
        final VideoViewHolder holder = new VideoViewHolder();
        holder.titleView = adView.findViewById(ViewIds.tv_listitem_ad_title);
        holder.descView = adView.findViewById(ViewIds.tv_listitem_ad_desc);
        holder.videoContainer = adView.findViewById(ViewIds.iv_listitem_video);
        holder.iconView = adView.findViewById(ViewIds.iv_listitem_icon);
        holder.dislikeView = adView.findViewById(ViewIds.iv_listitem_dislike);
        holder.creativeButton = adView.findViewById(ViewIds.btn_listitem_creative);
        adView.setTag(holder);
        ad.setVideoAdListener(new TTFeedAd.VideoAdListener() {
            @Override
            public void onVideoLoad(TTFeedAd trackNativeFeedAd) {

            }

            @Override
            public void onVideoError(int errorCode, int extraCode) {

            }

            @Override
            public void onVideoAdStartPlay(TTFeedAd trackNativeFeedAd) {

            }

            @Override
            public void onVideoAdPaused(TTFeedAd trackNativeFeedAd) {

            }

            @Override
            public void onVideoAdContinuePlay(TTFeedAd trackNativeFeedAd) {

            }

            @Override
            public void onProgressUpdate(long currentTime, long duration) {
                Log.e("VideoAdListener", "===onProgressUpdate current:" + currentTime + " duration:" + duration);
            }

            @Override
            public void onVideoAdComplete(TTFeedAd trackNativeFeedAd) {
                Log.e("VideoAdListener", "===onVideoAdComplete");
            }
        });
        Log.e("VideoAdListener", "video ad duration:" + ad.getVideoDuration());
        final List<View> creativeViews = new ArrayList<>();
        creativeViews.add(holder.videoContainer);
        bindAdViews(adView, holder, creativeViews, ad);
        bindDislike(holder.dislikeView, ad);
        if (holder.videoContainer != null) {
            // Posted to the frame so that it runs after layout, when getWidth is no longer 0.
            // Height follows the ad's aspect ratio: a 1280 by 720 ad in a 1080-pixel frame gives a
            // scale of about 1.778 and a height of 607. If getAdViewHeight returns 0, the division
            // yields infinity or NaN, and the height becomes 0.
            holder.videoContainer.post(new Runnable() {
                @Override
                public void run() {
                    int frameWidth = holder.videoContainer.getWidth();
                    int width = ad.getAdViewWidth();
                    int height = ad.getAdViewHeight();
                    double scale = (double) width / (double) height;
                    ScreenUtil.setViewSize(holder.videoContainer, frameWidth, (int) (frameWidth / scale));
                    View videoView = ad.getAdView();
                    if (videoView != null) {
                        // The SDK view is attached only when it has no parent, which avoids
                        // IllegalStateException; if it already has one, the frame keeps its
                        // current children.
                        if (videoView.getParent() == null) {
                            holder.videoContainer.removeAllViews();
                            holder.videoContainer.addView(videoView);
                        }
                    }
                }
            });
        }
        return adView;
    }

    /**
     * 设置不喜欢
     */
    public final void bindDislike(View imageView, TTFeedAd ad) {
        // A dislike dialog exists only for an Activity context; otherwise clicking the dislike
        // icon does nothing.
        final TTAdDislike dislikeDialog = context instanceof Activity ? ad.getDislikeDialog((Activity) context) : null;
        if (dislikeDialog != null) {
            // When the user picks a reason, every child of container is removed, not only this ad,
            // and error 1006 is sent to the listener.
            ad.getDislikeDialog((Activity) context).setDislikeInteractionCallback(new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value) {
                    if (container != null) {
                        container.removeAllViews();
                    }
                    if (listener != null) {
                        listener.onError(1006, "用户主动关闭,一般不作处理");
                    }
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onRefuse() {

                }
            });
        }
        // The click listener is set even when there is no dialog, so the icon always consumes
        // clicks.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dislikeDialog != null) {
                    dislikeDialog.showDislikeDialog();
                }
            }
        });
    }

    /**
     * Same steps as createLargePicView, but with a SmallPicViewHolder as the tag; the main image
     * is clickable and shows the first list entry.
     */
    public final View createSmallPicView(int layoutId, ViewGroup container, TTFeedAd ad) {
        View adView = LayoutInflater.from(context).inflate(layoutId, container, false);
        SmallPicViewHolder holder = new SmallPicViewHolder();
        holder.titleView = adView.findViewById(ViewIds.tv_listitem_ad_title);
        holder.descView = adView.findViewById(ViewIds.tv_listitem_ad_desc);
        holder.imageView = adView.findViewById(ViewIds.iv_listitem_image);
        holder.iconView = adView.findViewById(ViewIds.iv_listitem_icon);
        holder.dislikeView = adView.findViewById(ViewIds.iv_listitem_dislike);
        holder.creativeButton = adView.findViewById(ViewIds.btn_listitem_creative);
        adView.setTag(holder);
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(holder.imageView);
        bindAdViews(adView, holder, clickableViews, ad);
        bindDislike(holder.dislikeView, ad);
        if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
            TTImage image = ad.getImageList().get(0);
            if (image != null && image.isValid()) {
                Glide.with(context).load(image.getImageUrl()).into(holder.imageView);
            }
        }
        return adView;
    }

    /**
     * Same steps again with a VerticalViewHolder, used for its own list-item layout.
     */
    public final View createVerticalPicView(int layoutId, ViewGroup container, TTFeedAd ad) {
        View adView = LayoutInflater.from(context).inflate(layoutId, container, false);
        VerticalViewHolder holder = new VerticalViewHolder();
        holder.titleView = adView.findViewById(ViewIds.tv_listitem_ad_title);
        holder.descView = adView.findViewById(ViewIds.tv_listitem_ad_desc);
        holder.imageView = adView.findViewById(ViewIds.iv_listitem_image);
        holder.iconView = adView.findViewById(ViewIds.iv_listitem_icon);
        holder.dislikeView = adView.findViewById(ViewIds.iv_listitem_dislike);
        holder.creativeButton = adView.findViewById(ViewIds.btn_listitem_creative);
        adView.setTag(holder);
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(holder.imageView);
        bindAdViews(adView, holder, clickableViews, ad);
        bindDislike(holder.dislikeView, ad);
        if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
            TTImage image = ad.getImageList().get(0);
            if (image != null && image.isValid()) {
                Glide.with(context).load(image.getImageUrl()).into(holder.imageView);
            }
        }
        return adView;
    }

    @Override
    public long getLoadTime() {
        return loadTime;
    }

    /**
     * Builds the three-image layout with all three images clickable. Images load only when the
     * list has at least three entries, so a list of two leaves every slot empty; each of the three
     * entries is then checked for validity on its own.
     */
    public final View createGroupPicView(int layoutId, ViewGroup container, TTFeedAd ad) {
        View adView = LayoutInflater.from(context).inflate(layoutId, container, false);
        GroupViewHolder holder = new GroupViewHolder();
        holder.titleView = adView.findViewById(ViewIds.tv_listitem_ad_title);
        holder.descView = adView.findViewById(ViewIds.tv_listitem_ad_desc);
        holder.image1View = adView.findViewById(ViewIds.iv_listitem_image1);
        holder.image2View = adView.findViewById(ViewIds.iv_listitem_image2);
        holder.image3View = adView.findViewById(ViewIds.iv_listitem_image3);
        holder.iconView = adView.findViewById(ViewIds.iv_listitem_icon);
        holder.dislikeView = adView.findViewById(ViewIds.iv_listitem_dislike);
        holder.creativeButton = adView.findViewById(ViewIds.btn_listitem_creative);
        adView.setTag(holder);
        List<View> clickViews = new ArrayList<>();
        clickViews.add(holder.image1View);
        clickViews.add(holder.image2View);
        clickViews.add(holder.image3View);
        bindAdViews(adView, holder, clickViews, ad);
        bindDislike(holder.dislikeView, ad);
        if (ad.getImageList() != null && ad.getImageList().size() >= 3) {
            TTImage image1 = ad.getImageList().get(0);
            TTImage image2 = ad.getImageList().get(1);
            TTImage image3 = ad.getImageList().get(2);
            if (image1 != null && image1.isValid()) {
                Glide.with(context).load(image1.getImageUrl()).into(holder.image1View);
            }
            if (image2 != null && image2.isValid()) {
                Glide.with(context).load(image2.getImageUrl()).into(holder.image2View);
            }
            if (image3 != null && image3.isValid()) {
                Glide.with(context).load(image3.getImageUrl()).into(holder.image3View);
            }
        }
        return adView;
    }
}
