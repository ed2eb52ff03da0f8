/*
 * Animation callback used by renderAd, which adds the ad view invisible. This listener makes the
 * view visible as soon as the fade-in starts, so it never shows before animating.
 */
package app.ad.nativerender;

import android.view.View;
import android.view.animation.Animation;

public class FadeInAnimationListener implements Animation.AnimationListener {
    public final NativeAdRenderer renderer;

    public FadeInAnimationListener(NativeAdRenderer nativeAdRenderer) {
        this.renderer = nativeAdRenderer;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        renderer.adView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
