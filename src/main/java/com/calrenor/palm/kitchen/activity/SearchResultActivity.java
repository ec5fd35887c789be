/*
 * Shows recipe search results page by page in a grid with pull-to-refresh. onCreate reads six
 * criteria from the intent extras and starts a SearchTask for page 1 on a new thread; the task
 * calls ApiClient.searchFoods and posts code 17 with the result, or code 33, to ResultHandler2,
 * which runs on the main thread and appends items to foods. currentPage, totalPages and foods are
 * shared: the footer pull raises currentPage before starting the next task, and the handler
 * updates totalPages from each result and lowers currentPage on failure. A header pull only closes
 * the refresh indicator.
 */
package com.calrenor.palm.kitchen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.UserSession;
import com.calrenor.palm.kitchen.adapter.DiseaseFoodAdapter;
import com.calrenor.palm.kitchen.bean.ApiResult;
import com.calrenor.palm.kitchen.bean.Food;
import com.calrenor.palm.kitchen.bean.WSError;
import com.calrenor.palm.kitchen.net.api.ApiClient;
import com.calrenor.palm.kitchen.ui.widget.PullToRefreshView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONException;

public class SearchResultActivity extends BaseActivity implements
		PullToRefreshView.HeaderRefreshListener,
		PullToRefreshView.FooterRefreshListener {
	@ViewInject(R.id.search_result_pull_refresh_view)
	PullToRefreshView pullRefreshView;
	@ViewInject(R.id.gv_search_result)
	private GridView resultGrid;
	@ViewInject(R.id.search_result_load_more)
	private LinearLayout loadMoreLayout;
	@ViewInject(R.id.ibtn_search_result_back)
	private ImageButton backButton;
	@ViewInject(R.id.tv_search_result_no_data)
	private TextView noDataText;
	private String searchContent = "";
	private String searchTaste = "";
	private String searchEffect = "";
	private String searchChinaStyle = "";
	private String searchPeople = "";
	private String searchCooking = "";
	/**
	 * One-based; while a task runs it already holds the page being requested.
	 */
	private int currentPage = 1;
	/**
	 * Starts at 1, so a footer pull is refused until a result has reported its page count.
	 */
	private int totalPages = 1;
	private DiseaseFoodAdapter resultAdapter;
	private ResultHandler2 handler;
	private View.OnClickListener backListener = new ResultBackClickListener(
			this);
	/**
	 * Holds every item loaded so far across pages; the adapter is given this whole list each time.
	 */
	ArrayList<Food> foods;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_result);
		ViewUtils.inject(this);
		registerActivity();

		Bundle extras = getIntent().getExtras();
		// A missing extra leaves that criterion null, and it is passed on to the search as is.
		searchContent = extras.getString("search_content");
		searchTaste = extras.getString("search_taste");
		searchEffect = extras.getString("search_effect");
		searchChinaStyle = extras.getString("search_china_style");
		searchPeople = extras.getString("search_people");
		searchCooking = extras.getString("search_cooking");

		resultAdapter = new DiseaseFoodAdapter(SearchResultActivity.this,
				resultGrid);
		foods = new ArrayList<Food>();
		handler = new ResultHandler2(this);

		// UserSession.userId is shared state; it is blanked when no user is logged in and then
		// passed as the task's regionCode argument.
		if (!isUserLoggedIn()) {
			UserSession.userId = "";
		}
		// The dialog is dismissed by ResultHandler2 for both result codes.
		showProgressDialog(getString(R.string.loading), this);
		new Thread(new SearchTask(searchContent, searchCooking, searchTaste,
				searchEffect, searchChinaStyle, searchPeople, UserSession.userId,
				currentPage)).start();
	}

	private void registerActivity() {
		backButton.setOnClickListener(backListener);
		resultGrid.setOnItemClickListener(new ResultItemClickListener(this));
		pullRefreshView.setOnHeaderRefreshListener(this);
		pullRefreshView.setOnFooterRefreshListener(this);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The page is advanced before the bound check and rolled back when there is no further page.
		currentPage++;
		// With totalPages 3, a pull at page 3 raises currentPage to 4, finds 4 > 3 and drops back
		// to 3 without a request.
		if (currentPage > totalPages) {
			currentPage--;
			showToast(getString(R.string.is_last_page));
			pullRefreshView.onFooterRefreshComplete();
		} else {
			new Thread(new SearchTask(searchContent, searchCooking, searchTaste,
					searchEffect, searchChinaStyle, searchPeople,
					UserSession.userId, currentPage)).start();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// No request is made; the indicator is closed after 100 ms by HeaderRefreshTask2.
		pullRefreshView.postDelayed(new HeaderRefreshTask2(this), 100);
	}

	/**
	 * Holds the activity only weakly so a pending message does not keep a closed activity in
	 * memory; built in onCreate on the main thread, so handleMessage runs there.
	 */
	private static class ResultHandler2 extends Handler {
		WeakReference<SearchResultActivity> activityRef;

		ResultHandler2(SearchResultActivity activity) {
			activityRef = new WeakReference<SearchResultActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			SearchResultActivity activity = activityRef.get();
			// The activity may already be gone when the search finishes
			if (activity == null) {
				return;
			}
			// These steps run for both codes, ending any footer pull and hiding the load-more row.
			activity.dismissProgressDialog();
			activity.pullRefreshView.onFooterRefreshComplete();
			activity.loadMoreLayout.setVisibility(View.GONE);

			switch (msg.what) {
			case 17:
				ApiResult<Food> result = (ApiResult<Food>) msg.obj;
				if (result != null) {

					// A result without page info counts as a single page, so later footer pulls
					// stop at the bounds check.
					if (result.getPageInfo() == null) {
						activity.totalPages = 1;
					} else {
						activity.totalPages = result.getPageInfo().getTotalPages();
					}
					Food[] foods = result.getItems();
					if (foods != null && foods.length != 0) {
						for (Food food : foods) {
							activity.foods.add(food);
						}
						activity.resultAdapter.setData(activity.foods);
						activity.resultGrid.setAdapter(activity.resultAdapter);
						// Page 1 scrolls to the top; for a later page, with 10 earlier items and
						// 10 new ones the count is 20 and the selection is 20 - 10 - 1 = 9, the
						// last item of the previous page.
						if (activity.currentPage == 1) {
							activity.resultGrid.setSelection(0);
						} else {
							activity.resultGrid.setSelection(activity.resultGrid
									.getAdapter().getCount()
									- foods.length - 1);
						}
					}
					// The empty notice only shows for page 1; an empty later page leaves the grid
					// as it was.
					if (activity.currentPage == 1
							&& (foods == null || foods.length == 0)) {
						activity.noDataText.setVisibility(View.VISIBLE);
					}
				}
				break;
			case 33:
				// The failed page is requested again on the next pull.
				activity.currentPage--;
				break;
			}
		}
	}

	/**
	 * Copies the criteria at creation, so a running request is unaffected by later changes to the
	 * activity's fields. The constructor takes cooking second, but the fields are passed to
	 * searchFoods in its own order below.
	 */
	private class SearchTask implements Runnable {
		private String content, taste, effect, chinaStyle, people, cooking,
				regionCode;
		private int page;

		public SearchTask(String content, String cooking, String taste,
				String effect, String chinaStyle, String people,
				String regionCode, int page) {
			super();
			this.content = content;
			this.cooking = cooking;
			this.taste = taste;
			this.effect = effect;
			this.chinaStyle = chinaStyle;
			this.people = people;
			this.regionCode = regionCode;
			this.page = page;

		}

		public void run() {
			try {

				// Requests the task's page with 10 items per page.
				ApiResult<Food> result = ApiClient.searchFoods(content, chinaStyle, taste,
						people, cooking, effect, page, 10,
						SearchResultActivity.isTraditionalChinese, regionCode, 0);

				// Both failure types send 33. The handler does its shared cleanup and steps the
				// page back for that code.
				handler.sendMessage(handler.obtainMessage(17,
						result));
			} catch (JSONException e) {
				handler.sendEmptyMessage(33);
				e.printStackTrace();
			} catch (WSError e) {
				handler.sendEmptyMessage(33);
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The analytics agent is told of each resume and pause so it can track this screen's
		// sessions.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/** The back button closes the results. */
	static class ResultBackClickListener implements View.OnClickListener {
		private final SearchResultActivity activity;

		ResultBackClickListener(SearchResultActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}

	/** A recipe of the results opens its detail, by its id (vegetable_id). */
	static class ResultItemClickListener implements AdapterView.OnItemClickListener {
		private final SearchResultActivity activity;

		ResultItemClickListener(SearchResultActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Food food = (Food) parent.getItemAtPosition(position);
			Intent intent = new Intent(activity, RevisionDetailActivity.class);
			intent.putExtra("vegetable_id", food.getSlotA());
			activity.startActivity(intent);
		}
	}

	/** Ends the pull down; the results stay as they are. */
	static class HeaderRefreshTask2 implements Runnable {
		private final SearchResultActivity activity;

		HeaderRefreshTask2(SearchResultActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			activity.pullRefreshView.onHeaderRefreshComplete();
		}
	}
}
