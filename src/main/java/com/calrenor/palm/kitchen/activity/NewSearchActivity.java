/*
 * Shows search results for a keyword passed in as "str_search", in a grid inside a pull-to-refresh
 * view. initEnvironment normalises the keyword and posts a page request through xUtils HttpUtils.
 * SearchCallback parses the reply and hands it to SearchHandler as message 16, or as 33 on
 * failure. The handler appends the page to results and rebinds the grid, or shows the no-data text
 * when a page is empty. Footer pulls step pageNo and call initEnvironment again; header pulls only
 * end the pull.
 */
package com.calrenor.palm.kitchen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.ServerConfig;
import com.calrenor.palm.kitchen.adapter.NewsSearchAdapter;
import com.calrenor.palm.kitchen.bean.PagedResult;
import com.calrenor.palm.kitchen.net.api.ApiClient;
import com.calrenor.palm.kitchen.util.ImageLoader;
import com.calrenor.palm.kitchen.ui.widget.PullToRefreshView;
import com.calrenor.palm.kitchen.ui.widget.PullToRefreshView.FooterRefreshListener;
import com.calrenor.palm.kitchen.ui.widget.PullToRefreshView.HeaderRefreshListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.activity_new_search)
public class NewSearchActivity extends BaseActivity implements HeaderRefreshListener,FooterRefreshListener {

	@ViewInject(R.id.gv_new_search)
	private GridView resultGrid;
	@ViewInject(R.id.tv_no_data)
	private TextView noDataView;
	@ViewInject(R.id.tv_title)
	private TextView titleView;
	@ViewInject(R.id.pull_refresh_new_search)
	PullToRefreshView refreshView;
	
	private ArrayList<HashMap<String,String>> results;
	private String keyword;
	
	private Intent intent;
	
	SearchHandler handler;
	private NewsSearchAdapter resultAdapter;
	ImageLoader imageCache;
	
	private int pageNo = 1;
	private int pageSize = 10;
	/**
	 * Stays 0 until a reply carries page info, so no footer pull is allowed before the first page
	 * arrives.
	 */
	private int maxPage = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ViewUtils.inject also applies the @ContentView layout, so setContentView is not called.
		ViewUtils.inject(this);
		intent = this.getIntent();
		keyword = intent.getStringExtra("str_search");
		titleView.setText(keyword);
		registerActivity();
		initEnvironment();
	}
	
	private void  registerActivity(){
		handler = new SearchHandler();
		resultAdapter = new NewsSearchAdapter(this);
		imageCache = ImageLoader.getInstance(this);
		results = new ArrayList<HashMap<String,String>>();
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
	}
	private void initEnvironment(){
		// Commas, ASCII or full-width, become spaces, and then runs of spaces are shrunk to one.
		keyword=keyword.trim();
		if(keyword.indexOf(",")>0){
			keyword=keyword.replaceAll(",", " ");
		}
		if(keyword.indexOf("，")>0){
			keyword=keyword.replaceAll("，", " ");
		}
		String name = "";
		if(keyword.indexOf(" ") > -1){
			name = normalizeKeywords(keyword);
		}else{
			name = keyword;		
		}
		System.out.println("name---"+name);
		// Every page is a new POST carrying the normalised name, the page number, 10 records per
		// page and the traditional-Chinese flag.
		String url = ServerConfig.getBaseUrl()+"HandheldKitchen/api/home/tblAssort!getDataList.do?";
		RequestParams params = new RequestParams();
		params.addBodyParameter("name", name);
		params.addBodyParameter("page", pageNo+"");
		params.addBodyParameter("pageRecord", pageSize+"");
		params.addBodyParameter("is_traditional", isTraditionalChinese+"");
		System.out.println("name--->"+name);
		System.out.println("请求接口--->"+url+"name="+name+"&page="+pageNo+"&pageRecord="+pageSize+"&is_traditional=0");
		HttpUtils httpUtil = new HttpUtils();
		httpUtil.send(HttpRequest.HttpMethod.POST, url, params,
				new SearchCallback(this));
	}
	
	private String normalizeKeywords(String keyword){
		String regex = " ";
		String str = "";
		// Splitting "egg  tomato" on a single space gives "egg", "" and "tomato"; the empty part
		// is skipped and the trailing space trimmed, giving "egg tomato". The caller only calls
		// this on a trimmed keyword, so any space it finds is past index 0.
		if(keyword.indexOf(regex) > 0 ){
			String[] keywordStr = keyword.trim().split(regex);
			for(String s :keywordStr){
				System.out.println("str--"+s);
				if(s != null && s.length() > 0){
					str+=s.trim()+regex;
				}
			}
			str = str.trim();
		}
		return str;
	}
	class SearchHandler extends Handler{
		private SearchHandler() {}

		@Override
		public void handleMessage(Message msg) {
			refreshView.onRefreshComplete();
			switch (msg.what) {
			case 16:				
				PagedResult<HashMap<String,String>> pagedResult = (PagedResult<HashMap<String,String>>)msg.obj;
				if(pagedResult != null){
					ArrayList<HashMap<String,String>> resList = (ArrayList<HashMap<String,String>>)pagedResult.getList();
					// An empty page, on any page number, hides the grid and the pull view and
					// shows the no-data text; it returns before maxPage is read.
					if(resList.size() <= 0){
						noDataView.setVisibility(View.VISIBLE);
						resultGrid.setVisibility(View.GONE);
						refreshView.setVisibility(View.GONE);
						return;
					}
					if(pagedResult.getPageInfo() != null){
						maxPage = pagedResult.getPageInfo().getPageCount();
					}
					results.addAll(resList);
					resultAdapter.setData(results);
					resultGrid.setAdapter(resultAdapter);
					// Page 1 scrolls to the top; a later page selects the adapter count minus one
					// minus the new items, for example 30 - 1 - 10 = 19.
					if(pageNo == 1){
						resultGrid.setSelection(0);
						return;
					}
					resultGrid.setSelection(resultGrid.getAdapter().getCount() - 1 - resList.size());
				}
				break;
			case 33:
				// Undoes the footer pull's increment; no message is shown on failure.
				if(pageNo > 1){
					pageNo--;
				}
				break;
			default:
				break;
			}
		}
	}
	
	@OnClick(R.id.tv_close)
	public void searchBreak(View v){
		// The close button goes back to SearchNewActivity and finishes this screen.
		Intent intent = new Intent(this, SearchNewActivity.class);
		startActivity(intent);
		finish();
	}
	
	/**
	 * 上拉加载
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// pageNo is rolled back when the check fails.
		pageNo++;
		if(pageNo > maxPage){
			pageNo--;
			showToast(getString(R.string.is_last_page));
			refreshView.onRefreshComplete();
			return;
		}
		// Requests the stepped page with the same keyword; normalising the keyword again leaves it
		// unchanged.
		initEnvironment();
	}
	/**
	 * 下拉刷新
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refreshView.postDelayed(new SearchHeaderRunnable(this), 100);
	}

	/**
	 * The server's page of results for the search: handed to the handler as 16 with the page, or as
	 * 33 when the search failed.
	 */
	static class SearchCallback extends RequestCallBack<String> {
		private final NewSearchActivity activity;

		SearchCallback(NewSearchActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			try {
				JSONObject reply = new JSONObject(responseInfo.result);
				// Only a reply whose "code" is "0" is read as results; any other code, or a body
				// that fails to parse, is reported as 33.
				if ("0".equals(reply.optString("code"))) {
					List<HashMap<String, String>> results = (List) ApiClient.list(reply, HashMap.class);
					activity.handler.obtainMessage(16, ApiClient.paged(reply, results)).sendToTarget();
					return;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			activity.handler.sendEmptyMessage(33);
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			activity.handler.sendEmptyMessage(33);
		}
	}

	/** Ends the pull down; the results stay as they are. */
	static class SearchHeaderRunnable implements Runnable {
		private final NewSearchActivity activity;

		SearchHeaderRunnable(NewSearchActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			activity.refreshView.onHeaderRefreshComplete();
		}
	}
}
