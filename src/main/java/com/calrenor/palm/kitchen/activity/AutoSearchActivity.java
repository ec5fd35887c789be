/*
 * Lets the user pick up to six keywords from category grids and start a combined search.
 * Categories come from AppCache when already loaded; otherwise a LoadTask fetches them and calls
 * onCategoriesLoaded, which caches them. Either way, addCategoryView builds one titled two-column
 * grid per category inside gridContainer. Grid taps add keywords to selectedItems,
 * removeSelectedKeyword takes them out again, and the search button joins their ids and names into
 * extras for AutoSearchResultActivity. A hint image is shown only on the first visit, counted in
 * shared preferences.
 */
package com.calrenor.palm.kitchen.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.calrenor.palm.kitchen.AppCache;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.UserSession;
import com.calrenor.palm.kitchen.adapter.KeywordGridAdapter;
import com.calrenor.palm.kitchen.adapter.SelectedKeywordAdapter;
import com.calrenor.palm.kitchen.model.Category;
import com.calrenor.palm.kitchen.model.CategoryResult;
import com.calrenor.palm.kitchen.model.Keyword;
import com.calrenor.palm.kitchen.task.CategoryLoadActionConstant;
import com.calrenor.palm.kitchen.task.LoadTask;
import com.calrenor.palm.kitchen.task.listener.OnCategoriesLoadedListener;
import com.calrenor.palm.kitchen.task.listener.OnKeywordRemovedListener;
import com.calrenor.palm.kitchen.util.FileUtil;

import java.util.ArrayList;
import java.util.List;

public class AutoSearchActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		OnCategoriesLoadedListener, OnKeywordRemovedListener{

	TextView titleText;
	TextView defaultWordsText;
	Button backButton;
	Button searchButton;

	GridView selectedGrid;
	LinearLayout gridContainer;
	ImageView hintImage;
	Keyword selectedItem;
	SelectedKeywordAdapter adapter;
	KeywordGridAdapter gridAdapter;

	LoadTask loadTask;
	int itemWidth;
	int itemHeight;
	int itemPadding;

	/**
	 * Shared with SelectedKeywordAdapter; onItemClick keeps it at six keywords at most, with no
	 * repeated id.
	 */
	List<Keyword> selectedItems = new ArrayList<Keyword>();
	String searchKey = "";
	String searchWords = "";

	private LayoutParams matchWrapParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

	private LayoutParams itemLayoutParams;

	private SharedPreferences guidePrefs;	//引导页键值对
	private SharedPreferences.Editor guideEditor;	//用于保存引导页的显示状态
	
	private LayoutParams wrapParams = new LayoutParams(
			LayoutParams.WRAP_CONTENT, // width >= wrap_content
			LayoutParams.WRAP_CONTENT // height >= wrap_content
	);

	private LayoutParams wrapMatchParams = new LayoutParams(
			LayoutParams.WRAP_CONTENT, // width >= wrap_content
			LayoutParams.MATCH_PARENT // height = match_parent
	);

	private LayoutParams matchParams = new LayoutParams(
			LayoutParams.MATCH_PARENT, // width = match_parent
			LayoutParams.MATCH_PARENT // height = match_parent
	);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_auto_search);
		guidePrefs = getSharedPreferences("show_guide_page", MODE_PRIVATE);	//引导页键值对存储类
		guideEditor = guidePrefs.edit(); //获取编辑器
		titleText = (TextView) findViewById(R.id.title_txt);
		titleText.setText(R.string.auto_search_txt);
		defaultWordsText = (TextView) findViewById(R.id.default_words_txt);
		backButton = (Button) findViewById(R.id.ibtn_hotrecommend_back);
		backButton.setOnClickListener(this);
		searchButton = (Button) findViewById(R.id.serach_btn);
		searchButton.setOnClickListener(this);
		selectedGrid = (GridView) findViewById(R.id.grid);
		gridContainer = (LinearLayout) findViewById(R.id.parent_grid);

		selectedItems.clear();
		adapter = new SelectedKeywordAdapter(this, selectedItems, this);
		selectedGrid.setAdapter(adapter);

		// The cached result is reused across visits, so categories are fetched only while the
		// cache is empty; localData is read from file first if the session has none.
		if (AppCache.categoryResult == null) {
			if(UserSession.localData == null){
				UserSession.localData = FileUtil.readLocalData(this);
			}
			loadTask = new LoadTask(this,CategoryLoadActionConstant.LOAD_CATEGORY);
			loadTask.execute();
		} else {
			int i = AppCache.categoryResult.categories.size();// add categories
			// Each category gets its own view in list order; with zero categories, nothing is
			// added.
			for (int j = 0; j < i; ++j) {
				addCategoryView(j);
				dismissProgressDialog();
			}
		}
		
		//设置提示文本和提示框
		hintImage = (ImageView) findViewById(R.id.iv_auto_search_hint);
		hintImage.setOnClickListener(new AutoSearchHintClickListener(this));
		
		//提示框显示到第n次的时候，不再显示
		int hasShowHint = guidePrefs.getInt("count_show_hint_auto", 0);	//获取已经显示的次数
		// The count persists under count_show_hint_auto. It is 0 on the first run, so the hint
		// shows once and the stored count becomes 1; after that, this check fails on every later
		// visit.
		if(hasShowHint < 1){
			//如果自动匹配结果界面已经显示了一次提示框，则以后不再显示该提示框
			hasShowHint++;
			hintImage.setVisibility(View.VISIBLE);
			guideEditor.putInt("count_show_hint_auto", hasShowHint);
			guideEditor.commit();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.serach_btn:
			searchKey = "";
			searchWords = "";
			if (selectedItems.size() <= 0) {
				showToast(this.getString(R.string.dlg_warning_03));
			} else {
				// Ids are joined with commas for the request, and names with " + " for display.
				// For keywords with ids 3 and 8 named egg and rice, key becomes "3,8" and words
				// becomes "egg + rice".
				for (Keyword item : selectedItems) {
					if (searchKey.equals("")) {
						searchKey = item.id;
					} else {
						searchKey = searchKey + "," + item.id;
					}
					if (searchWords.equals("")) {
						searchWords = item.name;
					} else {
						searchWords = searchWords + " + " + item.name;
					}
				}
				Intent intent = new Intent(AutoSearchActivity.this,
						AutoSearchResultActivity.class);
				// If a result activity is already in the task, the activities above it are closed
				// before this intent reaches it.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("key", searchKey);
				intent.putExtra("words", searchWords);
				startActivity(intent);
			}
			break;
		case R.id.ibtn_hotrecommend_back:
			super.finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tag is the Category set in addCategoryView, which maps the clicked position back to
		// its keyword; a position past the end of the keyword list is ignored.
		if(parent.getTag() != null){
			Category category = (Category) parent.getTag();
			if((position+1) > category.keywords.size()){
			}else{
				selectedItem = category.keywords.get(position);
				// Once six keywords are held, a further tap only shows a warning. A duplicate id
				// under the limit is not added but still rebuilds the adapter.
				if(selectedItems.size() < 6) {
					boolean isExists = false;
					for(Keyword item : selectedItems){
						if(selectedItem.id.equals(item.id)){
							isExists = true;
							break;
						}
					}
					if(!isExists){
						selectedItems.add(selectedItem);
					}
					adapter = new SelectedKeywordAdapter(this, selectedItems, this);
					selectedGrid.setAdapter(adapter);
					selectedGrid.setVisibility(View.VISIBLE);
					defaultWordsText.setVisibility(View.GONE);
					
					if(selectedItems.size() > 0){
						searchButton.setEnabled(true);
					}
				} else {
					showToast(this.getString(R.string.dlg_warning_01));
				}
			}
		}
		
	}

	private void addCategoryView(int pos) {
		Category category = AppCache.categoryResult.categories.get(pos);

		// set size
		itemWidth = (int) (screenWidth / 2.2);

		itemLayoutParams = new LayoutParams(itemWidth, LayoutParams.MATCH_PARENT);
		itemLayoutParams.rightMargin = 15;
		
		// category layout
		LinearLayout categoryLayout = new LinearLayout(this);
		categoryLayout.setLayoutParams(itemLayoutParams);
		categoryLayout.setGravity(Gravity.CENTER);
		categoryLayout.setOrientation(LinearLayout.VERTICAL);

		// create textview for title
		TextView titleTxt = new TextView(this);
		titleTxt.setLayoutParams(matchWrapParams);
		titleTxt.setPadding(8, 0, 8, 8);
		titleTxt.setTextSize(17);
		titleTxt.setTextColor(getResources().getColor(R.color.arbitrarily_select_color));
		titleTxt.setGravity(Gravity.LEFT);
		titleTxt.setText(category.name);

		// create grid view for items
		GridView grid = new GridView(this);
		// Even positions use gridbgshape and odd ones use gridbgshape1, so the background
		// alternates from one category to the next.
		if(pos % 2 == 0){
			grid.setBackgroundResource(R.drawable.gridbgshape);
		}else {
			grid.setBackgroundResource(R.drawable.gridbgshape1);
		}
		grid.setPadding(10, 10, 10, 10);
		grid.setLayoutParams(wrapMatchParams);
		grid.setCacheColorHint(getResources().getColor(R.color.transparent));
		grid.setSelector(R.color.transparent);
		grid.setFadingEdgeLength(0);
		grid.setVerticalSpacing(10);
		grid.setHorizontalSpacing(10);
		grid.setNumColumns(2);
		grid.setGravity(Gravity.CENTER);
		gridAdapter = new KeywordGridAdapter(this, category.keywords,itemHeight, itemPadding);
		grid.setAdapter(gridAdapter);
		grid.setTag(category);
		grid.setOnItemClickListener(this);

		// add title and grid to category
		categoryLayout.addView(titleTxt);
		categoryLayout.addView(grid);

		gridContainer.addView(categoryLayout);
	}

	@Override
	public void onCategoriesLoaded(CategoryResult result) {
		// A null result means the load failed, and only a warning is shown; the cache stays null,
		// so the next visit fetches again.
		if (result != null) {

			AppCache.categoryResult = result;
			for (int i = 0, n = AppCache.categoryResult.categories.size(); i < n; ++i) {// add categories
				addCategoryView(i);
			}
		} else {
			showToast(this.getString(R.string.dlg_warning_02));
		}
		
	}

	@Override
	public void removeSelectedKeyword(String key) {
		// Only the first keyword with the matching id is removed. The break right after remove
		// matters: continuing the loop over a just-modified list would throw
		// ConcurrentModificationException.
		for (Keyword item : selectedItems) {
			if(item.id.equals(key)){
				selectedItems.remove(item);
				break;
			}
		}
		adapter = new SelectedKeywordAdapter(AutoSearchActivity.this, selectedItems, this);
		selectedGrid.setAdapter(adapter);
		
		// Once the last keyword is removed, search is disabled and the placeholder text returns in
		// place of the selected grid.
		if(selectedItems.size() <= 0){			
			searchButton.setEnabled(false);
			selectedGrid.setVisibility(View.GONE);
			defaultWordsText.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	/** Tapping the hint puts it away. */
	static class AutoSearchHintClickListener implements View.OnClickListener {
		AutoSearchHintClickListener(AutoSearchActivity activity) {
		}

		@Override
		public void onClick(View v) {
			v.setVisibility(View.GONE);
		}
	}
}
