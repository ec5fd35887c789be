/*
 * Shows news comments and news replies as two paged lists behind two tab labels, with only one
 * list visible at a time. Each page is fetched on a new background thread through ApiClient. The
 * result reaches MessageHandler on the main thread as message 17 (comments), 18 (replies) or 33
 * (failure), and 17 and 18 append it to the matching list. Pulling up a list asks for its next
 * page until the server's total page count is passed. Pulling down either list posts message 19,
 * which clears both lists and reloads them from page one.
 */
package com.calrenor.palm.kitchen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.UserSession;
import com.calrenor.palm.kitchen.adapter.CommentNewsAdapter;
import com.calrenor.palm.kitchen.adapter.ReplyNewsAdapter;
import com.calrenor.palm.kitchen.net.api.ApiClient;
import com.calrenor.palm.kitchen.bean.NewsComment;
import com.calrenor.palm.kitchen.bean.NewsReply;
import com.calrenor.palm.kitchen.bean.PageInfo;
import com.calrenor.palm.kitchen.bean.PagedResult;
import com.calrenor.palm.kitchen.bean.WSError;
import com.calrenor.palm.kitchen.ui.widget.PullToRefreshView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * 社区消息
 */
@ContentView(R.layout.activity_community_news)
public class CommunityNewsActivity extends BaseActivity implements
	PullToRefreshView.OnHeaderRefreshListener,
	PullToRefreshView.OnFooterRefreshListener{

	@ViewInject(R.id.lv_news_communit) private ListView lvNewsCommunity;
	@ViewInject(R.id.ptrv_pull_news_communit) PullToRefreshView pullNewsCommunity;
	@ViewInject(R.id.ptrv_pull_news_reply) PullToRefreshView pullNewsReply;
	@ViewInject(R.id.lv_news_reply) private ListView lvNewsReply;
	@ViewInject(R.id.tv_new_comment) private TextView tvNewComment;
	@ViewInject(R.id.tv_new_reply) private TextView tvNewReply;
	
	/**
	 * Backing lists that gather every page received; the adapters are handed these same instances,
	 * so appending and then notifying redraws the rows.
	 */
	private ArrayList<NewsComment> newsList;
	private ArrayList<NewsReply> replyList;
	private ReplyNewsAdapter replyAdapter;
	private CommentNewsAdapter newsAdapter;
	/**
	 * Created on the main thread in registerActivity, so its messages are handled on the main
	 * thread even though the load threads send them.
	 */
	private MessageHandler handler;
	
	//新闻评论
	private int newsPage = 1;
	private int newsPageSize = 10;
	/**
	 * Zero until the first successful page arrives, so a pull-up before then goes straight to the
	 * last-page toast (page 2 > 0).
	 */
	private int newsTotalPages;
	
	//新闻回复
	private int replyPage = 1;
	private int replyPageSize = 10;
	/**
	 * Same rule as newsTotalPages, for the reply list.
	 */
	private int replyTotalPages;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection has to run before registerActivity, which uses the injected views straight
		// away.
		ViewUtils.inject(this);
		registerActivity();
	}
	
	/**
	 * 初始化并加载数据
	 */
	private void registerActivity(){
		handler = new MessageHandler();
		newsList = new ArrayList<NewsComment>();
		replyList = new ArrayList<NewsReply>();
		newsAdapter = new CommentNewsAdapter(this);
		replyAdapter = new ReplyNewsAdapter(this);
		pullNewsCommunity.setOnHeaderRefreshListener(this);		
		pullNewsCommunity.setOnFooterRefreshListener(this);	
		pullNewsReply.setOnHeaderRefreshListener(this);
		pullNewsReply.setOnFooterRefreshListener(this);
		//加载提醒条数
		if(UserSession.newCommentCount > 0){
			// With three new comments the label reads as the string followed by "(3)"; a count of
			// zero or less shows the bare label.
			tvNewComment.setText(getString(R.string.newCmment)+"("+UserSession.newCommentCount+")");
		}else{
			tvNewComment.setText(getString(R.string.newCmment));
		}
		if(UserSession.newReplyCount > 0){
			tvNewReply.setText(getString(R.string.newReplay)+"("+UserSession.newReplyCount+")");
		}else{
			tvNewReply.setText(getString(R.string.newReplay));
		}
		//加载新闻
		Thread loadTaskA = new Thread(new NewsLoadTask());
		loadTaskA.start();
		//加载回复
		Thread loadTaskB = new Thread(new ReplyLoadTask());
		loadTaskB.start();
	}
	
	@OnClick({R.id.ibtn_news_back, R.id.tv_new_comment, R.id.tv_new_reply})
	public void onCNAClick(View v){
		switch(v.getId()){
			case R.id.ibtn_news_back:
				// Back does not just close: it opens the info screen with the session's user id
				// and then finishes this one.
				Intent intent = new Intent(this,CommunityMyInfoActivity.class);
				intent.putExtra("userId", UserSession.userId);
				startActivity(intent);
				finish();
				break;
			case R.id.tv_new_comment:
				// Tab switch: the tapped label gets its selected background, the other its
				// unselected one, and only the matching pull view stays visible.
				tvNewComment.setBackgroundResource(R.drawable.back_my_news_a);
				tvNewReply.setBackgroundResource(R.drawable.back_my_news_d);
				pullNewsCommunity.setVisibility(View.VISIBLE);
				pullNewsReply.setVisibility(View.GONE);
				break;
			case R.id.tv_new_reply:
				tvNewReply.setBackgroundResource(R.drawable.back_my_news_c);
				tvNewComment.setBackgroundResource(R.drawable.back_my_news_b);
				pullNewsReply.setVisibility(View.VISIBLE);
				pullNewsCommunity.setVisibility(View.GONE);
				break;
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		switch(view.getId()){
			case R.id.ptrv_pull_news_communit:
				// The reload is posted with a 100 ms delay instead of being run inline; both pull
				// views end up sending message 19, which reloads both lists.
				pullNewsCommunity.postDelayed(new NewsHeaderRefreshTask(this), 100);
				break;
			case R.id.ptrv_pull_news_reply:
				pullNewsReply.postDelayed(new ReplyHeaderRefreshTask(this), 100);
				break;
		}
		
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		switch(view.getId()){
			case R.id.ptrv_pull_news_communit:
				// The page is advanced before the check; e.g. on page 3 of 3 the pull makes it 4,
				// shows the last-page toast and ends the pull without loading. A successful load
				// later overwrites the counter with the server's current page.
				newsPage++;
				if(newsPage > newsTotalPages){
					showToast(getString(R.string.is_last_page));
					pullNewsCommunity.onRefreshComplete();
					return;
				}
				Thread loadTaskA = new Thread(new NewsLoadTask());
				loadTaskA.start();
				break;
			case R.id.ptrv_pull_news_reply:
				replyPage++;
				if(replyPage > replyTotalPages){
					showToast(getString(R.string.is_last_page));
					pullNewsReply.onRefreshComplete();
					return;
				}
				Thread loadTaskB = new Thread(new ReplyLoadTask());
				loadTaskB.start();
				break;
		}
		
	}
	
	/**
	 * 加载评论线程
	 */
    private class NewsLoadTask implements Runnable {
    	@Override
		public void run() {
 			try {
				// Reads the page counters when the thread runs, so it fetches whatever page they
				// hold at that moment.
				PagedResult<NewsComment> result = ApiClient.getNewsComments(
						newsPage,newsPageSize,isTraditionalChinese);
				handler.sendMessage(handler.obtainMessage(17, result));
			} catch (JSONException e) {				
				e.printStackTrace();	
				handler.sendEmptyMessage(33);
			} catch (WSError e) {
				e.printStackTrace();	
				handler.sendEmptyMessage(33);
			}
		}
	}
    
    /**
	 * 加载回复线程
	 */
    private class ReplyLoadTask implements Runnable {
    	@Override
		public void run() {
 			try {
				PagedResult<NewsReply> result = ApiClient.getNewsReplies(
						replyPage,
						replyPageSize,isTraditionalChinese); 
				handler.sendMessage(handler.obtainMessage(18, result));
			} catch (JSONException e) {				
				e.printStackTrace();	
				handler.sendEmptyMessage(33);
			} catch (WSError e) {
				e.printStackTrace();	
				handler.sendEmptyMessage(33);
			}
		}
	}
    
    /**
	 * 主线程处理
	 */
    private class MessageHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// One handler serves both lists, so every message, errors included, ends any pull in
			// progress on either view.
			pullNewsCommunity.onRefreshComplete();
			pullNewsReply.onRefreshComplete();
			switch (msg.what) {
				case 17://评论列表
					PagedResult<NewsComment> newsList2 = (PagedResult<NewsComment>) msg.obj;
					PageInfo pageInfo;
					// A null result is ignored, though the refresh indicators above are still
					// stopped.
					if (newsList2 != null) {
						pageInfo = newsList2.getPageInfo();
						if(pageInfo != null){
							// The counters are taken from the server's page info when present, so
							// the next pull-up continues from the page actually returned.
							newsPage = pageInfo.getCurrentPage();
							newsTotalPages = pageInfo.getTotalPages();
						}	
						ArrayList<NewsComment> nwList = (ArrayList<NewsComment>) newsList2.getList();
						int oldNewsCount = newsList.size();
						for (NewsComment fvCommunity : nwList) {
							newsList.add(fvCommunity);
						}
						// An empty list means a first load or a load just after message 19 cleared
						// it: the adapter is then given the list and attached. Otherwise the
						// appended rows only need a notify.
						if(oldNewsCount == 0){
							newsAdapter.setData(newsList);
							lvNewsCommunity.setAdapter(newsAdapter);
						}else{
							newsAdapter.notifyDataSetChanged();
						}
					}
					break;
				case 18://回复列表
					PagedResult<NewsReply> rpList = (PagedResult<NewsReply>) msg.obj;
					if (rpList != null) {
						pageInfo = rpList.getPageInfo();
						if(pageInfo != null){
							replyPage = pageInfo.getCurrentPage();
							replyTotalPages = pageInfo.getTotalPages();
						}	
						// Same flow as the comments branch, against the reply list and reply
						// counters.
						ArrayList<NewsReply> rpList2 = (ArrayList<NewsReply>) rpList.getList();
						int oldReplyCount = replyList.size();
						for (NewsReply fvReply : rpList2) {
							replyList.add(fvReply);
						}
						if(oldReplyCount == 0){
							replyAdapter.setData(replyList);
							lvNewsReply.setAdapter(replyAdapter);
						}else{
							replyAdapter.notifyDataSetChanged();
						}
					}
					break;
				case 33://加载出错
					showToast(getString(R.string.loading_error));
					break;
				// Reloads both lists from scratch. The badge counts are redrawn, the lists are
				// cleared so the next results rebind the adapters, and both loads restart from the
				// first page.
				case 19:
					//重加载数据
					if(UserSession.newCommentCount > 0){
						tvNewComment.setText(getString(R.string.newCmment)+"("+UserSession.newCommentCount+")");
					}else{
						tvNewComment.setText(getString(R.string.newCmment));
					}
					if(UserSession.newReplyCount > 0){
						tvNewReply.setText(getString(R.string.newReplay)+"("+UserSession.newReplyCount+")");
					}else{
						tvNewReply.setText(getString(R.string.newReplay));
					}
					//清除列表
					newsList.clear();
					replyList.clear();
					newsPage = 1;
					replyPage = 1;
					//加载新闻与回复信息
					Thread loadTaskA = new Thread(new NewsLoadTask());
					loadTaskA.start();
					Thread loadTaskB = new Thread(new ReplyLoadTask());
					loadTaskB.start();
					break;
			}
		}
	}

	/** A pull down on the comments reloads both lists (the handler's 19). */
	static class NewsHeaderRefreshTask implements Runnable {
		/**
		 * Holds the activity so the posted runnable can reach its private handler.
		 */
		final CommunityNewsActivity activity;

		NewsHeaderRefreshTask(CommunityNewsActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			activity.handler.sendEmptyMessage(19);
		}
	}

	/** A pull down on the replies reloads both lists, as on the comments. */
	static class ReplyHeaderRefreshTask extends NewsHeaderRefreshTask {
		ReplyHeaderRefreshTask(CommunityNewsActivity activity) {
			super(activity);
		}
	}
}
