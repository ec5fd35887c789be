/*
 * Shows a ZIndexFragment in the container, passing it the starting page index from the launching
 * intent. initView builds the fragment arguments from showPageIndex. That value stays 0 unless
 * initIntent has already read the intent extra.
 */
package com.calrenor.palm.kitchen.ui.dishesbook;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.base.ZBaseActivity;

/**
 * 菜谱分类
 */

public class ZRecipeClassifyActivity extends ZBaseActivity {

    private ZIndexFragment mZIndexFragment;
    private FragmentTransaction fragmentTransaction;
    private int showPageIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_zrecipe_classify);
    }

    @Override
    public void initIntent() {
        super.initIntent();
        if (getIntent() != null) {
            // A missing extra falls back to 0, the same as the field's default.
            showPageIndex = getIntent().getIntExtra("intent_param_default_page_index", 0);
        }
    }

    @Override
    public void initView() {
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        mZIndexFragment = new ZIndexFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("intent_param_default_page_index", showPageIndex);
        mZIndexFragment.setArguments(bundle);
        // replace removes any fragment already in the container before adding the new one.
        fragmentTransaction.replace(R.id.id_frame_container, mZIndexFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void initData() {

    }
}
