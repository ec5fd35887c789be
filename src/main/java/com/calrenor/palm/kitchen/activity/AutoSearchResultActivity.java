/*
 * Shows paged recipe results for the keyword ids and display words passed in the intent.
 * registerActivity requests page 1 through LoadTask. onSearchResult appends each returned page to
 * results, creating the grid adapter once and only notifying it afterwards. Pulling up the footer
 * asks for the next page while more remain, and tapping a result opens its recipe detail.
 */
package com.calrenor.palm.kitchen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.UserSession;
import com.calrenor.palm.kitchen.adapter.SearchResultAdapter;
import com.calrenor.palm.kitchen.model.SearchItem;
import com.calrenor.palm.kitchen.model.SearchResult;
import com.calrenor.palm.kitchen.task.CategoryLoadActionConstant;
import com.calrenor.palm.kitchen.task.LoadTask;
import com.calrenor.palm.kitchen.task.listener.OnSearchResultListener;
import com.calrenor.palm.kitchen.ui.widget.PullToRefreshView;
import com.calrenor.palm.kitchen.util.FileUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.activity_auto_search_result)
public class AutoSearchResultActivity extends BaseActivity implements OnSearchResultListener,
		PullToRefreshView.HeaderRefreshListener, PullToRefreshView.FooterRefreshListener{
	@ViewInject(R.id.title_txt)
	private TextView titleText;
	@ViewInject(R.id.grid)
	private GridView resultGrid;
	List<SearchItem> results = new ArrayList<SearchItem>();
	private SearchResultAdapter resultAdapter;
	@ViewInject(R.id.words_txt)
	private TextView wordsText;
	@ViewInject(R.id.main_pull_refresh_view)
	PullToRefreshView refreshView;
	/**
	 * Holds the page last reported by the server; it starts at 1 for the first request.
	 */
	private int currentPage = 1;
	private final String pageSize = "10";
	private final String startPage = "0";
	boolean hasMorePages = false;
	private String searchKey;
	private String searchWords;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		registerActivity();
	}
	
	/**注册监听器**/
	private void registerActivity(){
		
		searchWords = this.getIntent().getStringExtra("words");
		searchKey = this.getIntent().getStringExtra("key");
		titleText.setText(R.string.auto_search_result_txt);
		refreshView.setOnFooterRefreshListener(this);
		refreshView.setOnHeaderRefreshListener(this);
	    resultGrid.setOnItemClickListener(new  AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Taps on positions at or beyond the loaded result count are ignored.
				if((position + 1) > results.size()){
					return;
				}
				SearchItem searchItem = (SearchItem)results.get(position);
				openRevisionDetail(searchItem.id);
			}
	    });
	    
	    if(!TextUtils.isEmpty(searchWords)){
	    	wordsText.setText(searchWords);
	    }
	    
	    if(!TextUtils.isEmpty(searchKey)){
	    	// When the key extra is missing or empty, nothing is requested and the grid stays
	    	// blank.
	    	loadSearchResults(searchKey, currentPage);
	    }
	}
	
	// 加入通用的属性参数
	private Map<String, String> addCommonParams(Map<String, String> params) {

		params.put("pageRecord", pageSize);
		params.put("is_traditional", "0");
		params.put("phonetype", "0");
		params.put("user_id", UserSession.userId);
		return params;
	}
	
	private void loadSearchResults(String keyword, int page) {
		// A new parameter map is built for each call, so values never carry over between requests.
		// For page 2 of key "3,8", currPage is "2" and key is "3,8".
		Map<String, String> params = new HashMap<String, String>();
		//添加分页、繁转简等属性
		params = addCommonParams(params);
		//添加用户输入的搜索词
		params.put("key", keyword);
		params.put("currPage", Integer.toString(page));
		if(UserSession.localData == null){
			UserSession.localData = FileUtil.readLocalData(this);
		}
		new LoadTask(this, params, CategoryLoadActionConstant.LOAD_SEARCH).execute();
	}
	
	/**
	 * 回退按钮
	 * @param view
	 */
	@OnClick(R.id.ibtn_auto_search_result_back)
	public void backClick(View view){
		finish();
	}

	@Override
	public void onSearchResult(SearchResult result) {
		
		if (result != null) {
			
			// Only code "0" counts as success. hasMorePages compares the server's page with
			// pageCount: page 2 of 5 keeps paging, while page 5 of 5 stops it.
			if(result.code.equals("0")){
				currentPage = Integer.parseInt(result.pageInfo.currentPage);
				
				// An empty page on success leaves hasMorePages and the list unchanged and shows no
				// message.
				if(result.items.size() > 0){
					hasMorePages = Integer.parseInt(result.pageInfo.pageCount) >  currentPage;
					this.results.addAll(result.items);
					
					// The adapter is created on the first non-empty page; later pages only notify
					// it after addAll has extended results.
					if(resultAdapter == null){
						resultAdapter = new SearchResultAdapter(this, this.results, resultGrid);
						resultGrid.setAdapter(resultAdapter);
					}else{
						resultAdapter.notifyDataSetChanged();
					}
				}
				
			}else{ // 没有结果
				showToast(getString(R.string.dlg_no_data));
			}
			
		} else { // 没有结果
			showToast(getString(R.string.dlg_no_data));
		}
		
		
	}
	
	/**打开菜谱详情**/
	private void openRevisionDetail(String recipeID){
		Intent intent = new Intent(this, RevisionDetailActivity.class);
		intent.putExtra("vegetable_id", recipeID);
		startActivity(intent);		
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {

		// With no more pages, only the toast appears and no request is made; the footer still
		// closes after the delay below.
		if(hasMorePages){
			// The following page is requested, and the server's page number replaces currentPage
			// when the result arrives.
			if(!TextUtils.isEmpty(searchKey)){
				loadSearchResults(searchKey, currentPage + 1);
			}
		}else{
			showToast(this.getString(R.string.is_last_page));
		}
		
		// The footer closes after one second whatever the load does, because results arrive
		// separately through onSearchResult.
		refreshView.postDelayed(new Runnable() {

			@Override
			public void run() {

				// Call onRefreshComplete when the list has been refreshed.
				refreshView.onFooterRefreshComplete();
			}
		}, 1000);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Header refresh reloads nothing; it only closes the header after 100 milliseconds.
		refreshView.postDelayed(new Runnable() {

			@Override
			public void run() {

				// Call onRefreshComplete when the list has been refreshed.
				
				view.onHeaderRefreshComplete();
			}
		}, 100);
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


}
