/*
 * Hosts the main content container, putting either a category fragment or the home fragment in it
 * based on the launch intent. Over that sits a five-image guide pager, which is made visible only
 * on the first launch recorded in shared preferences. A static active flag is set on creation and
 * cleared only on the double-back exit path. Exiting needs two back presses within 3 seconds; the
 * second press sends a broadcast carrying the exit time and then finishes the activity.
 */
package com.calrenor.palm.kitchen.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.adapter.GuideAdapter;
import com.calrenor.palm.kitchen.fragment.GeneralFragment;
import com.calrenor.palm.kitchen.fragment.HomeFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class RevisionMainActivity extends FragmentActivity {
  /** 主界面是否处于运行状态*/
  public static boolean active;
  /**
   * Fetched lazily, either by the home branch of onCreate or by showFragment.
   */
  private FragmentManager fragmentManager;
  /**点击两次返回键退出程序**/
  private long lastBackTime = 0;
  /**加载引导页面**/
  @ViewInject(R.id.menu_load_page) ViewPager guidePager;
  /**引导页数组**/
  List<View> guideViews;
  /**引导页**/
  private Integer[] guideImages = new Integer[] {
      R.drawable.guide_one,
      R.drawable.guide_two,
      R.drawable.guide_three,
      R.drawable.guide_four,
      R.drawable.guide_five
};
  /**引导页适配器**/
  private GuideAdapter guideAdapter;
  /**第一次运行保存标记**/
  private SharedPreferences guidePrefs;
  private SharedPreferences.Editor guidePrefsEditor;
  @Override
  protected void onCreate(Bundle onSave) {
    //移除保存的fragment状态，避免fragment重叠
    if (onSave != null) {
      // Must run before super.onCreate, because that call is where saved fragments would be
      // restored on top of the fresh one added below.
      onSave.remove("android:support:fragments");
    }
    super.onCreate(onSave);
    setContentView(R.layout.activity_revision_main);
    ViewUtils.inject(this);
    active = true;
    setPageListener();
    initGuidePages();
    /**
     * isindex大于等于0时加载对应的GeneralFragment，否则加载默认的首页fragment
     */
    int code = getIntent().getIntExtra("isindex",-1);
    // Example: isindex 2 shows a GeneralFragment with item 2; a missing extra defaults to -1 and
    // shows HomeFragment.
    if (code>=0) {
      showFragment(code);
    }else {
      HomeFragment defaultFragment = new HomeFragment() ;
      fragmentManager = this.getSupportFragmentManager();
      fragmentManager.beginTransaction().replace(R.id.main_detail_FrameLayout, defaultFragment).commit();
    }
  }
  /**
   * 显示指定类别的菜谱fragment
   */
  public  void showFragment(int value){
    Bundle data = new Bundle();
    data.putInt("item", value); // 传入的值设置给Fragment的 arguments
    GeneralFragment newContent = new GeneralFragment();
    newContent.setArguments(data);
    // showFragment is public and may run before any manager was fetched.
    if (fragmentManager == null) {
      fragmentManager = this.getSupportFragmentManager();
    }
    fragmentManager.beginTransaction().replace(R.id.main_detail_FrameLayout, newContent).commit();
  }
  /**
   * 初始化引导页
   */
  private void initGuidePages() {
    guidePrefs = getSharedPreferences("show_guide_page",
        Context.MODE_PRIVATE);
    guidePrefsEditor = guidePrefs.edit();
    int countShowFirst = guidePrefs
        .getInt("count_show_guide_page", 0);
    // The stored count starts at 0, so the first launch shows the pager and stores 1. Later
    // launches leave the pager at its layout visibility, though the pages are still built.
    if(countShowFirst < 1) {
      countShowFirst++;
      guidePager.setVisibility(View.VISIBLE);
      guidePrefsEditor.putInt("count_show_guide_page",
          countShowFirst);
      guidePrefsEditor.commit();
    }
    guideViews = new ArrayList<View>();
    // 引导图片资源
    int imageCounts = guideImages.length;
    for(int i=0; i<imageCounts; i++) {
      ImageView imageView = new ImageView(this);
      imageView.setLayoutParams(new ViewGroup.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      imageView.setScaleType(ImageView.ScaleType.FIT_XY);
      guideViews.add(imageView);
      // Only the last image (i = 4 with five images) gets a click listener, which hides the pager.
      if(imageCounts - i == 1) { // 进入主界面
        imageView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            guidePager.setVisibility(View.GONE);
          }
        });
      }
    }
    guideAdapter = new GuideAdapter(this, guideViews, guideImages);
    guidePager.setAdapter(guideAdapter);
  }
  /**
   * 设置page监听
   */
  private void setPageListener() {
    // Every callback is empty, so page changes have no effect.
    this.guidePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageSelected(int i) {}
      @Override
      public void onPageScrolled(int i, float v, int i1) {}
      @Override
      public void onPageScrollStateChanged(int i) {}
    });
  }
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if(keyCode == KeyEvent.KEYCODE_BACK
        && event.getAction() == KeyEvent.ACTION_DOWN) {
      // Example: a press at time t followed by one at t+2000 ms exits; a second press at t+4000 ms
      // shows the toast again and restarts the window.
      if(System.currentTimeMillis() - lastBackTime > 3000) {
        Toast.makeText(getApplicationContext(),
            getString(R.string.press_again_exit_app), Toast.LENGTH_SHORT).show();
        lastBackTime = System.currentTimeMillis();
      } else {
        Intent intent = new Intent("com.jalsatro.client.ACTIVITY_DESTROY_TIME");
        intent.putExtra("destroy_time", System.currentTimeMillis());
        sendBroadcast(intent);
        active = false;
        finish();
      }
      // Consuming the back key stops the default finish from running on the first press.
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }
}
