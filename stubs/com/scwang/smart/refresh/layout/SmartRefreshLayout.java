package com.scwang.smart.refresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.a.f_2;
import com.scwang.smart.refresh.layout.d.e_2;
import com.scwang.smart.refresh.layout.d.g_2;

/**
 * Stand-in for SmartRefreshLayout: a vertical layout around one content view (declared in XML), with the header above
 * and the footer below it, each shown only while refreshing or loading more. A pull down at the top of the content, or
 * autoRefresh(), starts a refresh and calls the refresh listener; a pull up at its end, or autoLoadMore(), starts a
 * load-more and calls the load-more listener. f() and b() end them.
 */
public class SmartRefreshLayout extends LinearLayout implements f_2 {
    private View header;
    private View footer;
    private g_2 refreshListener;
    private e_2 loadMoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = false;
    private boolean refreshing;
    private boolean loading;
    private float downY;
    private final int touchSlop;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public f_2 h(ClassicsHeader header) {
        if (this.header != null) removeView(this.header);
        this.header = header;
        header.setVisibility(refreshing ? VISIBLE : GONE);
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return this;
    }

    @Override
    public f_2 c(ClassicsFooter footer) {
        if (this.footer != null) removeView(this.footer);
        this.footer = footer;
        footer.setVisibility(loading ? VISIBLE : GONE);
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return this;
    }

    @Override
    public f_2 g(g_2 listener) {
        this.refreshListener = listener;
        return this;
    }

    @Override
    public f_2 j(e_2 listener) {
        this.loadMoreListener = listener;
        return this;
    }

    @Override
    public f_2 e(boolean enabled) {
        this.enableRefresh = enabled;
        return this;
    }

    @Override
    public f_2 i(boolean enabled) {
        this.enableLoadMore = enabled;
        return this;
    }

    @Override
    public f_2 d(boolean enabled) {
        return this;
    }

    @Override
    public f_2 a(boolean enabled) {
        return this;
    }

    @Override
    public f_2 f() {
        refreshing = false;
        if (header != null) header.setVisibility(GONE);
        return this;
    }

    @Override
    public f_2 b() {
        loading = false;
        if (footer != null) footer.setVisibility(GONE);
        return this;
    }

    /** Starts a refresh as a pull down would; false when refresh is disabled or a refresh or load is running. */
    public boolean autoRefresh() {
        if (!enableRefresh || refreshing || loading) {
            return false;
        }
        refreshing = true;
        if (header != null) header.setVisibility(VISIBLE);
        if (refreshListener != null) refreshListener.a(this);
        return true;
    }

    /** Starts a load-more as a pull up would; false when load-more is disabled or a refresh or load is running. */
    public boolean autoLoadMore() {
        if (!enableLoadMore || refreshing || loading) {
            return false;
        }
        loading = true;
        if (footer != null) footer.setVisibility(VISIBLE);
        if (loadMoreListener != null) loadMoreListener.c(this);
        return true;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoading() {
        return loading;
    }

    private View content() {
        for (int k = 0; k < getChildCount(); k++) {
            View child = getChildAt(k);
            if (child != header && child != footer) return child;
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            View content = content();
            float dy = ev.getY() - downY;
            if (dy > touchSlop && (content == null || !content.canScrollVertically(-1))) {
                return true;
            }
            if (dy < -touchSlop && (content == null || !content.canScrollVertically(1))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dy = ev.getY() - downY;
            if (dy > touchSlop) {
                autoRefresh();
            } else if (dy < -touchSlop) {
                autoLoadMore();
            }
        }
        return true;
    }
}
