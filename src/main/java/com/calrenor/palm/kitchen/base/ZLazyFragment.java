/*
 * Adds an abstract initNet hook to ZNetFragment and exposes the fragment's root view through
 * getTargetView.
 */
package com.calrenor.palm.kitchen.base;

import android.view.View;

/**
 * 延迟加载的fragment
 */
public abstract class ZLazyFragment<T> extends ZNetFragment<T> {

    public abstract void initNet();

    public View getTargetView() {
        return getView();
    }
}
