package com.calrenor.palm.kitchen.config;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;

/**
 * The old tab bar (FragmentActivity): for each of its tabs the views' ids, the views once looked
 * up, the icons when selected and not, and the layout of the tab's content fragment.
 */
public class MenuConfig {
	private static MenuConfig instance;

	public int tabCount = 4;
	public int[] tabLayoutIds = { R.id.ll_old_tab_home, R.id.ll_old_tab_fresh, R.id.ll_old_tab_category,
			R.id.ll_old_tab_mine };
	public int[] tabImageIds = { R.id.iv_old_tab_home, R.id.iv_old_tab_fresh, R.id.iv_old_tab_category,
			R.id.iv_old_tab_mine };
	public int[] tabTextIds = { R.id.tv_old_tab_home, R.id.tv_old_tab_fresh, R.id.tv_old_tab_category,
			R.id.tv_old_tab_mine };
	public int[] selectedImageRes = { R.drawable.old_tab_on, R.drawable.old_tab_on, R.drawable.old_tab_on,
			R.drawable.old_tab_on };
	public int[] unselectedImageRes = { R.drawable.old_tab_off, R.drawable.old_tab_off, R.drawable.old_tab_off,
			R.drawable.old_tab_off };
	public int[] fragmentLayoutIds = { R.layout.fragment_old_home, R.layout.fragment_old_fresh,
			R.layout.fragment_old_category, R.layout.fragment_old_mine };
	public LinearLayout[] tabLayouts = new LinearLayout[4];
	public ImageView[] tabImages = new ImageView[4];
	public TextView[] tabTexts = new TextView[4];

	public static MenuConfig getInstance() {
		if (instance == null) {
			instance = new MenuConfig();
		}
		return instance;
	}
}
