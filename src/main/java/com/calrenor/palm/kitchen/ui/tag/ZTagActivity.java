/*
 * Two-page tag picker whose pages are ZTagPage1 and ZTagPage2 inside a ViewPager with an
 * indicator. initTags clears the select flags on the config tags and re-marks those in the user's
 * saved tag string. The confirm button joins the selected ids from both pages into a
 * comma-separated string and rejects an empty or unchanged result. Otherwise it sends a ZUser
 * carrying only that string to updateUserData. On success, the returned user replaces the cached
 * one and the screen finishes, and finish always reports RESULT_OK.
 */
package com.calrenor.palm.kitchen.ui.tag;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.common.lib.netsdk.core.ZSimpleListener;
import com.common.lib.netsdk.netbase.ZBaseError;
import com.common.lib.netsdk.netbase.ZBaseResult;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.api.ZUserAPI;
import com.calrenor.palm.kitchen.base.ZToolBarActivity;
import com.calrenor.palm.kitchen.entity.config.ZTag;
import com.calrenor.palm.kitchen.entity.user.ZUser;
import com.calrenor.palm.kitchen.utils.ZDialogUtil;
import com.calrenor.palm.kitchen.utils.ZLogUtil;
import com.calrenor.palm.kitchen.view.ZIndicatorView;

import java.util.List;

public class ZTagActivity extends ZToolBarActivity implements View.OnClickListener {
	private ViewPager mViewPager;
	private ZIndicatorView mIndicatorView;
	private TextView mSureBtn;

	private FragmentAdapter mAdapter;

	private ZTagBaseFragment mPager1;
	private ZTagBaseFragment mPager2;

	/**
	 * Rebuilt from scratch by getTags on each confirm click.
	 */
	private String mTags = "";
	/**
	 * The user's saved tag string, normalized to "" when empty so the equals check in onClick
	 * never runs on null.
	 */
	private String mOriginTag;

	private ZUserAPI mZUserAPI;
	private ZDialogUtil mZDialogUtil;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ztag);
	}

	@Override
	public void initView() {
		initTags();
		mZUserAPI = new ZUserAPI();
		mZDialogUtil = new ZDialogUtil(this);
		mViewPager = (ViewPager) findViewById(R.id.id_tag_view_pager);
		mSureBtn = (TextView) findViewById(R.id.id_tag_sure_btn);
		mSureBtn.setOnClickListener(this);
	}

	@Override
	public void initData() {

		mAdapter = new FragmentAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mAdapter);
		// With only two pages, a limit of 2 keeps both fragments alive, so getTags can read
		// selections from the page that is not showing.
		mViewPager.setOffscreenPageLimit(2);
		mIndicatorView = (ZIndicatorView) findViewById(R.id.id_tag_indicator);
		mIndicatorView.setViewPager(mViewPager);

		mPager1 = new ZTagPage1();
		mPager2 = new ZTagPage2();

		// The "next" action on the first page moves to the second page with a smooth scroll.
		mPager1.setItemClickListener(new ZTagBaseFragment.OnNextItemClick() {
			@Override
			public void onNextClick() {
				mViewPager.setCurrentItem(1, true);
			}
		});
	}

	private void initTags() {

		List<ZTag> list = config.getTags();

		for (ZTag tag : list) {
			tag.setIsSelect(false);
		}

		mOriginTag = userManager.getUser().getUser_tag();
		if (TextUtils.isEmpty(mOriginTag)) {
			mOriginTag = "";
			return;
		}

		String[] temp = mOriginTag.split(",");

		for (int i = 0; i < temp.length; i++) {
			for (ZTag tag : list) {
				if (("" + tag.getId()).equals(temp[i])) {
					tag.setIsSelect(true);
					break;
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		if (id == R.id.id_tag_sure_btn) {
			getTags();
			if (TextUtils.isEmpty(mTags)) {
				showToast("请最少选择一个标签！");
				return;
			}

			// This is an exact string comparison, so the same tags in a different order, such as
			// "3,5" against "5,3", count as a change and are submitted.
			if(mOriginTag.equals(mTags)){
				showToast("不能提交相同的标签~");
				return;
			}

			mZDialogUtil.showLoadingDialog("提交中...");
			// A new ZUser with only the tag field set is sent as the update.
			ZUser user = new ZUser();
			user.setUser_tag(mTags);
			mZUserAPI.updateUserData(user, new submitTagListener());
		}
	}

	private void getTags() {
		mTags = "";
		for (ZTag tag : mPager1.getSelectTags()) {
			// Ids are joined in order, first page then second. For example, 2 and 4 from page one
			// plus 9 from page two give "2,4,9,", which the trim below turns into "2,4,9".
			mTags += (tag.getId() + ",");
		}

		for (ZTag tag : mPager2.getSelectTags()) {
			mTags += (tag.getId() + ",");
		}

		if (mTags.endsWith(",")) {
			mTags = mTags.substring(0, mTags.length() - 1);
		}
	}

	public class submitTagListener extends ZSimpleListener<ZUser> {
		@Override
		public void onErrorResponse(ZBaseError error) {
			ZLogUtil.v("zgy", "=====error========" + error);
			// Error code 10001 is handled by tokenErrorTips, and any other error shows the server
			// message.
			if (10001 == error.getErrorCode()) {
				tokenErrorTips();
			} else {
				showToast(error.getErrorMsg());
			}
		}

		@Override
		public void onResponse(ZBaseResult<ZUser> response) {
			showToast("已经知道你的口味了！");
			// The cached user is replaced with the server's returned user, not with the locally
			// built one.
			userManager.setUser(response.getData());
			finish();
		}

		@Override
		public void onFinalizeResponse() {
			super.onFinalizeResponse();
			mZDialogUtil.hideDialog();
		}
	}

	/**
	 * Returns null for any position other than 0 or 1. getCount keeps requested positions inside
	 * that range.
	 */
	private Fragment fetchFragment(int position) {
		Fragment fragment = null;

		switch (position) {
			case 0:
				fragment = mPager1;
				break;
			case 1:
				fragment = mPager2;
				break;
			default:
				break;

		}
		return fragment;
	}

	private class FragmentAdapter extends FragmentPagerAdapter {

		public FragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = fetchFragment(position);
			return fragment;
		}

		@Override
		public int getCount() {
			return 2;
		}
	}

	@Override
	public void finish() {
		setResult(RESULT_OK);
		super.finish();
	}
}
