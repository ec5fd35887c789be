/*
 * Shows a dish's reference information: one image, a nutrition analysis text and a preparation
 * tips text, inside a scroll view. onCreate reads the dish id, onViewCreated binds the views and
 * hides the play button, initLoadData requests the data with this fragment as the callback, and
 * onSuccessResponse writes it into the views. onDestroy asks the API to cancel the request for the
 * same dish id.
 */
package com.calrenor.palm.kitchen.ui.dishes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.common.lib.netsdk.netbase.ZBaseError;
import com.common.lib.netsdk.netbase.ZBaseResult;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.api.ZDishesAPI;
import com.calrenor.palm.kitchen.base.ZLazyFragment;
import com.calrenor.palm.kitchen.entity.dishes.ZCommonSense;
import com.calrenor.palm.kitchen.utils.ZBitmapUtil;

public class ZSenceFragment extends ZLazyFragment<ZCommonSense> {

    private ScrollView mScrollView;

    private ImageView mCommonPost;
    private TextView mAnalysisTxt;
    private TextView mTipsTxt;
    private ImageView mPlayBtn;

    private ZDishesAPI mDishesAPI;
    private String mDishedId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDishesAPI = new ZDishesAPI();
        mDishedId = getArguments().getString("intent_dishes_id");
    }


    @Override
    public void onSuccessResponse(ZBaseResult<ZCommonSense> response) {
        // Unlike the sibling tabs this uses getWidth and getHeight, the laid-out size, which is 0
        // if the image has not been through layout yet.
        imageLoader.loadNormalImage(response.getData().getImage()+ ZBitmapUtil.cropImg(mCommonPost.getWidth(),mCommonPost.getHeight()),mCommonPost);
        mAnalysisTxt.setText(response.getData().getNutrition_analysis());
        mTipsTxt.setText(response.getData().getProduction_direction());
    }

    @Override
    public void onFailResponse(ZBaseError oBaseError) {
    }

    @Override
    public View createView(LayoutInflater oInflater, ViewGroup oContainer) {
        return oInflater.inflate(R.layout.fragment_common_sence,oContainer,false);
    }

    @Override
    public void onViewCreated(View view,Bundle oBundle) {
        super.onViewCreated(view, oBundle);
        // This scroll view is what getTargetView hands to the base class.
        mScrollView = (ScrollView) findView(R.id.id_stickynavlayout_innerscrollview);
        mCommonPost = (ImageView) findView(R.id.id_common_post);
        mAnalysisTxt = (TextView) findView(R.id.id_common_analysis);
        mTipsTxt = (TextView) findView(R.id.id_common_tips);
        mPlayBtn = (ImageView) findView(R.id.id_common_sence_play);
        // GONE removes the button from layout entirely, so it takes no space above the texts.
        mPlayBtn.setVisibility(View.GONE);
    }

    @Override
    public View getTargetView() {
        return mScrollView;
    }

    @Override
    public void initNet() {
        initLoadData();
    }

    @Override
    public void initLoadData() {
        super.initLoadData();
        // Results come back to onSuccessResponse or onFailResponse on this fragment.
        mDishesAPI.getDishesCommon(mDishedId,this);
    }

    @Override
    public void onDestroy() {
        // Uses the same mDishedId key as the request in initLoadData and runs before
        // super.onDestroy.
        mDishesAPI.cancelDishesCommon(mDishedId);
        super.onDestroy();
    }
}
