/*
 * Lists the signed-in user's works page by page inside a pull-to-refresh view. A background
 * LoadWorksTask fetches the page at pageIndex and posts it to WorksHandler. The handler takes the
 * current page and page count from the reply and appends the products to the works list behind the
 * adapter. Pulling up requests the next page; pulling down clears the list and loads again from
 * page 1.
 */
package com.calrenor.palm.kitchen.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.UserSession;
import com.calrenor.palm.kitchen.adapter.WorksAdapter;
import com.calrenor.palm.kitchen.net.api.ApiClient;
import com.calrenor.palm.kitchen.bean.CommunityThemeProduct;
import com.calrenor.palm.kitchen.bean.ThemeProductPage;
import com.calrenor.palm.kitchen.bean.WSError;
import com.calrenor.palm.kitchen.ui.widget.PullToRefreshView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * 类名：CommunityMyWorksActivity /n 功能描述：我的作品
 * 
 */

@ContentView(R.layout.activity_community_my_works)
public class CommunityMyWorksActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	@ViewInject(R.id.lv_my_works)
	private ListView worksList;

	@ViewInject(R.id.ptrv_pull_my_works)
	PullToRefreshView refreshView;

	private WorksHandler worksHandler;
	private WorksAdapter worksAdapter;
	/**
	 * Stays 0 until the first page arrives, so a footer pull before then only shows the last-page
	 * toast.
	 */
	private int totalPages;
	/**
	 * Read by LoadWorksTask on a worker thread and overwritten by the handler with the page number
	 * the server reports.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;
	private ArrayList<CommunityThemeProduct> works;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);

		registerActivity();

		new Thread(new LoadWorksTask()).start();
	}

	/**
	 * 资源注册、初始化
	 */
	private void registerActivity() {
		worksHandler = new WorksHandler();
		worksAdapter = new WorksAdapter(this);
		works = new ArrayList<CommunityThemeProduct>();
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
	}

	@OnClick({ R.id.ibtnBack })
	public void onBackClick(View view) {
		this.finish();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Incremented before the check: after page 3 of 3 it becomes 4, exceeds totalPages, and no
		// request is made.
		pageIndex++;
		if (pageIndex > totalPages) {
			showToast(getString(R.string.is_last_page));
			refreshView.onRefreshComplete();
		} else {
			new Thread(new LoadWorksTask()).start();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The reload runs after a 100 ms delay on the view's thread.
		refreshView.postDelayed(new MyWorksRefreshRunnable(this), 100);
	}

	/**
	 * 我的作品
	 * 
	 * 类名：WorksHandler /n 功能描述： 我的作品
	 * 
	 */
	private class WorksHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// Each reply, success or failure, first ends the pull animation.
			refreshView.onRefreshComplete();
			switch (msg.what) {
			case 17:
				// A null page or a null product array ends handling with the list unchanged.
				ThemeProductPage works = (ThemeProductPage) msg.obj;
				if (works == null)
					return;
				if (works == null || works.getProducts() == null) {
					return;
				}

				if (works.getPage() != null) {
					pageIndex = works.getPage().getCurrentPage();
					totalPages = works.getPage().getTotalPages();
				}
				int count = CommunityMyWorksActivity.this.works.size();
				for (int i = 0; i < works.getProducts().length; i++) {
					CommunityMyWorksActivity.this.works.add(works.getProducts()[i]);
				}

				// An empty list before appending means a first load or a fresh pull-down, so the
				// adapter is given the list and attached again; otherwise it only redraws.
				if (count == 0) {
					worksAdapter.setData(CommunityMyWorksActivity.this.works);
					worksList.setAdapter(worksAdapter);
				} else {
					worksAdapter.notifyDataSetChanged();
				}
				break;
			case 33:
				// Undoes the footer's increment so the next pull retries the same page; the index
				// never drops below 1.
				if (pageIndex > 1) {
					pageIndex--;
				}
				showToast(getString(R.string.loading_error));
				break;
			}
		}
	}

	/**
	 * 我的作品
	 * 
	 * 类名：LoadWorksTask /n 功能描述： 我的作品
	 * 
	 */
	private class LoadWorksTask implements Runnable {
		@Override
		public void run() {
			try {
				ThemeProductPage works = ApiClient.getMyWorks(pageIndex,
						pageSize, UserSession.userId);
				worksHandler.sendMessage(worksHandler.obtainMessage(
						17, works));
			} catch (WSError e) {
				e.printStackTrace();
				worksHandler.sendEmptyMessage(33);
			} catch (JSONException e) {
				e.printStackTrace();
				worksHandler.sendEmptyMessage(33);
			}
		}
	}

	/** A pull down loads the works again from the first page. */
	static class MyWorksRefreshRunnable implements Runnable {
		private final CommunityMyWorksActivity activity;

		MyWorksRefreshRunnable(CommunityMyWorksActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// Clearing the list first makes the handler's count 0, so the new first page replaces
			// the list instead of extending it.
			activity.pageIndex = 1;
			activity.works.clear();
			activity.worksAdapter.notifyDataSetChanged();
			new Thread(activity.new LoadWorksTask()).start();
		}
	}
}
