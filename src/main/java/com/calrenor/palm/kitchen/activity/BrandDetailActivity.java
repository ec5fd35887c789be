/*
 * Shows one kitchen-tool brand: a strip of videos on top and four tabs below, which are recipes,
 * parameters, purchase (online or offline shops) and an after-sale form. The activity starts
 * worker threads that call ApiClient, and each worker posts its result to the shared MainHandler.
 * That handler runs on the main thread and fills the views according to the message code. Each
 * list keeps its own page counters: pull-to-refresh moves them forward, and the page info in each
 * result overwrites them. After-sale pictures go from camera or gallery through a crop, are saved
 * to external storage, and are uploaded one by one in a chain of handler messages. Playback is
 * delegated to VideoFragment, which reports completion and errors back here, and the activity
 * tracks the current index in currentMovie.
 */
package com.calrenor.palm.kitchen.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.cyberplayer.core.BVideoView;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.UserSession;
import com.calrenor.palm.kitchen.ServerConfig;
import com.calrenor.palm.kitchen.adapter.BuyOnLineAdapter;
import com.calrenor.palm.kitchen.adapter.FoodCaseAdapter2;
import com.calrenor.palm.kitchen.adapter.MoviePagerAdapter;
import com.calrenor.palm.kitchen.adapter.WhereBuyAdapter;
import com.calrenor.palm.kitchen.bean.ApiResult;
import com.calrenor.palm.kitchen.bean.BrandDetailBuyOnLine;
import com.calrenor.palm.kitchen.bean.BrandDetailWhereBuy;
import com.calrenor.palm.kitchen.bean.BrandMovie;
import com.calrenor.palm.kitchen.bean.FoodCase;
import com.calrenor.palm.kitchen.bean.Manual;
import com.calrenor.palm.kitchen.bean.PageInfo;
import com.calrenor.palm.kitchen.bean.ServiceUserInfo;
import com.calrenor.palm.kitchen.bean.ToolsParameters;
import com.calrenor.palm.kitchen.bean.WSError;
import com.calrenor.palm.kitchen.fragment.VideoFragment;
import com.calrenor.palm.kitchen.net.api.ApiClient;
import com.calrenor.palm.kitchen.task.FileUploadTask;
import com.calrenor.palm.kitchen.util.ImageLoader;
import com.calrenor.palm.kitchen.util.ImageUtils;
import com.calrenor.palm.kitchen.ui.widget.PullToRefreshView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * The activity implements the player's callbacks and both pull-to-refresh listener interfaces
 * itself, so VideoFragment and all three PullToRefreshViews report straight back to this instance.
 */
public class BrandDetailActivity extends FragmentBaseActivity implements
		View.OnClickListener, BVideoView.OnCompletionListener,
		BVideoView.OnErrorListener, BVideoView.OnInfoListener,
		BVideoView.OnPlayingBufferCacheListener, BVideoView.OnPreparedListener,
		PullToRefreshView.HeaderRefreshListener,
		PullToRefreshView.FooterRefreshListener {
	// 视频翻页布局
	public static ViewPager viewPager;
	// 消息队列
	public static MainHandler handler;
	/**
	 * Names of the saved after-sale pictures, kept index-aligned with uploadPaths; message 0
	 * uploads uploadPaths[i] together with fileNames[i], so the two lists must grow and shrink
	 * together.
	 */
	public static ArrayList<String> fileNames;
	/**
	 * Holds the file name built most recently in onActivityResult for the picture being saved.
	 */
	public static String currentFileName;

	private RadioGroup radioGroup;
	private RadioButton whereBuyRadio; // where 购买
	private RadioButton buyOnLineRadio; // 网上购买
	// 顶部
	private ImageButton backButton; // 返回按钮
	// 选项卡
	private RelativeLayout foodCaseLayout;
	private RelativeLayout parametersLayout;
	private RelativeLayout purchaseLayout;
	private RelativeLayout serviceLayout;
	private TextView foodCaseText;
	private TextView parametersText;
	private TextView purchaseText;
	private TextView serviceText;
	// 数据为空的布局
	private LinearLayout emptyLayout;
	// 内容布局
	private LinearLayout contentLayout;
	private LinearLayout manualLayout; // 说明书按钮

	/**
	 * Starts the upload chain; it is disabled while uploads run and enabled again when message 2
	 * sees the last one finish.
	 */
	LinearLayout uploadButton; // 上传照片表单
	private LinearLayout detailViewHolder; // 视频布局容器
	private ImageView fullScreenButton; // 全屏按钮

	/**
	 * Uri of the image being cropped: the camera's output file or the gallery's content uri.
	 * cropImage writes its output back to this same uri, so the crop result is later read from
	 * here rather than from the returned intent.
	 */
	private Uri pictureUri;

	private ImageView movieImage; // 视频图片
	private ImageView receiptImage; // 发票照片
	private ImageView voucherImage; // 凭证照片

	EditText nameInput; // 名字输入框
	EditText addressInput; // 地址输入框
	EditText idCardInput; // 身份证输入框
	EditText serviceInput; // 序列号输入框
	EditText phoneInput; // 电话输入框
	RadioButton manRadio; // 性别单选：男
	private RadioButton womanRadio;// 性别单选：女
	// 底部
	private LinearLayout bottomLayout;
	// 头部
	private LinearLayout topLayout;

	private VideoFragment videoFragment;
	private String vegetableId;
	private ImageLoader imageLoader;
	// 品牌名称
	private TextView brandNameText;
	// 视频播放时的布局细节
	private RelativeLayout detailLayout;
	// 菜谱网格
	private GridView foodCaseGrid;
	GridView buyOnLineGrid;
	// wherebuy布局
	private ListView whereBuyList;
	// 功效列表适配器
	private FoodCaseAdapter2 foodCaseAdapter;
	private BuyOnLineAdapter buyOnLineAdapter;
	// 去哪买
	private WhereBuyAdapter whereBuyAdapter;
	// 刷新
	PullToRefreshView foodCaseRefresh;
	PullToRefreshView buyOnLineRefresh;
	PullToRefreshView whereBuyRefresh;
	String brandKitchenId;
	/**
	 * Set to 1 when the after-sale tab is tapped, before the login check; showInitialTab only acts
	 * when it equals 1.
	 */
	int pendingServiceFlag; // 跳转其它页面时显示的布局

	// 当前视频索引
	private int currentMovie;
	// 列表为空字样
	TextView emptyText;
	LayoutInflater inflater;
	View caseView;
	View parametersView; // 参数布局
	View whereBuyView; // 去哪买布局
	View serviceView; // 售后服务布局

	private String currentVideoUrl;
	/**
	 * Gates MovieTabClickListener: a tab starts playback only once message 21 has delivered the
	 * videos or the play button has been pressed.
	 */
	private boolean movieReady = false;
	/**
	 * When true, onCompletion stops after the current video instead of moving to the next one; the
	 * branch that resets the playlist clears it again.
	 */
	private boolean suppressNext = false;
	/**
	 * These list codes are compile-time constants, so onFooterRefresh can use them as case labels.
	 * They are also the Message.what values the loaders post with, which routes each result to
	 * handleMessage's case 17, 19 or 20.
	 */
	private final int whereBuyTypeCode = 20;
	private final int buyOnLineTypeCode = 19;
	private final int foodCaseTypeCode = 17;
	private final int spareTypeCode = 24;
	/**
	 * Chooses which list a footer pull pages. It starts on recipes and is changed only by
	 * showFoodCaseTab and by the purchase tab when its list is non-empty.
	 */
	int listType = foodCaseTypeCode;
	/**
	 * Preview size for the receipt and voucher pictures: the screen width from UserSession minus
	 * 10 pixels, read once when the activity is constructed.
	 */
	private int imageWidth = UserSession.screenWidth - 10;
	private int imageHeight = UserSession.pictureHeight;
	private String from = null;
	private String pendingUrl = null;
	/**
	 * Set and then read in the same click handler, so the click that sets it opens the recipe
	 * detail.
	 */
	private boolean itemClicked = false; // 各列表选项是否点击
	/**
	 * Each list has a page size, a current page and a total page count. A footer pull increments
	 * the page and stops once it passes the total. A result message overwrites both values from
	 * PageInfo, or sets both to 1 when PageInfo is absent. Example: with 3 pages total and page 3
	 * loaded, a pull makes the page 4; since 4 > 3 the user sees the last-page toast and no
	 * request is made.
	 */
	private int foodCasePageSize = 10; // 功效列表每页显示记录个数
	private int foodCasePage = 1; // 功效当前页码
	private int foodCaseTotalPages = 1; // 功效列表总页数
	private int buyOnLinePageSize = 10; // 在线购买页面显示记录个数
	private int buyOnLinePage = 1; // 在线购买列表当前页码
	private int buyOnLineTotalPages = 1; // 在线购买列表总页数
	private int whereBuyPageSize = 10; // 线下购买(wherebuy)页面显示记录个数
	private int whereBuyPage = 1; // 线下购买列表页码
	private int whereBuyTotalPages = 1; // 线下购买总页数
	/**
	 * Accumulated recipe items: each result page is appended, and only a header pull clears the
	 * list.
	 */
	private List<FoodCase> foodCases = new ArrayList<FoodCase>();
	List<BrandDetailBuyOnLine> buyOnLines = new ArrayList<BrandDetailBuyOnLine>();
	List<BrandDetailWhereBuy> whereBuys = new ArrayList<BrandDetailWhereBuy>();
	// 视频选项卡
	List<LinearLayout> movieTabs;
	/**
	 * Every video delivered by message 21, appended in server order; its indices match videoNames
	 * and movieTabs.
	 */
	List<BrandMovie> movies = new ArrayList<BrandMovie>();
	/**
	 * Which after-sale slot the next picture fills: 0 is the receipt, 1 is the voucher. It stays
	 * -1 until an upload area is tapped, and onActivityResult saves nothing for any other value.
	 */
	int pickIndex = -1;
	/**
	 * Where the camera is asked to write the photo; the camera result (request 99) is only handled
	 * while this is non-null.
	 */
	private String photoPath = null; // 照片文件路径
	/**
	 * Used as Message.what 0, the code that starts or continues the upload chain.
	 */
	public final int zeroValue = 0;
	/**
	 * Absolute paths of the pictures saved successfully; an entry is added only after the file has
	 * been written.
	 */
	ArrayList<String> uploadPaths = null;
	ServiceUserInfo serviceUserInfo = null;
	/**
	 * Set by a tab click to the chosen index and reset to -1 by onCompletion; -1 means completion
	 * advances to the next video.
	 */
	private int pendingMovieIndex = -1;
	/**
	 * These handler codes name cases of MainHandler: 80 shows the player, 81 returns to the video
	 * list, 273 marks the tab and leaves playback.
	 */
	private final int codeZero = 0;
	private final int codeOne = 1;
	private final int codeHideMovie = 273;
	private final int codeShowMovie = 80;
	private final int codeResetMovie = 81;
	private boolean fullScreen = false;
	/**
	 * Video names from the latest message 21, indexed like the tabs; it stays null until videos
	 * arrive, and playback calls index into it.
	 */
	private String[] videoNames = null;
	private int moviePage; // 视频当前页码
	private int movieTotalPages; // 视频总页数

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, because every findViewById there searches it.
		setContentView(R.layout.bbbbbb);
		// The screen stays on while this activity is in front, so playback is not cut off by the
		// display timing out.
		this.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// The brand kitchen id from the launching intent; every loader and the manual request send
		// this value to the server.
		brandKitchenId = getIntent().getStringExtra("kitchenId");
		// Compared with RevisionDetailActivity's class name in message 17 to decide whether
		// playback restarts at the first video.
		from = getIntent().getStringExtra("from_str");
		// This dialog is dismissed only in message 17, after the food case result or its failure
		// arrives.
		super.showProgressDialogInContext(getString(R.string.loading),
				BrandDetailActivity.this);
		// initViews runs before showInitialTab, because showInitialTab uses caseView, serviceView
		// and the tab texts that initViews creates.
		initViews();
		showInitialTab();

	}

	/**
	 * 初始化控件
	 */
	void initViews() {
		// Filled with the five fixed tab layouts when message 21 arrives; highlightMovieTab and
		// messages 64 and 273 index into it.
		movieTabs = new ArrayList<LinearLayout>();
		imageLoader = ImageLoader.getInstance(this);
		// 视频翻页布局
		viewPager = (ViewPager) findViewById(R.id.brand_viewpager);
		detailViewHolder = (LinearLayout) findViewById(R.id.brand_detail_view_holder);
		fullScreenButton = (ImageView) findViewById(R.id.btn_full_screen_playback);
		fullScreenButton.setOnClickListener(this);
		// 顶部和底部
		topLayout = (LinearLayout) findViewById(R.id.ll_brand_top_head);
		bottomLayout = (LinearLayout) findViewById(R.id.ll_brand_the_bottom);
		// 播放细节布局
		detailLayout = (RelativeLayout) findViewById(R.id.rl_brand_detail);
		// The playback detail area starts out visible; message 81 hides it once videos have
		// loaded.
		detailLayout.setVisibility(View.VISIBLE);
		// 去哪买适配器
		whereBuyAdapter = new WhereBuyAdapter(this);
		buyOnLineAdapter = new BuyOnLineAdapter(
				this);
		// 菜谱适配器
		foodCaseAdapter = new FoodCaseAdapter2(this);

		// Created during onCreate, so it binds to the main thread's looper. It must exist before
		// the loader threads below start, because they post to this static field.
		handler = new MainHandler();
		// 品牌名称
		brandNameText = (TextView) findViewById(R.id.tv_brandName);

		// 返回按钮
		backButton = (ImageButton) findViewById(R.id.ibtn_home_appliances_detail_back);
		backButton.setOnClickListener(this);

		// 视频图片
		movieImage = (ImageView) findViewById(R.id.img_movie);
		// 说明书按钮
		manualLayout = (LinearLayout) findViewById(R.id.ll_Manual);

		// The manual's listener keeps a reference to this activity and runs its request on a
		// thread of its own.
		manualLayout.setOnClickListener(new ManualClickListener(this));

		// The four tab pages are inflated with this and added one after another to contentLayout;
		// visibility alone decides which page shows.
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 获取菜谱按钮
		foodCaseLayout = (RelativeLayout) findViewById(R.id.rl_production_of_food_cases);
		foodCaseLayout.setOnClickListener(this);
		// 获取参数按钮
		parametersLayout = (RelativeLayout) findViewById(R.id.rl_related_parameters); // 参数
		parametersLayout.setOnClickListener(this);
		purchaseLayout = (RelativeLayout) findViewById(R.id.rl_purchase_of_products);
		purchaseLayout.setOnClickListener(this);
		serviceLayout = (RelativeLayout) findViewById(R.id.rl_after_sale_service);
		serviceLayout.setOnClickListener(this);
		foodCaseText = (TextView) findViewById(R.id.tv_production_of_food_cases);
		// On a fresh start the recipe tab shows as selected, with the dark icon and black text.
		findViewById(R.id.im_production_of_food_cases).setBackgroundResource(
				R.drawable.icon_caili_b);
		foodCaseText
				.setTextColor(getResources().getColor(R.color.black));
		parametersText = (TextView) findViewById(R.id.tv_related_parameters);
		purchaseText = (TextView) findViewById(R.id.tv_purchase_of_products);
		serviceText = (TextView) findViewById(R.id.tv_after_sale_service);
		// 内容布局
		contentLayout = (LinearLayout) findViewById(R.id.ll_contenter);
		// VideoFragment is given this activity four times, once for each player callback it
		// implements, and is placed into the player container.
		FragmentManager fm = getSupportFragmentManager();
		videoFragment = new VideoFragment(this, this,
				this, this);
		fm.beginTransaction().replace(R.id.brand_detail_view_holder,
				videoFragment).commit();

		// 初始化菜谱页面
		initFoodCaseView();
		// 初始化参数页面
		initParametersView();
		// 初始化去哪买页面
		initWhereBuyView();
		// 初始化服务布局
		initServiceView();

		// New lists replace the field initializers before any loader starts, so every result is
		// appended to these instances.
		this.foodCases = new ArrayList<FoodCase>();
		this.buyOnLines = new ArrayList<BrandDetailBuyOnLine>();
		this.whereBuys = new ArrayList<BrandDetailWhereBuy>();
		this.movies = new ArrayList<BrandMovie>();

		// Six requests run in parallel and their results may arrive in any order. Only message 17
		// closes the loading dialog, and the recipe loader posts 17 on success and on failure
		// alike.
		new Thread(new MovieLoader(this.brandKitchenId)).start();
		new Thread(new FoodCaseLoader(this.brandKitchenId)).start();
		new Thread(new ParametersLoader(this.brandKitchenId)).start();
		new Thread(new WhereBuyLoader(this.brandKitchenId)).start();
		new Thread(new BuyOnLineLoader(this.brandKitchenId)).start();
		new Thread(new CommitTask(this.brandKitchenId)).start();

	}

	@Override
	public void onClick(View v) {
		// The same dispatch is reached from BuyOrWhereCheckedListener, which passes purchaseLayout
		// to re-run the purchase branch.
		this.choice(v);
	}

	/**
	 * 初始化功效页面
	 */
	private void initFoodCaseView() {
		// The recipe page takes contentLayout's own layout params so that it fills the container.
		ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
		this.caseView = inflater.inflate(
				R.layout.home_appliances_detail_cases, null);
		this.caseView.setLayoutParams(params);
		this.emptyLayout = (LinearLayout) this.caseView
				.findViewById(R.id.ll_not_data);
		foodCaseRefresh = (PullToRefreshView) this.caseView
				.findViewById(R.id.community_detail_foodcases_refresh_view);
		// This activity listens to all three refresh views: onHeaderRefresh tells them apart by
		// view id, and onFooterRefresh goes by listType instead.
		foodCaseRefresh.setOnHeaderRefreshListener(this);
		foodCaseRefresh.setOnFooterRefreshListener(this);
		foodCaseGrid = (GridView) this.caseView
				.findViewById(R.id.gridView1);
		foodCaseGrid.setOnItemClickListener(new FoodCaseItemClickListener(this));
		// 加载到主页
		contentLayout.addView(caseView);
	}

	/**
	 * Only when pendingServiceFlag is 1: a logged-out user gets the recipe tab's styling, and a
	 * logged-in user gets the after-sale tab as choice shows it. In the logged-in case it also
	 * requests the user's data, sizes both preview images and wires the picture chooser, but it
	 * does not add the upload listeners that choice adds.
	 */
	private void showInitialTab() {
		if (this.pendingServiceFlag == 1) { // 跳转其它页面时显示布局
			if (!isUserLoggedIn()) {
				this.caseView.setVisibility(View.VISIBLE);
				foodCaseText.setTextColor(getResources().getColor(R.color.black));
				parametersText.setTextColor(getResources().getColor(R.color.white));
				purchaseText.setTextColor(getResources().getColor(R.color.white));
				serviceText.setTextColor(getResources().getColor(R.color.white));
				findViewById(R.id.im_production_of_food_cases).setBackgroundResource(R.drawable.icon_caili_b);
				findViewById(R.id.im_related_parameters).setBackgroundResource(R.drawable.icon_canshu_a);
				findViewById(R.id.im_purchase_of_products).setBackgroundResource(R.drawable.icon_goumai_a);
				findViewById(R.id.im_after_sale_service).setBackgroundResource(R.drawable.icon_shouhou_a);
			} else {
				serviceText.setTextColor(getResources().getColor(
						R.color.black));
				parametersText.setTextColor(getResources().getColor(
						R.color.white));
				purchaseText.setTextColor(getResources().getColor(
						R.color.white));
				foodCaseText.setTextColor(getResources()
						.getColor(R.color.white));
				findViewById(R.id.im_after_sale_service)
						.setBackgroundResource(R.drawable.icon_shouhou_b);
				findViewById(R.id.im_purchase_of_products)
						.setBackgroundResource(R.drawable.icon_goumai_a);
				findViewById(R.id.im_related_parameters)
						.setBackgroundResource(R.drawable.icon_canshu_a);
				findViewById(R.id.im_production_of_food_cases)
						.setBackgroundResource(R.drawable.icon_caili_a);
				serviceView.setVisibility(View.VISIBLE);
				// The user's saved form data comes back as message 4370, which fills the inputs.
				new Thread(new UserInfoLoader(this.brandKitchenId,
						UserSession.userId)).start();

				// Both previews are given the fixed width and height from imageWidth and
				// imageHeight.
				this.receiptImage = (ImageView) findViewById(R.id.img1);
				android.view.ViewGroup.LayoutParams receiptParams = this.receiptImage
						.getLayoutParams();
				receiptParams.width = this.imageWidth;
				receiptParams.height = this.imageHeight;
				this.receiptImage.setLayoutParams(receiptParams);

				this.voucherImage = (ImageView) findViewById(R.id.img2);
				android.view.ViewGroup.LayoutParams voucherParams = this.receiptImage
						.getLayoutParams();
				voucherParams.width = this.imageWidth;
				voucherParams.height = this.imageHeight;
				this.voucherImage.setLayoutParams(voucherParams);

				findViewById(R.id.ll_chocePicture).setOnClickListener(
						new ChoosePictureClickListener(this));
			}
		}
	}

	/**
	 * 初始化参数页面
	 */
	private void initParametersView() {
		this.parametersView = inflater.inflate(
				R.layout.home_appliances_detail_related_parameters, null);
		// The parameters page stays hidden until its tab is chosen; message 18 fills its text
		// views whenever the data arrives.
		this.parametersView.setVisibility(View.GONE);
		// 加载到主页
		contentLayout.addView(parametersView);
	}

	/**
	 * 初始化去哪买页面
	 */
	private void initWhereBuyView() {
		this.whereBuyView = inflater.inflate(
				R.layout.home_appliances_detail_wherebuy, null);
		this.whereBuyView.setVisibility(View.GONE);
		// 加载到主页
		contentLayout.addView(whereBuyView);
		// The online grid is looked up inside whereBuyView. The offline list and the empty text
		// are looked up through the activity, which finds them because whereBuyView was added to
		// contentLayout just above.
		this.buyOnLineGrid = (GridView) this.whereBuyView
				.findViewById(R.id.buyOnLineGridView);
		this.whereBuyList = (ListView) findViewById(R.id.wherebuyListView);
		this.emptyText = (TextView) findViewById(R.id.tv_nodata);
		buyOnLineRefresh = (PullToRefreshView) this.whereBuyView
				.findViewById(R.id.community_detail_buyOnLine_refresh_view);
		buyOnLineRefresh.setOnHeaderRefreshListener(this);
		buyOnLineRefresh.setOnFooterRefreshListener(this);
		whereBuyRefresh = (PullToRefreshView) this.whereBuyView
				.findViewById(R.id.community_detail_whereBuy_refresh_view);
		whereBuyRefresh.setOnHeaderRefreshListener(this);
		whereBuyRefresh.setOnFooterRefreshListener(this);
		// The online list is the one shown by default; messages 19 and 20 and the purchase tab
		// switch between the two.
		buyOnLineRefresh.setVisibility(View.VISIBLE);
		radioGroup = (RadioGroup) this.whereBuyView
				.findViewById(R.id.radioGroupForBuyOrWhereGo);
		whereBuyRadio = (RadioButton) this.whereBuyView
				.findViewById(R.id.whereBuy);
		buyOnLineRadio = (RadioButton) this.whereBuyView
				.findViewById(R.id.buyOnLine);
	}

	private void initServiceView() {
		// Both upload lists start empty here. fileNames is static, so each new activity instance
		// replaces it.
		this.uploadPaths = new ArrayList<String>();
		fileNames = new ArrayList<String>();
		this.serviceView = inflater.inflate(
				R.layout.home_appliances_detail_after_sale_service, null);
		this.serviceView.setVisibility(View.GONE);
		// 加载到主页
		contentLayout.addView(serviceView);
		nameInput = (EditText) this.serviceView.findViewById(R.id.et_name);
		addressInput = (EditText) this.serviceView
				.findViewById(R.id.et_address);
		idCardInput = (EditText) this.serviceView.findViewById(R.id.et_idCard);
		serviceInput = (EditText) this.serviceView.findViewById(R.id.et_sv);
		phoneInput = (EditText) this.serviceView.findViewById(R.id.et_phone);
		manRadio = (RadioButton) this.serviceView.findViewById(R.id.rb_man);
		womanRadio = (RadioButton) this.serviceView.findViewById(R.id.rb_women);
		uploadButton = (LinearLayout) serviceView
				.findViewById(R.id.btn_uploadpicture);
	}

	/** 显示菜谱布局 */
	private void showFoodCaseTab() {
		// Recipes become the list that footer pulls page, and only caseView stays visible.
		this.listType = this.foodCaseTypeCode;
		caseView.setVisibility(View.VISIBLE);
		parametersView.setVisibility(View.GONE);
		whereBuyView.setVisibility(View.GONE);
		serviceView.setVisibility(View.GONE);
		foodCaseText.setTextColor(getResources().getColor(R.color.black));
		parametersText.setTextColor(getResources().getColor(R.color.white));
		purchaseText.setTextColor(getResources().getColor(R.color.white));
		serviceText.setTextColor(getResources().getColor(R.color.white));
		findViewById(R.id.im_production_of_food_cases)
				.setBackgroundResource(R.drawable.icon_caili_b);
		findViewById(R.id.im_related_parameters).setBackgroundResource(
				R.drawable.icon_canshu_a);
		findViewById(R.id.im_purchase_of_products).setBackgroundResource(
				R.drawable.icon_goumai_a);
		findViewById(R.id.im_after_sale_service).setBackgroundResource(
				R.drawable.icon_shouhou_a);
	}

	public void choice(View view) {
		switch (view.getId()) {
		case R.id.ibtn_home_appliances_detail_back: // 返回
			// 关闭播放线程
			this.videoFragment.stop();
			// 停止播放
			this.videoFragment.stop();
			// 释放视频
			this.videoFragment.release();
			this.videoFragment.getPlayerThread().quit();
			finish();
			break;
		case R.id.btn_full_screen_playback: // 全屏
			// Toggles between full screen and normal. updateLayout is called after each toggle so
			// the player resizes to the new bars and orientation.
			if (this.fullScreen) {
				this.exitFullScreen();
			} else
				this.enterFullScreen();
			this.videoFragment.updateLayout();
			break;
		case R.id.rl_production_of_food_cases: // 菜谱
			this.showFoodCaseTab();
			break;
		case R.id.rl_related_parameters: // 参数
			caseView.setVisibility(View.GONE);
			parametersView.setVisibility(View.VISIBLE);
			whereBuyView.setVisibility(View.GONE);
			serviceView.setVisibility(View.GONE);
			parametersText.setTextColor(getResources().getColor(
					R.color.black));
			purchaseText.setTextColor(getResources().getColor(R.color.white));
			serviceText.setTextColor(getResources().getColor(R.color.white));
			foodCaseText.setTextColor(getResources().getColor(R.color.white));

			findViewById(R.id.im_related_parameters).setBackgroundResource(
					R.drawable.icon_canshu_b);
			findViewById(R.id.im_production_of_food_cases)
					.setBackgroundResource(R.drawable.icon_caili_a);
			findViewById(R.id.im_purchase_of_products).setBackgroundResource(
					R.drawable.icon_goumai_a);
			findViewById(R.id.im_after_sale_service).setBackgroundResource(
					R.drawable.icon_shouhou_a);

			break;
		case R.id.rl_purchase_of_products: // 购买
			// 网上购买===线上//去哪买===线下
			if (this.whereBuyRadio.isChecked()) {
				if (this.whereBuys.size() == 0) { // 线下列表为空
					// 隐藏上下拉表
					buyOnLineRefresh.setVisibility(View.GONE);
					whereBuyRefresh.setVisibility(View.GONE);
					// 设置线下列表为空样式
					emptyText.setVisibility(View.VISIBLE);
				} else {
					// 重置页码
					this.whereBuyPage = 1;
					this.whereBuyTotalPages = 1;
					// 设置线下页面为当前页面
					this.listType = this.whereBuyTypeCode;

					// 显示线下布局
					buyOnLineRefresh.setVisibility(View.GONE);
					whereBuyRefresh.setVisibility(View.VISIBLE);

				}
			} else {
				if (this.buyOnLines.size() == 0) { // 没有搜索到任何线上购物信息
					// 隐藏上下拉表
					buyOnLineRefresh.setVisibility(View.GONE);
					whereBuyRefresh.setVisibility(View.GONE);
					// 设置线上列表为空样式
					this.emptyText.setVisibility(View.VISIBLE);
				} else {
					// 重置页码
					this.buyOnLinePage = 1;
					this.buyOnLineTotalPages = 1;
					// 设置线上页面为当前页面
					this.listType = this.buyOnLineTypeCode;
					// 显示在线布局
					buyOnLineRefresh.setVisibility(View.VISIBLE);
					whereBuyRefresh.setVisibility(View.GONE);
				}
			}
			caseView.setVisibility(View.GONE);
			parametersView.setVisibility(View.GONE);
			whereBuyView.setVisibility(View.VISIBLE);
			serviceView.setVisibility(View.GONE);
			purchaseText.setTextColor(getResources().getColor(R.color.black));
			parametersText.setTextColor(getResources().getColor(R.color.white));
			serviceText.setTextColor(getResources().getColor(R.color.white));
			foodCaseText.setTextColor(getResources().getColor(R.color.white));

			findViewById(R.id.im_purchase_of_products).setBackgroundResource(
					R.drawable.icon_goumai_b);
			findViewById(R.id.im_related_parameters).setBackgroundResource(
					R.drawable.icon_canshu_a);
			findViewById(R.id.im_production_of_food_cases)
					.setBackgroundResource(R.drawable.icon_caili_a);
			findViewById(R.id.im_after_sale_service).setBackgroundResource(
					R.drawable.icon_shouhou_a);

			// The listener is set each time this tab opens. A radio change calls choice with
			// purchaseLayout, which runs this branch again with the new radio state.
			radioGroup.setOnCheckedChangeListener(new BuyOrWhereCheckedListener(
					this));
			break;
		case R.id.rl_after_sale_service: // 售后服务
			// The flag is set before the login check so that showInitialTab can later reopen this
			// tab.
			this.pendingServiceFlag = 1;
			if (!isUserLoggedIn()) {
				// A logged-out user is sent to LoginActivity with this class's name as the page to
				// return to. Request code 1 is the same code cropImage uses.
				Intent intent = new Intent(this, LoginActivity.class);
				// 记录登录后需要跳转的页面
				intent.putExtra("to_login", BrandDetailActivity.class.getName());
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, 1);

			} else {
				caseView.setVisibility(View.GONE);
				parametersView.setVisibility(View.GONE);
				whereBuyView.setVisibility(View.GONE);
				serviceText.setTextColor(getResources().getColor(
						R.color.black));
				parametersText.setTextColor(getResources().getColor(
						R.color.white));
				purchaseText.setTextColor(getResources().getColor(
						R.color.white));
				foodCaseText.setTextColor(getResources()
						.getColor(R.color.white));

				findViewById(R.id.im_after_sale_service)
						.setBackgroundResource(R.drawable.icon_shouhou_b);
				findViewById(R.id.im_purchase_of_products)
						.setBackgroundResource(R.drawable.icon_goumai_a);
				findViewById(R.id.im_related_parameters)
						.setBackgroundResource(R.drawable.icon_canshu_a);
				findViewById(R.id.im_production_of_food_cases)
						.setBackgroundResource(R.drawable.icon_caili_a);
				serviceView.setVisibility(View.VISIBLE);

				new Thread(new UserInfoLoader(this.brandKitchenId,
						UserSession.userId)).start();

				// 创建显示上传图片的摘要
				this.receiptImage = (ImageView) findViewById(R.id.img1);
				android.view.ViewGroup.LayoutParams receiptParams = this.receiptImage
						.getLayoutParams();
				receiptParams.width = UserSession.screenWidth - 10;
				receiptParams.height = UserSession.pictureHeight;
				this.receiptImage.setLayoutParams(receiptParams);

				this.voucherImage = (ImageView) findViewById(R.id.img2);
				android.view.ViewGroup.LayoutParams voucherParams = this.voucherImage
						.getLayoutParams();
				voucherParams.width = UserSession.screenWidth - 10;
				voucherParams.height = UserSession.pictureHeight;
				this.voucherImage.setLayoutParams(voucherParams);

				// 上传图片表单
				this.uploadButton.setOnClickListener(new UploadButtonClickListener(
						this));
				// 上传图片
				findViewById(R.id.rl_layout_upload1)
						.setOnClickListener(new Upload1ClickListener(this));
				findViewById(R.id.rl_layout_upload2)
						.setOnClickListener(new Upload2ClickListener(this));
				findViewById(R.id.btn_phone_repair).setOnClickListener(
						new PhoneRepairClickListener(this));
			}
			break;

		// 视频页面展开后的播放按钮
		case R.id.btn_img_play:
			// Marks the player usable so that tab clicks start playback, and reveals the player
			// with its full-screen button.
			movieReady = true;
			fullScreenButton.setVisibility(View.VISIBLE);
			detailViewHolder.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/** 退出全屏 */
	private void exitFullScreen() {
		// Restores both bars and requests portrait; the caller refreshes the player layout
		// afterwards.
		bottomLayout.setVisibility(View.VISIBLE);
		topLayout.setVisibility(View.VISIBLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.fullScreen = false;
	}

	/** 全屏展开显示视频 */
	private void enterFullScreen() {
		// Hides both bars and requests landscape so the video takes the whole screen.
		bottomLayout.setVisibility(View.GONE);
		topLayout.setVisibility(View.GONE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		this.fullScreen = true;
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The header pull is dispatched by the view's id. Each case posts its reload 100 ms later
		// on the pulled view, so the reset and the new loader start from the main thread.
		switch (view.getId()) {
		case R.id.community_detail_foodcases_refresh_view:
			foodCaseRefresh.postDelayed(new FoodCaseRefreshRunnable(this), 100);
			break;
		case R.id.community_detail_buyOnLine_refresh_view:
			buyOnLineRefresh.postDelayed(new BuyOnLineRefreshRunnable(this), 100);
			break;
		case R.id.community_detail_whereBuy_refresh_view:
			whereBuyRefresh.postDelayed(new WhereBuyRefreshRunnable(this), 100);
			break;
		default:
			break;
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// A footer pull pages whichever list listType names. The page is incremented first, and
		// the request goes out only while it does not exceed the total. Past the total, only the
		// last-page toast is shown and the spinner is stopped. The loader reads the new page
		// number when it runs.
		switch (this.listType) {
		case foodCaseTypeCode:
			this.foodCasePage++;
			if (this.foodCasePage > this.foodCaseTotalPages) {
				this.showToast(this.getString(R.string.is_last_page));
				foodCaseRefresh.onRefreshComplete();
				break;
			}
			new Thread(new FoodCaseLoader(this.brandKitchenId)).start();
			break;
		case buyOnLineTypeCode:
			this.buyOnLinePage++;
			if (this.buyOnLinePage > this.buyOnLineTotalPages) {
				this.showToast(this.getString(R.string.is_last_page));
				buyOnLineRefresh.onRefreshComplete();
				break;
			}
			new Thread(new BuyOnLineLoader(brandKitchenId)).start();
			break;
		case whereBuyTypeCode:
			this.whereBuyPage++;
			if (this.whereBuyPage > this.whereBuyTotalPages) {
				this.showToast(this.getString(R.string.is_last_page));
				whereBuyRefresh.onRefreshComplete();
				break;
			}
			new Thread(new WhereBuyLoader(brandKitchenId)).start();
			break;
		default:
			break;
		}

	}

	/** 本地选择照片从相册取照片 */
	protected void pickImageFromGallery() {
		// The gallery result comes back with request code 2 and is handled in onActivityResult.
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, 2);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result code of 349507 returns playback to the first video and the video list, and
		// shows the recipe tab.
		if (resultCode == 349507) {
			currentMovie = 0;
			this.videoFragment.release();
			this.videoFragment.stop();
			handler.sendEmptyMessage(this.codeResetMovie);
			this.highlightMovieTab(this.currentMovie);
			this.showFoodCaseTab();
		}
		// Any cancelled result (login, camera, gallery, crop) does the same reset. It also
		// re-registers this activity as the player's listeners.
		if (resultCode == RESULT_CANCELED) {
			// A cancel also re-registers this activity as the player's four listeners before doing
			// the same reset as above.
			this.videoFragment.setListeners(this, this, this, this);
			currentMovie = 0;
			this.videoFragment.release();
			this.videoFragment.stop();
			handler.sendEmptyMessage(this.codeResetMovie);
			this.highlightMovieTab(this.currentMovie);
			this.showFoodCaseTab();
		}
		// Only successful results reach the camera, gallery and crop handling and the call to
		// super.
		if (resultCode == RESULT_OK) {
			// Camera path: the photo was written to photoPath, and it is cropped in place at
			// 600×400, which matches the crop's 3:2 aspect.
			if (requestCode == 99 && resultCode == RESULT_OK
					&& this.photoPath != null) { // 拍照
				this.pictureUri = Uri.fromFile(new File(photoPath));
				this.cropImage(pictureUri, 600, 400, 1);
			}
			// Gallery path: the picked item's uri is cropped the same way, and the crop writes
			// back to that uri.
			if (requestCode == 2 && resultCode == RESULT_OK
					&& data.getData() != null) { // 选择本地照片
				this.pictureUri = data.getData();
				this.cropImage(this.pictureUri, 600, 400, 1);
			}
			// Request 1 with a success result is treated as the crop's result. The cropped image
			// is read back from pictureUri; if no uri is set or the decode fails, nothing is
			// saved.
			if (requestCode == 1 && resultCode == RESULT_OK) { // 裁剪
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss"); // 时间格式化
				Bitmap bm = null;
				if (this.pictureUri != null) {
					bm = this.loadBitmap(this.pictureUri);
				}
				if (bm != null) {
					File bitmapFile = null;
					// The name is the user id, then the kitchen id, then the slot number (1 for
					// receipt, 2 for voucher), then .png. For example, user "u7" and kitchen "k3"
					// in slot 0 give "u7k31.png". Choosing the same slot again appends another
					// pair with the same name.
					switch (this.pickIndex) {
					case 0:
						this.currentFileName = UserSession.userId
								+ this.brandKitchenId + 1 + ".png";
						// The name is added before writing, and the catch below removes it if the
						// write fails.
						fileNames.add(this.currentFileName);

						this.receiptImage.setVisibility(View.VISIBLE);
						this.receiptImage.setImageBitmap(ImageUtils.scaleBitmap(
								bm, this.imageHeight, this.imageWidth));
						bitmapFile = new File(Environment
								.getExternalStorageDirectory(),
								this.currentFileName);
						break;
					case 1:
						this.currentFileName = UserSession.userId
						+ this.brandKitchenId + 2 + ".png";
						fileNames.add(this.currentFileName);
						this.voucherImage.setVisibility(View.VISIBLE);
						this.voucherImage.setImageBitmap(ImageUtils
								.scaleBitmap(bm, this.imageHeight, this.imageWidth));
						bitmapFile = new File(Environment
								.getExternalStorageDirectory(),
								this.currentFileName);
						break;
					default:
						break;
					}
					try {
						FileOutputStream out = new FileOutputStream(bitmapFile);
						// JPEG at quality 100. A false return is turned into an IOException, so
						// the catch also runs for a failed encode.
						boolean written = bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
						out.close();
						if (!written) {
							throw new IOException("compress failed");
						}

						Uri bitmapUri = Uri.fromFile(bitmapFile);
						// The path is added only after a successful write, which keeps uploadPaths
						// the same length as fileNames.
						this.uploadPaths.add(bitmapUri.getPath());
					} catch (IOException e) {
						e.printStackTrace();
						// The name added above is taken back, so both lists stay aligned.
						fileNames.remove(fileNames.size() - 1);
					}
				}
			}

			// super receives only successful results.
			super.onActivityResult(requestCode, resultCode, data);
		}

	}

	/**
	 * 选择获取图片的方式
	 */
	final void showPhotoSourceDialog() {
		// Item 0 of the list is the camera and item 1 the gallery; ImageSourceItemListener maps
		// the tapped index onto takePhoto or pickImageFromGallery.
		new AlertDialog.Builder(this)
				.setTitle("获取图片方式")
				.setItems(
						new String[] { "相机", "相册" },
						new ImageSourceItemListener(this))
				.setNegativeButton("取消",
						new ImageSourceDialogCancelListener(this)).create()
				.show();
	}

	/**
	 * 拍照
	 */
	protected void takePhoto() {
		// A camera intent is sent only while external storage is mounted; otherwise a long toast
		// asks for an SD card.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// 执行拍照前，应该先判断SD卡是否存在
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			File photoFileDir = new File("/mnt/sdcard/");

			if (!photoFileDir.exists()) {
				photoFileDir.mkdirs();
			}
			// The file name is the current time in milliseconds, so each photo gets a new file;
			// the result returns as request 99.
			photoPath = "/mnt/sdcard/" + System.currentTimeMillis() + ".jpg";
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(photoPath)));
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			startActivityForResult(intent, 99);
		} else {
			Toast.makeText(getApplicationContext(),
					"请确认已经插入SD卡", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 裁剪图片
	 * 
	 * @param uri
	 * @param outputX
	 * @param outputY
	 * @param requestCode
	 */
	private void cropImage(Uri uri, int outputX, int outputY, int requestCode) {
		// Asks a crop activity for a 3:2 crop scaled to outputX by outputY. With return-data false
		// and the output pointed at the input uri, the result has to be read back from that uri.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 3);
		intent.putExtra("aspectY", 2);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, requestCode);
	}

	/**
	 * 加载图片
	 * 
	 * @param uri
	 * @return 图片，读取失败时为 null
	 */
	private Bitmap loadBitmap(Uri uri) {
		// Null if the uri cannot be opened or its data cannot be decoded.
		return ImageUtils.loadBitmap(this, uri);
	}

	/**
	 * 设置视频选项卡效果(选中高亮)
	 * 
	 * @param index
	 */
	private void highlightMovieTab(int index) {
		// -1 leaves every tab unchanged. Otherwise each tab's child 1 (image) and child 0 (text)
		// are set: the selected one gets the marked icon and red text, the others the plain icon
		// and grey text.
		if (index == -1) {
			return;
		}
		for (int i = 0; i < movies.size(); i++) {
			if (index == i) {
				((ImageView) movieTabs.get(i).getChildAt(1))
						.setImageResource(R.drawable.duanshu_s);
				((TextView) movieTabs.get(i).getChildAt(0))
						.setTextColor(getResources()
								.getColor(R.color.red));
			} else {
				((ImageView) movieTabs.get(i).getChildAt(1))
						.setImageResource(R.drawable.duanshu_n);
				((TextView) movieTabs.get(i).getChildAt(0))
						.setTextColor(getResources().getColor(
								R.color.grey_one));
			}
		}
	}

	/**
	 * 播放缓存
	 * 
	 * @param percent
	 */
	@Override
	public void onPlayingBufferCache(int percent) {
	}

	/**
	 * info监听
	 * 
	 * @param what
	 * @param extra
	 * @return
	 */
	@Override
	public boolean onInfo(int what, int extra) {
		// Returning false leaves info events unhandled here.
		return false;
	}

	/**
	 * error监听
	 * 
	 * @param what
	 * @param extra
	 * @return
	 */
	@Override
	public boolean onError(int what, int extra) {
		// On any player error, playback is stopped; returning true reports the error as handled.
		videoFragment.stop();
		return true;
	}

	/**
	 * 播放器播放自动切换方法
	 */
	@Override
	public void onCompletion() {
		// With no chosen tab, the next video plays; passing the end, or suppressNext, resets to
		// the first, shows the list and stops. For example, with 3 videos, finishing index 1 plays
		// index 2, and finishing index 2 resets to 0. When a tab chose the video, completion plays
		// that same index once more and then clears pendingMovieIndex.
		this.videoFragment.updatePlayState();
		// 记录当前播放的视频
		this.currentVideoUrl = this.videoNames[this.currentMovie];
		// This holds while videoNames has no more entries than movies, which is the case after a
		// single message 21, since both grow together there.
		if (this.videoNames.length < this.movies.size() + 1) {
			if (this.currentMovie < this.videoNames.length) {
				if (pendingMovieIndex == -1) {
					this.currentMovie++;
					if (this.currentMovie >= this.videoNames.length
							|| this.suppressNext) { // 播放列表视频播放完毕
						this.currentMovie = 0;
						// 改变视频选项卡效果
						handler.sendMessage(handler
								.obtainMessage(64));
						handler.sendEmptyMessage(this.codeResetMovie);
						this.videoFragment.stop();
						return;
					}
					if (this.currentMovie >= this.videoNames.length) {
						this.currentMovie = this.videoNames.length - 1;
					}
					this.videoFragment
							.play(this.videoNames[this.currentMovie]);
					// 改变视频选项卡效果
					handler.sendMessage(handler
							.obtainMessage(64));
				} else { // 切换到上次选择的视频
					if (this.currentMovie == this.videoNames.length) {
						this.currentMovie = this.videoNames.length - 1;
					}
					this.videoFragment
							.play(this.videoNames[this.currentMovie]);
					// 改变视频选项卡效果
					handler.sendMessage(handler
							.obtainMessage(64));
				}
				this.pendingMovieIndex = -1;
				return;
			} else { // 播放视频列表里的视频，播放完毕
				this.currentMovie = 0;
				handler.sendEmptyMessage(this.codeResetMovie);
				suppressNext = false;
			}
		}
		// Paths that do not return above end here, returning to the video list and stopping the
		// player.
		handler.sendEmptyMessage(this.codeResetMovie);
		this.videoFragment.stop();
	}

	/**
	 * 播放器准备就绪回调方法
	 */
	@Override
	public void onPrepared() {
		// The fragment updates its play state once the stream is ready.
		this.videoFragment.updatePlayState();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Activity 暂停
	 */
	@Override
	protected void onPause() {
		// Playback pauses before super.onPause while the activity leaves the foreground.
		this.videoFragment.pause();

		super.onPause();
	}

	/**
	 * Activity 恢复
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// If the fragment still has a player thread but that thread has ended (back or a recipe
		// click quits it), a new background HandlerThread is started and handed to the fragment.
		// Without a thread, the fragment's start is called instead.
		if (videoFragment != null && videoFragment.getPlayerThread() != null) {
			// 播放线程已结束时重新创建
			if (!videoFragment.getPlayerThread().isAlive()) {
				videoFragment.getPlayerThread();
				HandlerThread backGroundThread = new HandlerThread(
						"event handler thread", Process.THREAD_PRIORITY_BACKGROUND);
				backGroundThread.start();
				videoFragment.setPlayerThread(backGroundThread);
			}
		} else {
			videoFragment.start();
		}
	}

	// 播放全屏
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Both orientations only refresh the player layout. Any exception from this work is caught
		// and printed, so a failed relayout does not end the activity.
		try {
			super.onConfigurationChanged(newConfig);
			// 检测屏幕的方向：纵向或横向
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				// 当前为横屏，在此处添加额外的处理代码
				videoFragment.updateLayout();
			} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				// 当前为竖屏，在此处添加额外的处理代码
				videoFragment.updateLayout();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Runs on the main thread and is the only place that worker results touch views. Each case is
	 * keyed by Message.what: list results (17–21), parameters (18), user data (4370), errors (34),
	 * player layout (1, 80, 81, 273, 8705) and the upload chain (0, 2).
	 */
	public class MainHandler extends Handler {
		/**
		 * Position in the upload chain: -1 when idle, and the index of the file being uploaded
		 * while a chain runs.
		 */
		int uploadIndex = -1;

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// Hides the player container and its full-screen button.
			case 1:
				BrandDetailActivity.this.fullScreenButton.setVisibility(View.GONE);
				BrandDetailActivity.this.detailViewHolder.setVisibility(View.GONE);
				break;
			case 0: // 上传图片
				// Message 0 moves to the next file and uploads it together with its name. With two
				// pictures: 0 uploads index 0, 2 sees 0 < 1 and sends 0, 0 uploads index 1, and 2
				// sees 1 < 1 as false and finishes.
				this.uploadIndex++;
				if (this.uploadIndex < BrandDetailActivity.this.uploadPaths
						.size()) {
					new FileUploadTask(BrandDetailActivity.this,
							ServerConfig.baseUrl
									+ "HandheldKitchen/api/kitchen/tblkitchentoolbrand!getFilename.do?",
							UserSession.userId).execute(new String[] {
							BrandDetailActivity.this.uploadPaths
									.get(this.uploadIndex),
							fileNames.get(this.uploadIndex) });
				}
				break;
			case 2:
				if (this.uploadIndex < BrandDetailActivity.this.uploadPaths
						.size() - 1) {
					// More files remain, so the chain continues with message 0.
					handler.sendEmptyMessage(BrandDetailActivity.this.zeroValue);
				} else {
					// After the last file: close the dialog, enable the button again, show success
					// and reset the index for the next chain.
					BrandDetailActivity.this.dismissProgressDialog();
					BrandDetailActivity.this.uploadButton.setEnabled(true);
					Toast.makeText(appContext, "上传成功!", Toast.LENGTH_LONG).show();
					this.uploadIndex = -1;
				}
				break;

			// Marks the tab at currentMovie and greys the rest, like highlightMovieTab without its
			// -1 check.
			case 64: // 改变视频选项卡效果
				for (int i = 0; i < BrandDetailActivity.this.movies.size(); i++) {
					if (i == BrandDetailActivity.this.currentMovie) {
						((ImageView) BrandDetailActivity.this.movieTabs.get(
								BrandDetailActivity.this.currentMovie)
								.getChildAt(1))
								.setImageResource(R.drawable.duanshu_s);
						((TextView) BrandDetailActivity.this.movieTabs.get(
								BrandDetailActivity.this.currentMovie)
								.getChildAt(0))
								.setTextColor(getResources().getColor(
										R.color.red));
					} else {
						((ImageView) movieTabs.get(i).getChildAt(1))
								.setImageResource(R.drawable.duanshu_n);
						((TextView) movieTabs.get(i).getChildAt(0))
								.setTextColor(getResources().getColor(
										R.color.grey_one));
					}
				}
				break;
			// Loaders post this on failure. The toast is all it does, so any list it concerns
			// keeps its previous state.
			case 34: // 加载错误提示
				BrandDetailActivity.this.showToast(BrandDetailActivity.this.getString(R.string.loading_error));
				break;
			case 80: // 显示视频播放布局
				// Shows the player in place of the video pager, together with its full-screen
				// button.
				BrandDetailActivity.viewPager.setVisibility(View.GONE);
				BrandDetailActivity.this.detailLayout.setVisibility(View.VISIBLE);
				BrandDetailActivity.this.detailViewHolder.setVisibility(View.VISIBLE);
				BrandDetailActivity.this.fullScreenButton
						.setVisibility(View.VISIBLE);
				break;
			case 81: // 显示视频列表，隐藏播放布局
				// Leaving full screen first brings back the bars and portrait before the list
				// reappears.
				if (BrandDetailActivity.this.fullScreen) {
					BrandDetailActivity.this.exitFullScreen();
				}
				BrandDetailActivity.viewPager.setVisibility(View.VISIBLE);
				BrandDetailActivity.this.detailLayout.setVisibility(View.GONE);
				BrandDetailActivity.this.detailViewHolder.setVisibility(View.INVISIBLE);
				BrandDetailActivity.this.fullScreenButton
						.setVisibility(View.INVISIBLE);
				break;
			case 92833928: // 获取图片
				// The downloaded bitmap travels in the view's tag because it is decoded on a
				// worker thread; it is set on the view only here on the main thread.
				ImageView imageView = (ImageView) msg.obj;
				imageView.setImageBitmap((Bitmap) imageView.getTag());
				break;
			case 273: // 更新视频选项卡并退出播放
				// Marks the current tab, then queues 81 to show the list. In landscape it also
				// requests portrait and shows the bars again.
				for (int i = 0; i < BrandDetailActivity.this.movies.size(); i++) {
					if (i == BrandDetailActivity.this.currentMovie) {
						((ImageView) BrandDetailActivity.this.movieTabs.get(
								BrandDetailActivity.this.currentMovie)
								.getChildAt(1))
								.setImageResource(R.drawable.duanshu_s);
						((TextView) BrandDetailActivity.this.movieTabs.get(
								BrandDetailActivity.this.currentMovie)
								.getChildAt(0))
								.setTextColor(getResources().getColor(
										R.color.red));
					} else {
						((ImageView) BrandDetailActivity.this.movieTabs.get(i)
								.getChildAt(1)).setImageResource(R.drawable.duanshu_n);
						((TextView) BrandDetailActivity.this.movieTabs.get(i)
								.getChildAt(0)).setTextColor(getResources()
								.getColor(R.color.grey_one));
					}
				}
				handler.sendEmptyMessage(BrandDetailActivity.this.codeResetMovie);
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					BrandDetailActivity.this
							.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					BrandDetailActivity.this.bottomLayout.setVisibility(View.VISIBLE);
					BrandDetailActivity.this.topLayout.setVisibility(View.VISIBLE);
				}
				break;
			case 545: // 隐藏视频图片
				BrandDetailActivity.this.movieImage.setVisibility(View.GONE);
				break;
			case 4370: // 加载用户信息时传递的数据对象
				BrandDetailActivity.this.serviceUserInfo = (ServiceUserInfo) msg.obj;
				// A null result leaves the form untouched. Each non-empty server field overwrites
				// its input, so an empty field keeps whatever the user typed.
				if (BrandDetailActivity.this.serviceUserInfo != null) {
					if (BrandDetailActivity.this.serviceUserInfo.getUserPhone() != null
							&& BrandDetailActivity.this.serviceUserInfo
									.getUserPhone().length() > 0) {
						BrandDetailActivity.this.phoneInput
								.setText(BrandDetailActivity.this.serviceUserInfo.getUserPhone());
					}
					if (BrandDetailActivity.this.serviceUserInfo.getName() != null
							&& BrandDetailActivity.this.serviceUserInfo.getName()
									.length() > 0) {
						BrandDetailActivity.this.nameInput
								.setText(BrandDetailActivity.this.serviceUserInfo.getName());
					}
					if (BrandDetailActivity.this.serviceUserInfo.getAddress() != null
							&& BrandDetailActivity.this.serviceUserInfo
									.getAddress().length() > 0) {
						BrandDetailActivity.this.addressInput
								.setText(BrandDetailActivity.this.serviceUserInfo
										.getAddress());
					}
					if (BrandDetailActivity.this.serviceUserInfo
							.getIdentifications() != null
							&& BrandDetailActivity.this.serviceUserInfo
									.getIdentifications().length() > 0) {
						BrandDetailActivity.this.idCardInput
								.setText(BrandDetailActivity.this.serviceUserInfo
										.getIdentifications());
					}
					if (BrandDetailActivity.this.serviceUserInfo.getSn() != null
							&& BrandDetailActivity.this.serviceUserInfo.getSn()
									.length() > 0) {
						BrandDetailActivity.this.serviceInput
								.setText(BrandDetailActivity.this.serviceUserInfo.getSn());
					}
					if (BrandDetailActivity.this.serviceUserInfo.getUserPhone() != null
							&& BrandDetailActivity.this.serviceUserInfo
									.getUserPhone().length() > 0) {
						BrandDetailActivity.this.phoneInput
								.setText(BrandDetailActivity.this.serviceUserInfo.getUserPhone());
					}
					// Sex is matched on the exact Chinese words for man and woman; any other value
					// leaves both radio buttons as they are.
					if ("男".equals(BrandDetailActivity.this.serviceUserInfo
							.getSex())) {
						BrandDetailActivity.this.manRadio.setChecked(true);
					} else if ("女"
							.equals(BrandDetailActivity.this.serviceUserInfo.getSex())) {
						BrandDetailActivity.this.womanRadio.setChecked(true);
					}

					if (BrandDetailActivity.this.serviceUserInfo
							.getReceiptFilename() != null
							&& BrandDetailActivity.this.serviceUserInfo
									.getReceiptFilename().length() > 0) {
						// A saved receipt or voucher file name makes its preview visible and
						// starts a download thread that posts the bitmap back as 92833928.
						BrandDetailActivity.this.receiptImage
								.setVisibility(View.VISIBLE);
						new ImageLoadThread(
								BrandDetailActivity.this.receiptImage,
								BrandDetailActivity.this.serviceUserInfo
										.getReceiptFilename()).start();
					}
					if (BrandDetailActivity.this.serviceUserInfo
							.getVoucherFilename() != null
							&& BrandDetailActivity.this.serviceUserInfo
									.getVoucherFilename().length() > 0) {
						BrandDetailActivity.this.voucherImage
								.setVisibility(View.VISIBLE);
						new ImageLoadThread(
								BrandDetailActivity.this.voucherImage,
								BrandDetailActivity.this.serviceUserInfo
										.getVoucherFilename()).start();
					}
				}
				break;
			case 8705: // 播放按钮
				viewPager.setVisibility(View.GONE);
				detailViewHolder.setVisibility(View.GONE);
				fullScreenButton.setVisibility(View.VISIBLE);
				BrandDetailActivity.this.detailViewHolder.setVisibility(View.VISIBLE);
				BrandDetailActivity.this.fullScreenButton
						.setVisibility(View.GONE);
				break;
			case 17: { // 读取所有功效
				// All three refresh views are completed, whichever list is loading. A null obj,
				// which the loader sends on failure, skips straight to closing the dialog.
				BrandDetailActivity.this.buyOnLineRefresh.onRefreshComplete();
				BrandDetailActivity.this.whereBuyRefresh.onRefreshComplete();
				BrandDetailActivity.this.foodCaseRefresh.onRefreshComplete();

				// 取出ApiResult集合
				@SuppressWarnings("unchecked")
				ApiResult<FoodCase> foodCaseResult = (ApiResult<FoodCase>) msg.obj;
				if (foodCaseResult != null) {
					FoodCase[] foodcases = foodCaseResult.getItems();
					PageInfo pageinfo = foodCaseResult.getPageInfo();

					// 长度不等于0说明有数据
					if (foodcases != null && foodcases.length != 0) {
						if (pageinfo == null) {
							BrandDetailActivity.this.foodCasePage = 1;
							BrandDetailActivity.this.foodCaseTotalPages = 1;
						} else {
							// 解析当前页码和总页码
							BrandDetailActivity.this.foodCasePage = foodCaseResult
									.getPageInfo().getCurrentPage();
							BrandDetailActivity.this.foodCaseTotalPages = foodCaseResult
									.getPageInfo().getTotalPages();
						}
						// 把所有获取的数据都添加到适配器的数据集合中
						for (FoodCase foodCase : foodcases) {
							BrandDetailActivity.this.foodCases.add(foodCase);
						}

						foodCaseRefresh.setVisibility(View.VISIBLE);
						emptyLayout.setVisibility(View.GONE);
						// The cast holds because foodCases is always an ArrayList. The adapter is
						// set again so the grid shows the whole accumulated list.
						foodCaseAdapter.setData((ArrayList<FoodCase>) BrandDetailActivity.this.foodCases);
						foodCaseGrid.setAdapter(foodCaseAdapter);
						// Page 1 scrolls to the top. A later page selects the last row of the
						// previous page: with 10 rows before and 10 new, the count is 20, so 20 −
						// 1 − 10 = 9.
						if (BrandDetailActivity.this.foodCasePage == 1) {
							foodCaseGrid.setSelection(0);
						} else {
							// 上拉加载时定位并显示最底部的那一条
							foodCaseGrid
									.setSelection(foodCaseGrid.getAdapter()
											.getCount()
											- 1 - foodcases.length);
						}
						// 数据不为空
						foodCaseRefresh.setVisibility(View.VISIBLE);
						// 如果是从菜谱详情跳转过来
						if (BrandDetailActivity.this.from != null
								&& BrandDetailActivity.this.from
										.equals(RevisionDetailActivity.class
												.getName())) {
							// Playback needs videoNames to be set. Coming from recipe detail,
							// playback restarts at the first video.
							if (BrandDetailActivity.this.videoFragment != null
									&& BrandDetailActivity.this.videoNames != null) {
								BrandDetailActivity.this.currentMovie = 0; // 重置到第一个播放视频
								BrandDetailActivity.this.videoFragment
										.play(BrandDetailActivity.this.videoNames[BrandDetailActivity.this.currentMovie]);
							}
						}
					} else {
						// 数据为空
						BrandDetailActivity.this.foodCaseRefresh.setVisibility(View.GONE);
						BrandDetailActivity.this.emptyLayout.setVisibility(View.VISIBLE);
					}

				}

				BrandDetailActivity.this.dismissProgressDialog();
				break;
			}
			case 18: // 读取参数
				// 取出数据对象
				ToolsParameters parameters = (ToolsParameters) msg.obj;
				// A null result leaves the eight parameter fields as the layout defined them.
				if (parameters != null) {
					((TextView) parametersView.findViewById(R.id.model))
							.setText(parameters.getModel());
					((TextView) parametersView.findViewById(R.id.function))
							.setText(parameters.getFunctions());
					((TextView) parametersView.findViewById(R.id.colour))
							.setText(parameters.getColour());
					((TextView) parametersView.findViewById(R.id.material))
							.setText(parameters.getMaterial());
					((TextView) parametersView.findViewById(R.id.mode))
							.setText(parameters.getMode());
					((TextView) parametersView.findViewById(R.id.contents))
							.setText(parameters.getContents());
					((TextView) parametersView.findViewById(R.id.size))
							.setText(parameters.getSize());
					((TextView) parametersView.findViewById(R.id.voltage))
							.setText(parameters.getVoltage());
				}
				break;
			case 19: { // 网上购买
				// Online results follow the same paging pattern as recipes. A non-empty result
				// switches the purchase page to the online list; an empty or null one changes
				// nothing.
				BrandDetailActivity.this.buyOnLineRefresh.onRefreshComplete();
				BrandDetailActivity.this.whereBuyRefresh.onRefreshComplete();
				BrandDetailActivity.this.foodCaseRefresh.onRefreshComplete();
				@SuppressWarnings("unchecked")
				ApiResult<BrandDetailBuyOnLine> buyOnLineResult = (ApiResult<BrandDetailBuyOnLine>) msg.obj;
				if (buyOnLineResult != null) {
					BrandDetailBuyOnLine[] buyOnLines = buyOnLineResult.getItems();
					PageInfo pageinfo = buyOnLineResult.getPageInfo();
					if (buyOnLines != null && buyOnLines.length != 0) {
						if (pageinfo == null) {
							BrandDetailActivity.this.buyOnLinePage = 1;
							BrandDetailActivity.this.buyOnLineTotalPages = 1;
						} else {
							BrandDetailActivity.this.buyOnLinePage = buyOnLineResult
									.getPageInfo().getCurrentPage();
							BrandDetailActivity.this.buyOnLineTotalPages = buyOnLineResult
									.getPageInfo().getTotalPages();
						}
						// 把所有获取的数据都添加到适配器的数据集合中
						for (BrandDetailBuyOnLine buyOnLine : buyOnLines) {
							BrandDetailActivity.this.buyOnLines.add(buyOnLine);
						}
						buyOnLineAdapter.setData((ArrayList<BrandDetailBuyOnLine>) BrandDetailActivity.this.buyOnLines);
						buyOnLineGrid.setAdapter(buyOnLineAdapter);
						buyOnLineRefresh.setVisibility(View.VISIBLE);
						whereBuyRefresh.setVisibility(View.GONE);
					}

				}
				break;
			}
			case 20: { // 线下购买
				// Offline results mirror the online case: items are appended, counts updated, and
				// the offline list is shown.
				BrandDetailActivity.this.buyOnLineRefresh.onRefreshComplete();
				BrandDetailActivity.this.whereBuyRefresh.onRefreshComplete();
				BrandDetailActivity.this.foodCaseRefresh.onRefreshComplete();
				// 取出ApiResult集合
				@SuppressWarnings("unchecked")
				ApiResult<BrandDetailWhereBuy> whereBuyResult = (ApiResult<BrandDetailWhereBuy>) msg.obj;
				if (whereBuyResult != null) {
					BrandDetailWhereBuy[] whereBuy = whereBuyResult.getItems();
					PageInfo pageinfo = whereBuyResult.getPageInfo();
					if (whereBuy != null && whereBuy.length != 0) {
						if (pageinfo == null) {
							// Page
							BrandDetailActivity.this.whereBuyPage = 1;
							// Total
							BrandDetailActivity.this.whereBuyTotalPages = 1;
						} else {
							// 解析当前页码和总页码
							BrandDetailActivity.this.whereBuyPage = whereBuyResult
									.getPageInfo().getCurrentPage();
							BrandDetailActivity.this.whereBuyTotalPages = whereBuyResult
									.getPageInfo().getTotalPages();
						}
						// 把所有获取的数据都添加到适配器的数据集合中
						for (BrandDetailWhereBuy item : whereBuy) {
							BrandDetailActivity.this.whereBuys.add(item);
						}
						whereBuyAdapter.setData((ArrayList<BrandDetailWhereBuy>) BrandDetailActivity.this.whereBuys);
						whereBuyList.setAdapter(whereBuyAdapter);
						buyOnLineRefresh.setVisibility(View.GONE);
						whereBuyRefresh.setVisibility(View.VISIBLE);
					}
				}

				break;
			}
			case 21: { // 读取所有视频

				// 取出ApiResult集合
				@SuppressWarnings("unchecked")
				ApiResult<BrandMovie> movieResult = (ApiResult<BrandMovie>) msg.obj;

				// videoNames is sized to this response alone while movies grows, and the first
				// video's brand name fills the title.
				if (movieResult != null) {
					// 获取ApiResult集合中的视频集合
					BrandMovie[] movies = movieResult.getItems();
					PageInfo pageinfo = movieResult.getPageInfo();
					if (movies != null && movies.length != 0) {
						// 获取列表总页数和当前页码
						if (pageinfo == null) {
							// 当前页码
							BrandDetailActivity.this.moviePage = 1;
							// 总页码
							BrandDetailActivity.this.movieTotalPages = 1;
						} else {
							// 当前页码
							BrandDetailActivity.this.moviePage = movieResult
									.getPageInfo().getCurrentPage();
							// 总页码
							BrandDetailActivity.this.movieTotalPages = movieResult
									.getPageInfo().getTotalPages();
						}
						BrandDetailActivity.this.videoNames = new String[movies.length];
						// 把所有获取的数据都添加到适配器的数据集合中
						for (int i = 0; i < movies.length; i++) {
							BrandDetailActivity.this.movies.add(movies[i]);
							BrandDetailActivity.this.videoNames[i] = movies[i].getVideoName();
						}
						BrandDetailActivity.this.brandNameText.setText(BrandDetailActivity.this.movies.get(0)
								.getBrandName());
						BrandDetailActivity.this.currentMovie = 0;
						BrandDetailActivity.this.movieReady = true;
						// With the videos in place, currentMovie returns to 0, playback is
						// allowed, and message 81 shows the pager instead of the player.
						handler.sendEmptyMessage(BrandDetailActivity.this.codeResetMovie);

						// Each thumbnail's click goes to ThumbClickListener, which reads the video
						// index from the view's tag.
						MoviePagerAdapter adapter = new MoviePagerAdapter(
								BrandDetailActivity.this, BrandDetailActivity.this.movies,
								BrandDetailActivity.this.new ThumbClickListener());

						viewPager.setAdapter(adapter);
						viewPager
								.setOnPageChangeListener(new PageChangeListener(
										this));
						// There are five fixed tab layouts, and only the first movies.size() of
						// them are shown and labelled. For example, with 3 videos, tabs 0–2
						// appear, tab 0 red.
						BrandDetailActivity.this.movieTabs
								.add((LinearLayout) findViewById(R.id.ll_one));
						BrandDetailActivity.this.movieTabs
								.add((LinearLayout) findViewById(R.id.ll_two));
						BrandDetailActivity.this.movieTabs
								.add((LinearLayout) findViewById(R.id.ll_three));
						BrandDetailActivity.this.movieTabs
								.add((LinearLayout) findViewById(R.id.ll_four));
						BrandDetailActivity.this.movieTabs
								.add((LinearLayout) findViewById(R.id.ll_five));

						for (int i = 0; i < BrandDetailActivity.this.movies.size(); i++) {
							BrandDetailActivity.this.movieTabs.get(i).setVisibility(View.VISIBLE);
							((TextView) movieTabs.get(i).getChildAt(0))
									.setText(BrandDetailActivity.this.movies.get(i)
											.getName());
							if (i == 0) {
								((ImageView) BrandDetailActivity.this.movieTabs.get(i)
										.getChildAt(1))
										.setImageResource(R.drawable.duanshu_s);
								((TextView) BrandDetailActivity.this.movieTabs.get(i)
										.getChildAt(0))
										.setTextColor(getResources().getColor(
												R.color.red));
							} else {
								((ImageView) BrandDetailActivity.this.movieTabs.get(i)
										.getChildAt(1))
										.setImageResource(R.drawable.duanshu_n);
								((TextView) BrandDetailActivity.this.movieTabs.get(i)
										.getChildAt(0))
										.setTextColor(getResources().getColor(
												R.color.black));
							}
							// Each tab's listener holds its own index, so a tap selects and plays
							// that video.
							BrandDetailActivity.this.movieTabs.get(i).setOnClickListener(
									new MovieTabClickListener(i));
						}
					}

				}
				break;
			}
			default:
				break;
			}
		}

		/**
		 * Downloads one image on a thread of its own and hands the bitmap to the main thread
		 * through the view's tag and message 92833928.
		 */
		private class ImageLoadThread extends Thread {
			private String url;
			private ImageView imageView;

			public ImageLoadThread(ImageView imageView, String url) {
				this.imageView = imageView;
				this.url = url;
			}

			@Override
			public void run() {
				Looper.prepare();
				try {
					// A null bitmap or an IOException posts nothing, so the preview stays visible
					// with whatever it showed before.
					Bitmap bitmap = ImageUtils.loadBitmap(url);
					if (bitmap != null) {
						this.imageView.setTag(bitmap);
						BrandDetailActivity.handler.sendMessage(BrandDetailActivity.handler
								.obtainMessage(92833928, this.imageView));
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				// The looper is quit before it runs, so the thread ends after the download.
				Looper.myLooper().quit();
				Looper.loop();
			}
		}

		/**
		 * A tap highlights the tab and records it as both the current and the pending video. If
		 * the player is ready, the player is shown and that video starts; onCompletion then treats
		 * it as a chosen video.
		 */
		private class MovieTabClickListener implements View.OnClickListener {
			int index = -1;

			public MovieTabClickListener(int index) {
				this.index = index;
			}

			@Override
			public void onClick(View v) {
				BrandDetailActivity.this.highlightMovieTab(this.index);
				BrandDetailActivity.this.currentMovie = this.index;
				BrandDetailActivity.this.pendingMovieIndex = BrandDetailActivity.this.currentMovie;
				if (BrandDetailActivity.this.movieReady) {
					handler.sendEmptyMessage(BrandDetailActivity.this.codeShowMovie);

					BrandDetailActivity.this.videoFragment
							.play(BrandDetailActivity.this.videoNames[this.index]);
				}
			}

		}

	}

	/**
	 * Requests the page held in foodCasePage at run time, so the footer pull's increment on the
	 * main thread decides the page that is fetched. On failure it posts 34 for the toast and then
	 * an empty 17, so the refresh spinner still stops and the loading dialog closes.
	 */
	private class FoodCaseLoader implements Runnable {
		private String kitchenId;

		public FoodCaseLoader(String kitchenId) {
			this.kitchenId = kitchenId;
		}

		@Override
		public void run() {
			try {
				ApiResult<FoodCase> result = ApiClient
						.getFoodCaseList(this.kitchenId, localeFlag,
								BrandDetailActivity.this.foodCasePage,
								BrandDetailActivity.this.foodCasePageSize);
				handler.sendMessage(handler.obtainMessage(
						BrandDetailActivity.this.foodCaseTypeCode, result));
			} catch (JSONException e) {
				handler.sendEmptyMessage(34);
				e.printStackTrace();
				handler.sendEmptyMessage(BrandDetailActivity.this.foodCaseTypeCode);
			} catch (WSError e) {
				handler.sendEmptyMessage(34);
				e.printStackTrace();
				handler.sendEmptyMessage(BrandDetailActivity.this.foodCaseTypeCode);
			}
		}
	}

	/**
	 * Fetches the parameters once and posts them as 18; a failure only shows the error toast.
	 */
	private class ParametersLoader implements Runnable {
		private String kitchenId;

		public ParametersLoader(String kitchenId) {
			this.kitchenId = kitchenId;
		}

		@Override
		public void run() {
			try {
				ToolsParameters parameters = ApiClient.getToolsParameters(this.kitchenId,
						localeFlag);
				handler.sendMessage(handler.obtainMessage(18,
						parameters));
			} catch (JSONException e) {
				handler.sendEmptyMessage(34);
				e.printStackTrace();
			} catch (WSError e) {
				handler.sendEmptyMessage(34);
				e.printStackTrace();
			}
		}
	}

	/**
	 * Fetches the video list and posts it as 21. On failure only 34 is sent, so the tabs stay
	 * hidden and tab clicks do not play.
	 */
	private class MovieLoader implements Runnable {
		private String kitchenId;

		public MovieLoader(String kitchenId) {
			this.kitchenId = kitchenId;
		}

		@Override
		public void run() {
			try {
				ApiResult<BrandMovie> result = ApiClient.getBrandMovies(
						this.kitchenId, localeFlag);
				handler.sendMessage(handler.obtainMessage(21, result));
			} catch (JSONException e) {
				handler.sendEmptyMessage(34);
				e.printStackTrace();
			} catch (WSError e) {
				handler.sendEmptyMessage(34);
				e.printStackTrace();
			}
		}
	}

	private class FoodCaseItemClickListener implements AdapterView.OnItemClickListener {
		private Activity activity;

		public FoodCaseItemClickListener(Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Records the tapped recipe's id from the accumulated list, which matches the
			// adapter's positions.
			BrandDetailActivity.this.itemClicked = true;
			BrandDetailActivity.this.vegetableId = BrandDetailActivity.this.foodCases.get(
					position).getId();
			// Before leaving, the player returns to the list, is released and has its thread quit;
			// onResume creates a new thread on return.
			if (BrandDetailActivity.this.videoFragment.getPlayerThread() != null) {
				BrandDetailActivity.handler.sendEmptyMessage(81);
				BrandDetailActivity.this.videoFragment.release();
				BrandDetailActivity.this.videoFragment.getPlayerThread().quit();
			}
			if (BrandDetailActivity.this.itemClicked) {
				BrandDetailActivity.this.itemClicked = false;
				Intent intent = new Intent(BrandDetailActivity.this,
						RevisionDetailActivity.class);
				// 传递功效ID
				intent.putExtra("vegetable_id", BrandDetailActivity.this.vegetableId);
				BrandDetailActivity.this.startActivity(intent);
			}
		}

	}

	/**
	 * Requests the online page held in buyOnLinePage at run time and posts the result as 19; a
	 * failure only shows the toast.
	 */
	private class BuyOnLineLoader implements Runnable {
		private String kitchenId;

		public BuyOnLineLoader(String kitchenId) {
			this.kitchenId = kitchenId;
		}

		@Override
		public void run() {
			try {
				ApiResult<BrandDetailBuyOnLine> result = ApiClient
						.getBuyOnLineList(this.kitchenId, localeFlag,
								BrandDetailActivity.this.buyOnLinePage,
								BrandDetailActivity.this.buyOnLinePageSize);
				handler.sendMessage(handler.obtainMessage(
						BrandDetailActivity.this.buyOnLineTypeCode, result));
			} catch (JSONException e) {
				handler.sendEmptyMessage(34);
				e.printStackTrace();
			} catch (WSError e) {
				handler.sendEmptyMessage(34);
				e.printStackTrace();
			}
		}
	}

	/**
	 * Requests the offline page held in whereBuyPage at run time and posts the result as 20; a
	 * failure only shows the toast.
	 */
	private class WhereBuyLoader implements Runnable {
		private String kitchenId;

		public WhereBuyLoader(String kitchenId) {
			this.kitchenId = kitchenId;
		}

		@Override
		public void run() {
			try {
				ApiResult<BrandDetailWhereBuy> result = ApiClient
						.getWhereBuyList(this.kitchenId, localeFlag,
								BrandDetailActivity.this.whereBuyPage,
								BrandDetailActivity.this.whereBuyPageSize);
				handler.sendMessage(handler.obtainMessage(
						BrandDetailActivity.this.whereBuyTypeCode, result));
			} catch (JSONException e) {
				handler.sendEmptyMessage(34);
				e.printStackTrace();
			} catch (WSError e) {
				handler.sendEmptyMessage(34);
				e.printStackTrace();
			}
		}
	}

	public class ThumbClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			// The thumbnail's tag must hold the Integer index of its video. The player is shown,
			// the tab is marked, and that video plays.
			BrandDetailActivity.this.currentMovie = (Integer) view.getTag();
			handler.sendEmptyMessage(BrandDetailActivity.this.codeShowMovie);
			handler.sendMessage(handler
					.obtainMessage(64));
			BrandDetailActivity.this.videoFragment
					.play(BrandDetailActivity.this.videoNames[BrandDetailActivity.this.currentMovie]);
		}
	}

	private class UserInfoLoader implements Runnable {
		private String sessionCode;
		private String kitchenId;

		public UserInfoLoader(String kitchenId, String sessionCode) {
			this.sessionCode = sessionCode;
			this.kitchenId = kitchenId;
		}

		@Override
		public void run() {
			// Requests the user's after-sale data using the activity's kitchen id and the
			// session's user id. The result, null included, is posted as 4370, and any exception
			// posts 34.
			try {
				ServiceUserInfo info = ApiClient.getServiceUserInfo(
						BrandDetailActivity.this.brandKitchenId, UserSession.userId,
						localeFlag);
				handler.sendMessage(handler.obtainMessage(
						4370, info));
			} catch (JSONException e) {
				handler.sendEmptyMessage(34);
				e.printStackTrace();
			} catch (WSError e) {
				handler.sendEmptyMessage(34);
				e.printStackTrace();
			} catch (Exception e) {
				handler.sendEmptyMessage(34);
				e.printStackTrace();
			}
		}
	}

	class ListLoader implements Runnable {

		private HashMap<String, String> params;

		public ListLoader(HashMap<String, String> params) {
			this.params = params;
		}

		@Override
		public void run() {
			// Fetches a list of names for the given parameters and posts it as 1118481; any
			// exception posts 34.
			try {
				ArrayList<String> namesList = ApiClient
						.getNames(this.params);

				handler.sendMessage(handler.obtainMessage(
						1118481, namesList));
			} catch (JSONException e) {
				handler.sendEmptyMessage(34);
				e.printStackTrace();
			} catch (WSError e) {
				handler.sendEmptyMessage(34);
				e.printStackTrace();
			} catch (Exception e2) {
				handler.sendEmptyMessage(34);
				e2.printStackTrace();
			}
		}
	}

	private class CommitTask implements Runnable {

		private String kitchenId;

		public CommitTask(String kitchenId) {
			this.kitchenId = kitchenId;

		}

		@Override
		public void run() {
			try {
				// Sends the kitchen id to the server. Nothing is posted back on success; only a
				// failure is reported, as 34.
				ApiClient.commitBrand(this.kitchenId);
			} catch (JSONException e) {
				handler.sendEmptyMessage(34);
				e.printStackTrace();
			} catch (WSError e) {
				handler.sendEmptyMessage(34);
				e.printStackTrace();
			}

		}
	}

	/** The manual: the brand's first manual opens as a web page. */
	private static class ManualClickListener implements View.OnClickListener {
		private final BrandDetailActivity activity;

		ManualClickListener(BrandDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// The request runs off the main thread, and the result is handled on the UI thread. An
			// empty array shows the error toast; otherwise the first manual's file name is opened
			// as a page.
			new Thread() {
				@Override
				public void run() {
					try {
						final Manual[] manuals = ApiClient.getManuals(activity.brandKitchenId);
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (manuals.length == 0) {
									activity.showToast(activity.getString(R.string.loading_error));
									return;
								}
								Intent intent = new Intent(activity, SimpleLovePageActivity.class);
								intent.putExtra("title", "说明书");
								intent.putExtra("urlPath", manuals[0].getExplainFilename());
								activity.startActivity(intent);
							}
						});
					} catch (JSONException e) {
						handler.sendEmptyMessage(34);
					} catch (WSError e) {
						handler.sendEmptyMessage(34);
					}
				}
			}.start();
		}
	}

	/** The after-sale form's "choose a picture": where the picture comes from. */
	private static class ChoosePictureClickListener implements View.OnClickListener {
		private final BrandDetailActivity activity;

		ChoosePictureClickListener(BrandDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Opens the camera-or-gallery dialog without changing pickIndex, so the slot stays
			// whatever was set last.
			activity.showPhotoSourceDialog();
		}
	}

	/** Online or offline shops: the purchase tab shows the chosen list. */
	private static class BuyOrWhereCheckedListener implements RadioGroup.OnCheckedChangeListener {
		private final BrandDetailActivity activity;

		BuyOrWhereCheckedListener(BrandDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Reopens the purchase tab, which reads the radio again and shows the matching list or
			// the empty text.
			activity.choice(activity.purchaseLayout);
		}
	}

	/** Sends the chosen pictures of the after-sale form, one after the other (message 0). */
	private static class UploadButtonClickListener implements View.OnClickListener {
		private final BrandDetailActivity activity;

		UploadButtonClickListener(BrandDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// With nothing saved, only a toast is shown. Otherwise the button is disabled so the
			// chain can't start twice, a dialog is shown, and message 0 sends the first file.
			if (activity.uploadPaths.isEmpty()) {
				activity.showToast("请先选择图片");
				return;
			}
			activity.uploadButton.setEnabled(false);
			activity.showProgressDialog(activity.getString(R.string.loading));
			handler.sendEmptyMessage(activity.zeroValue);
		}
	}

	/** The receipt's picture (slot 0). */
	private static class Upload1ClickListener implements View.OnClickListener {
		private final BrandDetailActivity activity;

		Upload1ClickListener(BrandDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// The slot is set before the dialog opens, so onActivityResult saves the picture as
			// the receipt.
			activity.pickIndex = 0;
			activity.showPhotoSourceDialog();
		}
	}

	/** The warranty card's picture (slot 1). */
	private static class Upload2ClickListener implements View.OnClickListener {
		private final BrandDetailActivity activity;

		Upload2ClickListener(BrandDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// The slot is set before the dialog opens, so onActivityResult saves the picture as
			// the voucher.
			activity.pickIndex = 1;
			activity.showPhotoSourceDialog();
		}
	}

	/** Repair by phone: the dialer opens with the seller's number. */
	private static class PhoneRepairClickListener implements View.OnClickListener {
		private final BrandDetailActivity activity;

		PhoneRepairClickListener(BrandDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// With no user data or no seller phone, the dialer opens with an empty number.
			String phone = activity.serviceUserInfo == null ? "" : activity.serviceUserInfo.getSellerPhone();
			activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + (phone == null ? "" : phone))));
		}
	}

	/** A pull on the recipes: they load again from the first page. */
	private static class FoodCaseRefreshRunnable implements Runnable {
		private final BrandDetailActivity activity;

		FoodCaseRefreshRunnable(BrandDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// Runs on the main thread, where the pull posted it. Page 1 and an empty list are in
			// place before the loader starts, so message 17 fills the list from scratch.
			activity.foodCasePage = 1;
			activity.foodCases.clear();
			new Thread(activity.new FoodCaseLoader(activity.brandKitchenId)).start();
		}
	}

	/** A pull on the online shops: they load again from the first page. */
	private static class BuyOnLineRefreshRunnable implements Runnable {
		private final BrandDetailActivity activity;

		BuyOnLineRefreshRunnable(BrandDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// Same reset for the online list; the loader's message 19 refills it from page 1.
			activity.buyOnLinePage = 1;
			activity.buyOnLines.clear();
			new Thread(activity.new BuyOnLineLoader(activity.brandKitchenId)).start();
		}
	}

	/** A pull on the offline shops: they load again from the first page. */
	private static class WhereBuyRefreshRunnable implements Runnable {
		private final BrandDetailActivity activity;

		WhereBuyRefreshRunnable(BrandDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// Same reset for the offline list; the loader's message 20 refills it from page 1.
			activity.whereBuyPage = 1;
			activity.whereBuys.clear();
			new Thread(activity.new WhereBuyLoader(activity.brandKitchenId)).start();
		}
	}

	/** The picture source: 0 the camera, 1 the gallery. */
	private static class ImageSourceItemListener implements DialogInterface.OnClickListener {
		private final BrandDetailActivity activity;

		ImageSourceItemListener(BrandDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Index 0 opens the camera; any other index opens the gallery.
			if (which == 0) {
				activity.takePhoto();
			} else {
				activity.pickImageFromGallery();
			}
		}
	}

	private static class ImageSourceDialogCancelListener implements DialogInterface.OnClickListener {
		ImageSourceDialogCancelListener(BrandDetailActivity activity) {
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Cancelling only closes the dialog; pickIndex keeps the slot that was set.
			dialog.dismiss();
		}
	}

	/** Paging the videos: the page's video tab is marked. */
	private class PageChangeListener implements ViewPager.OnPageChangeListener {
		PageChangeListener(MainHandler handler) {
		}

		@Override
		public void onPageSelected(int position) {
			// Swiping the pager makes the shown page the current video and marks its tab, but does
			// not start playback.
			currentMovie = position;
			highlightMovieTab(position);
		}

		@Override
		public void onPageScrolled(int position, float offset, int offsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

}
