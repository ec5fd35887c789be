/*
 * Shows one breed's page: a video header with a placeholder image, and three tabs (food cases,
 * brands, common sense) whose data loads page by page on background threads. Each loader Runnable
 * calls ApiClient on a new thread and posts its result, or the failure code 33, to MessageHandler.
 * The handler runs on the main thread, merges the result into a list and switches between the grid
 * and the list refresh views. The shared fields pageIndex, pageCount, refreshing and currentType
 * steer that paging between clicks, pulls and results. VideoFragment callbacks and the
 * playStartWhat/playEndWhat messages move the header between the placeholder and the playing
 * video.
 */
package com.calrenor.palm.kitchen.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.cyberplayer.core.BVideoView.OnCompletionListener;
import com.baidu.cyberplayer.core.BVideoView.OnErrorListener;
import com.baidu.cyberplayer.core.BVideoView.OnInfoListener;
import com.baidu.cyberplayer.core.BVideoView.OnPlayingBufferCacheListener;
import com.baidu.cyberplayer.core.BVideoView.OnPreparedListener;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.adapter.BrandAdapter;
import com.calrenor.palm.kitchen.adapter.CommonSenseAdapter;
import com.calrenor.palm.kitchen.adapter.FoodCaseAdapter;
import com.calrenor.palm.kitchen.bean.ApiResult;
import com.calrenor.palm.kitchen.bean.Ingredients.Brand;
import com.calrenor.palm.kitchen.bean.Breed;
import com.calrenor.palm.kitchen.bean.CommonSenseItem;
import com.calrenor.palm.kitchen.bean.FoodCase2;
import com.calrenor.palm.kitchen.bean.PageInfo;
import com.calrenor.palm.kitchen.bean.PagedResult;
import com.calrenor.palm.kitchen.bean.WSError;
import com.calrenor.palm.kitchen.fragment.VideoFragment;
import com.calrenor.palm.kitchen.net.api.ApiClient;
import com.calrenor.palm.kitchen.ui.widget.PullToRefreshView;
import com.calrenor.palm.kitchen.ui.widget.PullToRefreshView.FooterRefreshListener;
import com.calrenor.palm.kitchen.ui.widget.PullToRefreshView.HeaderRefreshListener;
import com.calrenor.palm.kitchen.util.ImageLoader;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * The activity is passed four times to the VideoFragment constructor in initFragment. All view
 * changes caused by loader threads go through MessageHandler rather than touching views from the
 * worker thread.
 */
public class FoodBrandActivity extends FragmentBaseActivity
		implements
			OnClickListener,
			 OnCompletionListener,
				OnErrorListener,
			OnInfoListener,
			OnPlayingBufferCacheListener,
			OnPreparedListener, HeaderRefreshListener,FooterRefreshListener {
	
	@ViewInject(R.id.tv_title)
	private TextView titleView;
	@ViewInject(R.id.ibtn_material_back)
	private ImageButton backButton;
	/**
	 * Shown together with dataGrid for the food case and brand tabs.
	 */
	@ViewInject(R.id.material_pull_refresh_view)
	PullToRefreshView pullRefreshView;
	/**
	 * Shown together with brandListView, and only the common sense result makes it visible.
	 */
	@ViewInject(R.id.material_wheretobuy_pull_refresh_view)
	private PullToRefreshView brandPullRefreshView;
	@ViewInject(R.id.lv_food_brand)
	private ListView brandListView;
	@ViewInject(R.id.tv_not_data)
	private TextView emptyView;
	@ViewInject(R.id.ll_the_bottom)
	private LinearLayout bottomLayout;
	@ViewInject(R.id.rl_top_head)
	private RelativeLayout topHeadLayout;
	@ViewInject(R.id.btn_full_screen_playback)
	private ImageButton fullScreenButton;
	@ViewInject(R.id.view_holder)
	private LinearLayout viewHolder;
	/**
	 * Created in initViews on the main thread before any loader starts, so every posted result is
	 * handled there.
	 */
	private MessageHandler messageHandler;

	/**
	 * Holds the food cases of all loaded pages; cleared when a result arrives while refreshing is
	 * true.
	 */
	ArrayList<FoodCase2> foodCases;
	ArrayList<Brand> brands;
	private List<CommonSenseItem> commonSenseItems;
	private FoodCaseAdapter foodCaseAdapter;
	private ImageLoader imageLoader2;
	VideoFragment videoFragment;
	
	@ViewInject(R.id.img_play)
	private ImageView playImage;
	@ViewInject(R.id.img_the_default)
	private ImageView defaultImage;
	@ViewInject(R.id.btn_food_cases)
	private RelativeLayout foodCasesButton;
	@ViewInject(R.id.btn_common_sense)
	private RelativeLayout commonSenseButton;
	@ViewInject(R.id.btn_brand)
	private RelativeLayout brandButton;
	@ViewInject(R.id.gv_data)
	private GridView dataGrid;
	/**
	 * Message codes shared by the loaders and MessageHandler. The common sense, brand and food
	 * case codes also serve as values of currentType; failures use the literal 33.
	 */
	private final int commonSenseWhat = 16;
	private final int brandWhat = 17;
	private final int foodCaseWhat = 18;
	private final int breedWhat = 19;
	private final int orientationWhat = 20;
	/**
	 * This 1-based page is what the next loader requests. Loaders read it when their thread runs,
	 * not when they are created, and results overwrite it from their PageInfo.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;
	/**
	 * Stays 0 until a result with PageInfo arrives. Until then, a pull-up always takes the
	 * last-page branch of onFooterRefresh, since pageIndex 1 becomes 2, which is greater than 0.
	 */
	private int pageCount = 0;
	/**
	 * True means the next result replaces the list, false means it is appended. onClick sets it
	 * and onFooterRefresh clears it.
	 */
	private boolean refreshing = true;
	private boolean fullScreen = false;
	/**
	 * Starts on food cases to match selectTab(0) and the first FoodCaseLoader started in
	 * initViews.
	 */
	private int currentType = foodCaseWhat;
	private String breedId = null;
	private final int playStartWhat = 80;
	private final int playEndWhat = 81;
	/**
	 * Stays null until the BreedLoader result arrives; a play click before then passes null to the
	 * fragment.
	 */
	private String enjoyVideoName = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_materialsciencedetail);
		// Must run after setContentView so the @ViewInject fields find their views, which
		// initViews then uses.
		ViewUtils.inject(this);
		initViews();
		// The loaders started in initViews post to the main thread's queue, so their results are
		// handled only after onCreate returns and videoFragment exists.
		initFragment();
	}

	private void initViews() {
		brands = new ArrayList<Brand>();
		imageLoader2 = ImageLoader.getInstance(FoodBrandActivity.this);
		foodCaseAdapter = new FoodCaseAdapter(this);
		foodCases = new ArrayList<FoodCase2>();
		commonSenseItems = new ArrayList<CommonSenseItem>();
		messageHandler = new MessageHandler(this);
		playImage.setOnClickListener(this);
		// 设置下拉刷新及加载
		pullRefreshView.setOnHeaderRefreshListener(this);
		pullRefreshView.setOnFooterRefreshListener(this);
		brandPullRefreshView.setOnHeaderRefreshListener(this);
		brandPullRefreshView.setOnFooterRefreshListener(this);
		foodCasesButton.setOnClickListener(this);
		commonSenseButton.setOnClickListener(this);
		brandButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		fullScreenButton.setOnClickListener(this);
		selectTab(0);
		breedId = getIntent().getStringExtra("breedId");
		// One dialog covers both loaders. The first message to arrive dismisses it, because
		// handleMessage dismisses the dialog for every message.
		showProgressDialogInContext(getString(R.string.loading), this);
		// The food case and breed loads run in parallel, and their results may arrive in either
		// order.
		new Thread(new FoodCaseLoader(breedId)).start();
		new Thread(new BreedLoader(breedId)).start();
	}
	
	private void initFragment() {
		FragmentManager fragmentManager = 
				this.getSupportFragmentManager();
		videoFragment = new VideoFragment(this,
				this,this,this);
		FragmentTransaction transaction = 
				fragmentManager.beginTransaction();
        // Puts the player fragment into view_holder, which stays hidden until playStartWhat shows
        // it.
        transaction.replace(R.id.view_holder,
        		videoFragment).commit();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	
	@Override
	public void onClick(View v) {
		// Every click, including back and play, hides the empty view and shows the grid's refresh
		// view. Clicks other than play and full screen also reset to page 1 in replace mode. The
		// next loaded result then clears the list instead of appending to it.
		emptyView.setVisibility(View.GONE);
		pullRefreshView.setVisibility(View.VISIBLE);
		if (v.getId() != R.id.img_play && v.getId() != R.id.btn_full_screen_playback) {
			refreshing = true;
			pageIndex = 1;
		}
		switch (v.getId()) {
			// 退出
			case R.id.ibtn_material_back :
				finish();
				break;
			case R.id.img_play :
				// The message is queued, so the placeholder hides and the container shows only
				// after this click handler returns, after play() has been called.
				messageHandler.sendEmptyMessage(playStartWhat);
				videoFragment.play(enjoyVideoName);
				break;
			case R.id.btn_full_screen_playback :
				// Chooses the layout from the fullScreen flag. updateLayout runs after the bars
				// and requested orientation change.
				if (fullScreen)
					showPortraitLayout();
				else showFullScreenLayout();
				videoFragment.updateLayout();
				break;
			case R.id.btn_food_cases :
				// 切换到食材案例
				currentType = foodCaseWhat;
				selectTab(0);
				showProgressDialogInContext(getString(R.string.loading), this);
				new Thread(new FoodCaseLoader(breedId)).start();
				break;
			case R.id.btn_brand :
				// 切换到品牌信息
				currentType = brandWhat;
				selectTab(1);
				showProgressDialogInContext(getString(R.string.loading), this);
				new Thread(new BrandLoader(breedId)).start();
				break;
			case R.id.btn_common_sense :
				// 切换到常识
				currentType = commonSenseWhat;
				selectTab(2);
				showProgressDialogInContext(getString(R.string.loading), this);
				new Thread(new CommonSenseLoader(breedId)).start();
				break;
			default :
				break;
		}
	}
	
	/**
	 * Also reached from playEndWhat when a video ends while in full screen.
	 */
	private void showPortraitLayout() {
		bottomLayout.setVisibility(View.VISIBLE);
		topHeadLayout.setVisibility(View.VISIBLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		fullScreen = false;
	}

	private void showFullScreenLayout() {
		bottomLayout.setVisibility(View.GONE);
		topHeadLayout.setVisibility(View.GONE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		fullScreen = true;
	}

	/**
	 * 切换选项卡的图标与文字颜色：0 食材案例，1 品牌，2 常识
	 */
	private void selectTab(int tab) {
		// Tab 1 maps to img_mb/txt_mb and tab 2 to img_cs/txt_cs. The chosen tab gets its _b icon
		// and black text, the others get _a icons and white text, and any other value changes
		// nothing.
		switch (tab) {
		case 0:
			//切换到食材案例
			((ImageView) findViewById(R.id.img_pofc)).setImageResource(R.drawable.production_of_food_cases_b);
			((ImageView) findViewById(R.id.img_mb)).setImageResource(R.drawable.online_purchase_a);
			((ImageView) findViewById(R.id.img_cs)).setImageResource(R.drawable.where_to_buy_a);
			((TextView) findViewById(R.id.txt_pofc)).setTextColor(getResources().getColor(R.color.black));
			((TextView) findViewById(R.id.txt_mb)).setTextColor(getResources().getColor(R.color.white));
			((TextView) findViewById(R.id.txt_cs)).setTextColor(getResources().getColor(R.color.white));
			break;
		case 1:
			//切换到品牌信息
			((ImageView) findViewById(R.id.img_pofc)).setImageResource(R.drawable.production_of_food_cases_a);
			((ImageView) findViewById(R.id.img_mb)).setImageResource(R.drawable.online_purchase_b);
			((ImageView) findViewById(R.id.img_cs)).setImageResource(R.drawable.where_to_buy_a);
			((TextView) findViewById(R.id.txt_pofc)).setTextColor(getResources().getColor(R.color.white));
			((TextView) findViewById(R.id.txt_mb)).setTextColor(getResources().getColor(R.color.black));
			((TextView) findViewById(R.id.txt_cs)).setTextColor(getResources().getColor(R.color.white));
			break;
		case 2:
			//切换到常识
			((ImageView) findViewById(R.id.img_pofc)).setImageResource(R.drawable.production_of_food_cases_a);
			((ImageView) findViewById(R.id.img_mb)).setImageResource(R.drawable.online_purchase_a);
			((ImageView) findViewById(R.id.img_cs)).setImageResource(R.drawable.where_to_buy_b);
			((TextView) findViewById(R.id.txt_pofc)).setTextColor(getResources().getColor(R.color.white));
			((TextView) findViewById(R.id.txt_mb)).setTextColor(getResources().getColor(R.color.white));
			((TextView) findViewById(R.id.txt_cs)).setTextColor(getResources().getColor(R.color.black));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}


	/**
	 * Receives every loader result, the failure code 33 and the play state codes on the thread
	 * that created it, which is the main thread here.
	 */
	class MessageHandler extends Handler {

		private FoodBrandActivity activity;

		public MessageHandler(FoodBrandActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			// Every message, including play, breed and orientation ones, first ends both pulls and
			// dismisses the progress dialog.
			pullRefreshView.onRefreshComplete();
			activity.dismissProgressDialog();
			brandPullRefreshView.onRefreshComplete();
			switch (msg.what) {
				case commonSenseWhat :
					PagedResult<CommonSenseItem> commonSense = (PagedResult<CommonSenseItem>) msg.obj;
					// An empty page changes nothing here: no empty view is shown and pageIndex
					// keeps the value a pull-up gave it.
					if (null != commonSense
							&& commonSense.getList().size() > 0) {
						// Without PageInfo, pageIndex goes back to 1 and pageCount keeps its
						// previous value.
						if (commonSense.getPageInfo() == null)
							pageIndex = 1;
						else {
							PageInfo pageInfo = commonSense
									.getPageInfo();
							pageIndex = pageInfo.getPageIndex();
							pageCount = pageInfo.getPageCount();
						}
						if (refreshing)
							commonSenseItems.clear();

						List<CommonSenseItem> items = commonSense
								.getList();
						if (null != items && items.size() != 0) {
							for (int i = 0; i < items.size(); i++) {
								commonSenseItems.add(items.get(i));
							}
							// A new adapter is built over the whole accumulated list each time,
							// and the list view replaces the grid.
							brandListView.setAdapter(
									new CommonSenseAdapter(activity, commonSenseItems));
							brandListView.setVisibility(View.VISIBLE);
							pullRefreshView.setVisibility(View.GONE);
							brandPullRefreshView.setVisibility(View.VISIBLE);
						}
					}
					break;
				case brandWhat :
					PagedResult<Brand> brand = (PagedResult<Brand>) msg.obj;
					if (null != brand) {
						// The clear comes before the empty check, so a refreshed empty result
						// leaves brands empty while the empty view is shown.
						if (refreshing)
							brands.clear();
						ArrayList<Brand> brandList = 
								(ArrayList<Brand>) brand.getList();
						if (null != brandList
								&& brandList.size() != 0) {
							for (int i = 0; i < brandList.size(); i++) {
								brands.add(brandList.get(i));
							}
							// PageInfo is read only for a non-empty page, so an empty page leaves
							// pageIndex and pageCount as they were.
							if (brand.getPageInfo() != null) {
								PageInfo pageInfo = brand
										.getPageInfo();
								pageIndex = pageInfo.getPageIndex();
								pageCount = pageInfo.getPageCount();
							}
						} else {
							emptyView.setVisibility(View.VISIBLE);
							pullRefreshView.setVisibility(View.GONE);
							brandPullRefreshView.setVisibility(View.GONE);
							// Leaves the switch at once, so the grid keeps its old adapter.
							break;
						}
						dataGrid.setAdapter(new BrandAdapter(activity,
								brands));
						dataGrid.setOnItemClickListener(
								new BrandItemClickListener(this));
						pullRefreshView.setVisibility(View.VISIBLE);
						brandPullRefreshView.setVisibility(View.GONE);
					}
					break;
				case foodCaseWhat :
					// A food case result arriving after the user switched tabs is dropped so it
					// cannot overwrite that tab's grid; brand and common sense results have no
					// such check.
					if (currentType != foodCaseWhat)
						break;
					ApiResult<FoodCase2> foodCaseResult = (ApiResult<FoodCase2>) msg.obj;
					if (null != foodCaseResult) {
						FoodCase2[] foodCaseArray = foodCaseResult.getData();
						if (null != foodCaseArray
								&& foodCaseArray.length != 0) {
							if (foodCaseResult.getPageInfo() != null) {
								PageInfo pageInfo = 
										foodCaseResult.getPageInfo();
								pageIndex = pageInfo.getPageIndex();
								pageCount = pageInfo.getPageCount();
							}
							if (refreshing)
								foodCases.clear();
							for (FoodCase2 foodCase : foodCaseArray) {
								foodCases.add(foodCase);
							}
							foodCaseAdapter.setData(foodCases);
							dataGrid.setAdapter(foodCaseAdapter);
							// Scrolls to the first item of the newest page when earlier pages held
							// 10 items each, e.g. after two pages the count is 20 and the
							// selection is 10.
							dataGrid.setSelection(dataGrid.getCount() - 10);
							dataGrid.setOnItemClickListener(
									new FoodCaseItemClickListener(this));
							pullRefreshView.setVisibility(View.VISIBLE);
							brandPullRefreshView.setVisibility(View.GONE);
						} else {
							emptyView.setVisibility(View.VISIBLE);
							pullRefreshView
									.setVisibility(View.GONE);
							brandPullRefreshView
									.setVisibility(View.GONE);
							break;
						}
					}
					break;
				case breedWhat :
					// Replaces the icons and labels of tabs 1 and 2 with breed-page ones. A later
					// selectTab call sets those icons back to its _a/_b drawables but leaves these
					// labels.
					Breed breed = (Breed) msg.obj;
					((ImageView) findViewById(R.id.img_mb)).setImageResource(R.drawable.btn_material_science_online_purchase);
					((ImageView) findViewById(R.id.img_cs)).setImageResource(R.drawable.btn_material_science_where_to_buy);
					((TextView) findViewById(R.id.txt_mb)).setText(R.string.onlineshopinfo);
					((TextView) findViewById(R.id.txt_cs)).setText(R.string.wheretobuy);
					titleView.setText(breed.getBreedName());
					imageLoader2.displayImage(breed.getImageFilename(), defaultImage);
					enjoyVideoName = breed.getEnjoyVideoName();
					// Puts the header into its stopped state (placeholder and play button shown,
					// fragment container hidden) through a second pass of this handler.
					messageHandler.sendEmptyMessage(playEndWhat);
					break;
				// Each loader sends 33 for the exceptions it catches; it shows a toast, and the
				// lists and views stay as they were apart from the ended pulls.
				case 33 :
					// 加载失败
					activity.showToast(activity.getString(R.string.loading_error));
					break;
				// The full screen button is hidden in either case, but portrait and the bars are
				// restored only if the current configuration is landscape.
				case orientationWhat :
					fullScreenButton
							.setVisibility(View.GONE);
					if ( getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ) {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						bottomLayout.setVisibility(View.VISIBLE);
						topHeadLayout.setVisibility(View.VISIBLE);
					}
					break;
				// The reverse of playEndWhat: hides the placeholder and play button, and shows the
				// fragment container and full screen button.
				case playStartWhat :
					// 播放
					defaultImage.setVisibility(View.GONE);
					playImage.setVisibility(View.GONE);
					viewHolder.setVisibility(View.VISIBLE);
					fullScreenButton.setVisibility(View.VISIBLE);
					break;
				case playEndWhat :
					// 停止播放，显示默认图片
					if (fullScreen)
						showPortraitLayout();
					defaultImage.setVisibility(View.VISIBLE);
					playImage.setVisibility(View.VISIBLE);
					viewHolder.setVisibility(View.GONE);
					fullScreenButton.setVisibility(View.GONE);
					break;
				default :
					break;
			}
		}
	}

	@Override
	public void onPlayingBufferCache(int arg0) {
		
	}

	@Override
	public boolean onInfo(int arg0, int arg1) {
		switch (arg0) {
			default :
				break;
		}
		return false;
	}

	@Override
	public boolean onError(int arg0, int arg1) {
		// Stops the fragment without sending playEndWhat, so the placeholder and play button stay
		// hidden after an error.
		videoFragment.stop();
		return true;
	}

	@Override
	public void onCompletion() {
		
		// Restores the placeholder state through the handler, then stops the fragment.
		messageHandler.sendEmptyMessage(playEndWhat);
		videoFragment.stop();
	}

	@Override
	public void onPrepared() {
		// Lets the fragment update its play state once the player is ready.
		videoFragment.updatePlayState();
	}
	
	@Override
    public void onBackPressed() {
        // onDestroy also quits this thread, which covers exits that skip onBackPressed, such as
        // the title bar's back button calling finish().
        videoFragment.getPlayerThread().quit();
        finish();
    }

    @Override
    protected void onStop() {

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoFragment.getPlayerThread().quit();
    }

    @Override
    protected void onPause() {
    	super.onPause();
    	// Pauses the video whenever the activity leaves the foreground.
    	videoFragment.pause();
    }
	
	/**
     * 加载下一页；已到最后一页时给出提示。
     */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Increments before the check. With pageCount 3 and pageIndex 3, the index becomes 4, a
		// toast says this is the last page, and the index stays at 4.
		pageIndex++;
		if (pageIndex > pageCount) {
			showToast(getString(R.string.is_last_page));
			pullRefreshView.onRefreshComplete();
			brandPullRefreshView.onRefreshComplete();
		} else {
			// Switches to append mode, so the handler adds the next page to the current list
			// instead of clearing it.
			refreshing = false;
			showProgressDialogInContext(getString(R.string.loading), this);
			switch (currentType) {
				case foodCaseWhat :
					new Thread(new FoodCaseLoader(breedId)).start();
					break;
				case brandWhat :
					new Thread(new BrandLoader(breedId)).start();
					break;
				case commonSenseWhat :
					new Thread(new CommonSenseLoader(breedId))
							.start();
					break;
				default :
					break;
			}
		}
	}
	
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Neither runnable reloads data. After 100 ms each ends the pull on its own view,
		// whichever view was pulled.
		pullRefreshView.postDelayed(new HeaderRefreshRunnable(this), 100);
		brandPullRefreshView.postDelayed(new SecondaryHeaderRefreshRunnable(this), 100);
	}

	@Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        try { 
        	super.onConfigurationChanged(newConfig);
        	// Both orientations get the same updateLayout call, and any other orientation value
        	// skips it. Exceptions are printed and swallowed so a configuration change cannot end
        	// the activity.
        	if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
        		videoFragment.updateLayout();
    		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
    			videoFragment.updateLayout();
            }
        }catch (Exception e){
             e.printStackTrace();
        }
    }
	

	/**
	 * 获取常识的工作
	 */
	private class CommonSenseLoader implements Runnable {

		private String breedId;

		public CommonSenseLoader(String breedId) {
			this.breedId = breedId;
		}

		@Override
		public void run() {
			try {
				// localeFlag, pageIndex and pageSize are read on this worker thread when it runs;
				// breedId was fixed when the loader was built.
				PagedResult<CommonSenseItem> result = ApiClient
						.getCommonSenseList(localeFlag, pageIndex,
								pageSize, breedId);
				messageHandler.sendMessage(
						messageHandler.obtainMessage(commonSenseWhat, result));
			} catch (JSONException e) {
				e.printStackTrace();
				messageHandler.sendEmptyMessage(33);
			} catch (WSError e) {
				e.printStackTrace();
				messageHandler.sendEmptyMessage(33);
			}
		}

	}

	/**
	 * 获取品牌信息的工作
	 */
	private class BrandLoader implements Runnable {

		private String breedId;

		public BrandLoader(String breedId) {
			this.breedId = breedId;
		}

		@Override
		public void run() {
			try {
				PagedResult<Brand> result = 
						ApiClient.getBrandList(breedId, pageIndex,
								pageSize, retryLimit);
				messageHandler.sendMessage(messageHandler.obtainMessage(
						brandWhat, result));
			} catch (JSONException e) {
				e.printStackTrace();
				messageHandler.sendEmptyMessage(33);
			} catch (WSError e) {
				e.printStackTrace();
				messageHandler.sendEmptyMessage(33);
			}
		}

	}

	/**
	 * 获取食材案例的工作
	 */
	private class FoodCaseLoader implements Runnable {

		private String breedId;

		public FoodCaseLoader(String breedId) {
			this.breedId = breedId;
		}

		@Override
		public void run() {
			// Only WSError is caught here. The result goes out under foodCaseWhat and the handler
			// skips a null result.
			try {
				ApiResult<FoodCase2> result = 
						ApiClient.getFoodCaseList(pageIndex,
								pageSize, breedId);
				messageHandler.sendMessage(messageHandler.obtainMessage(foodCaseWhat,
						result));
			} catch (WSError e) {
				e.printStackTrace();
				messageHandler.sendEmptyMessage(33);
			}
		}

	}

	/**
	 * 获取食材信息的工作
	 */
	private class BreedLoader implements Runnable {

		private String breedId;

		public BreedLoader(String breedId) {
			this.breedId = breedId;
		}

		@Override
		public void run() {
			try {
				// The handler reads the Breed's fields without a null check.
				Breed breed = ApiClient.getBreed(breedId,
						localeFlag, retryLimit);
				messageHandler.sendMessage(messageHandler.obtainMessage(breedWhat,
						breed));
			} catch (JSONException e) {
				e.printStackTrace();
				messageHandler.sendEmptyMessage(33);
			} catch (WSError e) {
				e.printStackTrace();
				messageHandler.sendEmptyMessage(33);
			}
		}

	}

	/**
	 * A brand that sells the breed: opens the detail of the breed it sells.
	 */
	class BrandItemClickListener implements AdapterView.OnItemClickListener {
		BrandItemClickListener(MessageHandler handler) {
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The clicked item comes from the grid's adapter. Its own id goes into the "breedId"
			// extra, the same key this activity reads in initViews.
			Brand brand = (Brand) parent.getItemAtPosition(position);
			Intent intent = new Intent(FoodBrandActivity.this, FoodCaseDetailActivity.class);
			intent.putExtra("breedId", brand.getId());
			startActivity(intent);
		}
	}

	/**
	 * A food case of the breed: opens its detail.
	 */
	class FoodCaseItemClickListener implements AdapterView.OnItemClickListener {
		FoodCaseItemClickListener(MessageHandler handler) {
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The food case id goes into the "foodCaseId" extra for the detail screen.
			FoodCase2 foodCase = (FoodCase2) parent.getItemAtPosition(position);
			Intent intent = new Intent(FoodBrandActivity.this, FoodCaseDetailActivity.class);
			intent.putExtra("foodCaseId", foodCase.getId());
			startActivity(intent);
		}
	}

	/**
	 * Ends the pull of the grid's refresh view; a pull down reloads nothing.
	 */
	static class HeaderRefreshRunnable implements Runnable {
		/**
		 * Kept as an explicit field because the class is static; view() is the hook that decides
		 * which refresh view run() ends.
		 */
		final FoodBrandActivity activity;

		HeaderRefreshRunnable(FoodBrandActivity activity) {
			this.activity = activity;
		}

		PullToRefreshView view() {
			return activity.pullRefreshView;
		}

		@Override
		public void run() {
			// Only ends the refresh animation; no loader is started and refreshing keeps its
			// value.
			view().onRefreshComplete();
		}
	}

	/**
	 * Ends the pull of the list's refresh view.
	 */
	static class SecondaryHeaderRefreshRunnable extends HeaderRefreshRunnable {
		SecondaryHeaderRefreshRunnable(FoodBrandActivity activity) {
			super(activity);
		}

		@Override
		PullToRefreshView view() {
			// Reuses run() from HeaderRefreshRunnable and targets the list's refresh view instead
			// of the grid's.
			return activity.brandPullRefreshView;
		}
	}
}
