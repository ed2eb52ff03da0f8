/*
 * Loads and shows one rewarded video ad for placement mSid by walking ADManager's ordered AdItem
 * list, building a channel-specific RewardAd for channels 0 to 3. fill() picks a preload model: 0
 * loads one item at a time and moves on after each error, 1 starts every item at once, and 2 keeps
 * two loads running and starts another after each failure. Except in model 1, a delayed task sets
 * the timeout and, if nothing has loaded, loads the last item as a fallback. show() stores the
 * Activity and sets needShow, so an ad that finishes loading later shows itself from its success
 * callback.
 */
package com.nx.sdk.coinad.ad;

import app.ad.lib.core.base.RewardAd;
import app.ad.lib.core.channel.ChannelTwoRewardAd;
import app.ads.express.RewardVideoAdapter;
import core.ads.engine.impl.model.AdItem;
import app.ad.nativerender.ChannelThreeRewardAd;
import app.report.EventReporter;
import app.async.task.TaskScheduler;
import app.util.AdLog;
import app.ad.ChannelOneRewardAd;

import android.app.Activity;
import android.content.Context;

import com.nx.sdk.coinad.listener.NXADDownloadListener;
import com.nx.sdk.coinad.listener.NXRewardADListener;
import com.nx.sdk.coinad.manager.ADManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 激励视频广告 类
 */
public class NXRewardAD {
	/**
	 * Used as the log tag, mostly prefixed with "TEST", and as the ad_type value in
	 * nx_ad_show_error reports.
	 */
	public static final String TAG = "NXRewardAD";

	/**
	 * Holds the application context taken in the constructor, not the caller's context. It is used
	 * for ADManager lookups, ad construction and EventReporter.
	 */
	public Context mContext;
	/**
	 * Set only by show() and cleared by destory(). Load-success callbacks need it non-null and not
	 * finishing before they show an ad themselves.
	 */
	public Activity mActivity;

	/**
	 * These flags are shared by every listener, the timeout task, cached() and show(). A flag set
	 * by any one load path affects all the others.
	 */
	public Type type;
	/**
	 * Assigned only in model 0, by initAD(), by onADError(), or by the fallback task when the
	 * model is 0. In models 1 and 2 it stays null, so getType() returns -1 and
	 * setDownloadListener() does nothing.
	 */
	public RewardAd mRewardAD;
	/**
	 * The caller's listener. Every forward is null-checked, so events that arrive before
	 * setAdListener() are dropped.
	 */
	public NXRewardADListener mAdCallback;

	/**
	 * Cursor into the placement's ad list, advanced by getNextADItemById. In models 1 and 2 an id
	 * of -1 marks the end of the list; the serial chain stops when the channel is -1.
	 */
	public AdItem mAdItem;

	//当前广告id
	public String mSid;

	/**
	 * Timestamp of the most recently started load. When several loads run at once, every duration
	 * report subtracts this same value, so durations are measured from the last start and not from
	 * each ad's own start.
	 */
	public long loadTime;
	/**
	 * Set when a load succeeds. nx_show_duration3 reports the time from that moment to the show.
	 */
	public long showTime;
	/**
	 * Passed only to the channel 0 adapter.
	 */
	public String mUserid = "";



	//预加载广告列表
	public ArrayList<PreloadAd> mPreloadAdList;

	/**
	 * Listener for the serial (model 0) ad only. Both onError and onLoadFail lead to onADError(),
	 * which reports the failure and tries the next item.
	 */
	public NXRewardADListener mListener = new NXRewardADListener() {

		@Override
		public void onAdClicked() {
			if (mAdCallback != null) {
				mAdCallback.onAdClicked();
			}
			Map<String, Object> map = new HashMap<>();
			map.put("ad_type", mRewardAD == null ? "null" : mRewardAD.getAdType());
			map.put("ad_aid", mRewardAD == null ? "null" : mRewardAD.getCodeId());
			map.put("sid", mSid);
			// In model 0 the cursor moves only on error, so mAdItem still describes the ad that
			// was clicked.
			map.put("cpm", mAdItem.cpm);
			EventReporter.reportEvent(mContext, "nx_ad_clicked", map);
		}

		@Override
		public void onAdClosed() {
			if (mAdCallback != null) {
				mAdCallback.onAdClosed();
			}
		}

		@Override
		public void onAdShow() {
			if (mAdCallback != null) {
				mAdCallback.onAdShow();
			}

			Map<String, Object> map = new HashMap<>();
			map.put("ad_type", mRewardAD == null ? "null" : mRewardAD.getAdType());
			map.put("ad_aid", mRewardAD == null ? "null" : mRewardAD.getCodeId());
			map.put("sid", mSid);
			map.put("cpm", mAdItem.cpm);
			EventReporter.reportEvent(mContext, "nx_ad_show", map);

			// Reuses the same map, so the duration event carries the show fields plus time.
			map.put("time", System.currentTimeMillis() - showTime);
			EventReporter.reportEvent(mContext, "nx_show_duration3", map);

			// With hasShow set, later load successes and the fallback will not show a second ad,
			// and cached() returns false.
			type.hasShow = true;
		}

		@Override
		public void onError(int code, String msg) {
			onADError(code, msg);
		}

		@Override
		public void onLoadFail() {
			// Load failures with no details become generic code 2000 and go down the same retry
			// path as other errors.
			onError(2000, "未知错误类型");
		}

		@Override
		public void onLoadSuccess() {
			if (mAdCallback != null)
				mAdCallback.onLoadSuccess();
			// This flag is what cached() returns in model 0 while mRewardAD exists.
			type.canShow = true;
			Map<String, Object> map = new HashMap<>();
			if (mRewardAD == null) {
				map.put("ad_type", "null");
			} else {
				map.put("ad_type", mRewardAD.getAdType());
			}
			if (mRewardAD == null) {
				map.put("ad_aid", "null");
			} else {
				map.put("ad_aid", mRewardAD.getCodeId());
			}
			map.put("sid", mSid);
			map.put("cpm", mAdItem.cpm);
			EventReporter.reportEvent(mContext, "nx_ad_load_suss", map);
			map.put("time", System.currentTimeMillis() - loadTime);
			EventReporter.reportEvent(mContext, "nx_load_duration3", map);

			showTime = System.currentTimeMillis();
			AdLog.debug("TEST" + TAG, "serial " + "模式 " + "广告已加载完毕  ADID:"+mRewardAD.getCodeId());
			// Shows automatically only if show() has already run (needShow), the timeout has not
			// fired and nothing has been shown. If show() comes later, it calls mRewardAD.show
			// itself.
			if (mActivity != null && type.needShow && !type.timeOut && !type.hasShow) {
				mRewardAD.show(mActivity);
				type.hasShow = true;
			}

		}

		@Override
		public void onVideoBarClicked() {
			if (mAdCallback != null) {
				mAdCallback.onVideoBarClicked();
			}
		}

		@Override
		public void onVideoComplele() {
			if (mAdCallback != null) {
				mAdCallback.onVideoComplele();
			}
		}

		@Override
		public void onVideoError() {


		}

		@Override
		public void onVideoSkip() {
			if (mAdCallback != null) {
				mAdCallback.onVideoSkip();
			}
		}

		@Override
		public void onReward() {
			if (mAdCallback != null) {
				mAdCallback.onReward();
			}
		}


	};

	/**
	 * Selects the first item for the placement and skips items on disabled channels. No load
	 * starts until fill() is called.
	 */
	public NXRewardAD(Context context, String sid, String userId) {
		mContext = context.getApplicationContext();
		mUserid = userId;
		mSid = sid;
		type = new Type();
		mPreloadAdList = new ArrayList<>();

		mAdItem = ADManager.getInstance(mContext).getFirstAdItem(mSid);
		// Each pass re-reads getChannel(), so every disabled item moves the cursor one step.
		while (!ADManager.getInstance(mContext).isChannelEnabled(getChannel())) {
			mAdItem = ADManager.getInstance(mContext).getNextADItemById(mAdItem.id, mSid);
		}

	}

	//串行模式接口实现对象
	private  void initAD() {

		// Maps channel 0 to 3 onto its adapter. Any other channel has no adapter.
		switch (getChannel()) {
			case 0:
				mRewardAD = new RewardVideoAdapter(mContext, mUserid, mAdItem.adId);
				break;
			case 1:
				mRewardAD = new ChannelOneRewardAd(mContext, mAdItem.adId);
				break;
			case 2:
				mRewardAD = new ChannelTwoRewardAd(mContext, mAdItem.adId);
				break;
			case 3:
				mRewardAD = new ChannelThreeRewardAd(mContext, mAdItem.adId);
				break;
			default:
				mRewardAD = null;
				if (mListener != null) {
					// Sent through mListener, so this enters onADError(): the failure is reported
					// and the chain moves to the next item.
					mListener.onError(1001, "远程配置没有配置广告或者当前广告所配置的广告出错");
				}
				return;
		}

		// The listener is attached before load(), so the load's result reaches mListener.
		mRewardAD.setRewardListener(mListener);
		mRewardAD.load();

		Map<String, Object> map = new HashMap<>();
		map.put("ad_type", mRewardAD == null ? "null" : mRewardAD.getAdType());
		map.put("ad_aid", mRewardAD == null ? "null" : mRewardAD.getCodeId());
		map.put("sid", mSid);
		map.put("cpm", mAdItem.cpm);
		EventReporter.reportEvent(mContext, "nx_ad_load", map);

		// Read by the duration reports in onLoadSuccess and onADError.
		loadTime = System.currentTimeMillis();
	}

	/**加载失败时的处理方法
	 * @param s  失败消息
	 */
	private void onADError(final int code, final String msg) {
		// Reports the failed ad, advances the cursor, then either ends the chain or builds and
		// loads the next item. For example, if item A fails and item B is on a disabled channel,
		// the cursor skips B and loads C.
		Map<String, Object> map = new HashMap<>();
		map.put("ad_type", mRewardAD == null ? "null" : mRewardAD.getAdType());
		map.put("ad_aid", mRewardAD == null ? "null" : mRewardAD.getCodeId());
		map.put("error_code", code);
		map.put("error_message", msg);
		map.put("sid", mSid);
		map.put("cpm", mAdItem.cpm);
		EventReporter.reportEvent(mContext, "nx_ad_load_error", map);
		map.put("time", System.currentTimeMillis() - loadTime);
		EventReporter.reportEvent(mContext, "nx_load_failed_duration3", map);
		AdLog.debug("TEST" + TAG, "serial " + "模式 " + "加载失败 " + "s:" + msg + " ID:" + mAdItem.adId);

		//获取下一个广告
		mAdItem = ADManager.getInstance(mContext).getNextADItemById(mAdItem.id, mSid);

		//如果是-1类型 就不加载了，不等时间到了，回调
		if (getChannel() == -1) {
			// Only when the list is used up does the caller hear the error, and it gets the code
			// and message of the last failure.
			if (mAdCallback != null) {
				mAdCallback.onError(code, msg);
			}
			Map<String, Object> map2 = new HashMap<>();
			map2.put("ad_type", TAG);
			map2.put("error_msg", msg);
			map2.put("sid", mSid);
			EventReporter.reportEvent(mContext, "nx_ad_show_error", map2);
			return;
		}
		//超時
		if (type.timeOut) {
			// After the timeout, no further item is loaded here. The fallback started by the
			// timeout task is the only remaining attempt.
			AdLog.debug("TEST" + TAG, "串行超时，停止串行");
			return;
		}

		//依旧获取下一个广告
		while (!ADManager.getInstance(mContext).isChannelEnabled(getChannel())) {
			mAdItem = ADManager.getInstance(mContext).getNextADItemById(mAdItem.id, mSid);
		}

		// Same mapping as in initAD(). An unknown channel calls back into this method through
		// mListener, which moves on by one more item.
		switch (getChannel()) {
			case 0:
				mRewardAD = new RewardVideoAdapter(mContext, mUserid, mAdItem.adId);
				break;
			case 1:
				mRewardAD = new ChannelOneRewardAd(mContext, mAdItem.adId);
				break;
			case 2:
				mRewardAD = new ChannelTwoRewardAd(mContext, mAdItem.adId);
				break;
			case 3:
				mRewardAD = new ChannelThreeRewardAd(mContext, mAdItem.adId);
				break;
			default:
				mRewardAD = null;
				if (mListener != null) {
					mListener.onError(1001, "远程配置没有配置广告或者当前广告所配置的广告出错");
				}
				return;
		}
		mRewardAD.setRewardListener(mListener);
		mRewardAD.load();
		Map<String, Object> map2 = new HashMap<>();
		map2.put("ad_type", mRewardAD.getAdType());
		map2.put("ad_aid", mRewardAD.getCodeId());
		map2.put("sid", mSid);
		map2.put("cpm", mAdItem.cpm);
		EventReporter.reportEvent(mContext, "nx_ad_load", map2);

		loadTime = System.currentTimeMillis();
	}

	/**
	 * 两两并行模式
	 */
	private void pairwiseFill() {
		// An id of -1 means the list is exhausted, so this pair slot starts nothing more.
		if (mAdItem.id == -1) {
			return;
		}
		AdLog.debug("TEST" + TAG, "pairwise " + "模式  " + "开始缓存  " + "  ADID:" + mAdItem.adId + "      "
				+ "sid:" + mSid + "   " + "ID:" + mAdItem.id);

		// Each call gets its own PreloadAd and its own listener, so the two ads loading at once
		// report independently.
		final PreloadAd preloadAd = new PreloadAd();

		switch (getChannel()) {
			case 0:
				preloadAd.AD = new RewardVideoAdapter(mContext, mUserid, mAdItem.adId);
				break;
			case 1:
				preloadAd.AD = new ChannelOneRewardAd(mContext, mAdItem.adId);
				break;
			case 2:
				preloadAd.AD = new ChannelTwoRewardAd(mContext, mAdItem.adId);
				break;
			case 3:
				preloadAd.AD = new ChannelThreeRewardAd(mContext, mAdItem.adId);
				break;
			default:
				// An item with an unknown channel is skipped by recursing with the next item.
				mAdItem = ADManager.getInstance(mContext).getNextADItemById(mAdItem.id, mSid);
				pairwiseFill();
				return;
		}
		preloadAd.cpm = mAdItem.cpm;
		preloadAd.AD.setRewardListener(new NXRewardADListener() {
			@Override
			public void onAdClicked() {
				if (mAdCallback != null) {
					mAdCallback.onAdClicked();
				}

				Map<String, Object> map = new HashMap<>();
				map.put("ad_type", preloadAd.AD.getAdType());
				map.put("ad_aid", preloadAd.AD.getCodeId());
				map.put("sid", mSid);
				map.put("cpm", preloadAd.cpm);
				EventReporter.reportEvent(mContext, "nx_ad_clicked", map);
			}

			@Override
			public void onAdClosed() {
				if (mAdCallback != null) {
					mAdCallback.onAdClosed();
				}
			}

			@Override
			public void onAdShow() {
				if (mAdCallback != null) {
					mAdCallback.onAdShow();
				}
				type.hasShow = true;


			}

			@Override
			public void onError(int code, String msg) {
				AdLog.debug("TEST" + TAG, "pairwise " + "模式  " + "缓存失败   "  +"ADID:"+preloadAd.AD.getCodeId()+ "    " +
						"sid:" + mSid+"    errormsg:"+msg);

				Map<String, Object> map = new HashMap<>();
				map.put("ad_type", preloadAd.AD.getAdType());
				map.put("ad_aid", preloadAd.AD.getCodeId());
				map.put("error_code", code);
				map.put("error_message", msg);
				map.put("sid", mSid);
				map.put("cpm", preloadAd.cpm);
				EventReporter.reportEvent(mContext, "nx_ad_load_error", map);
				map.put("time", System.currentTimeMillis() - loadTime);
				EventReporter.reportEvent(mContext, "nx_load_failed_duration3", map);

				// A failure starts the next item only while nothing has loaded and the timeout has
				// not fired. Example: items 1 and 2 start, item 1 fails, canShow is still false,
				// so item 3 starts.
				if (type.canShow)
					return;
				if (type.timeOut)
					return;
				pairwiseFill();

			}

			@Override
			public void onLoadFail() {

			}

			@Override
			public void onLoadSuccess() {
				if (mAdCallback != null)
					mAdCallback.onLoadSuccess();
				// The per-ad flag lets show() and cached() pick this entry. The shared flag tells
				// show() that something is ready.
				preloadAd.canShow = true;
				type.canShow = true;
				AdLog.debug("TEST" + TAG, "pairwise " + "模式  " + "缓存成功   "  +"ADID:"+preloadAd.AD.getCodeId()+ "    " +
						"sid:" + mSid);
				//上报数据
				Map<String, Object> map = new HashMap<>();
				map.put("ad_type", preloadAd.AD.getAdType());
				map.put("ad_aid", preloadAd.AD.getCodeId());
				map.put("sid", mSid);
				map.put("cpm", preloadAd.cpm);
				EventReporter.reportEvent(mContext, "nx_ad_load_suss", map);
				map.put("time", System.currentTimeMillis() - loadTime);
				EventReporter.reportEvent(mContext, "nx_load_duration3", map);

				showTime = System.currentTimeMillis();
				// Every check must pass before the ad shows itself: not yet shown, show()
				// requested, no timeout, and a live Activity.
				if (type.hasShow) {
					return;
				}
				if (!type.needShow) {
					return;
				}
				if (type.timeOut) {
					return;
				}
				if (mActivity == null) {
					return;
				}
				if (mActivity.isFinishing()) {
					return;
				}
				// The show is reported here and not in onAdShow, which only forwards the event and
				// sets hasShow.
				preloadAd.AD.show(mActivity);
				type.hasShow = true;
				map.clear();
				map.put("ad_type", preloadAd.AD.getAdType());
				map.put("ad_aid", preloadAd.AD.getCodeId());
				map.put("sid", mSid);
				map.put("cpm", preloadAd.cpm);
				EventReporter.reportEvent(mContext, "nx_ad_show", map);

				map.put("time", System.currentTimeMillis() - showTime);
				EventReporter.reportEvent(mContext, "nx_show_duration3", map);
			}


			@Override
			public void onVideoBarClicked() {
				if (mAdCallback != null) {
					mAdCallback.onVideoBarClicked();
				}
			}

			@Override
			public void onVideoComplele() {
				if (mAdCallback != null) {
					mAdCallback.onVideoComplele();
				}
			}

			@Override
			public void onVideoError() {

			}

			@Override
			public void onVideoSkip() {
				if (mAdCallback != null) {
					mAdCallback.onVideoSkip();
				}
			}

			@Override
			public void onReward() {
				if (mAdCallback != null) {
					mAdCallback.onReward();
				}
			}
		});


		// Because the cursor moves before load(), a failure callback, even one fired inside
		// load(), starts the following item and not this one again.
		mAdItem = ADManager.getInstance(mContext).getNextADItemById(mAdItem.id, mSid);
		Map<String, Object> map = new HashMap<>();
		map.put("ad_type", preloadAd.AD.getAdType());
		map.put("ad_aid", preloadAd.AD.getCodeId());
		map.put("sid", mSid);
		map.put("cpm", preloadAd.cpm);
		EventReporter.reportEvent(mContext, "nx_ad_load", map);
		loadTime = System.currentTimeMillis();
		preloadAd.AD.load();
		// The list is null after destory(), and a failure can still refill after that.
		if (mPreloadAdList != null)
			mPreloadAdList.add(preloadAd);
	}

	//开始广告缓存
	public void fill() {

		//判断当前id是否存在
		if (!ADManager.getInstance(mContext).checkPlace(mSid, "6")) {
			// For an unknown placement the caller gets 2100 and no load or timeout is started.
			if (mAdCallback != null) {
				mAdCallback.onError(2100, "广告位id错误");
			}
			return;
		}

		//启动超时检测
		if (ADManager.getInstance(mContext).getPreloadModel(mSid) != 1) {
			// Runs after preloadTime(mSid) milliseconds. Model 1 has no timeout and no fallback.
			TaskScheduler.postDelayed(new Runnable() {
				@Override
				public void run() {
					//超时，停止后续广告的请求
					type.timeOut = true;

					// If any ad has already loaded or been shown, the fallback is not needed.
					if (type.hasShow || type.canShow) {
						AdLog.debug("TEST" + TAG, "表示已经不需要兜底广告加载 " + "hasShow:" + type.hasShow + ",canShow:" + type.canShow);
						return;
					}

					//兜底广告加载
					AdItem adItem = ADManager.getInstance(mContext).getLastAdItem(mSid);
					AdLog.debug("TEST" + TAG, "兜底  " + "缓存开始  " + "   ID:" + adItem.id + "   ADID:" + adItem.adId + "    sid:" + mSid);
					final PreloadAd preloadAd = new PreloadAd();
					// Switches on the item's own channel, without the enabled-channel check used
					// elsewhere.
					switch (adItem.channel) {
						case 0:
							preloadAd.AD = new RewardVideoAdapter(mContext, mUserid, adItem.adId);
							break;
						case 1:
							preloadAd.AD = new ChannelOneRewardAd(mContext, adItem.adId);
							break;
						case 2:
							preloadAd.AD = new ChannelTwoRewardAd(mContext, adItem.adId);
							break;
						case 3:
							preloadAd.AD = new ChannelThreeRewardAd(mContext, adItem.adId);
							break;
						default:
							if (mAdCallback != null) {
								mAdCallback.onError(1001, "远程配置没有配置广告或者当前广告所配置的广告出错");
							}
							return;
					}

					if (ADManager.getInstance(mContext).getPreloadModel(mSid) == 0) {
						// In model 0 the fallback takes the place of the serial ad, so cached(),
						// show(), getType() and destory() act on it. It gets the fallback
						// listener, not mListener.
						mRewardAD = preloadAd.AD;
					}

					preloadAd.cpm = adItem.cpm;
					preloadAd.AD.setRewardListener(new NXRewardADListener() {
						@Override
						public void onAdClicked() {
							if (mAdCallback != null) {
								mAdCallback.onAdClicked();
							}

							Map<String, Object> map = new HashMap<>();
							map.put("ad_type", preloadAd.AD.getAdType());
							map.put("ad_aid", preloadAd.AD.getCodeId());
							map.put("sid", mSid);
							map.put("cpm", preloadAd.cpm);
							EventReporter.reportEvent(mContext, "nx_ad_clicked", map);
						}

						@Override
						public void onAdClosed() {
							if (mAdCallback != null) {
								mAdCallback.onAdClosed();

							}
						}

						@Override
						public void onAdShow() {
							if (mAdCallback != null) {
								mAdCallback.onAdShow();
							}
							type.hasShow = true;

						}

						@Override
						public synchronized void onError(int code, String msg) {
							AdLog.debug("TEST" + TAG, "兜底  " + "缓存失败   "  +"ADID:"+preloadAd.AD.getCodeId()+ "    " +
									"sid:" + mSid+"    errormsg:"+msg);

							Map<String, Object> map = new HashMap<>();
							map.put("ad_type", preloadAd.AD.getAdType());
							map.put("ad_aid", preloadAd.AD.getCodeId());
							map.put("error_code", code);
							map.put("error_message", msg);
							map.put("sid", mSid);
							map.put("cpm", preloadAd.cpm);
							EventReporter.reportEvent(mContext, "nx_ad_load_error", map);
							map.put("time", System.currentTimeMillis() - loadTime);
							EventReporter.reportEvent(mContext, "nx_load_failed_duration3", map);

							if (mAdCallback != null)
								mAdCallback.onError(2000, "未知错误类型");
						}

						@Override
						public void onLoadFail() {

						}

						@Override
						public void onLoadSuccess() {
							AdLog.debug("TEST" + TAG, "兜底  " + "缓存成功   "  +"ADID:"+preloadAd.AD.getCodeId()+ "    " +
									"sid:" + mSid);
							preloadAd.canShow = true;
							type.canShow = true;

							// The fallback joins the list only once loaded, so in model 2 cached()
							// and show() can pick it.
							if (mPreloadAdList != null)
								mPreloadAdList.add(preloadAd);

							//上报数据
							Map<String, Object> map = new HashMap<>();
							map.put("ad_type", preloadAd.AD.getAdType());
							map.put("ad_aid", preloadAd.AD.getCodeId());
							map.put("sid", mSid);
							map.put("cpm", preloadAd.cpm);
							EventReporter.reportEvent(mContext, "nx_ad_load_suss", map);
							map.put("time", System.currentTimeMillis() - loadTime);
							EventReporter.reportEvent(mContext, "nx_load_duration3", map);

							showTime = System.currentTimeMillis();
							if (mAdCallback != null)
								mAdCallback.onLoadSuccess();

							//加载成功后不判断是否超时直接进行广告渲染

							if (type.hasShow)
								return;
							if (mActivity == null)
								return;
							if (mActivity.isFinishing())
								return;
							if (!type.needShow)
								return;
							preloadAd.AD.show(mActivity);
							type.hasShow = true;
							map.clear();
							map.put("ad_type", preloadAd.AD.getAdType());
							map.put("ad_aid", preloadAd.AD.getCodeId());
							map.put("sid", mSid);
							map.put("cpm", preloadAd.cpm);
							EventReporter.reportEvent(mContext, "nx_ad_show", map);

							map.put("time", System.currentTimeMillis() - showTime);
							EventReporter.reportEvent(mContext, "nx_show_duration3", map);
						}


						@Override
						public void onVideoBarClicked() {
							if (mAdCallback != null) {
								mAdCallback.onVideoBarClicked();
							}
						}

						@Override
						public void onVideoComplele() {
							if (mAdCallback != null) {
								mAdCallback.onVideoComplele();
							}
						}

						@Override
						public void onVideoError() {
							if (mAdCallback != null) {
								mAdCallback.onVideoError();
							}
						}

						@Override
						public void onVideoSkip() {
							if (mAdCallback != null) {
								mAdCallback.onVideoSkip();
							}
						}

						@Override
						public void onReward() {
							if (mAdCallback != null) {
								mAdCallback.onReward();
							}
						}
					});

					preloadAd.AD.load();
					Map<String, Object> map = new HashMap<>();
					map.put("ad_type", preloadAd.AD.getAdType());
					map.put("ad_aid", preloadAd.AD.getCodeId());
					map.put("sid", mSid);
					map.put("cpm", preloadAd.cpm);
					EventReporter.reportEvent(mContext, "nx_ad_load", map);
					loadTime = System.currentTimeMillis();
				}
			}, ADManager.getInstance(mContext).preloadTime(mSid));
		}


		// Uses the model read from ADManager here: 0 serial, 1 all at once, 2 pairwise. Any other
		// value loads nothing.
		int model = ADManager.getInstance(mContext).getPreloadModel(mSid);
		switch (model) {
			case 0:
				initAD();
				break;
			case 1:
				int i = 0;
				// Every item is started before fill() returns. The loop ends with mAdItem.id equal
				// to -1, which the allFailed check depends on.
				while (mAdItem.id != -1) {
					AdLog.debug("TEST" + TAG, (++i) + "i次" + "   ID:" + mAdItem.id + "    channel:" + mAdItem.channel);
					while (!ADManager.getInstance(mContext).isChannelEnabled(getChannel())) {
						mAdItem = ADManager.getInstance(mContext).getNextADItemById(mAdItem.id, mSid);
					}
					final PreloadAd preloadAd = new PreloadAd();
					switch (getChannel()) {
						case 0:
							preloadAd.AD = new RewardVideoAdapter(mContext, mUserid, mAdItem.adId);
							break;
						case 1:
							preloadAd.AD = new ChannelOneRewardAd(mContext, mAdItem.adId);
							break;
						case 2:
							preloadAd.AD = new ChannelTwoRewardAd(mContext, mAdItem.adId);
							break;
						case 3:
							preloadAd.AD = new ChannelThreeRewardAd(mContext, mAdItem.adId);
							break;
						default:
							// Unknown channel: the cursor has already moved on, so continue tries
							// the next item.
							mAdItem = ADManager.getInstance(mContext).getNextADItemById(mAdItem.id, mSid);
							continue;
					}

					preloadAd.cpm = mAdItem.cpm;
					preloadAd.AD.setRewardListener(new NXRewardADListener() {
						@Override
						public void onAdClicked() {
							if (mAdCallback != null) {
								mAdCallback.onAdClicked();
							}

							Map<String, Object> map = new HashMap<>();
							map.put("ad_type", preloadAd.AD.getAdType());
							map.put("ad_aid", preloadAd.AD.getCodeId());
							map.put("sid", mSid);
							map.put("cpm", preloadAd.cpm);
							EventReporter.reportEvent(mContext, "nx_ad_clicked", map);
						}

						@Override
						public void onAdClosed() {
							if (mAdCallback != null) {
								mAdCallback.onAdClosed();
							}
						}

						@Override
						public void onAdShow() {
							if (mAdCallback != null) {
								mAdCallback.onAdShow();
							}
							type.hasShow = true;

						}

						@Override
						public void onError(int code, String msg) {
							AdLog.debug("TEST" + TAG, "ID:" + preloadAd.AD.getCodeId() + "   code:" + code + ", s:" + msg);


							Map<String, Object> map = new HashMap<>();
							map.put("ad_type", preloadAd.AD.getAdType());
							map.put("ad_aid", preloadAd.AD.getCodeId());
							map.put("error_code", code);
							map.put("error_message", msg);
							map.put("sid", mSid);
							map.put("cpm", preloadAd.cpm);
							EventReporter.reportEvent(mContext, "nx_ad_load_error", map);
							map.put("time", System.currentTimeMillis() - loadTime);
							EventReporter.reportEvent(mContext, "nx_load_failed_duration3", map);
							// Once every started load has failed (all have started when the
							// cursor is at the end), the caller hears the last error, as at the
							// end of the serial chain.
							preloadAd.failed = true;
							// After destory() the list is null, so allFailed stays false and the
							// caller is not notified.
							boolean allFailed = mAdItem.id == -1 && mPreloadAdList != null;
							for (int j = 0; allFailed && j < mPreloadAdList.size(); j++)
								allFailed = mPreloadAdList.get(j).failed;
							if (allFailed && mAdCallback != null)
								mAdCallback.onError(code, msg);

						}

						@Override
						public void onLoadFail() {

						}

						@Override
						public void onLoadSuccess() {
							if (mAdCallback != null) {
								mAdCallback.onLoadSuccess();
							}
							type.canShow = true;
							preloadAd.canShow = true;
							//上报数据
							Map<String, Object> map = new HashMap<>();
							map.put("ad_type", preloadAd.AD.getAdType());
							map.put("ad_aid", preloadAd.AD.getCodeId());
							map.put("sid", mSid);
							map.put("cpm", preloadAd.cpm);
							EventReporter.reportEvent(mContext, "nx_ad_load_suss", map);
							map.put("time", System.currentTimeMillis() - loadTime);
							EventReporter.reportEvent(mContext, "nx_load_duration3", map);

							showTime = System.currentTimeMillis();

							if (type.hasShow)
								return;
							if (!type.needShow)
								return;
							if (type.timeOut)
								return;
							if (mActivity == null)
								return;
							if (mActivity.isFinishing())
								return;

							preloadAd.AD.show(mActivity);
							type.hasShow = true;
							map.clear();
							map.put("ad_type", preloadAd.AD.getAdType());
							map.put("ad_aid", preloadAd.AD.getCodeId());
							map.put("sid", mSid);
							map.put("cpm", preloadAd.cpm);
							EventReporter.reportEvent(mContext, "nx_ad_show", map);

							map.put("time", System.currentTimeMillis() - showTime);
							EventReporter.reportEvent(mContext, "nx_show_duration3", map);


						}

						@Override
						public void onVideoBarClicked() {
							if (mAdCallback != null) {
								mAdCallback.onVideoBarClicked();
							}
						}

						@Override
						public void onVideoComplele() {
							if (mAdCallback != null) {
								mAdCallback.onVideoComplele();
							}
						}

						@Override
						public void onVideoError() {

						}

						@Override
						public void onVideoSkip() {
							if (mAdCallback != null) {
								mAdCallback.onVideoSkip();
							}
						}

						@Override
						public void onReward() {
							if (mAdCallback != null) {
								mAdCallback.onReward();
							}
						}
					});

					//获取下一个广告
					mAdItem = ADManager.getInstance(mContext).getNextADItemById(mAdItem.id, mSid);
					Map<String, Object> map = new HashMap<>();
					map.put("ad_type", preloadAd.AD.getAdType());
					map.put("ad_aid", preloadAd.AD.getCodeId());
					map.put("sid", mSid);
					map.put("cpm", preloadAd.cpm);
					EventReporter.reportEvent(mContext, "nx_ad_load", map);
					loadTime = System.currentTimeMillis();
					preloadAd.AD.load();
					// Every started ad is listed, so cached(), show() and destory() can reach it.
					mPreloadAdList.add(preloadAd);

				}


				break;
			case 2:
				// Two calls start two items at once. Each later failure starts one more, so at
				// most two loads run until one succeeds.
				pairwiseFill();
				pairwiseFill();
				break;
			default:
				break;
		}


	}

	/**
	 * Reads the cursor's channel. It throws if the list returned no item for the cursor.
	 */
	public int getChannel() {
		return mAdItem.channel;
	}


	/**
	 * @return 判断当前激励视频是否可以展示
	 */
	public boolean cached() {
		//如果已经显示了
		if (type.hasShow)
			return false;

		// Model 0 requires both an ad object and a completed load. Models 1 and 2 are satisfied by
		// any loaded entry, even if the others failed.
		int model = ADManager.getInstance(mContext).getPreloadModel(mSid);
		switch (model) {
			case 0:
				if (mRewardAD != null)
					return type.canShow;
				else
					return false;
			case 1:
			case 2:
				for (int i = 0; i < mPreloadAdList.size(); i++) {
					if (mPreloadAdList.get(i).canShow) {
						return true;
					}
				}
				return false;
		}
		return false;

	}

	/**
	 * 释放广告资源
	 */
	public void destory() {
		// Releases the serial or fallback ad and every preloaded ad. Callbacks that arrive later
		// see the null list and skip list updates.
		if (mRewardAD != null) {
			mRewardAD.destroy();
			mRewardAD = null;
		}
		if (mPreloadAdList != null) {
			for (int i = 0; i < mPreloadAdList.size(); i++)
				mPreloadAdList.get(i).AD.destroy();
			mPreloadAdList.clear();
			mPreloadAdList = null;
		}
		if (mActivity != null) {
			mActivity = null;
		}

	}

	/**
	 * @return 获取当前广告类型，没有广告时为-1
	 */
	public int getType() {
		// In models 1 and 2 mRewardAD is never set, so this returns -1 even after an ad has shown.
		return mRewardAD != null ? mRewardAD.getAdType() : -1;
	}

	/**
	 * 设置广告返回的监听器
	 *
	 *
	 * @param adCallback 回调方法NXRewardADListener接口
	 */
	public void setAdListener(NXRewardADListener adCallback) {
		mAdCallback = adCallback;
	}

	/**
	 * @param listener 外接广告下载监听器
	 */
	//下载监听器
	public void setDownloadListener(NXADDownloadListener listener) {
		// Only the current mRewardAD gets the listener. An ad created later by the serial chain,
		// or in models 1 and 2, does not.
		if (mRewardAD != null) {
			mRewardAD.setDownloadListener(listener);
		}
	}


	/**
	 * 显示激励视频广告，有加载成功的缓存就直接展示，否则就等待广告的加载
	 *
	 * @param activity 开启广告的Activity，不能为空
	 */
	public void show(final Activity activity) {

		//判断当前id是否存在
		if (!ADManager.getInstance(mContext).checkPlace(mSid, "6")) {
			if (mAdCallback != null) {
				mAdCallback.onError(2100, "广告位id错误");
			}
			return;
		}
		//判断当前广告平台是否被禁用
		if (!ADManager.getInstance(mContext).isSitesEnabled(mSid)) {
			// show() also checks whether the placement is remotely disabled, which fill() does not
			// check.
			if (mAdCallback != null) {
				mAdCallback.onError(1002, "该广告已经被远程禁用");
			}
			return;
		}


		// Stored before any show attempt, so a load that completes later can show the ad from its
		// success callback.
		mActivity = activity;
		type.needShow = true;
		int model = ADManager.getInstance(mContext).getPreloadModel(mSid);
		switch (model) {
			case 0:
				// Calls show whenever an ad object exists, whether or not it has finished loading.
				// hasShow is set later, by onAdShow.
				if (mRewardAD != null) {
					mRewardAD.show(mActivity);
					AdLog.debug(TAG, "show ADID:" + mRewardAD.getCodeId());
				}

				break;
			case 1:
			case 2:
				AdLog.debug("TEST" + TAG, "将在" + ADManager.getInstance(mContext).preloadTime(mSid) + "毫秒内展示广告");
				// If nothing has loaded yet, nothing happens here. needShow makes the first
				// successful load show itself, unless the timeout has already fired; the fallback
				// shows even after the timeout.
				if (type.canShow) {
					// canShow is true but the list is null or empty, as after destory(). The
					// caller gets 2000.
					if (mPreloadAdList == null || mPreloadAdList.size() < 1) {
						if (mAdCallback != null) {
							mAdCallback.onError(2000, "未知错误类型");
						}
						return;
					}
					// Picks the first loaded entry in start order, not the highest cpm. Example:
					// entries [failed, loaded, loaded] show index 1.
					for (int i = 0; i < mPreloadAdList.size(); i++) {
						AdLog.debug("TEST" + TAG, i + "canShow:" + mPreloadAdList.get(i).canShow);
						if (mPreloadAdList.get(i).canShow && mPreloadAdList.get(0).AD != null) {
							AdLog.debug("TEST" + TAG, "ShowID:" + i + "    ShowADID:" + mPreloadAdList.get(i).AD.getCodeId());
							mPreloadAdList.get(i).AD.show(mActivity);
							type.hasShow = true;
							Map<String, Object> map = new HashMap<>();
							map.put("ad_type", mPreloadAdList.get(i).AD.getAdType());
							map.put("ad_aid", mPreloadAdList.get(i).AD.getCodeId());
							map.put("sid", mSid);
							map.put("cpm", mPreloadAdList.get(i).cpm);
							EventReporter.reportEvent(mContext, "nx_ad_show", map);
							map.put("time", System.currentTimeMillis() - showTime);
							EventReporter.reportEvent(mContext, "nx_show_duration3", map);
							return;
						}
						// Reached only when no entry in the list can show. The caller gets 1000,
						// and a time_out show error is reported.
						if (i == mPreloadAdList.size() - 1) {
							if (mAdCallback != null) {
								mAdCallback.onError(1000, "展示广告失败,由多个原因引起，仅发生在并行/两两并行加载模式中");
							}
							Map<String, Object> map2 = new HashMap<>();
							map2.put("ad_type", TAG);
							map2.put("error_msg", "time_out");
							map2.put("sid", mSid);
							EventReporter.reportEvent(mContext, "nx_ad_show_error", map2);
						}
					}
				}
				break;
			default:
				break;
		}

	}

	//预加载广告的实体类
	public class PreloadAd {
		/**
		 * Set when this ad's load succeeds. show() and cached() look for it.
		 */
		public boolean canShow = false;
		/**
		 * Set only by model 1's error handler, which uses it to detect that every started load has
		 * failed.
		 */
		public boolean failed = false;
		public RewardAd AD = null;
		/**
		 * The cpm string copied from the AdItem and attached to every report for this ad.
		 */
		public String cpm = "0";
	}


	//广告加载的各种状态的记录
	public class Type {
		public boolean timeOut = false; //是否已经超时，为true表示超时，反之不超时
		public boolean hasShow = false; //是否已经显示，为true表示显示，反之未显示
		public boolean needShow = false; //广告加载成功后是否需要显示，为true表示要显示，反之不显示
		public boolean canShow = false;   //广告加载成功后，是否可以直接显示，为true表示可以，反之表示不能马上显示
	}


}
