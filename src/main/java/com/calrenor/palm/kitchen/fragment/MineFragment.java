package com.calrenor.palm.kitchen.fragment;

/**
 * The user's tab (mine) of the old tab bar.
 */
public class MineFragment extends BaseContentFragment {
}
