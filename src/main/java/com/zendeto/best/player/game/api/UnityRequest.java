/*
 * A static bridge for the game engine. Most calls arrive with a single comma-separated string,
 * which is split into positional fields and passed on to preferences, event reporting, ad, dialog
 * and analytics helpers. Replies go back through UnityPlayer.UnitySendMessage, addressed to a
 * named engine object. init must be called first, because nearly every method uses the stored
 * activity. Work that touches views or dialogs is posted to the UI thread. The two Per_active
 * counters build up across calls until ExitReport sends them and resets them to zero.
 */
package com.zendeto.best.player.game.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.zendeto.best.player.game.AppApplication;
import com.zendeto.best.player.game.R;
import com.zendeto.best.player.game.config.Config;
import com.zendeto.best.player.game.listener.ADListener;
import com.zendeto.best.player.game.manager.AdManager;
import com.zendeto.best.player.game.manager.Report;
import com.zendeto.best.player.game.manager.SharedPreferencesUtil;
import com.zendeto.best.player.game.thread.ThreadPool;
import com.zendeto.best.player.game.utils.DexTools;
import com.zendeto.best.player.game.utils.DialogUtils;
import com.zendeto.best.player.game.utils.LOG;
import app.util.UidUtil;
import com.nx.sdk.coinad.CoinAD;
import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayer;

import d.c.a.a_2;
import d.d.b.a.m;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityRequest {
    private static final String TAG = UnityRequest.class.getSimpleName();

    /**
     * Set only by init. Methods that dereference it directly, such as Vibrate, or from their UI
     * runnables will throw NullPointerException if init has not run.
     */
    private static Activity mActivity;

    private static long exitTime = 0;
    private static boolean hasCompleted = false;
    private static String TYPE;

    public static int hasDialog = 0;

    public static int show = 0;
    public static int fill = 0;
    public static int fillToShow = 0;

    /**
     * Incremented by setPerActiveAdView and setPerActiveStage, then sent and reset to zero by
     * ExitReport.
     */
    public static int Per_active_adview = 0;
    public static int Per_active_stage = 0;

    public static void init(Activity activity) {
        mActivity = activity;
    }

    public static String getMoney() {
        return "0";
    }


    /**
     * 设置sp
     * 参数需要添加根据需求分别添加不同参数
     * 如"PickUp_weapon,nums"
     */
    public static void setSP(String type) {
        LOG.D(TAG, "setSP----------" + type);
        // For example, "PickUp_weapon,nums" stores key PickUp_weapon with value "nums". Any parts
        // after the second are ignored. A string such as "key," splits to one part, because split
        // drops trailing empty strings, so nothing is stored.
        String[] array = type.split(",");
        if (array.length >= 2) {
            SharedPreferencesUtil.setParam(mActivity, array[0], array[1]);
        }
    }

    /**
     * 获取sp
     */
    public static String getSP(String type) {
        LOG.D(TAG, "getSP----------" + type);
        String[] array = type.split(",");
        // If there are fewer than two parts, the method returns the literal string "null", not a
        // null reference. Otherwise the second part is passed as the third argument, and the
        // result is cast to String.
        String result = "null";
        if (array.length >= 2) {
            result = (String) SharedPreferencesUtil.getParam(mActivity, array[0], array[1]);
        }
        return result;
    }

    /**
     * 统一上报类
     * 以每日登录为例，unity侧发送过来的参数为"dailylogin"
     */
    public static void Report(String type) {
        LOG.D(TAG, "Report  type-----" + type);
        String[] array = type.split(",");
        // "dailylogin" has one part and goes to Report.send. "a,b" sends event a with an empty
        // map. "a,b,c" sends event a with the map {b: c}. Any part after the third is dropped.
        if (array.length > 1) {
            Map<String, Object> map = new HashMap<>();
            if (array.length > 2) {
                map.put(array[1], array[2]);
            }
            Report.sendNormal(mActivity, array[0], map);
            LOG.D(TAG, "Report  key-----" + array[0]);
        } else {
            Report.send(mActivity, type);
        }
    }

    /**
     * 以关卡为例
     * 需要按顺序传入"关卡ID,关卡状态,时长,用户等级"
     */
    public static void ReportLevel(String type) {
        LOG.D(TAG, "ReportLevel  type-----" + type);
        String[] array = type.split(",");
        // With fewer than four parts, the call does nothing. All four values are sent as strings,
        // unlike the numeric fields in ReportBuy.
        if (array.length < 4) return;
        String game_level = array[0];//关卡ID
        String game_status = array[1];//关卡状态
        String game_duration = array[2];//时长
        String game_user_level = array[3];//用户等级
        Map<String, Object> map = new HashMap<>();
        map.put("game_level", game_level);
        map.put("game_status", game_status);
        map.put("game_duration", game_duration);
        map.put("game_user_level", game_user_level);
        Report.send(mActivity, "um_plus_game_level", map);
    }

    /**
     * 以購買道具为例
     * 需要按顺序传入"道具名称,道具数量,虚拟币消耗数量,关卡ID,用户等级"参数列表
     */
    public static void ReportBuy(String type) {
        LOG.D(TAG, "ReportBuy  type-----" + type);
        String[] array = type.split(",");
        if (array.length < 5) return;
        String game_item = array[0];//道具名称
        String game_amount = array[1];//道具数量
        String game_coin = array[2];//虚拟币消耗数量
        String game_level = array[3];//关卡ID
        String game_user_level = array[4];//用户等级
        Map<String, Object> map = new HashMap<>();
        map.put("game_item", game_item);
        // Integer.valueOf and Double.valueOf throw NumberFormatException on non-numeric text, such
        // as "sword,two,5,3,7". The exception reaches the caller before anything is sent.
        map.put("game_amount", Integer.valueOf(game_amount));
        map.put("game_coin", Double.valueOf(game_coin));
        map.put("game_level", game_level);
        map.put("game_user_level", game_user_level);
        Report.send(mActivity, "um_plus_game_buy", map);
    }

    /**
     * 以使用道具为例
     * 需要按顺序传入"道具名称,道具数量,虚拟币消耗数量,关卡ID,用户等级"参数列表
     */
    public static void ReportUse(String type) {
        LOG.D(TAG, "ReportUse  type-----" + type);
        String[] array = type.split(",");
        if (array.length < 5) return;
        String game_item = array[0];//道具名称
        String game_amount = array[1];//道具数量
        String game_coin = array[2];//虚拟币消耗数量
        String game_level = array[3];//关卡ID
        String game_user_level = array[4];//用户等级
        Map<String, Object> map = new HashMap<>();
        map.put("game_item", game_item);
        // The field layout and parsing rules match ReportBuy; only the event name differs.
        map.put("game_amount", Integer.valueOf(game_amount));
        map.put("game_coin", Double.valueOf(game_coin));
        map.put("game_level", game_level);
        map.put("game_user_level", game_user_level);
        Report.send(mActivity, "um_plus_game_use", map);
    }

    /**
     * 以奖励发放为例
     * 需要按顺序传入"游戏奖励发放类型,虚拟币数量,关卡ID,用户等级"参数列表
     */
    public static void ReportBonus(String type) {
        LOG.D(TAG, "ReportBonus  type-----" + type);
        String[] array = type.split(",");
        if (array.length < 4) return;
        String game_bonus_source = array[0];//游戏奖励发放类型
        String game_coin = array[1];//虚拟币数量
        String game_level = array[2];//关卡ID
        String game_user_level = array[3];//用户等级
        Map<String, Object> map = new HashMap<>();
        map.put("game_bonus_source", game_bonus_source);
        // A coin count such as "12.5" becomes the Double 12.5. The other three fields stay
        // strings.
        map.put("game_coin", Double.valueOf(game_coin));
        map.put("game_level", game_level);
        map.put("game_user_level", game_user_level);
        Report.send(mActivity, "um_plus_game_bonus", map);
    }

    /**
     * 退出游戏上报
     */
    public static void ExitReport() {
        LOG.D(TAG, "ExitReport");
        Map<String, Object> map1 = new HashMap<>();
        Map<String, Object> map2 = new HashMap<>();
        map1.put("time", Per_active_adview);
        map2.put("time", Per_active_stage);
        Report.sendNormal(mActivity, "Per_active_adview", map1);
        Report.sendNormal(mActivity, "Per_active_stage", map2);
        // The counters reset after both events are sent, so the next ExitReport counts only the
        // increments made since this one.
        Per_active_stage = 0;
        Per_active_adview = 0;
    }

    /**
     * unity可见时触发
     */
    public static void unityOnResume() {
        LOG.D(TAG, "unityOnResume");
        // The receiving object name "StarGameMainView" is fixed here, and the same name is used by
        // unityOnPause and UnityBackPressed.
        UnityPlayer.UnitySendMessage("StarGameMainView", "onResume", "onResume");
    }

    /**
     * unity不可见时触发
     */
    public static void unityOnPause() {
        LOG.D(TAG, "unityOnPause");
        UnityPlayer.UnitySendMessage("StarGameMainView", "onPause", "onPause");
    }

    /**
     * 震动
     */
    public static void Vibrate(String milliseconds) {
        // A non-numeric string throws while building the log text, before the vibrator is touched.
        // The int value is widened to the long that vibrate takes.
        LOG.D(TAG, "Vibrate:" + Integer.valueOf(milliseconds));
        Vibrator vibrator = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(Integer.valueOf(milliseconds));
    }

    /**
     * 获取唯一标示
     */
    public static String getUid() {
        LOG.D(TAG, "getUid----------");
        // Always returns "0", unlike the UidUtil.getUid value used in reportP.
        return "0";
    }

    /**
     * 横幅容器为空时展示banner广告，并记录时间
     */
    public static void wakeup() {
        LOG.D(TAG, "wakeup");
        ThreadPool.runOnUi(new Runnable() {
            @Override
            public void run() {
                ViewGroup container = mActivity.findViewById(R.id.banner_container);
                long wakeupTime = (long) SharedPreferencesUtil.getParam(mActivity, "wakeupTime", 0L);

                // between is the time since the stored one; a never-stored value of 0 makes it
                // large. Only a pass through the check, at most once in 3 minutes, writes the
                // current time.
                long between = System.currentTimeMillis() - wakeupTime;
                // For example, a time stored 100 s ago gives 100000, which is not over 180000, so
                // nothing happens. The time is saved before the height check, so a banner that is
                // already showing still starts a new 3-minute window.
                if (between > 180 * 1000L) {
                    SharedPreferencesUtil.setParam(mActivity, "wakeupTime", System.currentTimeMillis());
                    // A container shorter than 10 px counts as empty. It is cleared before
                    // showBanner so no stale child views remain.
                    if (container.getHeight() < 10) {
                        container.removeAllViews();
                        AdManager.getInstance().showBanner(mActivity, container, 2);
                    }

                }
            }
        });
    }

    /**
     * 展示弹窗
     *
     */
    public static void showDialog(String type) {
        LOG.D(TAG, "showDialog type:" + type);
        ThreadPool.runOnUi(new Runnable() {
            @Override
            public void run() {
                // The second comma part selects the dialog: "1" or "2" opens the game dialog,
                // anything else the normal one. The full string is passed either way. A string
                // with no comma throws ArrayIndexOutOfBoundsException inside this runnable.
                String _type = type.split(",")[1];
                if(_type.equals("1") || _type.equals("2")){
                    DialogUtils.getInstance().showGameDialog(mActivity,type);
                }else {
                    DialogUtils.getInstance().showDialog(mActivity,type);
                }
            }
        });
    }


    /**
     * 展示信息流广告
     *
     */
    public static void showExpressAD(String type) {
        LOG.D(TAG, "showExpressAD type----" + type);
        // This posts through Activity.runOnUiThread, while most other ad calls here use
        // ThreadPool.runOnUi.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().showNXExpressAD(mActivity, mActivity.findViewById(R.id.express_layout));
            }
        });
    }

    /**
     * 销毁信息流广告
     *
     */
    public static void destoryExpressAD(String type) {
        LOG.D(TAG, "destoryExpressAD type----" + type);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().destroyExpressAD(mActivity, mActivity.findViewById(R.id.express_layout));
                ((ViewGroup) mActivity.findViewById(R.id.express_layout)).removeAllViews();
            }
        });
    }

    /**
     * 展示激励广告
     *
     */
    public static void showNXRewardAD(String type) {
        LOG.D(TAG, "showNXRewardAD:type-" + type);
        ThreadPool.runOnUi(new Runnable() {
            @Override
            public void run() {
                // type is both the ad parameter and the engine object that receives
                // RewardCallBack. That object gets "no ad" when showing fails, and "suss" or
                // "false" from onReward. Show, close and click send nothing.
                AdManager.getInstance().showNXRewardAD(mActivity, type, new ADListener() {
                    @Override
                    public void onShowFailed(int errorCode) {
                        RewardCallBack(type, "no ad");
                    }

                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onAdClose() {
                    }

                    @Override
                    public void onAdClick() {

                    }

                    @Override
                    public void onReward(boolean suss) {
                        if(suss){
                            RewardCallBack(type, "suss");
                        }else {
                            RewardCallBack(type, "false");
                        }
                    }

                });
            }
        });
    }

    /**
     * 激励广告是否已缓存
     *
     */
    public static String isRewardCached(String type) {
        // isRewardADCached is queried twice, once for the log and once for the result. The engine
        // receives "true" or "false".
        LOG.D(TAG, "isRewardCached:type-" + type + "==================" + AdManager.getInstance().isRewardADCached(mActivity, type));
        return String.valueOf(AdManager.getInstance().isRewardADCached(mActivity, type));
    }

    /**
     * 填充激励广告
     *
     */
    public static void fillNXRewardAD(String type) {
        LOG.D(TAG, "fillNXRewardAD:type-" + type);
        ThreadPool.runOnUi(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().fillNXRewardAD(mActivity, type);
            }
        });
    }


    /**
     * 激励广告回调给unity
     *
     * @param type 接收回调的unity对象
     * @param msg  播放结果
     */
    public static void RewardCallBack(String type, String msg) {
        LOG.D(TAG, "RewardCallBack----------type:" + type + ",status:" + msg);
        // type is used as the receiving object's name, and the method name "RewardCallBack" is
        // fixed.
        UnityPlayer.UnitySendMessage(type, "RewardCallBack", msg);
    }

    /**
     * 显示全屏视频广告接口
     *
     */
    public static void showFullScreenVideo(String type) {
        LOG.D(TAG, "showFullScreenVideo:type-" + type);
        ThreadPool.runOnUi(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().showFullScreenVideo(mActivity, type);
            }
        });
    }

    /**
     * 显示插屏广告接口
     *
     */
    public static void showNXInterstitialAD(String type) {
        LOG.D(TAG, "showNXInterstitialAD:type-" + type);
        ThreadPool.runOnUi(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().showNXInterstitialAD(mActivity, type);
            }
        });
    }


    /**
     * 全屏广告是否已缓存
     */
    public static String isFullScreenCache(String type) {
        LOG.D(TAG, "isFullScreenCache:type-" + type + "==================" + AdManager.getInstance().isFullScreenCache());
        // The type argument only appears in the log; the cache check takes no parameter.
        return String.valueOf(AdManager.getInstance().isFullScreenCache());
    }

    /**
     * 缓存全屏广告接口
     */
    public static void fillFullScreenVideo(String type) {
        LOG.D(TAG, "fillFullScreenVideo:type-" + type);
        ThreadPool.runOnUi(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().fillFullScreenVideo(mActivity, type);
            }
        });
    }


    /**
     * unity按返回键的时候调用
     */
    public static void onBackPressed() {

        LOG.D(TAG, "Unity onBackPressed");
        ThreadPool.runOnUi(new Runnable() {
            @Override
            public void run() {
                // The exit dialog is shown on the UI thread. UnityBackPressed then sends the
                // result back to StarGameMainView.
                DialogUtils.getInstance().showExitDialog(mActivity);
            }
        });
    }
    public static void UnityBackPressed(String result){
        LOG.D(TAG, "UnityBackPressed:"+result);
        UnityPlayer.UnitySendMessage("StarGameMainView", "onBackPressed",result);
    }

    /**
     * 弹窗回调
     * @param callBack 接收回调的unity对象
     * @param result   回调内容
     */
    public static void dialogCallBack(String callBack,String result){
        LOG.D(TAG, "dialogCallBack----------job:" + callBack);
        // The caller chooses the receiving object through callBack, and the method name
        // "dialogCallBack" is fixed.
        UnityPlayer.UnitySendMessage(callBack, "dialogCallBack",result);
    }

    public static void setMoneyChangedListener(String callBack) {
        LOG.D(TAG, "setMoneyChangedListener----------type:" + callBack);
    }

    public static void setPerActiveAdView(){
        LOG.D(TAG,"setPerActiveAdView");
        Per_active_adview = Per_active_adview + 1;
    }

    public static void setPerActiveStage(){
        LOG.D(TAG,"setPerActiveStage");
        Per_active_stage = Per_active_stage + 1;
    }

    public static void reportActivate() {
        LOG.D(TAG, "reportActivate");
    }

    public static void reportXH(String aType) {
        LOG.D(TAG, "reportXH key:" + aType);
        m.a().d(aType);
    }

    public static String Debug() {
        LOG.D(TAG, "Debug"+Config.DEBUG);
        // Returns "true" or "false", the same flag that AppApplication.initAD uses for debug mode.
        return String.valueOf(Config.DEBUG);
    }

    private static void startURL(final String url) {
        // Builds an ACTION_VIEW intent for the parsed URL and starts it from the stored activity
        // on the UI thread.
        ThreadPool.runOnUi(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                mActivity.startActivity(intent);
            }
        });
    }

    public static void startU() {
        LOG.D(TAG, "startU");
        startURL("https://docs.example/doc/u?pub=1&dver=2.1.0");
    }

    public static void startP() {
        LOG.D(TAG, "startP");
        startURL("https://docs.example/doc/p?pub=1&dver=2.1.0");
    }

    public static void openGame() {
        LOG.D(TAG, "openGame");
        // The broadcast is posted to the UI thread. The JSON event below is built and passed on
        // the calling thread, so it can run before the broadcast goes out.
        ThreadPool.runOnUi(()->{
            Intent intent = new Intent();
            intent.setAction("openGame");
            mActivity.sendBroadcast(intent);
        });
        JSONObject message = new JSONObject();
        try {
            message.put("openGame","the game is start");
        } catch (JSONException e) {

        }
        a_2.s("open_game",message);
    }

    public static void reportP() {
        LOG.D(TAG, "reportP");
        // userid and orderid both get the same UidUtil.getUid value, whereas getUid in this class
        // returns "0".
        Map<String, String> map = new HashMap<>();
        map.put("userid", UidUtil.getUid(AppApplication.sApp));
        map.put("orderid", UidUtil.getUid(AppApplication.sApp));
        map.put("item", "reportP");
        try {
            DexTools dexTools = new DexTools();
            // Any exception from DexTools or the analytics call is printed, and this report is
            // skipped.
            MobclickAgent.onEvent(AppApplication.sApp, dexTools.decrypt("55610973044e5b2436467a7792b8d48e2b547085aeae9d08"), map);
            LOG.D(TAG, "UMENG REPORT P ====================" + dexTools.decrypt("55610973044e5b2436467a7792b8d48e2b547085aeae9d08"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 上报解密后的事件，并在与上报等级对应的事件后追加 reportP
    public static void reportToDR(String keys){
        LOG.D(TAG, "reportToDR");
        // A null or empty key returns before any decryption or reporting.
        if (TextUtils.isEmpty(keys)) {
            return;
        }
        try {
            DexTools dexTools = new DexTools();
            // keys is decrypted and used as the event name with an empty map. A failure here is
            // printed, and the level checks below still run.
            MobclickAgent.onEvent(AppApplication.sApp, dexTools.decrypt(keys), new HashMap());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each report level from 1 to 3 pairs with one fixed key. reportP runs only when both the
        // level and the key match. For example, level 2 with the level 1 key sends nothing extra,
        // and any other level never triggers it.
        int reportNum = CoinAD.getInstance().getReportLevel();
        if (reportNum == 1 && "b7518685a90375fe41c7851670dff33d98d0f30b278eaeec".equals(keys)) {
            reportP();
        } else if (reportNum == 2 && "b7518685a90375fed7e104e4859fbcb1a1ba806138221435".equals(keys)) {
            reportP();
        } else if (reportNum == 3 && "3cb4473786b54c040b1a4711055bc4ab0047df95bc45a9de2b547085aeae9d08".equals(keys)) {
            reportP();
        }
    }
}
