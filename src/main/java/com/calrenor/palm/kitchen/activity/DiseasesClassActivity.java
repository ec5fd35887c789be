/*
 * Shows one disease passed in the "cure_disease" extra and pages through its recipes in a grid.
 * FoodLoadTask fetches 10 recipes per page on a worker thread and posts them to FoodHandler as 20,
 * or posts 33 on failure. The handler appends the recipes to foods, binds the adapter again and
 * keeps pageIndex and totalPages in step. A header pull clears foods and restarts at page 1, while
 * a footer pull asks for the next page. The intro row opens DiseaseDetailActivity for a result,
 * and a hint image shows on the first visit only, counted in shared preferences.
 */
package com.calrenor.palm.kitchen.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.adapter.DiseaseFoodAdapter;
import com.calrenor.palm.kitchen.net.api.ApiClient;
import com.calrenor.palm.kitchen.bean.ApiResult;
import com.calrenor.palm.kitchen.bean.Disease;
import com.calrenor.palm.kitchen.bean.Food;
import com.calrenor.palm.kitchen.bean.PageInfo;
import com.calrenor.palm.kitchen.bean.WSError;
import com.calrenor.palm.kitchen.ui.widget.PullToRefreshView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONException;

@ContentView(R.layout.activity_classs_diseas)
public class DiseasesClassActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener {

	private SharedPreferences.Editor prefsEditor;
	private int pageIndex = 1;
	private int totalPages = 1;
	@ViewInject(R.id.tv_diseaseClass_name)
	private TextView titleView;
	@ViewInject(R.id.tv_diseasesClass_noData)
	private TextView noDataView;
	@ViewInject(R.id.tv_diseaseClass_introduce)
	private TextView introduceView;
	@ViewInject(R.id.gv_diseasesClass_food)
	private GridView foodGrid;
	@ViewInject(R.id.diseasesClass_load_more)
	private LinearLayout loadMoreLayout;
	@ViewInject(R.id.ll_disease_introduce)
	private LinearLayout introLayout;
	@ViewInject(R.id.pullsss_diseas_class_ol)
	PullToRefreshView pullRefreshView;
	@ViewInject(R.id.iv_disease_class_hint)
	private ImageView hintImage;
	
	private DiseaseFoodAdapter foodAdapter;
	private Disease disease;
	/**
	 * onActivityResult matches this code with the literal 17.
	 */
	private final int requestCode = 17;
	private SharedPreferences prefs;
	
	private FoodHandler handler = new FoodHandler(this);

	@OnClick({R.id.ibtn_diseasesClass_back,R.id.ibtn_disease_class_home,R.id.ll_disease_introduce,R.id.iv_disease_class_hint})
	public void diseasesClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_diseasesClass_back:
			this.finish();
			break;
		case R.id.ll_disease_introduce: {
			// The row keeps its selected background while the detail screen is open, and
			// onActivityResult restores the normal one.
			introLayout.setBackgroundResource(R.drawable.xiangqing_xuan);
			Intent intent = new Intent(DiseasesClassActivity.this, DiseaseDetailActivity.class);
			
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("disease_detail", disease);
			this.startActivityForResult(intent, requestCode);
			break;
		}
		case R.id.ibtn_disease_class_home: {
			Intent intent = new Intent(DiseasesClassActivity.this, FragmentActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("isindex", 0);
			startActivity(intent);
			break;
		}
		case R.id.iv_disease_class_hint:{
			hintImage.setVisibility(View.INVISIBLE);
			break;
		}
		default:
			break;
		}
	}

	private void registerActivity() {
		if (disease != null) {
			titleView.setText(disease.getDiseaseName());
			introduceView.setText(disease.getDiseaseDescribe());
		}
		pullRefreshView.setOnFooterRefreshListener(this);
		pullRefreshView.setOnHeaderRefreshListener(this);
		
		// The hint shows only while the stored count is below 1. The first visit reads 0, shows
		// the hint and stores 1, so later visits skip it. prefs and prefsEditor must be set before
		// this code runs.
		int guide_page_num = prefs.getInt("count_show_hint_disease_class", 0);
		if (guide_page_num < 1) {
			guide_page_num++;
			hintImage.setVisibility(View.VISIBLE);
			prefsEditor.putInt("count_show_hint_disease_class", guide_page_num);
			prefsEditor.commit();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// A result for request 17 restores the row's background whatever the resultCode is.
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 17: {
			introLayout.setBackgroundResource(R.drawable.xiangqing);
		}
	}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		
		prefs = getSharedPreferences("show_guide_page", MODE_PRIVATE);
		prefsEditor = prefs.edit();
		// The extra must hold a Disease. registerActivity skips a null one, but the load below
		// calls getDiseaseId on it.
		disease = (Disease) this.getIntent().getSerializableExtra("cure_disease");
		
		registerActivity();
		
		foodAdapter = new DiseaseFoodAdapter(this, foodGrid);
		showProgressDialog(getString(R.string.loading), this);
        new Thread(new FoodLoadTask(disease.getDiseaseId(),pageIndex)).start();	
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Holds every page loaded so far, in page order. Grid positions index into it, and only a
	 * header refresh clears it.
	 */
	ArrayList<Food> foods = new ArrayList<Food>();
	class FoodHandler extends Handler{
		
		WeakReference<DiseasesClassActivity> activityRef;
		public FoodHandler(DiseasesClassActivity activity){
			activityRef = new WeakReference<DiseasesClassActivity>(activity);
		}
		
		@Override
		public void handleMessage(Message msg) {
			// Messages are ignored once the activity is collected. Each message hides the
			// load-more row, ends the footer refresh and closes the progress dialog.
			DiseasesClassActivity activity = activityRef.get();
			if (activity == null) {
				return;
			}
			activity.loadMoreLayout.setVisibility(View.GONE);
			activity.pullRefreshView.onFooterRefreshComplete();
			activity.dismissProgressDialog();
			
			switch (msg.what) {  
			case 20: {
					ApiResult<Food> apiResult = (ApiResult<Food>) msg.obj;
					if (apiResult != null) {
						activity.noDataView.setVisibility(View.GONE);
						Food[] fs = apiResult.getItems();
						PageInfo page = apiResult.getPageInfo();
						// Missing page info counts as a single page, so the next footer pull only
						// shows the last-page toast.
						if (page == null) {
							activity.totalPages = 1;
						}else {
							activity.totalPages = page.getTotalPages();
						}
						if (fs == null || fs.length == 0) {
							activity.noDataView.setVisibility(View.VISIBLE);
						}else {
							for (Food f: fs) {
								activity.foods.add(f);
							}
							activity.foodAdapter.setData(activity.foods);
							activity.foodGrid.setAdapter(foodAdapter);
							activity.foodGrid.setOnItemClickListener(new FoodItemClickListener(this, activity));
							
							// The adapter is set again on every page. Page 1 selects the top, and
							// later pages select the last item of the previous page. For example,
							// 20 recipes after a second page of 10 give 20 - 10 - 1 = 9.
							if (activity.pageIndex == 1) {
								activity.foodGrid.setSelection(0);
							}else {
								activity.foodGrid.setSelection(activity.foodAdapter.getCount() - fs.length-1);
							}
							
						}
					}else {
						activity.noDataView.setVisibility(View.VISIBLE);
					}
					break;
				}
			case 33:
				// A failed load undoes the page step so the next footer pull retries that page. A
				// failure on page 3 leaves pageIndex at 2, and the next pull asks for 3 again.
				if (activity.pageIndex > 1) {
					activity.pageIndex--;
				}
				activity.noDataView.setVisibility(View.VISIBLE);
				break;
			
			default:
				break;
			}
		};
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		pullRefreshView.postDelayed(new RefreshDiseaseTask(this), 100);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		pageIndex++;
		// pageIndex rises before the check and is rolled back when there is no further page.
		if (pageIndex > totalPages) {
			pageIndex--;
			showToast(getString(R.string.is_last_page));
			pullRefreshView.onFooterRefreshComplete();
		}else {
			// The result for this page is appended through message 20.
			new Thread(new FoodLoadTask(disease.getDiseaseId(),pageIndex)).start();
		}
	}
	
	
	/**
	 * Runs on a worker thread. It posts 20 with one page of 10 recipes, or 33 after a JSON or
	 * service error.
	 */
	private class FoodLoadTask implements Runnable {

		private String diseaseId;
		private int page;
		public FoodLoadTask(String diseaseId,int page) {
			this.diseaseId = diseaseId;
			this.page = page;
		}

		@Override
		public void run() {
			try {
				ApiResult<Food> apiResult = ApiClient.getDiseaseFoods(diseaseId, page, 10, 0, isTraditionalChinese);
				handler.sendMessage(handler.obtainMessage(20, 
						apiResult));
			} catch (JSONException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(33);
			} catch (WSError e) {
				e.printStackTrace();
				handler.sendEmptyMessage(33);
			}
		}

	}

	/** A recipe of the disease opens its detail. */
	private static class FoodItemClickListener implements AdapterView.OnItemClickListener {
		private final DiseasesClassActivity activity;

		FoodItemClickListener(FoodHandler handler, DiseasesClassActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(activity, RevisionDetailActivity.class);
			// position indexes foods, the same list the adapter holds, so the two must stay in
			// step.
			intent.putExtra("vegetable_id", activity.foods.get(position).getFoodId());
			activity.startActivity(intent);
		}
	}

	/** A pull at the head: the recipes load again from the first page. */
	private static class RefreshDiseaseTask implements Runnable {
		private final DiseasesClassActivity activity;

		RefreshDiseaseTask(DiseasesClassActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// foods is emptied so that page 1 replaces the grid's content instead of being
			// appended. The header indicator closes here because the handler only ends the footer
			// refresh.
			activity.pageIndex = 1;
			activity.foods.clear();
			activity.pullRefreshView.onHeaderRefreshComplete();
			new Thread(activity.new FoodLoadTask(activity.disease.getDiseaseId(), 1)).start();
		}
	}
}
