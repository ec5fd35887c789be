package com.calrenor.palm.kitchen.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calrenor.palm.kitchen.R;

/**
 * The home tab of the old tab bar. Created without a "layoutId" (RevisionMainActivity's home), it
 * shows the same old home menu as FragmentActivity's home tab.
 */
public class HomeFragment extends BaseContentFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (getArguments() == null || getArguments().getInt("layoutId") == 0) {
			return inflater.inflate(R.layout.fragment_old_home, container, false);
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}
}
