/*
 * Each load method gives answer() an error and load callback; answer() posts to the main looper,
 * logs the request, and on that later turn reports an error or runs load(), which builds ads from
 * the slot and hands them to the listener. Ads are built locally from the slot, whereas Pangle
 * fetches them over the network.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the Pangle (com.bytedance.sdk.openadsdk) stand-in: the ad loader. Every load is answered on the main looper
 * with ads made from the request (slot.adCount of them), or fails: with 20001 while StandIn.failLoads is set, 40000
 * when the SDK was initialised without an app id, 40001 when the request has no code id.
 */
class AdNativeImpl implements TTAdNative {
    private final Context context;
    private final String appId;

    AdNativeImpl(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    private abstract static class Answer {
        abstract void error(int code, String message);

        abstract void load();
    }

    private void answer(final String kind, final AdSlot slot, final Answer answer) {
        AdViews.main().post(new Runnable() {
            @Override
            public void run() {
                Log.i("Pangle", "load " + kind + " codeId=" + (slot == null ? null : slot.codeId));
                if (StandIn.failLoads) {
                    answer.error(20001, "no ad (StandIn.failLoads)");
                } else if (appId == null || appId.isEmpty()) {
                    answer.error(40000, "app id not set (TTAdSdk.init)");
                } else if (slot == null || slot.codeId == null || slot.codeId.isEmpty()) {
                    answer.error(40001, "code id is empty");
                } else {
                    answer.load();
                }
            }
        });
    }

    @Override
    public void loadFeedAd(final AdSlot slot, final FeedAdListener listener) {
        answer("feed", slot, new Answer() {
            @Override
            void error(int code, String message) {
                listener.onError(code, message);
            }

            @Override
            void load() {
                List<TTFeedAd> ads = new ArrayList<>();
                for (int i = 0; i < slot.adCount; i++) {
                    ads.add(new FeedAdImpl(context, slot, i));
                }
                listener.onFeedAdLoad(ads);
            }
        });
    }

    private void loadExpress(String kind, final AdSlot slot, final NativeExpressAdListener listener) {
        answer(kind, slot, new Answer() {
            @Override
            void error(int code, String message) {
                listener.onError(code, message);
            }

            @Override
            void load() {
                List<TTNativeExpressAd> ads = new ArrayList<>();
                for (int i = 0; i < slot.adCount; i++) {
                    ads.add(new ExpressAdImpl(context, slot, i));
                }
                listener.onNativeExpressAdLoad(ads);
            }
        });
    }

    @Override
    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress("banner", slot, listener);
    }

    @Override
    public void loadExpressDrawFeedAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress("draw", slot, listener);
    }

    @Override
    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress("interaction", slot, listener);
    }

    @Override
    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        answer("reward video", slot, new Answer() {
            @Override
            void error(int code, String message) {
                listener.onError(code, message);
            }

            @Override
            void load() {
                listener.onRewardVideoAdLoad(new VideoAdImpl(slot));
                // Cached is posted as a further main-looper turn, so the listener always sees the
                // load callback before the cached one.
                AdViews.main().post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onRewardVideoCached();
                    }
                });
            }
        });
    }

    @Override
    public void loadFullScreenVideoAd(final AdSlot slot, final FullScreenVideoAdListener listener) {
        answer("full screen video", slot, new Answer() {
            @Override
            void error(int code, String message) {
                listener.onError(code, message);
            }

            @Override
            void load() {
                listener.onFullScreenVideoAdLoad(new VideoAdImpl(slot));
                AdViews.main().post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFullScreenVideoCached();
                    }
                });
            }
        });
    }

    /** The answer comes at once, so the stand-in never reaches timeoutMs (onTimeout). */
    @Override
    public void loadSplashAd(final AdSlot slot, final SplashAdListener listener, int timeoutMs) {
        answer("splash", slot, new Answer() {
            @Override
            void error(int code, String message) {
                listener.onError(code, message);
            }

            @Override
            void load() {
                listener.onSplashAdLoad(new SplashAdImpl(context, slot));
            }
        });
    }
}
