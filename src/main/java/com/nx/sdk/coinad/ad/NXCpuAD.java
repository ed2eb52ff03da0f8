/*
 * Shows a swipeable news feed of twelve pages under a scrollable tab bar. Page 0 is built eagerly
 * in bindData, page 1 is the nxDrawFragment created in onCreate, and the other pages are built on
 * first request by the adapter's getItem from mPositionID and mTabTitles. How each feed page gets
 * its id depends on AdPlatformManager's mode. A page change updates mCurrentPage and goes to
 * mListener, and scrolling reports one usage event each time the current page changes.
 * onBackPressed and isTop hand off to the current page through CpuTabCallback.
 */
package com.nx.sdk.coinad.ad;

import ads.sdk.internal.core.base.CpuTabCallback;
import app.report.AdPlatformManager;
import app.res.drawable.ViewIds;
import com.baidu.mobads.nativecpu.IBasicCPUData;
import com.nx.sdk.coinad.duad.CpuDataCache;
import com.nx.sdk.coinad.duad.DUNativeCpuTabFragment;
import com.nx.sdk.coinad.report.AdReporter;
import com.zendeto.best.player.game.R;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NXCpuAD extends Fragment {

    public static final String TAG = NXCpuAD.class.getSimpleName();

    public interface PagerChangedListener {
        public void onPageChanged(int page);
    }

    public Context mContext;

    public TabLayout mTabLayout = null;
    public ViewPager mViewPager;

    public PagerAdapter mPageAdapter;
    /**
     * Its length of 12 fixes the page count through getCount. Slots start null and are filled
     * once, and index i lines up with mTabTitles[i] and mPositionID[i].
     */
    public Fragment[] mFragmentArrays = new Fragment[12];
    /**
     * bindData fills indexes 0 to 11, and the adapter and the scroll report read only positions
     * below getCount, which is 12.
     */
    public String[] mTabTitles = new String[14];
    /**
     * Set in onPageSelected and read by isTop. It starts at 0, the page the pager opens on.
     */
    public int mCurrentPage = 0;
    /**
     * Slot 1 holds -1, but getItem never reads it because slot 1 of mFragmentArrays is already
     * filled by bindData.
     */
    public int[] mPositionID = new int[12];
    /**
     * The host activity's simple class name. It prefixes every usage report key and goes to
     * newInstance, and it stays "" if no activity is attached in onCreate.
     */
    public String mFrom = "";

    public PagerChangedListener mListener;

    public NXDrawFragment nxDrawFragment;
    public TextView mLoadingText;
    public ImageView mLoadingImage;
    public int selectColor = Color.BLACK;
    /**
     * -1 until the first report. It then holds the page last reported, so a page is reported again
     * only after the current item moves.
     */
    public int mLastSelectTab = -1;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
        // Created here, before onCreateView, so that bindData can put it straight into slot 1.
        nxDrawFragment = new NXDrawFragment();
        if (getActivity() != null)
            mFrom = getActivity().getClass().getSimpleName();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout rootView = (LinearLayout) inflater.inflate(R.layout.nx_cpu_layout, container, false);
        mTabLayout = rootView.findViewById(ViewIds.tab_layout);

        mViewPager = rootView.findViewById(ViewIds.tab_viewpager);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled fires many times per swipe, and this check allows one report per
                // new current item. For example, with mFrom "MainActivity" and current item 2, the
                // key is "MainActivity_newslist_show," followed by mTabTitles[2].
                if (mLastSelectTab == -1 || mViewPager.getCurrentItem() != mLastSelectTab) {
                    AdReporter.reportFuncUsage(mContext, mFrom + "_newslist_show" + "," + mTabTitles[mViewPager.getCurrentItem()]);
                    mLastSelectTab = mViewPager.getCurrentItem();

                }

            }

            @Override
            public void onPageSelected(int position) {
                // Stored before notifying, so a listener that calls isTop sees the new page.
                mCurrentPage = position;
                onViewPagerChanged(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Must run before the tab lookup below, because the tabs only exist once bindData has
        // called setupWithViewPager.
        bindData();

        // Only tab 1 gets a custom view. The listener below acts only on tabs with one, so only
        // this tab's red dot and title color change.
        mTabLayout.getTabAt(1).setCustomView(R.layout.tab_title_red_dot);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null) {
                    // Once hidden, the red dot is never shown again by this code.
                    tab.getCustomView().findViewById(ViewIds.iv_tab_red).setVisibility(View.GONE);
                    ((TextView) tab.getCustomView().findViewById(ViewIds.tv_tab_title)).setTextColor(selectColor);
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null) {
                    ((TextView) tab.getCustomView().findViewById(ViewIds.tv_tab_title)).setTextColor(Color.GRAY);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        return rootView;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    private void bindData() {
        mTabTitles[0] = "推荐";
        mTabTitles[1] = "视频";
        mTabTitles[2] = "娱乐";
        mTabTitles[3] = "热讯";
        mTabTitles[4] = "健康";
        mTabTitles[5] = "军事";
        mTabTitles[6] = "体育";
        mTabTitles[7] = "母婴";
        mTabTitles[8] = "生活";
        mTabTitles[9] = "游戏";
        mTabTitles[10] = "汽车";
        mTabTitles[11] = "科技";


        mPositionID[0] = 1022;
        mPositionID[1] = -1;
        mPositionID[2] = 1001;
        mPositionID[3] = 1033;
        mPositionID[4] = 1043;
        mPositionID[5] = 1012;
        mPositionID[6] = 1002;
        mPositionID[7] = 1042;
        mPositionID[8] = 1035;
        mPositionID[9] = 1040;
        mPositionID[10] = 1007;
        mPositionID[11] = 1013;

        // Scrollable mode lets all twelve titles fit by scrolling instead of squeezing them into
        // the screen width.
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        // Mode 2 builds the page with only the "TAB_ID" string argument (no from or title). Any
        // other mode uses newInstance, which takes the int id. In both cases 1022 equals
        // mPositionID[0].
        if (AdPlatformManager.getInstance(mContext).getMode() == 2) {
            Fragment fragment = new DUNativeCpuTabFragment();
            Bundle arguments = new Bundle();
            arguments.putString("TAB_ID", String.valueOf(1022));
            fragment.setArguments(arguments);
            mFragmentArrays[0] = fragment;


        } else {
            mFragmentArrays[0] = DUNativeCpuTabFragment.newInstance(1022, mFrom, mTabTitles[0]);

        }

        mFragmentArrays[1] = nxDrawFragment;
        // The child fragment manager is used because the pages live inside this fragment rather
        // than the activity.
        mPageAdapter = new MyViewPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mPageAdapter);
        // Only pages next to the current one are kept alive. The array still holds every created
        // instance, so getItem hands back the same object when a page returns.
        mViewPager.setOffscreenPageLimit(1);
        // Builds one tab per page, titled through getPageTitle from mTabTitles.
        mTabLayout.setupWithViewPager(mViewPager);


    }


    /**
     * Returns true when the current page used the back press. A page that does not implement
     * CpuTabCallback leaves it to the host by returning false.
     */
    public boolean onBackPressed() {
        if (mFragmentArrays[mViewPager.getCurrentItem()] instanceof CpuTabCallback) {
            return ((CpuTabCallback) mFragmentArrays[mViewPager.getCurrentItem()]).onBackPressed();
        }
        return false;
    }

    public boolean isTop() {
        // Page 1 always counts as not at the top of its list.
        if (mCurrentPage == 1) return false;
        // Precondition: the slot at mCurrentPage is already filled and implements CpuTabCallback.
        return ((CpuTabCallback) mFragmentArrays[mCurrentPage]).isListTop();
    }


    public void onViewPagerChanged(int page) {
        if (mListener != null) {
            mListener.onPageChanged(page);//通知,Pager选择事件
        }
    }

    public void setNative(boolean isNative) {

    }

    public boolean clickNewByTitle(String title) {
        // Clicks the first cached item whose title contains the given text, on page 0 (a
        // DUNativeCpuTabFragment in every mode). An empty title matches the first item.
        for (IBasicCPUData newsInfo : CpuDataCache.getInstance(mContext).getItems()) {
            if (newsInfo.getTitle().contains(title)) {
                ((DUNativeCpuTabFragment) mFragmentArrays[0]).clickNews(newsInfo);

                return true;
            }
        }
        return false;
    }

    /**
     * Only one listener is kept, so a later call replaces it, and null stops notifications.
     */
    public void setPagerChangedListener(PagerChangedListener listener) {
        mListener = listener;
    }


    public final class MyViewPagerAdapter extends FragmentStatePagerAdapter {


        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public int getCount() {
            return mFragmentArrays.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTabTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Builds each page once and caches it, so a page the state adapter rebuilds later is
            // the same instance.
            if (mFragmentArrays[position] == null) {
                Fragment newFragment = null;
                if (AdPlatformManager.getInstance(mContext).getMode() == 2) {
                    // In mode 2 the id goes as a string under "TAB_ID", the same form bindData
                    // uses for page 0.
                    int id = mPositionID[position];
                    newFragment = new DUNativeCpuTabFragment();
                    Bundle arguments = new Bundle();
                    arguments.putString("TAB_ID", String.valueOf(id));
                    newFragment.setArguments(arguments);

                } else {

                    newFragment = DUNativeCpuTabFragment.newInstance(mPositionID[position], mFrom, mTabTitles[position]);


                }
                mFragmentArrays[position] = newFragment;
            }
            return mFragmentArrays[position];
        }

    }

    /**
     * selectColor is also the title color the tab listener applies on selection. This must be
     * called after onCreateView, since mTabLayout is null before it.
     */
    public void setTabSelectedTabIndicatorColor(int color) {
        selectColor = color;
        mTabLayout.setSelectedTabIndicatorColor(color);
    }


}
