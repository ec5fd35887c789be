/*
 * Shows course logos for one IP type as a grid in a window that fills the lower part of the
 * screen. The IP type from the intent decides which request loadDatas sends. mZReqInterface
 * appends the parsed albums to the list the grid adapter shares. Tapping the up icon closes the
 * screen.
 */
package com.calrenor.palm.kitchen.ui.cookclass;

import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.adapter.ZIPLogoGridAdapter;
import com.calrenor.palm.kitchen.api.ZReq;
import com.calrenor.palm.kitchen.api.ZReqInterface;
import com.calrenor.palm.kitchen.api.ZReqMethod;
import com.calrenor.palm.kitchen.base.ZBaseActivity;
import com.calrenor.palm.kitchen.constant.ZConstant;
import com.calrenor.palm.kitchen.entity.foodclass.ZCourseLogo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * IP分类
 *
 */
public class ZFoodClassActivity extends ZBaseActivity {
	private GridView mGridView;
	private ZIPLogoGridAdapter mZFoodClassGridAdapter;
	private List<ZCourseLogo.Albums> mIPLogoDatas;
	private ZConstant.IPType mIPType;
	private ImageView mIconUp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_food_class_header);
		//设置宽高
		Display display = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Sizes the window to 89% of the display height and its full width, nearly opaque with no
		// dimming behind it; a 1920 px tall display gives (int) 1708.8 = 1708 px. Bottom gravity
		// keeps the window anchored at the bottom.
		params.height = (int) (display.getHeight() * 0.89);
		params.width = (int) (display.getWidth() * 1.0);
		params.alpha = 0.98f;
		params.dimAmount = 0f;
		getWindow().setAttributes((android.view.WindowManager.LayoutParams) params);
		getWindow().setGravity(Gravity.BOTTOM);
	}

	@Override
	public void initIntent() {
		mIPType = (ZConstant.IPType) getIntent().getSerializableExtra("iptype");
	}

	@Override
	public void initView() {
		// The same list is given to the grid adapter, so albums appended by the request callback
		// show up after notifyDataSetChanged.
		mIPLogoDatas = new ArrayList<>();
		mGridView = (GridView) findView(R.id.id_food_class_gv);
		mZFoodClassGridAdapter = new ZIPLogoGridAdapter(mIPType,mIPLogoDatas,context);
		mGridView.setAdapter(mZFoodClassGridAdapter);
		mIconUp = (ImageView) findView(R.id.id_icon_up);
		mIconUp.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void initData() {
		loadDatas();
	}

	/**
	 * Declared as a field initializer, so it already exists when initData calls loadDatas.
	 */
	private ZReqInterface mZReqInterface =  new ZReqInterface(){
		@Override
		public void getData(ZReq zReq) {
			switch (zReq.mZReqMethond) {
				case CourseLogo:
					// Albums are appended rather than replaced, so each CourseLogo response adds
					// to the grid.
					ZCourseLogo gsonData = new Gson().fromJson(zReq.respData,ZCourseLogo.class);
					mIPLogoDatas.addAll(gsonData.getAlbums());
					mZFoodClassGridAdapter.notifyDataSetChanged();
					break;
			}
		}

		@Override
		public void getErrorData(ZReq zReq) {
		}

		@Override
		public void getEmptyData(ZReq zReq) {
		}

		@Override
		public void doFinally(ZReq zReq) {
		}
	};

	private void loadDatas() {
		// FoodIP sends the default CourseLogo request. HealthyIP uses the same request method but
		// overrides it with GET and an explicit URL. Any other type, ParentChildIP included, sends
		// nothing and the grid stays empty.
		switch (mIPType) {
		case FoodIP:
			ZReq.build(ZReqMethod.CourseLogo,mZReqInterface).send();
			break;
		case HealthyIP:
			ZReq.build(ZReqMethod.CourseLogo,mZReqInterface).setMethod("GET").url("http://javaapi.kitchen.example:8084/zcmessage/api/lifeCourseSeries/CourseLogo?version=5.3.3").send();
			break;
		default:
			break;
		}
	}
}
