package com.calrenor.palm.kitchen.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.bean.CommunityThemeProduct;
import com.calrenor.palm.kitchen.util.ImageLoader;

import java.util.ArrayList;

/**
 * The community square's works: each one's title and picture. A picture is fetched off the main
 * thread and handed to the screen's handler as 18 with its view, the bitmap in the view's tag.
 */
public class GridAdapter extends OldGridAdapter<CommunityThemeProduct> {
	private final Handler handler;

	public GridAdapter(Context context, Handler handler, GridView grid) {
		super(context);
		this.handler = handler;
	}

	public void setList(ArrayList<CommunityThemeProduct> products) {
		setData(products);
	}

	@Override
	String name(CommunityThemeProduct item) {
		return item.getTitle();
	}

	@Override
	String image(CommunityThemeProduct item) {
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		final ImageView image = (ImageView) view.findViewById(R.id.iv_old_item);
		final String url = getItem(position).getImageFileName();
		image.setVisibility(View.VISIBLE);
		// A reused cell takes only the picture of the work it shows now.
		image.setTag(R.id.iv_old_item, url);
		new Thread() {
			@Override
			public void run() {
				Bitmap bitmap = ImageLoader.getInstance(context).getBitmap(url);
				if (bitmap != null && url.equals(image.getTag(R.id.iv_old_item))) {
					image.setTag(bitmap);
					handler.obtainMessage(18, image).sendToTarget();
				}
			}
		}.start();
		return view;
	}
}
