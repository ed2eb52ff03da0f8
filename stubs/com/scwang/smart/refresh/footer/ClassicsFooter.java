package com.scwang.smart.refresh.footer;

import android.content.Context;
import android.widget.RelativeLayout;

import com.scwang.smart.refresh.header.ClassicsHeader;

/** Stand-in for SmartRefreshLayout's classic load-more footer: a centred line of text shown while loading. */
public class ClassicsFooter extends RelativeLayout {
    public ClassicsFooter(Context context) {
        super(context);
        ClassicsHeader.addText(this, "正在加载...");
    }
}
