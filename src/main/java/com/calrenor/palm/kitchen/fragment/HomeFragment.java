package com.calrenor.palm.kitchen.fragment;

/**
 * The home tab of the old tab bar.
 */
public class HomeFragment extends BaseContentFragment {
}
