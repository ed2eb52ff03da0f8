/*
 * Animation listener that makes the controller's inner wrapper visible when the fade-in begins;
 * end and repeat events are ignored.
 */
package app.ads.express;

import android.view.View;
import android.view.animation.Animation;

/**
 * 淡入动画开始时显示广告容器
 */
public class FadeInListener implements Animation.AnimationListener {
    public final FeedAdController feedController;

    public FadeInListener(FeedAdController feedAdController) {

        this.feedController = feedAdController;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // innerContainer is read when the animation starts, so it is the wrapper that notifyShow
        // last created.
        feedController.innerContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
