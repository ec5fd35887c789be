/*
 * Community home that shows a banner of dynamic activities in a ViewPager, with pull-to-refresh.
 * registerActivity wires the refresh listeners, stores the pager in the static bannerPager, shows
 * a progress dialog and starts LoadBannerTask. That task posts message 17 with the fetched page,
 * or 32 on error, to UiHandler. UiHandler builds a BannerAdapter and a PointGroup indicator that
 * follows the selected page. Pulling down clears the product list and the pager adapter, then
 * reruns registerActivity after 100 ms.
 */
package com.calrenor.palm.kitchen.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.adapter.BannerAdapter;
import com.calrenor.palm.kitchen.bean.ApiResult;
import com.calrenor.palm.kitchen.bean.CommunityThemeProduct;
import com.calrenor.palm.kitchen.bean.DynamicActivities;
import com.calrenor.palm.kitchen.bean.PageInfo;
import com.calrenor.palm.kitchen.bean.PagedResult;
import com.calrenor.palm.kitchen.bean.WSError;
import com.calrenor.palm.kitchen.net.api.ApiClient;
import com.calrenor.palm.kitchen.ui.widget.PointGroup;
import com.calrenor.palm.kitchen.ui.widget.PullToRefreshView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 社区
 */
@ContentView(R.layout.activity_community_main)
public class CommunityMainActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	@ViewInject(R.id.community_main_refresh_view)
	PullToRefreshView refreshView;
	private UiHandler handler;

	/**
	 * Paging state for products; case 16 of UiHandler overwrites currentPage and totalPages from
	 * the server, and onFooterRefresh advances currentPage.
	 */
	private int pageSize = 5;
	private int currentPage = 1;
	private int totalPages = 1;
	private List<CommunityThemeProduct> products = new ArrayList<CommunityThemeProduct>();
	/**
	 * Static so it is reachable without this instance; onDestroy clears it only while it still
	 * holds this activity's pager.
	 */
	public static ViewPager bannerPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		registerActivity();
	}

	@Override
	protected void onDestroy() {
		// Drops pending messages so none reaches views of a destroyed activity.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		// An identity check, so a pager set by a newer instance of this screen is not cleared.
		if (bannerPager == findViewById(R.id.mPager)) {
			bannerPager = null;
		}
		super.onDestroy();
	}

	private void registerActivity() {
		handler = new UiHandler();
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		bannerPager = (ViewPager) findViewById(R.id.mPager);
		showProgressDialog(getString(R.string.loading), this);
		new Thread(new LoadBannerTask()).start();
	}

	private class LoadBannerTask implements Runnable {
		@Override
		public void run() {
			try {
				PagedResult<DynamicActivities> result = ApiClient
						.getDynamicActivities(isTraditionalChinese);
				// The PagedResult travels as msg.obj and is cast back in case 17.
				handler.sendMessage(handler.obtainMessage(
						17, result));
			} catch (JSONException ex) {
				handler.sendEmptyMessage(32);
				ex.printStackTrace();
			} catch (WSError ex) {
				handler.sendEmptyMessage(32);
				ex.printStackTrace();
			}
		}
	}

	class UiHandler extends Handler {
		private UiHandler() {
		}

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			dismissProgressDialog();
			// Ends the header spinner for every message, including the first load, which was not
			// started by a pull.
			refreshView.onHeaderRefreshComplete();
			switch (msg.what) {
			case 16:
				ApiResult result = (ApiResult) msg.obj;
				if (result != null) {
					CommunityThemeProduct[] items = (CommunityThemeProduct[]) result
							.getData();
					PageInfo pageInfo = result.getPageInfo();
					if (items != null && items.length != 0) {
						// Without page info the data is treated as one page, so currentPage =
						// totalPages = 1. Each item is then appended to products.
						if (pageInfo == null) {
							currentPage = 1;
							totalPages = 1;
						} else {
							currentPage = result.getPageInfo().getCurrentPage();
							totalPages = result.getPageInfo().getTotalPages();
						}
						for (CommunityThemeProduct item : items) {
							products.add(item);
						}
					}
				}
				break;
			case 17:
				PagedResult<DynamicActivities> results = (PagedResult<DynamicActivities>) msg.obj;
				// The banner is built only while the pager is present and the result has at least
				// one item.
				if (bannerPager != null && results != null && results.getList().size() > 0) {
					bannerPager.setAdapter(new BannerAdapter(
							CommunityMainActivity.this, results.getList()));
					final PointGroup pointGroup = (PointGroup) findViewById(R.id.mPointGroup);
					// One indicator point per item that the adapter reports through getRealCount,
					// and the selected page index is forwarded to selectPoint.
					pointGroup.setPoints(((BannerAdapter) bannerPager.getAdapter())
							.getRealCount());
					bannerPager
							.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

								@Override
								public void onPageScrollStateChanged(int state) {
								}

								@Override
								public void onPageScrolled(int position,
										float positionOffset, int positionOffsetPixels) {
								}

								@Override
								public void onPageSelected(int position) {
									pointGroup.selectPoint(position);
								}
							});
				}
				break;
			case 32:
				showToast(getString(R.string.loading_error));
				break;
			}
		};
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// 上拉加载
		currentPage++;
		// currentPage is incremented first; for example, page 1 of 1 becomes 2, which exceeds 1,
		// so the last-page toast shows and the footer spinner ends.
		if (currentPage > totalPages) {
			showToast(getString(R.string.is_last_page));
			refreshView.onFooterRefreshComplete();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// 下拉刷新
		refreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Runs 100 ms later on refreshView. It empties products and detaches the adapter,
				// then registerActivity builds a new UiHandler, looks the pager up again and
				// reloads the banner.
				if (products != null)
					products.clear();
				bannerPager.setAdapter(null);
				registerActivity();
			}
		}, 100);
	}
}
