/*
 * Robolectric tests for the content tab fragment of channel 1001. The @Before method attaches the
 * fragment in a FragmentActivity and drains the looper, so page one is already loaded when each
 * test starts. mDataList mixes row types: type 2 marks the carousel at row 0 and the ad slots, and
 * type 1 marks a news item. The tests cover that layout, load-more and refresh through
 * SmartRefreshLayout, a failed load-more followed by a retry, the visibility of item rows on
 * recycled holders, and opening an item with a click.
 */
package com.nx.sdk.coinad.duad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nx.sdk.coinad.activity.ActivityTracker;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zendeto.best.player.game.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DUNativeCpuTabFragmentTest {
    private FragmentActivity activity;
    private DUNativeCpuTabFragment fragment;

    @Before
    public void showTab() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        activity = controller.get();
        // The theme is set before setup, so the views built while the activity is created use it.
        activity.setTheme(R.style.AppTheme);
        controller.setup();
        FrameLayout root = new FrameLayout(activity);
        // The root gets its own id, one above android.R.id.content, so the fragment is added to
        // this layout.
        root.setId(android.R.id.content + 1);
        activity.setContentView(root);
        fragment = DUNativeCpuTabFragment.newInstance(1001, "Game", "娱乐");
        activity.getSupportFragmentManager().beginTransaction().add(root.getId(), fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String title(int position) {
        // Row data is read directly from mDataList, so positions count the carousel and ad slots
        // as well as news items.
        return fragment.mDataList.get(position).data.getTitle();
    }

    @Test
    public void pageOneHasTheCarouselOnTopAndAnAdSlotAfterEveryThirdItem() {
        // 20 items, the carousel slot at 0 and a slot after items 4, 7, 10, 13, 16 and 19
        assertEquals(27, fragment.mDataList.size());
        // Row 0 is the carousel slot, and type 2 is the ad row type.
        assertEquals(2, fragment.mDataList.get(0).type);
        assertEquals("News 1 of channel 1001, page 1", title(1));
        // Position 5 follows news items 1 to 4 at positions 1 to 4, and position 9 follows items 5
        // to 7 at positions 6 to 8.
        assertEquals(2, fragment.mDataList.get(5).type);
        assertEquals(2, fragment.mDataList.get(9).type);
        assertEquals(1, fragment.mDataList.get(8).type);

        // the carousel shows a cached express ad in row 0 once the caches have filled
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After two seconds the ad caches have filled, and row 0's ad area must hold a view.
        ViewGroup adArea = fragment.mListView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.nx_cpu_item_ad_area);
        assertTrue(adArea.getChildCount() > 0);
    }

    @Test
    public void loadMoreAppendsAndRefreshStartsAgainAtPageOne() {
        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) fragment.mRefreshLayout;
        refreshLayout.autoLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(2, fragment.mPage);
        // Page two adds 26 rows, 20 items and 6 ad slots with no carousel, so its first item, News
        // 21, sits at position 27.
        assertEquals(27 + 26, fragment.mDataList.size());
        assertEquals("News 21 of channel 1001, page 2", title(27));
        assertTrue(!refreshLayout.isLoading());

        refreshLayout.autoRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Refresh resets the page to 1 and replaces the list, bringing it back to 27 rows.
        assertEquals(1, fragment.mPage);
        assertEquals(27, fragment.mDataList.size());
        assertEquals("News 1 of channel 1001, page 1", title(1));
        assertTrue(!refreshLayout.isRefreshing());
    }

    @Test
    public void aFailedLoadMoreEndsAndAsksForItsPageAgain() {
        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) fragment.mRefreshLayout;
        // failLoads on this StandIn class makes the next content request fail, and it is switched
        // off again before the retry.
        com.baidu.mobads.StandIn.failLoads = true;
        refreshLayout.autoLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        com.baidu.mobads.StandIn.failLoads = false;
        assertFalse(refreshLayout.isLoading());
        // A failed load-more stops the loading state and leaves mPage at 1, so the next load-more
        // asks for page 2 again.
        assertEquals(1, fragment.mPage);

        refreshLayout.autoLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("News 21 of channel 1001, page 2", title(27));
    }

    @Test
    public void aRowOnTheHolderOfAHiddenAdSlotShows() throws Exception {
        // with no activity to build ads on, the ad slots get no controller and are hidden
        Field tracker = ActivityTracker.class.getDeclaredField("sInstance");
        tracker.setAccessible(true);
        // Clearing ActivityTracker's static sInstance through reflection leaves no activity, which
        // hides the ad slots loaded after the refresh.
        tracker.set(null, null);
        ((SmartRefreshLayout) fragment.mRefreshLayout).autoRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Twenty scrolls of 200 pixels make rows reuse holders that last held hidden ad slots, and
        // every news row shown must be visible.
        for (int step = 0; step < 20; step++) {
            fragment.mListView.scrollBy(0, 200);
            for (int i = 0; i < fragment.mListView.getChildCount(); i++) {
                DUNativeCpuTabFragment.CpuItemHolder holder = (DUNativeCpuTabFragment.CpuItemHolder) fragment.mListView.getChildViewHolder(fragment.mListView.getChildAt(i));
                if (fragment.mDataList.get(holder.getAdapterPosition()).type == 1) {
                    assertEquals(View.VISIBLE, holder.container.getVisibility());
                }
            }
        }
    }

    @Test
    public void clickOnAnItemOpensIt() {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://cpu.example.com/du_cpu_app_1/1001/1.html"));
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        // A browser activity with an https VIEW filter is registered so the item's link can
        // resolve to an activity.
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, filter);
        fragment.mListView.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        // Clicking row 1, the first news item, must start an activity whose data is the item's
        // URL.
        assertEquals(view.getData(), started.getData());
    }
}
