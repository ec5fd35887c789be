/*
 * Shows a paged grid of recipes from one of three sources, picked by the where_from_detailactivity
 * extra: the month menu for the current year and month in GMT+8, a chef's list, or a new-year
 * plate type. Each source has its own Runnable that runs on a new thread. Each Runnable posts
 * message 17 with an ApiResult, or 33 on failure, to the static ListHandler. ListHandler appends
 * the items to foodList, updates the paging counters and shows the empty text. Footer pulls ask
 * for the next page within totalPages; header pulls clear everything and reload page 1. The static
 * listener classes hold the activity and read its fields directly.
 */
package com.calrenor.palm.kitchen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.UserSession;
import com.calrenor.palm.kitchen.adapter.DiseaseFoodAdapter;
import com.calrenor.palm.kitchen.net.api.ApiClient;
import com.calrenor.palm.kitchen.bean.ApiResult;
import com.calrenor.palm.kitchen.bean.Food;
import com.calrenor.palm.kitchen.bean.WSError;
import com.calrenor.palm.kitchen.ui.widget.PullToRefreshView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONException;

public class MonthMenuActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    @ViewInject(R.id.ibtn_month_menu_back)   
    private ImageButton backButton;
    
    @ViewInject(R.id.tv_month_menu_title)
    private TextView titleText;
    
    @ViewInject(R.id.gv_month_menu)
    private GridView gridView;
    
    @ViewInject(R.id.iv_month_menu_titleImg)
    private ImageView titleImage;
    
    @ViewInject(R.id.btn_month_menu_famousInfo)
    private Button famousInfoButton;
    
    @ViewInject(R.id.month_menu_load_more)
    private LinearLayout loadMoreLayout;
    
    @ViewInject(R.id.tv_month_menu_no_data)
    private TextView noDataText;
    
    /**
     * Set from the intent in onCreate, one per instance. The static ListHandler reads it through
     * the activity when deciding how to page.
     */
    private String whereFrom;
    
    /**
     * Only set for the from_main source; month is always two digits.
     */
    private String year;
    private String month;
    
    private DiseaseFoodAdapter adapter;
    
    /**
     * Built during field initialisation, so it is bound to the thread that creates the activity,
     * the main thread. The load tasks post to it from their worker threads.
     */
    private ListHandler handler = new ListHandler(this);
    /**
     * Page counter for the month and new-year sources. ListHandler also overwrites it from every
     * response's PageInfo, whatever the source.
     */
    private int page = 1;
    /**
     * Grows across pages. The item click listener looks up foodList by grid position, so it must
     * stay the list handed to the adapter.
     */
    ArrayList<Food> foodList;
    
    @ViewInject(R.id.monthmenu_pull_refresh_view)
    PullToRefreshView refreshView;
    
    private int famousPage = 1;
    /**
     * Starts at 1, so a footer pull before any response asks for page 2 and is refused.
     */
    private int totalPages = 1;
    
    /**
     * Stays -1 unless the from_famous branch parses the famous_type extra.
     */
    private int famousType = -1;
    
    private String newYearTypeId;
    /**
     * Defaults to empty and is read by the chef info button's listener.
     */
    String famousId = "";
    
    /**
     * Created at field initialisation, before onCreate, so initEnvironment can register it.
     */
    private View.OnClickListener clickListener = new MonthMenuClickListener(this);
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_month_menu);
        
        ViewUtils.inject(this);
        initEnvironment();
        
        foodList = new ArrayList<Food>();
        adapter = new DiseaseFoodAdapter(this, gridView);
        
        Intent intent = getIntent();
        whereFrom = intent.getStringExtra("where_from_detailactivity");
        // A logged-out user's region is cleared globally before any load task reads
        // UserSession.regionId.
        if(!isUserLoggedIn()) {
            UserSession.regionId = "";
        }
        // Exactly one branch starts a load. If the extra matches none of the three values, nothing
        // is fetched and the grid stays empty.
        if(whereFrom.equals("from_main")) {
            titleImage.setImageResource(R.drawable.iv_month_title_);
            titleText.setText(intent.getStringExtra("month_menu_title"));
            famousInfoButton.setVisibility(View.GONE);
            Time t = new Time("GMT+8");
            t.setToNow();
            year = String.valueOf(t.year);
            // Time.month counts from 0, so March (2) becomes "03" and October (9) becomes "10".
            month = (t.month + 1) < 10 ? ("0" + String.valueOf(t.month + 1)) : (String.valueOf(t.month + 1));
            showProgressDialog(getString(R.string.loading), this);
            new Thread(new MainLoadTask(year, month, UserSession.regionId, page)).start();
        } else if(whereFrom.equals("from_famous")) {
            famousInfoButton.setVisibility(View.VISIBLE);
            titleImage.setImageResource(R.drawable.famous_title);
            String famousInfo = intent.getStringExtra("famous_info");
            famousId = intent.getStringExtra("famous_id");
            // famous_type must be a decimal integer string; otherwise parseInt throws
            // NumberFormatException here.
            famousType = Integer.parseInt(intent.getStringExtra("famous_type"));
            String famousTypeName = intent.getStringExtra("famous_typename");
            titleText.setText(famousInfo + getString(R.string.private_cooking) + famousTypeName);
            showProgressDialog(getString(R.string.loading), this);
            new Thread(new FamousLoadTask(UserSession.regionId, famousId, famousType, page)).start();
        } else if(whereFrom.equals(NewYearPlateActivity.class.getName())){
            titleImage.setVisibility(View.GONE);
            titleText.setText(intent.getStringExtra("month_menu_title"));
            famousInfoButton.setVisibility(View.GONE);
            
            newYearTypeId = intent.getStringExtra("newYearTypeId");
            // This source opens no progress dialog. ListHandler still calls dismissProgressDialog
            // on its response.
            new Thread(new NewYearLoadTask(newYearTypeId)).start();
        }
    }
    
    private void initEnvironment() {
        backButton.setOnClickListener(clickListener);
        famousInfoButton.setOnClickListener(clickListener);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        gridView.setOnItemClickListener(new MonthMenuItemClickListener(this));
    }
    
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        if(whereFrom.equals("from_famous")) {
            // The counter advances before the bound check; a refused pull or a failed load rolls it back.
            famousPage++;
            if(famousPage > totalPages) {
                famousPage--;
                showToast(getString(R.string.is_last_page));
                refreshView.onRefreshComplete();
            } else {
                new Thread(new FamousLoadTask(UserSession.regionId, famousId, famousType, famousPage)).start();
            }
        } else if(whereFrom.equals("from_main")) {
            // page is raised before the check and is not lowered when the pull is refused. A later
            // message 17 with PageInfo, or a header refresh, sets it again.
            page++;
            if(page > totalPages) {
                showToast(getString(R.string.is_last_page));
                refreshView.onRefreshComplete();
            } else {
                new Thread(new MainLoadTask(year, month, UserSession.regionId, page)).start();
            }
        } else if(whereFrom.equals(NewYearPlateActivity.class.getName())){
            page++;
            if(page > totalPages) {
                showToast(getString(R.string.is_last_page));
                refreshView.onRefreshComplete();
            } else {
                // NewYearLoadTask takes no page argument; it reads the activity's page field when
                // it runs, so the raised value is used.
                new Thread(new NewYearLoadTask(newYearTypeId)).start();
            }
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // The reload is deferred 100 ms and run by MonthMenuRefreshRunnable on the view's thread.
        refreshView.postDelayed(new MonthMenuRefreshRunnable(this), 100);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // The analytics session is paired: onResume here and onPause below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private class MainLoadTask implements Runnable {
        private String year;
        private String month;
        private String regionId;
        private int page;
        
        public MainLoadTask(String year, String month, String regionId, int page) {
            this.year = year;
            this.month = month;
            this.regionId = regionId;
            this.page = page;
        }
        
        @Override
        public void run() {
            try {
                // Requests 12 recipes per page; the first argument is fixed at 0.
                ApiResult<Food> result = ApiClient.fetchMonthFoods(0, year, month, regionId, page, 12, isTraditionalChinese);
                
                MonthMenuActivity.this.handler.sendMessage(MonthMenuActivity.this.handler.obtainMessage(17, result));
            } catch(JSONException ex) {
                ex.printStackTrace();
                MonthMenuActivity.this.handler.sendEmptyMessage(33);
            } catch (WSError e) {
                e.printStackTrace();
                MonthMenuActivity.this.handler.sendEmptyMessage(33);
            }
        }
    }

    /**
     * At every call site, the url parameter receives UserSession.regionId.
     */
    private class FamousLoadTask implements Runnable {
        private String url;
        private String famousId;
        private int famousType;
        private int page;
        
        public FamousLoadTask(String url, String famousId, int famousType, int page) {
            this.url = url;
            this.famousId = famousId;
            this.famousType = famousType;
            this.page = page;
        }

        @Override
        public void run() {
            try {
                ApiResult<Food> result = ApiClient.fetchFamousFoods(url, famousType, famousId, defaultMode, page, 12, isTraditionalChinese);
                // The same code 17 as the month task, so ListHandler tells the sources apart only
                // through whereFrom.
                MonthMenuActivity.this.handler.sendMessage(MonthMenuActivity.this.handler.obtainMessage(17, result));
            } catch(Exception ex) {
                ex.printStackTrace();
                MonthMenuActivity.this.handler.sendEmptyMessage(33);
            } catch (WSError e) {
                e.printStackTrace();
                MonthMenuActivity.this.handler.sendEmptyMessage(33);
            }
        }
        
    }
    
    private class NewYearLoadTask implements Runnable {
        
        private String typeId;
        
        public NewYearLoadTask(String typeId) {
            this.typeId = typeId;
        }

        @Override
        public void run() {
            try {
                // page is read from the enclosing activity at run time and sent as a string, with
                // a page size of "12".
                ApiResult<Food> result = ApiClient.fetchNewYearFoods(typeId,
                                                                    String.valueOf(page),
                                                                    "12");
                MonthMenuActivity.this.handler.sendMessage(MonthMenuActivity.this.handler.obtainMessage(17, result));
            } catch (JSONException e) {
                e.printStackTrace();
                MonthMenuActivity.this.handler.sendEmptyMessage(33);
            } catch (WSError e) {
                e.printStackTrace();
                MonthMenuActivity.this.handler.sendEmptyMessage(33);
            }
        }
        
    }
    
    /**
     * Static with a WeakReference, so queued messages do not hold the activity. A message arriving
     * after the activity is collected is dropped.
     */
    private static class ListHandler extends Handler {
        
        WeakReference<MonthMenuActivity> activityRef;
        
        ListHandler(MonthMenuActivity activity) {
            activityRef = new WeakReference<MonthMenuActivity>(activity);
        }
        
        @Override
        public void handleMessage(Message msg) {
            MonthMenuActivity activity = activityRef.get();
            if(activity == null) {
                return;
            }
            // Every message, success or failure, hides the load-more row, closes the dialog and
            // ends the pull animation.
            activity.loadMoreLayout.setVisibility(View.GONE);
            activity.dismissProgressDialog();
            activity.refreshView.onRefreshComplete();
            
            switch(msg.what) {
            case 17:
                ApiResult<Food> result = (ApiResult<Food>) msg.obj;
                if(result != null) {
                    Food[] items = (Food[]) result.getData();
                    // Without PageInfo, totalPages becomes 1 and page is left as it was, so later
                    // footer pulls are refused.
                    if(result.getPageInfo() == null){
                        activity.totalPages = 1;
                    }else{
                        // Applied for every source, including from_famous, whose own requests use
                        // famousPage instead.
                        activity.page = result.getPageInfo().getPage();
                        activity.totalPages = result.getPageInfo().getTotalPages();
                    }
                    if(activity.whereFrom.equals("from_famous")) {
                        if(items != null && items.length != 0) {
                            for(Food bean : items) {
                                activity.foodList.add(bean);
                            }
                            // The adapter is given the whole accumulated list and set on the grid
                            // again for each non-empty page.
                            activity.adapter.setData(activity.foodList);
                            activity.gridView.setAdapter(activity.adapter);
                            if(activity.famousPage == 1)
                                activity.gridView.setSelection(0);
                            else
                                activity.gridView.setSelection(activity.gridView.getAdapter().getCount() - items.length - 1);
                        } else if(activity.famousPage == 1) {
                            activity.noDataText.setVisibility(View.VISIBLE);
                        }
                        if(activity.famousPage == 1 && (items == null || items.length == 0)) {
                            activity.noDataText.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if(items != null && items.length != 0) {
                            for(Food bean : items) {
                                activity.foodList.add(bean);
                            }
                            activity.adapter.setData(activity.foodList);
                            activity.gridView.setAdapter(activity.adapter);
                            if(activity.page == 1)
                                activity.gridView.setSelection(0);
                            else
                                activity.gridView.setSelection(activity.gridView.getAdapter().getCount() - items.length - 1);
                        } else if(activity.page == 1) {
                            activity.noDataText.setVisibility(View.VISIBLE);
                        }
                        if(activity.page == 1 && (items == null || items.length == 0)) {
                            activity.noDataText.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // A null result shows the empty text whatever page was requested.
                    activity.noDataText.setVisibility(View.VISIBLE);
                }
                break;
            case 33:
                // The rollback matches the counter the footer pull raised. Neither counter goes
                // below 1.
                if(activity.whereFrom.equals("from_famous")) {
                    if(activity.famousPage > 1) {
                        activity.famousPage--;
                    }
                } else if(activity.page > 1) {
                    activity.page--;
                }
                activity.showToast(activity.getString(R.string.loading_error));
                break;
            }
        }
        
    }

    /** Back leaves; the chef's button opens the chef's page. */
    private static class MonthMenuClickListener implements View.OnClickListener {
        private final MonthMenuActivity activity;

        MonthMenuClickListener(MonthMenuActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Any view other than the back button is handled as the chef info button, which opens
            // FamousInfoActivity with famousId.
            if (v.getId() == R.id.ibtn_month_menu_back) {
                activity.finish();
            } else {
                Intent intent = new Intent(activity, FamousInfoActivity.class);
                intent.putExtra("famous_id", activity.famousId);
                activity.startActivity(intent);
            }
        }
    }

    /** A recipe of the grid opens its detail. */
    private static class MonthMenuItemClickListener implements AdapterView.OnItemClickListener {
        private final MonthMenuActivity activity;

        MonthMenuItemClickListener(MonthMenuActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(activity, RevisionDetailActivity.class);
            // The grid position indexes foodList directly; this holds because the adapter always
            // receives foodList.
            intent.putExtra("vegetable_id", activity.foodList.get(position).getFoodId());
            activity.startActivity(intent);
        }
    }

    /** A pull at the head: the grid loads again from the first page of its source. */
    private static class MonthMenuRefreshRunnable implements Runnable {
        private final MonthMenuActivity activity;

        MonthMenuRefreshRunnable(MonthMenuActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Both counters reset and the grid is emptied before the first page is requested
            // again.
            activity.page = 1;
            activity.famousPage = 1;
            activity.foodList.clear();
            activity.adapter.setData(activity.foodList);
            activity.gridView.setAdapter(activity.adapter);
            if (activity.whereFrom.equals("from_famous")) {
                // The load tasks are inner classes, so they are built through the activity
                // instance.
                new Thread(activity.new FamousLoadTask(UserSession.regionId, activity.famousId, activity.famousType, 1)).start();
            } else if (activity.whereFrom.equals("from_main")) {
                new Thread(activity.new MainLoadTask(activity.year, activity.month, UserSession.regionId, 1)).start();
            } else {
                // The new-year source and any unmatched whereFrom both land here.
                new Thread(activity.new NewYearLoadTask(activity.newYearTypeId)).start();
            }
        }
    }
}
