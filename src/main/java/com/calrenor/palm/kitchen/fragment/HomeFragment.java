package com.calrenor.palm.kitchen.fragment;

import com.calrenor.palm.kitchen.R;

/**
 * The home tab of the old tab bar. Created without a "layoutId" (RevisionMainActivity's home), it
 * shows the same old home menu as FragmentActivity's home tab.
 */
public class HomeFragment extends BaseContentFragment {

	@Override
	protected int defaultLayoutId() {
		return R.layout.fragment_old_home;
	}
}
