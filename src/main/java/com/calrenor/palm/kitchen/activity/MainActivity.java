package com.calrenor.palm.kitchen.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.TextView;
import android.widget.Toast;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.adapter.GuideAdapter;
import com.calrenor.palm.kitchen.adapter.ViewPagerAdapter;
import com.calrenor.palm.kitchen.config.AppConfig;
import com.calrenor.palm.kitchen.ui.widget.MySeekBar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 主Activity
 */
public class MainActivity extends BaseActivity  {

    public static ArrayList cachedItems = new ArrayList();

    int pageType = 1;

    int selectedIndex = -1;

    /** 标识首页广告 */
    ViewPager mainPager;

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

    ArrayList dataList;

    private Button firstTab, secondTab, thirdTab, fourthTab, fifthTab, sixthTab;
    private Integer[] imageIds = {R.drawable.meat, R.drawable.vegetable,
            R.drawable.aqutic_products, R.drawable.seasoning, R.drawable.dessert};
    ViewPager guidePager;
    private SharedPreferences.Editor guidePrefsEditor;

    private View.OnClickListener tabClickListener = new TabClickListener(this);

    private long lastBackTime = 0L;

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

        guidePrefs = getSharedPreferences("show_guide_page", Context.MODE_PRIVATE);
        guidePrefsEditor = guidePrefs.edit();
        int guideCount = guidePrefs.getInt("count_show_guide_page", 0);
        // 引导页只在首次启动时显示
        if (guideCount < 1) {
            guideCount++;
            guidePager.setVisibility(View.VISIBLE);
            guidePrefsEditor.putInt("count_show_guide_page", guideCount);
            guidePrefsEditor.commit();
        }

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

        Time now = new Time("GMT+8");
        now.setToNow();

        year = String.valueOf(now.year);

        int tempMonth = now.month;
        tempMonth++;

        setMonthText(tempMonth);

        if (tempMonth < 10) {
            month = "0" + tempMonth;
        } else {
            month = String.valueOf(tempMonth);
        }
        yearMonthText.setText(year.concat("-").concat(month));

        dayText.setText(String.valueOf((now.monthDay < 10) ? ("0" + now.monthDay) : now.monthDay));

        dataList = new ArrayList();

        inflater = getLayoutInflater();

        /** 加载日期 */
        new Thread(new DateLoadThread(this, year, month,
                dayText.getText().toString().trim())).start();

        if(!isUserLoggedIn()){
            AppConfig.cacheKey = "";
        }
        new Thread(new ImageLoadThread(this, pageType, AppConfig.cacheKey)).start();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;

        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if ((System.currentTimeMillis() - lastBackTime) > 3 * 1000) {
                Toast.makeText(getApplicationContext(), getString(R.string.exitApp),
                        Toast.LENGTH_SHORT).show();
                lastBackTime = System.currentTimeMillis();
            } else {
                this.finish();
                System.exit(0);
            }
        } else {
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

}
