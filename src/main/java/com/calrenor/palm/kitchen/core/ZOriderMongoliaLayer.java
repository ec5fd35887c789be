/*
 * Shows a one-time tip overlay that points at an anchor view. showMongolia checks and sets a
 * stored flag, adds a full-screen layer to the activity's content and positions a tip image near
 * the anchor. mStep counts the steps shown and indexes mStepRes. A tap on the layer either shows
 * the next step or, once mStep is past STEP, removes the layer.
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
import com.calrenor.palm.kitchen.utils.ZLogUtil;
import com.calrenor.palm.kitchen.utils.ZSPUtil;
import com.calrenor.palm.kitchen.utils.ZScreenUtil;

public class ZOriderMongoliaLayer implements View.OnClickListener {

    /**
     * Preference key for the shown flag. It is set to true before the overlay appears so the tip
     * shows at most once, unless showNextStep clears it.
     */
    private final String SHOW_MONGOLIA = "order~";
    private final int STEP = 0;
    private Activity mActivity;
    private LayoutInflater mInflater;
    private ImageView mLayerTips;
    private View mLayer;
    private View anchorView;
    private int mStep;
    private int mStatueBarSize;

    public ZOriderMongoliaLayer(Activity context) {
        mActivity = context;
        mInflater = mActivity.getLayoutInflater();
    }

    public void showMongolia(View target) {
        if (ZSPUtil.getBoolean(SHOW_MONGOLIA)) {
            return;
        }
        ZSPUtil.putBoolean(SHOW_MONGOLIA, true);
        anchorView = target;
        mStatueBarSize = ZComUtil.getStatusBarHeight(mActivity);
        ZLogUtil.v("zgy", "=======showMongolia========" + mStatueBarSize);
        showLayer();
    }

    /**
     * Holds one image per step, indexed by mStep; STEP must stay one less than its length, or
     * showNextStep would read past the end.
     */
    private int[] mStepRes = new int[]{R.drawable.box_tip03};

    private void showLayer() {
        mLayer = mInflater.inflate(R.layout.mongolia_layout, null);
        mActivity.getWindow().addContentView(mLayer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mLayerTips = (ImageView) mLayer.findViewById(R.id.id_mongolia_tips);
        mLayer.setOnClickListener(this);
        showNextStep();
    }

    @Override
    public void onClick(View v) {
        // showLayer already shows step 0 and leaves mStep at 1, so with STEP at 0 the first tap
        // removes the layer.
        if (mStep > STEP) {
            ((ViewGroup) v.getParent()).removeView(v);
        } else {
            showNextStep();
        }
    }

    private void showNextStep() {
        // Without an anchor the layer is removed at once and the flag is cleared, so a later call
        // can show the tip again.
        if (anchorView == null) {
            ((ViewGroup) mLayer.getParent()).removeView(mLayer);
            ZSPUtil.putBoolean(SHOW_MONGOLIA, false);
            return;
        }
        int left = 0;
        int top = 0;

        if (mStep == 0) {
            int[] location = new int[2];
            anchorView.getLocationOnScreen(location);
            // Places the tip 8dp right of the anchor and 25dp above it, minus the status bar
            // height, turning screen coordinates into layer coordinates. For example, anchor (100,
            // 300), 8dp = 24px, 25dp = 75px and a 72px bar give left 124 and top 153.
            left = location[0] + ZScreenUtil.dp2px(8.0F);
            top = location[1] - ZScreenUtil.dp2px(25.0F) - mStatueBarSize;
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mLayerTips.getLayoutParams();
        lp.leftMargin = left;
        lp.topMargin = top;

        mLayerTips.setImageResource(mStepRes[mStep]);
        mStep++;
    }
}
