/*
 * Hosts the full scene list screen: after the status bar adjustment and layout, it places one
 * ZAllSceneFragment into the frame container.
 */
package com.calrenor.palm.kitchen.ui.scene;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.base.ZToolBarActivity;

/**
 * 全部现场界面
 */

public class ZAllSceneActivity extends ZToolBarActivity {


    private FragmentTransaction fragmentTransaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        androidOreoStatusbarAdpter();
        setContentView(R.layout.activity_all_scene);

        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager restores the existing one, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            ZAllSceneFragment fragment = new ZAllSceneFragment();
            fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.id_frame_container,fragment);
            fragmentTransaction.commit();
        }
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

}
