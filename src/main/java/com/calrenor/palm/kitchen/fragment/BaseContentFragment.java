package com.calrenor.palm.kitchen.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A tab's content in the old tab bar (FragmentActivity): it shows the layout that the tab hands in
 * as the argument "layoutId", or the general fragment's layout without one.
 */
public class BaseContentFragment extends GeneralFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		int layoutId = getArguments() == null ? 0 : getArguments().getInt("layoutId");
		if (layoutId == 0) {
			return super.onCreateView(inflater, container, savedInstanceState);
		}
		return inflater.inflate(layoutId, container, false);
	}
}
