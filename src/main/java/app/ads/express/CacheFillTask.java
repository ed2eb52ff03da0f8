/*
 * Wraps a pool refill in a Runnable: run() calls fill() on the held InteractionAdPool.
 */
package app.ads.express;

public class CacheFillTask implements Runnable{

    public final InteractionAdPool pool;

    public CacheFillTask(InteractionAdPool pool) {
        this.pool = pool;
    }

    @Override
    public void run() {
        pool.fill();
    }
}
