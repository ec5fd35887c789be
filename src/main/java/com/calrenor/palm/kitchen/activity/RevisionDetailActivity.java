/*
 * Shows one food's detail screen: it fetches the food record on a worker thread, then fills the
 * header, video URLs and counters from the result, and lays out four tabbed pages in a ViewPager
 * inside a scroll view. Worker threads and the timer post numeric Message codes to MessageHandler,
 * which changes the views on the main thread and dismisses the progress dialog first. Each tab
 * page is requested by LoadTabTask only when its views are still empty, and the pager height is
 * then set from a measured height kept per tab. A timer polls the professors layout and starts the
 * first video once it has stayed visible long enough, and the VideoFragment callbacks chain the
 * first video into the second. Collect, cache and review need a logged-in user; otherwise they
 * record UserSession.loginAction, open the login screen and finish this one.
 */
package com.calrenor.palm.kitchen.activity;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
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
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.cyberplayer.core.BVideoView;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.ServerConfig;
import com.calrenor.palm.kitchen.UserSession;
import com.calrenor.palm.kitchen.adapter.DetailPagerAdapter;
import com.calrenor.palm.kitchen.adapter.RelatedAdapter;
import com.calrenor.palm.kitchen.bean.ApiResult;
import com.calrenor.palm.kitchen.bean.Food;
import com.calrenor.palm.kitchen.bean.KnowledgeItem;
import com.calrenor.palm.kitchen.bean.MaterialGroup;
import com.calrenor.palm.kitchen.bean.MaterialItem;
import com.calrenor.palm.kitchen.bean.MethodItem;
import com.calrenor.palm.kitchen.bean.SuitabilityGroup;
import com.calrenor.palm.kitchen.bean.SuitabilityItem;
import com.calrenor.palm.kitchen.bean.WSError;
import com.calrenor.palm.kitchen.util.ImageLoader;
import com.calrenor.palm.kitchen.cache.StorageInfo;
import com.calrenor.palm.kitchen.cacheutil.CacheHelper;
import com.calrenor.palm.kitchen.fragment.VideoFragment;
import com.calrenor.palm.kitchen.http.HttpUtils2;
import com.calrenor.palm.kitchen.net.api.DetailApi;
import com.calrenor.palm.kitchen.service.DataService;
import com.calrenor.palm.kitchen.ui.widget.RemoteImageView;
import com.calrenor.palm.kitchen.ui.widget.TopSuspensionScrollView;
import com.calrenor.palm.kitchen.utils.ZComUtil;
import com.calrenor.palm.kitchen.util.FileUtil;
import com.calrenor.palm.kitchen.social.SocialKeys;
import com.common.lib.socialsdk.share.WXCircleShare;
import com.melrarix.util.WindowDimmer;
import com.share.ShareHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

/**
 * 
 * 描述 食材详情页
 * 
 */
@ContentView(R.layout.aaativity_new_detail)
public class RevisionDetailActivity extends FragmentBaseActivity implements
		BVideoView.OnCompletionListener, BVideoView.OnErrorListener,
		BVideoView.OnInfoListener, BVideoView.OnPreparedListener,
		TopSuspensionScrollView.OnScrollListener {
	/**
	 * Tab button for pager index 2; index 0 is method, 1 material, 3 suitability, matching the
	 * pages array.
	 */
	@ViewInject(R.id.rda_radio_knowledge)
	private RadioButton radioKnowledge;

	@ViewInject(R.id.rda_radio_suit)
	private RadioButton radioSuit;

	@ViewInject(R.id.tv_detail_foodname_a)
	private TextView foodNameText;// 食材名称

	@ViewInject(R.id.vp_detail_a)
	private ViewPager viewPager;

	/**
	 * Tapped to cache the food; message 49 hides it while a video plays and message 50 shows it
	 * again.
	 */
	@ViewInject(R.id.img_rDetail_cache)
	private ImageView cacheImage;

	/**
	 * These page views are not injected; initData finds them inside the four inflated pager pages,
	 * so they are only usable after initData has run.
	 */
	private TextView materialRawText; // 食材原料文本
	private TextView materialSeasoningTitle; // 辅料标题
	private TextView seasoningText; // 食材辅料文本
	private RemoteImageView materialImage; // 食材插入的大图
	private LinearLayout materialLoadMore; // 食材加载更多按钮
	private LinearLayout materialList; // 食材列表
	private LinearLayout methodLoadMore; // 制作方法加载更多按钮
	private LinearLayout methodList; // 制作方法
	private TextView knowledgeIntro; // 食材知识
	private TextView knowledgeCookingIntro; // 食材烹饪小常识
	private RemoteImageView knowledgeImage; // 食材知识的插入大图
	private LinearLayout knowledgeLoadMore; // 食材知识加载更多按钮
	private TextView suitableTitle; // 适宜内容标题
	private TextView suitableEnContent; // 英文适宜内容
	private TextView avoidEnContent; // 英文忌避内容
	private TextView avoidText;
	private ImageView suitableIcon;
	private ImageView avoidIcon;
	private LinearLayout fitContainer; // 适宜插入大图的布局容器
	private LinearLayout avoidContainer; // 忌避插入大图的布局容器
	private LinearLayout relevanceLoadMore; // 相关食材加载更多按钮
	/**
	 * Assigned in initData and used by cacheVideo and addCache to query and insert rows under
	 * cacheUri.
	 */
	public ContentResolver contentResolver;
	private LinearLayout shareLayout;
	/**
	 * A new popup is built on every share; ShareClickListener dismisses it before calling the
	 * chosen share target.
	 */
	private PopupWindow sharePopup;
	private Button sinaButton;
	private Button txwbButton;
	private Button wxCircleButton;
	/**
	 * While this layout is visible, DetailTimerTask counts ticks; message 1638 or the close button
	 * hides it and starts the first video.
	 */
	@ViewInject(R.id.ll_new_professors_a)
	private RelativeLayout professorsLayout; // 专家布局
	/**
	 * Created in initData on the main thread, so its messages are handled there; worker threads
	 * and the timer reach the views only through it.
	 */
	MessageHandler handler;
	private String vegetableId;
	/**
	 * Stays null until message 32 delivers a non-empty Food array, so code that runs earlier
	 * checks it for null.
	 */
	Food food;
	String imageUrl;
	/**
	 * Set by message 32: two entries when both video A and B URLs exist, one when only A exists,
	 * otherwise left null; onCompletion uses the length to decide whether to chain.
	 */
	private String[] videoUrls;
	private DataService service;
	private Timer timer;
	private TimerTask timerTask;
	private VideoFragment videoFragment;
	private ArrayList<View> pageViews;
	private RelatedAdapter relatedAdapter;
	/**
	 * Index order is method, material, knowledge, suitability; selectTab, LoadTabTask and
	 * viewHeights all use the same indexes.
	 */
	private View[] pages;// 四板块的view
	private DetailPagerAdapter pagerAdapter;
	/**
	 * The bottom of videoLayout, captured in onWindowFocusChanged; onScroll docks the tab bar at
	 * the top once scrollY reaches it.
	 */
	private int bottomOffset;

	/**
	 * The tab RadioGroup is moved between this layout and topLayout as the page scrolls past the
	 * video.
	 */
	@ViewInject(R.id.ll_botton_a)
	private LinearLayout bottomLayout;

	@ViewInject(R.id.ll_top_a)
	private LinearLayout topLayout;

	@ViewInject(R.id.rg_radio_boty)
	private RadioGroup radioGroup;

	@ViewInject(R.id.tss_rd_scroll)
	private TopSuspensionScrollView scrollView;

	@ViewInject(R.id.ll_detail_review_a)
	private LinearLayout reviewLayout;

	@ViewInject(R.id.rl_detail_video_revision_a)
	private RelativeLayout videoLayout;// 视频布局

	@ViewInject(R.id.img_detail_food_a)
	private ImageView foodImage;// 食材图片

	@ViewInject(R.id.img_video_play_a)
	private ImageView videoPlayImage;

	@ViewInject(R.id.img_detail_shift_a)
	private ImageView shiftImage; // 视频切换窗口的图片

	@ViewInject(R.id.ll_detail_video_a)
	private LinearLayout videoContainer; // 插入视频的容器

	@ViewInject(R.id.tv_commentCount)
	private TextView commentCount;// 评论数量

	@ViewInject(R.id.tv_collectionCount)
	private TextView collectionCount;// 收藏数量

	@ViewInject(R.id.tv_shareAmount)
	private TextView shareCount;// 分享数量

	@ViewInject(R.id.rda_radio_material)
	private RadioButton radioMaterial;

	@ViewInject(R.id.rda_radio_method)
	private RadioButton radioMethod;

	/**
	 * Content provider table for cached foods; rows are matched on foodId and foodName and counted
	 * with count(*).
	 */
	public Uri cacheUri = Uri
			.parse("content://com.calrenor.palm.kitchen.provider/tbl_cache");

	/**
	 * Set to false only by onError when what equals 302; after that the play and cache taps just
	 * post 9557, a toast.
	 */
	private boolean videoAvailable = true;

	/**
	 * Toggled only by enterFullScreen and exitFullScreen; the shift button reads it to choose
	 * which one to call.
	 */
	private boolean fullScreen = false;

	boolean playClicked = false;

	private boolean firstLoad = true;

	private boolean firstShow = true;

	// 四个板块页面的高度
	private int[] viewHeights = new int[4];

	/**
	 * Order matters: injection must come first because initViews uses injected views, initViews
	 * must precede initData because it creates pagerAdapter, and loadDetail needs the handler and
	 * vegetableId that initData sets.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		MobclickAgent.onEvent(this, "vedio_play_count");
		// The flag keeps the screen from turning off while this activity is in front, which
		// matters during video playback.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		initViews();
		initData();
		loadDetail();
	}

	/**
	 * Sets up the pager adapter and tab widths, registers the scroll and page listeners, and
	 * starts the polling timer.
	 */
	private void initViews() {
		pagerAdapter = new DetailPagerAdapter();
		pages = new View[4];
		scrollView.setScrollListeners(this, new ScrollChangedListener());
		// All four radio buttons share one LayoutParams object with a width of screenWidth / 4;
		// for example a 1080 px wide screen gives each tab 270 px.
		ViewGroup.LayoutParams layoutParams = radioMaterial.getLayoutParams();
		layoutParams.width = BaseActivity.screenWidth / 4;
		radioMaterial.setLayoutParams(layoutParams);
		radioMethod.setLayoutParams(layoutParams);
		radioKnowledge.setLayoutParams(layoutParams);
		radioSuit.setLayoutParams(layoutParams);
		viewPager.setOnPageChangeListener(new DetailPageChangeListener(this));
		if (timer == null) {
			timer = new Timer();
		}
		if (timerTask == null) {
			// The first run comes 3000 ms after scheduling and then every 100 ms; by then
			// initData, which runs right after initViews, has created the handler that the task
			// posts to.
			timerTask = new DetailTimerTask(this);
			timer.schedule(timerTask, 3000L, 100L);
		}
	}

	/**
	 * Reads the food id from the intent, adds the video fragment, inflates the four pager pages,
	 * pulls their child views into fields and hands the pages to the adapter.
	 */
	private void initData() {
		service = DataService.getInstance(this);
		contentResolver = getContentResolver();
		handler = new MessageHandler();
		vegetableId = getIntent().getStringExtra("vegetable_id");
		System.out.println("++++++++++++++++vegetableId+++++++" + vegetableId);
		relatedAdapter = new RelatedAdapter(this);
		FragmentManager supportFragmentManager = getSupportFragmentManager();
		// The activity is passed four times; it implements the four BVideoView listener interfaces
		// whose callbacks appear further down.
		videoFragment = new VideoFragment(this, this, this, this);
		supportFragmentManager.beginTransaction()
				.replace(R.id.ll_detail_video_a, videoFragment).commit();
		pageViews = new ArrayList<>();
		LayoutInflater inflater = getLayoutInflater();
		View knowledgePage = inflater.inflate(R.layout.viewpager_knowledge, null);
		knowledgeLoadMore = (LinearLayout) knowledgePage
				.findViewById(R.id.correlation_load_more);
		knowledgeIntro = (TextView) knowledgePage
				.findViewById(R.id.tv_knowledge_intro);
		knowledgeCookingIntro = (TextView) knowledgePage
				.findViewById(R.id.tv_knowledge_cooking_intro);
		knowledgeImage = (RemoteImageView) knowledgePage
				.findViewById(R.id.rv_knowledge);
		// The knowledge and suitability load-more views are hidden at once, while the material and
		// method ones are hidden only when their data arrives.
		knowledgeLoadMore.setVisibility(View.GONE);
		View materialPage = inflater.inflate(R.layout.viewpager_mateaial, null);
		materialRawText = (TextView) materialPage
				.findViewById(R.id.tv_raw_material);
		materialSeasoningTitle = (TextView) materialPage
				.findViewById(R.id.tv_viewpage_mateaial_seasoning);
		seasoningText = (TextView) materialPage.findViewById(R.id.tv_seasoning);
		materialImage = (RemoteImageView) materialPage
				.findViewById(R.id.rv_material);
		materialLoadMore = (LinearLayout) materialPage
				.findViewById(R.id.material_load_more);
		materialList = (LinearLayout) materialPage
				.findViewById(R.id.lls_material);
		View suitPage = inflater.inflate(R.layout.viewpager_avoid_or_suit, null);
		relevanceLoadMore = (LinearLayout) suitPage
				.findViewById(R.id.relevance_load_more);
		relevanceLoadMore.setVisibility(View.GONE);
		suitableTitle = (TextView) suitPage
				.findViewById(R.id.tv_primary_suitable);
		suitableEnContent = (TextView) suitPage
				.findViewById(R.id.tv_primary_suitable_en_content);
		avoidEnContent = (TextView) suitPage
				.findViewById(R.id.tv_primary_avoid_en_content);
		avoidText = (TextView) suitPage.findViewById(R.id.tv_primary_avoid);
		suitableIcon = (ImageView) suitPage
				.findViewById(R.id.iv_primary_suitable);
		avoidIcon = (ImageView) suitPage.findViewById(R.id.iv_primary_avoid);
		fitContainer = (LinearLayout) suitPage
				.findViewById(R.id.ll_fit_container);
		avoidContainer = (LinearLayout) suitPage
				.findViewById(R.id.ll_avoid_container);
		View methodPage = inflater.inflate(R.layout.viewpager_method, null);
		methodLoadMore = (LinearLayout) methodPage
				.findViewById(R.id.method_load_more);
		methodList = (LinearLayout) methodPage.findViewById(R.id.ll_method);
		// Array positions fix the tab order, so the tab switch in onDeleteClick and the index
		// checks in selectTab must agree with them.
		pages[0] = methodPage;
		pages[1] = materialPage;
		pages[2] = knowledgePage;
		pages[3] = suitPage;
		pagerAdapter.setViews(pages);
		viewPager.setAdapter(pagerAdapter);
	}

	// 通过反射调用onMeasure，测量页面在父容器宽度下的高度
	private int measureHeight(View view) {
		try {
			// getDeclaredMethod looks only at the view's own runtime class; any reflection failure
			// is swallowed and the view's previous measured height is returned instead.
			Method onMeasure = view.getClass().getDeclaredMethod("onMeasure",
					int.class, int.class);
			onMeasure.setAccessible(true);
			// Width is limited to the parent's measured width (AT_MOST) and height is UNSPECIFIED,
			// so the page reports the full height of its content rather than the visible height.
			onMeasure.invoke(view, View.MeasureSpec.makeMeasureSpec(
					((View) view.getParent()).getMeasuredWidth(),
					View.MeasureSpec.AT_MOST), View.MeasureSpec
					.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		} catch (Exception e) {
		}
		return view.getMeasuredHeight();
	}

	/**
	 * The dialog shown here is closed by MessageHandler at the start of every message, so message
	 * 32 or 33 ends it.
	 */
	protected void loadDetail() {
		showProgressDialog(getString(R.string.loading));
		new Thread(new LoadDetailTask(vegetableId, UserSession.userId)).start();
	}

	/**
	 * Stops and releases the player, cancels the timer and quits the player thread before
	 * finishing; onDestroy repeats the thread quit and timer cancel, and cancelTimer's null checks
	 * make the second call harmless.
	 */
	@OnClick(2131361884)
	public void backListener(View view) {
		videoFragment.stop();
		videoFragment.release();
		cancelTimer();
		videoFragment.getPlayerThread().quit();
		finish();
	}

	/**
	 * Handles every tapped view in one switch on its id; views without a case fall through to
	 * default and do nothing.
	 */
	@OnClick({ 2131361899, 2131361903, 2131361901, 2131361886, 2131361887,
			2131361895, 2131361894, 2131361896, 2131361897, 2131361890,
			2131361889, 2131361891 })
	public void onDeleteClick(View view) {
		switch (view.getId()) {
		case R.id.img_video_play_a:
			// With video marked unavailable, tapping play shows only the toast from 9557; with no
			// URLs loaded yet, it does nothing.
			if (!videoAvailable) {
				handler.sendEmptyMessage(9557);
				break;
			}
			if (videoUrls == null) {
				break;
			}
			// Message 49 swaps the poster for the video container before playback starts, and
			// PlayCountTask reports the play on its own thread.
			handler.sendEmptyMessage(49);
			playClicked = true;
			if (videoFragment != null) {
				videoFragment.play(videoUrls[0]);
			}
			new Thread(new PlayCountTask()).start();
			break;
		case R.id.img_detail_shift_a:
			if (fullScreen) {
				exitFullScreen();
			} else {
				enterFullScreen();
			}
			videoFragment.hideController();
			break;
		case R.id.img_new_professor_a:
			toSellSoupRecommend();
			break;
		// Closing the professors layout starts the first video at once, the same path message 1638
		// takes after the timer.
		case R.id.img_new_chacha_a:
			professorsLayout.setVisibility(View.GONE);
			handler.sendEmptyMessage(49);
			if (videoFragment != null && videoUrls != null) {
				videoFragment.play(videoUrls[0]);
			}
			break;
		// Requires a non-empty id; a logged-out user is sent to login with loginAction 1,
		// otherwise cacheVideo runs.
		case R.id.img_rDetail_cache:
			if (vegetableId.length() > 0) {
				if (isUserLoggedIn()) {
					cacheVideo();
					break;
				}
				UserSession.loginAction = 1;
				toLogin();
			}
			break;
		// Tapping a tab only moves the pager; the page-change listener then calls selectTab, which
		// loads data or restores the height.
		case R.id.rda_radio_method:
			viewPager.setCurrentItem(0);
			break;
		case R.id.rda_radio_material:
			viewPager.setCurrentItem(1);
			break;
		case R.id.rda_radio_knowledge:
			viewPager.setCurrentItem(2);
			break;
		case R.id.rda_radio_suit:
			viewPager.setCurrentItem(3);
			break;
		case R.id.btn_detail_fav_a:
			collect();
			break;
		case R.id.btn_detail_share_a:
			share();
			break;
		case R.id.btn_detail_cache_a:
			toReview();
			break;
		default:
			break;
		}
	}

	/**
	 * Logged-out users are redirected once food has loaded (loginAction 2); the collect request
	 * runs only with a non-empty id, and its reply arrives as message 22, or as 33 on a JSON or
	 * service error.
	 */
	private void collect() {
		if (!isUserLoggedIn() && food != null) {
			UserSession.loginAction = 2;
			toLogin();
		} else if (vegetableId != null && vegetableId.length() > 0) {
			new Thread(new CollectTask(UserSession.userId, vegetableId)).start();
		}
	}

	private void toSellSoupRecommend() {
		startActivity(new Intent(this, SellSoupRecommendActivity.class));
		professorsLayout.setVisibility(View.GONE);
		finish();
	}

	/**
	 * Passes the id and, if food has loaded, its name to ReviewActivity; a logged-out user goes to
	 * login with loginAction 3.
	 */
	private void toReview() {
		if (vegetableId.length() > 0) {
			if (isUserLoggedIn()) {
				Intent intent = new Intent(this, ReviewActivity.class);
				intent.putExtra("vegetable_id", vegetableId);
				intent.putExtra("vegetableName", food == null ? null : food.getVegetableName());
				startActivity(intent);
			} else {
				UserSession.loginAction = 3;
				toLogin();
			}
		}
	}

	/**
	 * Static entry used by DetailPageChangeListener and by message 32 to switch tabs.
	 */
	static void changeTab(RevisionDetailActivity activity, int index) {
		activity.selectTab(index);
	}

	/**
	 * Checks the tab button for the index, with unknown indexes falling back to the material tab,
	 * then either starts a load or reuses the stored height, and finally moves the pager.
	 */
	private void selectTab(int index) {
		switch (index) {
		case 0:
			radioMethod.setChecked(true);
			break;
		case 1:
			radioMaterial.setChecked(true);
			break;
		case 2:
			radioKnowledge.setChecked(true);
			break;
		case 3:
			radioSuit.setChecked(true);
			break;
		default:
			radioMaterial.setChecked(true);
			break;
		}
		// 页面内容为空时才请求数据，否则直接使用已记录的高度
		if (index == 1 && materialList.getChildCount() == 0
				|| index == 0 && methodList != null
				&& methodList.getChildCount() == 0
				|| index == 2
				&& knowledgeIntro.getText().toString().trim().length() == 0
				|| index == 3 && avoidContainer != null
				&& avoidContainer.getChildCount() == 0
				&& fitContainer.getChildCount() == 0) {
			// && binds tighter than ||, so each index's test stands alone; index 3 counts as empty
			// only when both suitability containers have no children. LoadTabTask replies with 16
			// to 19, whose handlers fill the page and store its height.
			new Thread(new LoadTabTask(index)).start();
		} else {
			// For example, going back to the knowledge tab after it has loaded reuses
			// viewHeights[2] without a new request.
			setPagerHeight(viewHeights[index]);
		}
		viewPager.setCurrentItem(index);
	}

	/**
	 * Restores the pager, review area and tabs hidden by enterFullScreen, scrolls to the top and
	 * asks for portrait; onConfigurationChanged then resizes videoLayout.
	 */
	private void exitFullScreen() {
		viewPager.setVisibility(View.VISIBLE);
		scrollView.fullScroll(View.FOCUS_UP);
		reviewLayout.setVisibility(View.VISIBLE);
		radioGroup.setVisibility(View.VISIBLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		fullScreen = false;
	}

	/**
	 * Hides everything but the video, scrolls to the bottom and asks for landscape.
	 */
	private void enterFullScreen() {
		viewPager.setVisibility(View.GONE);
		scrollView.fullScroll(View.FOCUS_DOWN);
		reviewLayout.setVisibility(View.GONE);
		radioGroup.setVisibility(View.GONE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		fullScreen = true;
	}

	/**
	 * Landscape uses screenHeight as width and 95% of screenWidth as height, e.g. 1080 x 1920
	 * gives 1920 x 1026; portrait uses width screenWidth and height width / 3 * 2 in integer math,
	 * so 1080 gives 720 and 1000 gives 666. Any exception is only printed.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		try {
			super.onConfigurationChanged(newConfig);
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				ViewGroup.LayoutParams params = videoLayout.getLayoutParams();
				params.width = BaseActivity.screenHeight;
				params.height = (int) (BaseActivity.screenWidth * 0.95);
				videoLayout.setLayoutParams(params);
			} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				ViewGroup.LayoutParams params = videoLayout.getLayoutParams();
				params.width = screenWidth;
				params.height = params.width / 3 * 2;
				videoLayout.setLayoutParams(params);
			}
			videoFragment.showController();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sharing needs a non-empty imageUrl and that image already in the ImageLoader cache; a
	 * missing bitmap or SD card ends with a toast. Otherwise the bitmap is saved under its URL,
	 * the popup opens and the window is dimmed to 0.5 until ShareDismissListener sets it back to
	 * 1.
	 */
	private void share() {
		if (imageUrl != null && !TextUtils.isEmpty(imageUrl)) {
			ImageLoader imageCache = ImageLoader.getInstance(this);
			if (imageUrl != null && imageCache != null) {
				Bitmap bitmap = imageCache.getBitmap(imageUrl);
				if (bitmap == null) {
					showToast(getString(R.string.not_get_imgsource));
					return;
				}
				if (!FileUtil.isSdCardAvailable()) {
					showToast(getString(R.string.sdcard_not_exist));
					return;
				}
				FileUtil.saveBitmap(bitmap, imageUrl);
			}
			showSharePopup();
			WindowDimmer.setBackgroundAlpha(this, 0.5F);
		} else {
			showToast(getString(R.string.not_get_imgsource));
		}
	}

	/**
	 * A single ShareClickListener serves all three buttons and tells them apart by view id; the
	 * popup is focusable and ignores outside touches.
	 */
	private void showSharePopup() {
		shareLayout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.activity_sharebottom, null);
		sharePopup = new PopupWindow(shareLayout,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		sharePopup.setBackgroundDrawable(new ColorDrawable());
		sharePopup.setFocusable(true);
		sharePopup.setTouchable(true);
		sharePopup.setOutsideTouchable(false);
		sinaButton = (Button) shareLayout.findViewById(R.id.btn_share_sina);
		txwbButton = (Button) shareLayout.findViewById(R.id.btn_share_txwb);
		wxCircleButton = (Button) shareLayout
				.findViewById(R.id.btn_share_wxcircle);
		ShareClickListener shareClickListener = new ShareClickListener(this);
		sinaButton.setOnClickListener(shareClickListener);
		txwbButton.setOnClickListener(shareClickListener);
		wxCircleButton.setOnClickListener(shareClickListener);
		sharePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM,
				0, 0);
		sharePopup.setOnDismissListener(new ShareDismissListener(this));
	}

	/**
	 * Picks one message for the dialog: no network, not enough free space, already cached, too
	 * many rows, or added. With video unavailable only a toast appears, and with food still null
	 * nothing happens.
	 */
	private void cacheVideo() {
		String message = null;
		if (!videoAvailable) {
			handler.sendEmptyMessage(9557);
		} else if (food != null) {
			if (!ZComUtil.isNetWorkConnected(this)) {
				message = getString(R.string.cache_three);
			} else {
				String[] selectionArgs = { food.getVegetableId(),
						food.getVegetableName() };
				Cursor cursor = contentResolver.query(cacheUri,
						new String[] { "foodId" },
						" foodId = ? and foodName = ? ", selectionArgs, null);
				// Free space must be above 30 before the duplicate check and the insert; otherwise
				// the dialog shows cache_aa.
				if (StorageInfo.getFreeSpace() > 30) {
					if (cursor.moveToNext()) {
						message = getString(R.string.cache_one)
								+ food.getVegetableName()
								+ getString(R.string.cache_two);
					} else {
						Cursor countCursor = contentResolver.query(cacheUri,
								new String[] { "count(*)" }, null, null, null);
						if (countCursor.moveToFirst()) {
							// count(*) comes back as a string and is parsed; 10000 or more cached
							// rows blocks the insert, and if the count row is missing the message
							// stays null.
							if (Integer.parseInt(countCursor.getString(countCursor
									.getColumnIndex("count(*)"))) >= 10000) {
								message = getString(R.string.cache_four);
							} else {
								addCache(food);
								message = getString(R.string.cache_sex)
										+ food.getVegetableName()
										+ getString(R.string.cache_five);
							}
						}
						countCursor.close();
					}
				} else {
					message = getString(R.string.cache_aa);
				}
				cursor.close();
			}
			new AlertDialog.Builder(this).setTitle(R.string.kind_remind)
					.setMessage(message)
					.setPositiveButton(R.string.suggestion_send,
							new CacheDialogListener(this)).create().show();
		}
	}

	/**
	 * getLocalPaths returns paths in the order of its input array, so [0] is the image, [1] video
	 * A and [2] video B. The new row starts with every progress and size at zero and Complete as
	 * the string "false", and the insert is logged as an analytics event.
	 */
	public void addCache(Food food) {
		String[] localPaths = new CacheHelper(this).getLocalPaths(
				new String[] { food.getImageUrl(), food.getVideoAUrl(),
						food.getVideoBUrl() }, food.getVegetableId());
		ContentValues values = new ContentValues();
		values.put("foodId", food.getVegetableId());
		values.put("foodName", food.getVegetableName());
		values.put("videoA", localPaths[1]);
		values.put("videoB", localPaths[2]);
		values.put("videoA_Url", food.getVideoAUrl());
		values.put("videoB_Url", food.getVideoBUrl());
		values.put("foodImageUrl", localPaths[0]);
		values.put("Image_Url", food.getImageUrl());
		values.put("videoA_download_progress", Integer.valueOf(0));
		values.put("videoB_download_progress", Integer.valueOf(0));
		values.put("foodImageUrl_download_progress", Integer.valueOf(0));
		values.put("Complete", "false");
		values.put("videoA_total_size", Integer.valueOf(0));
		values.put("videoB_total_size", Integer.valueOf(0));
		values.put("foodImageUrl_total_size", Integer.valueOf(0));
		values.put("TotalSize", Integer.valueOf(0));
		contentResolver.insert(cacheUri, values);
		HashMap<String, String> map = new HashMap<>();
		map.put("vegetableId", food.getVegetableId());
		MobclickAgent.onEvent(this, "detail_cachae", map);
	}

	/**
	 * The pager sits inside a scroll view, so its height is set explicitly from the measured page
	 * height.
	 */
	private void setPagerHeight(int height) {
		ViewGroup.LayoutParams params = viewPager.getLayoutParams();
		params.height = height;
		viewPager.setLayoutParams(params);
	}

	// 页面高度不小于屏幕高度
	private void updatePageHeight(int height, int index) {
		// For example, with screenHeight 1920 a measured 800 is stored as 1920, while 2500 is kept
		// as it is.
		if (height <= BaseActivity.screenHeight) {
			viewHeights[index] = BaseActivity.screenHeight;
		} else {
			viewHeights[index] = height;
		}
		setPagerHeight(viewHeights[index]);
	}

	/**
	 * Null or empty input changes nothing. Each non-null group sets the large image, so the last
	 * group's URL wins, and each item adds a row with a placeholder image before the real one
	 * loads; the material page is then measured as index 1.
	 */
	private void showMaterials(MaterialGroup[] groups) {
		if (groups != null && groups.length != 0) {
			materialList.removeAllViews();
			for (MaterialGroup group : groups) {
				if (group != null && groups.length != 0) {
					materialImage.setImageUrl(group.getImageUrl());
					MaterialItem[] items = group.getItems();
					if (items != null && items.length != 0) {
						materialSeasoningTitle.setVisibility(View.VISIBLE);
						for (int i = 0; i < items.length; i++) {
							View view = LayoutInflater.from(appContext).inflate(
									R.layout.ui_mateaial_item, null);
							ImageView itemImage = (ImageView) view
									.findViewById(R.id.ui_mateaial_item_riv);
							TextView itemName = (TextView) view
									.findViewById(R.id.ui_mateaial_item_tv);
							itemImage
									.setImageResource(R.drawable.hot_recommend_item_default_iv);
							imageLoader.display(itemImage, items[i].getImageUrl());
							itemName.setText(items[i].getName().trim());
							materialList.addView(view);
						}
					}
				}
			}
			updatePageHeight(measureHeight(pages[1]), 1);
			return;
		}
	}

	/**
	 * Message 17 calls this only with a non-null, non-empty array; step numbers start at 1.
	 */
	private void showMethods(MethodItem[] items) {
		methodList.removeAllViews();
		for (int i = 0; i < items.length; i++) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.ui_method_item, null);
			ImageView stepImage = (ImageView) view
					.findViewById(R.id.rv_method_item);
			TextView stepNumber = (TextView) view
					.findViewById(R.id.tv_method_num);
			TextView stepText = (TextView) view
					.findViewById(R.id.tv_method_progress);
			stepImage.setImageResource(R.drawable.hot_recommend_item_default_iv);
			imageLoader.displayImage(items[i].getImageUrl(), stepImage);
			stepNumber.setText(String.valueOf(i + 1).trim());
			stepText.setText(items[i].getDescription().trim());
			methodList.addView(view);
		}
		updatePageHeight(measureHeight(pages[0]), 0);
	}

	/**
	 * Only the first item is shown. All whitespace is stripped from the intro and two tabs are
	 * prepended, so the 1.4x bold span on [2, 3) covers its first visible character; for example "
	 * Apple is rich" becomes "\t\tAppleisrich" with the span on "A".
	 */
	private void showKnowledge(KnowledgeItem[] items) {
		if (items != null && items.length != 0) {
			SpannableStringBuilder builder = new SpannableStringBuilder("\t\t"
					+ items[0].getIntro().trim().replaceAll("\\s", ""));
			builder.setSpan(new RelativeSizeSpan(1.4F), 2, 3,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.setSpan(new StyleSpan(Typeface.BOLD), 2, 3,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			knowledgeIntro.setText(builder);
			knowledgeCookingIntro.setText(items[0].getCookingIntro().trim());
			knowledgeImage.setImageUrl(items[0].getImageUrl());
			updatePageHeight(measureHeight(pages[2]), 2);
		}
	}

	/**
	 * Item counts are summed over all groups while rows are appended to both containers, and each
	 * group resets both icons, so the last group's image stays. A zero total swaps the matching
	 * title for a fallback string and shows the English text; otherwise the title is the first
	 * group's name plus a suffix. For example, avoid counts of 3 and 0 give a total of 3 and the
	 * named title.
	 */
	private void showSuitability(SuitabilityGroup[] groups) {
		if (groups != null && groups.length != 0) {
			int avoidCount = 0;
			int fitCount = 0;
			for (SuitabilityGroup group : groups) {
				SuitabilityItem[] avoidItems = group.getAvoidItems();
				avoidCount = avoidItems != null ? avoidCount + avoidItems.length
						: avoidCount;
				addSuitabilityItems(this, group, avoidItems, avoidContainer,
						avoidIcon);
				SuitabilityItem[] fitItems = group.getFitItems();
				if (fitItems != null) {
					fitCount = fitItems.length + fitCount;
				}
				addSuitabilityItems(this, group, fitItems, fitContainer,
						suitableIcon);
			}
			if (fitCount == 0) {
				suitableTitle.setText(getString(R.string.avoid_content).trim());
				suitableEnContent.setVisibility(View.VISIBLE);
			} else {
				suitableTitle.setText(String.valueOf(groups[0].getName())
						+ getString(R.string.fit_name).trim());
			}
			if (avoidCount == 0) {
				avoidText.setText(getString(R.string.avoid_content).trim());
				avoidEnContent.setVisibility(View.VISIBLE);
			} else {
				avoidText.setText(String.valueOf(groups[0].getName())
						+ getString(R.string.avoid_name).trim());
			}
			updatePageHeight(measureHeight(pages[3]), 3);
			return;
		}
	}

	/**
	 * Stores the id and this class name in UserSession and in the intent so the login screen knows
	 * where to return, then finishes this screen.
	 */
	private void toLogin() {
		Intent intent = new Intent(this, LoginActivity.class);
		intent.putExtra("to_login", RevisionDetailActivity.class.getName());
		UserSession.vegetableId = vegetableId;
		UserSession.returnActivity = RevisionDetailActivity.class.getName();
		intent.putExtra("vegetable_id", UserSession.vegetableId);
		startActivity(intent);
		finish();
	}

	/**
	 * The group image goes to the icon even when items is null; each item adds one inflated row
	 * with its name, intro and image.
	 */
	private void addSuitabilityItems(RevisionDetailActivity activity,
			SuitabilityGroup group, SuitabilityItem[] items,
			LinearLayout layout, ImageView icon) {
		ImageLoader.getInstance(activity).displayImage(group.getImageUrl(), icon);
		if (items != null) {
			for (SuitabilityItem item : items) {
				View view = activity.getLayoutInflater().inflate(
						R.layout.ui_avoid_mylistview_item, null);
				ImageView itemImage = (ImageView) view
						.findViewById(R.id.ui_avoid__mylistview_item_img);
				TextView itemName = (TextView) view
						.findViewById(R.id.ui_avoid_mylistview_item_name_tv);
				TextView itemIntro = (TextView) view
						.findViewById(R.id.ui_avoid_mylistview_item_intro_tv);
				itemName.setText(item.getName());
				itemIntro.setText(item.getIntro());
				ImageLoader.getInstance(activity).displayImage(item.getImageUrl(),
						itemImage);
				layout.addView(view);
			}
			return;
		}
	}

	/**
	 * The fragment records its play state before the activity pauses.
	 */
	@Override
	public void onPause() {
		videoFragment.updatePlayState();
		super.onPause();
	}

	@Override
	public void onPrepared() {
		videoFragment.updatePlayState();
	}

	@Override
	public boolean onInfo(int what, int extra) {
		return false;
	}

	/**
	 * Only what equal to 302 marks the video unavailable and posts 50, which shows the
	 * missing-video toast and leaves full screen; every error stops playback, and returning true
	 * reports it as handled.
	 */
	@Override
	public boolean onError(int what, int extra) {
		if (what == 302) {
			handler.sendEmptyMessage(50);
			videoAvailable = false;
		}
		videoFragment.stop();
		return true;
	}

	@Override
	public void onCompletion() {
		// The URLs are compared with ==, so getCurrentUrl must return the same String object
		// stored in videoUrls for video B to start; after the last video, message 50 restores the
		// poster.
		if (videoUrls.length == 2) {
			if (videoFragment.getCurrentUrl() == videoUrls[0]) {
				videoFragment.play(videoUrls[1]);
			} else {
				videoFragment.stop();
				handler.sendEmptyMessage(50);
			}
		} else {
			handler.sendEmptyMessage(50);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Quits the player thread and cancels the timer, so the timer stops posting to the handler
	 * once the activity is destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (videoFragment != null) {
			videoFragment.getPlayerThread().quit();
		}
		cancelTimer();
		System.gc();
	}

	private void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
	}

	/**
	 * Called only from message 32 right after food is set, so food is non-null here.
	 */
	private void trackDetailSee() {
		HashMap<String, String> map = new HashMap<>();
		map.put("vegetableId", food.getVegetableId());
		MobclickAgent.onEvent(this, "detail_see", map);
	}

	/**
	 * getBottom is valid only after layout, so the offset is taken once the window has focus.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			bottomOffset = videoLayout.getBottom();
		}
	}

	// 滚动超过视频区域时，把标签栏移到顶部悬浮
	@Override
	public void onScroll(int scrollY) {
		System.out.println("scrollY---" + scrollY);
		if (scrollY >= bottomOffset) {
			// The parent check moves the tab bar only when scrolling crosses the offset, not on
			// every event; a view has one parent, so it is removed before being added to the other
			// layout.
			if (radioGroup.getParent() != topLayout) {
				bottomLayout.removeView(radioGroup);
				topLayout.addView(radioGroup);
			}
		} else if (radioGroup.getParent() != bottomLayout) {
			topLayout.removeView(radioGroup);
			bottomLayout.addView(radioGroup);
		}
	}

	/**
	 * Sends the add-favorite reply as message 22; 33 on a JSON or service error.
	 */
	private class CollectTask implements Runnable {
		private String userId;
		private String vegetableId;

		public CollectTask(String userId, String vegetableId) {
			this.userId = userId;
			this.vegetableId = vegetableId;
		}

		@Override
		public void run() {
			try {
				String result = DetailApi.addFavorite(userId, vegetableId,
						RevisionDetailActivity.localeFlag);
				RevisionDetailActivity.this.handler
						.sendMessage(RevisionDetailActivity.this.handler
								.obtainMessage(22, result));
			} catch (JSONException e) {
				e.printStackTrace();
				RevisionDetailActivity.this.handler.sendEmptyMessage(33);
			} catch (WSError e) {
				e.printStackTrace();
				RevisionDetailActivity.this.handler.sendEmptyMessage(33);
			}
		}
	}

	/**
	 * Each case matches a code posted by this file: 16 to 19 fill the tab pages, 22 reports
	 * collecting, 32 loads the food, 33 is a load error, 49 and 50 switch between video and
	 * poster, 1638 starts playback, 9557 is the missing-video toast.
	 */
	class MessageHandler extends Handler {
		private MessageHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			RevisionDetailActivity.this.dismissProgressDialog();
			switch (msg.what) {
			case 16: {
				ApiResult result = (ApiResult) msg.obj;
				if (result != null) {
					RevisionDetailActivity.this
							.showMaterials((MaterialGroup[]) result.getData());
					RevisionDetailActivity.this.materialLoadMore
							.setVisibility(View.GONE);
					RevisionDetailActivity.this.pagerAdapter.refresh();
				}
				break;
			}
			case 17: {
				ApiResult result = (ApiResult) msg.obj;
				if (result != null) {
					MethodItem[] items = (MethodItem[]) result.getData();
					if (items != null && items.length != 0) {
						RevisionDetailActivity.this.showMethods(items);
						RevisionDetailActivity.this.methodLoadMore
								.setVisibility(View.GONE);
						RevisionDetailActivity.this.pagerAdapter.refresh();
					}
				}
				break;
			}
			case 18: {
				ApiResult result = (ApiResult) msg.obj;
				if (result != null) {
					KnowledgeItem[] items = (KnowledgeItem[]) result.getData();
					RevisionDetailActivity.this.showKnowledge(items);
					RevisionDetailActivity.this.knowledgeLoadMore
							.setVisibility(View.GONE);
					RevisionDetailActivity.this.pagerAdapter.refresh();
				}
				break;
			}
			case 19: {
				ApiResult result = (ApiResult) msg.obj;
				if (result != null) {
					SuitabilityGroup[] groups = (SuitabilityGroup[]) result
							.getData();
					RevisionDetailActivity.this.showSuitability(groups);
					RevisionDetailActivity.this.relevanceLoadMore
							.setVisibility(View.GONE);
					RevisionDetailActivity.this.pagerAdapter.refresh();
				}
				break;
			}
			case 22: {
				String result = (String) msg.obj;
				// Only the exact string "success" counts; any other reply, including null, is
				// shown as the toast text.
				if (result != null && result.equals("success")) {
					RevisionDetailActivity.this
							.showToast(RevisionDetailActivity.this
									.getString(R.string.fav_success));
					HashMap<String, String> map = new HashMap<>();
					map.put("freshId",
							RevisionDetailActivity.this.food == null ? RevisionDetailActivity.this.vegetableId
									: RevisionDetailActivity.this.food.getVegetableId());
					MobclickAgent.onEvent(RevisionDetailActivity.this,
							"detail_collection", map);
					break;
				}
				RevisionDetailActivity.this.showToast(result);
				break;
			}
			case 32: {
				ApiResult result = (ApiResult) msg.obj;
				if (result != null && result.getData() != null
						&& ((Food[]) result.getData()).length > 0) {
					RevisionDetailActivity.this.food = ((Food[]) result
							.getData())[0];
					RevisionDetailActivity.this.imageUrl = RevisionDetailActivity.this.food
							.getImageUrl();
					RevisionDetailActivity.this.imageLoader.displayImage(
							RevisionDetailActivity.this.imageUrl,
							RevisionDetailActivity.this.foodImage);
					RevisionDetailActivity.this.foodNameText
							.setText(RevisionDetailActivity.this.food
									.getVegetableName());
					RevisionDetailActivity.this.materialRawText
							.setText(RevisionDetailActivity.this.food
									.getRawMaterial());
					RevisionDetailActivity.this.seasoningText
							.setText(RevisionDetailActivity.this.food
									.getSeasoning());
					// Video B is used only together with A; when A is missing, videoUrls keeps its
					// earlier value.
					if (RevisionDetailActivity.this.food.getVideoAUrl() != null
							&& RevisionDetailActivity.this.food.getVideoBUrl() != null) {
						RevisionDetailActivity.this.videoUrls = new String[2];
						RevisionDetailActivity.this.videoUrls[0] = RevisionDetailActivity.this.food
								.getVideoAUrl();
						RevisionDetailActivity.this.videoUrls[1] = RevisionDetailActivity.this.food
								.getVideoBUrl();
					} else if (RevisionDetailActivity.this.food.getVideoAUrl() != null
							&& RevisionDetailActivity.this.food.getVideoBUrl() == null) {
						RevisionDetailActivity.this.videoUrls = new String[1];
						RevisionDetailActivity.this.videoUrls[0] = RevisionDetailActivity.this.food
								.getVideoAUrl();
					}
					// Portrait sizing as in onConfigurationChanged: width screenWidth and height
					// two thirds of it.
					ViewGroup.LayoutParams params = RevisionDetailActivity.this.videoLayout
							.getLayoutParams();
					params.width = RevisionDetailActivity.screenWidth;
					params.height = params.width / 3 * 2;
					RevisionDetailActivity.this.videoLayout
							.setLayoutParams(params);
					RevisionDetailActivity.this.commentCount
							.setText(RevisionDetailActivity.this.food
									.getCommentCount());
					RevisionDetailActivity.this.collectionCount
							.setText(RevisionDetailActivity.this.food
									.getCollectionCount());
					RevisionDetailActivity.this.shareCount
							.setText(RevisionDetailActivity.this.food
									.getShareCount());
					RevisionDetailActivity.this.trackDetailSee();
					// Selecting tab 0 here triggers the first method-page request, since
					// methodList is still empty.
					RevisionDetailActivity.changeTab(
							RevisionDetailActivity.this, 0);
				}
				break;
			}
			case 33:
				RevisionDetailActivity.this
						.showToast(RevisionDetailActivity.this
								.getString(R.string.loading_error));
				break;
			case 49:
				RevisionDetailActivity.this.foodImage.setVisibility(View.GONE);
				RevisionDetailActivity.this.videoPlayImage
						.setVisibility(View.GONE);
				RevisionDetailActivity.this.cacheImage.setVisibility(View.GONE);
				RevisionDetailActivity.this.videoContainer
						.setVisibility(View.VISIBLE);
				RevisionDetailActivity.this.shiftImage
						.setVisibility(View.VISIBLE);
				break;
			case 50:
				// With the video marked unavailable, 1638 is posted as well, then the toast is
				// shown and full screen is left before the poster views come back.
				if (!RevisionDetailActivity.this.videoAvailable) {
					sendEmptyMessage(1638);
					RevisionDetailActivity.this
							.showToast(RevisionDetailActivity.this
									.getString(R.string.video_does_not_exist));
					RevisionDetailActivity.this.exitFullScreen();
				}
				RevisionDetailActivity.this.videoPlayImage.setEnabled(true);
				RevisionDetailActivity.this.foodImage
						.setVisibility(View.VISIBLE);
				RevisionDetailActivity.this.videoPlayImage
						.setVisibility(View.VISIBLE);
				RevisionDetailActivity.this.cacheImage
						.setVisibility(View.VISIBLE);
				RevisionDetailActivity.this.videoContainer
						.setVisibility(View.GONE);
				RevisionDetailActivity.this.shiftImage.setVisibility(View.GONE);
				// When professorState is 2, the professors layout is hidden as playback ends.
				if (UserSession.professorState == 2) {
					RevisionDetailActivity.this.professorsLayout
							.setVisibility(View.GONE);
				}
				break;
			case 1638:
				// Plays only if the professors layout is still visible and URLs exist, so a timer
				// tick after the layout was closed does nothing.
				if (RevisionDetailActivity.this.professorsLayout
						.getVisibility() == View.VISIBLE
						&& RevisionDetailActivity.this.videoUrls != null) {
					RevisionDetailActivity.this.professorsLayout
							.setVisibility(View.GONE);
					sendEmptyMessage(49);
					RevisionDetailActivity.this.videoFragment
							.play(RevisionDetailActivity.this.videoUrls[0]);
				}
				break;
			case 9557:
				RevisionDetailActivity.this
						.showToast(RevisionDetailActivity.this
								.getString(R.string.video_does_not_exist));
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Runs off the main thread and posts the detail reply as message 32, or 33 on a JSON or
	 * service error.
	 */
	private class LoadDetailTask implements Runnable {
		private String vegetableId;
		private String userId;

		public LoadDetailTask(String vegetableId, String userId) {
			this.vegetableId = vegetableId;
			this.userId = userId;
		}

		@Override
		public void run() {
			try {
				System.out.println("vegetableId---" + vegetableId);
				System.out.println("userId---" + userId);
				ApiResult<Food> result = DetailApi.getFoodDetail(vegetableId,
						RevisionDetailActivity.retryLimit, userId,
						RevisionDetailActivity.localeFlag);
				RevisionDetailActivity.this.handler
						.sendMessage(RevisionDetailActivity.this.handler
								.obtainMessage(32, result));
			} catch (JSONException e) {
				e.printStackTrace();
				RevisionDetailActivity.this.handler.sendEmptyMessage(33);
			} catch (WSError e) {
				e.printStackTrace();
				RevisionDetailActivity.this.handler.sendEmptyMessage(33);
			}
		}
	}

	// 上报播放次数
	private class PlayCountTask implements Runnable {
		@Override
		public void run() {
			try {
				// The play count is reported as a GET with the food id; the reply is ignored and a
				// WSError is only printed.
				HttpUtils2.doGet(ServerConfig.getBaseUrl()
						+ "HandheldKitchen/api/vegetable/tblvegetable!edit.do?vegetable_id="
						+ RevisionDetailActivity.this.vegetableId
						+ "&is_traditional=0");
			} catch (WSError e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Maps the tab index to its request and reply code: 1 to 16, 0 to 17, 2 to 18, 3 to 19; any
	 * other index sends nothing.
	 */
	private class LoadTabTask implements Runnable {
		private int index;

		public LoadTabTask(int index) {
			this.index = index;
		}

		@Override
		public void run() {
			try {
				if (index == 1) {
					ApiResult<MaterialGroup> result = DetailApi.getMaterials(
							RevisionDetailActivity.this.vegetableId, 0,
							RevisionDetailActivity.localeFlag);
					RevisionDetailActivity.this.handler
							.sendMessage(RevisionDetailActivity.this.handler
									.obtainMessage(16, result));
				} else if (index == 0) {
					ApiResult<MethodItem> result = DetailApi.getMethods(
							RevisionDetailActivity.this.vegetableId, 0,
							RevisionDetailActivity.localeFlag);
					RevisionDetailActivity.this.handler
							.sendMessage(RevisionDetailActivity.this.handler
									.obtainMessage(17, result));
				} else if (index == 2) {
					ApiResult<KnowledgeItem> result = DetailApi.getKnowledge(
							RevisionDetailActivity.this.vegetableId, 0,
							RevisionDetailActivity.localeFlag);
					RevisionDetailActivity.this.handler
							.sendMessage(RevisionDetailActivity.this.handler
									.obtainMessage(18, result));
				} else if (index == 3) {
					ApiResult<SuitabilityGroup> result = DetailApi
							.getSuitability(
									RevisionDetailActivity.this.vegetableId, 0,
									RevisionDetailActivity.localeFlag);
					RevisionDetailActivity.this.handler
							.sendMessage(RevisionDetailActivity.this.handler
									.obtainMessage(19, result));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				RevisionDetailActivity.this.handler.sendEmptyMessage(33);
			} catch (WSError e) {
				e.printStackTrace();
				RevisionDetailActivity.this.handler.sendEmptyMessage(33);
			}
		}
	}

	/**
	 * Shows the player controls only while the video container is visible in the scroll view.
	 */
	private class ScrollChangedListener implements
			TopSuspensionScrollView.OnScrollChangedListener {
		@Override
		public void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
			if (RevisionDetailActivity.this.scrollView
					.isViewVisible(RevisionDetailActivity.this.videoContainer)) {
				RevisionDetailActivity.this.videoFragment.showController();
			} else {
				RevisionDetailActivity.this.videoFragment.hideController();
			}
		}
	}

	/**
	 * Swiping to a page calls changeTab, so swipes and taps both go through selectTab.
	 */
	private static class DetailPageChangeListener implements ViewPager.OnPageChangeListener {
		private final RevisionDetailActivity activity;

		DetailPageChangeListener(RevisionDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onPageSelected(int position) {
			changeTab(activity, position);
		}

		@Override
		public void onPageScrolled(int position, float offset, int offsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

	// 每100毫秒：专家布局显示满3秒后收起它并开始播放（1638）
	private static class DetailTimerTask extends TimerTask {
		private final RevisionDetailActivity activity;
		private int ticks;

		DetailTimerTask(RevisionDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// The counter resets to 0 whenever the layout is hidden, and the check is ==, so 1638
			// is posted once per continuous visible stretch (30 ticks of 100 ms).
			ticks = activity.professorsLayout.getVisibility() == View.VISIBLE ? ticks + 1 : 0;
			if (ticks == 30) {
				activity.handler.sendEmptyMessage(1638);
			}
		}
	}

	// 分享到新浪微博、腾讯微博、微信朋友圈
	private static class ShareClickListener implements View.OnClickListener, ShareHelper.Callback {
		private final RevisionDetailActivity activity;

		ShareClickListener(RevisionDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Dismissing first fires ShareDismissListener, which clears the dim before the share
			// starts; content falls back to an empty string when food has not loaded.
			activity.sharePopup.dismiss();
			String title = activity.getString(R.string.title_share);
			String content = activity.food == null ? "" : activity.food.getVegetableName();
			switch (v.getId()) {
			case R.id.btn_share_sina:
				ShareHelper.shareToSina(activity, ShareHelper.sinaPlatform, title, content, activity.imageUrl, this);
				break;
			case R.id.btn_share_txwb:
				ShareHelper.shareToTencent(activity, null, title, content, activity.imageUrl, this);
				break;
			case R.id.btn_share_wxcircle:
				new WXCircleShare(activity, SocialKeys.WX_APP_ID).share(title, content, activity.imageUrl,
						activity.imageUrl, null);
				break;
			default:
				break;
			}
		}

		@Override
		public void onComplete(boolean success) {
			// Shows a success or failure toast from the flag the share helpers report back.
			activity.showToast(activity.getString(success ? R.string.share_success : R.string.share_failed));
		}
	}

	// 分享框关闭：背景恢复
	private static class ShareDismissListener implements PopupWindow.OnDismissListener {
		private final RevisionDetailActivity activity;

		ShareDismissListener(RevisionDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onDismiss() {
			WindowDimmer.setBackgroundAlpha(activity, 1f);
		}
	}

	// 缓存结果提示框：确定关闭
	private static class CacheDialogListener implements DialogInterface.OnClickListener {
		/**
		 * Keeps no reference to the activity; the button only closes the dialog.
		 */
		CacheDialogListener(RevisionDetailActivity activity) {
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}
}
