/*
 * Pages sit in one RecyclerView with a vertical LinearLayoutManager and a PagerSnapHelper, so each
 * fling settles on a single full-screen page. mDataList backs the adapter and is only ever
 * appended to, and mCurrentPosition records the page that last settled, which drives the release
 * and select callbacks. New pages come only through addPage, which runs on view creation, on
 * selecting the bottom page, and from the retry task that onDestroyView cancels.
 */
package com.nx.sdk.coinad.ad;

import app.ads.express.DrawAdCache;
import app.async.task.TaskScheduler;
import app.util.AdLog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nx.sdk.coinad.ad.draw.DrawADData;
import com.nx.sdk.coinad.ad.draw.OnViewPagerListener;
import com.zendeto.best.player.game.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The video page of NXCpuAD: full-screen draw video ads from DrawAdCache, one per page, paged
 * vertically. There is always one page ahead: selecting the last page adds the next one, and while
 * the cache holds none it is asked again every 2 s.
 */
public class NXDrawFragment extends Fragment implements OnViewPagerListener {

    public static final String TAG = NXDrawFragment.class.getSimpleName();

    public Context mContext;
    public RecyclerView mListView;
    public LinearLayoutManager mLayoutManager;
    public PagerSnapHelper mSnapHelper;
    public DrawAdapter mAdapter;
    public List<DrawADData> mDataList = new ArrayList<>();
    /**
     * -1 means no page has been selected yet, so the first settled scroll reports no release.
     */
    public int mCurrentPosition = -1;

    /**
     * Kept in a field so that onDestroyView can cancel it with removeCallbacks, which drops every
     * pending post of this Runnable.
     */
    public Runnable mAddPageTask = new Runnable() {
        @Override
        public void run() {
            addPage();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getContext();
        View root = inflater.inflate(R.layout.nx_draw_fragment, container, false);
        mListView = root.findViewById(R.id.nx_draw_list);
        mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mListView.setLayoutManager(mLayoutManager);
        mAdapter = new DrawAdapter();
        mListView.setAdapter(mAdapter);
        mSnapHelper = new PagerSnapHelper();
        mSnapHelper.attachToRecyclerView(mListView);
        mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Reacts only once scrolling has stopped and the snap helper has settled a page;
                // drag and settling states are ignored.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                View snapView = mSnapHelper.findSnapView(mLayoutManager);
                if (snapView == null) {
                    return;
                }
                int position = mLayoutManager.getPosition(snapView);
                // A swipe that snaps back to the same page does nothing. Example: moving from page
                // 2 to page 3 releases 2 with isNext true, then selects 3, and if 3 is the last
                // index another page is requested.
                if (position != mCurrentPosition) {
                    if (mCurrentPosition >= 0) {
                        onPageRelease(position > mCurrentPosition, mCurrentPosition);
                    }
                    onPageSelected(position, position == mDataList.size() - 1);
                }
            }
        });
        // Only an empty list gets a seed page; when the view is recreated, the list kept in the
        // fragment is reused by the new adapter.
        if (mDataList.isEmpty()) {
            addPage();
        }
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the pending retry so addPage does not run after the view is gone.
        TaskScheduler.handler.removeCallbacks(mAddPageTask);
    }

    /**
     * Adds a page with the next cached ad, or asks again in 2 s when the cache holds none (taking
     * from an empty cache starts its fetch).
     */
    public void addPage() {
        DrawADData data = DrawAdCache.getInstance(mContext).takeAd();
        // Null means the cache is empty; the retry then repeats every 2 s until an ad arrives.
        if (data == null) {
            AdLog.debug(TAG, "no draw ad cached yet");
            TaskScheduler.postDelayed(mAddPageTask, 2000);
            return;
        }
        mDataList.add(data);
        mAdapter.notifyItemInserted(mDataList.size() - 1);
        // No scroll event selects the very first ad, so selection starts here. onInitComplete
        // selects page 0, which is also the bottom, so the next page is requested at once.
        if (mDataList.size() == 1) {
            onInitComplete();
        }
    }

    @Override
    public void onInitComplete() {
        onPageSelected(0, mDataList.size() == 1);
    }

    @Override
    public void onPageRelease(boolean isNext, int position) {
        // Released pages keep their ads, so scrolling back shows them again.
        AdLog.debug(TAG, "release page " + position + (isNext ? " for the next" : " for the previous"));
    }

    @Override
    public void onPageSelected(int position, boolean isBottom) {
        // Callers compute isBottom from the list size when the page settles; the addPage below
        // then makes this page no longer the bottom.
        mCurrentPosition = position;
        if (isBottom) {
            addPage();
        }
    }

    public class DrawAdapter extends RecyclerView.Adapter<DrawHolder> {

        @Override
        public DrawHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            FrameLayout page = new FrameLayout(parent.getContext());
            // Each item fills the list in both directions, so every snap lands on exactly one
            // page.
            page.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new DrawHolder(page);
        }

        @Override
        public void onBindViewHolder(DrawHolder holder, int position) {
            // An ad view can have only one parent, so it is detached from any page that held it
            // before, and this holder's old ad is cleared, before it is added here.
            View adView = mDataList.get(position).ttDrawAd.getExpressAdView();
            holder.page.removeAllViews();
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            holder.page.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }
    }

    /**
     * Holds the page container so that binding can swap the ad view inside it.
     */
    public static class DrawHolder extends RecyclerView.ViewHolder {
        public FrameLayout page;

        public DrawHolder(FrameLayout page) {
            super(page);
            this.page = page;
        }
    }
}
