/*
 * Builds one ViewPager page per Famous entry by filling the view the entry carries. Each page gets
 * the chef's picture through ImageLoader, the name, the introduction and a row of buttons, one per
 * type. Tapping the introduction starts FamousInfoActivity with the chef's id. Tapping a type
 * button starts MonthMenuActivity with the chef's name and id and that type's code and name.
 * setList swaps the list and tells the pager to refresh.
 */
package com.calrenor.palm.kitchen.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.activity.FamousInfoActivity;
import com.calrenor.palm.kitchen.activity.MonthMenuActivity;
import com.calrenor.palm.kitchen.bean.Famous;
import com.calrenor.palm.kitchen.util.ImageLoader;

import java.util.ArrayList;

/**
 * The famous chefs, a page each (the chef's own view): picture, name and introduction; the
 * introduction opens the chef's page, and a button for each kind of the chef's dishes opens them.
 */
public class FamousAdapter extends PagerAdapter {
	private final Context context;
	private ArrayList<Famous> list;

	public FamousAdapter(Context context, ArrayList<Famous> list) {
		this.context = context;
		this.list = list;
	}

	public void setList(ArrayList<Famous> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final Famous famous = list.get(position);
		// The page is not inflated here: the Famous object owns its view, so the same view comes
		// back whenever the pager instantiates this position again.
		View page = famous.getView();
		ImageLoader.getInstance(context).displayImage(famous.getImageUrl(), (ImageView) page.findViewById(R.id.iv_famous_picture));
		((TextView) page.findViewById(R.id.tv_famous_name)).setText(famous.getName());
		TextView intro = (TextView) page.findViewById(R.id.tv_famous_intro);
		intro.setText(famous.getIntro());
		intro.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context, FamousInfoActivity.class).putExtra("famous_id", famous.getId()));
			}
		});
		LinearLayout types = (LinearLayout) page.findViewById(R.id.ll_famous_types);
		// Buttons from an earlier instantiation of the same view are removed first, so the types
		// are not added twice.
		types.removeAllViews();
		// A chef with no types list gets an empty button row.
		if (famous.getTypes() != null) {
			for (final Famous.FamousType type : famous.getTypes()) {
				Button button = new Button(context);
				button.setText(type.getTypeName());
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, MonthMenuActivity.class);
						// The from_famous marker is sent together with the chef's name and id and
						// the type's code and name, all as extras.
						intent.putExtra("where_from_detailactivity", "from_famous");
						intent.putExtra("famous_info", famous.getName());
						intent.putExtra("famous_id", famous.getId());
						intent.putExtra("famous_type", type.getType());
						intent.putExtra("famous_typename", type.getTypeName());
						context.startActivity(intent);
					}
				});
				types.addView(button);
			}
		}
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
