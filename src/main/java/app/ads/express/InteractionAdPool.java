/*
 * Keeps one shared list of preloaded interstitial adapters so that a caller can take one that is
 * already loading. fill() creates two adapters with empty IDs, starts each one loading and records
 * the time, but only when the list is empty. take() removes the oldest entry, or, when the list is
 * empty, builds and loads a fresh adapter and may schedule a refill.
 */
package app.ads.express;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.async.task.TaskScheduler;
import app.util.AdLog;

/**
 * 插屏广告缓存池
 */
public class InteractionAdPool {

    public Context appContext;
    public static InteractionAdPool instance;
    public List<InteractionAdapter> adPool = new ArrayList<>();

    public long lastFillTime = 0;
    public InteractionAdPool(Context context){
        this.appContext = context.getApplicationContext();
    }

    /**
     * Lazy singleton: the first caller's context fixes the application context for every later
     * call.
     */
    public static InteractionAdPool getInstance(Context context) {
        if (instance == null){
            instance = new InteractionAdPool(context);
        }
        return instance;
    }

    public void fill() {
        if ( adPool.size() == 0){
            for (int i = 0 ; i<2 ; i++) {
                InteractionAdapter adapter = new InteractionAdapter(appContext, "");
                adapter.load(appContext);
                adPool.add(adapter);
            }
            lastFillTime = System.currentTimeMillis();
        }
    }

    public InteractionAdapter take(){
        if (adPool.size() == 0){
            AdLog.debug("a.b.a.a.o.q","Interstitial AD Cache is null, fill.....");
            // 距上次填充不足2分钟时，5秒后重新填充缓存
            if ((System.currentTimeMillis() - lastFillTime) < (1000 * 60 * 2)){
                TaskScheduler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fill();
                    }
                },5000);
            }

            InteractionAdapter adapter = new InteractionAdapter(appContext, "");
            adapter.load(appContext);
            return adapter;
        }

        AdLog.debug("a.b.a.a.o.q","mInterstitialADCache:" + adPool.size());
        return adPool.remove(0);
    }
}
