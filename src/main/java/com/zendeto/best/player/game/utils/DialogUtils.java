/*
 * Builds and shows three full-width alert dialogs over an Activity: a reward prompt, an exit
 * prompt and a game result prompt, each with an express ad in a native container. All three share
 * one singleton holding a single alertDialog field, so opening any dialog cancels the one already
 * showing, and that cancellation destroys its express ad through the dismiss listener. The reward
 * and result dialogs split an info string on commas and use its second field to pick images. They
 * report the user's choice through UnityRequest.dialogCallBack, passing the first field and the
 * code with a ",reward" or ",close" suffix. The shared flag blocks a second reward-ad request
 * while one is pending.
 */
package com.zendeto.best.player.game.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zendeto.best.player.game.R;
import app.util.ScreenUtil;
import com.zendeto.best.player.game.api.UnityRequest;
import com.zendeto.best.player.game.listener.ADListener;
import com.zendeto.best.player.game.manager.AdManager;
import com.zendeto.best.player.game.manager.Report;
import com.zendeto.best.player.game.manager.Sid;
import com.nx.sdk.coinad.ad.NXExpressAD;
import com.nx.sdk.coinad.listener.NXADListener;

import d.c.a.q.a_2;

import java.util.HashMap;
import java.util.Map;

public class DialogUtils {
    /**
     * Created on the first getInstance call and kept in this static field afterwards.
     */
    private static DialogUtils sInstance = null;

    /**
     * The dialog currently on screen, or the last one shown; each show method cancels it before
     * replacing it, so at most one dialog from this class is open at a time.
     */
    private AlertDialog alertDialog;
    /**
     * True from a go-button tap until the reward ad reports onAdShow or onShowFailed; also cleared
     * at the start of showDialog and showGameDialog.
     */
    private boolean flag = false;
    /**
     * Codes expected in the second comma-separated field of info: SUSS and FALSE pick the result
     * images in showGameDialog, OTHER1 to OTHER3 pick the prompt images in showDialog. Any other
     * code leaves the layout's default images in place.
     */
    public static final String SUSS = "1";
    public static final String FALSE = "2";
    public static final String OTHER1 = "3";
    public static final String OTHER2 = "4";
    public static final String OTHER3 = "5";

    /**
     * 单例
     *
     * @return instance 唯一实例
     */
    public static DialogUtils getInstance() {
        if (sInstance == null) {
            sInstance = new DialogUtils();
        }
        return sInstance;
    }

    private DialogUtils() {
    }

    /**
     * Shows the reward prompt for info of the form "<key>,<code>". Text after a second comma is
     * ignored; info without a comma makes data[1] throw ArrayIndexOutOfBoundsException after the
     * old dialog is already cancelled.
     */
    public void showDialog(final Activity context, String info) {
        // Resets the guard so a request still pending from an earlier dialog does not block the go
        // button of this one.
        flag = false;
        // cancel() also fires the old dialog's dismiss listener, which destroys that dialog's
        // express ad.
        if (alertDialog != null) {
            alertDialog.cancel();
        }
        alertDialog = new AlertDialog.Builder(context, R.style.Dialog_Fullscreen).create();
        LayoutInflater inflater = LayoutInflater.from(context);
        View builderView = inflater.inflate(R.layout.get_dialog_layout, null, false);
        ImageView back = builderView.findViewById(R.id.dialog_btn);
        ImageView go = builderView.findViewById(R.id.dialog_btn1);
        ImageView title = builderView.findViewById(R.id.dialog_title);
        ImageView text = builderView.findViewById(R.id.text);
        final String[] data = info.split(",");
        // Example: info "7,4" gives data[0] "7" and data[1] "4", which matches OTHER2 and shows
        // dialog_other2 with dialog_other2_text.
        switch (data[1]) {
            case OTHER1:
                title.setImageDrawable(context.getResources().getDrawable(R.mipmap.dialog_other1));
                text.setImageDrawable(context.getResources().getDrawable(R.mipmap.dialog_other1_text));
                break;
            case OTHER2:
                title.setImageDrawable(context.getResources().getDrawable(R.mipmap.dialog_other2));
                text.setImageDrawable(context.getResources().getDrawable(R.mipmap.dialog_other2_text));
                break;
            case OTHER3:
                title.setImageDrawable(context.getResources().getDrawable(R.mipmap.dialog_other3));
                text.setImageDrawable(context.getResources().getDrawable(R.mipmap.dialog_other3_text));
                break;
        }

        // The ad width is the screen width converted by ScreenUtil.px2dp, less 34.
        final NXExpressAD nxExpressAD = new NXExpressAD(context, Sid.SID_EXPRESS, ScreenUtil.px2dp(context, ScreenUtil.getScreenWidth(context)) - 34, "showDialog");
        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                a_2.b(v);
                // The flag keeps repeated taps from requesting several reward ads before the first
                // one shows or fails.
                if (!flag) {
                    flag = true;
                    AdManager.getInstance().showNXRewardAD(context, data[0], new ADListener() {
                        @Override
                        public void onReward(boolean isReward) {
                            // Only a granted reward closes the dialog and reports ",reward"; if
                            // the ad ends without a reward, the dialog stays open and the go
                            // button works again because onAdShow already cleared the flag.
                            if (isReward) {
                                alertDialog.dismiss();
                                UnityRequest.dialogCallBack(data[0], data[1] + ",reward");
                            }
                        }

                        @Override
                        public void onAdShow() {
                            flag = false;
                        }

                        @Override
                        public void onAdClick() {

                        }

                        @Override
                        public void onAdClose() {

                        }

                        @Override
                        public void onShowFailed(int code) {
                            flag = false;
                        }
                    });
                    AdManager.getInstance().fillNXRewardAD(context, data[0]);
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                a_2.b(v);
                // The close callback is sent before dismissing; for info "7,4" it reports ("7",
                // "4,close").
                UnityRequest.dialogCallBack(data[0], data[1] + ",close");
                alertDialog.dismiss();
            }
        });
        // Runs on dismiss and on cancel alike, including the cancel done by the next show call, so
        // the express ad is destroyed whichever way the dialog goes away.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                nxExpressAD.destory();
            }
        });
        // The back key and outside touches cannot close this dialog; it closes only through the
        // back image, a granted reward or the next show call.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);

        final FrameLayout nativeContainer = builderView.findViewById(R.id.native_container);
        final RelativeLayout nativeContainerBg = builderView.findViewById(R.id.native_container_bg);
        // The ad background stays hidden until the express ad reports onLoadSuccess, so a failed
        // load leaves no empty frame around the container.
        nativeContainerBg.setVisibility(View.GONE);
        nxExpressAD.setAdListener(new NXADListener() {
            @Override
            public void onLoadSuccess() {
                nativeContainerBg.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadFail() {

            }

            @Override
            public void onADReady() {

            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onError(int code, String msg) {

            }
        });
        nxExpressAD.fill(nativeContainer);
        nxExpressAD.show();
        // The layout is set before show() so the AlertDialog displays it.
        alertDialog.setView(builderView);
        alertDialog.show();

        // Window parameters are changed after show(), once the dialog's window exists with its
        // attributes.
        Window dialogWindow = alertDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // The dialog spans the full screen width.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Centers the dialog vertically; horizontally it already fills the width.
        dialogWindow.setGravity(Gravity.CENTER);

        dialogWindow.setAttributes(lp);
    }

    /**
     * Shows the exit prompt: play only closes the dialog, exit closes it and finishes the
     * activity. Unlike the other two, it does not reset flag, uses the default dialog theme and
     * can be closed by the back key or an outside touch.
     */
    public void showExitDialog(final Activity activity) {
        if (alertDialog != null) {
            alertDialog.cancel();
        }
        alertDialog = new AlertDialog.Builder(activity).create();
        LayoutInflater inflater = LayoutInflater.from(activity);
        View builderView = inflater.inflate(R.layout.exit_dialog_layout, null, false);
        ImageView exit = builderView.findViewById(R.id.exit);
        ImageView play = builderView.findViewById(R.id.play);
        Map<String, Object> params = new HashMap<>();
        params.put("time", 1);
        // Reports a quit_dialog_show event with a time value of 1 each time this dialog is built.
        Report.sendNormal(activity, "quit_dialog_show", params);
        final NXExpressAD nxExpressAD = new NXExpressAD(activity, Sid.SID_EXPRESS, ScreenUtil.px2dp(activity, ScreenUtil.getScreenWidth(activity)) - 34, "showDialog");
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                a_2.b(v);
                alertDialog.dismiss();
            }
        });

        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                a_2.b(v);
                alertDialog.dismiss();
                activity.finish();
            }
        });
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                nxExpressAD.destory();
            }
        });
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);

        final FrameLayout nativeContainer = builderView.findViewById(R.id.native_container);
        // Here the container itself, not a background view, is hidden until onLoadSuccess.
        nativeContainer.setVisibility(View.GONE);
        nxExpressAD.setAdListener(new NXADListener() {
            @Override
            public void onLoadSuccess() {
                nativeContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadFail() {

            }

            @Override
            public void onADReady() {

            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onError(int code, String msg) {

            }
        });
        nxExpressAD.fill(nativeContainer);
        nxExpressAD.show();
        alertDialog.setView(builderView);
        alertDialog.show();

        Window dialogWindow = alertDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setBackgroundDrawable(new BitmapDrawable());// 窗口背景透明

        dialogWindow.setAttributes(lp);
    }

    /**
     * Shows the game result dialog for info "<key>,<code>": SUSS and FALSE swap the title and both
     * button images, and the buttons behave as in showDialog, with the same ",reward" and ",close"
     * callbacks and the same comma precondition.
     */
    public void showGameDialog(final Activity context, String info) {
        flag = false;
        if (alertDialog != null) {
            alertDialog.cancel();
        }
        alertDialog = new AlertDialog.Builder(context, R.style.Dialog_Fullscreen).create();
        LayoutInflater inflater = LayoutInflater.from(context);
        View builderView = inflater.inflate(R.layout.update_dialog_layout, null, false);
        ImageView back = builderView.findViewById(R.id.dialog_btn);
        ImageView go = builderView.findViewById(R.id.dialog_btn1);
        ImageView title = builderView.findViewById(R.id.dialog_title);
        final String[] data = info.split(",");
        // Example: info "12,2" matches FALSE, so the failure title, the reset image on back and
        // the start-get image on go are shown; a granted reward reports ("12", "2,reward").
        switch (data[1]) {
            case SUSS:
                title.setImageDrawable(context.getResources().getDrawable(R.mipmap.dialog_title_suss));
                back.setImageDrawable(context.getResources().getDrawable(R.mipmap.dialog_btn_start));
                go.setImageDrawable(context.getResources().getDrawable(R.mipmap.dialog_btn_get));
                break;
            case FALSE:
                title.setImageDrawable(context.getResources().getDrawable(R.mipmap.dialog_title_false));
                back.setImageDrawable(context.getResources().getDrawable(R.mipmap.dialog_btn_reset));
                go.setImageDrawable(context.getResources().getDrawable(R.mipmap.dialog_btn_start_get));
                break;
        }

        // Same width rule as in showDialog.
        final NXExpressAD nxExpressAD = new NXExpressAD(context, Sid.SID_EXPRESS, ScreenUtil.px2dp(context, ScreenUtil.getScreenWidth(context)) - 34, "showGameDialog");
        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                a_2.b(v);
                if (!flag) {
                    flag = true;
                    AdManager.getInstance().showNXRewardAD(context, data[0], new ADListener() {
                        @Override
                        public void onReward(boolean isReward) {
                            if (isReward) {
                                // cancel() here, unlike dismiss() in showDialog, also fires any
                                // cancel listener; none is set, so the effect matches and the
                                // dismiss listener still destroys the express ad.
                                alertDialog.cancel();
                                UnityRequest.dialogCallBack(data[0], data[1] + ",reward");
                            }
                        }

                        @Override
                        public void onAdShow() {
                            flag = false;
                        }

                        @Override
                        public void onAdClick() {

                        }

                        @Override
                        public void onAdClose() {

                        }

                        @Override
                        public void onShowFailed(int code) {
                            flag = false;
                        }
                    });
                    AdManager.getInstance().fillNXRewardAD(context, data[0]);
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                a_2.b(v);
                UnityRequest.dialogCallBack(data[0], data[1] + ",close");
                alertDialog.dismiss();
            }
        });
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                nxExpressAD.destory();
            }
        });
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);

        final FrameLayout nativeContainer = builderView.findViewById(R.id.native_container);
        final RelativeLayout nativeContainerBg = builderView.findViewById(R.id.native_container_bg);
        // As in showDialog, the ad background appears only after onLoadSuccess.
        nativeContainerBg.setVisibility(View.GONE);
        nxExpressAD.setAdListener(new NXADListener() {
            @Override
            public void onLoadSuccess() {
                nativeContainerBg.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadFail() {

            }

            @Override
            public void onADReady() {

            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onError(int code, String msg) {

            }
        });
        nxExpressAD.fill(nativeContainer);
        nxExpressAD.show();
        alertDialog.setView(builderView);
        alertDialog.show();

        // Only width and gravity are changed; unlike the exit dialog, the window background is
        // left to the Dialog_Fullscreen style.
        Window dialogWindow = alertDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setGravity(Gravity.CENTER);

        dialogWindow.setAttributes(lp);
    }
}
