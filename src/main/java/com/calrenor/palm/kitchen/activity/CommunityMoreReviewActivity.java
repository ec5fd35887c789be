/*
 * Pages through the comments on one CommunityThemeProduct taken from the "ThemeProduct" extra, and
 * posts new comments or replies to them. LoadReviewsTask fetches page currentPage, nine per page,
 * and posts message 16. UiHandler then takes the server's page numbers and shows that page alone
 * in the list. A footer pull moves one page forward and a header pull one page back. Submitting
 * sends either a reply to replyTarget, which is set from outside through setReplyTarget, or a
 * plain comment; a successful result reloads the current page.
 */
package com.calrenor.palm.kitchen.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.UserSession;
import com.calrenor.palm.kitchen.adapter.ReviewAdapter;
import com.calrenor.palm.kitchen.bean.CommunityComments;
import com.calrenor.palm.kitchen.bean.CommunityThemeProduct;
import com.calrenor.palm.kitchen.bean.PageInfo;
import com.calrenor.palm.kitchen.bean.PagedResult;
import com.calrenor.palm.kitchen.bean.WSError;
import com.calrenor.palm.kitchen.net.api.ApiClient;
import com.calrenor.palm.kitchen.ui.widget.PullToRefreshView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

@ContentView(R.layout.activity_community_more_review)
public class CommunityMoreReviewActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	@ViewInject(R.id.lv_more_review)
	private ListView reviewList;
	@ViewInject(R.id.et_more_review)
	public EditText commentInput;
	@ViewInject(R.id.btn_more_review)
	Button submitButton;
	@ViewInject(R.id.more_review_pull_refresh_view)
	private PullToRefreshView refreshView;
	private ReviewAdapter reviewAdapter;
	private CommunityThemeProduct product;
	/**
	 * One map reused for each reply; it is handed to SubmitReplyTask without a copy and cleared
	 * when the reply result (17) arrives.
	 */
	private HashMap<String, String> replyParams;
	private UiHandler handler;
	/**
	 * Non-null means the next submit is a reply. The text watcher clears it when the text gets too
	 * short, and sending a reply clears it too.
	 */
	private CommunityComments replyTarget = null;

	public void setReplyTarget(CommunityComments replyTarget) {
		this.replyTarget = replyTarget;
	}

	private int pageSize = 9;
	private int currentPage = 1;
	/**
	 * Zero until the first page arrives, and afterwards the server's total.
	 */
	private int totalPages = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		registerActivity();
	}

	private void registerActivity() {
		handler = new UiHandler(this);
		replyParams = new HashMap<String, String>();
		product = (CommunityThemeProduct) getIntent().getExtras().get(
				"ThemeProduct");
		// Shows the header spinner for the initial load; messages 16 and 32 end it.
		refreshView.showHeaderRefreshing();
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);

		commentInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 回复前缀被删除时取消回复
				if (replyTarget != null
						&& (s.length() == 0 || s.length() < replyTarget.getUsernName().length() + 2)) {
					replyTarget = null;
					return;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		new Thread(new LoadReviewsTask()).start();
	}

	@OnClick({ R.id.ibtn_more_review_back, R.id.btn_more_review })
	public void onClickListener(View v) {
		switch (v.getId()) {
		case R.id.ibtn_more_review_back:
			finish();
			break;
		case R.id.btn_more_review:
			String review = commentInput.getText().toString().trim();
			// The reply branch is tested first. The content sent is the text after the first
			// colon: "amy: hi" sends " hi", and text with no colon is sent whole, since indexOf
			// returns -1 and -1 + 1 is 0.
			if (replyTarget != null) {
				replyParams.put("byReplayUserName",
						replyTarget.getUsernName());
				replyParams.put("byReplayUserId",
						replyTarget.getCommentUserId());
				replyParams.put("commentId", replyTarget
						.getId());
				replyParams.put("productId", product.getId());
				replyParams.put("productTile", product.getTitle());
				replyParams.put("replayUserName", UserSession.userName);
				replyParams.put("replayUserId", UserSession.userId);
				replyParams.put("content", review.substring(
						review.indexOf(":") + 1,review.length()));
				new Thread(new SubmitReplyTask(replyParams)).start();
				commentInput.setText("");
				replyTarget = null;
			} else if (review.length() == 0) {
				showToast(getString(R.string.review_not_null));
			} else {
				new Thread(new SubmitCommentTask(review)).start();
				commentInput.setText("");
			}
			break;
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// 上拉加载
		currentPage++;
		// Moves forward first, then checks: on page 3 of 3 the counter becomes 4, which exceeds 3,
		// so the toast shows and nothing is loaded.
		if (currentPage > totalPages) {
			showToast(getString(R.string.is_last_page));
			refreshView.onFooterRefreshComplete();
		} else {
			new Thread(new LoadReviewsTask()).start();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// 下拉刷新
		if (currentPage > 1) {
			currentPage--;
			new Thread(new LoadReviewsTask()).start();
		} else {
			showToast(getString(R.string.is_mix_page));
			refreshView.onHeaderRefreshComplete();
		}
	}

	private class UiHandler extends Handler {
		private CommunityMoreReviewActivity activity;

		public UiHandler(CommunityMoreReviewActivity activity) {
			this.activity = activity;
		}

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			dismissProgressDialog();
			switch (msg.what) {
			case 16:
				refreshView.onFooterRefreshComplete();
				refreshView.onHeaderRefreshComplete();
				PagedResult<CommunityComments> result = (PagedResult<CommunityComments>) msg.obj;
				// A null or empty page leaves the list and the page counters as they were.
				if (result != null && result.getList().size() > 0) {
					PageInfo pageinfo = result.getPageInfo();
					// The server's page numbers replace the local ones, so the counters match the
					// page actually shown.
					currentPage = pageinfo.getCurrentPage();
					totalPages = pageinfo.getTotalPages();
					// A new adapter for each page, so the list never holds more than one page.
					reviewAdapter = new ReviewAdapter(activity,
							result.getList());
					reviewList.setAdapter(reviewAdapter);
				}
				break;
			case 17:
				Map<String, String> replyResult = (Map<String, String>) msg.obj;
				replyParams.clear();
				// A reply result with more than one entry counts as success and reloads the
				// current page.
				if (replyResult.size() > 1)
					new Thread(new LoadReviewsTask()).start();
				break;
			case 32:
				refreshView.onFooterRefreshComplete();
				refreshView.onHeaderRefreshComplete();
				showToast(getString(R.string.loading_error));
				break;
			case 18:
				Map<String, String> addResult = (Map<String, String>) msg.obj;
				// A comment succeeded when "status" equals "1", and then the current page is
				// reloaded.
				if (addResult.get("status") != null
						&& "1".equals(addResult
								.get("status")))
					new Thread(new LoadReviewsTask()).start();
				break;
			}
		}
	}

	private class LoadReviewsTask implements Runnable {
		@Override
		public void run() {
			try {
				PagedResult<CommunityComments> result = ApiClient.getComments(
						isTraditionalChinese, product.getId(), currentPage,
						pageSize);
				// Carries the result as msg.obj; errors post 32, which ends both spinners and
				// shows a toast.
				handler.sendMessage(handler.obtainMessage(16,
						result));
			} catch (JSONException ex) {
				handler.sendEmptyMessage(32);
				ex.printStackTrace();
			} catch (WSError ex) {
				handler.sendEmptyMessage(32);
				ex.printStackTrace();
			}
		}
	}

	private class SubmitReplyTask implements Runnable {
		private HashMap<String, String> params;

		public SubmitReplyTask(HashMap<String, String> params) {
			this.params = params;
		}

		@Override
		public void run() {
			try {
				// Exceptions here are only printed; no message is posted, so nothing reloads and
				// replyParams keeps its entries.
				Map<String, String> result = ApiClient.sendReply(params);
				handler.sendMessage(handler.obtainMessage(
						17, result));
			} catch (JSONException ex) {
				ex.printStackTrace();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	private class SubmitCommentTask implements Runnable {
		private String content;

		public SubmitCommentTask(String content) {
			this.content = content;
		}

		@Override
		public void run() {
			try {
				Map<String, String> result = ApiClient.sendReview(product, content);
				handler.handleMessage(handler.obtainMessage(
						18, result));
			} catch (JSONException ex) {
				ex.printStackTrace();
				handler.sendEmptyMessage(32);
			} catch (WSError ex) {
				ex.printStackTrace();
				handler.sendEmptyMessage(32);
			} catch (Exception ex) {
				ex.printStackTrace();
				handler.sendEmptyMessage(32);
			}
		}
	}
}
