/*
 * Deferred job that, when run, strips every child but the last from the given container through
 * removeExtraChildren.
 */
package app.ad.nativerender;

import android.view.ViewGroup;

public class ClearChildrenTask implements Runnable {
    public final ViewGroup container;

    public ClearChildrenTask(ViewGroup container) {
        this.container = container;
    }

    @Override
    public void run() {
        NativeAdRenderer.removeExtraChildren(container);
    }
}
