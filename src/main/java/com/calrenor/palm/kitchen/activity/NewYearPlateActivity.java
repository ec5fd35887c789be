/*
 * Shows one holiday dish. A background thread fetches the dish's detail by the id passed in the
 * starting intent. A main-thread handler then fills in the title, picture and text, and inflates
 * one section per menu category, each holding that category's food tiles. Message 16 carries the
 * loaded detail and 33 reports a failed load; both close the progress dialog that was opened
 * before the thread started. Long text is cut to 100 characters and the more button toggles
 * between short and full text. Taps on a food or on a category's more link open other screens.
 */
package com.calrenor.palm.kitchen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.net.api.ApiClient;
import com.calrenor.palm.kitchen.bean.Food;
import com.calrenor.palm.kitchen.bean.MenuCategory;
import com.calrenor.palm.kitchen.bean.PlateDetail;
import com.calrenor.palm.kitchen.bean.WSError;
import com.calrenor.palm.kitchen.util.ImageLoader;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

import org.json.JSONException;

/**
 * 新年菜肴
 */
public class NewYearPlateActivity extends BaseActivity implements View.OnClickListener {
	
	@ViewInject(R.id.tv_new_year_title)
	private TextView title;					//标题
	
	@ViewInject(R.id.ibtn_new_year_back)
	private ImageButton backButton;				//返回按钮
	
	@ViewInject(R.id.img_new_year_plate)
    private ImageView plateImage;				//菜品美图
    
	@ViewInject(R.id.tv_new_year_plate_content)
    private TextView contentText;				//详情
	
	@ViewInject(R.id.ll_new_year_food_plate)
	private LinearLayout foodPlateLayout;		//最底下显示整个页面的栏目
	
	@ViewInject(R.id.btn_new_year_more)
	private Button moreButton;					//更多
	
	/**
	 * Starts true: once data is loaded the short text shows, so the first tap on more switches to
	 * the full text, and each tap flips it back.
	 */
	private boolean expanded = true;			// 为true时点击更多显示全文
	
	private PlateHandler plateHandler;			//handler
	private ImageLoader imageLoader;			//图片加载
	
	/**
	 * Read from the "vegetable_id" extra in registerActivity and sent by PlateLoader. It is null
	 * if the intent carries no such extra.
	 */
	private String vegetableId;					//传递过来的菜肴ID
	
	/**
	 * Both texts stay null until message 16 arrives, which is why onClick falls back to an empty
	 * string.
	 */
	private String shortContent;				//短内容
	private String fullContent;					//全部内容
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_year_plate);
		
		// Fills the @ViewInject fields from the layout just set. It must run after setContentView
		// and before registerActivity touches plateImage and the buttons.
		ViewUtils.inject(this);
		
        registerActivity();
        
        initEnvironment();
		
	}
	
	/**
	 * 注册事件
	 */
	private void registerActivity() {
		
		vegetableId = getIntent().getStringExtra("vegetable_id");
	  
		// Sizes the picture to the full screen width, with a height of width × 0.618. For example,
		// a screenWidth of 1080 gives 1080 × 0.618 = 667.44, truncated to 667.
		ViewGroup.LayoutParams layoutParams = plateImage.getLayoutParams();
	    layoutParams.width = screenWidth;
		layoutParams.height = (int) (screenWidth * 0.618);				
		plateImage.setLayoutParams(layoutParams);
		
		backButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);
	}
	
	/**
	 * 初始化数据
	 */
	private void initEnvironment() {
		// Created on the main thread, so handleMessage runs there and can update views. It must
		// exist before the loader thread starts, because the thread posts to it.
		plateHandler = new PlateHandler();
		imageLoader = ImageLoader.getInstance(this);
		// PlateHandler closes this dialog on any message it receives.
		showProgressDialog(getString(R.string.loading), this);
		//加载数据
		new Thread(new PlateLoader()).start();
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ibtn_new_year_back://返回按钮
			finish();
			break;
		case R.id.btn_new_year_more://更多功能
			// Before the load finishes both texts are null, so a tap then shows empty text but
			// still flips the label and the flag.
			if (expanded) {
				moreButton.setText("收起");
				contentText.setText(fullContent!=null?fullContent:"");
			} else {
				moreButton.setText("展开");
				contentText.setText(shortContent!=null?shortContent:"");
			}
			expanded = !expanded;
			break;
		default:
			break;
		}
	}
	
	private class PlateLoader implements Runnable {
		
		@Override
		public void run() {
			try {
				// Runs off the main thread. The detail goes back as message 16; JSON and service
				// errors go back as 33.
				PlateDetail plateDetail = ApiClient.getNewYearPlate(vegetableId, 1, 3);
				plateHandler.sendMessage(plateHandler.obtainMessage(16, plateDetail));
			} catch (JSONException e) {
				e.printStackTrace();
				plateHandler.sendEmptyMessage(33);
			} catch (WSError e) {
				e.printStackTrace();
				plateHandler.sendEmptyMessage(33);
			}
		}
	}
	
	private class PlateHandler extends Handler{
		
		@Override
		public void handleMessage(Message message) {
			// Dismissed first, so the dialog closes whatever the message code is.
			dismissProgressDialog();
			switch (message.what) {
			case 16:
				PlateDetail plateDetail = (PlateDetail) message.obj;
				
				title.setText(plateDetail.getTitle());
				imageLoader.displayImage(plateDetail.getImageUrl(), plateImage);
				fullContent = plateDetail.getContent();
				// Longer text keeps its first 100 characters plus "...", so 150 characters become
				// 100 + "...". Text of exactly 100 characters or fewer shows whole, and the more
				// button is hidden since there is nothing to expand.
				if(plateDetail.getContent().length()>100)
				{
					shortContent = fullContent.substring(0, 100) + "...";
					
				}
				else
				{
					shortContent = fullContent;
					moreButton.setVisibility(View.GONE);
				}
				contentText.setText(shortContent);
				
				// Each category becomes one inflated section, appended below the earlier ones in
				// list order.
				List<MenuCategory> menuCategorys = plateDetail.getCategories();
				
				//循环添加每个栏目内容
				for (int i = 0; i < menuCategorys.size(); i++) {
					View fragment_bottom = LayoutInflater.from(NewYearPlateActivity.this).inflate(
							R.layout.fragment_main_bottom, null);

					TextView textTitle = (TextView) fragment_bottom
							.findViewById(R.id.tv_title);
					// 将类型赋值到相应位置
					textTitle.setText(menuCategorys.get(i).getTitle());
					ImageView titleImage = (ImageView) fragment_bottom
							.findViewById(R.id.img_newyear_title);
					// The title image is hidden in every section on this screen.
					titleImage.setVisibility(View.GONE);
					// 分类中更多填写
					fragment_bottom.findViewById(R.id.img_new_more)
							.setOnClickListener(
									new MonthMenuClickListener(menuCategorys.get(i)
											.getTypeId(), menuCategorys.get(i).getTitle()));
					// The more icon (wired just above) and the more text open the same category
					// list, each through its own listener instance.
					fragment_bottom.findViewById(R.id.tv_new_more)
							.setOnClickListener(
									new MonthMenuClickListener(menuCategorys.get(i)
											.getTypeId(), menuCategorys.get(i).getTitle()));

					// 栏目菜谱内容
					LinearLayout linearLayout = (LinearLayout) fragment_bottom
							.findViewById(R.id.ll_test);

					// A category with a null or empty food list still gets its header section,
					// just with no tiles.
					List<Food> foods = menuCategorys.get(i).getFoods();
					
					//该栏目下有数据时才添加子项
					if(foods!=null&&foods.size()!=0)
					{
						//循环添加每个栏目下的子项
						for (int j = 0; j < foods.size(); j++) {
							linearLayout
									.addView(createItemView(foods.get(j).getImageUrl(),
											foods.get(j).getFoodName(), foods.get(j)
													.getFoodId()));
						}
					}
					
					// Sections are only ever added here, so each message 16 appends a further set
					// below the existing layout.
					foodPlateLayout.addView(fragment_bottom);
				}

				break;
			case 33:
				// On failure the title, picture and text are left unchanged.
				showToast(getString(R.string.loading_error));
				break;
			default:
				break;
			}
		}
		
	}
	
	/**
	 * Builds one tappable food tile: a sized picture, the name, and a listener that opens the
	 * dish's detail by its id.
	 */
	private View createItemView(String img_path, final String vegetableName, final String vegetableId)
	{
		View itemView = LayoutInflater.from(this).inflate(R.layout.aa_view_mtt_right_item,
				null);

		ImageView imgv_item = (ImageView) itemView
				.findViewById(R.id.imgv_mtt_right_item);
		
		ViewGroup.LayoutParams layoutParams = imgv_item.getLayoutParams();
		// 宽度约为屏幕的1/3，高为宽的2/3
		layoutParams.width = BaseActivity.screenWidth / 3 - 20;
		// Integer math: with a screenWidth of 1080, width = 360 − 20 = 340 and height = 340 / 3 *
		// 2 = 113 * 2 = 226. The division truncates before the multiply.
		layoutParams.height = layoutParams.width / 3 * 2;
		imgv_item.setLayoutParams(layoutParams);
		imageLoader.displayImage(img_path, imgv_item);
		
		TextView tv_item = (TextView) itemView.findViewById(R.id.tv_mtt_right_item);
		tv_item.setText(vegetableName);
		// The listener keeps the tile's own id, not the activity's vegetableId field.
		itemView.setOnClickListener(new RevisionDetailClickListener(vegetableId));
		return itemView;
	}
	
	private class RevisionDetailClickListener implements View.OnClickListener{


		/** 菜肴编号 **/
		String vegetableId;
		
		public RevisionDetailClickListener(String vegetableId) {
			super();
			this.vegetableId = vegetableId;
		}

		@Override
		public void onClick(View v) {

			Intent intent = new Intent(NewYearPlateActivity.this,
					RevisionDetailActivity.class);
			// With CLEAR_TOP, if a detail screen is already in the task, the activities above it
			// are closed.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("vegetable_id", vegetableId);
			startActivity(intent);
		}

	}
	
	private class MonthMenuClickListener implements View.OnClickListener {

		// 新年菜谱分类编号
		private String typeId;

		private String menuTitle;

		public MonthMenuClickListener(String newYearTypeId, String newYearTitle) {
			this.typeId = newYearTypeId;
			this.menuTitle = newYearTitle;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(NewYearPlateActivity.this,
					MonthMenuActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Tells the menu screen which screen opened it, along with the category's title and
			// type id.
			intent.putExtra("where_from_detailactivity", NewYearPlateActivity.class.getName());
			intent.putExtra("month_menu_title", menuTitle);
			intent.putExtra("newYearTypeId", typeId);
			startActivity(intent);
		}

	}
}
