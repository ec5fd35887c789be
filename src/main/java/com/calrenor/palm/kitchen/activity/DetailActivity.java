/*
 * Shows one dish's detail screen and runs the actions available on it. onCreate wires the views
 * and starts a background thread that fetches the food record for the "vegetable_id" intent extra.
 * Every background task and the timer report back by posting integer-coded messages to
 * ResultHandler2, which runs on the main thread and fills in the header, video URLs, reviews and
 * the four collapsible sections. The handler and the player callbacks share the fields food,
 * videoUrls, videoAvailable and fullScreen. The four sections are fetched only when first opened
 * while still empty, and favorite, cache, share and review actions hang off one click dispatcher.
 */
package com.calrenor.palm.kitchen.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.cyberplayer.core.BVideoView;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.UserSession;
import com.calrenor.palm.kitchen.ServerConfig;
import com.calrenor.palm.kitchen.adapter.MaterialAdapter;
import com.calrenor.palm.kitchen.adapter.RelatedAdapter;
import com.calrenor.palm.kitchen.net.api.ApiClient;
import com.calrenor.palm.kitchen.bean.ApiResult;
import com.calrenor.palm.kitchen.bean.Food;
import com.calrenor.palm.kitchen.bean.IngredientItem;
import com.calrenor.palm.kitchen.bean.KnowledgeItem;
import com.calrenor.palm.kitchen.bean.MaterialGroup;
import com.calrenor.palm.kitchen.bean.MaterialItem;
import com.calrenor.palm.kitchen.bean.MethodItem;
import com.calrenor.palm.kitchen.bean.RelatedFood;
import com.calrenor.palm.kitchen.bean.SuitabilityGroup;
import com.calrenor.palm.kitchen.bean.WSError;
import com.calrenor.palm.kitchen.cacheutil.CacheHelper;
import com.calrenor.palm.kitchen.fragment.VideoFragment;
import com.calrenor.palm.kitchen.http.HttpUtils2;
import com.calrenor.palm.kitchen.cache.StorageInfo;
import com.calrenor.palm.kitchen.util.ImageLoader;
import com.calrenor.palm.kitchen.util.FileUtil;
import com.calrenor.palm.kitchen.utils.ZComUtil;
import com.calrenor.palm.kitchen.service.DataService;
import com.calrenor.palm.kitchen.ui.widget.MyGridView;
import com.calrenor.palm.kitchen.ui.widget.MyListView;
import com.calrenor.palm.kitchen.ui.widget.MyVerticalScrollView;
import com.calrenor.palm.kitchen.ui.widget.RemoteImageView;
import com.calrenor.palm.kitchen.social.SocialKeys;
import com.common.lib.socialsdk.share.WXCircleShare;
import com.melrarix.util.WindowDimmer;
import com.share.ShareHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.a_2;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

/**
 * Serves as its own player listener for completion, error, info and prepared events, and hands
 * itself to VideoFragment in each of those roles.
 */
@ContentView(R.layout.activity_new_detail)
public class DetailActivity extends FragmentBaseActivity
	implements BVideoView.OnCompletionListener, BVideoView.OnErrorListener, BVideoView.OnInfoListener, BVideoView.OnPreparedListener{
	
	//region 标准控件
	@ViewInject(R.id.sv_revision_detail)private MyVerticalScrollView scrollView;
	//网格
	@ViewInject(R.id.rl_detail_video_revision)private RelativeLayout videoContainer;//播放区
	@ViewInject(R.id.img_detail_food)private ImageView foodImage;//大图
	@ViewInject(R.id.img_video_play)private ImageView playButton;//播放按钮
	@ViewInject(R.id.img_detail_shift)private ImageView shiftButton;//全屏按钮
	@ViewInject(R.id.ll_detail_video)private LinearLayout videoPanel;//百度播放器区
	/**
	 * While this panel is visible, ControlsHideTask counts 100 ms ticks, and after 30 of them the
	 * handler hides the panel and starts the first video.
	 */
	@ViewInject(R.id.ll_new_professors)private RelativeLayout professorPanel;//专业相关区
	@ViewInject(R.id.ll_detail_review)private LinearLayout reviewPanel;//评论区	
	@ViewInject(R.id.ll_new_detail_material_science)private LinearLayout materialPanel;//材料科学
	@ViewInject(R.id.ll_new_detail_practice)private LinearLayout practicePanel;//制作方法
	@ViewInject(R.id.ll_new_detail_common_sense)private LinearLayout commonSensePanel;//一般知识
	@ViewInject(R.id.ll_new_detail_phase_grams)private LinearLayout phaseGramsPanel;//阴阳宜忌
	@ViewInject(R.id.lv_new_detail_review)private MyListView reviewList;//评论列表
	//网格文字
	@ViewInject(R.id.tv_detail_foodname)private TextView foodNameText ;//食物名称
	/**
	 * Package-private, like reviewButton, and read in submitReview, where the text is trimmed
	 * before its length is checked.
	 */
	@ViewInject(R.id.et_detail_review)EditText reviewInput;//评论输入框	
	@ViewInject(R.id.btn_detail_review)Button reviewButton;//评论按钮
	//endregion
	

	//region 标准收缩间距控件
	//材料科学
	private RemoteImageView materialImage;//主图
	private TextView rawMaterialText;//主料
	private TextView seasoningTitleText;//辅料标题
	private TextView seasoningText;//辅料
	private MyGridView materialGrid;//辅料网格
	private LinearLayout materialLoadMore;//辅料空白
	//制作方法
	private LinearLayout methodContainer;//步骤区域
	private LinearLayout methodLoadMore;//步骤区域空白部分
	//一般知识
	private RemoteImageView knowledgeImage;//大图
	private TextView knowledgeIntroText;//文字
	private TextView knowledgeCookingText;//文字
	private LinearLayout correlationLoadMore;//一般知识
	//阴阳宜忌
	//一看适忌
	private TextView suitableTitleText;//续宜忌
	private TextView suitableEnText;//续宜忌副
	private ImageView suitableIcon;//续宜忌小图
	private LinearLayout fitContainer;//适宜容器
	//二看适忌
	private TextView avoidTitleText;//忌宜忌
	private TextView avoidEnText;//忌宜忌副
	private ImageView avoidIcon;//忌宜忌小图
	private LinearLayout avoidContainer;//忌宜忌
	private LinearLayout relevanceLoadMore;//忌宜忌空白
	
	//分享弹出区
	private LinearLayout sharePopupView;//总View
	private PopupWindow sharePopup;//弹出窗体
	//定时任务
	private Timer controlsTimer;
	/**
	 * Kept so cancelTimers can cancel and null it, and so initVideoSections schedules it at most
	 * once per instance.
	 */
	private TimerTask controlsTimerTask;
	//endregion
	
	//region 其他
	//主程
	private DataService dataService;
	//百度播放器
	private VideoFragment videoFragment;
	//UI
	private LinearLayout[] sectionPanels;
	private ArrayList<View> pageViews;
	private MaterialAdapter materialAdapter;
	//数据
	ResultHandler2 messageHandler;
	private RelatedAdapter relatedAdapter;
	/**
	 * Taken from the "vegetable_id" intent extra and used by every section, favorite, review and
	 * edit request.
	 */
	private String vegetableId;
	public ContentResolver contentResolver ;
	/**
	 * Points at the cache table that cacheFood queries and saveFoodToCache inserts into.
	 */
	public Uri cacheUri = Uri.parse("content://com.calrenor.palm.kitchen.provider/tbl_cache");
	Food food;
	String foodImageUrl;
	/**
	 * Stays null until a food with a video A URL loads. It then holds one URL, or two when video B
	 * also exists, and onCompletion uses its length to decide whether a second clip follows.
	 */
	private String[] videoUrls;
	private ArrayList<RelatedFood> relatedList;
	/**
	 * Cleared only by onError with code 302; once false, both play and cache send message 9557
	 * instead of acting.
	 */
	private boolean videoAvailable = true;
	/**
	 * Flipped only by enterFullScreen and exitFullScreen, so the shift button toggles between the
	 * two.
	 */
	private boolean fullScreen = false;
	boolean videoPlaying = false;
	//endregion
	
	//region 创建与销毁
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order below matters: injection must come first because the later steps read the
		// injected fields, and loadVegetable comes last because its result fills views created by
		// initViews.
		super.onCreate(savedInstanceState);
		//------------标准初始化------------
		ViewUtils.inject(this);
		a_2.a(this, "vedio_play_count");//友盟分析
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//当前Activity保持屏幕常亮状态
		//------------开始数据加载------------
		initVideoSections();
		setupReviewWatcher();
		initViews();		
		loadVegetable();
	}

	/**
	 * Collects the four section panels in the index order that scrollToSection uses, and starts
	 * the repeating professor-panel watcher.
	 */
	private void initVideoSections(){
		//四块内容区域
		sectionPanels = new LinearLayout[] { materialPanel, practicePanel, commonSensePanel, phaseGramsPanel };
		//定时任务：3秒后开始，每100毫秒执行一次
		if(controlsTimer == null){controlsTimer = new Timer();}
		if(controlsTimerTask == null){
			controlsTimerTask = new ControlsHideTask(this);
			// First run after 3000 ms, then once every 100 ms until cancelTimers cancels both the
			// timer and the task.
			controlsTimer.schedule(controlsTimerTask, 3000,100);
		}
	}
	/**
	 * Puts the player fragment into its container, then inflates one page per section, keeps
	 * references to the widgets that later messages fill, and appends each page into its panel.
	 */
	private void initViews(){
		//百度播放器
		FragmentManager fragmentManager = getSupportFragmentManager();
		// Passes this activity in all four argument positions.
		videoFragment = new VideoFragment(this, this, this, this);
		// Uses replace rather than add, so the video container holds only this fragment.
		fragmentManager.beginTransaction().replace(R.id.ll_detail_video, videoFragment).commit();
		//四块内容视图
		pageViews = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();
		//一般知识
		View knowledgeViewPager = inflater.inflate(R.layout.viewpager_knowledge, null);
		correlationLoadMore = (LinearLayout)knowledgeViewPager.findViewById(R.id.correlation_load_more);
		knowledgeIntroText = (TextView)knowledgeViewPager.findViewById(R.id.tv_knowledge_intro);
		knowledgeCookingText = (TextView)knowledgeViewPager.findViewById(R.id.tv_knowledge_cooking_intro);
		knowledgeImage = (RemoteImageView)knowledgeViewPager.findViewById(R.id.rv_knowledge);
		// The knowledge page starts with its load-more view hidden, as does the suitability page;
		// the material and method load-more views stay visible until their data arrive.
		correlationLoadMore.setVisibility(View.GONE);
		//材料科学
		View materialViewPager = inflater.inflate(R.layout.viewpager_mateaial, null);
		rawMaterialText = (TextView)materialViewPager.findViewById(R.id.tv_raw_material);
		seasoningTitleText = (TextView)materialViewPager.findViewById(R.id.tv_viewpage_mateaial_seasoning);
		seasoningText = (TextView)materialViewPager.findViewById(R.id.tv_seasoning);
		materialImage = (RemoteImageView)materialViewPager.findViewById(R.id.rv_material);
		materialLoadMore = (LinearLayout)materialViewPager.findViewById(R.id.material_load_more);
		materialGrid = (MyGridView)materialViewPager.findViewById(R.id.gv_material);
		//阴阳宜忌
		View suitViewPager = inflater.inflate(R.layout.viewpager_avoid_or_suit, null);
		relevanceLoadMore = (LinearLayout)suitViewPager.findViewById(R.id.relevance_load_more);
		relevanceLoadMore.setVisibility(View.GONE);
		suitableTitleText = (TextView)suitViewPager.findViewById(R.id.tv_primary_suitable);
		suitableEnText = (TextView)suitViewPager.findViewById(R.id.tv_primary_suitable_en_content);
		avoidEnText = (TextView)suitViewPager.findViewById(R.id.tv_primary_avoid_en_content);
		avoidTitleText = (TextView)suitViewPager.findViewById(R.id.tv_primary_avoid);
		suitableIcon = (ImageView)suitViewPager.findViewById(R.id.iv_primary_suitable);
		avoidIcon = (ImageView)suitViewPager.findViewById(R.id.iv_primary_avoid);
		fitContainer = (LinearLayout)suitViewPager.findViewById(R.id.ll_fit_container);
		avoidContainer = (LinearLayout)suitViewPager.findViewById(R.id.ll_avoid_container);
		//制作方法
		View methodViewPager = inflater.inflate(R.layout.viewpager_method, null);
		methodLoadMore = (LinearLayout)methodViewPager.findViewById(R.id.method_load_more);
		methodContainer = (LinearLayout)methodViewPager.findViewById(R.id.ll_method);
		//对应
		materialPanel.addView(materialViewPager);
		practicePanel.addView(methodViewPager);
		commonSensePanel.addView(knowledgeViewPager);
		phaseGramsPanel.addView(suitViewPager);
	}
	/**
	 * Registers a watcher whose callbacks are all empty, so typing has no effect until
	 * submitReview runs.
	 */
	private void setupReviewWatcher(){
		reviewInput.addTextChangedListener(new ReviewTextWatcher(this));
	}
	/**
	 * Sets up the shared services and adapters, shows the loading dialog and starts FoodLoadTask;
	 * ResultHandler2 closes the dialog when the first message arrives.
	 */
	private void loadVegetable(){
		dataService = DataService.getInstance(this);
		contentResolver = getContentResolver();
		messageHandler = new ResultHandler2();
		// When the extra is missing this stays null; collectFavorite tests for that, but
		// openReviews calls length() directly.
		vegetableId = getIntent().getStringExtra("vegetable_id");
		materialAdapter = new MaterialAdapter(this);
		relatedAdapter = new RelatedAdapter(this);
		showProgressDialog(getString(R.string.loading));
		// UserSession.userKey is read here, at thread creation, and passed to the task.
		new Thread(new FoodLoadTask(vegetableId, UserSession.userKey)).start();//启动新线程加载信息
	}	
	//按控件扇出键
	@OnClick({R.id.img_detail_back,
		R.id.img_video_play,
		R.id.img_detail_shift,
		R.id.img_new_professor,
		R.id.img_new_chacha,
		R.id.btn_detail_fav,//收藏
		R.id.btn_detail_cache,//缓存
		R.id.btn_detail_share,//分享
		R.id.rl_btn_detail_material,//材料科学
		R.id.btn_detail_method,//制作方法
		R.id.btn_detail_knowledge,//一般知识
		R.id.btn_detail_suitable,//阴阳宜忌
		R.id.tv_see_more_review,//查看所有评论
		R.id.btn_detail_review//发表评论
	})
	public void onDeleteClick(View v){
		// One method handles every id listed in @OnClick, branching on the clicked view's id.
		switch (v.getId()) {
		// Stops and releases the player, cancels the timers and quits the player thread before
		// finishing, so nothing keeps ticking or playing after the screen closes.
		case R.id.img_detail_back:
			videoFragment.stop();
			videoFragment.release();
			cancelTimers();
			videoFragment.getPlayerThread().quit();
			finish();
			break;
		case R.id.img_video_play:
			if(!videoAvailable){
				messageHandler.sendEmptyMessage(9557);	
			}
			else{
				// Message 49 swaps the still image and play button for the video panel. Showing
				// professorPanel starts the 3 s countdown in ControlsHideTask, and EditPageTask
				// sends a GET whose response is ignored.
				messageHandler.sendEmptyMessage(49);
				professorPanel.setVisibility(View.VISIBLE);
				videoPlaying = true;
				new Thread(new EditPageTask()).start();
			}
			break;
		case R.id.img_detail_shift://全屏
			if(fullScreen){
				exitFullScreen();
			}
			else{
				enterFullScreen();	
			}
			// Runs after the orientation request in both branches so the fragment re-lays out for
			// the new mode.
			videoFragment.updateLayout();
			break;
		case R.id.img_new_professor:
			openSoupRecommend();
			break;
		// Does at once what message 1638 does after the countdown, except that it does not first
		// check whether the panel is visible.
		case R.id.img_new_chacha:
			professorPanel.setVisibility(View.GONE);
			messageHandler.sendEmptyMessage(49);
			// Only the first URL starts here; onCompletion chains to the second.
			if(videoUrls != null){videoFragment.play(videoUrls[0]);}
			break;
		case R.id.btn_detail_fav://收藏
			collectFavorite();
			break;
		case R.id.btn_detail_cache://缓存
			cacheFood();
			break;
		case R.id.btn_detail_share://分享
			shareFood();
			break;
		// Indices 0 to 3 select the material, method, knowledge and suitability panels.
		case R.id.rl_btn_detail_material://材料科学
			scrollToSection(0,v);
			break;
		case R.id.btn_detail_method://制作方法
			scrollToSection(1,v);
			break;
		case R.id.btn_detail_knowledge://一般知识
			scrollToSection(2,v);
			break;
		case R.id.btn_detail_suitable://阴阳宜忌
			scrollToSection(3,v);
			break;
		case R.id.tv_see_more_review://查看更多评论
			openReviews();
			break;
		case R.id.btn_detail_review://发表评论
			submitReview();
			break;
		default:
			break;
		}
	}
	private void collectFavorite(){
		// The request runs only when the user is logged in, and only with a non-empty vegetableId.
		// Otherwise the user is sent to login.
		if(isUserLoggedIn()){
			if(vegetableId != null && vegetableId.length() > 0){
				// The API result comes back as message 22 carrying a String.
				new Thread(new FavoriteTask(UserSession.userKey, vegetableId)).start();
			}
		}
		else{
			goToLogin();
		}
	}
	/**
	 * Opens the recommendation screen and finishes this one; the player is not stopped or released
	 * on this path.
	 */
	private void openSoupRecommend(){
		Intent soupRecommendIntent = new Intent(DetailActivity.this,SellSoupRecommendActivity.class);
		startActivity(soupRecommendIntent);
		professorPanel.setVisibility(View.GONE);
		finish();
	}
	/**
	 * Acts only after the food has loaded, since the review screen is given its name. Users who
	 * are not logged in are sent to login instead.
	 */
	private void openReviews(){
		if(vegetableId.length() > 0 && food != null){
			if(isUserLoggedIn()){//基类方法,已登陆则为true
				Intent intent = new Intent(this,ReviewActivity.class);
				intent.putExtra("vegetable_id", vegetableId);
				intent.putExtra("vegetableName", food.getFoodName());
				startActivity(intent);
			}
			else{
				goToLogin();
			}
		}
	}
	/**
	 * Scrolls to the section's header, fetches its content if still empty, then toggles the panels
	 * accordion-style. The scroll offset is (clicked view height + 15) * index, so a 60 px button
	 * at index 2 scrolls to 150.
	 */
	private void scrollToSection(int index,View v){
		int delta = v.getHeight();
		int padding = 15;
		scrollView.smoothScrollTo(0, (delta + padding) * index);//scrolly:(buttonheight+paddding)*index
		// Each section counts as empty in its own way: no adapter data, no method rows, blank
		// intro text, or both suitability containers empty. Every click while it is still empty
		// starts another SectionLoadTask.
		if ((index == 0 && materialAdapter.getData() == null)
			|| (index == 1 && (methodContainer != null && methodContainer.getChildCount() == 0))
			|| (index == 2 && knowledgeIntroText.getText().toString().trim().length() == 0)
			|| (index == 3 && ((avoidContainer != null && avoidContainer.getChildCount() == 0) && fitContainer.getChildCount() == 0))) {
			new Thread(new SectionLoadTask(index)).start();	
		}
		// If the chosen panel is hidden, it is shown and all others are hidden; if it is already
		// visible, every panel is hidden, so a second click collapses it.
		if(sectionPanels!=null && sectionPanels.length > 0){
			if (sectionPanels[index].getVisibility() == View.GONE) {
                for (int i = 0; i < sectionPanels.length; i++) {
                    if (index == i) {
                        sectionPanels[i].setVisibility(View.VISIBLE);
                    } else {
                        sectionPanels[i].setVisibility(View.GONE);
                    }
                }
            } else {
                for (LinearLayout p : sectionPanels) {
                    p.setVisibility(View.GONE);
                }
            }
		}
	}
	/**
	 * Submits the trimmed review text only for a logged-in user. Empty text does nothing, and text
	 * of 400 or more characters only shows a toast.
	 */
	private void submitReview(){
		String text = reviewInput.getText().toString().trim();
		if(isUserLoggedIn()){
			if(text.length() > 0){
				if(text.length() >= 400){
					showToast("评论字数不能超过200个！");
				}
				else{
					// Hides the soft keyboard through the focused view's window token before the
					// loading dialog appears.
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);//消隐输入框
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					showProgressDialog(getString(R.string.loading));
					// The result returns as message 48 on success or 33 on an exception.
					new Thread( new ReviewSubmitTask(UserSession.userKey, text)).start();
				}
			}
		}
		else{
			goToLogin();
		}
	}
	/**
	 * Brings the review panel back and requests portrait; onConfigurationChanged then resizes the
	 * video area.
	 */
	private void exitFullScreen(){
		reviewPanel.setVisibility(View.VISIBLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		fullScreen = false;
	}
	/**
	 * Hides the review panel and requests landscape; onConfigurationChanged stretches the video
	 * area to the rotated screen.
	 */
	private void enterFullScreen(){
		reviewPanel.setVisibility(View.GONE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		fullScreen = true;
	}
	//endregion
	
	//region 界面控件修正
	@Override  
    public void onConfigurationChanged(Configuration newConfig) {  
		// Any exception from the resize is printed and swallowed, so a layout failure does not
		// crash the rotation.
		try{
			super.onConfigurationChanged(newConfig);
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				ViewGroup.LayoutParams paramsHorizontal = videoContainer.getLayoutParams();
				paramsHorizontal.width = BaseActivity.screenHeight;
				// Landscape width comes from BaseActivity.screenHeight, and the height is 95% of
				// BaseActivity.screenWidth, truncated. For example, 1080 gives 1026.
				paramsHorizontal.height =(int)(BaseActivity.screenWidth * 0.95);
				videoContainer.setLayoutParams(paramsHorizontal);
			  } 
			else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				ViewGroup.LayoutParams paramsVertical = videoContainer.getLayoutParams();
				paramsVertical.width = screenWidth;
				// Portrait height is two thirds of the width, with integer division done first: a
				// width of 1080 gives 360 * 2 = 720, and 1000 gives 333 * 2 = 666.
				paramsVertical.height = (paramsVertical.width / 3 * 2);
				videoContainer.setLayoutParams(paramsVertical);
			}
			// Called in both orientations so the player fragment follows the container's new size.
			videoFragment.updateLayout();
		}
		catch(Exception ex){ex.printStackTrace();}
    } 
	//endregion
	
	//region 分享区
	private void shareFood(){
		// Sharing needs the dish image, so an empty or null URL shows the same "no image" toast as
		// a missing bitmap.
		if(foodImageUrl != null && TextUtils.isEmpty(foodImageUrl) ==false){
			ImageLoader imageLoader = ImageLoader.getInstance(DetailActivity.this);
			if (foodImageUrl != null && imageLoader != null) {
				// If ImageLoader returns no bitmap for this URL, sharing stops with a toast and no
				// popup appears.
				Bitmap bitmap = imageLoader.getBitmap(foodImageUrl);
				if (bitmap == null) {
					showToast(getString(R.string.not_get_imgsource));
					return;
				}
	
				// The bitmap is written to external storage, so sharing is refused when no SD card
				// is available.
				if (!FileUtil.isSdCardAvailable()) {
					showToast(getString(R.string.sdcard_not_exist));
					return;
				}
				
				FileUtil.saveBitmap(bitmap, foodImageUrl);
			}	
			showSharePopup();
			// The window is dimmed to half alpha while the popup is open;
			// SharePopupDismissListener sets it back to 1.
			WindowDimmer.setBackgroundAlpha(DetailActivity.this, 0.5f);//分享时背景变暗
		}
		else{
			showToast(getString(R.string.not_get_imgsource));
		}
	}
	/**
	 * Builds a new full-width popup at the bottom of the window on every call, replacing the
	 * previous sharePopupView and sharePopup references that ShareClickListener reads.
	 */
	private void showSharePopup(){
		LayoutInflater inflater = LayoutInflater.from(DetailActivity.this);
		sharePopupView = (LinearLayout) inflater.inflate(R.layout.activity_sharebottom, null);
		sharePopup = new PopupWindow(sharePopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		sharePopup.setBackgroundDrawable(new ColorDrawable());
		sharePopup.setFocusable(true);
		sharePopup.setTouchable(true);
		// Touches outside the popup do not dismiss it; it closes when a share button is pressed.
		sharePopup.setOutsideTouchable(false);
		sharePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		
		sharePopup.setOnDismissListener(new SharePopupDismissListener(DetailActivity.this));
		// One listener instance serves all three share buttons and branches on view id.
		ShareClickListener clickListener = new ShareClickListener(DetailActivity.this);
		sharePopupView.findViewById(R.id.btn_share_sina).setOnClickListener(clickListener);//新浪微博
		sharePopupView.findViewById(R.id.btn_share_txwb).setOnClickListener(clickListener);//腾讯微博
		sharePopupView.findViewById(R.id.btn_share_wxcircle).setOnClickListener(clickListener);//微信	
	}
	//endregion
	
	//region 缓存
	private void cacheFood(){
		// Stays null unless a branch sets it, and the dialog shows whatever it holds.
		String message = null;
		if(!videoAvailable){
			messageHandler.sendEmptyMessage(9557);
		}
		else{
			if(food != null){
				// Offline is checked first, so no provider query runs without a network
				// connection.
				if(ZComUtil.isNetWorkConnected(this) == false){
					message = getString(R.string.cache_three);
				}
				else{
					String args[] = new String[] { food.getFoodId(), food.getFoodName() };
					// Looks for an existing row with the same foodId and foodName.
					Cursor cursor_one = contentResolver.query(cacheUri,new String[] { "foodId" }," foodId = ? and foodName = ? ", args, null);
					// Nothing is cached unless StorageInfo reports more than 30 available;
					// otherwise the cache_aa message is shown.
					if(StorageInfo.getFreeSpace() > 30){
						// A match means the dish is already cached, so only a notice is built.
						if (cursor_one.moveToNext()){// 该条记录已存在
							message = getString(R.string.cache_one) + food.getFoodName() + getString(R.string.cache_two);
						}
						else {
							// Counts every row in the cache table to enforce the limit below.
							Cursor cursor_c = contentResolver.query(cacheUri,new String[] { "count(*)" }, null, null, null);
							if(cursor_c.moveToFirst()){
								// The count column is read as a string and parsed as an int.
								int count = Integer.parseInt(cursor_c.getString(cursor_c.getColumnIndex("count(*)")));
								// With 10 rows already cached nothing is inserted; with 9 the
								// insert goes ahead and the table reaches 10.
								if (count >= 10) {// 最多缓存10个
									message = getString(R.string.cache_four);
								}
								else{
									saveFoodToCache(food);
									message = getString(R.string.cache_sex) + food.getFoodName() + getString(R.string.cache_five);
								}
							}//if count(*)
							cursor_c.close();
						}
					}
					else {
						message = getString(R.string.cache_aa);
					}
					cursor_one.close();
				}
				
				// The dialog also reports the offline case. If the count query returns no row,
				// message stays null and the dialog has no message.
				new AlertDialog.Builder(this)
				.setTitle(R.string.kind_remind)
				.setMessage(message)
					.setPositiveButton(R.string.suggestion_send,
							new CacheDialogListener(this))
					.create().show();
			}
		}
	}
	/**
	 * Inserts one cache row for the dish, with local paths from CacheHelper and every progress and
	 * size counter at zero. The returned paths follow the order of the requested URLs: index 0 is
	 * the image, 1 is video A and 2 is video B.
	 */
	public void saveFoodToCache(Food food) {
		String[] cachePathes = new CacheHelper(this).getLocalPaths(new String[] {food.getImageUrl(), food.getVideoAUrl(), food.getVideoBUrl() }, food.getFoodId());
		ContentValues contentValues = new ContentValues();
		contentValues.put("foodId", food.getFoodId());
		contentValues.put("foodName", food.getFoodName());
		contentValues.put("videoA", cachePathes[1]);
		contentValues.put("videoB", cachePathes[2]);
		contentValues.put("videoA_Url", food.getVideoAUrl());
		contentValues.put("videoB_Url", food.getVideoBUrl());
		contentValues.put("foodImageUrl", cachePathes[0]);
		contentValues.put("Image_Url", food.getImageUrl());
		contentValues.put("videoA_download_progress", 0);
		contentValues.put("videoB_download_progress", 0);
		contentValues.put("foodImageUrl_download_progress", 0);
		// Complete is stored as the string "false", not as a boolean.
		contentValues.put("Complete", "false");
		contentValues.put("videoA_total_size", 0);
		contentValues.put("videoB_total_size", 0);
		contentValues.put("foodImageUrl_total_size", 0);
		contentValues.put("TotalSize", 0);
		contentResolver.insert(cacheUri, contentValues);
	}
	//endregion
	
	//region 标准显示区(RemoteImage,TextView)
	private void showKnowledge(KnowledgeItem[] knowledgeItems) {
		// Only the first knowledge item is displayed; a null or empty array leaves the section as
		// it is, and scrollToSection will fetch it again.
		if (knowledgeItems == null || knowledgeItems.length == 0) {
			return;
		}
		
		// Removes all whitespace from the intro and prefixes two tabs, so "  Tofu is soft" becomes
		// "\t\tTofuissoft" and index 2 is the first real character.
		SpannableStringBuilder builder = new SpannableStringBuilder("\t\t" +knowledgeItems[0].getIntro().trim().replaceAll("\\s", ""));
		// The spans below cover index 2 only, so they are applied only when at least one character
		// follows the tabs.
		if(builder.length() > 2){
		//放大首字
		builder.setSpan(new RelativeSizeSpan(1.4f), 2, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		//加粗首字
		builder.setSpan(new StyleSpan(Typeface.BOLD), 2, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		
		knowledgeIntroText.setText(builder);
		knowledgeCookingText.setText(knowledgeItems[0].getCookingIntro());
		knowledgeImage.setImageUrl(knowledgeItems[0].getImageUrl());
	}
	/**
	 * Each group overwrites the image and the adapter data, so the last group with items is the
	 * one shown. If no group has items the adapter data stays null, and scrollToSection index 0
	 * fetches the section again.
	 */
	private void showMaterials(MaterialGroup[] materialGroups) {
		if (materialGroups == null || materialGroups.length == 0) {
			return;
		}
		
		for (MaterialGroup group : materialGroups) {
			materialImage.setImageUrl(group.getImageUrl());
			MaterialItem[] materials = group.getItems();
			if(materials != null && materials.length != 0){
				seasoningTitleText.setVisibility(View.VISIBLE);
				materialAdapter.setData(materials);
				materialGrid.setAdapter(materialAdapter);
			}
		}//for
	}
	/**
	 * Clears existing rows first, so a second load replaces the steps rather than appending them.
	 * Callers pass only non-null, non-empty arrays.
	 */
	private void showMethods(MethodItem[] methodItems) {	
		methodContainer.removeAllViews();
		for (int i = 0; i < methodItems.length; i++) {
			View methodView = LayoutInflater.from(this).inflate(R.layout.ui_method_item, null);
			ImageView methodImage = (ImageView) methodView.findViewById(R.id.rv_method_item);
			TextView methodNum = (TextView) methodView.findViewById(R.id.tv_method_num);	
			TextView methodMsg = (TextView) methodView.findViewById(R.id.tv_method_progress);
			// A placeholder is set before userHelper fetches the remote image, so the row is never
			// blank while it loads.
			methodImage.setImageResource(R.drawable.hot_recommend_item_default_iv);
			userHelper.displayImage(methodItems[i].getImageUrl(),methodImage);
			// Step numbers are shown 1-based, so the first array element is labelled "1".
			methodNum.setText(String.valueOf((i + 1)));
			methodMsg.setText((methodItems[i].getDescription()));
			methodContainer.addView(methodView);
		}
	}
	/**
	 * Appends avoid and fit rows for every group, then sets both titles from the totals. The
	 * titles use the first group's name. A zero total switches its title to avoid_content and
	 * shows its English subtitle.
	 */
	private void showSuitability(SuitabilityGroup[] suits) {
		if (suits == null || suits.length == 0) {
			return;
		}
		
		int totalFit = 0;
		int totalAvoid = 0;
		for (SuitabilityGroup suitabilityItem : suits) {
			IngredientItem[] avoids = suitabilityItem.getAvoidItems();
			if (avoids != null) {
				totalAvoid += avoids.length;
			}
			// Rows are appended, not replaced, which is why scrollToSection fetches this section
			// only while both containers are empty.
			addSuitabilityItems(this, suitabilityItem, avoids, avoidContainer, avoidIcon);
			
			IngredientItem[] fits = suitabilityItem.getFitItems();
			if (fits != null) {
				totalFit += fits.length;
			}
			
			addSuitabilityItems(this, suitabilityItem, fits, fitContainer, suitableIcon);
		}
		
		if(totalFit==0){
			suitableTitleText.setText(getString(R.string.avoid_content));
			suitableEnText.setVisibility(View.VISIBLE);
		}else{
			suitableTitleText.setText(suits[0].getName() + getString(R.string.fit_name));
		}
		
		if(totalAvoid == 0){
			avoidTitleText.setText(getString(R.string.avoid_content));
			avoidEnText.setVisibility(View.VISIBLE);
		}else{
			avoidTitleText.setText(suits[0].getName() + getString(R.string.avoid_name));
		}
	}
	//endregion
	
	//region 登录
	private void goToLogin() {
		// Saves the current id in UserSession and also sends it as an extra, with request code 17.
		UserSession.loginVegetableId = vegetableId;
		Intent intent = new Intent(this, LoginActivity.class);
		intent.putExtra("to_login", RevisionDetailActivity.class.getName());
		intent.putExtra("vegetable_id", UserSession.loginVegetableId);
		startActivityForResult(intent, 17);
	}
	//endregion
	
	//region 非标准显示区(object)
	private void addSuitabilityItems(DetailActivity activity, SuitabilityGroup suits,IngredientItem[] suitabilityItems, 
			LinearLayout container, ImageView icon) {
		// The icon is set on every call, so after the loop in showSuitability it shows the last
		// group's icon.
		ImageLoader.getInstance(activity).displayImage(suits.getIconUrl(), icon);

		// A null item array still updates the icon but adds no rows.
		if (suitabilityItems != null) {
			for (IngredientItem item : suitabilityItems) {
				View layout = activity.getLayoutInflater().inflate(R.layout.ui_avoid_mylistview_item, null);
				ImageView image = (ImageView) layout.findViewById(R.id.ui_avoid__mylistview_item_img);
				TextView nameText = (TextView) layout.findViewById(R.id.ui_avoid_mylistview_item_name_tv);
				TextView introText = (TextView) layout.findViewById(R.id.ui_avoid_mylistview_item_intro_tv);
				nameText.setText(item.getName());
				introText.setText(item.getIntro());
				ImageLoader.getInstance(activity).displayImage(item.getImageUrl(), image);
	
				container.addView(layout);
			}
		}
	}
	//endregion
	
	//region 播放器回调
	@Override
	public void onPause() {
		// Lets the fragment record its play state before the activity pauses.
		videoFragment.updatePlayState();
		super.onPause();
	}
	/**
	 * Also refreshes the stored play state once the player has prepared a source.
	 */
	@Override
	public void onPrepared() {videoFragment.updatePlayState();}
	/**
	 * Returning false leaves every info event unconsumed.
	 */
	@Override
	public boolean onInfo(int arg0, int arg1){return false;}
	/**
	 * Error 302 marks the video as unavailable and posts 50, which restores the still image and
	 * shows a toast. Every error stops the player and is reported as handled by returning true.
	 */
	@Override
	public boolean onError(int arg0, int arg1){
		if (arg0 == 302) {
			messageHandler.sendEmptyMessage(50);
			videoAvailable = false;
		}
		videoFragment.stop();
		return true;
	}
	/**
	 * With two URLs, finishing the first starts the second, and finishing the second stops and
	 * posts 50. With one URL, completion posts 50 at once.
	 */
	@Override
	public void onCompletion(){
		if(this.videoUrls.length == 2){
			if(videoFragment.getCurrentUrl() == videoUrls[0]){
				videoFragment.play(videoUrls[1]);			
			}
			else{
				videoFragment.stop();
				messageHandler.sendEmptyMessage(50);
			}
		}
		else {
			messageHandler.sendEmptyMessage(50);
		}
	}
	//endregion
	
	//region 周期重载区
	@Override
	protected void onResume() {
		// Starts a review reload on every resume, reading food's id on the worker thread.
		super.onResume();
		new Thread(new RelatedLoadTask()).start();//加载评论
		if(food != null && food.getFoodId() != null){
			Log.i("w", "onresume:" + food.getFoodId());
		}
	}
	@Override
	protected void onDestroy() {
		// Quits the player thread and cancels both timer objects; cancelTimers is safe to call
		// again after the back button has already called it.
		super.onDestroy();
		if(videoFragment != null){videoFragment.getPlayerThread().quit();}
		cancelTimers();
		System.gc();
	}
	/**
	 * Nulls each reference after cancelling so a second call does nothing.
	 */
	private void cancelTimers() {
		if(controlsTimer != null ){controlsTimer.cancel();controlsTimer =null;}
		if(controlsTimerTask != null){controlsTimerTask.cancel();controlsTimerTask =null;}
	}
	//endregion
	
	//region 其他类
	/** 食物加载 */
	private class FoodLoadTask implements Runnable {
		/**
		 * The id and user key are fixed at construction, not read when the thread runs.
		 */
		private String vegetableId;
		private String userKey;

		public FoodLoadTask(String vegetableId, String userKey) {
			this.vegetableId = vegetableId;
			this.userKey = userKey;
		}

		@Override
		public void run() {
			try {
				// retryLimit and localeFlag are inherited fields. A successful call posts 32 with
				// the whole ApiResult; JSON or WSError failures post 33, which shows the
				// loading_error toast.
				ApiResult<Food> foodResult = ApiClient.getFoodDetail(this.vegetableId, retryLimit, this.userKey, localeFlag);
				DetailActivity.this.messageHandler.sendMessage(DetailActivity.this.messageHandler.obtainMessage(32, foodResult));
			} catch (JSONException e) {
				e.printStackTrace();
				DetailActivity.this.messageHandler.sendEmptyMessage(33);
			} catch (WSError e) {
				e.printStackTrace();
				DetailActivity.this.messageHandler.sendEmptyMessage(33);
			}
		}
	}

	/** 相关加载 */
	private class RelatedLoadTask implements Runnable {
		/**
		 * Fetches page "1" of reviews for the loaded food and posts the result as message 20; any
		 * Exception or WSError posts 145.
		 */
		@Override
		public void run() {
			try {
				ApiResult<RelatedFood> relatedResult = ApiClient.getReviews(
						food.getFoodId(), "1", localeFlag);
				messageHandler.sendMessage(messageHandler.obtainMessage(
						20, relatedResult));
				// A code of "0" also closes the progress dialog from this thread, although the
				// handler closes it for every message anyway.
				if ("0".equals(relatedResult.getCode())) {
					dismissProgressDialog();
				}
			} catch (Exception e) {
				e.printStackTrace();
				messageHandler.sendEmptyMessage(145);
			} catch (WSError e) {
				e.printStackTrace();
				messageHandler.sendEmptyMessage(145);
			}
		}
	}

	/** 请求 edit 接口 */
	private class EditPageTask implements Runnable {
		/**
		 * Builds
		 * "<base>HandheldKitchen/api/vegetable/tblvegetable!edit.do?vegetable_id=<id>&is_traditional=0"
		 * and sends a GET; the response is discarded and a WSError is only printed.
		 */
		@Override
		public void run() {
			try {
				String url = new StringBuilder(String.valueOf(ServerConfig.getBaseUrl()))
						.append("HandheldKitchen/api/vegetable/tblvegetable!edit.do?vegetable_id=")
						.append(vegetableId)
						.append("&is_traditional=")
						.append(0)
						.toString();
				HttpUtils2.doGet(url);

			} catch (WSError e) {
				e.printStackTrace();
			}
		}
	}

	/** 节加载 */
	private class SectionLoadTask implements Runnable {
		/**
		 * Section indices 0 to 3 map to message codes 16 to 19. On a JSON or WSError failure
		 * nothing is posted, so the section's load-more view stays visible.
		 */
		private int sectionType = 0;
		public SectionLoadTask(int sectionType) {
			this.sectionType = sectionType;
		}

		@Override
		public void run() {
			try {
				if(sectionType == 0) {
					//材料科学
					ApiResult<MaterialGroup> materialResult = ApiClient.getMaterials(vegetableId, 0,localeFlag);
					messageHandler.sendMessage(messageHandler.obtainMessage(16, materialResult));
				} else if (sectionType == 1) {
					//制作方法
					ApiResult<MethodItem> methodResult = ApiClient.getMethods(vegetableId, 0, localeFlag);
					messageHandler.sendMessage(messageHandler.obtainMessage(17, methodResult));
				} else if (sectionType == 2) {
					//一般知识
					ApiResult<KnowledgeItem> knowledgeResult = ApiClient.getKnowledge(vegetableId, 0,localeFlag);
					messageHandler.sendMessage(messageHandler .obtainMessage(18, knowledgeResult));
				} else if (sectionType == 3) {
					//阴阳宜忌
					ApiResult<SuitabilityGroup> avoidResult = ApiClient.getSuitability(vegetableId, 0, localeFlag);
					messageHandler.sendMessage(messageHandler.obtainMessage(19, avoidResult));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (WSError e) {
				e.printStackTrace();
			}
		}
	}

	/** 收藏 */
	private class FavoriteTask implements Runnable {
		/**
		 * Sends the add-favorite request and posts its String result as message 22; failures are
		 * only printed, so the user gets no message.
		 */
		private String userKey;
		private String foodId;

		public FavoriteTask(String userKey, String foodId) {
			this.userKey = userKey;
			this.foodId = foodId;
		}

		@Override
		public void run() {
			try {
				String result = ApiClient.addFavorite(userKey, foodId, localeFlag);
				messageHandler.sendMessage(messageHandler.obtainMessage(22, result));
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (WSError e) {
				e.printStackTrace();
			}
		}
	}//收藏类

	/** 提交评论 */
	public class ReviewSubmitTask implements Runnable {
		/**
		 * Sends the review and posts the result as 48; any Exception or WSError posts 33 instead.
		 */
		private String userKey;
		private String reviewText;

		public ReviewSubmitTask(String userKey, String reviewText) {
			this.userKey = userKey;
			this.reviewText = reviewText;
		}
		@Override
		public void run() {
			try {
				ApiResult<RelatedFood> relatedResult = ApiClient.sendReview(vegetableId, reviewText, userKey);
				messageHandler.sendMessage(messageHandler.obtainMessage(48, relatedResult));
			} catch (Exception e) {
				e.printStackTrace();
				messageHandler.sendEmptyMessage(33);
			} catch (WSError e) {
				e.printStackTrace();
				messageHandler.sendEmptyMessage(33);
			}
		}
	}//评论类

	/**
	 * Runs on the main thread and updates the UI for each message code the tasks, callbacks and
	 * timer send.
	 */
	@SuppressLint("HandlerLeak")
	class ResultHandler2 extends Handler {
		private ResultHandler2() {}

		@Override
		public void handleMessage(Message msg) {
			// Closes the loading dialog for every message, including UI-only ones such as 49 and
			// 1638.
			dismissProgressDialog();
			switch (msg.what) {
			case 32:// 食物加载回调
				@SuppressWarnings("unchecked") ApiResult<Food> foodResult = (ApiResult<Food>) msg.obj;
				// Only the first Food in the result is used; an empty or null result leaves the
				// screen unfilled and starts no review load.
				if (foodResult != null && foodResult.getData() != null && ((Food[]) foodResult.getData()).length > 0) {
					food = ((Food[]) foodResult.getData())[0];
					foodImageUrl = food.getImageUrl();
					userHelper.displayImage(foodImageUrl,foodImage);

					foodNameText.setText(food.getFoodName());
					rawMaterialText.setText(food.getRawMaterial());
					seasoningText.setText(food.getSeasoning());

					// When video A is missing, videoUrls is not assigned and stays null, so play
					// buttons cannot start anything.
					if ((food.getVideoAUrl() != null) && (food.getVideoBUrl() != null)) {
						videoUrls = new String[2];
						videoUrls[0] = food.getVideoAUrl();
						videoUrls[1] = food.getVideoBUrl();
					} else if ((food.getVideoAUrl() != null)&& (food.getVideoBUrl() == null)) {
						videoUrls = new String[1];
						videoUrls[0] = food.getVideoAUrl();
					}
					
					//调整视频区大小
					ViewGroup.LayoutParams params = videoContainer.getLayoutParams();
					params.width = screenWidth;
					params.height = (params.width / 3 * 2);
					videoContainer.setLayoutParams(params);
					
					showProgressDialog(getString(R.string.loading));
					// Reviews are requested only after the food exists, because RelatedLoadTask
					// reads its id.
					new Thread(new RelatedLoadTask()).start();
				}
				break;
			case 20:// 相关评论加载回调
				@SuppressWarnings("unchecked") 
				ApiResult<RelatedFood> relatedResult = (ApiResult<RelatedFood>) msg.obj;
				if (relatedResult != null) {
					RelatedFood[] relateds = (RelatedFood[]) relatedResult.getData();
					if (relateds == null || relateds.length == 0) {
						break;
					}

					// Keeps at most the first three reviews; with five returned, indices 0, 1 and
					// 2 are shown.
					relatedList = new ArrayList<RelatedFood>();
					for (int index = 0; index < relateds.length;index++) {
						if (index >= 3) {
							break;
						}
						relatedList.add(relateds[index]);
					}

					relatedAdapter.setData(relatedList);
					reviewList.setAdapter(relatedAdapter);	
				}
				break;
			case 17:// 烹饪方法加载回调
				// The method load-more view is hidden only when steps arrive, so an empty result
				// keeps it visible.
				@SuppressWarnings("unchecked") ApiResult<MethodItem> methodResult = (ApiResult<MethodItem>) msg.obj;
				if (methodResult != null) {
					MethodItem[] methodItems = (MethodItem[]) methodResult.getData();
					if (methodItems != null && methodItems.length != 0) {
						showMethods(methodItems);
						methodLoadMore.setVisibility(View.GONE);
					}
				}
				break;
			case 18:// 一般知识加载回调
				// Knowledge load-more is hidden even when the items are empty, since showKnowledge
				// returns early without changing anything.
				@SuppressWarnings("unchecked") ApiResult<KnowledgeItem> knowledgeResult = (ApiResult<KnowledgeItem>) msg.obj;
				if (knowledgeResult != null) {
					KnowledgeItem[] knowledgeItems = (KnowledgeItem[]) knowledgeResult.getData();
					showKnowledge(knowledgeItems);
					correlationLoadMore.setVisibility(View.GONE);
				}
				break;
			case 16:// 材料科学加载回调
				// The material grid is shown and its load-more hidden whenever a result object
				// arrives, even if it holds no groups.
				@SuppressWarnings("unchecked") ApiResult<MaterialGroup> materialResult = (ApiResult<MaterialGroup>) msg.obj;
				if (materialResult != null) {
					MaterialGroup[] materials = (MaterialGroup[]) materialResult.getData();
					showMaterials(materials);
					materialLoadMore.setVisibility(View.GONE);
					materialGrid.setVisibility(View.VISIBLE);
				}
				break;
			case 19:// 阴阳宜忌加载回调
				@SuppressWarnings("unchecked") ApiResult<SuitabilityGroup> suitabilityResult = (ApiResult<SuitabilityGroup>) msg.obj;
				if (suitabilityResult != null) {
					SuitabilityGroup[] suitability = (SuitabilityGroup[]) suitabilityResult.getData();
					showSuitability(suitability);
					relevanceLoadMore.setVisibility(View.GONE);
				}
				break;
			// Posted both when playback ends and after error 302. It returns the header to the
			// still image with the play button, hides the player and shift button, and, if the
			// video is unavailable, also shows a toast and leaves full screen.
			case 50:// 视频播放结束
				if (!videoAvailable) {
					showToast(getString(R.string.video_does_not_exist));
					exitFullScreen();
				}
				foodImage.setVisibility(View.VISIBLE);
				playButton.setVisibility(View.VISIBLE);
				videoPanel.setVisibility(View.GONE);
				
				shiftButton.setVisibility(View.GONE);				
				// Only users of type 2 get the professor panel hidden here.
				if (UserSession.userType == 2) {
					professorPanel.setVisibility(View.GONE);
				}
				break;
			case 22:// 收藏结果
				// Any result other than "success" is shown to the user as the raw string.
				String favResult = (String) msg.obj;
				if (favResult != null && favResult.equals("success")) {
					showToast(getString(R.string.fav_success));
				} else {
					showToast(favResult);
				}
				break;
			// Switches the header from still image to player.
			case 49:// 显示视频
				foodImage.setVisibility(View.GONE);
				playButton.setVisibility(View.GONE);
				videoPanel.setVisibility(View.VISIBLE);
				shiftButton.setVisibility(View.VISIBLE);
				break;
			case 1638:
				// Acts only while the professor panel is showing. It then hides the panel and
				// plays the first video URL when there is one.
				if (professorPanel.getVisibility() == View.VISIBLE) {
					professorPanel.setVisibility(View.GONE);
					messageHandler.sendEmptyMessage(49);
					if (videoUrls != null) {videoFragment.play(videoUrls[0]);}
				}
				break;
			case 48:// 评论提交回调
				// Clears the input whatever the result; a status of "0" then reloads reviews under
				// a new loading dialog.
				reviewInput.setText("");
				@SuppressWarnings("unchecked")
				ApiResult<RelatedFood> reviewResult = (ApiResult<RelatedFood>) msg.obj;
				if (reviewResult != null&& !TextUtils.isEmpty(reviewResult.getStatus()) && "0".equals(reviewResult.getStatus())) {
					showProgressDialog(getString(R.string.loading));
					new Thread(new RelatedLoadTask()).start();
				}
				break;
			case 33:// 加载失败
				showToast(getString(R.string.loading_error));
				break;
			default:
				break;
			}
		}

	}

	/** 每100毫秒：专家推荐区显示满3秒后收起它并开始播放（1638） */
	static class ControlsHideTask extends TimerTask {
		/**
		 * Runs on the Timer thread and posts to the activity's handler rather than touching the
		 * panel itself.
		 */
		private final DetailActivity activity;
		private int ticks;

		ControlsHideTask(DetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// Counts consecutive ticks with the panel visible and resets to zero as soon as it is
			// hidden.
			ticks = activity.professorPanel.getVisibility() == View.VISIBLE ? ticks + 1 : 0;
			// Using == 30 rather than >= posts 1638 exactly once per visible stretch, 30 ticks *
			// 100 ms = 3 s after it became visible.
			if (ticks == 30) {
				activity.messageHandler.sendEmptyMessage(1638);
			}
		}
	}

	/** 评论输入的监听：提交时才检查内容 */
	static class ReviewTextWatcher implements TextWatcher {
		/**
		 * The activity argument is not stored.
		 */
		ReviewTextWatcher(DetailActivity activity) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}

	/** 分享框关闭：背景恢复 */
	static class SharePopupDismissListener implements PopupWindow.OnDismissListener {
		private final DetailActivity activity;

		SharePopupDismissListener(DetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onDismiss() {
			// Restores full window alpha after the 0.5 dim set in shareFood.
			WindowDimmer.setBackgroundAlpha(activity, 1f);
		}
	}

	/** 分享到新浪微博、腾讯微博、微信朋友圈 */
	static class ShareClickListener implements View.OnClickListener, ShareHelper.Callback {
		private final DetailActivity activity;

		ShareClickListener(DetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Dismissing first also triggers SharePopupDismissListener, so the background is
			// restored before the share flow starts.
			activity.sharePopup.dismiss();
			String title = activity.getString(R.string.title_share);
			// Uses the dish name as share text, or an empty string when no food has loaded.
			String content = activity.food == null ? "" : activity.food.getFoodName();
			switch (v.getId()) {
			case R.id.btn_share_sina:
				ShareHelper.shareToSina(activity, ShareHelper.sinaPlatform, title, content, activity.foodImageUrl, this);
				break;
			case R.id.btn_share_txwb:
				ShareHelper.shareToTencent(activity, null, title, content, activity.foodImageUrl, this);
				break;
			case R.id.btn_share_wxcircle:
				// The image URL is passed twice and no callback is given, so onComplete runs only
				// for the two ShareHelper paths.
				new WXCircleShare(activity, SocialKeys.WX_APP_ID).share(title, content, activity.foodImageUrl,
						activity.foodImageUrl, null);
				break;
			default:
				break;
			}
		}

		@Override
		public void onComplete(boolean success) {
			// Shows one toast for the reported result, success or failure.
			activity.showToast(activity.getString(success ? R.string.share_success : R.string.share_failed));
		}
	}

	/** 缓存结果提示框：确定关闭 */
	static class CacheDialogListener implements DialogInterface.OnClickListener {
		/**
		 * The context argument is not stored.
		 */
		CacheDialogListener(Context context) {
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The only button closes the dialog and nothing else.
			dialog.dismiss();
		}
	}
	//endregion
}
