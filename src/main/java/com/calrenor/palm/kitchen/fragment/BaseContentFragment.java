package com.calrenor.palm.kitchen.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A tab's content in the old tab bar (FragmentActivity): it shows the layout that the tab hands in
 * as the argument "layoutId", else its own default layout, else the general fragment's layout.
 */
public class BaseContentFragment extends GeneralFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		int layoutId = getArguments() == null ? 0 : getArguments().getInt("layoutId");
		if (layoutId == 0) {
			layoutId = defaultLayoutId();
		}
		if (layoutId == 0) {
			return super.onCreateView(inflater, container, savedInstanceState);
		}
		return inflater.inflate(layoutId, container, false);
	}

	/** The layout shown when the tab hands in none; 0 for the general fragment's. */
	protected int defaultLayoutId() {
		return 0;
	}
}
