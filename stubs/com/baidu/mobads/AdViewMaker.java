package com.baidu.mobads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the Baidu mobads SDK's ad view: a plain box naming the ad, with a close mark in its corner; present()
 * shows one without the mark full screen over an activity while a full-screen ad plays.
 */
class AdViewMaker {
    static Dialog present(Activity activity, String text, Runnable onClick) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(make(activity, text, onClick, null));
        dialog.show();
        return dialog;
    }

    static FrameLayout make(Context context, String text, final Runnable onClick, final Runnable onClose) {
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.rgb(0xE8, 0xEE, 0xF8));
        TextView label = new TextView(context);
        label.setText(text);
        label.setTextColor(Color.rgb(0x20, 0x20, 0x20));
        label.setGravity(Gravity.CENTER);
        label.setMinHeight((int) (80 * context.getResources().getDisplayMetrics().density));
        root.addView(label, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClick.run();
            }
        });
        if (onClose != null) {
            TextView close = new TextView(context);
            close.setText("×");
            close.setTextColor(Color.rgb(0x60, 0x60, 0x60));
            close.setPadding(16, 4, 16, 4);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClose.run();
                }
            });
            root.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        return root;
    }
}
