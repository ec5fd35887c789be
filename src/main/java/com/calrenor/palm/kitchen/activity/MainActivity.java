/*
 * Runs the home screen. onCreate binds the views, shows a swipeable guide on the first launch
 * only, sets the date fields from the current time and starts two worker threads. DateLoadThread
 * works out the week day and fetches the day's calendar title. ImageLoadThread loads recipes for
 * pageType through DataLoader and builds the header pager from their pictures. Both threads pass
 * their results back with runOnUiThread; the loaded recipes go into the static cachedItems and
 * into dataList, which the header pager's listener reads by page position. TabClickListener
 * changes pageType and reloads, or opens the month menu, lottery and home screens.
 */
package com.calrenor.palm.kitchen.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.adapter.GuideAdapter;
import com.calrenor.palm.kitchen.adapter.ViewPagerAdapter;
import com.calrenor.palm.kitchen.bean.ApiResult;
import com.calrenor.palm.kitchen.bean.CalendarDish;
import com.calrenor.palm.kitchen.bean.Food;
import com.calrenor.palm.kitchen.bean.WSError;
import com.calrenor.palm.kitchen.config.AppConfig;
import com.calrenor.palm.kitchen.net.api.ApiClient;
import com.calrenor.palm.kitchen.ui.widget.MySeekBar;
import com.calrenor.palm.kitchen.util.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;

/**
 * 主Activity
 */
public class MainActivity extends BaseActivity  {

    /**
     * A static list shared beyond this screen; DataLoader clears and refills it while holding the
     * list's own lock.
     */
    public static ArrayList cachedItems = new ArrayList();

    /**
     * Category of recipes shown in the header, 1 to 6; it starts at 1, and TabClickListener sets
     * it to the tab's index plus one.
     */
    int pageType = 1;

    /**
     * Index 0 to 5 of the last tapped category tab; it stays -1 until a tab is tapped.
     */
    int selectedIndex = -1;

    /** 标识首页广告 */
    ViewPager mainPager;

    /**
     * Holds the activity so that ImageLoadThread can load through it on a worker thread.
     */
    DataLoader loader = new DataLoader(this);

    HorizontalScrollView monthScroll;

    LinearLayout bottomBar;

    TextView titleText;

    TextView subtitleText;

    /** 当前月份 */
    Button monthText;

    /** 当前年份、月份 */
    String year, month;

    /** 当前日期 */
    TextView dayText;

    TextView weekText;

    TextView weatherText;

    /** 当前年月 */
    private TextView yearMonthText;

    TextView headerText;

    TextView countText;

    ProgressBar loadingBar;

    MySeekBar volumeBar;

    /** 引导页适配器 */
    private GuideAdapter guideAdapter;

    /** 引导页图片列表 */
    List pageViews;

    ViewPagerAdapter pagerAdapter;
    private ImageButton menuButton;
    ImageButton homeButton;
    Button lotteryButton;
    LayoutInflater inflater;
    private SharedPreferences guidePrefs;

    /**
     * Recipes behind the header pages, with page i showing element i; it is empty until the first
     * load and is replaced on the UI thread after each load.
     */
    ArrayList dataList;

    private Button firstTab, secondTab, thirdTab, fourthTab, fifthTab, sixthTab;
    private Integer[] imageIds = {R.drawable.meat, R.drawable.vegetable,
            R.drawable.aqutic_products, R.drawable.seasoning, R.drawable.dessert};
    ViewPager guidePager;
    private SharedPreferences.Editor guidePrefsEditor;

    private View.OnClickListener tabClickListener = new TabClickListener(this);

    /**
     * Time of the last back press that only showed the exit toast; starting at 0 means the first
     * press always shows it.
     */
    private long lastBackTime = 0L;

    /**
     * Months outside 1 to 12 leave the button's text unchanged.
     */
    private void setMonthText(int month) {
        switch (month) {
            case 1:
                monthText.setText(getString(R.string.month1));
                break;
            case 2:
                monthText.setText(getString(R.string.month2));
                break;
            case 3:
                monthText.setText(getString(R.string.month3));
                break;
            case 4:
                monthText.setText(getString(R.string.month4));
                break;
            case 5:
                monthText.setText(getString(R.string.month5));
                break;
            case 6:
                monthText.setText(getString(R.string.month6));
                break;
            case 7:
                monthText.setText(getString(R.string.month7));
                break;
            case 8:
                monthText.setText(getString(R.string.month8));
                break;
            case 9:
                monthText.setText(getString(R.string.month9));
                break;
            case 10:
                monthText.setText(getString(R.string.month10));
                break;
            case 11:
                monthText.setText(getString(R.string.month11));
                break;
            case 12:
                monthText.setText(getString(R.string.month12));
                break;
            default:
                break;
        }
    }

    private void bindViews() {

        monthScroll = (HorizontalScrollView) findViewById(R.id.hsv_weekText);
        headerText = (TextView) findViewById(R.id.tv_mainHeader);
        yearMonthText = (TextView) findViewById(R.id.tv_dateText);
        dayText = (TextView) findViewById(R.id.tv_dayText);
        weekText = (TextView) findViewById(R.id.tv_week);
        weatherText = (TextView) findViewById(R.id.tv_Weather);
        countText = (TextView) findViewById(R.id.tv_videoCount);
        firstTab = (Button) findViewById(R.id.bt_mainTabLeft);
        firstTab.setOnClickListener(tabClickListener);
        secondTab = (Button) findViewById(R.id.bt_mainTabMiddleTop);
        secondTab.setOnClickListener(tabClickListener);
        thirdTab = (Button) findViewById(R.id.bt_mainTabMiddle);
        thirdTab.setOnClickListener(tabClickListener);
        fourthTab = (Button) findViewById(R.id.bt_mainTabMiddleBottom);
        fourthTab.setOnClickListener(tabClickListener);
        fifthTab = (Button) findViewById(R.id.bt_mainTabRight);
        fifthTab.setOnClickListener(tabClickListener);
        monthText = (Button) findViewById(R.id.bt_mainTabRightMid);
        monthText.setOnClickListener(tabClickListener);
        sixthTab = (Button) findViewById(R.id.bt_mainTabRightBottom);
        sixthTab.setOnClickListener(tabClickListener);
        titleText = (TextView) findViewById(R.id.tv_mainDescription_title);
        subtitleText = (TextView) findViewById(R.id.tv_mainDescription_subTitle);
        mainPager = (ViewPager) findViewById(R.id.vp_mainHeaderPicture);
        // The header pager and the guide pager get separate listeners: one updates the recipe
        // captions, the other hides the guide.
        mainPager.setOnPageChangeListener(new GuidePageChangeListener(this));

        volumeBar = (MySeekBar) findViewById(R.id.msb_mainVolume);
        volumeBar.setOnSeekBarChangeListener(new VolumeSeekListener(this));

        loadingBar = (ProgressBar) findViewById(R.id.pb_mainLoading);
        bottomBar = (LinearLayout) findViewById(R.id.ll_mainBottomDialog);

        menuButton = (ImageButton) findViewById(R.id.iv_mainAppMenu);
        menuButton.setOnClickListener(tabClickListener);

        guidePager = (ViewPager) findViewById(R.id.tutorial_pager);
        guidePager.setOnPageChangeListener(new PagerChangeListener(this));

        lotteryButton = (Button) findViewById(R.id.bt_lotteryMain);
        lotteryButton.setOnClickListener(tabClickListener);

        homeButton = (ImageButton) findViewById(R.id.iv_mainAppHome);
        homeButton.setOnClickListener(tabClickListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK return opens the lottery screen, whatever the request code; CLEAR_TOP
        // reuses an instance already in the task.
        if (resultCode == RESULT_OK) {
            Intent intent = new Intent(this, LotteryActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        bindViews();

        // The guide count is kept in its own preferences file; after the first launch it is 1, so
        // the guide stays hidden.
        guidePrefs = getSharedPreferences("show_guide_page", Context.MODE_PRIVATE);
        guidePrefsEditor = guidePrefs.edit();
        int guideCount = guidePrefs.getInt("count_show_guide_page", 0);
        // 引导页只在首次启动时显示
        if (guideCount < 1) {
            // The count is written back as soon as the guide is made visible, so the guide shows
            // on one launch only, even if the app is left before the guide is swiped away.
            guideCount++;
            guidePager.setVisibility(View.VISIBLE);
            guidePrefsEditor.putInt("count_show_guide_page", guideCount);
            guidePrefsEditor.commit();
        }

        // One full-size ImageView is made per image id, and GuideAdapter receives both the views
        // and the ids.
        pageViews = new ArrayList();
        for (int i = 0; i <imageIds.length; i++) {
            ImageView guideImage = new ImageView(this);
            guideImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT));
            guideImage.setScaleType(ImageView.ScaleType.FIT_XY);
            pageViews.add(guideImage);
        }
        guideAdapter = new GuideAdapter(this, pageViews, imageIds);
        guidePager.setAdapter(guideAdapter);

        // The GMT+8 zone fixes the date to that zone, whatever the device's own setting.
        Time now = new Time("GMT+8");
        now.setToNow();

        year = String.valueOf(now.year);

        // Time.month counts from 0, so it is raised by one: January gives 1.
        int tempMonth = now.month;
        tempMonth++;

        setMonthText(tempMonth);

        // Zero-padding keeps month at two digits; for example 3 becomes "03".
        if (tempMonth < 10) {
            month = "0" + tempMonth;
        } else {
            month = String.valueOf(tempMonth);
        }
        yearMonthText.setText(year.concat("-").concat(month));

        // The day is padded the same way, and its text is handed to DateLoadThread below, so
        // dayText must be set before that thread starts.
        dayText.setText(String.valueOf((now.monthDay < 10) ? ("0" + now.monthDay) : now.monthDay));

        dataList = new ArrayList();

        inflater = getLayoutInflater();

        /** 加载日期 */
        new Thread(new DateLoadThread(this, year, month,
                dayText.getText().toString().trim())).start();

        // A logged-out user loads with an empty cache key.
        if(!isUserLoggedIn()){
            AppConfig.cacheKey = "";
        }
        // The first header load uses pageType 1; the loading bar is hidden when it ends, whether
        // it succeeded or failed.
        new Thread(new ImageLoadThread(this, pageType, AppConfig.cacheKey)).start();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;

        // Two back presses within 3 seconds quit. The first press only shows a toast and stamps
        // lastBackTime; presses at 0 s and 2 s exit, while presses at 0 s and 4 s show the toast
        // twice.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if ((System.currentTimeMillis() - lastBackTime) > 3 * 1000) {
                Toast.makeText(getApplicationContext(), getString(R.string.exitApp),
                        Toast.LENGTH_SHORT).show();
                lastBackTime = System.currentTimeMillis();
            } else {
                this.finish();
                // System.exit ends the whole process after finish, not just this screen.
                System.exit(0);
            }
        } else {
            // Other keys get the default handling; the back key is always consumed.
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /** Loads the header's recipes of a page type; the loaded ones stay in cachedItems. */
    static class DataLoader {
        private final MainActivity activity;

        DataLoader(MainActivity activity) {
            this.activity = activity;
        }

        Food[] load(int pageType, String cacheKey) throws WSError, JSONException {
            // Null data from the server becomes an empty array, so callers get zero pages rather
            // than null. An exception reaches the caller before cachedItems is touched, leaving
            // the list as it was.
            ApiResult<Food> result = ApiClient.fetchFoods(pageType, "", 1, 5, isTraditionalChinese, cacheKey);
            Food[] foods = result.getData() == null ? new Food[0] : result.getData();
            // Clearing and refilling happen under one lock, so a thread that also locks
            // cachedItems never sees it half replaced.
            synchronized (cachedItems) {
                cachedItems.clear();
                cachedItems.addAll(Arrays.asList(foods));
            }
            return foods;
        }
    }

    /** The day's week day, and the day's calendar title from the server. */
    static class DateLoadThread implements Runnable {
        /**
         * Indexed by DAY_OF_WEEK minus one, because Calendar numbers Sunday as 1 through Saturday
         * as 7.
         */
        private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        private final MainActivity activity;
        private final String year;
        private final String month;
        private final String day;

        DateLoadThread(MainActivity activity, String year, String month, String day) {
            this.activity = activity;
            this.year = year;
            this.month = month;
            this.day = day;
        }

        @Override
        public void run() {
            Calendar date = Calendar.getInstance();
            // month is 1-based text while Calendar months are 0-based, hence the minus one; for
            // example month "03" with day "05" gives March 5.
            date.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));
            final String week = WEEK[date.get(Calendar.DAY_OF_WEEK) - 1];
            // A failed fetch or an empty item list leaves title null, and the header then keeps
            // its text; the week day is shown either way.
            String title = null;
            try {
                ApiResult<CalendarDish> result = ApiClient.getCalendarDishes(year, month, day, 1, 1, isTraditionalChinese);
                if (result.getItems() != null && result.getItems().length > 0) {
                    title = result.getItems()[0].getCalendar();
                }
            } catch (WSError e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            final String header = title;
            // Views may only be changed on the UI thread, so both results are posted there.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.weekText.setText(week);
                    if (header != null) {
                        activity.headerText.setText(header);
                    }
                }
            });
        }
    }

    /** The header's pictures of the page type: one page each, a tap opens the recipe. */
    static class ImageLoadThread implements Runnable {
        private final MainActivity activity;
        private final int pageType;
        private final String cacheKey;

        ImageLoadThread(MainActivity activity, int pageType, String cacheKey) {
            this.activity = activity;
            this.pageType = pageType;
            this.cacheKey = cacheKey;
        }

        @Override
        public void run() {
            // loaded stays null when the load throws, and the UI step reports that as a loading
            // error; an empty array instead gives zero pages.
            Food[] loaded = null;
            try {
                loaded = activity.loader.load(pageType, cacheKey);
            } catch (WSError e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            final Food[] foods = loaded;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The bar is hidden before the null check so that it also goes away on
                    // failure.
                    activity.loadingBar.setVisibility(View.GONE);
                    if (foods == null) {
                        activity.showToast(activity.getString(R.string.loading_error));
                        return;
                    }
                    // dataList is replaced in the same UI step as the pager adapter, so page
                    // positions and list indices stay aligned.
                    activity.dataList = new ArrayList(Arrays.asList(foods));
                    List<View> views = new ArrayList<View>();
                    for (final Food food : foods) {
                        ImageView image = new ImageView(activity);
                        image.setScaleType(ImageView.ScaleType.FIT_XY);
                        ImageLoader.getInstance(activity).displayImage(food.getImageUrl(), image);
                        image.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The tapped recipe's id is passed to the detail screen as
                                // "vegetable_id".
                                activity.startActivity(new Intent(activity, RevisionDetailActivity.class)
                                        .putExtra("vegetable_id", food.getFoodId()));
                            }
                        });
                        views.add(image);
                    }
                    activity.pagerAdapter = new ViewPagerAdapter(views);
                    activity.mainPager.setAdapter(activity.pagerAdapter);
                    // The captions are set here for page 0; after that the listener updates them
                    // only when the selected page changes.
                    activity.countText.setText(String.valueOf(foods.length));
                    if (foods.length > 0) {
                        activity.titleText.setText(foods[0].getFoodName());
                        activity.subtitleText.setText(foods[0].getEnglishName());
                    }
                }
            });
        }
    }

    /** The header's page shows its recipe's name and English name. */
    static class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
        private final MainActivity activity;

        GuidePageChangeListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPageSelected(int position) {
            // The position is used as an index into dataList, so this relies on the pager holding
            // exactly dataList's recipes, as ImageLoadThread sets it up.
            Food food = (Food) activity.dataList.get(position);
            activity.titleText.setText(food.getFoodName());
            activity.subtitleText.setText(food.getEnglishName());
        }

        @Override
        public void onPageScrolled(int position, float offset, int offsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /** The guide goes away when it is swiped on past its last page. */
    static class PagerChangeListener implements ViewPager.OnPageChangeListener {
        private final MainActivity activity;
        private boolean atLast;

        PagerChangeListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPageSelected(int position) {
            // Landing on the last guide page sets the flag; landing on any other page clears it.
            atLast = position == activity.pageViews.size() - 1;
        }

        @Override
        public void onPageScrolled(int position, float offset, int offsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // A drag that starts while the last page is showing hides the guide, so swiping past
            // the end closes it; a drag back from that page hides it too.
            if (atLast && state == ViewPager.SCROLL_STATE_DRAGGING) {
                activity.guidePager.setVisibility(View.GONE);
            }
        }
    }

    /** The music volume follows the bar (0 to the bar's maximum). */
    static class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
        private final MainActivity activity;

        VolumeSeekListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only moves made by the user change the volume, so setting the bar from code does
            // not.
            if (fromUser) {
                AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
                int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                // The bar's scale is mapped onto the stream's: progress 50 of 100 with a stream
                // maximum of 15 gives 50*15/100 = 7 by integer division. Flag 0 shows no volume
                // panel.
                audio.setStreamVolume(AudioManager.STREAM_MUSIC, progress * max / seekBar.getMax(), 0);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /**
     * The category tabs load the header's recipes of their type (1 to 6); the month opens the
     * month's menu, the lottery the shake, the home the tabs, and the menu shows or hides the
     * bottom bar.
     */
    static class TabClickListener implements View.OnClickListener {
        private final MainActivity activity;

        TabClickListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The tab at index i loads pageType i+1, so the third id gives type 3; the month
            // button is not in this array and falls through to the switch.
            int[] tabs = {R.id.bt_mainTabLeft, R.id.bt_mainTabMiddleTop, R.id.bt_mainTabMiddle,
                    R.id.bt_mainTabMiddleBottom, R.id.bt_mainTabRight, R.id.bt_mainTabRightBottom};
            for (int i = 0; i < tabs.length; i++) {
                if (v.getId() == tabs[i]) {
                    activity.selectedIndex = i;
                    activity.pageType = i + 1;
                    activity.loadingBar.setVisibility(View.VISIBLE);
                    // Each tap starts its own thread, and each thread updates the header when it
                    // finishes, so the load that ends last sets what is shown.
                    new Thread(new ImageLoadThread(activity, activity.pageType, AppConfig.cacheKey)).start();
                    return;
                }
            }
            switch (v.getId()) {
            case R.id.bt_mainTabRightMid:
                // The extras tell the month menu that it was opened from the home screen and give
                // the month button's text as its title.
                activity.startActivity(new Intent(activity, MonthMenuActivity.class)
                        .putExtra("where_from_detailactivity", "from_main")
                        .putExtra("month_menu_title", activity.monthText.getText().toString()));
                break;
            case R.id.bt_lotteryMain:
                activity.startActivity(new Intent(activity, LotteryActivity.class));
                break;
            case R.id.iv_mainAppHome:
                activity.startActivity(new Intent(activity, FragmentActivity.class));
                break;
            case R.id.iv_mainAppMenu:
                activity.bottomBar.setVisibility(activity.bottomBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            default:
                break;
            }
        }
    }
}
