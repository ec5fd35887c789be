/*
 * Shows a paged grid of foods filtered by a dish name that the user picks from a horizontally
 * scrolling bottom panel. Worker threads fetch the dish list and food pages and post the results
 * to ClassicHandler, which runs on the main thread. Message 17 carries dishes, 19 carries a food
 * page and 32 reports a failure. The handler appends each page to foodList, records lastPage and
 * rebinds the grid. Pulling the header reloads page 1; pulling the footer requests the next page
 * until lastPage is passed.
 */
package com.calrenor.palm.kitchen.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.UserSession;
import com.calrenor.palm.kitchen.adapter.BottomAdapter;
import com.calrenor.palm.kitchen.adapter.DiseaseFoodAdapter;
import com.calrenor.palm.kitchen.adapter.TopAdapter;
import com.calrenor.palm.kitchen.net.api.ApiClient;
import com.calrenor.palm.kitchen.bean.ApiResult;
import com.calrenor.palm.kitchen.bean.Category;
import com.calrenor.palm.kitchen.bean.Dish;
import com.calrenor.palm.kitchen.bean.Food;
import com.calrenor.palm.kitchen.bean.WSError;
import com.calrenor.palm.kitchen.ui.widget.PullToRefreshView;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * 常规菜式界面
 */
@ContentView(R.layout.activity_classic)
public class ClassicActivity extends BaseActivity implements
        PullToRefreshView.HeaderRefreshListener, PullToRefreshView.FooterRefreshListener {

    /** 起始页默认为第一页 **/
    private int currentPage = 1;
    /** 最后一页 **/
    private int lastPage = 1;
    /**
     * Starts empty and becomes the name of the dish tapped in the bottom panel. Every later
     * PageLoader sends it as its keyword.
     */
    private String category = "";
    @ViewInject(R.id.classic_pull_refresh_view)
    PullToRefreshView pullRefreshView;
    /** 无数据界面 **/
    @ViewInject(R.id.tv_classic_no_data)
    private TextView noDataText;

    /**
     * Hidden whenever a food page arrives and whenever a request fails.
     */
    @ViewInject(R.id.classic_load_more)
    private LinearLayout loadMoreLayout;
    /** GridView适配器 **/
    private DiseaseFoodAdapter foodGridAdapter;
    String title = ""; // 标题

    /**
     * Overlay shown behind the bottom panel. A tap on it closes the panel, but only once the
     * slide-in has ended and made it clickable.
     */
    @ViewInject(R.id.iv_classic_transparent)
    View transparentView;

    @ViewInject(R.id.gv_parent)
    private GridView parentGrid; // 底部弹出面板

    @ViewInject(R.id.galleryScroll)
    HorizontalScrollView galleryScroll;
    @ViewInject(R.id.ll_bottom_animation)
    private FrameLayout bottomAnimationLayout;
    @ViewInject(R.id.iv_classic_right)
    ImageView rightArrow;
    @ViewInject(R.id.iv_classic_left)
    ImageView leftArrow;
    @ViewInject(R.id.ll_bottom_parent)
    private LinearLayout bottomParent; // 底部面板的容器
    float density;
    @ViewInject(R.id.iv_classic_hint)
    private ImageView hintImage; // 提示标签
    /**
     * Holds a counter, so the classic hint image is shown on the first launch only.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    @ViewInject(R.id.gv_classic)
    private GridView gridView;
    @ViewInject(R.id.gv_classic_bottome)
    GridView bottomGrid;

    TopAdapter topAdapter;
    BottomAdapter bottomAdapter;
    /**
     * Built in onCreate before any worker thread starts, because every worker posts its result to
     * it.
     */
    private ClassicHandler handler;
    Category[] categories;

    /** 初始化界面时所调用的方法 **/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @ViewInject fields. This must run before initEnvironment and the adapters
        // touch those views.
        com.lidroid.xutils.ViewUtils.inject(this);
        handler = new ClassicHandler(this);

        // Opened before initEnvironment, which reads and writes the hint counter through it.
        prefs = getSharedPreferences("show_guide_page", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        initEnvironment();

        topAdapter = new TopAdapter(this);
        bottomAdapter = new BottomAdapter(this);
        foodGridAdapter = new DiseaseFoodAdapter(this, gridView);
        // Collects food pages across requests. reload clears it, and onDestroy sets it to null.
        foodList = new ArrayList<>();

        // The first message of any kind dismisses this dialog, so with two requests in flight the
        // quicker reply closes it.
        showProgressDialog(getString(R.string.loading), this);

        // UserSession.dishes stays filled across instances of this screen, so the dish fetch runs
        // only while it is empty. Otherwise the panel is built at once from the held list.
        if (UserSession.dishes.isEmpty()) {
            new Thread(new FetchClassicTask()).start();
        } else {
            populateBottomGrid();
        }
        // Page 1 is requested with the still-empty category, whether or not the dish fetch is
        // running.
        new Thread(new PageLoader(category, currentPage)).start();
    }

    @OnClick({ R.id.ibtn_classic_back, R.id.iv_classic_transparent,
            R.id.iv_classic_hint })
    public void OnClickListener(View v) {
        switch (v.getId()) {
        case R.id.ibtn_classic_back:
            finish();
            break;
        case R.id.iv_classic_transparent:
            // The overlay is only clickable while the panel is up; this check avoids starting a
            // second slide-out.
            if (bottomGrid.isShown()) {
                hideBottomPanel();
            }
            break;
        case R.id.iv_classic_hint:
            hintImage.setVisibility(View.INVISIBLE);
            break;
        default:
            break;
        }
    }

    /** 初始化产品界面的信息 **/
    private void initEnvironment() {
        pullRefreshView.setOnHeaderRefreshListener(this);
        pullRefreshView.setOnFooterRefreshListener(this);
        galleryScroll.setOnTouchListener(new GalleryTouchListener(this));

        // On first run the stored count is 0. It becomes 1 and the hint is shown; later launches
        // read 1 and skip this block.
        int hintCount = prefs.getInt("count_show_hint_classic", 0);
        if (hintCount < 1) {
            hintCount++;
            hintImage.setVisibility(View.VISIBLE);
            prefsEditor.putInt("count_show_hint_classic", hintCount);
            prefsEditor.commit();
        }
    }

    /**
     * The overlay disappears at once. bottomGrid turns GONE only when HideAnimationListener sees
     * the slide-out end.
     */
    private synchronized void hideBottomPanel() {
        transparentView.setVisibility(View.GONE);
        Animation animation = AnimationUtils.loadAnimation(this,
                R.anim.bottom_out);
        animation.setAnimationListener(new HideAnimationListener(this));
        bottomAnimationLayout.setAnimation(animation);
    }

    /** 显示底部面板 **/
    final synchronized void showBottomPanel() {
        bottomGrid.setVisibility(View.VISIBLE);
        transparentView.setVisibility(View.VISIBLE);
        // Kept unclickable during the slide-in so that a tap cannot start hiding a panel that is
        // still opening.
        transparentView.setClickable(false);
        Animation animation = AnimationUtils.loadAnimation(this,
                R.anim.bottom_in);
        animation.setAnimationListener(new ShowAnimationListener(this));
        bottomAnimationLayout.setAnimation(animation);
    }

    /** 填充下方工具栏 **/
    private void populateBottomGrid() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bottomParent
                .getLayoutParams();
        // Each dish gets a quarter of the screen. For example, a screenWidth of 1080 with 6 dishes
        // gives 270 px columns and a 1620 px row, so four fit on screen and the rest lie beyond
        // the horizontal scroll.
        layoutParams.width = (screenWidth / 4) * UserSession.dishes.size();
        bottomParent.setLayoutParams(layoutParams);
        parentGrid.setColumnWidth(screenWidth / 4);
        // One column per dish keeps every dish in a single row.
        parentGrid.setNumColumns(UserSession.dishes.size());
        bottomAdapter.setDishes(UserSession.dishes);
        parentGrid.setAdapter(bottomAdapter);
        // No item has position -1. BottomItemClickListener later sets the tapped position.
        bottomAdapter.setSelectedPosition(-1);
        bottomAdapter.notifyDataSetChanged();
        parentGrid.setOnItemClickListener(new BottomItemClickListener(this));
    }

    /*
     * 从服务器端获取下一页信息
     */
    public void registerActivity() {
        // Pre-increments currentPage and starts the load with no lastPage check. The handler calls
        // this after a full first page, so page 2 follows at once.
        new Thread(new PageLoader(category, ++currentPage)).start();
    }

    /**
     * 上拉更新
     * 
     * @param view
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The increment is tentative. With lastPage 3 and currentPage 3, the value becomes 4,
        // exceeds 3 and is rolled back to 3; the spinner is then stopped, since no reply will come
        // to stop it.
        currentPage++;
        if (currentPage > lastPage) {
            currentPage--;
            showToast(getString(R.string.is_last_page));
            pullRefreshView.onRefreshComplete();
        } else {
            new Thread(new PageLoader(category, currentPage)).start();
        }
    }

    /**
     * 下拉刷新
     * 
     * @param view
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // After a 100 ms delay the reload runs on the UI thread.
        pullRefreshView.postDelayed(new HeaderRefreshRunnable(this), 100);
    }

    /** 异步获取经典美食 **/
    private class FetchClassicTask implements Runnable {

        @Override
        public void run() {
            try {
                // The result goes to the handler as message 17. JSON or service errors send 32,
                // which shows the loading-error toast.
                ApiResult<Dish> dishResult = ApiClient.fetchDishes(1, 18,
                        isTraditionalChinese, defaultMode);
                handler.sendMessage(handler.obtainMessage(17, dishResult));
            } catch (JSONException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(32);
            } catch (WSError e) {
                e.printStackTrace();
                handler.sendEmptyMessage(32);
            }
        }
    }

    /**
     * Static and holding only a WeakReference, so queued messages do not keep a finished activity
     * alive. A message that arrives after the activity is collected is dropped.
     */
    private static class ClassicHandler extends Handler {
        WeakReference<ClassicActivity> activityRef;

        ClassicHandler(ClassicActivity activity) {
            activityRef = new WeakReference<ClassicActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ClassicActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Every message dismisses the dialog, whatever its code.
            activity.dismissProgressDialog();
            switch (msg.what) {
            case 32:
                activity.pullRefreshView.onRefreshComplete();
                activity.loadMoreLayout.setVisibility(View.GONE);
                activity.showToast(activity.getString(R.string.loading_error));
                break;
            case 17:
                ApiResult<?> response = (ApiResult<?>) msg.obj;
                if (response != null) {
                    // Assumes the data array of a dish result is a Dish[].
                    Dish[] dishes = (Dish[]) response.getData();
                    if (dishes != null) {
                        for (Dish dish : dishes) {
                            // Appends to the shared session list, then rebuilds the panel width
                            // and columns for the new count.
                            UserSession.dishes.add(dish);
                        }
                        activity.populateBottomGrid();
                    }
                }
                break;
            case 19:
                activity.pullRefreshView.onRefreshComplete();
                activity.loadMoreLayout.setVisibility(View.GONE);
                ApiResult<?> result = (ApiResult<?>) msg.obj;
                if (result != null) {
                    Food[] foods = (Food[]) result.getData();
                    // Without page info the result counts as the only page, so footer pulls stop
                    // at once.
                    if (result.getPage() == null) {
                        activity.lastPage = 1;
                    } else {
                        activity.lastPage = result.getPage().getTotalPages();
                    }
                    if (foods != null) {
                        // foodList is null after onDestroy. A reply that arrives while the weak
                        // reference still resolves gets a fresh list here.
                        if (activity.foodList == null) {
                            activity.foodList = new ArrayList<Food>();
                        }
                        for (Food food : foods) {
                            activity.foodList.add(food);
                        }

                        activity.foodGridAdapter.setFoodList(activity.foodList);
                        // Reassigning the adapter moves the grid back to the top, so the selection
                        // below puts the view back.
                        activity.gridView.setAdapter(activity.foodGridAdapter);
                        // Pages 1 and 2 show the top, since page 2 follows the first
                        // automatically. For later pages, 18 items after a 6-item page 3 gives 18
                        // − 6 − 1 = 11, the last item loaded before this page.
                        if (activity.currentPage == 1
                                || activity.currentPage == 2) {
                            activity.gridView.setSelection(0);
                        } else {
                            activity.gridView
                                    .setSelection(activity.gridView.getAdapter()
                                            .getCount() - foods.length - 1);
                        }
                    }
                    // The empty-data text appears only when page 1 returns no foods.
                    if (activity.currentPage == 1
                            && (foods == null || foods.length == 0)) {
                        activity.noDataText.setVisibility(View.VISIBLE);
                    }
                    // Six matches the page size PageLoader requests. A full first page suggests
                    // more exist, so page 2 is fetched right away; lastPage has already been
                    // updated above.
                    if (foods != null && activity.currentPage == 1
                            && foods.length == 6) {
                        activity.registerActivity();
                    }
                }
                break;
            default:
                break;
            }
        }
    }

    /** 异步加载分类里的属性界面 **/
    private class PageLoader implements Runnable {
        /**
         * Copied when the loader is built, so a later category change does not alter a request
         * already under way.
         */
        private String keyword;
        private int page;

        public PageLoader(String category, int page) {
            this.keyword = category;
            this.page = page;
        }

        @Override
        public void run() {
            try {
                // 尚未登陆的用户
                if (isUserLoggedIn() == false) {
                    // A logged-out user has the shared session keyword cleared before it is sent
                    // as the last argument.
                    UserSession.keyword = "";
                }
                // The page size argument 6 is the same count the handler compares against to
                // trigger the automatic second page.
                ApiResult<Food> foodResult = ApiClient.fetchFoods(0, keyword,
                        page, 6, isTraditionalChinese, UserSession.keyword);
                // Message 19 carries the page. Both failure kinds send 32, which stops the refresh
                // and hides the load-more bar.
                handler.sendMessage(handler.obtainMessage(19, foodResult));

            } catch (JSONException e) {
                handler.sendEmptyMessage(32);
                e.printStackTrace();
            } catch (WSError e) {
                handler.sendEmptyMessage(32);
                e.printStackTrace();
            }
        }
    }

    private ArrayList<Food> foodList;

    @Override
    protected void onDestroy() {
        // The handler recreates the list if a late reply still finds this activity.
        foodList = null;
        super.onDestroy();
    }

    /**
     * 友盟统计
     */
    @Override
    public void onResume() {
        super.onResume();
        // Umeng session statistics need onResume and onPause called as a pair for each screen.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /** Touching the dish bar opens the bottom panel of all dishes; the arrows show where more lie. */
    private static class GalleryTouchListener implements View.OnTouchListener {
        private final ClassicActivity activity;

        GalleryTouchListener(ClassicActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Arrow visibility is worked out on finger lift. With scrollX 0, a view width of 1080
            // and a row of 1620, the left arrow hides and the right arrow shows because 0 + 1080 <
            // 1620.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                int x = activity.galleryScroll.getScrollX();
                activity.leftArrow.setVisibility(x > 0 ? View.VISIBLE : View.INVISIBLE);
                activity.rightArrow.setVisibility(x + activity.galleryScroll.getWidth()
                        < activity.bottomParent.getWidth() ? View.VISIBLE : View.INVISIBLE);
                if (!activity.bottomGrid.isShown()) {
                    activity.showBottomPanel();
                }
            }
            // Returning false leaves the event unconsumed, so the scroll view still scrolls.
            return false;
        }
    }

    /** The panel has slid out: it is gone. */
    private static class HideAnimationListener implements Animation.AnimationListener {
        private final ClassicActivity activity;

        HideAnimationListener(ClassicActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Removes the panel from layout once it has slid out, so the isShown checks report it
            // closed.
            activity.bottomGrid.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /** The panel has slid in: a tap on the overlay closes it again. */
    private static class ShowAnimationListener implements Animation.AnimationListener {
        private final ClassicActivity activity;

        ShowAnimationListener(ClassicActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Only now does a tap on the overlay reach hideBottomPanel.
            activity.transparentView.setClickable(true);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /** A dish of the panel: its recipes load from the first page, and the panel closes. */
    private static class BottomItemClickListener implements AdapterView.OnItemClickListener {
        private final ClassicActivity activity;

        BottomItemClickListener(ClassicActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Highlights the tapped dish, makes its name the new category and restarts loading
            // from page 1.
            activity.bottomAdapter.setSelectedPosition(position);
            activity.bottomAdapter.notifyDataSetChanged();
            activity.category = UserSession.dishes.get(position).getName();
            activity.reload();
            if (activity.bottomGrid.isShown()) {
                activity.hideBottomPanel();
            }
        }
    }

    /** A pull at the head: the recipes load again from the first page. */
    private static class HeaderRefreshRunnable implements Runnable {
        private final ClassicActivity activity;

        HeaderRefreshRunnable(ClassicActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Runs on the UI thread via postDelayed, so reload touches foodList and the dialog
            // from there.
            activity.reload();
        }
    }

    /** The recipes of the current dish again, from the first page. */
    private void reload() {
        // Resets the page and empties the list so the reply's items are not appended after the old
        // ones. lastPage is set again when that reply arrives.
        currentPage = 1;
        if (foodList != null) {
            foodList.clear();
        }
        showProgressDialog(getString(R.string.loading), this);
        new Thread(new PageLoader(category, currentPage)).start();
    }
}
