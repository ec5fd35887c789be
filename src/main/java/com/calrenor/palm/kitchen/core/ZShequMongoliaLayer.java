/*
 * Shows a one-time, two-step tip overlay on an activity. The first call to showMongolia sets a
 * preference flag and adds a full-screen layer. Each step places a tip image near one of two
 * on-screen buttons. A tap moves to the next tip, and the tap after the last tip removes the
 * layer. If either button is missing, the layer is removed and the flag is reset, so the tips show
 * again next time.
 */
package com.calrenor.palm.kitchen.core;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.utils.ZComUtil;
import com.calrenor.palm.kitchen.utils.ZSPUtil;
import com.calrenor.palm.kitchen.utils.ZScreenUtil;

public class ZShequMongoliaLayer implements View.OnClickListener
{
    private Activity mActivity;

    //状态栏高度
    private int mStatueBarSize;
    private LayoutInflater mInflater;
    private View mLayer;
    private ImageView mLayerTips;
    private final String SHOW_MONGOLIA = "shequ";
    /**
     * Index of the last tip. showLayer shows tip 0 and mStep becomes 1. A tap shows tip 1 and
     * mStep becomes 2. The next tap finds 2 > 1 and removes the layer.
     */
    private final int STEP = 1;
    private int  mStepRes[] = new int[]{
            R.drawable.tips_shequ,
            R.drawable.tips_shequ_activity,
    };
    private int mStep;

    public ZShequMongoliaLayer(Activity activity)
    {
        mActivity = activity;
        mInflater = activity.getLayoutInflater();

    }

    public void showMongolia()
    {
        if (ZSPUtil.getBoolean(SHOW_MONGOLIA))
        {//不在显示引导图
            return;
        }
        // The flag is marked before the layer appears, so the tips are shown once. showNextStep
        // resets the flag only when a button is missing.
        ZSPUtil.putBoolean(SHOW_MONGOLIA, true);
        //计算
        mStatueBarSize = ZComUtil.getStatusBarHeight(mActivity);
        showLayer();
    }

    private void showLayer()
    {
        mLayer = mInflater.inflate(R.layout.mongolia_layout, null);
        mActivity.getWindow().addContentView(mLayer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mLayerTips = (ImageView) mLayer.findViewById(R.id.id_mongolia_tips);
        mLayer.setOnClickListener(this);
        showNextStep();
    }

    @Override
    public void onClick(View v) {
        if (mStep > STEP)
        {
            ((ViewGroup) v.getParent()).removeView(v);
        }else {
            showNextStep();
        }
    }

    private void showNextStep() {
        int left  = 0;
        int top = 0;
        ImageView post_btn = (ImageView) mActivity.findViewById(R.id.id_post_btn);
        ImageView trend_btn = (ImageView) mActivity.findViewById(R.id.id_shequ_rola_btn);
        if (post_btn == null || trend_btn == null){
            ((ViewGroup) mLayer.getParent()).removeView(mLayer);
            //下次重新显示引导图
            ZSPUtil.putBoolean(SHOW_MONGOLIA, false);
            return;
        }
        int[] location = new int[2];
        switch (mStep){
            case 0:
                post_btn.getLocationOnScreen(location);
                // The dp offsets place the tip image relative to the button's screen position.
                // Subtracting the status bar height turns screen coordinates into coordinates
                // inside the content area, where the layer was added.
                left = location[0]  -ZScreenUtil.dp2px(111f);
                top = location[1] - ZScreenUtil.dp2px(57.3f) - mStatueBarSize;
                break;
            case 1:
                trend_btn.getLocationOnScreen(location);
                left = location[0]  -ZScreenUtil.dp2px(139f);
                top = location[1] - mStatueBarSize - ZScreenUtil.dp2px(11.9f);
                break;
        }
        // This cast works only if the tip image's parent in mongolia_layout is a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mLayerTips.getLayoutParams();
        params.leftMargin = left;
        params.topMargin = top;
        mLayerTips.setImageResource(mStepRes[mStep]);

        mStep ++;
    }
}
