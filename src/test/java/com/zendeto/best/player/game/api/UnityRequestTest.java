/*
 * Exercises UnityRequest's static entry points the way Unity calls them, mostly with
 * comma-separated string arguments, against a resumed UnityPlayerActivity. Each test builds the
 * activity in launch, calls the methods, advances the looper with UnityPlayerActivityTest.idle,
 * and checks returned strings, views, dialogs, started intents and log entries. Reward,
 * full-screen and dialog tests follow a fill, then check the cache, then show and callback order.
 * finish destroys the activity after each test.
 */
package com.zendeto.best.player.game.api;

import static com.unity3d.player.UnityPlayerActivityTest.idle;
import static com.nx.sdk.coinad.ad.Calls.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayerActivity;
import com.zendeto.best.player.game.R;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UnityRequestTest {
    private ActivityController<UnityPlayerActivity> controller;
    private UnityPlayerActivity activity;

    @Before
    public void launch() throws Exception {
        // setup resumes the activity and idle(100) runs its startup tasks, so UnityRequest calls
        // in the tests find the screen ready.
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        activity = controller.get();
        idle(100);
    }

    @After
    public void finish() {
        controller.pause().stop().destroy();
    }

    @Test
    public void preferencesKeepWhatUnitySets() {
        // getSP takes "key,default": a stored value is returned, a missing key gives the default,
        // and input with no comma gives the string "null".
        UnityRequest.setSP("coins,5");
        assertEquals("5", UnityRequest.getSP("coins,0"));
        assertEquals("d", UnityRequest.getSP("missing,d"));
        assertEquals("null", UnityRequest.getSP("nocomma"));
    }

    @Test
    public void reportsReachTheAnalytics() throws Exception {
        // One or two fields log a Umeng event with empty parameters, while three fields go to
        // EventTracker with the third field as item.
        UnityRequest.Report("dailylogin");
        UnityRequest.Report("stage,x");
        UnityRequest.Report("shop,item,sword");
        // Level takes four fields and buy takes five; bonus given three fields is expected to log
        // nothing.
        UnityRequest.ReportLevel("3,win,60,7");
        UnityRequest.ReportBuy("sword,2,150.5,3,7");
        UnityRequest.ReportBonus("video,20,3");
        idle(100);
        assertTrue(logged("Umeng", "onEventObject dailylogin {}"));
        assertTrue(logged("Umeng", "onEventObject stage {}"));
        assertTrue(logged("EventTracker", "shop {", "item=sword"));
        assertTrue(logged("Umeng", "um_plus_game_level", "game_status=win"));
        assertTrue(logged("Umeng", "um_plus_game_buy", "game_amount=2", "game_coin=150.5"));
        assertFalse("too few fields", logged("Umeng", "um_plus_game_bonus"));
    }

    @Test
    public void vibrateUnityCallsAndLinks() {
        // The duration arrives as a string of milliseconds; the shadow vibrator reports whether
        // vibration started.
        UnityRequest.Vibrate("200");
        assertTrue(shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        UnityRequest.UnityBackPressed("back");
        assertTrue(logged("Unity", "UnitySendMessage(StarGameMainView, onBackPressed, back)"));
        // Debug answers "true" in this build, with logging enabled as AppApplicationTest checks.
        assertEquals("true", UnityRequest.Debug());
        UnityRequest.reportXH("level_up");
        assertTrue(logged("XH", "event level_up"));
        // startU opens a fixed documentation URL with ACTION_VIEW on the activity.
        UnityRequest.startU();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://docs.example/doc/u?pub=1&dver=2.1.0", view.getDataString());
    }

    @Test
    public void wakeupPutsABannerIntoAnEmptyContainer() throws Exception {
        // wakeup puts a banner into the empty banner container within 500 ms.
        UnityRequest.wakeup();
        idle(500);
        assertTrue(((ViewGroup) activity.findViewById(R.id.banner_container)).getChildCount() > 0);
    }

    @Test
    public void expressAdShowsAndIsDestroyed() throws Exception {
        // The express ad fills express_layout, and destoryExpressAD removes every child again.
        UnityRequest.showExpressAD("t");
        idle(500);
        ViewGroup express = activity.findViewById(R.id.express_layout);
        assertTrue(express.getChildCount() > 0);
        UnityRequest.destoryExpressAD("t");
        idle(100);
        assertEquals(0, express.getChildCount());
    }

    @Test
    public void rewardAdAnswersNoAdUntilFilledThenSuss() throws Exception {
        // Before a fill the reward call answers "no ad" at once; after fillNXRewardAD the cache
        // reads "true" and a show ends with "suss".
        UnityRequest.showNXRewardAD("Player");
        idle(100);
        assertTrue(logged("Unity", "UnitySendMessage(Player, RewardCallBack, no ad)"));
        assertEquals("false", UnityRequest.isRewardCached("Player"));
        UnityRequest.fillNXRewardAD("Player");
        idle(500);
        assertEquals("true", UnityRequest.isRewardCached("Player"));
        UnityRequest.showNXRewardAD("Player");
        idle(1000);
        assertTrue(logged("Unity", "UnitySendMessage(Player, RewardCallBack, suss)"));

        // Dismissing the reward dialog right after the show makes the callback answer "false", the
        // early-close case.
        UnityRequest.fillNXRewardAD("Player");
        idle(500);
        UnityRequest.showNXRewardAD("Player");
        ShadowDialog.getLatestDialog().dismiss();
        idle(1000);
        assertTrue("closed before the end", logged("Unity", "UnitySendMessage(Player, RewardCallBack, false)"));
    }

    @Test
    public void fullScreenAndInterstitialAdsShow() throws Exception {
        // A full-screen fill sets the cache to "true", and showing the video uses it up, so the
        // cache reads "false" again.
        UnityRequest.fillFullScreenVideo("fs");
        idle(500);
        assertEquals("true", UnityRequest.isFullScreenCache("fs"));
        UnityRequest.showFullScreenVideo("fs");
        idle(1000);
        assertTrue(logged("AdManager", "fullscreen shown"));
        assertEquals("false", UnityRequest.isFullScreenCache("fs"));

        // The interstitial is shown without a fill call first.
        UnityRequest.showNXInterstitialAD("in");
        idle(1000);
        assertTrue(logged("AdManager", "interstitial shown"));
    }

    @Test
    public void dialogsAnswerUnity() throws Exception {
        // "Shop,1" opens a dialog with a native ad container; its button sends "1,close" back to
        // the Shop object and dismisses the dialog.
        UnityRequest.showDialog("Shop,1");
        idle(500);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog.findViewById(R.id.native_container));
        dialog.findViewById(R.id.dialog_btn).performClick();
        assertTrue(logged("Unity", "UnitySendMessage(Shop, dialogCallBack, 1,close)"));
        assertFalse(dialog.isShowing());

        // The reward for type 3 is filled under the same object name, Shop, before dialog_btn1 is
        // clicked, and the answer is "3,reward".
        UnityRequest.showDialog("Shop,3");
        idle(500);
        UnityRequest.fillNXRewardAD("Shop");
        idle(500);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn1).performClick();
        idle(1000);
        assertTrue(logged("Unity", "UnitySendMessage(Shop, dialogCallBack, 3,reward)"));

        // Back opens the quit dialog, reported as quit_dialog_show, and its exit button finishes
        // the activity.
        UnityRequest.onBackPressed();
        idle(500);
        assertTrue(logged("EventTracker", "quit_dialog_show"));
        ShadowDialog.getLatestDialog().findViewById(R.id.exit).performClick();
        assertTrue(activity.isFinishing());
    }
}
