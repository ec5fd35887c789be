package com.melrarix.fragment;

import com.calrenor.palm.kitchen.fragment.BaseContentFragment;

/**
 * The fresh items tab (鲜事) of the old tab bar.
 */
public class MelrarixFragment extends BaseContentFragment {
}
