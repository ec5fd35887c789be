/*
 * Lists the new books of one press as an expandable list: each book is a group row, and its
 * inside-page images are the children. onCreate reads the Press from the intent extras and starts
 * a BookLoader thread for page 1, 10 books per page. NewBookHandler receives each page on the main
 * thread and appends it to books. fillBooks then rebuilds the parallel bookInfos and childInfos
 * lists that BookListAdapter reads, and a new adapter is set. Footer pulls fetch the next page up
 * to maxPage; header pulls clear books and fetch page 1 again. Failures arrive as message 33, and
 * the handler steps the page counter back.
 */
package com.calrenor.palm.kitchen.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.bean.ApiResult;
import com.calrenor.palm.kitchen.bean.BookItem;
import com.calrenor.palm.kitchen.bean.Press;
import com.calrenor.palm.kitchen.bean.WSError;
import com.calrenor.palm.kitchen.util.ImageLoader;
import com.calrenor.palm.kitchen.net.api.KitchenApi;
import com.calrenor.palm.kitchen.ui.widget.PullToRefreshView;
import com.calrenor.palm.kitchen.ui.widget.PullToRefreshView.FooterRefreshListener;
import com.calrenor.palm.kitchen.ui.widget.PullToRefreshView.HeaderRefreshListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class NewBookActivity extends BaseActivity implements HeaderRefreshListener,FooterRefreshListener {
	private String pressId;
	@ViewInject(R.id.new_book_list)
	ExpandableListView bookList;

	private int pageSize = 10;// 每页显示的条数
	private int pageNo = 1;// 当前页码

	/**
	 * Starts at 1, so a footer pull before the first reply is refused; each reply with page info
	 * replaces it with the total page count.
	 */
	int maxPage = 1;
	@ViewInject(R.id.ibtn_newbook_back)
	private ImageButton backButton;
	@ViewInject(R.id.tvNoData)
	TextView noDataView;
	@ViewInject(R.id.newbook_monthmenu_pull)
	PullToRefreshView monthRefreshView;

	/**
	 * Group data and child data are parallel: index i of childInfos holds the images of the book
	 * at index i of bookInfos.
	 */
	private List<Map<String, String>> bookInfos = new ArrayList<Map<String, String>>();
	private List<List<Map<String, String>>> childInfos = new ArrayList<List<Map<String, String>>>();

	/**
	 * Every book loaded since the last header pull; each page is appended here, and the display
	 * lists are rebuilt from the whole list.
	 */
	ArrayList<BookItem> books = new ArrayList<BookItem>();

	int pageCount = -1;

	private Handler handler = new NewBookHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newbook);
		ViewUtils.inject(this);
		registerActivity();
		// The caller must put a Press under "press" in the extras; only its id is kept, and each
		// loader is given it.
		Press press = (Press) getIntent().getExtras().get("press");
		pressId = press.getId();
		showProgressDialog(getString(R.string.loading), this);
		new Thread(new BookLoader(pressId)).start();
	}

	/**
	 * 执行组件的注册，包括事件监听的注册
	 */
	private void registerActivity() {
		monthRefreshView.setOnHeaderRefreshListener(this);
		monthRefreshView.setOnFooterRefreshListener(this);
		backButton.setOnClickListener(new BackClickListener(this));
		bookList.setOnGroupClickListener(new GroupClickListener(this));
	}

	/**
	 * 把返回的数据整理成分组和子项列表
	 */
	final synchronized void fillBooks(ArrayList<BookItem> books) {
		// Both lists are cleared and rebuilt from the whole book list, so a call after a new page
		// yields all pages so far, not only the new one.
		if (null != bookInfos) {
			bookInfos.clear();
		}
		if (null != childInfos) {
			childInfos.clear();
		}
		for (BookItem book : books) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("newBook_img", book.getImage());
			map.put("bookname", book.getName());
			map.put("presstime", book.getPressTime());
			map.put("booksize", book.getSize());
			map.put("pagenumber", book.getPageNumber());
			map.put("fixprice", book.getPrice());
			bookInfos.add(map);

			// Each image entry is a two-element array: index 0 is the image address that is shown,
			// and index 1 is the link opened on a click.
			List<String[]> imgList = book.getImages();
			List<Map<String, String>> childInfoList = new ArrayList<Map<String, String>>();
			if (null == imgList || imgList.size() == 0) {

			} else {
				for (int i = 0; i < imgList.size(); i++) {
					Map<String, String> imageInfo = new HashMap<String, String>();
					imageInfo.put("img", imgList.get(i)[0]);
					imageInfo.put("path", imgList.get(i)[1]);
					childInfoList.add(imageInfo);
				}

			}
			// A book without images still gets an empty child list, which keeps the two lists
			// aligned by index.
			childInfos.add(childInfoList);
		}
	}
	/**
	 * 底部刷新
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// pageNo is rolled back when the check fails.
		pageNo++;
		// Example: with maxPage 2 and pageNo 2 the step gives 3 > 2, so the page goes back to 2, a
		// toast reports the last page and no thread starts.
		if(pageNo > maxPage){
			pageNo--;
			showToast(getString(R.string.is_last_page));
			monthRefreshView.onRefreshComplete();
			return;
		}
		new Thread(new BookLoader(pressId)).start();		
	}
	/**
	 * 顶部刷新
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The reload runs on the main thread after 100 ms.
		monthRefreshView.postDelayed(new DataHeaderRunnable(this), 100);	
	}
	
	/**
	 * "新刊"列表数据加载线程
	 * 
	 */
	private class BookLoader implements Runnable {

		private String pressId;

		public BookLoader(String pressId) {
			this.pressId = pressId;
		}

		@Override
		public void run() {
			try {
				// Reads pageNo when the thread runs, so a footer pull's increment has already
				// taken effect.
				ApiResult<BookItem> apiResult = KitchenApi.getPressBooks(pressId, pageNo,
						pageSize, isTraditionalChinese);
				handler.sendMessage(handler.obtainMessage(16, apiResult));
			} catch (WSError e) {
				e.printStackTrace();
				// The page is not stepped back here; NewBookHandler does that on message 33.
				handler.sendEmptyMessage(33);
			} catch (JSONException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(33);
			}
		}

	}
	
	/**
	 * bookList的适配器
	 * 
	 */
	class BookListAdapter extends BaseExpandableListAdapter {

		private Context context;
		protected ImageLoader imageLoader;

		/**
		 * 初始化
		 * 
		 * @param context
		 */
		public BookListAdapter(Context context) {
			this.context = context;
			this.imageLoader = ImageLoader.getInstance(context);
		}

		/**
		 * 获得与指定子级关联的数据
		 * 
		 * @param groupPosition
		 *            组位置
		 * @param childPosition
		 *            子项位置
		 * @return 一个子项的数据
		 */
		public Object getChild(int groupPosition, int childPosition) {
			// Positions index straight into the parallel lists, so both lists must be rebuilt
			// together before the adapter is used.
			return childInfos.get(groupPosition).get(childPosition);
		}

		/**
		 * 获取子项的id，即子项位置
		 * 
		 * @param groupPosition
		 *            组位置
		 * @param childPosition
		 *            子项位置
		 * @return 子项位置
		 */
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		/**
		 * 获取指定组中要显示的子项数目
		 * 
		 * @param groupPosition
		 *            组位置
		 * @return 子项数目
		 */
		public int getChildrenCount(int groupPosition) {
			return childInfos.get(groupPosition).size();
		}

		/**
		 * 获取与指定子级关联的视图
		 * 
		 * @param groupPosition
		 *            组位置
		 * @param childPosition
		 *            子项位置
		 * @param isLastChild
		 *            是否是该组中的最后一个
		 * @param convertView
		 *            包含子级显示的区域
		 * @param parent
		 *            此ViewGroup
		 * @return 子级显示区域
		 */
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {

			// Rows are reused, so the image and click listener below are always either set or
			// cleared; otherwise a reused row would show the previous row's page and link.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.newbookmylistitem, null);
			}

			Map<String, String> info = childInfos.get(groupPosition).get(
					childPosition);

			ImageView newbookimgpath = (ImageView) convertView
					.findViewById(R.id.newbookimgpath);

			LinearLayout newBookLayout = (LinearLayout) convertView
					.findViewById(R.id.linearlayoutnewbookimgpath);

			if (newbookimgpath != null) {
				// A child opens its link only when both the image and the link are present;
				// otherwise the image and the listener are cleared.
				if (info.get("path") != null && info.get("img") != null) {
					imageLoader.displayImage(info.get("img"), newbookimgpath);
					newBookLayout.setOnClickListener(new OpenUrlListener(info
							.get("path")));
				} else {
					newbookimgpath.setImageDrawable(null);
					newBookLayout.setOnClickListener(null);
				}

			}
			return convertView;
		}

		/**
		 * 获取与指定组关联的数据
		 * 
		 * @param groupPosition
		 *            组位置
		 * @return 该组的数据
		 */
		public Object getGroup(int groupPosition) {
			return bookInfos.get(groupPosition);
		}

		/**
		 * 获取组的id，即组位置
		 * 
		 * @param groupPosition
		 *            组位置
		 * @return 组位置
		 */
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		/**
		 * 取得组数目
		 * 
		 * @return 组数目
		 */
		public int getGroupCount() {
			return bookInfos.size();
		}

		/**
		 * 获取与指定组关联的视图
		 * 
		 * @param groupPosition
		 *            组位置
		 * @param isExpanded
		 *            是否展开的
		 * @param convertView
		 *            包含子级显示的区域
		 * @param parent
		 *            此ViewGroup
		 * @return 组显示区域
		 */
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {

			BookViewHolder holder;

			if (convertView == null) {
				holder = new BookViewHolder();

				convertView = LayoutInflater.from(context).inflate(
						R.layout.newbookactivitylistviewitem, null);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.bookname);
				holder.pressTimeView = (TextView) convertView
						.findViewById(R.id.presstime);
				holder.sizeView = (TextView) convertView
						.findViewById(R.id.booksize);
				holder.coverView = (ImageView) convertView
						.findViewById(R.id.newBook_img);
				convertView.setTag(holder);
			} else {
				holder = (BookViewHolder) convertView.getTag();
			}
			Map<String, String> bookInfo = bookInfos.get(groupPosition);

			imageLoader.displayImage(bookInfo.get("newBook_img"), holder.coverView);

			holder.nameView.setText("书名：" + bookInfo.get("bookname"));
			holder.pressTimeView
					.setText("出版时间：" + bookInfo.get("presstime"));
			// The size line joins format, page count and price, with the price after a yen sign.
			holder.sizeView.setText("开本：" + bookInfo.get("booksize") + " P数："
					+ bookInfo.get("pagenumber") + " 定价：" + "￥"
					+ bookInfo.get("fixprice"));
			return convertView;
		}

		/**
		 * 指示一个子级是否可以选择
		 * 
		 * @param groupPosition
		 *            组位置
		 * @param childPosition
		 *            子项位置
		 * @return 子级是否可以选择，则为 true；否则为 false
		 */
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		/**
		 * 返回 true 如果稳定的 id ，每个组 / 子是每个组的 id / 子级是不同的。
		 * 
		 * @return 这个方法调用时，总是返回 false
		 */
		public boolean hasStableIds() {
			// Ids are plain positions, which change when the list is rebuilt, so false tells the
			// list not to rely on them.
			return false;
		}

		private class BookViewHolder {
			TextView nameView;
			TextView pressTimeView;
			TextView sizeView;
			ImageView coverView;
		}

		/**
		 * 查看新书内的详情链接的监听类
		 * 
		 */
		class OpenUrlListener implements OnClickListener {
			private String url;

			public OpenUrlListener(String url) {
				// Trimmed once here; getChildView only builds this listener for a non-null link.
				this.url = url.trim();
			}

			@Override
			public void onClick(View v) {
				if (url.indexOf("http://") > -1 || url.indexOf("https://") > -1) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri
							.parse(url));
					System.out.println(url);
					// The new-task flag lets the viewer start from any context, not only from an
					// activity.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					context.startActivity(intent);
				} else {
					Toast.makeText(context,context.getString(R.string.url_err),
							Toast.LENGTH_SHORT).show();

				}

			}
		}
	}

	/**
	 * Adds a loaded page of books (16) to those shown before and shows them all, or shows the loading
	 * error (33); either way the pull and the progress dialog end.
	 */
	static class NewBookHandler extends Handler {
		private final NewBookActivity activity;

		NewBookHandler(NewBookActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			// Both the dialog and the pull end on every message, success or failure.
			activity.dismissProgressDialog();
			activity.monthRefreshView.onRefreshComplete();
			switch (msg.what) {
			case 16:
				ApiResult<BookItem> result = (ApiResult<BookItem>) msg.obj;
				if (result.getPageInfo() != null) {
					activity.maxPage = result.getPageInfo().getTotalPages();
				}
				if (result.getData() != null) {
					activity.books.addAll(Arrays.asList(result.getData()));
				}
				// The display lists are rebuilt from all books and a new adapter is set; the
				// no-data text shows only when no book has loaded.
				activity.fillBooks(activity.books);
				activity.bookList.setAdapter(activity.new BookListAdapter(activity));
				activity.noDataView.setVisibility(activity.books.isEmpty() ? View.VISIBLE : View.GONE);
				break;
			case 33:
				// Undoes the footer pull's increment so the same page is requested next time; page
				// 1 stays at 1.
				if (activity.pageNo > 1) {
					activity.pageNo--;
				}
				activity.showToast(activity.getString(R.string.loading_error));
				break;
			}
		}
	}

	/**
	 * A pull on the header loads the first page again in place of all that is shown.
	 */
	static class DataHeaderRunnable implements Runnable {
		private final NewBookActivity activity;

		DataHeaderRunnable(NewBookActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// books is emptied but bookInfos and childInfos are not, so the old rows stay on
			// screen until the page-1 reply rebuilds them.
			activity.pageNo = 1;
			activity.books.clear();
			new Thread(activity.new BookLoader(activity.pressId)).start();
		}
	}

	/**
	 * A book's row opens or closes its inside pages, as the list does by itself.
	 */
	static class GroupClickListener implements ExpandableListView.OnGroupClickListener {
		/**
		 * The activity argument is not kept.
		 */
		GroupClickListener(NewBookActivity activity) {
		}

		@Override
		public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
			return false;
		}
	}
}
