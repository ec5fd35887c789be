/*
 * Shows the user's two favorites lists, "我的收藏" and "鲜事", as two grids, each inside its own
 * pull-to-refresh view with its own page counter and page limit. onCreate starts one worker thread
 * per list. Each thread fetches a page of 12 and posts it to FavHandler as message 17 or 21, or as
 * 33 on failure. The handler runs on the main thread, appends the page to favItems or freshItems
 * and rebinds that grid. Footer pulls advance the page up to the count from the last reply; header
 * pulls reset to page 1 and clear the list. pageNo and freshPageNo are also read and stepped back
 * by the loader threads.
 */
package com.calrenor.palm.kitchen.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.UserSession;
import com.calrenor.palm.kitchen.adapter.FavAdapter;
import com.calrenor.palm.kitchen.adapter.FreshAdapter;
import com.calrenor.palm.kitchen.bean.ApiResult;
import com.calrenor.palm.kitchen.bean.FavoriteItem;
import com.calrenor.palm.kitchen.bean.PageInfo;
import com.calrenor.palm.kitchen.bean.PagedResult;
import com.calrenor.palm.kitchen.bean.WSError;
import com.calrenor.palm.kitchen.net.api.KitchenApi;
import com.calrenor.palm.kitchen.ui.widget.PullToRefreshView;
import com.calrenor.palm.kitchen.ui.widget.PullToRefreshView.FooterRefreshListener;
import com.calrenor.palm.kitchen.ui.widget.PullToRefreshView.HeaderRefreshListener;
import com.melrarix.activity.ManoActivity;
import com.melrarix.activity.MealActivity;
import com.melrarix.activity.QuestionActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

/**
 * 我的收藏页面，包括“我的收藏”和“鲜事”两个列表
 * 
 */
public class MyFavActivity extends BaseActivity implements OnClickListener,
		HeaderRefreshListener, FooterRefreshListener {

	@ViewInject(R.id.btn_left)
	private Button leftTabButton;
	@ViewInject(R.id.btn_fresh)
	private Button freshTabButton;
	
	@ViewInject(R.id.ibtn_myfav_back)
	private ImageButton backButton;
	@ViewInject(R.id.btn_myfav_edit)
	Button editButton;

	@ViewInject(R.id.gv_myfav)
	private GridView favGrid;
	FavAdapter favAdapter;
	FreshAdapter freshAdapter;
	/**
	 * Backing list for the favorites grid; FavHandler appends each loaded page here and removes an
	 * entry on message 18.
	 */
	ArrayList<FavoriteItem> favItems;

	private FavHandler handler;

	@ViewInject(R.id.myfav_pull_refresh_view)
	PullToRefreshView refreshView;
	@ViewInject(R.id.myfav_pull_fresh_view)
	PullToRefreshView freshRefreshView;
	
	@ViewInject(R.id.gv_fresh)
	private GridView freshGrid;
	/**
	 * Backing list for the fresh grid; each map holds string fields such as freshId, type, name,
	 * content and titleImageFile that the item click reads.
	 */
	private ArrayList<HashMap<String, String>> freshItems;
	
	boolean isInit = false;
	/**
	 * Page of favorites to fetch next; maxPage stays -1 until a reply carries page info, so no
	 * footer pull can load past page 1 before then.
	 */
	private int pageNo = 1;
	private int maxPage = -1;

	/**
	 * The same pair for the fresh list, kept separate so each tab pages on its own.
	 */
	private int freshPageNo = 1;
	private int freshMaxPage = -1;
	/**
	 * 按钮的点击处理函数
	 */
	private OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = null;
			switch (v.getId()) {
			// The edit button opens FavEditActivity; the back button finishes this screen.
			case R.id.btn_myfav_edit:
				intent = new Intent(MyFavActivity.this, FavEditActivity.class);
				startActivity(intent);
				break;
			case R.id.ibtn_myfav_back:
				finish();
				break;
			}
		}
	};

	/**
	 * 点击收藏项触发的事件，打开详情页
	 */
	private OnItemClickListener itemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> view, View item, int position,
				long id) {
			HashMap<String, String> map = freshItems.get(position);
			Intent intent = new Intent();
			intent.putExtra("freshId", map.get("freshId"));
			intent.putExtra("type", map.get("type"));
			intent.putExtra("name", map.get("name"));
			intent.putExtra("cacheUrl", map.get("titleImageFile"));
			// For type "1" the question screen also receives the name followed directly by the
			// content as one string; types 2 and 3 open the meal and mano screens.
			if("1".equals(map.get("type"))){
				intent.putExtra("content", new StringBuilder(map.get("name")).append(map.get("content")).toString());
				intent.setClass(MyFavActivity.this, QuestionActivity.class);
			}else if("2".equals(map.get("type"))){
				intent.setClass(MyFavActivity.this, MealActivity.class);
			}else if("3".equals(map.get("type"))){
				intent.setClass(MyFavActivity.this, ManoActivity.class);
			}
			startActivity(intent);
			
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myfav);
		ViewUtils.inject(this);
		// registerActivity must run before the adapters are built, because it creates the handler
		// they are given.
		registerActivity();
		favItems = new ArrayList<FavoriteItem>();
		favAdapter = new FavAdapter(this, handler, isTraditionalChinese, favGrid);
		freshAdapter = new FreshAdapter(this, handler, freshGrid);
		// The first message the handler gets dismisses this dialog, whichever loader answers
		// first.
		showProgressDialog(getString(R.string.loading), this);
		// Both first pages load at once on separate threads, with pageNo and freshPageNo still 1.
		new Thread(new FavPageLoader()).start();
		new Thread(new FavTabLoader()).start();
	}

	private void registerActivity() {
		freshItems = new ArrayList<HashMap<String, String>>();
		handler = new FavHandler(this);
		backButton.setOnClickListener(clickListener);
		editButton.setOnClickListener(clickListener);
		freshGrid.setOnItemClickListener(new FavItemClickListener());
		leftTabButton.setOnClickListener(this);
		freshTabButton.setOnClickListener(this);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		freshRefreshView.setOnHeaderRefreshListener(this);
		freshRefreshView.setOnFooterRefreshListener(this);
	}

	/**
	 * 上拉加载下一页
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		switch (view.getId()) {
		case R.id.myfav_pull_refresh_view:
			// pageNo is rolled back when the check fails.
			pageNo++;
			if (pageNo > maxPage) {
				pageNo--;
				showToast(getString(R.string.is_last_page));
				refreshView.onRefreshComplete();
				return;
			}
			// The loader reads the stepped pageNo; on failure it steps it back, so the next pull
			// asks for the same page again.
			new Thread(new FavPageLoader()).start();
			break;
		case R.id.myfav_pull_fresh_view:
			freshPageNo++;
			System.out.println("");
			if (freshPageNo > freshMaxPage) {
				freshPageNo--;
				showToast(getString(R.string.is_last_page));
				freshRefreshView.onRefreshComplete();
				return;
			}
			new Thread(new FavTabLoader()).start();
			break;
		default:
			break;
		}
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		switch (view.getId()) {
		case R.id.myfav_pull_refresh_view:
			// The reset runs on the main thread after 100 ms; clearing favItems and notifying the
			// adapter first makes the page-1 reply replace the grid contents instead of being
			// appended to them.
			refreshView.postDelayed(new Runnable() {
				@Override
				public void run() {
					pageNo = 1;
					favItems.clear();
					favAdapter.notifyDataSetChanged();
					new Thread(new FavPageLoader()).start();
				}
			}, 100);
			break;
		case R.id.myfav_pull_fresh_view:
			freshRefreshView.postDelayed(new Runnable() {
				@Override
				public void run() {
					freshPageNo = 1;
					freshItems.clear();
					freshAdapter.notifyDataSetChanged();
					new Thread(new FavTabLoader()).start();
				}
			}, 100);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	 * 我的收藏的“我的收藏”、“鲜事”两个按钮的切换事件
	 */
	@Override
	public void onClick(View v) {
		// Each tab button sets its own drawable and white text, gives the other button red text
		// and shows only the matching pull view; switching tabs reloads nothing.
		switch (v.getId()) {
		case R.id.btn_left:
			leftTabButton.setBackgroundResource(R.drawable.back_my_news_a);
			leftTabButton.setTextColor(Color.WHITE);
			freshTabButton.setBackgroundResource(R.drawable.back_my_news_d);
			freshTabButton.setTextColor(Color.RED);
			freshRefreshView.setVisibility(View.GONE);
			refreshView.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_fresh:
			leftTabButton.setBackgroundResource(R.drawable.back_my_news_b);
			leftTabButton.setTextColor(Color.RED);
			freshTabButton.setBackgroundResource(R.drawable.back_my_news_c);
			freshTabButton.setTextColor(Color.WHITE);
			freshRefreshView.setVisibility(View.VISIBLE);
			refreshView.setVisibility(View.GONE);
			break;
		default:
			break;
		}

	}

	/**
	 * 业务逻辑处理句柄
	 * 
	 */
	private static class FavHandler extends Handler {
		/**
		 * A weak reference, so a queued message does not keep a finished activity alive; once the
		 * activity is collected, messages are dropped.
		 */
		WeakReference<MyFavActivity> activityRef;

		FavHandler(MyFavActivity activity) {
			activityRef = new WeakReference<MyFavActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			MyFavActivity activity = activityRef.get();
			if (activity == null) {
				return;
			}
			// Every message ends both pulls and the progress dialog, because code 33 can come from
			// either loader and the handler cannot tell which.
			activity.refreshView.onRefreshComplete();
			activity.freshRefreshView.onRefreshComplete();
			activity.dismissProgressDialog();
			
			switch (msg.what) {
			case 17:
				ApiResult<FavoriteItem> apiResultFav = (ApiResult<FavoriteItem>) msg.obj;
				if (null != apiResultFav) {
					FavoriteItem[] infoItems = apiResultFav.getItems();
					PageInfo pageInfo = apiResultFav.getPageInfo();
					if(pageInfo != null){
						// The page count from the last reply bounds later footer pulls.
						activity.maxPage = pageInfo.getPageCount();
					}					
					if(null == infoItems || infoItems.length == 0){
					}else{
						for (FavoriteItem item : infoItems) {
							activity.favItems.add(item);
						}
						// On page 1 the grid scrolls to the top; on a later page the selection is
						// the grid's adapter count minus the new items minus one, for example 24 -
						// 12 - 1 = 11.
						if (activity.pageNo == 1) {
							activity.favGrid.setSelection(0);
						} else {
							activity.favGrid.setSelection(activity.favGrid.getAdapter()
									.getCount() - infoItems.length - 1);
						}
						// The adapter is set on the grid again for every page, and the item click
						// listener is attached here.
						activity.favAdapter.setData(activity.favItems);
						activity.favGrid.setAdapter(activity.favAdapter);
						activity.favGrid.setOnItemClickListener(activity.itemClickListener);
					}
				}
				if(activity.favItems.size() == 0){
				}else if(activity.maxPage == 0){
				}
				break;
			case 18:
				// Message 18 carries an index into favItems; -1 means there is nothing to remove.
				int pos = (Integer) msg.obj;
				if (pos != -1) {
					activity.favItems.remove(pos);
					activity.favAdapter.setData(activity.favItems);
					if (activity.favItems.isEmpty()) {
					}
					activity.favGrid.setAdapter(activity.favAdapter);
				}
				break;
			case 21:
				@SuppressWarnings("unchecked")
				PagedResult<HashMap<String, String>> freshResult = (PagedResult<HashMap<String, String>>)msg.obj;
				
				if(null != freshResult){
					// The list and the page count are read separately; a missing list adds
					// nothing, but the grid is still rebound.
					ArrayList<HashMap<String, String>> resultListCopy = (ArrayList<HashMap<String, String>>) freshResult.getList();
					if(freshResult.getPageInfo() != null){
						activity.freshMaxPage = freshResult.getPageInfo().getPageCount();
					}
					if (resultListCopy != null && resultListCopy.size() > 0) {
						activity.freshItems.addAll(resultListCopy);
					}
					if(activity.freshPageNo == 1){
						activity.freshGrid.setSelection(0);
					}else{
						// A null list counts as zero new items when the scroll position is worked
						// out.
						activity.freshGrid.setSelection(activity.freshGrid.getAdapter().getCount()-(resultListCopy == null ? 0 : resultListCopy.size()) - 1);
					}
					activity.freshAdapter.setData(activity.freshItems);
					activity.freshGrid.setAdapter(activity.freshAdapter);
				}
				break;
			case 22:
				// Message 22 carries an index into freshItems, with -1 meaning nothing to remove;
				// unlike message 18, the adapter is only notified and not set again.
				int itemIndex = (Integer) msg.obj;
				if (itemIndex != -1) {
					activity.freshItems.remove(itemIndex);
					activity.freshAdapter.notifyDataSetChanged();
				}
				break;
			// Sent by both loaders on failure.
			case 33:
				activity.showToast(activity.getString(R.string.loading_error));
				break;
			}
		}
	}

	/**
	 * 请求“我的收藏”数据的线程
	 * 
	 */
	private class FavPageLoader implements Runnable {
		@Override
		public void run() {
			try {
				// Requests page pageNo of the current user's favorites, 12 entries per page.
				ApiResult<FavoriteItem> apiResult = KitchenApi.getFavorites(UserSession.currentUser,
						pageNo, 12, isTraditionalChinese, 0);
				handler.sendMessage(handler.obtainMessage(17, apiResult));
			} catch (JSONException e) {
				// The step back undoes a footer pull's increment so the failed page can be
				// requested again; the page never drops below 1.
				if (pageNo > 1) {
					pageNo--;
				}
				handler.sendEmptyMessage(33);
				e.printStackTrace();
			} catch (WSError e) {
				if (pageNo > 1) {
					pageNo--;
				}
				handler.sendEmptyMessage(33);
				e.printStackTrace();
			}
			
		}
	}

	/**
	 * 请求“鲜事”收藏数据的线程
	 * 
	 */
	private class FavTabLoader implements Runnable {
		@Override
		public void run() {
			// Failures are logged, step a later page back and are reported to the handler with message 33.
			try {
				PagedResult<HashMap<String,String>> content = 
						KitchenApi.getFreshFavorites(UserSession.currentUser, freshPageNo, 12);
				handler.sendMessage(handler.obtainMessage(21, content));
			} catch (JSONException e) {
				if (freshPageNo > 1) {
					freshPageNo--;
				}
				handler.sendEmptyMessage(33);
				e.printStackTrace();
			} catch (WSError e) {
				if (freshPageNo > 1) {
					freshPageNo--;
				}
				handler.sendEmptyMessage(33);
				e.printStackTrace();
			}
		}
	}

	/**
	 *  "鲜事"列表项的监听类
	 *  
	 */
	private class FavItemClickListener implements OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> view, View item, int position, long id) {
			HashMap<String, String> map = freshItems.get(position);
			Intent intent = new Intent();
			intent.putExtra("freshId", map.get("freshId"));
			intent.putExtra("type", map.get("type"));
			intent.putExtra("name", map.get("name"));
			intent.putExtra("cacheUrl", map.get("titleImageFile"));
			if("1".equals(map.get("type"))){
				// String.valueOf turns a missing name into the text "null" before the content is
				// appended.
				intent.putExtra("content", new StringBuilder(String.valueOf(map.get("name"))).append(map.get("content")).toString());
				intent.setClass(MyFavActivity.this, QuestionActivity.class);
			}else if("2".equals(map.get("type"))){
				intent.setClass(MyFavActivity.this, MealActivity.class);
			}else if("3".equals(map.get("type"))){
				intent.setClass(MyFavActivity.this, ManoActivity.class);
			}
			startActivity(intent);
		}
	}
}
