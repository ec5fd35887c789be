/*
 * Shows the sub-types of a category in a grid and opens a brand detail screen for the one tapped.
 * registerActivity shows a progress dialog and starts a SonTypeLoader thread that asks
 * ApiClient.getSonTypes for page currentPage of pageSize items, using the kitchenId extra as the
 * type id. The loader reports through SonTypeHandler with message 17 carrying the result or 34 on
 * failure, and the handler, on the main thread, closes the dialog, appends the items to sonTypes
 * and binds the adapter. The handler must exist before the thread starts, since the thread reads
 * it.
 */
package com.calrenor.palm.kitchen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.adapter.SonTypeAdapter;
import com.calrenor.palm.kitchen.bean.ApiResult;
import com.calrenor.palm.kitchen.bean.FatherType;
import com.calrenor.palm.kitchen.bean.PageInfo;
import com.calrenor.palm.kitchen.bean.SonType;
import com.calrenor.palm.kitchen.bean.WSError;
import com.calrenor.palm.kitchen.net.api.ApiClient;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 子类型加载页面
 */
public class SonTypeActivity  extends BaseActivity{

	@ViewInject(R.id.gridView1)
	private GridView gridView;
	@ViewInject(R.id.ibtn_home_appliances_son_back)
	private ImageButton backButton;
	@ViewInject(R.id.tv_son_type_name)
	private TextView typeNameText;
	@ViewInject(R.id.tv_NoData)
	private TextView noDataText;

	private SonTypeAdapter adapter;
	/**
	 * Paging state sent with the request and overwritten from the page info of each reply.
	 */
	private int pageSize = 9;
	private int currentPage = 1;
	private int totalPages = 1;
	/**
	 * Grows with every reply; it is created as an ArrayList, which makes the cast in handleMessage
	 * valid.
	 */
	private List<SonType> sonTypes = new ArrayList<SonType>();
	private SonTypeHandler handler;
	private FatherType fatherType;
	private String kitchenId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_appliances_son);
		ViewUtils.inject(this);
		fatherType = (FatherType)this.getIntent().getExtras().get("fatherType");
		kitchenId = getIntent().getStringExtra("kitchenId");
		registerActivity();
	}

	public void registerActivity(){
		// Created on the main thread, so handleMessage runs there and may touch views.
		handler = new SonTypeHandler();
		typeNameText.setText(this.getIntent().getStringExtra("father_name"));
		adapter = new  SonTypeAdapter(this);
		
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The dialog is dismissed in handleMessage for either message.
		showProgressDialog(getString(R.string.loading), this);
		// The kitchenId extra is used as the type id of the request.
		new Thread(new SonTypeLoader(kitchenId)).start();
		gridView.setOnItemClickListener(new SonTypeItemClickListener(this));
	}

	private class SonTypeLoader implements Runnable{

		private String typeId;
		public SonTypeLoader(String typeId){
			this.typeId = typeId;
		}

		@Override
		public void run() {
			try {
				ApiResult<SonType> result = ApiClient.getSonTypes(typeId, isTraditionalChinese, currentPage, pageSize);
				// 17 carries the ApiResult, which may be null.
				handler.sendMessage(handler.obtainMessage(17,result));
			} catch (JSONException e) {
				// Parse and service errors both send 34 with no payload.
				handler.sendEmptyMessage(34);
				e.printStackTrace();
			} catch (WSError e) {
				handler.sendEmptyMessage(34);
				e.printStackTrace();
			}

		}

	}
	private class SonTypeHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			// Dismissed first so every message, success or failure, closes the dialog.
			dismissProgressDialog();
			switch (msg.what) {
			case 17:
				ApiResult<SonType> result = (ApiResult<SonType>) msg.obj;
				// A null result shows the no-data text; an empty array below changes nothing on
				// screen.
				if(result==null){
					noDataText.setVisibility(View.VISIBLE);
				}else{
					SonType[] vs =result.getData();
					PageInfo info = result.getPageInfo();
					if(vs==null||vs.length==0){
					}else{
						// Without page info the reply is taken as the only page, 1 of 1.
						if(info==null){
							currentPage = 1;
							totalPages = 1;
						}else{
							currentPage = result.getPageInfo().getCurrentPage();
							totalPages = result.getPageInfo().getTotalPages();
						}
						for(SonType s:vs){
							sonTypes.add(s);
						}
						adapter.setData((ArrayList<SonType>)sonTypes);  // 加载数据并更新页面
						// The adapter is set again after each reply so the grid shows the whole
						// accumulated list.
						gridView.setAdapter(adapter);
					}
				}
				break;
			case 34:// 加载数据失败
				showToast(getString(R.string.loading_error));
				break;
			}
		}

	}

	/** A product opens its brand's detail, by the product's id (kitchenId). */
	static class SonTypeItemClickListener implements AdapterView.OnItemClickListener {
		private final SonTypeActivity activity;

		SonTypeItemClickListener(SonTypeActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The cast expects the adapter's item at this position to be a SonType.
			SonType type = (SonType) parent.getItemAtPosition(position);
			Intent intent = new Intent(activity, BrandDetailActivity.class);
			// The sub-type's id goes out under the same "kitchenId" key this screen reads in
			// onCreate.
			intent.putExtra("kitchenId", type.getId());
			activity.startActivity(intent);
		}
	}
}
