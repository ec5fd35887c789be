/*
 * Activity that shows the wqtest1 layout and creates a fragment helper bound to its
 * id_main_container view, calling setCurrentItem(-1) on creation; the initView and initData hooks
 * do nothing.
 */
package com.calrenor.palm.kitchen.ui.cookclass;

import android.os.Bundle;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.base.ZBaseActivity;
import com.calrenor.palm.kitchen.ZMainFragmentHelper;

public class ClassHomework extends ZBaseActivity{
    private ZMainFragmentHelper fragmentSwitcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wqtest1);

        // The helper gets the container id from the layout set just above, so setContentView must
        // come before it.
        fragmentSwitcher = new ZMainFragmentHelper(getSupportFragmentManager(), R.id.id_main_container);
        fragmentSwitcher.setCurrentItem(-1);

    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }
}
