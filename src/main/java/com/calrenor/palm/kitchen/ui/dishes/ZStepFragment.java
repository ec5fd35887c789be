/*
 * Shows cooking steps in a list with an optional header holding an image and intro text. It makes
 * no network request: initLoadData only switches to the content view, and rows appear only when
 * populate is called with step extras and step lists. onViewCreated prepares the header but keeps
 * it hidden and unattached; populate attaches it when extras exist and binds a new adapter over
 * mSteps.
 */
package com.calrenor.palm.kitchen.ui.dishes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.lib.netsdk.netbase.ZBaseError;
import com.common.lib.netsdk.netbase.ZBaseResult;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.adapter.ZStepAdapter;
import com.calrenor.palm.kitchen.base.ZLazyFragment;
import com.calrenor.palm.kitchen.entity.dishes.ZStep;
import com.calrenor.palm.kitchen.entity.dishes.ZStepEx;
import com.calrenor.palm.kitchen.utils.ZBitmapUtil;
import com.calrenor.palm.kitchen.utils.ZLogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends the raw ZLazyFragment type, so onSuccessResponse receives a raw ZBaseResult.
 */
public class ZStepFragment extends ZLazyFragment{

    private ListView mListView;
    private ImageView mPost;
    private TextView mTips;
    private ImageView mPlayBtn;

    private View mHeaderView;
    private ZStepAdapter mAdapter;

    /**
     * Backing list for ZStepAdapter; populate replaces its contents when given a non-empty step
     * list.
     */
    private List<ZStep> mSteps;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSteps =new ArrayList<>();
        ZLogUtil.v("zgy","===========onCreate===========");
    }

    @Override
    public View createView(LayoutInflater oInflater, ViewGroup oContainer) {
       return  oInflater.inflate(R.layout.fragment_step,oContainer,false);
    }

    @Override
    public void onViewCreated(View view,Bundle oBundle) {
        super.onViewCreated(view, oBundle);
        mHeaderView = inflater.inflate(R.layout.item_step_header,null);

        mPost = (ImageView) mHeaderView.findViewById(R.id.id_step_header_bg);
        mPlayBtn = (ImageView) mHeaderView.findViewById(R.id.id_step_header_bg);
        mTips = (TextView) mHeaderView.findViewById(R.id.id_step_tips);
        // Kept hidden until populate receives at least one step extra.
        mHeaderView.setVisibility(View.GONE);

        mListView = (ListView) findView(R.id.id_stickynavlayout_innerscrollview);
        ZLogUtil.v("zgy","===========onViewCreated===========");
    }

    @Override
    public View getTargetView() {
        return mListView;
    }

    @Override
    public void initNet() {
        initLoadData();
    }

    @Override
    public void initLoadData() {
        // Only shows the content view; data comes in through populate instead.
        showContentView();
    }

    @Override
    public void onSuccessResponse(ZBaseResult oBaseResult) {

    }

    @Override
    public void onFailResponse(ZBaseError oBaseError) {
    }

    /**
     * Example: with 2 extras and 5 steps, the header is shown using extra 0's image and intro and
     * attached, then mSteps is refilled with the 5 steps and a new adapter is set; with no extras,
     * only the list part runs.
     */
    public void populate(List<ZStepEx> oSteps,List<ZStep> pSteps){
        // mHeaderView is null until onViewCreated, so calling populate earlier skips the header.
        if(oSteps != null && !oSteps.isEmpty() && mHeaderView != null){
            mHeaderView.setVisibility(View.VISIBLE);
            imageLoader.loadNormalImage(oSteps.get(0).getExtra_video_image() + ZBitmapUtil.cropImg(mPost.getMeasuredWidth(),mPost.getMeasuredHeight()),mPost);
            mTips.setText(oSteps.get(0).getExtra_intro());
            if(oSteps.size() == 2){
                oSteps.get(1).getExtra_video();
            }
            // The header is attached here, not in onViewCreated, so the list shows it only once
            // extras arrive.
            mListView.addHeaderView(mHeaderView);
            mAdapter = new ZStepAdapter(mSteps,getActivity());
            mListView.setAdapter(mAdapter);

        }
        // mSteps is null before onCreate, so the list part is skipped then.
        if(pSteps != null && !pSteps.isEmpty() && mSteps != null){
            mSteps.clear();
            mSteps.addAll(pSteps);
            // A new adapter over the refilled list is set and then notified.
            mAdapter = new ZStepAdapter(mSteps,getActivity());
            mListView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }
    }
}
