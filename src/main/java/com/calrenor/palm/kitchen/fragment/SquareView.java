/*
 * Shows community theme products in a pull-to-refresh grid that loads page by page. Each load runs
 * PageLoader on a new thread, which asks ApiClient for the page in currentPage and posts the
 * result to ResultHandler2 as message 16, or 32 on error. The handler runs on the main thread,
 * where init creates it, and there it appends the items to themList and rebinds the grid. A header
 * pull resets the list and the page to 1, and a footer pull moves on one page until totalPage is
 * reached. The two title buttons go through openSignedIn, and tapping a cell opens that item's
 * detail screen.
 */
package com.calrenor.palm.kitchen.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.UserSession;
import com.calrenor.palm.kitchen.adapter.GridAdapter;
import com.calrenor.palm.kitchen.activity.BaseActivity;
import com.calrenor.palm.kitchen.activity.CommunityDetailsActivity;
import com.calrenor.palm.kitchen.activity.CommunityMyInfoActivity;
import com.calrenor.palm.kitchen.activity.CommunityUploadActivity;
import com.calrenor.palm.kitchen.activity.LoginActivity;
import com.calrenor.palm.kitchen.net.api.ApiClient;
import com.calrenor.palm.kitchen.bean.ApiResult;
import com.calrenor.palm.kitchen.bean.CommunityThemeProduct;
import com.calrenor.palm.kitchen.bean.PageInfo;
import com.calrenor.palm.kitchen.bean.WSError;
import com.calrenor.palm.kitchen.ui.widget.PullToRefreshView;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * 广场显示视图层
 */
public class SquareView extends GeneralFragment implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{ 

    public static final String COME_TO_WHERE_THE = "SquarePresentationLayerView";
    
    PullToRefreshView mPullToRefreshView;
    
        
    private View view;
    private Button btn_title_upload,btn_title_cencer;
    private LinearLayout llayout;
    
    private GridView grid_community;
    private GridAdapter gridAdapter;
    
	//查询条数
	private int pageRecord = 10;
	//当前页
	private int currentPage = 1;
	//总页数
	private int totalPage = 1;
	
    
    // 父类Activity
    private Activity mActivity;
    /**
     * Grows by one page per result and backs both the adapter and item clicks by position; a
     * header refresh swaps in a fresh list instead of clearing this one.
     */
    private ArrayList<CommunityThemeProduct> themList = new ArrayList<CommunityThemeProduct>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_community_main, container, false);
        init();
        return view;
    }
    @SuppressLint({ "NewApi" })
    private void init(){
    	
    	// Must exist before the adapter and the first PageLoader below, since both use it to post
    	// back to the main thread.
    	handler = new ResultHandler2();    
		grid_community = (GridView)view.findViewById(R.id.grid_community);
		grid_community.setOnItemClickListener(new ItemClickListener());
    	mPullToRefreshView = (PullToRefreshView)view.findViewById(R.id.community_main_refresh_view);
    	mPullToRefreshView.setOnHeaderRefreshListener(SquareView.this);
		mPullToRefreshView.setOnFooterRefreshListener(SquareView.this);
    btn_title_upload = (Button)view.findViewById(R.id.btn_titles_upload);
    btn_title_upload.setOnClickListener(new UploadClickListener(this));
    btn_title_cencer = (Button)view.findViewById(R.id.btn_title_cencer);
    btn_title_cencer.setOnClickListener(new CancelClickListener(this));
    
    
    
    // mActivity is already set here because onAttach runs before onCreateView; the handler
    // dismisses the dialog on message 16 or 32.
    showProgressDialog(getString(R.string.loading),mActivity);
	// Built once and reused; it is attached to the grid only when a non-empty page arrives.
	gridAdapter = new GridAdapter(getActivity() ,handler,grid_community);
	// First page load, with currentPage still 1.
	new Thread(new PageLoader()).start();
      
   
    }

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mActivity = activity;
	}
	
	private ResultHandler2 handler;
	private class ResultHandler2 extends Handler{
		@Override
		public void handleMessage(Message msg) {	
			 // Ends any pull in progress for every message, image messages included.
			 mPullToRefreshView.onRefreshComplete();
			switch (msg.what) {
			// 16 carries the ApiResult from PageLoader, which may be null.
			case 16:
				ApiResult<CommunityThemeProduct> apiResult = (ApiResult<CommunityThemeProduct>)msg.obj;
				dismissProgressDialog();
	            if (apiResult != null) {
	            	CommunityThemeProduct[] CommunityThemeProductList = apiResult
	                        .getItems();
	                PageInfo pageInfo = apiResult.getPageInfo();
	                if (CommunityThemeProductList == null
	                		|| CommunityThemeProductList.length == 0) {
	                    // An empty page changes neither the page counters nor the grid.
	                    return;
	                }
	                // Without paging info the list counts as a single page, so the next footer
	                // pull loads nothing.
	                if (pageInfo == null) {
	                    currentPage = 1;
	                    totalPage = 1;
	                } else {
	                    currentPage = apiResult.getPageInfo()
	                            .getCurrentPage();
	                    totalPage = apiResult.getPageInfo()
	                            .getTotalPages();
	                }
	                for (CommunityThemeProduct communityThemeProduct : CommunityThemeProductList) {
	                    themList.add(communityThemeProduct);
	                }
	                
	        		gridAdapter.setList(themList);
	        		grid_community.setAdapter(gridAdapter);
	        		// Scrolls to the last item of the earlier pages: with 20 items after a second
	        		// page of 10, the position is 20 - 10 - 1 = 9.
	        		grid_community.setSelection(grid_community.getAdapter().getCount() - CommunityThemeProductList.length - 1);
	            }
				break;
			// 32 means failure; stepping back the page that onFooterRefresh advanced lets the next
			// footer pull ask for the same page again.
			case 32:
				dismissProgressDialog();
				if (currentPage > 1) {
					currentPage--;
				}
				Toast.makeText(mActivity, getString(R.string.loading_error), Toast.LENGTH_SHORT).show();
				break;
			// 18 expects an ImageView whose tag already holds the bitmap to show.
			case 18:
				// 图片加载完成，位图存放在ImageView的tag中
				ImageView iv = (ImageView) msg.obj;
				iv.setImageBitmap((Bitmap) iv.getTag());
				break;
			default:
				break;
			}
		}
	}
	
	private class ItemClickListener implements AdapterView.OnItemClickListener{
		@Override
		@SuppressLint({ "NewApi" })
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(getActivity(),CommunityDetailsActivity.class);
			// position indexes themList directly, so the list must match what the adapter shows.
			intent.putExtra("ctpId",themList.get(position).getId());
			getActivity().startActivity(intent);
        }
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The page advances before the check; past totalPage the pull just ends and no load
		// starts.
		currentPage = currentPage + 1;
		if(currentPage>totalPage){
			mPullToRefreshView.onRefreshComplete();
		}else{
		new Thread(new PageLoader()).start();
		}	
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The reset and reload run 100 ms later on the view's thread, the same thread the handler
		// uses, so they do not race with appends.
		mPullToRefreshView.postDelayed(new Runnable(){
			@Override
			public void run() {
				// Replaced rather than cleared; the next message 16 appends the first page to it
				// and hands it to the adapter.
				SquareView.this.themList = new ArrayList<CommunityThemeProduct>();
				currentPage = 1;
			new Thread(new PageLoader()).start();
		}},100);
	}
	
	private class PageLoader implements Runnable{
        @Override
        public void run() {
        	try {
        		// Reads currentPage when the thread runs, so the value set just before start()
        		// decides the page; pageRecord asks for 10 items per page.
        		ApiResult<CommunityThemeProduct> apiResult = ApiClient.getCommunityThemeProducts(BaseActivity.isTraditionalChinese,currentPage,pageRecord);
        		// A null result is passed through as well, and the handler checks for it.
        		handler.sendMessage(handler.obtainMessage(16, apiResult));
        		} catch (JSONException e) {
				// Only these two exceptions send 32, which clears the dialog and the pull state.
				handler.sendEmptyMessage(32);
				e.printStackTrace();
			} catch (WSError e) {
				handler.sendEmptyMessage(32);
				e.printStackTrace();
			}
        }
	}

	/** Upload opens the upload screen, through login for a guest. */
	static class UploadClickListener implements View.OnClickListener {
		private final SquareView square;

		UploadClickListener(SquareView square) {
			this.square = square;
		}

		@Override
		public void onClick(View v) {
			square.openSignedIn(CommunityUploadActivity.class);
		}
	}

	/** The centre button opens the user's own community page, through login for a guest. */
	static class CancelClickListener implements View.OnClickListener {
		private final SquareView square;

		CancelClickListener(SquareView square) {
			this.square = square;
		}

		@Override
		public void onClick(View v) {
			square.openSignedIn(CommunityMyInfoActivity.class);
		}
	}

	/** Opens the screen with the user's id; a guest goes to login, which opens it after signing in. */
	void openSignedIn(Class<? extends Activity> screen) {
		// Logged-in users go straight to the screen with their id as userId; guests get
		// LoginActivity, with the target class name in to_login.
		startActivity(BaseActivity.isUserLoggedIn() ? new Intent(getActivity(), screen).putExtra("userId", UserSession.userId)
				: new Intent(getActivity(), LoginActivity.class).putExtra("to_login", screen.getName()));
	}
}
