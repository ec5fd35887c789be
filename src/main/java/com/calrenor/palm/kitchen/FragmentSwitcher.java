package com.calrenor.palm.kitchen;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one of the fragments placed in a container and hides the others; an index that no fragment
 * has (such as -1) hides them all.
 */
public class FragmentSwitcher {
	private final FragmentManager fragmentManager;
	private final int containerId;

	public FragmentSwitcher(FragmentManager fragmentManager, int containerId) {
		this.fragmentManager = fragmentManager;
		this.containerId = containerId;
	}

	public void switchTo(int index) {
		List<Fragment> placed = new ArrayList<Fragment>();
		for (Fragment f : fragmentManager.getFragments()) {
			if (f != null && f.getId() == containerId) {
				placed.add(f);
			}
		}
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		for (int i = 0; i < placed.size(); i++) {
			if (i == index) {
				transaction.show(placed.get(i));
			} else {
				transaction.hide(placed.get(i));
			}
		}
		transaction.commit();
	}
}
