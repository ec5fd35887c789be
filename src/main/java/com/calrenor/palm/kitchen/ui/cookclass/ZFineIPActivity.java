/*
 * Three-tab screen that pages between IP logo lists, with one ZIPLogoListFragment per IP type. A
 * toolbar action opens the IP classify screen. initIntent reads which tab to open first, and
 * initView links the ViewPager to the tab strip before switching to that tab.
 */
package com.calrenor.palm.kitchen.ui.cookclass;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.base.ZToolBarActivity;
import com.calrenor.palm.kitchen.constant.ZConstant;
import com.calrenor.palm.kitchen.utils.ZJumpUtil;
import com.calrenor.palm.kitchen.utils.ZScreenUtil;
import com.calrenor.palm.kitchen.view.PagerSlidingTabStrip;
import com.calrenor.palm.kitchen.view.ZToolBarLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * 精品IP-美食IP，健康IP，亲子IP
 *
 */
public class ZFineIPActivity extends ZToolBarActivity {

	private PagerSlidingTabStrip mTabStrip;
	private ViewPager mViewPager;
	/**
	 * Tab to open first, taken from the intent and 0 when the extra is missing. ViewPager clamps
	 * an out-of-range index to the valid tabs.
	 */
	private int defaultShowPageIndex = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		androidOreoStatusbarAdpter();
		setContentView(R.layout.activity_zfine_ip);
	}


	@Override
	public void initIntent() {
		super.initIntent();
		if(getIntent()!=null){
			defaultShowPageIndex = getIntent().getIntExtra("intent_param_default_page_index",0);
		}
	}

	@Override
	public void initView() {
		Drawable drawable = getResources().getDrawable(R.drawable.icon_classify);
		// setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
		// to its minimum size first.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//设置边界
		myToolBar.getTextConfirm().setCompoundDrawables(drawable, null, null, null);//画在左边
		myToolBar.getTextConfirm().setText("分类");
		myToolBar.setOnTextConfirmListener(new ZToolBarLayout.OnTextConfirmListener() {
			@Override
			public void onViewClick(View view) {
				ZJumpUtil.jumpIPClassify(ZFineIPActivity.this);
			}
		});
		mTabStrip = (PagerSlidingTabStrip) findViewById(R.id.zfineip_taptrip);
		mViewPager = (ViewPager) findViewById(R.id.zfineip_classify_viewpager);
		mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
		mTabStrip.setUnderlineHeight(0);
		mTabStrip.setTabPaddingLeftRight(ZScreenUtil.dp2px(12));
		mTabStrip.setViewPager(mViewPager);
		// The pager starts at item 0, so it only switches when a different start tab was asked
		// for.
		if(defaultShowPageIndex!=mViewPager.getCurrentItem()){
			mViewPager.setCurrentItem(defaultShowPageIndex);
		}
	}

	@Override
	public void initData() {

	}


	class MyPagerAdapter extends FragmentPagerAdapter {
		String[] tabTitles = { "美食IP", "健康IP", "亲子IP" };
		/**
		 * Caches one fragment per position, so repeated getItem calls for a position return the
		 * same instance.
		 */
		private Map<Integer,ZIPLogoListFragment> mFragmentMap = new HashMap<>();

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Each new fragment gets an iptype argument: position 0 gets FoodIP, 1 gets HealthyIP
			// and 2 gets ParentChildIP. Any other position gets an empty bundle.
			ZIPLogoListFragment zIPLogoListFragment = mFragmentMap.get(position);
			if (zIPLogoListFragment == null) {
				Bundle bundle = new Bundle();
				zIPLogoListFragment = new ZIPLogoListFragment();
				switch (position) {
				case 0:
					bundle.putSerializable("iptype", ZConstant.IPType.FoodIP);
					break;
				case 1:
					bundle.putSerializable("iptype", ZConstant.IPType.HealthyIP);
					break;
				case 2:
					bundle.putSerializable("iptype", ZConstant.IPType.ParentChildIP);
					break;
				}
				zIPLogoListFragment.setArguments(bundle);
				mFragmentMap.put(position,zIPLogoListFragment);
			}
			return zIPLogoListFragment;
		}

		@Override
		public int getCount()
		{
		    // The tab count and the titles both come from tabTitles, so adding a tab needs a title
		    // here and a case in getItem.
		    return tabTitles.length;
		}

		@Override
		public CharSequence getPageTitle(int position)
		{
		    return tabTitles[position];
		}
	}

}
