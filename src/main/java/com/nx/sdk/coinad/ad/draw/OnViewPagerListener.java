/*
 * Callbacks a pager calls on init, on page release and on page selection.
 */
package com.nx.sdk.coinad.ad.draw;

public interface OnViewPagerListener {
    void  onInitComplete();
    void onPageRelease(boolean isNext,int position);
    void onPageSelected(int position,boolean isBottom);
}
