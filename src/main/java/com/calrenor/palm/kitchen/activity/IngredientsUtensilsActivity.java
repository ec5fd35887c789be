/*
 * Shows ingredient categories as a side menu and, for the selected category, a column of
 * ingredient rows that open a detail screen. A category loader runs first. Its result builds the
 * menu, highlights the first entry and starts an ingredient load for that category. Tapping a menu
 * entry restyles the menu, clears the ingredient list and starts a new load. Each ingredient load
 * carries a serial number, so the handler ignores any response that is not from the most recent
 * load before appending the rows and rebuilding the content column.
 */
package com.calrenor.palm.kitchen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.bean.ApiResult;
import com.calrenor.palm.kitchen.bean.FoodCategory;
import com.calrenor.palm.kitchen.bean.Ingredients;
import com.calrenor.palm.kitchen.bean.PageInfo;
import com.calrenor.palm.kitchen.bean.WSError;
import com.calrenor.palm.kitchen.net.api.ApiClient;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 常见食材及厨具 界面
 * 
 */
public class IngredientsUtensilsActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Created during field initialization on the main thread, so its messages run on the main
	 * looper. As an inner class it reads the activity's fields directly.
	 */
	CategoryHandler handler = new CategoryHandler(this);
	/** 所有常见食材实体类 **/
	ArrayList<Ingredients> ingredientsList;
	/** 当前分类 **/
	FoodCategory currentCategory;
	/** 当前页 **/
	int currentPage = 1;
	/** 页容量 **/
	private int pageSize = 1000;
	/** 总页数 **/
	private int totalPages = 1;
	private int selectedIndex = -1;
	/** 最近一次食材加载的序号 **/
	private int loadSerial;

	/** 返回键 **/
	@ViewInject(R.id.ibtn_cure_back)
	private ImageButton backButton;
	/** 加载动画 **/
	@ViewInject(R.id.img_loading)
	private ImageView loadingImage;
	/** 无数据提示 **/
	@ViewInject(R.id.tv_ischeck_data)
	private TextView noDataText;
	/** 中间内容 **/
	@ViewInject(R.id.pullrefresh_fragment_mtt_right)
	private LinearLayout contentLayout;
	/** 中间分类滚动视图 **/
	@ViewInject(R.id.scrollView_cure)
	private ScrollView scrollView;
	@ViewInject(R.id.ll_cure_menu)
	private LinearLayout menuLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ingredientsandkitchenutensils);
		ViewUtils.inject(this);
		registerActivity();
	}

	private void registerActivity() {
		ingredientsList = new ArrayList<Ingredients>();
		backButton.setOnClickListener(this);
		// The dialog shown here is dismissed by the first message the handler receives.
		showProgressDialog(getString(R.string.loading), this);
		new Thread(new CategoryLoader()).start();
	}

	/**
	 * 数据展示
	 * 
	 */
	private void initEnvironment() {
		// Each call rebuilds the column from scratch, removing all views and inflating one row per
		// item, so calling it again after an append does not duplicate rows.
		contentLayout.removeAllViews();
		for (Ingredients kitchenUtensil : ingredientsList) {
			View view = getLayoutInflater().inflate(
					R.layout.ui_my_expandable_item, null);
			TextView tv_item_name = (TextView) view
					.findViewById(R.id.tv_item_name);
			ImageView img_items = (ImageView) view.findViewById(R.id.img_items);
			LinearLayout detail_layout = (LinearLayout) view
					.findViewById(R.id.ll_xiangxi);

			tv_item_name.setText(kitchenUtensil.getName());
			appManager.displayImage(kitchenUtensil.getImage(), img_items);
			// The tag carries the Ingredients object so the click listener can read it back from
			// the clicked view.
			detail_layout.setTag(kitchenUtensil);
			detail_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(
							IngredientsUtensilsActivity.this,
							IngredientsDetailActivity.class);
					// The extra is keyed by a string resource, so the detail screen must read the
					// same key.
					intent.putExtra(
							IngredientsUtensilsActivity.this.getResources()
									.getString(R.string.Ingredients),
							(Ingredients) v.getTag());
					startActivity(intent);
				}
			});
			contentLayout.addView(view);
		}
	}

	/**
	 * @param add
	 *            页面加载添加
	 * @param categoryName
	 *            分类名称
	 * @param categoryId
	 *            分类id
	 * @param isfirst
	 *            是否是第一条数据
	 */
	private void addCategoryItem(boolean add, String categoryName,
			final String categoryId, boolean isfirst) {
		// Inflates one menu entry and appends it to menuLayout, so the order of calls sets the
		// menu order.
		LayoutInflater inflater = LayoutInflater.from(this);
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.ui_more_left_item, null);
		final TextView text = (TextView) layout
				.findViewById(R.id.tv_cureItem_className);
		final ImageView iv = (ImageView) layout
				.findViewById(R.id.iv_cureItem_sanjiao);
		text.setTextColor(getResources().getColor(android.R.color.darker_gray));
		// 默认显示第一条数据
		if (isfirst) {
			iv.setVisibility(View.VISIBLE);
			text.setTextColor(getResources().getColor(android.R.color.black));
		}
		text.setText(categoryName);

		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// All entries are restyled to the unselected look before the clicked one is
				// highlighted.
				resetCategoryColors();
				hideCategoryArrows();

				iv.setVisibility(View.VISIBLE);
				// Disabling the selected entry stops it from firing again until
				// resetCategoryColors re-enables every entry on the next selection.
				v.setEnabled(false);
				text.setTextColor(getResources().getColor(
						android.R.color.black));
				// The page and the list are reset before loading, so the response replaces the
				// previous category's rows instead of adding to them.
				currentPage = 1;
				ingredientsList.clear();
				showProgressDialog(getString(R.string.loading),
						IngredientsUtensilsActivity.this);
				new Thread(new IngredientsLoader(categoryId)).start();
			}
		});
		menuLayout.addView(layout);
	}

	/**
	 * 重置分类条目颜色
	 */
	final void resetCategoryColors() {
		// Casts each child to LinearLayout, relying on menuLayout holding only entries inflated by
		// addCategoryItem.
		for (int i = 0; i < menuLayout.getChildCount(); i++) {
			LinearLayout lins = (LinearLayout) menuLayout.getChildAt(i);
			TextView tv = (TextView) lins.findViewById(R.id.tv_cureItem_className);
			tv.setTextColor(getResources().getColor(android.R.color.darker_gray));
			lins.setEnabled(true);
		}
	}

	/**
	 * 隐藏分类条目小箭头
	 */
	final void hideCategoryArrows() {
		for (int i = 0; i < menuLayout.getChildCount(); i++) {
			LinearLayout lins = (LinearLayout) menuLayout.getChildAt(i);
			ImageView arrow = (ImageView) lins.findViewById(R.id.iv_cureItem_sanjiao);
			arrow.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		menuLayout.removeAllViews();
		switch (v.getId()) {
		case R.id.ibtn_cure_back:// 返回键
			finish();
			break;
		default:
			break;
		}
	}

	class IngredientsLoader implements Runnable {
		private String categoryId;
		private int serial;

		public IngredientsLoader(String id) {
			categoryId = id;
			// The serial is taken when the loader is built. Both places that build one run on the
			// main thread, so loadSerial only changes there.
			serial = ++loadSerial;
		}

		@Override
		public void run() {
			try {
				// currentPage is read when the thread runs, not when the loader is built.
				ApiResult<Ingredients> ingredient = ApiClient.getIngredients(
						categoryId, isTraditionalChinese, currentPage,
						defaultMode);
				// arg1 carries this load's serial so the handler can compare it with loadSerial.
				handler.sendMessage(handler.obtainMessage(
						20, serial, 0, ingredient));
			} catch (JSONException e) {
				e.printStackTrace();
				// Every failure path posts code 33 with no payload.
				handler.sendEmptyMessage(33);
			} catch (WSError e) {
				e.printStackTrace();
				handler.sendEmptyMessage(33);
			} catch (Throwable e) {
				e.printStackTrace();
				handler.sendEmptyMessage(33);
			}
		}

	}

	private class CategoryLoader implements Runnable {
		@Override
		public void run() {
			try {
				List<FoodCategory> categories = ApiClient.getFoodCategories(isTraditionalChinese);
				handler.sendMessage(handler.obtainMessage(
						19, categories));
			} catch (JSONException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(33);
			} catch (WSError e) {
				e.printStackTrace();
				handler.sendEmptyMessage(33);
			}
		}
	};

	/**
	 * 数据展示
	 * 
	 */
	class CategoryHandler extends Handler {
		WeakReference<IngredientsUtensilsActivity> activityRef;

		public CategoryHandler(IngredientsUtensilsActivity activity) {
			activityRef = new WeakReference<IngredientsUtensilsActivity>(
					activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			IngredientsUtensilsActivity activity = activityRef.get();
			if (activity == null) {
				return;
			}
			activity.dismissProgressDialog();
			switch (msg.what) {
			case 19:
				List<FoodCategory> categories = (List<FoodCategory>) msg.obj;
				// With no categories, the scroll view is not made visible and no ingredient load
				// starts.
				if (categories == null || categories.size() == 0) {
					return;
				}
				scrollView.setVisibility(View.VISIBLE);
				for (int i = 0; i < categories.size(); i++) {
					addCategoryItem(true, categories.get(i).getType(),
							categories.get(i).getId(), i == 0);
				}
				// The first category becomes current and is loaded at once, matching the entry
				// highlighted by isfirst.
				currentCategory = categories.get(0);
				new Thread(new IngredientsLoader(currentCategory.getId()))
						.start();
				break;

			case 20:
				// For example, tapping category A creates serial 2, then tapping B creates serial
				// 3; when A's reply arrives with arg1 2, it does not match 3 and is dropped.
				if (msg.arg1 != loadSerial) {
					break;
				}
				// 隐藏加载图片及无数据提示
				loadingImage.setVisibility(View.GONE);
				noDataText.setVisibility(View.GONE);
				ApiResult<Ingredients> ingredients = (ApiResult<Ingredients>) msg.obj;
				if (ingredients != null) {
					Ingredients[] list = (Ingredients[]) ingredients.getData();
					// An empty page shows the no-data text and rebuilds the rows from the current list.
					if (list == null || list.length == 0) {
						// Because a category tap clears ingredientsList first, an empty reply for
						// a new category leaves the column blank.
						noDataText.setVisibility(View.VISIBLE);
						initEnvironment();
						return;
					}
					// 获取分页信息
					if (ingredients.getPageInfo() != null) {
						PageInfo pageInfo = ingredients.getPageInfo();
						// The paging values come from the response, so currentPage follows what
						// the service reports.
						currentPage = pageInfo.getCurrentPage();
						totalPages = pageInfo.getTotalPages();
					}
					for (Ingredients ingredient : list) {
						activity.ingredientsList.add(ingredient);
					}
					// Rebuilds the whole column from the accumulated list after the new items are
					// added.
					initEnvironment();
				}
				break;
			default:
				break;
			}
		}

	}
}
