package com.scwang.smart.refresh.header;

import android.content.Context;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** Stand-in for SmartRefreshLayout's classic refresh header: a centred line of text shown while refreshing. */
public class ClassicsHeader extends RelativeLayout {
    public ClassicsHeader(Context context) {
        super(context);
        addText(this, "正在刷新...");
    }

    /** Puts the centred line of text into the classic header or footer (the footer's differs only in its text). */
    public static void addText(RelativeLayout layout, String text) {
        TextView view = new TextView(layout.getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        int pad = (int) (12 * layout.getResources().getDisplayMetrics().density);
        view.setPadding(0, pad, 0, pad);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        layout.addView(view, lp);
    }
}
