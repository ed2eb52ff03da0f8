package com.scwang.smart.refresh.footer;

import android.content.Context;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** Stand-in for SmartRefreshLayout's classic load-more footer: a centred line of text shown while loading. */
public class ClassicsFooter extends RelativeLayout {
    public ClassicsFooter(Context context) {
        super(context);
        TextView text = new TextView(context);
        text.setText("正在加载...");
        text.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        text.setPadding(0, pad, 0, pad);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(text, lp);
    }
}
