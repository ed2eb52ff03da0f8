/*
 * Checks NXCpuAD, the tabbed content fragment. It shows twelve tabs over a ViewPager; the news
 * list on page 0 answers back and isTop; the video page shows a cached draw ad; and both pages
 * leave with the fragment. It also checks that DrawAdCache counts an empty answer as a failure and
 * refills one batch.
 */
package com.nx.sdk.coinad.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import app.ads.express.DrawAdCache;
import app.ads.express.DrawAdLoadListener;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.nx.sdk.coinad.duad.DUNativeCpuTabFragment;
import com.zendeto.best.player.game.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class NXCpuADTest {

    @Test
    public void showsTheNewsAndVideoTabsOverThePager() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        FragmentActivity activity = controller.get();
        // The theme is set before setup, so it is in place when the fragment inflates its tab
        // layout.
        activity.setTheme(R.style.AppTheme);
        controller.setup();
        FrameLayout root = new FrameLayout(activity);
        // A fresh id for the root the fragment is added to; it only needs to differ from the
        // content id.
        root.setId(android.R.id.content + 1);
        activity.setContentView(root);
        NXCpuAD cpuAD = new NXCpuAD();
        // commitNow adds the fragment at once, and the idle then runs the work that loads the
        // first page.
        activity.getSupportFragmentManager().beginTransaction().add(root.getId(), cpuAD).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(12, cpuAD.mTabLayout.getTabCount());
        // The first and last tab titles pin the order of the twelve tabs.
        assertEquals("推荐", cpuAD.mTabLayout.getTabAt(0).getText());
        assertEquals("科技", cpuAD.mTabLayout.getTabAt(11).getText());
        assertEquals(cpuAD.mViewPager, root.findViewById(R.id.tab_viewpager));

        // page 0: the news list, loaded; back and isTop go to it through CpuTabCallback
        DUNativeCpuTabFragment news = (DUNativeCpuTabFragment) cpuAD.mFragmentArrays[0];
        assertTrue(news.mDataList.size() > 0);
        // On page 0 the news list is at the top, and back is not taken, so onBackPressed returns
        // false.
        assertTrue(cpuAD.isTop());
        assertFalse(cpuAD.onBackPressed());

        // page 1: the video page shows a cached draw ad
        cpuAD.mViewPager.setCurrentItem(1);
        // Two seconds let the draw cache fill before the video page binds its first row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        NXDrawFragment video = (NXDrawFragment) cpuAD.mFragmentArrays[1];
        assertTrue(video.mDataList.size() > 0);
        FrameLayout page = (FrameLayout) video.mListView.findViewHolderForAdapterPosition(0).itemView;
        // The first row's frame holds the first item's express ad view as its first child.
        assertEquals(video.mDataList.get(0).ttDrawAd.getExpressAdView(), page.getChildAt(0));
        assertFalse(cpuAD.isTop());

        // the pages go with the pager
        activity.getSupportFragmentManager().beginTransaction().remove(cpuAD).commitNow();
        // Removing NXCpuAD also removes both of its child pages.
        assertFalse(news.isAdded());
        assertFalse(video.isAdded());
    }

    @Test
    public void theDrawCacheRefillsAfterAnEmptyAnswerAndLoadsOneBatch() {
        DrawAdCache cache = new DrawAdCache(RuntimeEnvironment.getApplication());
        cache.loading = true; // a request in flight...
        new DrawAdLoadListener(cache).onNativeExpressAdLoad(new ArrayList<TTNativeExpressAd>()); // ...answered with no ads
        // An empty answer counts one failure and leaves nothing to take; 10 s later the cache
        // holds exactly 3 ads, one refill batch.
        assertEquals(1, cache.failCount);
        assertNull(cache.takeAd());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(3, cache.cache.size());
    }
}
