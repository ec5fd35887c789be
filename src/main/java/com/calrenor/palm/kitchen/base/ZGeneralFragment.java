/*
 * Fragment base that wraps the subclass's createView result, together with mFragmentToolBar, in a
 * ZNetHelper and returns the helper's root container. It registers itself for reload requests.
 * mFragmentToolBar must be set before onCreateView runs, or the helper receives whatever the field
 * holds at that moment.
 */
package com.calrenor.palm.kitchen.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calrenor.palm.kitchen.view.ZScrimInsetsFrameLayout;

public abstract class ZGeneralFragment extends ZBaseFragment implements ZNetHelper.OnReLoadListener {
    protected View mFragmentToolBar;
    protected ZScrimInsetsFrameLayout mViewContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mZNetHelper = new ZNetHelper(getActivity(), mFragmentToolBar, createView(inflater, container));
        mZNetHelper.setOnReloadListener(this);
        mViewContainer = mZNetHelper.getRootView();
        return mViewContainer;
    }

    public abstract View createView(LayoutInflater inflater, ViewGroup container);

}
