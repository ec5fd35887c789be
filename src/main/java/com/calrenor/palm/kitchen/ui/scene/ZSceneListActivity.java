/*
 * Hosts a ZSceneListFragment under a toolbar with an empty title. The scene id and title read from
 * the intent in initIntent are passed to the fragment as its arguments.
 */
package com.calrenor.palm.kitchen.ui.scene;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.base.ZToolBarActivity;

public class ZSceneListActivity extends ZToolBarActivity {

    private String mSceneId;
    private String mSceneTitle;
    private FragmentTransaction fragmentTransaction;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        androidOreoStatusbarAdpter();
        setContentView(R.layout.activity_all_scene);

        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores the existing one, so adding another would stack two.
        if (savedInstanceState == null) {
            ZSceneListFragment fragment = new ZSceneListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("intent_fragment_scene_list_scene_id", mSceneId);
            bundle.putString("intent_fragment_scene_list_scene_title", mSceneTitle);
            fragment.setArguments(bundle);
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.id_frame_container, fragment);
            fragmentTransaction.commit();
        }
        myToolBar.setTitle("");
    }

    @Override
    public void initView() {

    }

    @Override
    public void initIntent() {
        super.initIntent();
        // The intent extra keys map onto the fragment argument keys that ZSceneListFragment reads.
        mSceneId = getIntent().getStringExtra("intent_scene_list_scene_id");
        mSceneTitle = getIntent().getStringExtra("intent_scene_list_scene_title");
    }

    @Override
    public void initData() {

    }
}
