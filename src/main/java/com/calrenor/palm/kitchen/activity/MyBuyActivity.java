/*
 * Lists the user's purchase records in a paged grid. BuyLoadTask fetches one page of 12 for the
 * current region on a new thread and posts message 17 with the result, or 33 on failure. The
 * static BuyHandler appends each page to buyList, records totalPages and toggles the empty text. A
 * footer pull requests the next page while it stays within totalPages. A header pull clears the
 * list and reloads page 1. Tapping a record opens its shop URL in whatever app handles it.
 */
package com.calrenor.palm.kitchen.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.UserSession;
import com.calrenor.palm.kitchen.adapter.BuyRecordAdapter;
import com.calrenor.palm.kitchen.net.api.ApiClient;
import com.calrenor.palm.kitchen.bean.ApiResult;
import com.calrenor.palm.kitchen.bean.BuyRecord;
import com.calrenor.palm.kitchen.bean.PageInfo;
import com.calrenor.palm.kitchen.bean.WSError;
import com.calrenor.palm.kitchen.ui.widget.PullToRefreshView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONException;

public class MyBuyActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{

    @ViewInject(R.id.ibtn_mybuy_back)
    private ImageButton backButton;
    
    @ViewInject(R.id.gv_mybuy)
    private GridView gridView;
    
    @ViewInject(R.id.mybuy_load_more)
    private LinearLayout loadMoreLayout;
    
    @ViewInject(R.id.tv_mybuy_no_data)
    private TextView noDataText;
    
    @ViewInject(R.id.mybuy_pull_refresh_view)
    PullToRefreshView refreshView;
    
    private int page = 1;
    /**
     * Stays -1 until a response carries PageInfo, so an early footer pull (page 2 > -1) is refused
     * and rolled back.
     */
    private int totalPages = -1;
    
    /**
     * Accumulates every loaded page; the item listener indexes it by grid position.
     */
    private ArrayList<BuyRecord> buyList;

    private BuyRecordAdapter adapter;
    
    private BuyHandler handler = new BuyHandler(this);
    
    /**
     * Both listeners exist from construction. The item listener is attached to the grid only after
     * the first non-empty page arrives.
     */
    private View.OnClickListener clickListener = new MyBuyClickListener(this);
    private AdapterView.OnItemClickListener itemClickListener = new MyBuyItemClickListener(this);
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mybuy);
        
        ViewUtils.inject(this);
        // Wires the back button and both pull listeners; the item listener is set later by
        // BuyHandler.
        registerActivity();
        
        buyList = new ArrayList<BuyRecord>();
        adapter = new BuyRecordAdapter(this, gridView);
        
        showProgressDialog(getString(R.string.loading), this);
        // The first load uses page 1 and shows a progress dialog, which BuyHandler dismisses.
        new Thread(new BuyLoadTask(UserSession.regionId, page)).start();
    }
    
    private void registerActivity(){
        backButton.setOnClickListener(clickListener);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
    }
    
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // page is incremented here and stepped back when the pull is refused or its load fails.
        page++;
        // With totalPages 3 and page 3, the pull raises page to 4, which fails the check and is
        // put back to 3.
        if(page > totalPages){
            page--;
            showToast(getString(R.string.is_last_page));
            refreshView.onRefreshComplete();
        }else{
            new Thread(new BuyLoadTask(UserSession.regionId, page)).start();
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // The reload runs 100 ms later on the view's thread through MyBuyRefreshRunnable.
        refreshView.postDelayed(new MyBuyRefreshRunnable(this), 100);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private class BuyLoadTask implements Runnable{

        private String regionId;
        private int page;
        
        public BuyLoadTask(String regionId, int page) {
            this.regionId = regionId;
            this.page = page;
        }
        
        @Override
        public void run() {
            try {
                // Fetches 12 records for this region and page; the last argument is fixed at 0.
                ApiResult<BuyRecord> result = ApiClient.fetchBuyRecords(regionId, page, 12, isTraditionalChinese, 0);
                MyBuyActivity.this.handler.sendMessage(MyBuyActivity.this.handler.obtainMessage(17, result));
            } catch(JSONException e){
                // Only JSONException and WSError become message 33. Any other exception ends the
                // worker thread with no message sent.
                MyBuyActivity.this.handler.sendEmptyMessage(33);
                e.printStackTrace();
            } catch (WSError e) {
                MyBuyActivity.this.handler.sendEmptyMessage(33);
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Static with a WeakReference so queued messages do not keep the activity alive; late messages
     * are dropped.
     */
    private static class BuyHandler extends Handler{

        WeakReference<MyBuyActivity> activityRef;
        
        BuyHandler(MyBuyActivity activity){
            activityRef = new WeakReference<MyBuyActivity>(activity);
        }
        
        @Override
        public void handleMessage(Message msg) {
            MyBuyActivity activity = activityRef.get();
            if(activity == null){
                return;
            }
            
            // A failed load (message 33) ends the pull, closes the dialog and steps a later page
            // back, with no toast.
            activity.refreshView.onRefreshComplete();
            activity.dismissProgressDialog();
            
            switch(msg.what){
            case 17:
                ApiResult result = (ApiResult)msg.obj;
                activity.loadMoreLayout.setVisibility(View.GONE);
                if(result != null){
                    // The raw ApiResult's data is cast to BuyRecord[], the type fetchBuyRecords
                    // was asked for.
                    BuyRecord[] items = (BuyRecord[])result.getData();
                    PageInfo page = result.getPageInfo();
                    // A response without PageInfo leaves totalPages at its previous value,
                    // including the initial -1.
                    if(page != null){
                        activity.totalPages = page.getTotalPages();
                    }
                    if(items != null && items.length != 0) {
                        for(BuyRecord bean : items) {
                            activity.buyList.add(bean);
                        }
                        
                        activity.adapter.setData(activity.buyList);
                        activity.gridView.setAdapter(activity.adapter);
                        if(activity.page == 1)
                            activity.gridView.setSelection(0);
                        else
                            activity.gridView.setSelection(activity.gridView.getAdapter().getCount() - items.length - 1);
                        // Re-set on every non-empty page; it is the same listener instance each
                        // time.
                        activity.gridView.setOnItemClickListener(activity.itemClickListener);
                    }
                }
                
                // The empty text appears when nothing has been collected or the server reports
                // zero pages. Otherwise it is hidden.
                if (activity.buyList.size() == 0 || activity.totalPages == 0) {
                    activity.noDataText.setVisibility(View.VISIBLE);
                } else {
                    activity.noDataText.setVisibility(View.GONE);
                }
                break;
            case 33:
                if(activity.page > 1){
                    activity.page--;
                }
                break;
            }
        }
        
    }

    /**
     * The back button closes the screen.
     */
    static class MyBuyClickListener extends BackClickListener {
        MyBuyClickListener(MyBuyActivity activity) {
            super(activity);
        }
    }

    /**
     * A record's cell opens the shop page that sells it.
     */
    static class MyBuyItemClickListener implements AdapterView.OnItemClickListener {
        private final MyBuyActivity activity;

        MyBuyItemClickListener(MyBuyActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            BuyRecord record = activity.buyList.get(position);
            // The record's shop URL is opened with ACTION_VIEW. If no installed app handles it,
            // startActivity throws ActivityNotFoundException.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(record.getShopUrl())));
        }
    }

    /**
     * A pull on the header loads the first page again in place of all that is shown.
     */
    static class MyBuyRefreshRunnable implements Runnable {
        private final MyBuyActivity activity;

        MyBuyRefreshRunnable(MyBuyActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Only page and the list are reset. totalPages keeps its last value until the reload's
            // PageInfo replaces it.
            activity.page = 1;
            activity.buyList.clear();
            activity.adapter.setData(activity.buyList);
            // BuyLoadTask is an inner class, so it is built through the activity instance.
            new Thread(activity.new BuyLoadTask(UserSession.regionId, 1)).start();
        }
    }
}
