/*
 * Hosts ZSearchIPResultFragment, passing it the keyword and search type taken from the starting
 * intent as fragment arguments.
 */
package com.calrenor.palm.kitchen.ui.search;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.base.ZToolBarActivity;

public class ZIPSearchResultActivity extends ZToolBarActivity {
    private String mKeyWord;
    private int mSearchType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        androidOreoStatusbarAdpter();
        setContentView(R.layout.activity_zipsearch_result);
        mKeyWord = getIntent().getStringExtra("param_search_keyword");
        // Defaults to 1 when no type is given; ZIPSearchActivity sends 2.
        mSearchType = getIntent().getIntExtra("param_ipcoursesearch_type", 1);
        // On recreation the fragment manager restores the earlier fragment, so returning here
        // keeps a second one from being added.
        if (savedInstanceState != null) {
            return;
        }
        ZSearchIPResultFragment fragment = new ZSearchIPResultFragment();
        Bundle args = new Bundle();
        args.putString("param_search_keyword", mKeyWord);
        args.putInt("param_ipcoursesearch_type", mSearchType);
        fragment.setArguments(args);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.search_fragment, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

}
