/*
 * Final step of the profile flow: picking exactly one home province. The province list from config
 * is preselected from the user's saved province and scrolled to it. On confirm, it submits the
 * taste, like and effect ids received by intent, the chosen province id, and the province and city
 * of the first locally stored ZLocation through ZUserAPI.userDraw, showing a loading dialog
 * meanwhile. On success, it writes the submitted ids onto the cached user, returns the province
 * name under "PROVINCE" with RESULT_OK, and finishes. The response listener holds the activity
 * only weakly.
 */
package com.calrenor.palm.kitchen.ui.tag;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import com.common.lib.netsdk.core.ZSimpleListener;
import com.common.lib.netsdk.netbase.ZBaseError;
import com.common.lib.netsdk.netbase.ZBaseResult;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.adapter.ZHomeTownAdapter;
import com.calrenor.palm.kitchen.api.ZUserAPI;
import com.calrenor.palm.kitchen.base.ZBaseRecyclerAdapter;
import com.calrenor.palm.kitchen.base.ZToolBarActivity;
import com.calrenor.palm.kitchen.entity.search.ZSimpleText;
import com.calrenor.palm.kitchen.entity.user.ZUser;
import com.calrenor.palm.kitchen.module.location.ZLocation;
import com.calrenor.palm.kitchen.utils.ZComUtil;
import com.calrenor.palm.kitchen.utils.ZDialogUtil;
import com.calrenor.palm.kitchen.utils.ZLogUtil;
import com.calrenor.palm.kitchen.view.ZToolBarLayout;
import com.calrenor.palm.kitchen.view.headrecyclerview.WrapRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class ZHomeTownActivity extends ZToolBarActivity implements ZBaseRecyclerAdapter.OnItemClickListener {

	private WrapRecyclerView mRecyclerView;
	private ZHomeTownAdapter mAdapter;

	private List<ZSimpleText> mHomeList;

	private List<ZSimpleText> mSelectTaste;

	private String mTasteIds;
	private String mLikeIds;
	private String mEffectIds;
	private String mProvinceId;

	/**
	 * Index of the province to scroll to. It stays 0 when nothing saved matches.
	 */
	private int mInitPosition;
	private String mProvinceName;

	private ZUserAPI mUserAPI;

	private ZDialogUtil mDialogUtil;

	private ZLocation mLocation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_town);
	}

	@Override
	public void onCreateCustomToolBar(Toolbar toolbar) {
		super.onCreateCustomToolBar(toolbar);
		myToolBar.getTextConfirm().setText("完成");
		myToolBar.setOnTextConfirmListener(new ZToolBarLayout.OnTextConfirmListener() {
			@Override
			public void onViewClick(View view) {

				// Besides building the list, getSelectTaste also sets mProvinceName, which the
				// success callback later returns to the caller.
				mProvinceId = ZComUtil.getTagIds(getSelectTaste());

				if (TextUtils.isEmpty(mProvinceId)) {
					showToast("请选择你的家乡");
					return;
				}

				mDialogUtil.showLoadingDialog("正在提交数据,请稍等...");
				// mLocation is null when no ZLocation row is stored, and empty strings are sent
				// for province and city in that case.
				mUserAPI.userDraw(mTasteIds, mLikeIds, mEffectIds, mProvinceId,(mLocation==null?"": mLocation.getProvince()), (mLocation==null?"":mLocation.getCity()), new UserDrawResponse<>(ZHomeTownActivity.this));
				ZLogUtil.d("zgx"," mLocation.getProvince()"+mProvinceId);
			}
		});
	}

	@Override
	public void initView() {
		// Resets and marks the config province objects and sets mInitPosition. Both must happen
		// before the list is copied and before scrollToPosition below reads the index.
		initTags();
		mHomeList = new ArrayList<>();
		mSelectTaste = new ArrayList<>();
		mHomeList.addAll(config.getProvinces());

		mAdapter = new ZHomeTownAdapter(mHomeList, context);

		mRecyclerView = (WrapRecyclerView) findView(R.id.id_home_town_recycler);

		RecyclerView.LayoutManager mManager = new LinearLayoutManager(context);
		mRecyclerView.setLayoutManager(mManager);
		mRecyclerView.setAdapter(mAdapter);
		ZLogUtil.v("zgy","========mInitPosition========="+mInitPosition);
		((LinearLayoutManager) mManager).scrollToPosition(mInitPosition);

		mAdapter.setOnItemClickListener(this);
		findView(R.id.id_step_04).setVisibility(View.VISIBLE);
	}

	@Override
	public void initIntent() {
		super.initIntent();
		mLikeIds = getIntent().getStringExtra("USER_draw_like");
		mTasteIds = getIntent().getStringExtra("USER_draw_taste");
		mEffectIds = getIntent().getStringExtra("USER_draw_effect");
	}

	@Override
	public void initData() {
		mUserAPI = new ZUserAPI();
		mDialogUtil = new ZDialogUtil(context);
		// LitePal returns every stored row, but only the first one is used as the location.
		List<ZLocation> list = DataSupport.findAll(ZLocation.class);
		if(!list.isEmpty()){
			mLocation = list.get(0);
		}
	}

	private void initTags() {


		List<ZSimpleText> list = config.getProvinces();

		for (ZSimpleText s : list) {
			s.setSelect(false);
		}

		String province = userManager.getUser().getProvince();
		if (TextUtils.isEmpty(province)) {
			return;
		}

		// With a saved value such as "5,12", both matching provinces are flagged, and
		// mInitPosition ends at the position of 12, because each later match overwrites it.
		String[] temp = province.split(",");

		for (int i = 0; i < temp.length; i++) {
			for (int position = 0; position < list.size(); position++) {
				if (("" + list.get(position).getId()).equals(temp[i])) {
					list.get(position).setSelect(true);
					mInitPosition = position;
					break;
				}
			}
		}
	}

	/**
	 * The list holds at most one element: the first selected province in list order.
	 */
	public List<ZSimpleText> getSelectTaste() {

		mSelectTaste.clear();
		for (ZSimpleText tag : mHomeList) {
			if (tag.isSelect()) {
				mSelectTaste.add(tag);
				mProvinceName = tag.getName();
				break; //省份只选择一个
			}
		}
		return mSelectTaste;
	}

	@Override
	public void onItemClick(View view, int position, long itemId) {
		// Tapping the already-selected province does nothing, so a selection can be moved but
		// never cleared.
		if (mHomeList.get(position).isSelect()) {
			return;
		}
		for (int i = 0; i < mHomeList.size(); i++) {
			mHomeList.get(i).setSelect(false);
		}
		mHomeList.get(position).setSelect(true);
		// The whole list is rebound so the old selection's row also redraws as unselected.
		mRecyclerView.getAdapter().notifyDataSetChanged();
	}

	private class UserDrawResponse<Z> extends ZSimpleListener {

		/**
		 * Weak reference so a pending request does not keep the activity alive. Each callback
		 * returns early once it has been collected.
		 */
		private WeakReference<Z> mOwner;

		public UserDrawResponse(Z owner) {
			mOwner = new WeakReference<>(owner);
		}

		public Z getOwner() {
			return mOwner.get();
		}

		@Override
		public void onResponse(ZBaseResult result) {

			if ((ZHomeTownActivity) getOwner() == null) {
				return;
			}

			// The cached user gets the same values that were sent, read from this activity's
			// fields.
			ZUser mUser = userManager.getUser();
			mUser.setProvince(mProvinceId);
			mUser.setEffect(mEffectIds);
			mUser.setTaste(mTasteIds);
			mUser.setLike(mLikeIds);
			userManager.setUser(mUser);

			Intent i = new Intent();
			i.putExtra("PROVINCE", mProvinceName);
			setResult(RESULT_OK, i);
			finish();
			super.onResponse(result);
		}

		@Override
		public void onErrorResponse(ZBaseError error) {
			if ((ZHomeTownActivity) getOwner() == null) {
				return;
			}

			// Error code 10001 goes to tokenErrorTips and skips the base handler. Any other error
			// shows the server message.
			if (error.getErrorCode() == 10001) {
				tokenErrorTips();
			} else {
				showToast(error.getErrorMsg());
				super.onErrorResponse(error);
			}
		}

		@Override
		public void onFinalizeResponse() {
			if ((ZHomeTownActivity) getOwner() == null) {
				return;
			}
			// Hides the loading dialog that was shown when confirm was pressed.
			mDialogUtil.hideDialog();
			super.onFinalizeResponse();
		}
	}
}
