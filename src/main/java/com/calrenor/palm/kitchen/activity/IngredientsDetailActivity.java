package com.calrenor.palm.kitchen.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.bean.Ingredients;

/**
 * One common ingredient or utensil, handed over by the list under the extra named by the string
 * Ingredients: its name and picture.
 */
public class IngredientsDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Ingredients item = (Ingredients) getIntent().getSerializableExtra(getString(R.string.Ingredients));
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView name = new TextView(this);
		ImageView image = new ImageView(this);
		layout.addView(name);
		layout.addView(image);
		setContentView(layout);
		name.setText(item.getName());
		appManager.displayImage(item.getImage(), image);
	}
}
