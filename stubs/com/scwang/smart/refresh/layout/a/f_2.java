package com.scwang.smart.refresh.layout.a;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.d.e_2;
import com.scwang.smart.refresh.layout.d.g_2;

/** Stand-in for SmartRefreshLayout's RefreshLayout interface (R8-obfuscated names). */
public interface f_2 {
    /** setRefreshHeader */
    f_2 h(ClassicsHeader header);

    /** setRefreshFooter */
    f_2 c(ClassicsFooter footer);

    /** setOnRefreshListener */
    f_2 g(g_2 listener);

    /** setOnLoadMoreListener */
    f_2 j(e_2 listener);

    /** setEnableRefresh */
    f_2 e(boolean enabled);

    /** setEnableLoadMore */
    f_2 i(boolean enabled);

    /** setEnableAutoLoadMore */
    f_2 d(boolean enabled);

    /** setEnableOverScrollBounce */
    f_2 a(boolean enabled);

    /** finishRefresh */
    f_2 f();

    /** finishLoadMore */
    f_2 b();
}
