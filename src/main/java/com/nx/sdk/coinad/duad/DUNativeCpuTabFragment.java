/*
 * Shows a paged, pull-to-refresh feed of content items in a RecyclerView, fetched through
 * NativeCPUManager and interleaved with ad slots. onCreate reads the tab id, title and origin from
 * the arguments and builds the carousel ad. onCreateView builds the views, shows the loading
 * indicator and asks for page 1, which the default tab 1022 may take from CpuDataCache instead of
 * the network. Every result passes through processData into mDataList, which CpuAdapter binds:
 * slot 0 holds the carousel, later slots hold express ads. Pull-to-refresh resets the page to 1,
 * load-more advances it, and loadFailed gives a failed page back.
 */
package com.nx.sdk.coinad.duad;

import app.ads.core.AdController;
import ads.sdk.internal.core.base.CpuTabCallback;
import sdk.ad.cpu.core.model.CacheEntry;
import sdk.ad.cpu.core.model.CpuDataItem;
import sdk.ad.cpu.core.model.ItemAdListener;
import sdk.ad.cpu.core.model.ItemClickListener;

import app.report.AdPlatformManager;
import app.report.CpuAdManagerProvider;
import app.res.drawable.DrawableIds;
import app.res.drawable.ViewIds;
import app.util.AdLog;
import app.util.ScreenUtil;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobads.nativecpu.CPUAdRequest;
import com.baidu.mobads.nativecpu.IBasicCPUData;
import com.baidu.mobads.nativecpu.NativeCPUManager;
import com.bumptech.glide.Glide;
import com.nx.sdk.coinad.ad.NXCarouselAD;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zendeto.best.player.game.R;

import java.util.ArrayList;
import java.util.List;

public class DUNativeCpuTabFragment extends Fragment implements CpuTabCallback {

  public static final String TAG = DUNativeCpuTabFragment.class.getSimpleName();

  /**
   * Static, so every instance shares one value, and each onCreate overwrites it with slot 2 from
   * AdPlatformManager. loadAd passes it to NativeCPUManager, so it must be set before the first
   * load.
   */
  public static String SID = "";
  public LayoutInflater mInflater;

  public Context mContext;
  /**
   * Only this default id may serve page 1 from CpuDataCache. Any other tab always goes to the
   * network.
   */
  public int mTabid = 1022;
  /**
   * Read only in initView, so setEnableRefresh changes the refresh header only if it is called
   * before the view is created.
   */
  public boolean mIsRefreshEnabled = true;

  /**
   * A refresh always starts again at page 1 and passes ignoreCache, so a pull never reads the
   * cache.
   */
  public OnRefreshListener mRefreshListener = new OnRefreshListener() {
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
      mPage = 1;
      loadAd(mPage, true);
    }
  };

  public OnLoadMoreListener mLoadMoreListener = new OnLoadMoreListener() {
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
      // The page number moves forward before the request; loadFailed gives it back.
      mPage = mPage + 1;
      loadAd(mPage, true);
    }
  };

  public TextView mLoadingText;
  public ImageView mLoadingImage;
  public RecyclerView mListView;
  public CpuAdapter mCPUAdapter;

  /**
   * One-based number of the last page asked for. Load-more increments it and loadFailed steps it
   * back.
   */
  public int mPage = 1;

  /**
   * Backing list of CpuAdapter. Type 1 entries carry a content item in data; type 2 entries are ad
   * slots with no data.
   */
  public List<CpuDataItem> mDataList = new ArrayList<>();
  public RefreshLayout mRefreshLayout;
  public NXCarouselAD mCarouselAD;
  public boolean mAD = true;
  /**
   * Written by the scroll listener and returned by isListTop. It stays true until the first
   * scroll.
   */
  public boolean mIsTop = true;
  public String mFrom = "";
  public int mRetry = 1;
  public String mTitle = "";

  /**
   * Builds the list from one page. Example, 20 items on page 1: the list is cleared, each item is
   * added, and a slot follows items i=3, 6, 9, 12, 15 and 18 (6 slots). One more slot goes in
   * front, giving 27 entries. A later page of 20 appends 26 entries.
   */
  private void processData(int page, List<IBasicCPUData> datas) {
    if (page == 1) {
      mDataList.clear();
    }
    int preSize = mDataList.size();
    // A null or empty result adds nothing, but still ends the loading view and the refresh or
    // load-more, and a cleared page 1 is still told to the adapter.
    if ( datas != null && datas.size() > 0) {
      for (int i = 0; i < datas.size(); i++) {
        IBasicCPUData data = datas.get(i);
        // Items typed "ad" are also stored one by one in CpuDataCache, stamped with the time they
        // arrived.
        if ("ad".equals(data.getType())) {
          CacheEntry entry = new CacheEntry();
          entry.data = data;
          entry.time = System.currentTimeMillis();
          CpuDataCache.getInstance(mContext).addEntry(entry);
        }
        CpuDataItem item = new CpuDataItem();
        item.type = 1;
        item.data = data;
        mDataList.add(item);

        // i > 0 keeps a slot from following the first item, so the first slot comes after the
        // fourth item.
        if (i > 0 && i % 3 == 0 ) {
          CpuDataItem adItem = new CpuDataItem();
          adItem.type = 2;
          mDataList.add(adItem);
        }
      }
      // The leading slot exists only on a non-empty page 1. It puts an ad slot at position 0,
      // which the adapter fills with the carousel.
      if (page == 1) {
        CpuDataItem adItem = new CpuDataItem();
        adItem.type = 2;
        mDataList.add(0, adItem);
      }
    }

    loading(false);
    if (page == 1) {
      mCPUAdapter.notifyDataSetChanged();
      mRefreshLayout.finishRefresh();
    } else {
      // The count is that of the entries added, ad slots included.
      mCPUAdapter.notifyItemRangeInserted(preSize, mDataList.size() - preSize);
      mRefreshLayout.finishLoadMore();
    }
  }

  /**
   * Ends a load that brought no page: the loading view goes, the refresh or load-more finishes, and
   * a load-more gives back the page number it advanced, so the next one asks for that page again.
   */
  private void loadFailed(int page) {
    loading(false);
    if (page == 1) {
      mRefreshLayout.finishRefresh();
    } else {
      mPage = page - 1;
      mRefreshLayout.finishLoadMore();
    }
  }

  private ViewGroup initView(LayoutInflater inflater, ViewGroup container) {
    // The cast needs the layout's root to be a RelativeLayout. loading() also sizes the loading
    // image with RelativeLayout params.
    ViewGroup view = (RelativeLayout)inflater.inflate(R.layout.nx_native_cpu_content, container, false);

    mLoadingImage = view.findViewById(ViewIds.cpu_ad_loading_image);
    mLoadingText = view.findViewById(ViewIds.cpu_ad_loading_text);

    mRefreshLayout = (RefreshLayout) view.findViewById(ViewIds.cpu_ad_refresh_layout);
    mRefreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
    mRefreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
    mRefreshLayout.setOnRefreshListener(mRefreshListener);
    mRefreshLayout.setOnLoadMoreListener(mLoadMoreListener);
    mRefreshLayout.setEnableRefresh(mIsRefreshEnabled);
    mRefreshLayout.setEnableLoadMore(true);
    // With auto load-more off, the next page loads only when the user pulls up at the bottom.
    mRefreshLayout.setEnableAutoLoadMore(false);
    mRefreshLayout.setEnableOverScrollBounce(false);

    mListView = view.findViewById(ViewIds.nx_cpu_listview);
    mCPUAdapter = new CpuAdapter();
    mListView.setAdapter(mCPUAdapter);
    mListView.setLayoutManager(new LinearLayoutManager(mContext));
    mListView
        .addOnScrollListener(new RecyclerView.OnScrollListener() {
          @Override
          public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            LinearLayoutManager layoutManager =
                (LinearLayoutManager) recyclerView.getLayoutManager();
            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            View childAt = mListView.getChildAt(0);
            // The list counts as at the top only when its first child sits exactly at offset 0.
            // With no child, for example an empty list, mIsTop becomes false.
            if (childAt != null && childAt.getTop() == 0) {
              //当为顶层时判断
              mIsTop = true;
            } else {
              mIsTop = false;
            }

            int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
          }

        });

    return view;
  }

  /**
   * Switches between the loading indicator and the refresh layout. The image params are rebuilt on
   * each call: 68/2 and 102/2 give 34 by 51 dp, centred. It needs initView to have run, because it
   * uses the views found there.
   */
  private void loading(boolean isLoading) {
    RelativeLayout.LayoutParams params =
        new RelativeLayout.LayoutParams(
            ScreenUtil.dp2px(getContext(), 68/2),
            ScreenUtil.dp2px(getContext(), 102/2));
    params.addRule(RelativeLayout.CENTER_IN_PARENT);

    mLoadingImage.setLayoutParams(params);

    if (isLoading) {
      ((ViewGroup) mRefreshLayout).setVisibility(ViewGroup.GONE);
      mLoadingImage.setImageResource(DrawableIds.cpu_loading);
      mLoadingText.setText("加载中...");
      mLoadingImage.setVisibility(View.VISIBLE);
      mLoadingText.setVisibility(View.VISIBLE);
    } else {
      ((ViewGroup) mRefreshLayout).setVisibility(ViewGroup.VISIBLE);
      mLoadingImage.setVisibility(ViewGroup.GONE);
      mLoadingText.setVisibility(ViewGroup.GONE);
    }
  }

  /**
   * The tab id is stored as a string and parsed back with Integer.valueOf in onCreate. No "AD"
   * flag is put, so onCreate reads its default of true.
   */
  public static DUNativeCpuTabFragment newInstance(int tabId, String from, String title) {
    DUNativeCpuTabFragment fragment = new DUNativeCpuTabFragment();
    Bundle bundle = new Bundle();
    bundle.putString("TAB_ID", String.valueOf(tabId));
    bundle.putString("from", from);
    bundle.putString("title", title);
    fragment.setArguments(bundle);
    return fragment;
  }

  public class CpuAdapter extends RecyclerView.Adapter {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
      CpuItemHolder holder = (CpuItemHolder) viewHolder;
      // The item is looked up by the holder's adapter position, while the carousel check below
      // uses the position argument. At bind time the two normally agree.
      CpuDataItem item = mDataList.get(holder.getAdapterPosition());

      // An ad slot hides every content area and clears adArea, so a recycled row keeps no earlier
      // ad view.
      if ( item.type == 2) {
        holder.container.setVisibility(View.VISIBLE);
        holder.adArea.setVisibility(View.VISIBLE);
        holder.splitLine.setVisibility(View.VISIBLE);
        holder.mutiImageArea.setVisibility(ViewGroup.GONE);
        holder.singleImageArea.setVisibility(ViewGroup.GONE);
        holder.textArea.setVisibility(ViewGroup.GONE);
        holder.adArea.removeAllViews();
        ViewGroup target = holder.adArea;
        ImageView splitLine = holder.splitLine;
        // Position 0 is filled by the carousel. If there is no carousel the row stays visible but
        // empty. Every other slot asks the provider for an express ad controller and hides the
        // whole row when none is available.
        if ( position == 0) {
          if (mCarouselAD != null) {
            mCarouselAD.fill(target);
            mCarouselAD.show();
          }
        } else {
          AdController adController = CpuAdManagerProvider.getInstance(mContext).getExpressAD();
          if (adController == null) {
            AdLog.debug(TAG, "Position: " + position + "   CPUADCacheManager is Null");
            holder.container.setVisibility(View.GONE);
          } else {
            AdLog.debug(
                TAG,
                "Position: "
                    + position
                    + "   CPUADCacheManager Channel "
                    + adController.getChannel());
            // The origin string, "from,title" when set in onCreate, goes to the controller.
            // ItemAdListener is given this adapter and the holder.
            adController.setExtra(mFrom);
            adController.setAdListener(new ItemAdListener(this, holder));
            adController.loadAdInto(holder.adArea);
            adController.showAd();
          }
        }
      } else {
        // A content row starts with the ad area, text area and channel name hidden and a grey
        // placeholder on the single image. A recycled holder therefore shows no stale state.
        holder.container.setVisibility(View.VISIBLE);
        holder.adArea.setVisibility(View.GONE);
        holder.splitLine.setVisibility(View.VISIBLE);
        holder.textArea.setVisibility(View.GONE);
        holder.channelName.setVisibility(View.GONE);
        holder.singleImage.setBackgroundColor(
            mContext.getResources().getColor(R.color.nx_cpu_grey));
        String thumbUrl;
        String title = item.data.getTitle();
        // Content items typed "ad" get fixed labels instead of the update time and author, and
        // they show the text area.
        if ("ad".equals(item.data.getType())) {
          holder.updateTime.setText("广告");
          holder.author.setText("精选推荐");
          holder.textArea.setVisibility(View.VISIBLE);
        } else {
          holder.textArea.setVisibility(View.GONE);
          holder.updateTime.setText(item.data.getUpdateTime());
          holder.author.setText(item.data.getAuthor());
        }

        List<String> urls = item.data.getImageUrls();
        List<String> smallUrls = item.data.getSmallImageUrls();
        // Picks a layout: 3 or more small images give the three-image row built from the first
        // three. Otherwise the first large image is used, and failing that the thumb URL. An empty
        // URL loads nothing and leaves the grey background.
        if (smallUrls != null && smallUrls.size() > 2) {
          AdLog.debug(TAG, "CPU ITEM MUTI ============== " + smallUrls.size());
          String leftUrl = smallUrls.get(0);
          String midUrl = smallUrls.get(1);
          String rightUrl = smallUrls.get(2);
          holder.mutiImageArea.setVisibility(View.VISIBLE);
          holder.singleImageArea.setVisibility(View.GONE);

          holder.leftImage.setBackgroundColor(
              mContext.getResources().getColor(R.color.nx_cpu_grey));
          holder.midImage.setBackgroundColor(
              mContext.getResources().getColor(R.color.nx_cpu_grey));
          holder.rightImage.setBackgroundColor(
              mContext.getResources().getColor(R.color.nx_cpu_grey));
          holder.mutiTitle.setText(title);

          if (!TextUtils.isEmpty(leftUrl)) {
            Glide.with(mContext).load(leftUrl).into(
                holder.leftImage);
          }
          if (!TextUtils.isEmpty(midUrl)) {
            Glide.with(mContext).load(midUrl).into(
                holder.midImage);
          }
          if (!TextUtils.isEmpty(rightUrl)) {
            Glide.with(mContext).load(rightUrl).into(
                holder.rightImage);
          }
        } else if (urls != null && urls.size() > 0) {
          AdLog.debug(TAG, "CPU ITEM SINGLE============== " + (smallUrls == null ? 0 : smallUrls.size()));
          thumbUrl = urls.get(0);
          holder.singleTitle.setText(title);
          holder.mutiImageArea.setVisibility(View.GONE);
          holder.singleImageArea.setVisibility(View.VISIBLE);
          if (!TextUtils.isEmpty(thumbUrl)) {
            Glide.with(mContext).load(thumbUrl).into(
                holder.singleImage);
          }
        } else {
          AdLog.debug(TAG, "CPU ITEM SINGLE OTHER============== ");
          thumbUrl = item.data.getThumbUrl();
          holder.singleTitle.setText(title);
          holder.mutiImageArea.setVisibility(View.GONE);
          holder.singleImageArea.setVisibility(View.VISIBLE);
          if (!TextUtils.isEmpty(thumbUrl)) {
            Glide.with(mContext).load(thumbUrl).into(
                holder.singleImage);
          }
        }
      }

      // Impressions are reported only for content entries, and on every bind, so a row scrolled
      // back into view reports again.
      if (item.type == 1) {
        item.data.onImpression(holder.container);
      }

      // Both row types get an ItemClickListener built from this adapter and the holder.
      holder.container.setOnClickListener(new ItemClickListener(this, holder));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
      // Only one view type exists, so every row inflates the same layout and shows or hides areas
      // in onBindViewHolder.
      return new CpuItemHolder(
          mInflater.inflate(
              R.layout.nx_native_cpuad_item, null));
    }

    @Override
    public int getItemCount() {
      return mDataList.size();
    }

    public CpuDataItem getItem(int position) {
      return mDataList.get(position);
    }
  }

  /**
   * Holds the views of one row, found once, so binding does no lookups.
   */
  public class CpuItemHolder extends RecyclerView.ViewHolder {

    public ViewGroup mutiImageArea;
    public ViewGroup singleImageArea;
    public ViewGroup container;
    public ViewGroup adArea;
    public ViewGroup textArea;
    public TextView channelName;
    public ImageView leftImage;
    public ImageView midImage;
    public ImageView rightImage;
    public ImageView singleImage;
    public ImageView splitLine;
    public TextView updateTime;
    public TextView author;
    public TextView singleTitle;
    public TextView mutiTitle;


    public CpuItemHolder(View view) {
      super(view);
      container = view.findViewById(ViewIds.item_container);
      singleTitle =
          view.findViewById(ViewIds.nx_cpu_item_title_single);
      mutiTitle =
          view.findViewById(ViewIds.nx_cpu_item_title_muti);
      singleImage = view.findViewById(ViewIds.nx_cpu_item_image);
      leftImage = view.findViewById(ViewIds.nx_cpu_image_left);
      midImage = view.findViewById(ViewIds.nx_cpu_image_mid);
      rightImage = view.findViewById(ViewIds.nx_cpu_image_right);
      author = view.findViewById(ViewIds.nx_cpu_author);
      updateTime = view.findViewById(ViewIds.nx_cpu_updatetime);

      mutiImageArea = view.findViewById(ViewIds.nx_cpu_item_muti_image);
      singleImageArea = view.findViewById(ViewIds.nx_cpu_item_single_image);
      textArea = view.findViewById(ViewIds.nx_cpu_item_text_area);
      adArea = view.findViewById(ViewIds.nx_cpu_item_ad_area);
      splitLine = view.findViewById(ViewIds.nx_cpu_item_spilt);

      channelName = view.findViewById(ViewIds.channel_name);

    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The hosting activity serves as the context for the cache, the ad provider, Glide and the
    // inflater.
    mContext = getActivity();
    SID = AdPlatformManager.getInstance(mContext).getSlotId(2);
    if ( getArguments() != null && getArguments().getString("TAB_ID") != null ) {
      // Integer.valueOf throws on a non-numeric string. newInstance always stores a number.
      mTabid = Integer.valueOf(getArguments().getString("TAB_ID"));
    }

    if (getArguments() != null && getArguments().getString("title") != null) {
      mTitle = getArguments().getString("title");
    }

    if (getArguments() != null && getArguments().getString("from") != null) {
      // The title is read first so that mFrom becomes "from,title". Without a "from" argument
      // mFrom keeps its earlier value.
      mFrom = getArguments().getString("from")+","+mTitle;
    }

    if ( getArguments() != null) {
      mAD = getArguments().getBoolean("AD", true);
    }
    mInflater = LayoutInflater.from(mContext);
    AdLog.debug(TAG, "Report: " + mFrom);
    // The carousel receives mFrom here, so a later setFrom changes only the express ads and not
    // the carousel.
    mCarouselAD = new NXCarouselAD(mContext, ScreenUtil.getScreenWidthDp(mContext), mFrom);
  }

  /**
   * Asks the network for the current page again. With mPage above 1 the result is appended, as
   * with load-more, not put in place of that page.
   */
  public void reload() {
    loadAd(mPage, true);
  }

  /**
   * Passes the view at list position 0, the carousel slot when present, to handleClick, not the
   * clicked item's own row. findViewByPosition returns null when position 0 is not laid out.
   */
  public void clickNews(IBasicCPUData data) {
    View view = mListView.getLayoutManager().findViewByPosition(0);
    data.handleClick(view);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    mInflater = inflater;
    ViewGroup view = initView(inflater, container);
    // The indicator goes up before the request so the empty list is never shown. processData or
    // loadFailed takes it down.
    loading(true);
    // Only this first load allows the cache. Refresh, load-more and reload all pass true.
    loadAd(mPage, false);
    return view;
  }

  @Override
  public boolean onBackPressed() {
    // Returning false leaves the back press to the host.
    return false;
  }

  @Override
  public boolean isListTop() {
    return mIsTop;
  }

  public void setFrom(String from) {
    mFrom = from;
  }
  public void loadAd(final int page, boolean ignoreCache) {

    // The cache is read on every call, even when it will not be used. The size log needs getItems
    // to return a list and not null.
    List<IBasicCPUData> cacheData = CpuDataCache.getInstance(mContext).getItems();

    AdLog.debug(TAG, "CPU DATA SIZE: " + cacheData.size());

    // The network is skipped only when all four hold: the cache is allowed, the tab is 1022, the
    // page is 1 and the cache is non-empty. The first load of tab 1022 with cached items reads the
    // cache, and a later refresh on the same tab goes to the network.
    if ( ignoreCache || mTabid != 1022 || page != 1 || cacheData.size() <= 0) {
      NativeCPUManager cpuManager =
          new NativeCPUManager(
              getActivity(),
              SID,
              new NativeCPUManager.CPUAdListener() {
                @Override
                public void onAdLoaded(List<IBasicCPUData> adDataAry) {
                  AdLog.debug(TAG, "CPU DATA LOAD SUCCESS");
                  // Only page 1 results are passed to saveData, so the cache reflects the first
                  // page and not later ones.
                  processData(page, adDataAry);
                  if (page == 1) {
                    CpuDataCache.getInstance(mContext).saveData(adDataAry);
                  }
                }

                // Errors and empty responses keep the list as it is and end the load in loadFailed.
                @Override
                public void onAdError(String msg, int errCode) {
                  AdLog.error(TAG, "CPU DATA LOAD ERROR: " + errCode);
                  loadFailed(page);
                }

                @Override
                public void onNoAd(String msg, int errCode) {
                  AdLog.error(TAG, "NO DATA");
                  loadFailed(page);
                }

                @Override
                public void onAdClick() {
                  AdLog.debug(TAG, "CPU DATA CLICK");
                }

                @Override
                public void onVideoDownloadSuccess() {

                }

                @Override
                public void onVideoDownloadFailed() {
                }

                @Override
                public void onAdStatusChanged(String downloadUrl) {
                  if (TextUtils.isEmpty(downloadUrl)) {
                    return;
                  }

                  if (mDataList == null) {
                    return;
                  }

                  int size = mDataList.size();
                  for (int i = 0; i < size; i++) {
                    CpuDataItem model = mDataList.get(i);
                    if (model.type != 1) {
                      continue;
                    }

                    IBasicCPUData item = model.data;
                    if (item == null || !item.isDownloadApp()) {
                      continue;
                    }
                    downloadUrl.equals(item.getAppPackageName());
                  }
                }
              });
      CPUAdRequest.Builder builder = new CPUAdRequest.Builder();
      builder.setDownloadAppConfirmPolicy(3);
      CPUAdRequest cpuRequest = builder.build();
      cpuManager.setRequestParameter(cpuRequest);
      // A request with no answer within 10 seconds times out.
      cpuManager.setRequestTimeoutMillis(10000);
      /** 设置请求的资讯view数量 */
      cpuManager.setPageSize(20);
      cpuManager.loadAd(page, mTabid, true);
    } else {
      AdLog.debug(TAG, "READ DATA FROM CACHE...");
      processData(page, cacheData);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // The carousel exists from onCreate on. The null checks only matter for calls made before
    // then.
    if ( mCarouselAD != null) {
      mCarouselAD.onResume();
    }

  }

  @Override
  public void onPause() {
    super.onPause();
    if ( mCarouselAD != null) {
      mCarouselAD.onPause();
    }
  }

  /**
   * Only stores the flag. The refresh layout reads it once, in initView.
   */
  public void setEnableRefresh( boolean enable) {
    mIsRefreshEnabled = enable;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if ( mCarouselAD != null) {
      // The carousel is released in both onDestroy and onDetach, so destory can run twice in one
      // lifecycle.
      mCarouselAD.destory();
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    if ( mCarouselAD != null) {
      mCarouselAD.destory();
    }
  }
}
