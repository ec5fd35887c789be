/*
 * Builds a home screen with an auto-scrolling banner pager and indicator dots above a vertical
 * list of menu categories, each holding a row of dish tiles. Data comes from a chain of background
 * loaders that post to one main-thread handler. The calendar dish for today's GMT+8 date is
 * fetched first, its reply starts the banner fetch, and the banner reply starts the category
 * fetch, so each step waits for the one before it. The handler stores the solar term, the
 * month-menu title and the banner count, which click listeners read later. A failed loader posts
 * an error message that closes the progress dialog, and no later loader is started.
 */
package com.calrenor.palm.kitchen.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.adapter.ImagePagerAdapter;
import com.calrenor.palm.kitchen.activity.BaseActivity;
import com.calrenor.palm.kitchen.activity.ClassicActivity;
import com.calrenor.palm.kitchen.activity.CommunityDynamicActivitiesActivity;
import com.calrenor.palm.kitchen.activity.CureActivity;
import com.calrenor.palm.kitchen.activity.FamousCookingActivity;
import com.calrenor.palm.kitchen.activity.HotRecommendActivity;
import com.calrenor.palm.kitchen.activity.MenuSimpleLoveActivity;
import com.calrenor.palm.kitchen.activity.MonthMenuActivity;
import com.calrenor.palm.kitchen.activity.MttDetailActivity;
import com.calrenor.palm.kitchen.activity.NewYearPlateActivity;
import com.calrenor.palm.kitchen.activity.OneCornerOfTheSquareActivity;
import com.calrenor.palm.kitchen.activity.RevisionDetailActivity;
import com.calrenor.palm.kitchen.net.api.ApiClient;
import com.calrenor.palm.kitchen.bean.ApiResult;
import com.calrenor.palm.kitchen.bean.CalendarDish;
import com.calrenor.palm.kitchen.bean.Food;
import com.calrenor.palm.kitchen.bean.MenuCategory;
import com.calrenor.palm.kitchen.bean.MenuSubItem;
import com.calrenor.palm.kitchen.bean.WSError;
import com.calrenor.palm.kitchen.util.ImageLoader;
import com.calrenor.palm.kitchen.ui.widget.PointGroup;
import com.calrenor.palm.kitchen.util.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * 最新改版的首页
 */
public class NewMenuView extends GeneralFragment{

	/**
	 * Banner pager. Its size, adapter and auto-scroll are set up only once the banner list has
	 * arrived, in initView.
	 */
	private AutoScrollViewPager mPager;
	private Activity mActivity;
	/**
	 * Indicator dots for the banner. The count is set from the banner list, and the highlighted
	 * dot follows the selected page.
	 */
	private PointGroup pointGroup;
	private ImagePagerAdapter adapter;
	/**
	 * Created in init, which runs on the main thread, so every message the loader threads post is
	 * handled on the UI thread where views can be changed.
	 */
	private MenuHandler nmHandler;
	/**
	 * Container that the category handler appends one inflated row to for each category, in list
	 * order.
	 */
	private LinearLayout ll_scrollview;
	private ImageLoader mImageLoader;
	/**
	 * Values passed under the extra "where_from_detailactivity" when opening the classic and
	 * month-menu screens.
	 */
	public static final String FROM_MORE = "from_more";
	public static final String FROM_MAIN = "from_main";
	//节气
	private String solarTerms = "";
	/**
	 * Title sent to the month-menu screen. getTime sets it after the calendar reply arrives, so
	 * before that it may still be null.
	 */
	private String calendar;
	private Time time;
	/**
	 * Month (1 to 12) and day of today's GMT+8 date, kept from interfaceCall for getTime when the
	 * calendar reply is handled.
	 */
	private int month;
	private int day;
	/**
	 * Number of banners from the last banner load. PlateLoader sends it with its request, so it is
	 * 0 if the banners have not loaded yet.
	 */
	private int mpagerCount = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_main_new, container, false);
		// init must run before interfaceCall, because interfaceCall uses mActivity and the handler
		// that init sets up.
		init(view);
		interfaceCall();
		
		return view;
	}
	
	/**
	 * everything initialize
	 * @param view
	 */
	private void init(View view){
		// getActivity is read only when attached. Otherwise mActivity keeps the value set in
		// onAttach.
		if(isAdded()){
			mActivity = getActivity();
		}
		mImageLoader = ImageLoader.getInstance(mActivity);
		nmHandler = new MenuHandler();
		
		mPager = (AutoScrollViewPager) view.findViewById(R.id.vp_new_menu);
		mPager.setFocusableInTouchMode(true);
		pointGroup = (PointGroup) view.findViewById(R.id.pg_new_menu);
		ll_scrollview = (LinearLayout) view.findViewById(R.id.ll_scrollview);
	}
	
	/**
	 * viewpagerItem
	 */
	private void initView(List<View> list){
		// Makes the banner full screen width with an 8:15 height, using integer division first.
		// For example, width 1080 gives 1080/15 = 72, so the height is 72 × 8 = 576.
		ViewGroup.LayoutParams params = mPager.getLayoutParams();
		params.width = BaseActivity.screenWidth;
		params.height = (params.width / 15) * 8;
		mPager.setLayoutParams(params);
		mPager.setAdapter(new ImagePagerAdapter(mActivity,list));
		pointGroup.setPoints(list.size());
		pointGroup.setOnClickListener(null);
		mPager.setOnPageChangeListener(new PagerPageChangeListener());
		//每六秒切换下一张
		mPager.setInterval(6000);
		//开始滚动
		mPager.startAutoScroll();
		int oldPosition = 1073741823;
		int firstposition = ListUtils.getSize(list) == 0 ? 0 : oldPosition - oldPosition % ListUtils.getSize(list);
		// Hands the pager to the dot group after the adapter and listener are set.
		pointGroup.setmPager(mPager);
	}
	public class PagerPageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Keeps the indicator dot in step with the banner page that is now shown.
			pointGroup.selectPoint(arg0);
		}
	}
	
	private void interfaceCall(){
		// The dialog stays up through the whole loader chain. It closes only when the category
		// rows are built or when any loader reports an error.
		showProgressDialog(mActivity.getString(R.string.loading));
		// The date is taken in GMT+8 whatever the device time zone is. Time.month counts from 0,
		// so 1 is added to get 1 to 12.
		time = new Time("GMT+8");
		time.setToNow();
		int year = time.year;
		month = time.month + 1;
		day = time.monthDay;
			
			// Month and day are zero-padded to two digits, so month 3 becomes "03" and day 12
			// stays "12".
			new Thread(new CalendarLoader(String.valueOf(year), month < 10 ? "0" + month : month + "", day < 10 ? "0" + day : day +"")).start();
	}
	
	private void setSolarTermsDish(){
		// Puts the solar-term name on one line and the dish label string on the next.
		calendar =  solarTerms + "\n" + getString(R.string.dish);
	}
	
	/**
	 * Sets the month-menu title from the month and day. In January before the 15th, and in
	 * February after the 14th, the solar-term title is used if a solar term is known, otherwise
	 * the month's own title. January 15th onward and February 1st to 14th always use the new-year
	 * title. Other months use the solar-term title or their month title. For example, day 10 of
	 * month 1 with solar term "X" gives "X" plus a newline plus the dish label, while day 20 gives
	 * the new-year title.
	 */
	private void getTime(int month,int day){
		switch (month) {
		case 1:
			// In this nested if, the first else belongs to the solar-term check and the second
			// else belongs to day < 15.
			if(day < 15)
				if(!TextUtils.isEmpty(solarTerms)){
					setSolarTermsDish();
				}
				else
					calendar = getString(R.string.january_dish);
			else
				calendar = getString(R.string.new_year_dish);
			break;
		case 2:
			if(day <= 14)
				calendar = getString(R.string.new_year_dish);
			else
				if(!TextUtils.isEmpty(solarTerms)){
					setSolarTermsDish();
				}
				else
				calendar = getString(R.string.february_dish);
			break;
		case 3:
			// TextUtils.isEmpty is also true for null, so a missing solar term falls back to the
			// month title.
			if(!TextUtils.isEmpty(solarTerms)){
				setSolarTermsDish();
			}
			else
			calendar = getString(R.string.march_dish);
			break;
		case 4:
			if(!TextUtils.isEmpty(solarTerms)){
				setSolarTermsDish();
			}
			else
			calendar = getString(R.string.april_dish);
			break;
		case 5:
			if(!TextUtils.isEmpty(solarTerms)){
				setSolarTermsDish();
			}
			else
			calendar = getString(R.string.may_dish);
			break;
		case 6:
			if(!TextUtils.isEmpty(solarTerms)){
				setSolarTermsDish();
			}
			else
			calendar = getString(R.string.june_dish);
			break;
		case 7:
			if(!TextUtils.isEmpty(solarTerms)){
				setSolarTermsDish();
			}
			else
			calendar = getString(R.string.july_dish);
			break;
		case 8:
			if(!TextUtils.isEmpty(solarTerms)){
				setSolarTermsDish();
			}
			else
			calendar = getString(R.string.august_dish);
			break;
		case 9:
			if(!TextUtils.isEmpty(solarTerms)){
				setSolarTermsDish();
			}
			else
			calendar = getString(R.string.september_dish);
			break;
		case 10:
			if(!TextUtils.isEmpty(solarTerms)){
				setSolarTermsDish();
			}
			else
			calendar = getString(R.string.october_dish);
			break;
		case 11:
			if(!TextUtils.isEmpty(solarTerms)){
				setSolarTermsDish();
			}
			else
			calendar = getString(R.string.november_dish);
			break;
		case 12:
			if(!TextUtils.isEmpty(solarTerms)){
				setSolarTermsDish();
			}
			else
			calendar = getString(R.string.december_dish);
			break;
		}
	}

	/**
	 * Message codes: 16 = category list, 17 = banner list, 18 = plate dish id, 48 = calendar
	 * reply, 65 = any loader failure.
	 */
	private class MenuHandler extends Handler{
		
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			View.OnClickListener listener = null;
			final List<View> views = new ArrayList<View>();
			View itemView = null;

			switch (msg.what) {
			case 16:
				// Builds one row for each category. The row's "more" text and image both open the
				// screen chosen by the category type, and type 6 also shows the hot badge.
				List<MenuCategory> list = (List<MenuCategory>) msg.obj;
				for (int i = 0;i < list.size();i++) {
					itemView = LayoutInflater.from(mActivity).inflate(R.layout.fragment_main_bottom, null);	
					ImageView image_New_More = (ImageView) itemView.findViewById(R.id.img_new_more);
					TextView tv_New_More = (TextView) itemView.findViewById(R.id.tv_new_more);
					ImageView image_Hot = (ImageView) itemView.findViewById(R.id.img_hot);
					tv_New_More.setOnClickListener(new MoreClickListener(list.get(i).getType()));
					image_New_More.setOnClickListener(new MoreClickListener(list.get(i).getType()));
					if(list.get(i).getType() == 6){
						image_Hot.setVisibility(View.VISIBLE);
					}
					((TextView) itemView.findViewById(R.id.tv_title)).setText(list.get(i).getTitle());
					ImageView menuImg = ((ImageView) itemView.findViewById(R.id.img_newyear_title));
					mImageLoader.displayImage(list.get(i).getImageUrl(), menuImg);
					LinearLayout test = (LinearLayout) itemView.findViewById(R.id.ll_test);
					List<Food> dishList = list.get(i).getFoods();
					List<MenuSubItem> subItemList = list.get(i).getSubItems();
					// Food tiles are added first and open dish details. Sub-item tiles follow and
					// open the famous-cooking screen.
					if (dishList != null && dishList.size() != 0) {
						for (int j = 0;j < dishList.size();j++) {
							test.addView(itemViewInfo(j, dishList.get(j).getFoodId(), dishList.get(j).getImageUrl(), dishList.get(j).getFoodName(), true,list.get(i).getType()));
						}
					}
					if (subItemList != null && subItemList.size() != 0) {
						for (int j = 0;j < subItemList.size();j++) {
							test.addView(itemViewInfo(j, subItemList.get(j).getId(), subItemList.get(j).getImageUrl(), subItemList.get(j).getName(), false,list.get(i).getType()));
						}
					}
					ll_scrollview.addView(itemView);
				}
				// Last step of the loading chain, so the dialog opened in interfaceCall is closed
				// here.
				dismissProgressDialog();
				break;
			case 17:
				List<HashMap<String, String>> listMap = (List<HashMap<String, String>>) msg.obj;
				// Saved for PlateLoader as well as being the number of banner pages and dots.
				mpagerCount = listMap.size();
				for (int i = 0; i < mpagerCount; i++) {
					 ImageView localImageView = (ImageView)LayoutInflater.from(mActivity).inflate(R.layout.ui_imageview, null);
					 // The whole map is kept as the view's tag. Its keys "imageFilename", "id" and
					 // "type" give the image, the target id and the click action.
					 localImageView.setTag(listMap.get(i));
					 localImageView.setScaleType(ImageView.ScaleType.FIT_XY);
					mImageLoader.displayImage(
							listMap.get(i).get("imageFilename"), localImageView);
					listener = new PagerItemClickListener(listMap.get(i).get("id"), listMap.get(i).get("type"),listMap.get(i));
					localImageView.setOnClickListener(listener);
					views.add(localImageView);
					String type = listMap.get(i).get("type");
					if (type != null) {
						if ("3".equals(listMap.get(i).get("type"))) {
						}
					}
				}
				initView(views);
				//获取栏目
				new Thread(new MenuListLoader()).start();
				break;
			case 18:
				Intent intent = new Intent(mActivity, NewYearPlateActivity.class);
				intent.putExtra("vegetable_id", (String)msg.obj);
				mActivity.startActivity(intent);
				break;
			case 48:
				// Only the first calendar item is used. If the reply is null or empty, solarTerms
				// and the title are left unchanged, but the banner load still starts.
				ApiResult<CalendarDish> result = (ApiResult<CalendarDish>) msg.obj;
				if(result != null) {
					CalendarDish[] dishes = result.getItems();
					if(dishes != null && dishes.length != 0){
						CalendarDish menu = dishes[0];
						solarTerms = menu.getSolarTerms();
						calendar = menu.getCalendar();
						getTime(month,day);
					}
				}
				new Thread(new PagerLoader()).start();
				break;
			case 65:
				dismissProgressDialog();
				// Error replies stop the chain, since only success cases start the next loader.
				Toast.makeText(mActivity, getString(R.string.loading_error), Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}
	
	private class PagerLoader implements Runnable{

		@Override
		public void run() {
			try {
				// Any non-JSON reply error surfaces as WSError. Both exception types post message
				// 65 instead of banners.
				List<HashMap<String, String>> list = ApiClient.getBannerList();
				nmHandler.sendMessage(nmHandler.obtainMessage(17,list));
			} catch (JSONException e) {
				e.printStackTrace();
				nmHandler.sendEmptyMessage(65);
			} catch (WSError e) {
				e.printStackTrace();
				nmHandler.sendEmptyMessage(65);
			}
		}
	}
	
	private class CalendarLoader implements Runnable{
		private String year;
		private String month;
		private String day;
		public CalendarLoader(String year, String month, String day){
			this.year = year;
			this.month = month;
			this.day = day;
		}

		@Override
		public void run() {
			try {
				// Asks for the dishes of the given padded date with two fixed arguments of 1, plus
				// the app-wide traditional-Chinese flag.
				ApiResult<CalendarDish> result = ApiClient.getCalendarDishes(year, month, day, 1, 1, BaseActivity.isTraditionalChinese);
				nmHandler.sendMessage(nmHandler.obtainMessage(48, result));
			} catch (JSONException e) {
				nmHandler.sendEmptyMessage(65);
				e.printStackTrace();
			} catch (WSError e) {
				nmHandler.sendEmptyMessage(65);
				e.printStackTrace();
			}
		}

	}
	private class PagerItemClickListener implements View.OnClickListener{
		private String dishId;
		private String type;
		private HashMap<String, String> extras;
		public PagerItemClickListener(String vegId, String type, HashMap<String, String> extras){
			this.dishId = vegId;
			this.type = type;
			this.extras = extras;
		}

		@Override
		public void onClick(View v) {
			// An empty type string does nothing. Otherwise the number picks the target screen, and
			// values outside 1 to 5 are ignored.
			if (type.length() > 0) {
				int t = Integer.parseInt(type);
				switch (t) {
				case 1:
					Intent intent = new Intent(mActivity,NewYearPlateActivity.class);
					intent.putExtra("vegetable_id", dishId);
					mActivity.startActivity(intent);
					break;

				case 2:
					// Types 2 and 5 open the same screen with the same id extra, and only the
					// "type" extra tells them apart.
					Intent intent1 = new Intent(mActivity, CommunityDynamicActivitiesActivity.class);
					intent1.putExtra("dActivitiesId", dishId);
					intent1.putExtra("type", t);
					mActivity.startActivity(intent1);
					break;

				case 3:
					Intent intent3 = new Intent(mActivity, MenuSimpleLoveActivity.class);
					// Type 3 ignores the id and passes the video URL and two image names taken
					// from the banner's map.
					intent3.putExtra("enjoyVideoUrl", extras.get("enjoyVideoUrl"));
					intent3.putExtra("videoImageFilename1", extras.get("videoImageFilename1"));
					intent3.putExtra("videoImageFilename2", extras.get("videoImageFilename2"));
					mActivity.startActivity(intent3);
					break;

				case 4:
					Intent intent4 = new Intent(mActivity, OneCornerOfTheSquareActivity.class);
					mActivity.startActivity(intent4);
					break;

				case 5:
					Intent intent5 = new Intent(mActivity, CommunityDynamicActivitiesActivity.class);
					intent5.putExtra("dActivitiesId", dishId);
					intent5.putExtra("type", t);
					mActivity.startActivity(intent5);
					break;

				default:
					break;
				}
			}
		}

	}
	
	private class MoreClickListener implements View.OnClickListener{
		private int categoryType;
		public MoreClickListener(int type){
			this.categoryType = type;
		}

		@Override
		public void onClick(View v) {
			// Category types 1 to 5 and 7 open screens. Any other type, including 6, which shows
			// the hot badge, does nothing.
			switch (categoryType) {
			case 1:
				Intent intent = new Intent(mActivity, ClassicActivity.class);
				intent.putExtra("where_from_detailactivity", FROM_MORE);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mActivity.startActivity(intent);
				break;
			case 7:
				// Type 7 first fetches a dish id on a background thread. The handler's message 18
				// then opens the new-year plate screen with it.
				new Thread(new PlateLoader()).start();
				break;
			case 2:
				Intent intent3 = new Intent(mActivity, CureActivity.class);
				mActivity.startActivity(intent3);
				break;
			case 5:
				Intent intent4 = new Intent(mActivity, FamousCookingActivity.class);
				intent4.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mActivity.startActivity(intent4);
				break;
			case 3:
				Intent intent5 = new Intent(mActivity, MonthMenuActivity.class);
				intent5.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent5.putExtra("where_from_detailactivity", FROM_MAIN);
				// Passes the title that getTime built, so it reflects the calendar reply if one
				// arrived before the tap.
				intent5.putExtra("month_menu_title", calendar);
				mActivity.startActivity(intent5);
				break;
			case 4:
				Intent intent6 = new Intent(mActivity, HotRecommendActivity.class);
				mActivity.startActivity(intent6);
				break;
			}
		}
		
	}
	
	private class PlateLoader implements Runnable{

		@Override
		public void run() {
			try {
				// Sends the banner count saved by the banner handler with the request for the
				// plate dish id.
				String vegetableId = ApiClient.getPlateVegetableId(mpagerCount);
				nmHandler.sendMessage(nmHandler.obtainMessage(18, vegetableId));
			} catch (WSError e) {
				e.printStackTrace();
				nmHandler.sendEmptyMessage(65);
			} catch (JSONException e) {
				e.printStackTrace();
				nmHandler.sendEmptyMessage(65);
			}
		}
	}
	
	/**
	 * Thread for getting recommended categories,morelist,basically the catelist
	 */
	private class MenuListLoader implements Runnable{

		@Override
		public void run() {
			try {
				// Requests the categories with the fixed arguments 1 and 3, and the reply becomes
				// message 16.
				List<MenuCategory> menuItemslist = ApiClient.getMenuCategories(1, 3);
				nmHandler.sendMessage(nmHandler.obtainMessage(16, menuItemslist));
			} catch (JSONException e) {
				e.printStackTrace();
				nmHandler.sendEmptyMessage(65);
			} catch (WSError e) {
				e.printStackTrace();
				nmHandler.sendEmptyMessage(65);
			}
		}
	}
	private class FamousCookingClickListener implements View.OnClickListener{
		String famousId;
		public FamousCookingClickListener(String famousId){
			this.famousId = famousId;
		}
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mActivity, FamousCookingActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("famousId", famousId);
			mActivity.startActivity(intent);
		}
	}
	
	private class MttDetailClickListener implements View.OnClickListener{
		String giftBoxId;
		String giftBoxName;
		public MttDetailClickListener(String giftBoxId,String giftBoxName){
			this.giftBoxId = giftBoxId;
			this.giftBoxName = giftBoxName;
		}
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mActivity, MttDetailActivity.class);
			intent.putExtra("giftBoxId", giftBoxId);
			intent.putExtra("giftBoxName", giftBoxName);
			startActivity(intent);
		}
	}
	
	private class RevisionDetailClickListener implements View.OnClickListener{
		String vegetableId;
		public RevisionDetailClickListener(String vegetableId){
			this.vegetableId = vegetableId;
		}
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mActivity, RevisionDetailActivity.class);
			intent.putExtra("vegetable_id", vegetableId);
			startActivity(intent);
		}
	}

	/**
	 * Builds one tile. The width is a third of the screen minus 30 and the height is two thirds of
	 * that width, both using integer division. For example, screen width 1080 gives 360 − 30 = 330
	 * wide and 330/3 × 2 = 220 high.
	 */
	private View itemViewInfo(int i,String id,String imgUrlString,String name,boolean isVege,int CateType){
		View v = LayoutInflater.from(mActivity).inflate(R.layout.aa_view_mtt_right_item, null);
		ImageView imageView = (ImageView) v.findViewById(R.id.imgv_mtt_right_item);
		ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
		layoutParams.width  = (BaseActivity.screenWidth / 3) - 30;
		layoutParams.height = (layoutParams.width / 3) * 2;
		imageView.setLayoutParams(layoutParams);
		mImageLoader.displayImage(imgUrlString, imageView);
		v.isFocused();
		((TextView) v.findViewById(R.id.tv_mtt_right_item)).setText(name);
		if(isVege){
			// Food tiles in category type 6 open the gift-box detail with id and name. Other food
			// tiles open the revision detail with the id.
			if(CateType == 6) {
				v.setOnClickListener(new NewMenuView.MttDetailClickListener(id, name));
			}
			else {
				v.setOnClickListener(new RevisionDetailClickListener(id));
			}
		}
		else{
		// Sub-item tiles pass their position in the sub-item list, not the id argument, as
		// "famousId".
		v.setOnClickListener(new FamousCookingClickListener(i+""));
		}
		return v;
	}

	
	@Override
	public void onPause() {
		super.onPause();
		// Scrolling stops while the fragment is not visible and starts again in onResume.
		mPager.stopAutoScroll();//停止滚动
	}
	@Override
	public void onResume() {
		super.onResume();
		mPager.startAutoScroll();//开始滚动
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.gc();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Keeps the host activity so that the loaders' handler messages and the click listeners
		// can start screens from it.
		mActivity = activity;
	}
	
	@Override
	public void showProgressDialog(String text) {
		// Passes the call to GeneralFragment without change.
		super.showProgressDialog(text);
	}

	@Override
	public void dismissProgressDialog() {
		super.dismissProgressDialog();
	}

}
