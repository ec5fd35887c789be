/*
 * Shows two paged food lists, latest and most popular, each inside its own pull-to-refresh view,
 * and opens a food's detail screen when a row is tapped. onCreate starts one background loader per
 * list. Each loader fetches one page and posts either the result or a failure code to a shared
 * handler on the main thread. The handler appends the foods, records the total page count and ends
 * the refresh animation. Footer pulls request the next page, and header pulls clear a list and
 * reload page 1. The loading overlay stays until both lists have reported at least once, which the
 * two loaded flags track.
 */
package com.calrenor.palm.kitchen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.UserSession;
import com.calrenor.palm.kitchen.adapter.DiseaseFoodAdapter;
import com.calrenor.palm.kitchen.bean.ApiResult;
import com.calrenor.palm.kitchen.bean.Food;
import com.calrenor.palm.kitchen.bean.PageInfo;
import com.calrenor.palm.kitchen.bean.WSError;
import com.calrenor.palm.kitchen.net.api.ApiClient;
import com.calrenor.palm.kitchen.ui.widget.PullToRefreshView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * 热门推荐 界面
 */
public class HotRecommendActivity extends BaseActivity implements
		PullToRefreshView.HeaderRefreshListener, PullToRefreshView.FooterRefreshListener {

	// 最新列表页数, 最新列表总页数
	private int latestPage = 1, latestMaxPage = -1;
	// 最热列表页数, 最热列表总页数
	private int popularPage = 1, popularMaxPage = -1;
	// 数据展示
	private ResultHandler2 handler = new ResultHandler2(this);
	// 控制数据加载
	private boolean popularLoaded = false, latestLoaded = false;
	@ViewInject(R.id.pull_refresh_view_new)
	PullToRefreshView latestRefreshView;
	@ViewInject(R.id.pull_refresh_view_pop)
	PullToRefreshView popularRefreshView;
	/**
	 * Backing lists for the two adapters; rows are appended page by page, and item clicks index
	 * into them by list position.
	 */
	ArrayList<Food> latestFoods;
	ArrayList<Food> popularFoods;
	/** 最新ListView **/
	@ViewInject(R.id.lv_hotrecommend_latest)
	private ListView latestList;
	/** 最热ListView **/
	@ViewInject(R.id.lv_hotrecommend_popular)
	private ListView popularList;
	/** 热门左图 **/
	@ViewInject(R.id.img_hot_left)
	private ImageView leftImage;
	/** 最热右图 **/
	@ViewInject(R.id.img_hot_right)
	private ImageView rightImage;
	/** 返回按钮 **/
	@ViewInject(R.id.ibtn_hotrecommend_back)
	private ImageButton backButton;
	/** 加载数据视图 **/
	@ViewInject(R.id.ll_hotrecommend_load)
	private LinearLayout loadLayout;
	public static String fromHotDataKey = "from_hot_data";

	private DiseaseFoodAdapter latestAdapter, popularAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotrecommend);
		ViewUtils.inject(this);
		registerActivity();
		latestFoods = new ArrayList<Food>();
		popularFoods = new ArrayList<Food>();
		// Adapters start empty and are attached to their ListView by the handler once the first
		// non-empty page arrives.
		latestAdapter = new DiseaseFoodAdapter(this, latestList);
		popularAdapter = new DiseaseFoodAdapter(this, popularList);

		// A null or empty session token is normalized here so the loaders are always handed a
		// non-null string.
		if (TextUtils.isEmpty(UserSession.token)) {
			UserSession.token = "";
		}
		showProgressDialog(getString(R.string.loading), this);
		// Both loaders run at the same time and may finish in either order; initEnvironment hides
		// the overlay only after both flags are set.
		new Thread(new LatestLoader(latestPage, UserSession.token)).start();
		new Thread(new PopularLoader(popularPage, UserSession.token)).start();
	}

	private void registerActivity() {
		backButton.setOnClickListener(backClickListener);
		ViewGroup.LayoutParams layoutParams = rightImage.getLayoutParams();
		// Each image gets half the screen width at a 3:1 ratio; for example, a screenWidth of 1080
		// gives 540 by 180.
		layoutParams.width = BaseActivity.screenWidth / 2;
		layoutParams.height = layoutParams.width / 3;
		// The same LayoutParams object is applied to both images, so they always share one size.
		leftImage.setLayoutParams(layoutParams);
		rightImage.setLayoutParams(layoutParams);

		latestRefreshView.setOnHeaderRefreshListener(this);
		latestRefreshView.setOnFooterRefreshListener(this);
		popularRefreshView.setOnHeaderRefreshListener(this);
		popularRefreshView.setOnFooterRefreshListener(this);

		latestList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = new Intent(HotRecommendActivity.this,
						FoodDetailActivity.class);
				// The position maps straight into latestFoods because the adapter is given this
				// same list.
				i.putExtra("food", latestFoods.get(position));
				startActivity(i);
			}
		});

		popularList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = new Intent(HotRecommendActivity.this,
						FoodDetailActivity.class);
				i.putExtra("food", popularFoods.get(position));
				startActivity(i);
			}
		});

	}

	private void initEnvironment() {
		// Called after every success or failure message, so the overlay disappears only when both
		// lists have answered once.
		if (latestLoaded && popularLoaded) {
			loadLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Max page counts stay -1 until a response with page info arrives, so a footer pull before
	 * then always reports the last page. The page counter is advanced before the check and rolled
	 * back when it is refused, and a header refresh resets it to 1.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		if (view == latestRefreshView) {
			// For example, with latestMaxPage 3 and latestPage 3, the counter becomes 4, exceeds
			// 3, and is put back to 3 with a last-page toast.
			this.latestPage++;
			if (this.latestPage > this.latestMaxPage) {
				this.latestPage--;
				showToast(getString(R.string.is_last_page));
				view.onRefreshComplete();
			} else {
				new Thread(new LatestLoader(this.latestPage, UserSession.token))
						.start();
			}
		}

		if (view == popularRefreshView) {
			this.popularPage++;
			if (this.popularPage > this.popularMaxPage) {
				this.popularPage--;
				showToast(getString(R.string.is_last_page));
				view.onRefreshComplete();
			} else {
				new Thread(new PopularLoader(this.popularPage, UserSession.token))
						.start();
			}
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		if (view == latestRefreshView) {
			// The reset runs 100 ms later on the UI thread: it clears the list, shows the overlay
			// and progress dialog again, and reloads page 1.
			latestRefreshView.postDelayed(new Runnable() {
				@Override
				public void run() {
					// 重新加载最新列表
					latestLoaded = false;
					// Resetting to page 1 makes the handler scroll back to the top when the reload
					// arrives.
					latestPage = 1;
					latestFoods.clear();
					latestAdapter.notifyDataSetChanged();
					loadLayout.setVisibility(View.VISIBLE);
					showProgressDialog(getString(R.string.loading),
							HotRecommendActivity.this);

					new Thread(new LatestLoader(latestPage, UserSession.token))
							.start();
				}
			}, 100);
		}

		if (view == popularRefreshView) {
			popularRefreshView.postDelayed(new Runnable() {
				@Override
				public void run() {
					popularLoaded = false;
					popularPage = 1;
					popularFoods.clear();
					popularAdapter.notifyDataSetChanged();
					loadLayout.setVisibility(View.VISIBLE);
					showProgressDialog(getString(R.string.loading),
							HotRecommendActivity.this);
					new Thread(new PopularLoader(popularPage, UserSession.token))
							.start();
				}
			}, 100);
		}
	}

	private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			finish();
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// 友盟统计
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// 友盟统计
		MobclickAgent.onPause(this);
	}

	/**
	 * The page and token are captured at construction, so a later change to latestPage does not
	 * alter a request that is already running.
	 */
	private class LatestLoader implements Runnable {
		private int page;// 页数
		private String token;// token

		public LatestLoader(int newPage, String newToken) {
			page = newPage;
			token = newToken;
		}

		@Override
		public void run() {
			try {
				ApiResult<Food> result = ApiClient.getLatestFoods(page, 6,
						0, HotRecommendActivity.isTraditionalChinese,
						token);
				// Success posts code 17 with the result as the payload; a JSON or service error
				// posts 18 with no payload. Both are handled on the main thread.
				handler.sendMessage(handler
						.obtainMessage(17, result));
			} catch (JSONException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(18);
			} catch (WSError e) {
				handler.sendEmptyMessage(18);
				e.printStackTrace();
			}
		}
	}

	/**
	 * Mirrors LatestLoader for the popular list, using codes 19 for success and 20 for failure.
	 */
	private class PopularLoader implements Runnable {
		private int page;// 页数
		private String token;// token

		public PopularLoader(int newPage, String newToken) {
			page = newPage;
			token = newToken;
		}

		@Override
		public void run() {
			try {
				ApiResult<Food> result = ApiClient.getPopularFoods(page,
						6, 0,
						HotRecommendActivity.isTraditionalChinese, token);
				handler.sendMessage(handler.obtainMessage(
						19, result));
			} catch (JSONException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(20);
			} catch (WSError e) {
				handler.sendEmptyMessage(20);
				e.printStackTrace();
			}
		}
	}

	/**
	 * 数据展示
	 * 
	 */
	private static class ResultHandler2 extends Handler {
		/**
		 * A weak reference lets a message that arrives after the activity has been collected be
		 * dropped instead of keeping the activity alive.
		 */
		WeakReference<HotRecommendActivity> activityRef;

		ResultHandler2(HotRecommendActivity activity) {
			activityRef = new WeakReference<HotRecommendActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			HotRecommendActivity activity = activityRef.get();
			// 界面已被回收
			if (activity == null) {
				return;
			}
			// The progress dialog is dismissed for every message, failures included.
			activity.dismissProgressDialog();

			switch (msg.what) {
			case 17: {
				// The flag and refresh completion are set before the result is inspected, so the
				// spinner and overlay clear even for a null or empty page.
				activity.latestLoaded = true;
				activity.initEnvironment();
				activity.latestRefreshView.onRefreshComplete();
				ApiResult<Food> latest = (ApiResult<Food>) msg.obj;
				if (latest != null) {
					Food[] foods = (Food[]) latest.getData();

					// 获取分页信息
					PageInfo pageInfo = latest.getPageInfo();
					if (pageInfo != null) {
						// The page count is stored before the empty check, so footer pulls learn
						// the real limit even from an empty response.
						activity.latestMaxPage = pageInfo.getTotalPages();
					}
					if (foods == null || foods.length == 0) {
						return;
					}
					for (Food food : foods) {
						activity.latestFoods.add(food);
					}
					activity.latestAdapter.setData(activity.latestFoods);
					// The adapter is set again after each append; the selection that follows fixes
					// the scroll position.
					activity.latestList.setAdapter(activity.latestAdapter);
					if (activity.latestPage == 1) {
						activity.latestList.setSelection(0);
					} else {
						// Keeps the last item of the previous page in view. For example, page 2
						// brings 6 foods onto 6 existing ones, giving a count of 12, and the
						// selection is 12 - 1 - 6 = 5.
						activity.latestList.setSelection(activity.latestList
								.getAdapter().getCount() - 1
								- foods.length);
					}
				}
				break;
			}

			case 18:
				activity.latestLoaded = true;
				// Undoes the footer's page advance so the same page is requested again on the next
				// pull; page 1 is never decremented.
				if (activity.latestPage > 1) {
					activity.latestPage--;
				}
				activity.initEnvironment();
				activity.latestRefreshView.onRefreshComplete();
				activity.showToast(activity.getString(R.string.loading_error));
				break;

			case 19: {
				// Same handling as code 17, applied to the popular list and its own page counter
				// and flag.
				activity.popularLoaded = true;
				activity.initEnvironment();
				activity.popularRefreshView.onRefreshComplete();
				ApiResult<Food> popularity = (ApiResult<Food>) msg.obj;
				if (popularity != null) {
					Food[] foods = (Food[]) popularity.getData();

					// 获取分页信息
					PageInfo pageInfo = popularity.getPageInfo();
					if (pageInfo != null) {
						activity.popularMaxPage = pageInfo.getTotalPages();
					}
					if (foods == null || foods.length == 0) {
						return;
					}

					for (Food food : foods) {
						activity.popularFoods.add(food);
					}
					activity.popularAdapter.setData(activity.popularFoods);
					activity.popularList.setAdapter(activity.popularAdapter);
					if (activity.popularPage == 1) {
						activity.popularList.setSelection(0);
					} else {
						activity.popularList.setSelection(activity.popularList
								.getAdapter().getCount() - 1
								- foods.length);
					}

				}
				break;
			}

			case 20:
				activity.popularLoaded = true;
				if (activity.popularPage > 1) {
					activity.popularPage--;
				}
				activity.initEnvironment();
				activity.popularRefreshView.onRefreshComplete();
				activity.showToast(activity.getString(R.string.loading_error));
				break;
			default:
				break;
			}
		}
	}
}
