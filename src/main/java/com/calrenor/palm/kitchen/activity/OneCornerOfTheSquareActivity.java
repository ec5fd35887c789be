/*
 * Lists square topics one page at a time. A loader thread asks ApiClient for the page in
 * currentPage. On the main thread, the handler puts a non-empty result into the adapter and list,
 * and takes the current and total page numbers from the server's page info. Pulling the header
 * reloads from page 1 after a 100 ms delay; pulling the footer moves to the next page unless that
 * would pass totalPages. Every reply stops the refresh animation and the progress dialog, and
 * tapping a topic opens its detail by its id.
 */
package com.calrenor.palm.kitchen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.adapter.SquareTopicAdapter;
import com.calrenor.palm.kitchen.net.api.ApiClient;
import com.calrenor.palm.kitchen.bean.PagedResult;
import com.calrenor.palm.kitchen.bean.WSError;
import com.calrenor.palm.kitchen.ui.widget.PullToRefreshView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * 广场一角
 */
public class OneCornerOfTheSquareActivity extends BaseActivity implements View.OnClickListener,
        PullToRefreshView.HeaderRefreshListener, PullToRefreshView.FooterRefreshListener{

	@ViewInject(R.id.ibtn_one_corner_back)
	private ImageButton backButton;              // 返回按钮
	
	@ViewInject(R.id.pull_one_conrner)
    PullToRefreshView pullRefreshView;	
	
	@ViewInject(R.id.lv_one_conrner)
    private ListView listView;
	
	/**{@link SquareTopicAdapter}**/
	private SquareTopicAdapter adapter;
	
	/**
	 * Starts at 1, so the first request asks for page 1. It is reset from the
	 * server's page info after each non-empty load.
	 */
	private int currentPage = 1;   // 第几页
	
	/**
	 * Sent as the page size with every request.
	 */
	private int pageSize = 10;    // 每页大小
	
	/**
	 * Stays 0 until a non-empty load brings page info. Until then, a footer pull sees currentPage
	 * above totalPages and only shows the last-page toast.
	 */
	private int totalPages;		// 总页数
	
	private ListHandler handler;
	
	@Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_onecornerofthesquare);
        ViewUtils.inject(this);
        registerActivity();
        
        showProgressDialog(getString(R.string.loading), this);
		// ListHandler closes the dialog opened just before, on either outcome.
		new Thread(new PageLoader()).start();
    }
	
	/**
	 * 初始化数据
	 */
    private void registerActivity()
    {
    	// Created here, but bound to the list only once the first non-empty page arrives.
    	adapter = new SquareTopicAdapter(this);
        
        // Created on the main thread, so messages from loader threads are handled there.
        handler = new ListHandler();
        
        backButton.setOnClickListener(this);
        
        pullRefreshView.setOnFooterRefreshListener(this);
        pullRefreshView.setOnHeaderRefreshListener(this);
    }
    
    private class ListHandler extends Handler {

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {

            dismissProgressDialog();
            // Called on every message, so the pull spinner stops whether the load succeeded or
            // failed.
            pullRefreshView.onRefreshComplete();
            switch (msg.what) {
                case 16:
                    PagedResult<HashMap<String, String>> pagedResult = (PagedResult<HashMap<String, String>>) msg.obj;
                    
                    // A null or empty page leaves the list showing its earlier data.
                    if (pagedResult!=null && pagedResult.getList().size() > 0) {
                    	
                    	final List<HashMap<String, String>> list = pagedResult.getList();
                    	adapter.setData((ArrayList<HashMap<String, String>>) list);
                        if (pagedResult.getPageInfo() != null) {
                            currentPage = pagedResult.getPageInfo().getCurrentPage();
                            totalPages = pagedResult.getPageInfo().getTotalPages();
                        }
                        // The click listener is rebuilt over this page's list, so positions map to
                        // the items just given to the adapter.
                        listView.setOnItemClickListener(new ItemClickListener(list));
                        listView.setAdapter(adapter);
                    }
                    break;
                    
                case 33:
                    // A failed footer load (page above 1) gives back its page so the next pull retries it.
                    if (currentPage > 1) {
                        currentPage--;
                    }
                    showToast(getString(R.string.loading_error));
                    break;
            }
        }
    }
    
    private class ItemClickListener implements AdapterView.OnItemClickListener{

    	private List<HashMap<String, String>> items;
    	
    	
		public ItemClickListener(List<HashMap<String, String>> items) {
			super();
			this.items = items;
		}


		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(OneCornerOfTheSquareActivity.this, CommunityDetailsActivity.class);
			// The topic's "id" value is sent on as "ctpId". A map without that key gives a null
			// extra.
			intent.putExtra("ctpId", items.get(position).get("id"));
			startActivity(intent);
		}
    	
    }
	
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Posted to the view with a 100 ms delay, so the reset and the new load start on the main
		// thread.
		pullRefreshView.postDelayed(new HeaderRefreshTask(this), 100);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		 // On page 2 of 3, a pull moves to page 3 and loads it. On page 3 the counter becomes 4,
		 // which is above totalPages, so only the toast shows. The spinner is stopped here because
		 // no message will follow.
		 currentPage++;
		 if(currentPage>totalPages)
		 {
			 showToast(getString(R.string.is_last_page));
			 pullRefreshView.onRefreshComplete();
		 }
		 else
		 { 
			 new Thread(new PageLoader()).start();
		 }
	}
	
	private class PageLoader implements Runnable {

        @Override
        public void run() {
            try {
                // currentPage is read when the thread runs, not when it is created.
                PagedResult<HashMap<String, String>> pagedResult = ApiClient.getSquareTopics(currentPage, pageSize);
                handler.sendMessage(handler.obtainMessage(16, pagedResult));
            } catch (WSError error) {

                error.printStackTrace();
                handler.sendEmptyMessage(33);
            } catch (JSONException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(33);
            }
        }
    }


	@Override
	public void onClick(View view) {
		 switch (view.getId()) {
	        case R.id.ibtn_one_corner_back://返回
	            finish();
	            break;
		 }
	}

	/** A pull at the head: the topics load again from the first page. */
	private static class HeaderRefreshTask implements Runnable {
		/**
		 * Holds the activity so the task can reset its page and start a loader through it.
		 */
		private final OneCornerOfTheSquareActivity activity;

		HeaderRefreshTask(OneCornerOfTheSquareActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// Reset before the thread starts, so the loader requests page 1.
			activity.currentPage = 1;
			new Thread(activity.new PageLoader()).start();
		}
	}
}
