package com.scwang.smart.refresh.layout.a;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.d.e_2;
import com.scwang.smart.refresh.layout.d.g_2;

/** Stand-in for SmartRefreshLayout's RefreshLayout interface (R8-obfuscated names). */
public interface f_2 {
    /** Sets the header, shown while a refresh runs. */
    f_2 h(ClassicsHeader header);

    /** Sets the footer, shown while a load-more runs. */
    f_2 c(ClassicsFooter footer);

    /** Sets the listener that a refresh calls. */
    f_2 g(g_2 listener);

    /** Sets the listener that a load-more calls. */
    f_2 j(e_2 listener);

    /** Turns refreshing on or off. */
    f_2 e(boolean enabled);

    /** Turns loading more on or off. */
    f_2 i(boolean enabled);

    /** Whether reaching the end loads more by itself; the stand-in never does. */
    f_2 d(boolean enabled);

    /** Whether the content bounces when pulled past its end; the stand-in never bounces. */
    f_2 a(boolean enabled);

    /** Ends the refresh. */
    f_2 f();

    /** Ends the load-more. */
    f_2 b();
}
