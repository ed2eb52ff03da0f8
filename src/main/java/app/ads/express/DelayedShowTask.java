/*
 * Runnable that, when run after a delay, trims the controller's container down to its last child
 * through removeExtraChildren; it reads the container field at run time, not at construction.
 */
package app.ads.express;

/**
 * 延迟后移除容器中旧的广告视图
 */
public class DelayedShowTask implements Runnable {
    public final FeedAdController feedController;

    public DelayedShowTask(FeedAdController feedAdController) {
        this.feedController = feedAdController;
    }

    @Override
    public void run() {
        feedController.removeExtraChildren(feedController.container);
    }
}
