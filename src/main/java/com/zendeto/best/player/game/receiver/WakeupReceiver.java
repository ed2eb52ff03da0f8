/*
 * Handles each broadcast it receives by refilling the coin ad cache, rescheduling the wake-up
 * alarm, and then, only when the app is not in front, posting up to two kinds of notifications. A
 * "live" notification goes out at most once per day, only inside the hour starting 14 hours after
 * UIUtils.getTodayZero. A "back" notification goes out at most once per 24 hours. The last send
 * times are kept through SharedPreferencesUtil under live_notification and back_notification.
 */
package com.zendeto.best.player.game.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zendeto.best.player.game.AppApplication;
import com.zendeto.best.player.game.config.Config;
import com.zendeto.best.player.game.manager.SharedPreferencesUtil;
import com.zendeto.best.player.game.notification.Notification;
import com.zendeto.best.player.game.thread.ThreadPool;
import com.zendeto.best.player.game.utils.LOG;
import com.zendeto.best.player.game.utils.RomCheckUtil;
import app.util.ScreenUtil;
import com.zendeto.best.player.game.utils.UIUtils;
import com.nx.sdk.coinad.CoinAD;
import com.nx.sdk.coinad.a.WakeupAlarm;

import java.util.Random;

public class WakeupReceiver extends BroadcastReceiver {
    private static final String TAG = WakeupReceiver.class.getSimpleName();
    private long mCacheTime = 0l;
    private Context mContext;
    @Override
    public void onReceive(Context context, Intent intent) {
        // Titles and contents are paired by index, and one random index, 0 or 1, picks both. The
        // distance in the first back title is 100 to 999.
        String[] mLiveTitles = new String[]{
                "快来领红包",
                "过去3小时有"+30+"人提现成功"};
        String[] mBackTitles = new String[]{
                "距离你" + (new Random().nextInt(900) + 100) + "米有人提现已到账",
                "今日有200人已提现100元"};
        String[] mLiveContents = new String[]{
                "预计在5天后可提现100元，请尽快领取 >>",
                "快来看看你还剩余多少达到提现目标？"};
        String[] mBackContents = new String[]{
                "快来获取今日的红包吧！",
                "快来看看你的提现申请吧！查看余额 >>"};
        mContext = context;
        String action = intent.getAction();
        String specifiedAction = context.getPackageName()+".WAKEUP";
        String from = intent.getStringExtra("from");
        LOG.D(TAG,"WakeupReceiver action:"+action+",specifiedAction:"+specifiedAction+"，from:"+from);
        if (System.currentTimeMillis() - mCacheTime > 5 * 60 * 1000) {
            ThreadPool.postOnUiDelayed(new Runnable() {
                @Override
                public void run() {
                    CoinAD.init(AppApplication.sApp).fillCache();
                }
            }, 100);
        }
        // Broadcasts that did not come from the alarm itself schedule it again.
        if (!from.equals("alarm")) {
            WakeupAlarm.schedule(context);
        }
        boolean isTopActivity = ScreenUtil.isTopActivity(context, context.getPackageName());
        // On ROMs matched as OPPO the foreground result is discarded, so only the ad screen can
        // suppress notifications there.
        if (RomCheckUtil.check("OPPO")) {
            isTopActivity = false;
        }
        if (Config.DEBUG) {
            Log.d(TAG, "isTopActivity:" + isTopActivity + ",isResume:" + com.nx.sdk.coinad.activity.AdScreenMonitor.isAdScreenResumed());
        }
        if (com.nx.sdk.coinad.activity.AdScreenMonitor.isAdScreenResumed() || isTopActivity) {
            return;
        }
        long curTime = System.currentTimeMillis();
        long time = UIUtils.getTodayZero();
        Log.d(TAG, (curTime - time > 14 * 60 * 60 * 1000)+","+((long) SharedPreferencesUtil.getParam(context, "live_notification", 0l) < time));
        // Example: with curTime at the base plus 14.5 h, the difference is 52,200,000 ms. That is
        // above 50,400,000 and below 54,000,000, so the live branch runs if live_notification
        // predates the base. The time is recorded before the one-hour gap check, so a skipped live
        // notification is not retried that day.
        if (curTime - time > 14 * 60 * 60 * 1000 && curTime - time < 15 * 60 * 60 * 1000 && (long) SharedPreferencesUtil.getParam(context, "live_notification", 0l) < time) {
            SharedPreferencesUtil.setParam(context, "live_notification", curTime);
            if (curTime - (long) SharedPreferencesUtil.getParam(context, "back_notification", 0l) > 60 * 60 * 1000) {
                int random = new Random().nextInt(2);
                Notification.sendNotification(context, mLiveTitles[random], mLiveContents[random], random);
            }
        }
        if (curTime - (long) SharedPreferencesUtil.getParam(context, "back_notification", 0l) > 24 * 60 * 60 * 1000) {
            SharedPreferencesUtil.setParam(context, "back_notification", curTime);
            int random = new Random().nextInt(2);
            // Ids 2 and 3 keep back notifications from replacing live ones, which use 0 and 1.
            Notification.sendNotification(context, mBackTitles[random], mBackContents[random], random + 2);
        }
    }


}
