/*
 * Shows one community work, loaded by the id in the starting intent, with its materials, steps and
 * comments, and lets the user comment, reply, collect, report and share it. Each network call runs
 * on a new thread and reports back through one of two handlers made on the main thread.
 * detailHandler takes the loaded product; messageHandler takes action results and the common error
 * code 33; both close the progress dialog. The product field is set only when code 17 arrives, and
 * the review, reply and share paths read it after that. Reply mode lives in isTopLevelReview and
 * replyParams: a reply click sets it, and the text watcher resets it once the input stops starting
 * with "@".
 */
package com.calrenor.palm.kitchen.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.UserSession;
import com.calrenor.palm.kitchen.ServerConfig;
import com.calrenor.palm.kitchen.net.api.ApiClient;
import com.calrenor.palm.kitchen.bean.CommunityComments;
import com.calrenor.palm.kitchen.bean.CommunityMakeSteps;
import com.calrenor.palm.kitchen.bean.CommunityMaterials;
import com.calrenor.palm.kitchen.bean.CommunityReplays;
import com.calrenor.palm.kitchen.bean.CommunityThemeProduct;
import com.calrenor.palm.kitchen.bean.WSError;
import com.calrenor.palm.kitchen.http.HttpUtils2;
import com.calrenor.palm.kitchen.util.ImageLoader;
import com.calrenor.palm.kitchen.util.FileUtil;
import com.calrenor.palm.kitchen.ui.widget.PullToRefreshView;
import com.melrarix.util.WindowDimmer;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.weibo.oauthv2.OAuthV2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.activity_community_details)
public class CommunityDetailsActivity extends BaseActivity implements PullToRefreshView.HeaderRefreshListener, PullToRefreshView.FooterRefreshListener {
	
	/**
	 * Receives code 17 with the loaded product; it is built in registerActivity on the main
	 * thread, so its messages are handled there.
	 */
	private ProductMessageHandler detailHandler;
	/**
	 * Receives every action result and the error code 33, also on the main thread.
	 */
	private ActivityMessageHandler messageHandler;
	private LayoutInflater inflater;
	private String collectStatus;
	
	@ViewInject(R.id.tv_detail_title) private TextView titleText;
	@ViewInject(R.id.img_details_user_hand) private ImageView userHandImage;
	@ViewInject(R.id.tv_user_nickname) private TextView nicknameText;
	
	@ViewInject(R.id.img_food_picture) private ImageView foodImage;
	@ViewInject(R.id.tv_label) private TextView labelText;
	/**
	 * Checked means the material list is shown; a click on rl_material flips the box and the
	 * container's visibility together.
	 */
	@ViewInject(R.id.img_icon_one) private CheckBox materialToggle;
	@ViewInject(R.id.ll_material_container) private LinearLayout materialContainer;
	@ViewInject(R.id.img_icon_two) private CheckBox practiceToggle;
	@ViewInject(R.id.ll_practice_container) private LinearLayout practiceContainer;
	@ViewInject(R.id.tv_bottom) private TextView bottomText;
	
	@ViewInject(R.id.ll_community_comment) private LinearLayout commentContainer;
	@ViewInject(R.id.tv_more_review) private TextView moreReviewText;
	@ViewInject(R.id.et_review) EditText reviewInput;
	@ViewInject(R.id.btn_review) Button reviewButton;
	
	/** The request code with which a screen is told that the product pages opened it. */
	public static final int requestCode = 2;

	/**
	 * Null until the first load reaches code 17; showProduct, the comment handler and the share
	 * code read it after that.
	 */
	private CommunityThemeProduct product;
	/**
	 * Read once from the "ctpId" extra; used in each request URL and share intent.
	 */
	private String productId;
	/**
	 * True while the input sends a new comment, false from a reply click until the input no longer
	 * begins with "@".
	 */
	boolean isTopLevelReview = true;
	private int defaultValue = 3;

	@ViewInject(R.id.prv_pull_refresh_view) PullToRefreshView pullRefreshView;
	
	/**
	 * Set by showProduct; shareProduct needs it non-empty, and the share screens get either it or
	 * the local path built from it.
	 */
	private String imageFileName;

	/**
	 * Filled in two steps: the target comment's ids and name on a reply click, then the product,
	 * replier and content in submitReview. The text watcher and result code 18 clear it.
	 */
	HashMap<String,String>replyParams;

	/**
	 * Kept after Tencent authorization, so later shares skip WbAuthorizeActivity.
	 */
	private OAuthV2 oauth;
	/**
	 * The "weibo" preferences; qq_status is written true before a Tencent share and false when the
	 * authorization screen returns.
	 */
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	
	private LinearLayout shareView;
	PopupWindow sharePopup;
	private Button sinaShareButton;
	private Button txwbShareButton;
	private Button wxCircleShareButton;
	/**
	 * One listener serves every share button and branches on the view id.
	 */
	View.OnClickListener shareClickListener = new ShareClickListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		inflater = getLayoutInflater();
		// Must run before the load thread starts, because that thread posts to the handlers made
		// here.
		registerActivity();
		
		productId = getIntent().getStringExtra("ctpId");
		// The dialog stays open until a handler gets its first message.
		showProgressDialog(getString(R.string.loading),this);
		new Thread(new CommunityDetailsActivity.LoadProductTask()).start();
		
	}
	
	private void registerActivity(){
		prefs = getSharedPreferences("weibo", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		detailHandler = new ProductMessageHandler();
		replyParams = new HashMap<String,String>();
		
		messageHandler = new ActivityMessageHandler(this);
		appManager = ImageLoader.getInstance(this);
		
			// Registers this activity for both pull directions; showHeaderRefreshing keeps the
			// header spinner until code 17 calls onHeaderRefreshComplete.
			pullRefreshView = (PullToRefreshView) findViewById(R.id.prv_pull_refresh_view);
			pullRefreshView.setOnHeaderRefreshListener(this);
			pullRefreshView.setOnFooterRefreshListener(this);
		pullRefreshView.showHeaderRefreshing();
		
		reviewInput.addTextChangedListener(new ReviewTextWatcher(this));
		
	}

	/**
	 * Runs on every code 17, so each container is cleared before it is refilled. With no comments
	 * the "more" link is hidden and the bottom text shows instead.
	 */
	private void showProduct(CommunityThemeProduct product){
		titleText.setText(product.getTitle());
		appManager.displayPortrait(product.getUserPortraitImageFileName(), userHandImage);
		
		// A new listener on each load, bound to the author's id, opens that author's publishes.
		userHandImage.setOnClickListener(new UserPageClickListener(product.getUserId()));
			nicknameText.setText(product.getUsernName());
			// Kept for sharing.
			imageFileName = product.getImageFileName();
		appManager.displayImage(product.getImageFileName(), foodImage);
		labelText.setText("标签说明："+product.getLable());
			addMaterials((ArrayList<CommunityMaterials>)product.getMaterials());
			addMakeSteps((ArrayList<CommunityMakeSteps>)product.getMakeSteps());
			if(product.getComments().size()>0){
				moreReviewText.setVisibility(View.VISIBLE);
				bottomText.setVisibility(View.GONE);
				showComments((ArrayList<CommunityComments>)product.getComments());
			}else{
				moreReviewText.setVisibility(View.GONE);
				bottomText.setVisibility(View.VISIBLE);
			}
		
	}
	
	/**
	 * Inflates one row per material, with its name and dosage; an empty list leaves the container
	 * empty.
	 */
	private void addMaterials(ArrayList<CommunityMaterials> materialsList){
		View materialView;
		materialContainer.removeAllViews();
		for (int i = 0; i < materialsList.size(); i++) {
			materialView = LayoutInflater.from(this).inflate(R.layout.activity_community_details_material, null);
			((TextView)materialView.findViewById(R.id.tv_material_name)).setText(materialsList.get(i).getName());
			((TextView)materialView.findViewById(R.id.tv_weight)).setText(materialsList.get(i).getDosage());
			materialContainer.addView(materialView);
		}

	}
	
	/**
	 * One row per step, with its order, description and picture; an empty list leaves the
	 * container empty.
	 */
	private void addMakeSteps(ArrayList<CommunityMakeSteps> makeStepsList){
		View makeStepsView;
		practiceContainer.removeAllViews();
		for (int i = 0; i < makeStepsList.size(); i++) {
			makeStepsView = LayoutInflater.from(this).inflate(R.layout.activity_community_details_makesteps, null);
			((TextView)makeStepsView.findViewById(R.id.tv_step)).setText(makeStepsList.get(i).getOrder());
			((TextView)makeStepsView.findViewById(R.id.tv_step_title)).setText(makeStepsList.get(i).getDescription());
			appManager.displayImage(makeStepsList.get(i).getImageFileName(), (ImageView)makeStepsView.findViewById(R.id.img_step));
			practiceContainer.addView(makeStepsView);
		}
	}

	/**
	 * Each comment gets its own row, and its replies go into that row's own container, which is
	 * hidden when there are none.
	 */
	private void showComments(ArrayList<CommunityComments> commentsList){
		commentContainer.removeAllViews();
		for (int i = 0; i < commentsList.size(); i++) {
			CommunityComments comments = (CommunityComments)commentsList.get(i);
			View listItem = LayoutInflater.from(this).inflate(R.layout.activity_community_details_listitem, null);
			ImageView userPicImg = (ImageView)listItem.findViewById(R.id.img_user_photo);
			appManager.preloadImage(comments.getUserPortraitImageFileName());
			appManager.displayPortrait(comments.getUserPortraitImageFileName(), userPicImg);
			
			userPicImg.setOnClickListener(new CommentPhotoClickListener(this, comments));
			((TextView)listItem.findViewById(R.id.tv_user_name)).setText(comments.getUsernName());
			((TextView)listItem.findViewById(R.id.tv_date)).setText(comments.getCommentDate());
			((TextView)listItem.findViewById(R.id.tv_content)).setText(comments.getContent());
			
			TextView replyText = (TextView) listItem.findViewById(R.id.ibtn_review_huifu);
			// The tag carries the comment, so ReplyClickListener knows which comment is being
			// answered.
			replyText.setTag(comments);
			
			replyText.setOnClickListener(new ReplyClickListener(this));
			
			
			LinearLayout replidContainer = (LinearLayout)listItem.findViewById(R.id.ll_reply_comment);
			if(commentsList.get(i).getReplays().size() > 0){
				replidContainer.setVisibility(View.VISIBLE);
				List<CommunityReplays> replyList = commentsList.get(i).getReplays();
				for (int c = 0; c < replyList.size(); c++) {
					View reopleListItem = LayoutInflater.from(this).inflate(R.layout.activity_community_details_replayitem, null);
					((TextView)reopleListItem.findViewById(R.id.tv_puser_name)).setText(replyList.get(c).getByReplayUserName());
					((TextView)reopleListItem.findViewById(R.id.tv_pplay_name)).setText(replyList.get(c).getReplayUserName());
					((TextView)reopleListItem.findViewById(R.id.tv_pa)).setText("@");
					((TextView)reopleListItem.findViewById(R.id.tv_date)).setText(replyList.get(c).getReplayDate());
					((TextView)reopleListItem.findViewById(R.id.tv_pcontent)).setText(replyList.get(c).getContent());
					replidContainer.addView(reopleListItem);
				}
				
			}else {
				replidContainer.setVisibility(View.GONE);
			}
			
			commentContainer.addView(listItem);
		}
	}

	
	/**
	 * xUtils calls this method for clicks on the listed view ids; the switch dispatches by id.
	 */
	@OnClick({2131362192, 2131361978, 2131361973, 2131361974, 2131361997, 2131361985, 2131361986, 2131361984,
		2131361988, 2131361992})
	
	public void onClickListener(View view) {
		switch (view.getId()) {
		case R.id.btn_title_back:
			finish();
			break;
			
		case R.id.btn_title_share:
			shareProduct();
			break;
			
		case R.id.btn_review:
			submitReview();
			break;
			
		case R.id.tv_jubao:
			showProgressDialog("正在举报中.....");
			new Thread(new ReportTask()).start();
			break;
			
		// Collecting needs a login. Without one, LoginActivity opens with this class name in
		// "to_login" and request code 2, which onActivityResult does not act on.
		case R.id.tv_shouchang:
			if (!isUserLoggedIn()) {
				Intent intent = new Intent(this, LoginActivity.class);
				intent.putExtra("to_login", CommunityDetailsActivity.class.getName());
				startActivityForResult(intent, 2);
			} else {
				new Thread(new CollectTask()).start();
			}
			break;
			
		// Example: the box is unchecked, so the background becomes zhankai, the list shows and the
		// box becomes checked. The next click sets shouqi, hides the list and unchecks the box.
		// The ternary only inverts the current state.
		case R.id.rl_material:
			if(materialToggle.isChecked() == false ){
				materialToggle.setBackgroundResource(R.drawable.zhankai);
				materialContainer.setVisibility(View.VISIBLE);
				materialToggle.setChecked(materialToggle.isChecked()? false:true);
			}else{
				materialToggle.setBackgroundResource(R.drawable.shouqi);
				
				materialContainer.setVisibility(View.GONE);
				materialToggle.setChecked(materialToggle.isChecked()? false:true);
			}
			break;
			
		case R.id.rl_practice:
			if(practiceToggle.isChecked() == false ){
				practiceToggle.setBackgroundResource(R.drawable.zhankai);
				practiceContainer.setVisibility(View.VISIBLE);
				practiceToggle.setChecked(practiceToggle.isChecked()? false:true);
			}else{
				practiceToggle.setBackgroundResource(R.drawable.shouqi);
				
				practiceContainer.setVisibility(View.GONE);
				practiceToggle.setChecked(practiceToggle.isChecked()? false:true);
			}
			break;
			
		// Opens the full comment list for the loaded work.
		case R.id.tv_more_review:
			initEnvironment();
			break;
			
		// Opens the signed-in user's own publishes from UserSession, unlike the author picture,
		// which uses the author's id.
		case R.id.img_user_head:
			Intent intent = new Intent(this, CommunityMyPublishActivity.class);
			intent.putExtra("userId", UserSession.userId);
			startActivity(intent);
			
			break;
		}
	}
	
	/**
	 * Passes the whole loaded product, serialized under "ThemeProduct", to the comment list
	 * screen.
	 */
	private void initEnvironment(){
		Intent intent = new Intent(this, CommunityMoreReviewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("ThemeProduct", product);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Sharing needs the picture name, its bitmap from ImageLoader and available external storage.
	 * The bitmap is saved first, because the Tencent share reads it from that file. The window
	 * dims to half alpha while the menu is open.
	 */
	private void shareProduct() {
		if (!TextUtils.isEmpty(imageFileName)) {
			Bitmap btp = ImageLoader.getInstance(this).getBitmap(imageFileName);
			if (btp == null) {
				showToast(getString(R.string.not_get_imgsource));
			} else {
				if (!FileUtil.isSdCardAvailable()) {
					showToast(getString(R.string.sdcard_not_exist));
				} else {
					FileUtil.saveBitmap(btp, imageFileName);
					showShareMenu();
					WindowDimmer.setBackgroundAlpha(this, 0.5F);
				}
			}
		} else {
			showToast(getString(R.string.not_get_imgsource));
		}
	}
	
	/**
	 * Sends the trimmed input either as a new comment or, in reply mode, as a reply whose content
	 * is the text after the first colon.
	 */
	private void submitReview() {
		if(!isUserLoggedIn()){
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("to_login", CommunityDetailsActivity.class.getName());
			startActivityForResult(intent, 2);
		}else{
			
			String reviewContent = reviewInput.getText().toString().trim();
			
			if(isTopLevelReview){
				if(reviewContent.length() == 0){
					showToast(getString(R.string.review_not_null));
				}else{
					// The thread gets its own string before the input is cleared; the watcher does
					// nothing here, since the mode is already top-level.
					new Thread(new ReviewTask(reviewContent)).start();
					// 清空输入框的评论
					reviewInput.setText("");
					hideKeyboard();
				}
			}else{
				// Example: "@Ann:hello" gives indexOf 4, so the text from index 5, "hello", is
				// checked. With no colon, indexOf gives -1 and the whole text is checked. Only
				// nothing or whitespace after the colon is refused.
				if(reviewContent.substring(reviewContent.indexOf(":")+1).trim().length() == 0){
					showToast(getString(R.string.review_not_null));
				}else{
					// The comment ids put in by ReplyClickListener stay in the map; these lines
					// add the product and the replier.
					replyParams.put("productId", product.getId());
					replyParams.put("productTile", product.getTitle());
					replyParams.put("replayUserName", UserSession.userName);
					replyParams.put("replayUserId", UserSession.userId);
					// The input was trimmed as a whole, so "@Ann: hi" sends " hi" with its leading
					// space.
					replyParams.put("content", reviewContent.substring(reviewContent.indexOf(":")+1, reviewContent.length()));
					
					// The task gets a copy of this map, since clearing the input below clears the
					// map itself.
					new Thread(new ReplyTask(new HashMap<String,String>(replyParams))).start();
					// Clearing the input fires the watcher, which also turns isTopLevelReview back
					// on.
					reviewInput.setText("");
					hideKeyboard();
				}
			}
		}
	}

	/**
	 * Uses the window token of the focused view, normally the review input.
	 */
	private void hideKeyboard(){
	    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	@SuppressWarnings("deprecation")
	private void showShareMenu() {
		// A new popup and new buttons are built on each share; the popup is focusable and
		// touchable, and shows full width at the bottom of the window.
		shareView = (LinearLayout) inflater.inflate(R.layout.activity_sharebottom, null);
		sharePopup = new PopupWindow(shareView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		sharePopup.setBackgroundDrawable(new ColorDrawable());
		sharePopup.setFocusable(true);
		sharePopup.setTouchable(true);
		sharePopup.setOutsideTouchable(false);

		sinaShareButton = (Button) shareView.findViewById(R.id.btn_share_sina);
		txwbShareButton = (Button) shareView.findViewById(R.id.btn_share_txwb);
		wxCircleShareButton = (Button)shareView.findViewById(R.id.btn_share_wxcircle);
		sinaShareButton.setOnClickListener(shareClickListener);
		txwbShareButton.setOnClickListener(shareClickListener);
		wxCircleShareButton.setOnClickListener(shareClickListener);

		sharePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		// On dismiss the listener brings the window back to full alpha.
		sharePopup.setOnDismissListener(new ShareMenuDismissListener(this));
	}

	/**
	 * The local path is the save directory plus the file name, matching where shareProduct saved
	 * the bitmap. The token travels under "qq_wei_bo". After TxWbActivity starts, a separate
	 * thread reports the share to the server's share count.
	 */
	private void shareToTencentWeibo(OAuthV2 oAuth) {
		String imageUrlThumb = FileUtil.getFileName(imageFileName);
		imageUrlThumb = FileUtil.getSaveDirectory(imageUrlThumb) + imageUrlThumb;
		
		Bundle bundle = new Bundle();
		bundle.putSerializable("qq_wei_bo", oAuth);

		Intent intent = new Intent();
		intent.putExtra("type", "2");//type：2分享的是社区的作品
		intent.putExtra("id", productId);//分享数据的ID，如分享菜谱的ID，分享作品的ID
		intent.putExtra("qq_content", product.getTitle());
		intent.putExtra("qq_imgurl", imageUrlThumb);
		intent.putExtras(bundle);
		intent.setClass(this, TxWbActivity.class);
		this.startActivity(intent);
		
		new Thread(new ShareCountTask(productId)).start();
	}

	/**
	 * Only request code 1, the Tencent authorization, is handled. qq_status is reset in every
	 * case. With result code 2, the returned "oauth" token is kept and the share goes on.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		if (requestCode == 1) {
			prefsEditor.putBoolean("qq_status", false);
			prefsEditor.commit();
			if (resultCode == 2) {
				oauth = (OAuthV2) intent.getExtras().getSerializable("oauth");
				if (null != oauth) {
					shareToTencentWeibo(oauth);
				}
			}
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
			// The footer task runs after 100 ms on the view's thread.
			pullRefreshView.postDelayed(new FooterRefreshTask(this), 100);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// A pull on the header reloads the work; code 17 ends the spinner.
		new Thread(new LoadProductTask()).start();
	}
	
	/**
	 * Redraws the comment rows from a given list when run.
	 */
	class CommentsRefresher implements Runnable {
		private CommunityDetailsActivity activity;
		private ArrayList<CommunityComments> comments;

		public CommentsRefresher(CommunityDetailsActivity activity, List<CommunityComments> comments) {
			this.activity = activity;
			this.comments = (ArrayList<CommunityComments>) comments;
		}

		@Override
		public void run() {
			activity.showComments(comments);
		}
	}
	
	class SuccessToastThread extends Thread {
		private CommunityDetailsActivity activity;

		public SuccessToastThread(CommunityDetailsActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			Looper.prepare();
			activity.showAlertDialog(getString(R.string.send_review_ok), getString(R.string.yes));
			Looper.loop();
		}
	}
	
	/**
	 * Loads the product off the main thread: success posts code 17 to detailHandler, and a JSON or
	 * service failure posts 33 to messageHandler.
	 */
	private class LoadProductTask implements Runnable {
		
		@Override
		public void run() {
			try {
				CommunityThemeProduct product = ApiClient.getThemeProduct(isTraditionalChinese, productId);
				detailHandler.sendMessage(detailHandler.obtainMessage(17, product));
			} catch (JSONException e) {
				e.printStackTrace();
				messageHandler.sendEmptyMessage(33);
			} catch (WSError e) {
				e.printStackTrace();
				messageHandler.sendEmptyMessage(33);
			}
		}
	}
	
	private class CollectTask implements Runnable {
		/**
		 * The URL is fixed when the task is created, with the current user id and product id.
		 */
		String url = ServerConfig.getBaseUrl() + "HandHeldKitchenCommunity/api/theme/themeProduct!collectionProduct.do?" + "userId=" + UserSession.userId + "&productId=" + productId;

		@Override
		public void run() {
			try {
				String response = HttpUtils2.doGet(url);
				// The status goes with the message, not through a shared field. "1" means the
				// action was new; any other value is shown as already done.
				String status = new JSONObject(response).getString("status");
				// Code 19 is handled on the handler's thread.
				messageHandler.sendMessage(messageHandler.obtainMessage(19, status));
			} catch (Exception e) {
				e.printStackTrace();
				messageHandler.sendEmptyMessage(33);
			} catch (WSError e) {
				e.printStackTrace();
				messageHandler.sendEmptyMessage(33);
			}
		}
	}
	
	/**
	 * Reporting needs no login; the response's "status" goes with code 545.
	 */
	private class ReportTask implements Runnable {
		String url = ServerConfig.getBaseUrl() + "HandHeldKitchenCommunity/api/theme/themeProduct!report.do?" + "productId=" + productId;

		@Override
		public void run() {
			try {
				String response = HttpUtils2.doGet(url);
				// The status goes with the message, and code 545 reads it from there.
				String status = new JSONObject(response).getString("status");
				messageHandler.sendMessage(messageHandler.obtainMessage(545, status));
			} catch (Exception e) {
				e.printStackTrace();
				messageHandler.sendEmptyMessage(33);
			} catch (WSError e) {
				e.printStackTrace();
				messageHandler.sendEmptyMessage(33);
			}
		}
	}

	/**
	 * Sends a new comment for the loaded product: the result map goes to code 16, and any failure
	 * goes to 33.
	 */
	private class ReviewTask implements Runnable {
		private String reviewText;
		public ReviewTask(String reviewText){
			this.reviewText = reviewText;
		}
		
		@Override
		public void run() {
			try {
				Map<String, String> commentMap = ApiClient.sendReview(product, reviewText);
				messageHandler.sendMessage(messageHandler.obtainMessage(16, commentMap));
			} catch (JSONException e) {
				e.printStackTrace();
				messageHandler.sendEmptyMessage(33);
			} catch (WSError e) {
				e.printStackTrace();
				messageHandler.sendEmptyMessage(33);
			}catch (Exception e) {
				e.printStackTrace();
				messageHandler.sendEmptyMessage(33);
			}
		}
	}
	
	/**
	 * Sends its own copy of the reply map: the result goes to code 18, and any failure goes to 33.
	 */
	private class ReplyTask implements Runnable {
		private HashMap<String,String>replyParams;
		public ReplyTask(HashMap<String,String>replyParams){
			this.replyParams = replyParams;
		}
		
		@Override
		public void run() {
			try {
				Map<String, String> commentMap = ApiClient.sendReply(replyParams);
				messageHandler.sendMessage(messageHandler.obtainMessage(18, commentMap));
			} catch (JSONException e) {
				e.printStackTrace();
				messageHandler.sendEmptyMessage(33);
			} catch (Exception e) {
				e.printStackTrace();
				messageHandler.sendEmptyMessage(33);
			}
		}
	}
	
	private class UserPageClickListener implements View.OnClickListener {
		private String userId;

		public UserPageClickListener(String userId) {
			this.userId = userId;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(CommunityDetailsActivity.this, CommunityMyPublishActivity.class);
			intent.putExtra("userId", userId);
			CommunityDetailsActivity.this.startActivity(intent);
		}
	}
	
	/**
	 * Closes the progress dialog for any message, before the switch.
	 */
	private class ProductMessageHandler extends Handler {
		
		@Override
		public void handleMessage(Message msg) {
			dismissProgressDialog();
			switch (msg.what) {
				// Ends the header spinner, then stores the product that later actions read.
				case 17:
					pullRefreshView.onHeaderRefreshComplete();
					product = (CommunityThemeProduct) msg.obj;
					showProduct(product);
					break;
	
				// This code expects an ImageView whose tag holds the Bitmap to show.
				case 18:
					ImageView imgRequest = (ImageView) msg.obj;
					imgRequest.setImageBitmap((Bitmap) imgRequest.getTag());
					break;
			}
		}
	}
	
	/**
	 * Closes the progress dialog for any message, then shows the result of the action tasks.
	 */
	private class ActivityMessageHandler extends Handler {
		
		private CommunityDetailsActivity activity;

		public ActivityMessageHandler(CommunityDetailsActivity activity) {
			this.activity = activity;
		}

		@SuppressWarnings({ "unchecked" })
		@Override
		public void handleMessage(Message msg) {
			dismissProgressDialog();
			switch (msg.what) {
				case 33:
					showToast(getString(R.string.loading_error));
					break;
					
				case 19:
					showToast("1".equals(msg.obj) ? "收藏成功" : "已收藏");
					break;
					
				case 545:
					showToast("1".equals(msg.obj) ? "举报成功" : "已举报");
					break;
					
				// A map with more than one entry counts as a full answer, and status 0 means the
				// comment was accepted. A comment is then built from the answer's userImage,
				// userName, data and content, put at the front of the product's list and drawn at
				// once. runOnUiThread runs it immediately here, since this is the main thread. Any
				// full answer then reloads the product; a map with one entry or none only closes
				// the dialog.
				case 16:
					Map<String,String>commentMap = (Map<String,String>)msg.obj;
					if (commentMap.size() > 1) {
						int status = Integer.parseInt(commentMap.get("status"));
						if (status == 0) {
							CommunityComments userComments = new CommunityComments();
							userComments.setUserPortraitImageFileName(commentMap.get("userImage"));
							userComments.setUsernName(commentMap.get("userName"));
							userComments.setCommentDate(commentMap.get("data"));
							userComments.setContent(commentMap.get("content"));
							
							ArrayList newList = (ArrayList<CommunityComments>) product.getComments();
							newList.add(0, userComments);
							product.setComments(newList);
							activity.runOnUiThread(new CommentsRefresher(activity, product.getComments()));
							
							activity.showAlertDialog(getString(R.string.send_review_ok), getString(R.string.yes));
						}
						new Thread(new CommunityDetailsActivity.LoadProductTask()).start();
					}
					break;
					
				// The same test as for comments: status 0 shows the reply toast, and any full
				// answer reloads the product, so the new reply appears.
				case 18:
					Map<String,String>resultMap = (Map<String,String>)msg.obj;
					// This clears the shared reply map, so the next reply starts from an empty
					// map.
					replyParams.clear();
					if (resultMap.size() > 1) {
						int status = Integer.parseInt(resultMap.get("status"));
						if (status == 0) {
							showToast(activity.getString(R.string.reply));
						}
						
						new Thread(new CommunityDetailsActivity.LoadProductTask()).start();
					}
					break;
			}
		}
	}

	/**
	 * Tells the server a share happened and ignores the response; only a service error is
	 * reported, as code 33.
	 */
	public class ShareCountTask implements Runnable {
		private String productId;

		public ShareCountTask(String productId) {
			this.productId = productId;
		}

		@Override
		public void run() {
			// Built per run from the id the task was given.
			String url = ServerConfig.getBaseUrl() + "HandHeldKitchenCommunity/api/theme/themeProduct!shareCount.do?" + "productId=" + productId;
			try {
				HttpUtils2.doGet(url);
			} catch (WSError e) {
				e.printStackTrace();
				messageHandler.sendEmptyMessage(33);
			}
		}
	}

	/** A commenter's picture opens that user's publishes. */
	private static class CommentPhotoClickListener implements View.OnClickListener {
		private final CommunityDetailsActivity activity;
		private final CommunityComments comment;

		CommentPhotoClickListener(CommunityDetailsActivity activity, CommunityComments comment) {
			this.activity = activity;
			this.comment = comment;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(activity, CommunityMyPublishActivity.class);
			intent.putExtra("userId", comment.getCommentUserId());
			activity.startActivity(intent);
		}
	}

	/** Replying to a comment (the view's tag): the input starts with "@name:" and sends a reply. */
	private static class ReplyClickListener implements View.OnClickListener {
		private final CommunityDetailsActivity activity;

		ReplyClickListener(CommunityDetailsActivity activity) {
			this.activity = activity;
		}

		/**
		 * Switches to reply mode before filling the input, so the watcher sees text that starts
		 * with "@" and keeps the ids. Then the cursor moves to the end and the input takes focus.
		 */
		@Override
		public void onClick(View v) {
			CommunityComments comment = (CommunityComments) v.getTag();
			activity.isTopLevelReview = false;
			activity.replyParams.put("commentId", comment.getId());
			activity.replyParams.put("byReplayUserId", comment.getCommentUserId());
			activity.replyParams.put("byReplayUserName", comment.getUsernName());
			activity.reviewInput.setText("@" + comment.getUsernName() + ":");
			activity.reviewInput.setSelection(activity.reviewInput.length());
			activity.reviewInput.requestFocus();
		}
	}

	/** Once the "@name:" of a reply is deleted, the input sends a review again. */
	private static class ReviewTextWatcher implements TextWatcher {
		private final CommunityDetailsActivity activity;

		ReviewTextWatcher(CommunityDetailsActivity activity) {
			this.activity = activity;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (!activity.isTopLevelReview && !s.toString().startsWith("@")) {
				activity.isTopLevelReview = true;
				activity.replyParams.clear();
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}

	/** Share to Sina Weibo (no share), Tencent Weibo (after its authorization) or WeChat Moments. */
	private static class ShareClickListener implements View.OnClickListener {
		private final CommunityDetailsActivity activity;

		ShareClickListener(CommunityDetailsActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.sharePopup.dismiss();
			switch (v.getId()) {
			case R.id.btn_share_txwb:
				// qq_status is saved true before either path, and onActivityResult sets it back to
				// false.
				activity.prefsEditor.putBoolean("qq_status", true);
				activity.prefsEditor.commit();
				if (activity.oauth == null) {
					activity.startActivityForResult(new Intent(activity, WbAuthorizeActivity.class), 1);
				} else {
					activity.shareToTencentWeibo(activity.oauth);
				}
				break;
			case R.id.btn_share_wxcircle:
				Intent intent = new Intent(activity, WxCircleActivity.class);
				intent.putExtra("type", "2");
				intent.putExtra("id", activity.productId);
				// WeChat Moments gets the picture name itself, not the local file path.
				intent.putExtra("content", activity.product.getTitle());
				intent.putExtra("imgurl", activity.imageFileName);
				activity.startActivity(intent);
				break;
			default:
				break;
			}
		}
	}

	/** The share menu closed: the window is bright again. */
	private static class ShareMenuDismissListener implements PopupWindow.OnDismissListener {
		private final CommunityDetailsActivity activity;

		ShareMenuDismissListener(CommunityDetailsActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onDismiss() {
			WindowDimmer.setBackgroundAlpha(activity, 1f);
		}
	}

	/** A pull at the foot reloads the work with its newest comments. */
	private static class FooterRefreshTask implements Runnable {
		private final CommunityDetailsActivity activity;

		FooterRefreshTask(CommunityDetailsActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			activity.pullRefreshView.onFooterRefreshComplete();
			new Thread(activity.new LoadProductTask()).start();
		}
	}
}
