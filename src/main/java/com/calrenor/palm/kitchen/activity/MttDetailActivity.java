/*
 * Shows one gift box's detail screen: a video area with a cover image, four tabs (materials,
 * method steps, food science, purchase) and cart and order actions. onCreate injects the views,
 * inflates the four tab panels once, adds a VideoFragment and starts DetailLoadTask on a
 * background thread. Every background Runnable reports back to UiHandler with a message code, and
 * the handler changes views on the main thread. Each tab swaps one prebuilt panel into
 * bottomLayout, and reads soupDetail only once it is set. Player callbacks drive the cover and
 * player swap through codes 0x32, 0x40 and 0x31; a Timer sends 0x31 two seconds after playback
 * ends.
 */
package com.calrenor.palm.kitchen.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.cyberplayer.core.BVideoView;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.UserSession;
import com.calrenor.palm.kitchen.net.api.ApiClient;
import com.calrenor.palm.kitchen.bean.MethodStepBean;
import com.calrenor.palm.kitchen.bean.SoupDetailBean;
import com.calrenor.palm.kitchen.bean.WSError;
import com.calrenor.palm.kitchen.fragment.VideoFragment;
import com.calrenor.palm.kitchen.ui.widget.MyVerticalScrollView;
import com.calrenor.palm.kitchen.ui.widget.RemoteImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

/**
 * The activity registers itself with VideoFragment for all four player callbacks, and is the click
 * listener for the header and tab views.
 */
public class MttDetailActivity extends FragmentBaseActivity implements View.OnClickListener, 
	BVideoView.OnCompletionListener, BVideoView.OnErrorListener, BVideoView.OnInfoListener, BVideoView.OnPreparedListener {
	
	@ViewInject(R.id.img_nutrition_soup_onlineshopinfo)
	private ImageView shopInfoIcon;

	@ViewInject(R.id.txt_nutrition_soup_data_prepare)
	private TextView dataPrepareText;
	
	@ViewInject(R.id.txt_nutrition_soup_production_process)
	private TextView productionProcessText;
	
	@ViewInject(R.id.txt_nutrition_soup_food_science)
	private TextView foodScienceText;
	
	@ViewInject(R.id.txt_nutrition_soup_onlineshopinfo)
	private TextView shopInfoText;
	
	@ViewInject(R.id.ibtn_nsoup_buy_now)
	private ImageButton buyNowButton;
	
	@ViewInject(R.id.ibtn_nsoup_add_shopping_trolley)
	private ImageButton addToCartButton;
	
	@ViewInject(R.id.ll_nutrition_soup_bottom)
	private LinearLayout bottomLayout;
	
	/**
	 * Created in initData before any background thread starts; the Runnables and DelayedResetTask
	 * post to it, so it must exist before the first thread runs.
	 */
	UiHandler messageHandler;
	/**
	 * Stays null until the 0x10 message sets it from the loaded detail; the add-to-cart and
	 * buy-now tasks send whatever it holds at click time.
	 */
	private String goodsId;
	/**
	 * Read from the launching intent; it is passed to the detail loader and put back into every
	 * login intent so the login screen can return here with the same box.
	 */
	private String giftBoxId;
	private String giftBoxName;
	
	private LayoutInflater inflater;
	private SoupDetailBean soupDetail;
	
	private View materialView;
	private TextView rawMaterialText;
	private TextView seasoningTitleText;
	private TextView seasoningText;
	private RemoteImageView materialImage;
	private LinearLayout materialLoadMore;
	private LinearLayout materialList;
	
	private View methodView;
	private LinearLayout methodList;
	private LinearLayout methodLoadMore;
	private TextView methodText;
	
	private View scienceView;
	private RemoteImageView healthGuideImage;
	private TextView healthGuideText;
	private TextView kindRemindText;
	
	private View purchaseView;
	private TextView currentPriceText;
	private TextView originalPriceText;
	/**
	 * Package-private so QuantityTextWatcher can rewrite its text and move its cursor.
	 */
	EditText quantityEdit;
	private Button addToCartBtn;
	private Button buyNowBtn;
	private ImageView boxImage;
	private TextView plusText;
	private TextView minusText;
	
	@ViewInject(R.id.tv_nutrition_soup_title)
	private TextView titleText;
	@ViewInject(R.id.img_nutrition_soup_default)
	private ImageView defaultImage;
	@ViewInject(R.id.img_nutrition_soup_play)
	private ImageView playImage;
	@ViewInject(R.id.ll_nutrition_soup_holder)
	private LinearLayout holderLayout;
	@ViewInject(R.id.btn_nutrition_soup_playback)
	private ImageButton playbackButton;
	@ViewInject(R.id.img_professor)
	private ImageView professorIcon;
	@ViewInject(R.id.ibtn_nutrition_soup_back)
	private ImageButton backButton;
	
	@ViewInject(R.id.rl_nutrition_soup_top)
	private RelativeLayout topLayout;
	@ViewInject(R.id.ll_nutrition_soup_the_bottom)
	private LinearLayout contentBottomLayout;
	@ViewInject(R.id.rl_nutrition_soup_the_content)
	private RelativeLayout contentLayout;
	@ViewInject(R.id.mvsv_nutrition_soup)
	private MyVerticalScrollView scrollView;
	@ViewInject(R.id.btn_nutrition_soup_data_prepare)
	private LinearLayout dataPrepareTab;
	@ViewInject(R.id.btn_nutrition_soup_production_process)
	private LinearLayout productionProcessTab;
	@ViewInject(R.id.btn_nutrition_soup_food_science)
	private LinearLayout foodScienceTab;
	@ViewInject(R.id.btn_nutrition_soup_onlineshopinfo)
	private LinearLayout shopInfoTab;
	@ViewInject(R.id.img_nutrition_soup_data_prepare)
	private ImageView dataPrepareIcon;
	@ViewInject(R.id.img_nutrition_soup_production_process)
	private ImageView productionProcessIcon;
	@ViewInject(R.id.img_nutrition_soup_food_science)
	private ImageView foodScienceIcon;
	
	/**
	 * Holds at most one pending reset task; onCompletion cancels the old one before scheduling a
	 * new one, and onDestroy cancels it.
	 */
	private Timer timer;
	
	VideoFragment playerFragment;
	private boolean autoPlay = true;
	/**
	 * Flipped only by enterFullScreen and exitFullScreen; the playback button and message 0x31
	 * read it to pick a direction.
	 */
	private boolean fullScreen = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nutrition_soup_detail);
		
		// Injection must run before initViews, because every @ViewInject field is null until then.
		ViewUtils.inject(this);
		initViews();
		initData();
	}
	
	private void initViews() {
		inflater = LayoutInflater.from(this);
		
		// Scrolling shows or hides the player controls depending on whether the video area is
		// still on screen.
		scrollView.setOnScrollListener(new ScrollListener());
		
		// click listener
		professorIcon.setOnClickListener(this);
		backButton.setOnClickListener(this);
		playbackButton.setOnClickListener(this);
		playImage.setOnClickListener(this);
		dataPrepareTab.setOnClickListener(this);
		productionProcessTab.setOnClickListener(this);
		foodScienceTab.setOnClickListener(this);
		shopInfoTab.setOnClickListener(this);
		// The header buy and cart buttons share PurchaseClickListener with the purchase panel's
		// buttons; it tells them apart by view id.
		buyNowButton.setOnClickListener(new PurchaseClickListener());
		addToCartButton.setOnClickListener(new PurchaseClickListener());
		
		// player layout
		ViewGroup.LayoutParams lp = contentLayout.getLayoutParams();
		// Sizes the video area to 16:9 from screen width; integer division runs first, so 1080
		// gives 1080/16 = 67, then 67*9 = 603.
		lp.width = BaseActivity.screenWidth;
		lp.height = lp.width/16*9;
		contentLayout.setLayoutParams(lp);
		
		// Material view
		materialView = inflater.inflate(R.layout.nutrition_soup_mateaial, null);
		// The four tab panels are inflated once here with no parent and reused; each show method
		// only refills them and attaches one to bottomLayout.
		rawMaterialText = (TextView) materialView.findViewById(R.id.tv_raw_material_ns);
		seasoningTitleText = (TextView) materialView.findViewById(R.id.tv_viewpage_mateaial_seasoning_ns);
		seasoningText = (TextView) materialView.findViewById(R.id.tv_seasoning_ns);
		materialImage = (RemoteImageView) materialView.findViewById(R.id.rv_material_ns);
		materialLoadMore = (LinearLayout) materialView.findViewById(R.id.material_load_more_ns);
		materialList = (LinearLayout) materialView.findViewById(R.id.ll_list_ns);
		
		// Method view
		methodView = inflater.inflate(R.layout.nutrition_soup_method, null);
		methodList = (LinearLayout) methodView.findViewById(R.id.ll_method_ns);
		methodLoadMore = (LinearLayout) methodView.findViewById(R.id.method_load_more_ns);
		methodText = (TextView) methodView.findViewById(R.id.tv_method_ns);
		
		// Science view
		scienceView = inflater.inflate(R.layout.nutrition_soup_food_science, null);
		healthGuideImage = (RemoteImageView) scienceView.findViewById(R.id.rv_health_guide_ns);
		lp = healthGuideImage.getLayoutParams();
		lp.width = BaseActivity.screenWidth;
		// Health guide image is 3:2: a width of 1080 gives 1080/3 = 360, then 360*2 = 720.
		lp.height = lp.width/3*2;
		healthGuideImage.setLayoutParams(lp);
		healthGuideText = (TextView) scienceView.findViewById(R.id.tv_health_guide_content);
		kindRemindText = (TextView) scienceView.findViewById(R.id.tv_kind_remind_content);
		
		// Shop view
		purchaseView = inflater.inflate(R.layout.nutrition_soup_online_purchase, null);
		// The purchase panel's own buttons and the plus and minus labels all go through
		// PurchaseClickListener, which reads quantityEdit on every click.
		currentPriceText = (TextView) purchaseView.findViewById(R.id.tv_xianzaiprice);
		originalPriceText = (TextView) purchaseView.findViewById(R.id.tv_yuanlaiprice);
		quantityEdit = (EditText) purchaseView.findViewById(R.id.et_op_number);
		addToCartBtn = (Button) purchaseView.findViewById(R.id.btn_op_add_to_cart);
		buyNowBtn = (Button) purchaseView.findViewById(R.id.btn_op_buy_now);
		boxImage = (ImageView) purchaseView.findViewById(R.id.img_op_box_detail);
		plusText = (TextView) purchaseView.findViewById(R.id.tv_op_jia);
		minusText = (TextView) purchaseView.findViewById(R.id.tv_op_jian);
		addToCartBtn.setOnClickListener(new PurchaseClickListener());
		buyNowBtn.setOnClickListener(new PurchaseClickListener());
		plusText.setOnClickListener(new PurchaseClickListener());
		minusText.setOnClickListener(new PurchaseClickListener());
		// The watcher keeps the quantity at most two digits and the cursor at the end, including
		// when plus or minus rewrites the text.
		quantityEdit.addTextChangedListener(new QuantityTextWatcher(this));
		
	}
	
	private void initData() {
		FragmentManager fm = getSupportFragmentManager();
		// The same activity fills the completion, error, info and prepared listener roles; replace
		// puts the fragment into the holder that message 0x32 later makes visible.
		playerFragment = new VideoFragment(this, this, this, this);
		fm.beginTransaction().replace(R.id.ll_nutrition_soup_holder, playerFragment).commit();
		
		giftBoxId = getIntent().getStringExtra("giftBoxId");
		giftBoxName = getIntent().getStringExtra("giftBoxName");
		
		titleText.setText(giftBoxName);
		
		// The no-argument Handler binds to the looper of the thread that creates it, here the main
		// thread, so the loader's result is handled on the UI thread.
		messageHandler = new UiHandler();
		
		// The detail fetch runs off the main thread; it answers with 0x10 on success or 0x41 on a
		// JSON or service error.
		new Thread(new DetailLoadTask(giftBoxId)).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_nutrition_soup_back:
			finish();
			break;
		case R.id.img_nutrition_soup_play:
			if (soupDetail != null) {
				// 0x32 swaps the cover for the player holder; the message is handled on a later
				// pass of the main loop, after play has been called.
				messageHandler.sendEmptyMessage(0x32);
				playerFragment.play(soupDetail.getPlayUrl());
			}
			break;
		case R.id.btn_nutrition_soup_playback:
			// Toggles full screen; bottomLayout is hidden too, so the tab panels do not show in
			// landscape.
			if (fullScreen) {
				exitFullScreen();
				bottomLayout.setVisibility(View.VISIBLE);
			} else {
				enterFullScreen();
				bottomLayout.setVisibility(View.GONE);
			}
			// The fragment resizes itself after contentLayout's size has changed.
			playerFragment.updateLayout();
			break;
		case R.id.img_professor:
			Intent intent_teacher = new Intent(this, TeacherInfoActivity.class);
			intent_teacher.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent_teacher);
			// The professor icon is shown by 0x40 at the end of playback and hidden again once it
			// has been tapped.
			professorIcon.setVisibility(View.GONE);
			break;
		case R.id.btn_nutrition_soup_data_prepare:
			updateTabState(R.id.btn_nutrition_soup_data_prepare);
			if (soupDetail != null) {
				// Before the detail arrives soupDetail is null, so a tab click only changes the
				// tab highlight and leaves the panel as it is.
				showMaterial(soupDetail.getMaterialList());
			}
			break;
		case R.id.btn_nutrition_soup_production_process:
			updateTabState(R.id.btn_nutrition_soup_production_process);
			if (soupDetail != null) {
				showMethod(soupDetail.getMethodSteps());
			}
			break;
		case R.id.btn_nutrition_soup_food_science:
			updateTabState(R.id.btn_nutrition_soup_food_science);
			if (soupDetail != null) {
				showFoodScience();
			}
			break;
		case R.id.btn_nutrition_soup_onlineshopinfo:
			updateTabState(R.id.btn_nutrition_soup_onlineshopinfo);
			if (soupDetail != null) {
				showPurchase();
			}
			break;
		}
	}

	/**
	 * The chosen tab gets its "_b" icon and black text, the other three their "_a" icon and white
	 * text; an unknown id changes nothing.
	 */
	private void updateTabState(Integer tabId) {
		switch (tabId) {
		case R.id.btn_nutrition_soup_data_prepare:
			dataPrepareIcon.setImageResource(R.drawable.iv_material_b);
			productionProcessIcon.setImageResource(R.drawable.iv_cooking_method_a);
			foodScienceIcon.setImageResource(R.drawable.iv_related_knowledge_a);
			shopInfoIcon.setImageResource(R.drawable.icon_goumai_a);
			
			dataPrepareText.setTextColor(Color.BLACK);
			productionProcessText.setTextColor(Color.WHITE);
			foodScienceText.setTextColor(Color.WHITE);
			shopInfoText.setTextColor(Color.WHITE);
			break;
		case R.id.btn_nutrition_soup_production_process:
			dataPrepareIcon.setImageResource(R.drawable.iv_material_a);
			productionProcessIcon.setImageResource(R.drawable.iv_avoid_suitable_b);
			foodScienceIcon.setImageResource(R.drawable.iv_related_knowledge_a);
			shopInfoIcon.setImageResource(R.drawable.icon_goumai_a);
			
			dataPrepareText.setTextColor(Color.WHITE);
			productionProcessText.setTextColor(Color.BLACK);
			foodScienceText.setTextColor(Color.WHITE);
			shopInfoText.setTextColor(Color.WHITE);
			break;
		case R.id.btn_nutrition_soup_food_science:
			dataPrepareIcon.setImageResource(R.drawable.iv_material_a);
			productionProcessIcon.setImageResource(R.drawable.iv_cooking_method_a);
			foodScienceIcon.setImageResource(R.drawable.iv_related_knowledge_b);
			shopInfoIcon.setImageResource(R.drawable.icon_goumai_a);
			
			dataPrepareText.setTextColor(Color.WHITE);
			productionProcessText.setTextColor(Color.WHITE);
			foodScienceText.setTextColor(Color.BLACK);
			shopInfoText.setTextColor(Color.WHITE);
			break;
		case R.id.btn_nutrition_soup_onlineshopinfo:
			dataPrepareIcon.setImageResource(R.drawable.iv_material_a);
			productionProcessIcon.setImageResource(R.drawable.iv_cooking_method_a);
			foodScienceIcon.setImageResource(R.drawable.iv_related_knowledge_a);
			shopInfoIcon.setImageResource(R.drawable.icon_goumai_b);
			
			dataPrepareText.setTextColor(Color.WHITE);
			productionProcessText.setTextColor(Color.WHITE);
			foodScienceText.setTextColor(Color.WHITE);
			shopInfoText.setTextColor(Color.BLACK);
			break;
		}
	}

	private void exitFullScreen() {
		contentBottomLayout.setVisibility(View.VISIBLE);
		topLayout.setVisibility(View.VISIBLE);
		// Portrait height here is width/2, e.g. 1080 gives 540, not the 16:9 height set in
		// initViews.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		fullScreen = false;
		
		ViewGroup.LayoutParams lp = contentLayout.getLayoutParams();
		lp.width = BaseActivity.screenWidth;
		lp.height = lp.width/2;
		contentLayout.setLayoutParams(lp);
	}
	
	private void enterFullScreen() {
		contentBottomLayout.setVisibility(View.GONE);
		topLayout.setVisibility(View.GONE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		fullScreen = true;
		
		ViewGroup.LayoutParams lp = contentLayout.getLayoutParams();
		// Width takes screenHeight and height is 93% of screenWidth, cast down: a screenWidth of
		// 1080 gives (int) 1004.4 = 1004.
		lp.width = BaseActivity.screenHeight;
		lp.height = (int)(BaseActivity.screenWidth*0.93);
		contentLayout.setLayoutParams(lp);
	}

	private void showMaterial(List<HashMap<String, String>> materialList) {
		// A view can have only one parent, so bottomLayout is emptied before a panel is added
		// again; adding an attached panel would throw IllegalStateException.
		bottomLayout.removeAllViews();
		// Old rows are removed first so that clicking the tab again does not duplicate the list.
		this.materialList.removeAllViews();
		materialLoadMore.setVisibility(View.GONE);
		
		// Expects a non-null list; each map gives an image URL under "imagePath" and a label under
		// "name".
		for (int i = 0; i < materialList.size(); i++) {
			View item = inflater.inflate(R.layout.nsui_mateaial_item, null);
			
			RemoteImageView rv_mateial = (RemoteImageView)item.findViewById(R.id.rv_material_ns);
			userHelper.displayImage(materialList.get(i).get("imagePath"), rv_mateial);
			TextView tv_mt_ns = (TextView)item.findViewById(R.id.nsui_mateaial_item_tv);
			tv_mt_ns.setText(materialList.get(i).get("name"));
			
			this.materialList.addView(item);
		}
		bottomLayout.addView(materialView);
	}
	
	private void showMethod(List<MethodStepBean> methodList) {
		bottomLayout.removeAllViews();
		// Same pattern as showMaterial: clear the panel's rows, rebuild one row per step, then
		// attach the panel.
		this.methodList.removeAllViews();
		methodLoadMore.setVisibility(View.GONE);
		
		for(int i=0; i<methodList.size();i++){
			View item = LayoutInflater.from(this).inflate(R.layout.ui_method_item, null);
			
			ImageView rv_method = (ImageView)item.findViewById(R.id.rv_method_item);
			TextView method_num = (TextView)item.findViewById(R.id.tv_method_num);
			TextView method_process=(TextView)item.findViewById(R.id.tv_method_progress);
			
			// The placeholder drawable is set first, then userHelper is asked to load the step
			// image into the same view.
			rv_method.setImageResource(R.drawable.hot_recommend_item_default_iv);
			userHelper.displayImage(methodList.get(i).getImageUrl(), rv_method);
			// Steps are numbered from 1, so the item at index 0 shows "1".
			method_num.setText(String.valueOf(i+1));
			method_process.setText(methodList.get(i).getProgress());
			
			this.methodList.addView(item);
		}
		// Four spaces act as a first-line indent for the method description.
		methodText.setText("    "+soupDetail.getMethodText());
		bottomLayout.addView(methodView);
	}
	
	private void showFoodScience() {
		bottomLayout.removeAllViews();
		// Uses the same placeholder-then-load order as the method rows.
		healthGuideImage.setImageResource(R.drawable.hot_recommend_item_default_iv);
		userHelper.displayImage(soupDetail.getHealthGuideImageUrl(), healthGuideImage);
		healthGuideText.setText(soupDetail.getHealthGuideText());
		kindRemindText.setText(soupDetail.getKindRemindText());
		
		bottomLayout.addView(scienceView);
	}
	
	private void showPurchase() {
		bottomLayout.removeAllViews();
		currentPriceText.setText(soupDetail.getCurrentPrice());
		originalPriceText.setText(soupDetail.getOriginalPrice());
		
		// imageLoader takes the view first and the URL second, the reverse of
		// userHelper.displayImage.
		imageLoader.display(boxImage, soupDetail.getBoxImageUrl());
		
		bottomLayout.addView(purchaseView);
	}
	
	@Override
	public void onBackPressed() {
		// Stops the fragment's player thread before the activity finishes.
		playerFragment.getPlayerThread().quit();
		finish();
	}
	
	@Override
	public void onPrepared() {
		// The fragment starts playback as soon as the stream reports it is prepared.
		playerFragment.start();
	}

	@Override
	public boolean onInfo(int what, int extra) {
		// Returning false means no info event is consumed here.
		return false;
	}

	@Override
	public boolean onError(int what, int extra) {
		playerFragment.showError();
		// The fragment shows its error state; returning false leaves the error unconsumed.
		return false;
	}

	@Override
	public void onCompletion() {
		// 0x40 shows the professor icon right away, and 0x31 restores the cover two seconds later,
		// so the icon stays visible for about 2000 ms.
		messageHandler.sendEmptyMessage(0x40);
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	    // Timer tasks run on the Timer's own thread, so DelayedResetTask only posts a message and
	    // never touches views.
	    timer = new Timer();  
	    timer.schedule(new DelayedResetTask(this), 2000);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (playerFragment != null) {
			// Guarded because initData creates the fragment; the timer is cancelled so no reset
			// message arrives after destruction.
			playerFragment.getPlayerThread().quit();
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		System.gc();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		try {
			super.onConfigurationChanged(newConfig);
			// Both orientations make the same updateLayout call; any exception here shows the
			// loading-error toast through 0x41.
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				playerFragment.updateLayout();
			} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				playerFragment.updateLayout();
			}
		} catch (Exception e) {
			e.printStackTrace();
			messageHandler.sendEmptyMessage(0x41);
		}
	}
	
	/**
	 * Fetches the cart for UserSession.userId off the main thread and posts the result map as
	 * 0x21, or 0x41 on failure.
	 */
	private class CartTask implements Runnable {

		@Override
		public void run() {
			try {
				HashMap<String, String> result = ApiClient.getShoppingCart(UserSession.userId);
				messageHandler.sendMessage(messageHandler.obtainMessage(0x21, result));
			} catch (Exception e) {
				e.printStackTrace();
				messageHandler.sendEmptyMessage(0x41);
			} catch (WSError e) {
				e.printStackTrace();
				messageHandler.sendEmptyMessage(0x41);
			}
		}
		
	}
	
	/**
	 * Fetches the order list for the current user and posts it as 0x22, or 0x41 on failure.
	 */
	private class ViewOrderTask implements Runnable {

		@Override
		public void run() {
			try {
				HashMap<String, String> result = ApiClient.getOrderList(UserSession.userId);
				messageHandler.sendMessage(messageHandler.obtainMessage(0x22, result));
			} catch (Exception e) {
				e.printStackTrace();
				messageHandler.sendEmptyMessage(0x41);
			} catch (WSError e) {
				e.printStackTrace();
				messageHandler.sendEmptyMessage(0x41);
			}
		}
	}
	
	/**
	 * Places an order for goodsId with the quantity as text and posts the result map as 0x23.
	 */
	private class BuyNowTask implements Runnable {
		private String goodsId;
		private String quantity;
		
		public BuyNowTask(String goodsId, String quantity) {
			this.goodsId = goodsId;
			this.quantity = quantity;
		}

		@Override
		public void run() {
			try {
				HashMap<String,String> result = ApiClient.placeOrder(UserSession.userId, goodsId, quantity);
				messageHandler.sendMessage(messageHandler.obtainMessage(0x23, result));
			} catch (Exception e) {
				e.printStackTrace();
				messageHandler.sendEmptyMessage(0x41);
			} catch (WSError e) {
				e.printStackTrace();
				messageHandler.sendEmptyMessage(0x41);
			}
		}
		
	}
	
	/**
	 * Adds goodsId to the cart with the quantity as text and posts 0x24; only Exception is caught
	 * here, unlike the other tasks.
	 */
	private class AddCartItemTask implements Runnable {
		private String goodsId;
		private String quantity;
		
		public AddCartItemTask(String goodsId, String quantity) {
			this.goodsId = goodsId;
			this.quantity = quantity;
		}

		@Override
		public void run() {
			try {
				HashMap<String,String> result = ApiClient.addToCart(UserSession.userId, goodsId, quantity);
				messageHandler.sendMessage(messageHandler.obtainMessage(0x24, result));
			} catch (Exception e) {
				e.printStackTrace();
				messageHandler.sendEmptyMessage(0x41);
			}
		}
		
	}
	
	private class PurchaseClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Quantity is parsed only when the trimmed text is all digits: "3" gives 3, while ""
			// or "a3" gives 0.
			String quateStr = quantityEdit.getText().toString().trim();
			int quantity = 0;
			if (quateStr.matches("[0-9]+")) {
				quantity = Integer.parseInt(quateStr);
			}
			switch (v.getId()) {
			// The header cart button opens the cart page through CartTask and adds nothing;
			// without login it starts LoginActivity with request code 1 and the box extras.
			case R.id.ibtn_nsoup_add_shopping_trolley:
				if (isUserLoggedIn()) {
					new Thread(new CartTask()).start();
				} else {
					Intent intent = new Intent(MttDetailActivity.this, LoginActivity.class);
					intent.putExtra("giftBoxId", giftBoxId);
					intent.putExtra("giftBoxName", giftBoxName);
					intent.putExtra("to_login", MttDetailActivity.class.getName());
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(intent, 1);
				}
				break;
			case R.id.ibtn_nsoup_buy_now:
				if (isUserLoggedIn()) {
					new Thread(new ViewOrderTask()).start();
				} else {
					Intent intent = new Intent(MttDetailActivity.this, LoginActivity.class);
					intent.putExtra("to_login", MttDetailActivity.class.getName());
					intent.putExtra("giftBoxId", giftBoxId);
					intent.putExtra("giftBoxName", giftBoxName);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(intent, 1);
				}
				break;
			case R.id.tv_op_jia:
				// Plus on an empty field gives "1"; on "99" it sets "100", which the watcher cuts
				// back to "1".
				quantity++;
				quantityEdit.setText(""+quantity);
				break;
			case R.id.tv_op_jian:
				// Minus acts only above 1, so the button never takes the count below 1, and "1"
				// stays "1".
				if (quantity > 1) {
					quantity--;
					quantityEdit.setText(""+quantity);
				}
				break;
			case R.id.btn_op_add_to_cart:
				// Only an empty field is rejected; non-empty text that is not all digits passes
				// and sends quantity "0".
				if (quateStr.length() <= 0) {
					showToast("请输入数字！");
					break;
				}
				if (isUserLoggedIn()) {
					// goodsId is null until the detail has loaded, and the task sends it as it is.
					new Thread(new AddCartItemTask(goodsId, ""+quantity)).start();
				} else {
					Intent intent = new Intent(MttDetailActivity.this, LoginActivity.class);
					intent.putExtra("to_login", MttDetailActivity.class.getName());
					intent.putExtra("giftBoxId", giftBoxId);
					intent.putExtra("giftBoxName", giftBoxName);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(intent, 1);
				}
				break;
			case R.id.btn_op_buy_now:
				if (quateStr.length() <= 0) {
					showToast("请输入数字！");
					break;
				}
				if (isUserLoggedIn()) {
					new Thread(new BuyNowTask(goodsId, ""+quantity)).start();
				} else {
					Intent intent = new Intent(MttDetailActivity.this, LoginActivity.class);
					intent.putExtra("to_login", MttDetailActivity.class.getName());
					intent.putExtra("giftBoxId", giftBoxId);
					intent.putExtra("giftBoxName", giftBoxName);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(intent, 1);
				}
				break;
			default:
				break;
			}
		}
		
	}
	
	private class ScrollListener implements MyVerticalScrollView.OnScrollChangedListener {

		@Override
		public void onScrollChanged(int l, int t, int oldl, int oldt) {
			// Controls are shown only while the video area is visible inside the scroll view.
			if (scrollView.isViewVisible(contentLayout)) {
				playerFragment.showController();
			} else {
				playerFragment.hideController();
			}
		}
		
	}
	
	class UiHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// Codes: 0x10 detail loaded, 0x21 to 0x24 purchase results, 0x31 show cover, 0x32 show
			// player, 0x40 show professor icon, 0x41 loading error.
			switch (msg.what) {
			case 0x10:
				soupDetail = (SoupDetailBean) msg.obj;
				// A null bean leaves only the title shown; the tab handlers stay null-guarded.
				if (soupDetail != null) {
					goodsId = soupDetail.getGoodsId();
					ViewGroup.LayoutParams lparams = defaultImage.getLayoutParams();
					lparams.width = BaseActivity.screenWidth;
					// Cover image is 3:2, the same arithmetic as the health guide image, e.g. 1080
					// wide gives 720 high.
					lparams.height = lparams.width/3*2;
					defaultImage.setLayoutParams(lparams);
					
					rawMaterialText.setText(soupDetail.getRawMaterialText());
					seasoningText.setText(soupDetail.getSeasoningText());
					
					// loadImage takes the target height before the width.
					userHelper.loadImage(soupDetail.getCoverImageUrl(), defaultImage, lparams.height, lparams.width);
					userHelper.displayImage(soupDetail.getMaterialImageUrl(), materialImage);
					
					// The materials panel is shown first, without a call to updateTabState.
					showMaterial(soupDetail.getMaterialList());
				}
				break;
			case 0x21:
				HashMap<String,String> cartResult = (HashMap<String,String>) msg.obj;
				if (cartResult != null) {
					// A "returncod" of "0" opens the returned "url" in SimpleLovePageActivity; any
					// other code shows the "returnms" text as a toast.
					if ((cartResult.get("returncod")).equals("0")) {
						Intent cartIntent = new Intent(MttDetailActivity.this,SimpleLovePageActivity.class);
						cartIntent.putExtra("title","购物车");
						cartIntent.putExtra("urlPath",cartResult.get("url"));
						startActivity(cartIntent);
					} else {
						showToast(cartResult.get("returnms"));
					}
				} else {
					// A null cart result starts CartTask again, so each null answer leads to one
					// more request.
					new Thread(new CartTask()).start();
				}
				break;
			case 0x22:
				HashMap<String,String> orderListResult = (HashMap<String,String>) msg.obj;
				if (orderListResult != null) {
					if ((orderListResult.get("returncod")).equals("0")) {
						Intent orderListIntent = new Intent(MttDetailActivity.this, SimpleLovePageActivity.class);
						orderListIntent.putExtra("title","查看订单");
						orderListIntent.putExtra("urlPath",orderListResult.get("url"));
						startActivity(orderListIntent);
					} else {
						showToast(orderListResult.get("returnms"));
					}
				} else {
					// Same retry rule as the cart: a null order-list result starts ViewOrderTask
					// again.
					new Thread(new ViewOrderTask()).start();
				}
				break;
			case 0x23:
				HashMap<String,String> buyNowResult = (HashMap<String,String>) msg.obj;
				// A null order result is dropped with no retry and no toast.
				if (buyNowResult != null) {
					if ((buyNowResult.get("returncod")).equals("0")) {
						Intent buyNowIntent = new Intent(MttDetailActivity.this , SimpleLovePageActivity.class);
						buyNowIntent.putExtra("title","下订单");
						buyNowIntent.putExtra("urlPath",buyNowResult.get("url"));
						startActivity(buyNowIntent);
					} else {
						showToast(buyNowResult.get("returnms"));
					}
				}
				break;
			case 0x24:
				HashMap<String,String> addItemResult = (HashMap<String,String>) msg.obj;
				// Whatever message the server returns is shown, whether the add succeeded or not.
				if (addItemResult != null) {
					showToast(addItemResult.get("returnms"));
				}
				break;
			case 0x31:
				// Leaves full screen if needed; unlike the playback button, this path leaves
				// bottomLayout's visibility as it is.
				if (fullScreen) {
					exitFullScreen();
				}
				defaultImage.setVisibility(View.VISIBLE);
				playImage.setVisibility(View.VISIBLE);
				holderLayout.setVisibility(View.GONE);
				playbackButton.setVisibility(View.GONE);
				// Hides the professor icon that 0x40 showed two seconds earlier.
				professorIcon.setVisibility(View.GONE);
				break;
			case 0x32:
				defaultImage.setVisibility(View.GONE);
				playImage.setVisibility(View.GONE);
				holderLayout.setVisibility(View.VISIBLE);
				playbackButton.setVisibility(View.VISIBLE);
				break;
			case 0x40:
				professorIcon.setVisibility(View.VISIBLE);
				break;
			case 0x41:
				showToast(getString(R.string.loading_error));
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Holds its own copy of the box id; only JSONException and WSError post 0x41, and a null bean
	 * still goes out as 0x10.
	 */
	private class DetailLoadTask implements Runnable {
		private String giftBoxId;
		
		public DetailLoadTask(String giftBoxId) {
			this.giftBoxId = giftBoxId;
		}

		@Override
		public void run() {
			try {
				SoupDetailBean bean = ApiClient.getGiftBoxDetail(giftBoxId);
				messageHandler.sendMessage(messageHandler.obtainMessage(0x10, bean));
			} catch (JSONException e) {
				e.printStackTrace();
				messageHandler.sendEmptyMessage(0x41);
			} catch (WSError e) {
				e.printStackTrace();
				messageHandler.sendEmptyMessage(0x41);
			}
		}
		
	}

	/**
	 * The quantity field: a value above 99 is cut to its first digit, and the cursor stays at the
	 * end.
	 */
	private static class QuantityTextWatcher implements TextWatcher {
		private final MttDetailActivity activity;

		QuantityTextWatcher(MttDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String digits = s.toString();
			// Setting the text inside afterTextChanged calls the watcher again; "150" becomes "1",
			// which is not above 99, so the second pass stops.
			if (digits.matches("[0-9]+") && Integer.parseInt(digits) > 99) {
				activity.quantityEdit.setText(digits.substring(0, 1));
			}
			// Runs on every change, including the inner call, so the cursor always ends after the
			// last character.
			activity.quantityEdit.setSelection(activity.quantityEdit.length());
		}
	}

	/** Two seconds after playback ends: the cover comes back (0x31). */
	private static class DelayedResetTask extends TimerTask {
		private final MttDetailActivity activity;

		DelayedResetTask(MttDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// Posts through the handler, so the cover swap happens on the main thread and not on
			// the Timer thread.
			activity.messageHandler.sendEmptyMessage(0x31);
		}
	}
}
