package com.scwang.smart.refresh.layout.d;

import com.scwang.smart.refresh.layout.a.f_2;

/** Stand-in for SmartRefreshLayout's OnRefreshListener (R8-obfuscated): a(layout) is called when a refresh starts. */
public interface g_2 {
    void a(f_2 refreshLayout);
}
