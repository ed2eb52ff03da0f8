/*
 * Hosts the Unity player view behind a splash screen with a progress bar and, after the first
 * launch, an opening ad, then swaps to the game with express and banner ads. onCreate builds the
 * player, binds the layout views and runs init, which registers receivers, asks for missing
 * permissions, reports launches from notifications and starts the first progress phase and the
 * splash ad. The splash only goes away when isInitialize (set by an "openGame" broadcast through
 * hideView) and hasShow (set when the ad shows or fails, or on the first launch) are both true;
 * the short second progress phase then calls startMain. Each pause preloads a new splash ad, and
 * the next resume shows it after 200 ms unless the ad screen callback has cleared canShow. Play
 * time since the last report is sent on home, recent apps and destroy.
 */
package com.unity3d.player;

import android.Manifest;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Process;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendeto.best.player.game.R;
import com.zendeto.best.player.game.api.UnityRequest;
import com.zendeto.best.player.game.manager.AdManager;
import com.zendeto.best.player.game.manager.PreferencesManager;
import com.zendeto.best.player.game.manager.Report;
import com.zendeto.best.player.game.manager.SharedPreferencesUtil;
import com.zendeto.best.player.game.manager.Sid;
import com.zendeto.best.player.game.thread.ThreadPool;
import com.zendeto.best.player.game.utils.LOG;
import app.util.ScreenUtil;
import com.nx.sdk.coinad.ad.NXSplashAD;
import com.nx.sdk.coinad.listener.NXSplashADListener;

import java.util.HashMap;
import java.util.Map;

public class UnityPlayerActivity
  extends Activity
  implements IUnityPlayerLifecycleEvents
{
  /**
   * Request code passed to requestPermissions; onRequestPermissionsResult does not check it.
   */
  private static int REQUESTCODE = 101;
  private LinearLayout SplashView;
  private FrameLayout UnityLayout;
  private ViewGroup mBannerContainer;
  private GameReceiver mGameReceiver;
  private HomeReceiver mHomeReceiver;
  protected UnityPlayer mUnityPlayer;
  private NXSplashAD mSplashAD;
  private ValueAnimator mSplashProgressAnimator;
  private View mSplashProgressBar;
  private ViewGroup mSplashContainer;
  private RelativeLayout mSplashAdLayout;
  private TextView mSkipView;
  private TextView mProgressText;
  private final String TAG=UnityPlayerActivity.class.getSimpleName();
  /**
   * True once the game has signalled "openGame"; it picks the progress phase: 0 to 70 over 3700 ms
   * while false, 70 to 100 over 500 ms once true.
   */
  private boolean isInitialize=false;
    /**
     * True once the opening splash ad has shown or failed, or on the first launch when no ad is
     * requested; startMain runs only when this and isInitialize are both true.
     */
    private boolean hasShow =false;
  /**
   * Start of the play-time span, in epoch milliseconds; set in init and reset by every ReportExit.
   */
  private long time=0;
  /**
   * Set by loadResumeSplash on pause and cleared by the ad screen callback; showResumeSplash shows
   * the preloaded ad only while it is true.
   */
  private boolean canShow=false;
  private String[] mPermissions = new String[]{

          Manifest.permission.READ_PHONE_STATE,
          Manifest.permission.WRITE_EXTERNAL_STORAGE,
          Manifest.permission.READ_EXTERNAL_STORAGE,
          Manifest.permission.ACCESS_NETWORK_STATE,
          Manifest.permission.ACCESS_WIFI_STATE,
          Manifest.permission.ACCESS_FINE_LOCATION,
           };

  public class HomeReceiver extends BroadcastReceiver
  {
    public static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    public static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    public static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

    public void onReceive(Context context, Intent intent)
    {
      // Only close-system-dialogs broadcasts count; the "reason" extra tells the home key from the
      // recent apps key, and any other or empty reason reports nothing.
      if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction()))
      {
            LOG.D(TAG,"======================HomeReceiver============================");
        String type = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
        if (!TextUtils.isEmpty(type) ){
          if(type.equals(SYSTEM_DIALOG_REASON_HOME_KEY)){//短键退回
            isClickRecentApps=false;
            ReportExit();
          }
          else if(type.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)){//长按退回
            isClickRecentApps=true;
            ReportExit();
          }
        }

      }
    }
  }
  private boolean isClickRecentApps=false;
/**
 * Sends the milliseconds since time as "user_play_time", with a negative result (clock moved back)
 * sent as 0, then resets time so the next report covers only the span after this one. Example:
 * time 10,000 and now 70,000 sends 60,000.
 */
private void ReportExit(){
    Map<String,Object>map =new HashMap<>();
    long now = System.currentTimeMillis();
    long gameTime =   now-  time;
    map.put("gameTime",(gameTime<0) ? 0:gameTime);
    Report.sendNormal(this,"user_play_time",map);
    time=System.currentTimeMillis();
    UnityRequest.ExitReport();
}
  class GameReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(android.content.Context context, Intent intent) {
      final String action = intent.getAction();
        LOG.D(TAG,action);
        // The game signals "openGame" when it is ready, which starts the final progress phase.
        if("openGame".equals(action)){
          hideView();
        }
    }
  }
  private void init() {
    // Clearing FLAG_FULLSCREEN keeps the system status bar visible over the activity.
    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      UnityRequest.init(this);
    mGameReceiver=new GameReceiver();
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("openGame");

      this.registerReceiver(mGameReceiver,intentFilter);
        // The same timestamp starts the play-time span and is saved under "back_notification".
        SharedPreferencesUtil.setParam(this,"back_notification",time=System.currentTimeMillis());
      initUi();
      initHomeReceiver();
      // The ad screen callback turns off canShow, so a splash ad preloaded on pause is not shown
      // on the next resume.
      com.nx.sdk.coinad.activity.AdScreenMonitor.getInstance().setAdScreenCallback(() -> {
          canShow=false;
          LOG.D(TAG,"canShow:"+canShow);
      });
      getPermissions();
      // A "from" extra marks a launch from a notification; the click is reported with type
      // "inOther" here and "inGame" in onNewIntent.
      if(getIntent().getStringExtra("from")!=null) {
          Map<String,Object>map =new HashMap<>();
          map.put("title",getIntent().getStringExtra("title"));
          map.put("content",getIntent().getStringExtra("content"));
          map.put("type","inOther");
          map.put("time",1);
          Report.sendNormal(this,"NX_notify_click",map);
      }
      // startSplashAd needs the views bound by initUi, and the player view is added to UnityLayout
      // only after the splash has started.
      startSplashAd();
      UnityLayout.addView(mUnityPlayer.getView());

  }

  private static boolean lacksPermission(Context context, String permission) {
    return ContextCompat.checkSelfPermission(context,
            permission) == PackageManager.PERMISSION_DENIED;
  }
  /**
   * Returns true on the first permission still denied and stops checking; an empty array returns
   * false.
   */
  public boolean lacksPermissions(Context context, String[] permissions) {

    for (String permission : permissions) {
      if (lacksPermission(context, permission)) {
        Log.e("TAG", permission + "-------没有开启权限");
        return true;
      }
    }
    Log.e("TAG", "mPermission-------权限已开启");
    return false;
  }
  private void getPermissions(){

    // All of mPermissions are requested together when any one is missing, so ones already granted
    // are asked for again.
    if (lacksPermissions(this, mPermissions)) {
    ActivityCompat.requestPermissions(this, mPermissions, REQUESTCODE);
    }

  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    d.d.b.a.m.a().e();
  }

  private void initHomeReceiver(){
    mHomeReceiver = new HomeReceiver();
    IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    // Priority 1000 puts this receiver early among the receivers of this broadcast.
    intentFilter.setPriority(1000);
    registerReceiver(mHomeReceiver, intentFilter);
  }
  private void initUi(){
     UnityLayout=findViewById(R.id.unity_layout);
     SplashView=findViewById(R.id.splash_view);
     mSplashAdLayout =findViewById(R.id.splash_ad_layout);
     mSkipView=findViewById(R.id.splash_skip);
     mSplashContainer  =findViewById(R.id.splash_container);
     mBannerContainer=findViewById(R.id.banner_container);
     mSplashProgressBar=findViewById(R.id.progress_1);
     mProgressText=findViewById(R.id.progress_text);

  }
  /**
   * Runs on every pause: builds a new splash ad into mSplashAD and sets canShow, so
   * showResumeSplash can show it on resume. Each listener path that ends the ad hides the layout
   * and clears mSplashAD, so the same ad is not shown twice.
   */
  private void loadResumeSplash(){
      canShow=true;
      LOG.D(TAG,"loadResumeSplash:"+canShow);
      mSkipView.setText("");
      mSplashAD = new NXSplashAD(this, Sid.SID_SPLASH, mSkipView,3000,360,640);
      mSplashAD.setADListener(new NXSplashADListener() {
          @Override
          public void onSplashAdLoad() {

          }
          @Override
          public void onAdShow() {
              LOG.D(TAG,"onAdShow");
              Report.send(UnityPlayerActivity.this,"splash_ad_show");
             // Only channel 1 keeps the skip view visible; any other channel hides it.
             if(mSplashAD.getChannel()!= 1){
                 mSkipView.setVisibility(View.GONE);
             }
             else {
                 mSkipView.setVisibility(View.VISIBLE);
             }

          }
          @Override
          public void onAdSkip() {
              mSplashAdLayout.setVisibility(View.GONE);
              mSplashAD=null;
          }

          @Override
          public void onAdClicked() {
              Report.send(UnityPlayerActivity.this,"splash_ad_click");
          }

          @Override
          public void onAdTimeOver() {
              LOG.D(TAG,"onAdTimeOver");
              mSplashAdLayout.setVisibility(View.GONE);
              mSplashAD=null;
          }

          @Override
          public void onTimeout() {

          }

          @Override
          public void onError(int code, String message) {
              LOG.D(TAG,"onError");
              mSplashAD=null;
              mSplashAdLayout.setVisibility(View.GONE);
          }
          @Override
          public void onAdClose() {
              LOG.D(TAG,"onAdClose");
              mSplashAdLayout.setVisibility(View.GONE);
              mSplashAD=null;
          }
      });
  }
  protected void onCreate(Bundle savedInstanceState) {
    // The window feature must be requested before super.onCreate and setContentView add content,
    // or the request throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);
    // The "unity" extra is rewritten before UnityPlayer is built, as the player reads it from the
    // intent; the default updateUnityCommandLineArguments returns it unchanged.
    String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
    getIntent().putExtra("unity", cmdLine);
    // The player is made before init, since init adds its view to UnityLayout.
    mUnityPlayer = new UnityPlayer(this, this);
    setContentView(R.layout.activity_main);
    init();
    mUnityPlayer.requestFocus();

  }
  /**
   * Called only from the end of the final progress phase: it stops the animator, hides the splash
   * and fills the express and banner ads.
   */
  private void startMain(){
      cancelAnim();
      SplashView.setVisibility(View.GONE);
      AdManager.getInstance().fillNXExpressAD(this, findViewById(R.id.express_layout));
      AdManager.getInstance().showBanner(this,mBannerContainer,3);
  }
  /**
   * The player is destroyed first, receivers are unregistered only if they were registered, and
   * the play time is reported once more before super.onDestroy.
   */
  protected void onDestroy() {
    mUnityPlayer.destroy();
    cancelAnim();
    AdManager.getInstance().Destroy();
      if(mHomeReceiver!=null){
          this.unregisterReceiver(mHomeReceiver);
      }

      if(mGameReceiver!=null){
          this.unregisterReceiver(mGameReceiver);
      }
      com.nx.sdk.coinad.activity.AdScreenMonitor.getInstance().clearAdScreenCallback();
      ReportExit();
    super.onDestroy();
  }

  public void onLowMemory() {
    super.onLowMemory();
    mUnityPlayer.lowMemory();
  }

  public void onTrimMemory(int level) {
    super.onTrimMemory(level);
    // Lower trim levels are ignored.
    if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
      mUnityPlayer.lowMemory();
    }
  }

  public boolean dispatchKeyEvent(KeyEvent event) {
    // ACTION_MULTIPLE goes straight to the player; other key events use the normal dispatch.
    if (event.getAction() == KeyEvent.ACTION_MULTIPLE) {
      return mUnityPlayer.injectEvent(event);
    }
    return super.dispatchKeyEvent(event);
  }
  
  protected void onNewIntent(Intent intent) {
    setIntent(intent);
    mUnityPlayer.newIntent(intent);
    // A notification click while the activity already exists is reported with type "inGame".
    if(intent.getStringExtra("from")!=null) {
      Map<String,Object>map =new HashMap<>();
      map.put("title",intent.getStringExtra("title"));
      map.put("content",intent.getStringExtra("content"));
      map.put("time",1);
      map.put("type","inGame");
      Report.sendNormal(this,"NX_notify_click",map);
    }
  }
  
  protected void onPause() {
    super.onPause();
    mUnityPlayer.pause();
     UnityRequest.unityOnPause();
     loadResumeSplash();

  }
  protected void onResume() {
    super.onResume();
    mUnityPlayer.resume();
    UnityRequest.unityOnResume();
    showResumeSplash();
  }
  private void showResumeSplash(){
      // The 200 ms delay runs the check after onResume returns; it shows the ad only if canShow is
      // still true, a preloaded ad exists and the splash ad layout is hidden.
      ThreadPool.postOnUiDelayed(new Runnable() {
          @Override
          public void run() {
              LOG.D(TAG,"showResumeSplash canShow:"+canShow);
              if(!canShow)return;
              if (mSplashAD == null) return;
              if (mSplashAdLayout.getVisibility() == View.GONE) {

                  mSplashAdLayout.setVisibility(View.VISIBLE);
                  if(mSplashAD.getChannel()!= 1){
                      mSkipView.setVisibility(View.GONE);
                  }
                  else {
                      mSkipView.setVisibility(View.VISIBLE);

                  }
                  // Any earlier ad view is removed so the container holds only the new splash.
                  mSplashContainer.removeAllViews();
                  mSplashAD.show(mSplashContainer);
              }
          }
      },200);
  }

  /**
   * Returns the Unity command line unchanged; subclasses may override it to change the arguments.
   */
  protected String updateUnityCommandLineArguments(String cmdLine) {
    return cmdLine;
  }
  
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    mUnityPlayer.configurationChanged(newConfig);
  }
  
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    mUnityPlayer.windowFocusChanged(hasFocus);
  }

  public boolean onTouchEvent(MotionEvent event) {
    return mUnityPlayer.injectEvent(event);
  }
  
  public boolean onGenericMotionEvent(MotionEvent event) {
    return mUnityPlayer.injectEvent(event);
  }
  
  public void onUnityPlayerUnloaded() {
    // An unloaded player moves the task to the back instead of finishing the activity.
    moveTaskToBack(true);
  }
  
  public void onUnityPlayerQuitted() {
    // When the player quits, the whole process is killed, not only this activity.
    Process.killProcess(Process.myPid());
  }
  /**
   * Marks the game ready and restarts the progress in its final 70 to 100 phase; it runs on the
   * "openGame" broadcast and again from the splash ad callbacks if the game was already ready.
   */
  public void hideView(){
      isInitialize=true;
      startProgressAnim();

  }
  /**
   * Only a running animator is cancelled; a cancel also fires onAnimationEnd on its listeners.
   */
  private void cancelAnim(){
      if(mSplashProgressAnimator!=null&&mSplashProgressAnimator.isRunning()){
          mSplashProgressAnimator.cancel();
      }
  }
  public void startProgressAnim() {

      // A progress still running stops first; its listeners go, so its end starts nothing.
      if(mSplashProgressAnimator!=null)
          mSplashProgressAnimator.removeAllListeners();
      cancelAnim();
      mSplashProgressAnimator = ValueAnimator.ofFloat(0f, 1f);
      if(!isInitialize){
          mSplashProgressAnimator.setDuration(3700);
      }
      else{
          mSplashProgressAnimator.setDuration(500);
      }
      // Maps the 0 to 1 value to percent: halfway through the first phase gives 35, halfway
      // through the second gives 70 + 15 = 85.
      mSplashProgressAnimator.addUpdateListener(animation -> {
        if(!isInitialize)
          setProgressbar((int)((float) animation.getAnimatedValue()*70  ));
        else
          setProgressbar(70+(int)((float) animation.getAnimatedValue()*30  ));
      });
    mSplashProgressAnimator.setInterpolator(  new LinearInterpolator());
    mSplashProgressAnimator.addListener(new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {

        }

        @Override
        public void onAnimationEnd(Animator animator) {
            // Only the end of the final phase can leave the splash, and only if hasShow is set; if
            // the ad has not shown yet, its onAdShow or onError later calls hideView, which runs
            // this phase again.
            if(isInitialize) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(hasShow)
                            startMain();
                    }
                });
            }
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    });
      mSplashProgressAnimator.start();
  }
  /**
   * Shows the percent and sets the bar width in dp, shrinking as progress grows: below 5 it stays
   * 234 dp; at 70 it is 30 × 2.34 = 70.2, cast to 70 dp; above 96 the bar is hidden.
   */
  private void setProgressbar(int progress){

    mProgressText.setText(progress+"%");
    if(progress>96)
      mSplashProgressBar.setVisibility(View.GONE);
    double widthDp=   progress<5 ? 234.0 : (100-progress)*2.34;
    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)  mSplashProgressBar.getLayoutParams();
    params.width=ScreenUtil.dp2px(this,  (int)widthDp);
    mSplashProgressBar.setLayoutParams(params);
  }
    public boolean dispatchTouchEvent(MotionEvent ev) {
        d.c.a.q.a_2.a(ev);
        return super.dispatchTouchEvent(ev);
    }
  /**
   * Starts the first progress phase, then requests an opening ad on every launch except the first.
   * It uses a local ad object separate from mSplashAD, and reports "openscreen_ad_pull" whether or
   * not the ad is put on screen.
   */
  public void startSplashAd(){
    startProgressAnim();
        // A stored first start time of 0 marks the first launch: the time is saved and hasShow
        // set, so the splash can end as soon as the game is ready.
        if(PreferencesManager.getInstance().getFirstStartTime()==0){
            PreferencesManager.getInstance().setFirstStartTime(System.currentTimeMillis());
            hasShow =true;
            return;
        }//第一次不请求

        mSkipView.setText("");
        final NXSplashAD nxSplashAD = new NXSplashAD(this, Sid.SID_SPLASH, mSkipView,3000,360,640);
        nxSplashAD.setADListener(new NXSplashADListener() {
            @Override
            public void onSplashAdLoad() {

            }

            @Override
            public void onAdShow() {
                LOG.D(TAG,"onAdShow");
                // If the game was ready first, the progress that already ended left the splash
                // visible, so hideView runs the final phase again to reach startMain.
                hasShow =true;
                if(isInitialize)
                hideView();
                if(nxSplashAD.getChannel()!= 1){
                    mSkipView.setVisibility(View.GONE);
                }
                else {
                    mSkipView.setVisibility(View.VISIBLE);
                }
                Report.send(UnityPlayerActivity.this,"splash_ad_show");
            }

            @Override
            public void onAdSkip() {
                mSplashAdLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAdClicked() {
                Report.send(UnityPlayerActivity.this,"splash_ad_click");
            }

            @Override
            public void onAdTimeOver() {
                LOG.D(TAG,"onAdTimeOver");
                mSplashAdLayout.setVisibility(View.GONE);
            }

            @Override
            public void onTimeout() {

            }

            @Override
            public void onError(int code, String message) {

                LOG.D(TAG,"nxSplashAD onError");
                mSplashAdLayout.setVisibility(View.GONE);
                // A failed ad counts as shown, so the game still opens once it is ready.
                hasShow =true;
                if(isInitialize)
                    hideView();
            }

            @Override
            public void onAdClose() {
                LOG.D(TAG,"onAdClose");
                mSplashAdLayout.setVisibility(View.GONE);
            }
        });
        // The ad is put on screen only if its layout is currently hidden; otherwise the request
        // and its pull report still happen.
        if (mSplashAdLayout.getVisibility() == View.GONE
        ) {

            mSplashAdLayout.setVisibility(View.VISIBLE);
            if(nxSplashAD.getChannel()!= 1){
                mSkipView.setVisibility(View.GONE);
            }
            else {
                mSkipView.setVisibility(View.VISIBLE);

            }
            nxSplashAD.show(mSplashContainer);

        }
        Report.send(this,"openscreen_ad_pull");
    }



}
