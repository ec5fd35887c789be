/*
 * Shows a list of material search results handed over through the launching Intent and opens the
 * material detail screen for a tapped row. initIntent reads the title and the serialized list into
 * fields and sets the toolbar title. initData then builds the list from those fields, so it relies
 * on initIntent having run first. A missing or empty list closes the screen instead of showing it.
 * onItemClick indexes into the same list the adapter was built from, so each click position
 * matches an entry in mDataList.
 */
package com.calrenor.palm.kitchen.ui.search;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.adapter.ZSearchMaterialAdapter;
import com.calrenor.palm.kitchen.base.ZBaseRecyclerAdapter;
import com.calrenor.palm.kitchen.base.ZToolBarActivity;
import com.calrenor.palm.kitchen.entity.material.ZMaterialSearch;
import com.calrenor.palm.kitchen.ui.material.ZMaterialActivity;
import com.calrenor.palm.kitchen.utils.ZLogUtil;
import com.calrenor.palm.kitchen.view.ZDividerItem;

import java.util.List;

/**
 * Description:搜索材料列表
 *
 **/

public class ZSearchMaterialActivity extends ZToolBarActivity implements ZBaseRecyclerAdapter.OnItemClickListener {

    private RecyclerView mRecyclerView;
    private ZDividerItem mDividerItem;

    //解析搜索材料
    private String mTitle;
    /**
     * Set only in initIntent; the adapter and the click handler both index into this one list.
     */
    private List<ZMaterialSearch> mDataList;
    private ZSearchMaterialAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_material);
    }

    @Override
    public void initView() {
        mRecyclerView = findView(R.id.id_list_recycler_view);
    }

    @Override
    public void initData() {
        // Null covers a missing extra and an empty list leaves nothing to show, so either case
        // finishes the activity.
        if (mDataList == null || mDataList.isEmpty()) {
            finish();
        } else {
            mAdapter = new ZSearchMaterialAdapter(mDataList, context);
            LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
            mRecyclerView.setLayoutManager(mLinearLayoutManager);
            mDividerItem = new ZDividerItem(context, LinearLayoutManager.VERTICAL);

            // getDimension returns pixels as a float; the int cast drops the fraction, so 1.5
            // becomes 1.
            mDividerItem.setDividerSize((int) getResources().getDimension(R.dimen.main_divider_line));
            mDividerItem.setDividerColor(Color.WHITE);

            mRecyclerView.addItemDecoration(mDividerItem);
            mRecyclerView.setAdapter(mAdapter);

            // Clicks on any row come back to onItemClick below.
            mAdapter.setOnItemClickListener(this);

            ZLogUtil.v("wqwqZSearchMaterialActivity", "initData" + mDataList.toString());

        }
    }

    @Override
    public void initIntent() {
        super.initIntent();
        //接受搜索材料
        mTitle = getIntent().getStringExtra("intent_search_material_title");
        mDataList = (List<ZMaterialSearch>) getIntent().getSerializableExtra("intent_search_material_list");
        myToolBar.setTitle(mTitle);

        ZLogUtil.v("wqwqZSearchMaterialActivity", String.valueOf(mDataList));
    }

    @Override
    public void onItemClick(View view, int position, long id) {
        // 列表点击
        Intent intent = new Intent();
        intent.setClass(context, ZMaterialActivity.class);
        intent.putExtra("intent_material_id", mDataList.get(position).getId());
        intent.putExtra("intent_material_title", mDataList.get(position).getTitle());
        context.startActivity(intent);
    }
}
