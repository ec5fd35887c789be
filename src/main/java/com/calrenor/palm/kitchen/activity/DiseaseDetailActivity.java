/*
 * Shows one Disease passed in the "disease_detail" intent extra. Its name, description, fitting
 * foods and life advice fill four text views, and the back button closes the screen.
 */
package com.calrenor.palm.kitchen.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.bean.Disease;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

@ContentView(R.layout.activity_diseases_detail)
public class DiseaseDetailActivity extends BaseActivity {

	private Disease disease;
	@ViewInject(R.id.tv_diseasesDetail_name)
	private TextView nameView;
	@ViewInject(R.id.tv_diseaseDetail_introduce)
	private TextView introduceView;
	@ViewInject(R.id.tv_diseaseDetail_fitEat)
	private TextView fitEatView;
	@ViewInject(R.id.tv_diseaseDetail_lifeSuit)
	private TextView lifeSuitView;
	
	
	@OnClick(R.id.ibtn_diseasesDetail_back)
	public void backClick(View v){
		this.finish();
	}

	private void registerActivity() {
		// When there is no extra, the views keep the text the layout gives them.
		if (disease != null) {
			nameView.setText(disease.getDiseaseName());
			introduceView.setText(disease.getDiseaseDescribe());
			fitEatView.setText(disease.getFitEat());
			lifeSuitView.setText(disease.getLifeSuit());
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_diseases_detail);
		ViewUtils.inject(this);
		// Read after injection and before registerActivity, which fills the injected views from
		// it.
		disease = (Disease) this.getIntent().getSerializableExtra("disease_detail");
		
		registerActivity();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}
	
	
}
