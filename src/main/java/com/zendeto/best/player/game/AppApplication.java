/*
 * Keeps the application object and its context in static fields, then sets up the rest of the app.
 * Setup runs only in the process whose name equals the package name. getProcessName finds the
 * current process by matching its pid against the running processes, and isMainProcess compares
 * the result with the package name, so a null result counts as not main. The static fields are
 * assigned before that check, so every process gets them. In the main process, the thread pool and
 * preferences start first, followed by the three SDK setup steps in a fixed order.
 */
package com.zendeto.best.player.game;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import c.b.f.b;

import com.bytedance.applog.picker.a_2;
import com.zendeto.best.player.game.config.Config;
import com.zendeto.best.player.game.manager.PreferencesManager;
import com.zendeto.best.player.game.thread.ThreadPool;
import com.zendeto.best.player.game.utils.LOG;
import app.util.UidUtil;
import com.nx.sdk.coinad.CoinAD;

import d.c.a.f_2;
import d.c.a.k;
import d.d.b.a.l;
import d.d.b.a.m;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppApplication extends b {

    private static final String TAG = AppApplication.class.getSimpleName();
    @SuppressLint("StaticFieldLeak")
    public static Application sApp;
    @SuppressLint("StaticFieldLeak")
    public static Context sAppContext;


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * Returns null when the ActivityManager service is unavailable, when it lists no running
     * processes, or when no entry has this pid and a non-null name.
     */
    private static String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = null;
        if (am != null) {
            runningProcesses = am.getRunningAppProcesses();
        }
        if (runningProcesses == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
            if (processInfo.pid == android.os.Process.myPid()) {
                if (processInfo.processName != null) {
                    return processInfo.processName;
                }
            }
        }
        return null;
    }

    private static boolean isMainProcess(Context context) {
        // The package name is on the left, so a null process name just gives false rather than an
        // exception.
        return context.getPackageName().equals(getProcessName(context));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sApp = this;
        sAppContext = getApplicationContext();
        // Any process whose name differs from the package name stops here and skips the thread
        // pool, preferences and SDK setup below.
        if(!isMainProcess(this)){
            return;
        }
        ThreadPool.startup(this);
        PreferencesManager.initializeInstance(this);
        initDataRanger();
        initAD();
        initXH();
    }

    private void initDataRanger() {
        //数据聚合SDK
        k config = new k("YOUR_DATARANGERS_APP_ID", "datarangers");
        config.b0(0);//数据上报方式

        // Routes the SDK's log messages to LOG.D under this class's TAG; the throwable is dropped.
        config.Y(new f_2() {
            @Override
            public void log(String message, Throwable throwable) {
                LOG.D(TAG, message);
            }
        });

        config.Z(new a_2(this, config));

        config.V(true);

        config.X(true);

        config.W(true);

        d.c.a.a_2.p(this, config);

        // 初始化完成后传入工程的特征信息
        Map<String, Object> header = new HashMap<String, Object>();
        header.put("braingame", "braingame");
        d.c.a.a_2.v(header);
    }

    private void initXH(){
        l.a_2 builder = new l.a_2(this.getApplicationContext());
        // Every launch sends the same user id from UidUtil.getUid.
        builder.d(UidUtil.getUid(this)); //设置用户唯一标识
        builder.c(true);
        builder.b(-1);
        builder.e("xxxx");
        l config = builder.a();

        m.a().c(this, config);
    }

    public void initAD(){
        // Debug mode follows Config.DEBUG, the same flag UnityRequest.Debug returns to the game.
        CoinAD.init(this, "1").setEnableDebug(Config.DEBUG);
    }
}
