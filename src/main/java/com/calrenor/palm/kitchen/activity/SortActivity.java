/*
 * Lists recipe categories in rows of three and expands a row to show the sub-categories of the
 * category tapped. onCreate starts SortLoadThread, which posts message 17 with the list from
 * ApiClient.getSorts or 33 on failure to SortHandler; on 17 the handler adds the list to
 * fatherSorts and calls registerActivity, which inflates one row view per three categories. A tap
 * on a category runs a SonSortExpander that fills the row's sub-grid, toggles the row open and
 * scrolls to it, and a tap on a sub-category opens a recipe search by its name. selectedRow,
 * expandedLayout and itemHeight are shared by all rows so that only one row stays open at a time.
 */
package com.calrenor.palm.kitchen.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.adapter.FatherSortAdapter;
import com.calrenor.palm.kitchen.adapter.SonSortAdapter;
import com.calrenor.palm.kitchen.adapter.SortColourAdapter;
import com.calrenor.palm.kitchen.bean.FatherSort;
import com.calrenor.palm.kitchen.bean.SonSort;
import com.calrenor.palm.kitchen.bean.WSError;
import com.calrenor.palm.kitchen.net.api.ApiClient;
import com.calrenor.palm.kitchen.ui.widget.MyGridView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class SortActivity extends BaseActivity {

	@ViewInject(R.id.ibtn_sort_back)
	private ImageButton backButton;
	@ViewInject(R.id.sortLinearLayout)
	LinearLayout sortContainer;
	@ViewInject(R.id.sortScrollView)
	ScrollView sortScroll;

	/**
	 * Filled only on message 17, just before registerActivity reads it.
	 */
	List<FatherSort> fatherSorts = new ArrayList<FatherSort>();
	private List<Bitmap> bitmaps;
	private int rowCount;
	List<String> sortNames = new ArrayList<String>();
	/**
	 * Cursor into fatherSorts shared by all rows, so each category is placed once, in list order.
	 */
	private int nextSortIndex = 0;
	/**
	 * -1 means no row has been expanded yet.
	 */
	private int selectedRow = -1;
	/**
	 * Created with the activity on the main thread, so its messages run there and may touch views.
	 */
	Handler handler = new SortHandler(this);

	/**
	 * These fields are reassigned for every row; each row's listener gets its own references
	 * through its constructor, so later rows do not change earlier ones.
	 */
	private MyGridView sortGrid;
	private View rowView;
	private List<FatherSort> rowSorts;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sort);
		ViewUtils.inject(this);
		initEnvironment();
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		showProgressDialog(getString(R.string.loading), this);
	}

	final void registerActivity() {
		// rowCount is size / 3 rounded up, computed here as one less and then incremented.
		// With 7 sorts that gives 3 rows, each of three items except the last.
		rowCount = (int) Math.ceil(fatherSorts.size() / 3f) - 1;// 数据一共分了几行
		// An empty list gives ceil(0) - 1 + 1 = 0 rows, so nothing is built.
		rowCount++;

		for (int i = 0; i < rowCount; i++) {
			int rowSize = 3;// 每行的size为三
			rowView = LayoutInflater.from(this).inflate(R.layout.fatheritem,null);
			rowSorts = new ArrayList<FatherSort>();
			LinearLayout sortLayout = (LinearLayout) rowView.findViewById(R.id.ll_sort_ui);
			LinearLayout sonContainer = (LinearLayout) rowView.findViewById(R.id.ll_sort_item);
			// This grid shows the row's categories; the gv_sort grid found below is the one that
			// later gets the sub-categories.
			GridView sonGrid = (GridView) LayoutInflater.from(this).inflate(R.layout.ll_sort_gv,null);

			// The last row takes what is left, for example 7 - 6 = 1 item.
			if (i == rowCount - 1) {// 最后一行
				// When the count divides evenly, for example 6, the last row gets 6 - 3 = 3, a
				// full row.
				rowSize = fatherSorts.size() - 3 * i;
            }
			sortGrid = (MyGridView) rowView.findViewById(R.id.gv_sort);
			MyGridView colourGrid = (MyGridView) rowView.findViewById(R.id.gv_sort_colour);

			for (int j = 0; j < rowSize; j++) {
				FatherSort sort = fatherSorts.get(nextSortIndex);
				rowSorts.add(sort);
				nextSortIndex++;
			}
			sonGrid.setAdapter(new FatherSortAdapter(rowSorts, this, bitmaps));
			sonGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
			// The listener holds this row's index, its two grids, its categories and its
			// sub-category container.
			sonGrid.setOnItemClickListener(new SortItemClickListener(i, sortGrid, colourGrid, rowSorts, sonContainer));
			sortLayout.addView(sonGrid);
			sortLayout.setVisibility(View.VISIBLE);
			sortContainer.addView(rowView);
		}
	}

	private void initEnvironment() {
		new SortLoadThread(this).start();
	}

	/**
	 * 监听grid的点击事件
	 *
	 */
	private class SortItemClickListener implements AdapterView.OnItemClickListener {

		GridView sortGrid;
		GridView colourGrid;
		int rowIndex;
		List<FatherSort> sorts;
		LinearLayout sonContainer;

		public SortItemClickListener(int rowIndex, GridView sortGrid, GridView colourGrid,
				List<FatherSort> sorts, LinearLayout sonContainer) {
			this.sortGrid = sortGrid;
			this.rowIndex = rowIndex;
			this.sorts = sorts;
			this.sonContainer = sonContainer;
			this.colourGrid = colourGrid;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// position is 0 to 2 within this row's own list, not an index into fatherSorts.
			FatherSort sort = sorts.get(position);
			ArrayList<SonSort> sonSorts = sort.getSonSorts();
			try {
				// Measured from the first tapped cell and then kept for scroll offsets; a height
				// of 0 leaves it to be measured on a later tap.
				if (itemHeight <= 0)
					itemHeight = view.getHeight();
				new SonSortExpander(rowIndex, sort.getType(), sonSorts,
						sortGrid, colourGrid, position, sonContainer).expand();  // 子大类选项卡
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}


	private LinearLayout expandedLayout = null;// 点击要展开的行时，上一个已展开的行

	private int itemHeight; // 子类高度


	class SonSortExpander {
		String type;
		List<SonSort> sonSorts;
		GridView sonGrid;
		GridView colourGrid;
		int rowIndex;
		LinearLayout sonContainer;
		int colourPosition;
		/**
		 * One icon per column; linecolour marks the tapped column and aaa the others.
		 */
		private Integer[] colourIcons;

		public SonSortExpander(int rowIndex, String type, List<SonSort> sonSorts,
				GridView sonGrid, GridView colourGrid, int colourPosition, LinearLayout sonContainer) {
			this.type = type;
			this.sonSorts = sonSorts;
			this.sonGrid = sonGrid;
			this.colourGrid = colourGrid;
			this.rowIndex = rowIndex;
			this.sonContainer = sonContainer;
			this.colourPosition = colourPosition;
		}

		public void expand() throws JSONException {
			// The sub-grid is rebound on every tap, even one that collapses the row.
			sonGrid.setAdapter(new SonSortAdapter(sonSorts, SortActivity.this));
			sonGrid.setOnItemClickListener(new SonSortItemClickListener(this));// 点击子大类
			// Moving to another row hides the last expanded container; a tap in the same row
			// leaves it to the toggle below.
			if (selectedRow != rowIndex) {
				if (selectedRow != -1 && expandedLayout != null) {
					expandedLayout.setVisibility(View.GONE);// 隐藏上次点击的行
				}
				selectedRow = rowIndex;
			}
			// Toggles the container: in an already open row, any tap, even on a different
			// category, closes it.
			if (sonContainer.getVisibility() == View.GONE) {
				sonContainer.setVisibility(View.VISIBLE);
			} else {
				sonContainer.setVisibility(View.GONE);
			}
			// Positions 0 and 1 mark their own column; any other position marks the third.
			if (colourPosition == 0) {
				colourIcons = new Integer[]{R.drawable.linecolour, R.drawable.aaa, R.drawable.aaa};
			} else if (colourPosition == 1) {
				colourIcons = new Integer[]{R.drawable.aaa, R.drawable.linecolour, R.drawable.aaa};
			} else {
				colourIcons = new Integer[]{R.drawable.aaa, R.drawable.aaa, R.drawable.linecolour};
			}
			colourGrid.setAdapter(new SortColourAdapter(colourIcons,SortActivity.this));
			colourGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
			sonGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
			// Remembered so the next tap on another row can hide this one.
			expandedLayout = sonContainer;// 保存这次点击的行


			// A row outside the last three scrolls so its top sits at itemHeight * rowIndex, for
			// example 200 * 2 = 400; the last three rows scroll to the bottom of their container
			// instead.
			if (rowIndex != rowCount - 1 && rowIndex != rowCount - 2
					&& rowIndex != rowCount - 3) {
				sortScroll.smoothScrollTo(0, itemHeight * rowIndex);
			} else {
				// Posted to run after this click has been handled, so getBottom is read after the
				// container has been made visible.
				new Handler().post((new Runnable() {
					@Override
					public void run() {
						sortScroll.scrollTo(0, sonContainer.getBottom());
					}
				}));
			}
		}
	}

	/** Loads the categories from the server, off the main thread, and hands them to the handler. */
	static class SortLoadThread extends Thread {
		private final SortActivity activity;

		SortLoadThread(SortActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			try {
				// isTraditionalChinese is read here from a static nested class, so it is a static
				// field; the handler routes the reply to the main thread.
				activity.handler.obtainMessage(17, ApiClient.getSorts(isTraditionalChinese)).sendToTarget();
			} catch (JSONException e) {
				e.printStackTrace();
				// The handler treats any message other than 17 as a failure.
				activity.handler.sendEmptyMessage(33);
			} catch (WSError e) {
				e.printStackTrace();
				activity.handler.sendEmptyMessage(33);
			}
		}
	}

	/** 17 lays out the categories that came, 33 tells that they could not be loaded. */
	static class SortHandler extends Handler {
		private final SortActivity activity;

		SortHandler(SortActivity activity) {
			this.activity = activity;
		}

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// Dismissed for both outcomes.
			activity.dismissProgressDialog();
			if (msg.what == 17) {
				activity.fatherSorts.addAll((List<FatherSort>) msg.obj);
				// Rows are built only after the data has arrived.
				activity.registerActivity();
			} else {
				activity.showToast(activity.getString(R.string.loading_error));
			}
		}
	}

	/** A sub-category searches recipes by its name. */
	class SonSortItemClickListener implements AdapterView.OnItemClickListener {
		private final SonSortExpander expander;

		SonSortItemClickListener(SonSortExpander expander) {
			this.expander = expander;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(SortActivity.this, SearchResultActivity.class);
			// position indexes the same sonSorts list the expander gave to SonSortAdapter.
			intent.putExtra("search_content", expander.sonSorts.get(position).getName());
			startActivity(intent);
		}
	}
}
