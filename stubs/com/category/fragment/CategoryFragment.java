// Plain stand-in of the category screen (com.category) of the old tab host: an empty tab.
package com.category.fragment;

import com.calrenor.palm.kitchen.fragment.BaseContentFragment;

public class CategoryFragment extends BaseContentFragment {
}
