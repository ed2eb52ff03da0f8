package com.scwang.smart.refresh.layout.d;

import com.scwang.smart.refresh.layout.a.f_2;

/** Stand-in for SmartRefreshLayout's OnLoadMoreListener (R8-obfuscated): c(layout) is called when a load-more starts. */
public interface e_2 {
    void c(f_2 refreshLayout);
}
