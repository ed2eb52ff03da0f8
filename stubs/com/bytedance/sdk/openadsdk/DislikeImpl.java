/*
 * Shows a two-reason AlertDialog over the given activity and passes the picked reason or the
 * cancel to the callback set last.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Part of the Pangle (com.bytedance.sdk.openadsdk) stand-in: the dislike dialog. Picking a reason is onSelected,
 * cancelling the dialog is onCancel.
 */
class DislikeImpl implements TTAdDislike {
    private final Activity activity;
    private DislikeInteractionCallback callback;

    DislikeImpl(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setDislikeInteractionCallback(DislikeInteractionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void showDislikeDialog() {
        final String[] reasons = {"Not interested", "Seen too often"};
        new AlertDialog.Builder(activity)
                .setItems(reasons, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onSelected(which, reasons[which]);
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }
                })
                .show();
    }
}
