package app.ad.nativerender;

public class ClearChildrenTask implements Runnable {
    public final NativeAdRenderer renderer;

    public ClearChildrenTask(NativeAdRenderer nativeAdRenderer) {
        this.renderer = nativeAdRenderer;
    }

    @Override
    public void run() {
        renderer.removeExtraChildren(renderer.adContainer);
    }
}
