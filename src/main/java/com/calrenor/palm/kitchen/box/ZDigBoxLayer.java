/*
 * Overlays a full-window dig-box layer on an Activity in one of two modes. The layer is inflated
 * from box_layout and attached with addContentView. showTips shows only the rules panel, filled
 * from a ZRule. showMongolia stores a ZBox and shows the box, which drops in from above; a tap on
 * it then reveals the prize and the action row. Each call inflates and attaches a new layer and
 * points the shared view fields at it; hasRemove is cleared on attach and set when the layer is
 * detached through removeLayout or a click, so callers can poll isHasRemove.
 */
package com.calrenor.palm.kitchen.box;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.core.ZFactoryImpl;
import com.calrenor.palm.kitchen.entity.diggbox.ZBox;
import com.calrenor.palm.kitchen.entity.diggbox.ZRule;
import com.calrenor.palm.kitchen.utils.ZComUtil;
import com.calrenor.palm.kitchen.utils.ZLogUtil;

/**
 * One instance serves a single Activity; its view fields always refer to the most recently
 * attached layer, and onClick acts on that layer.
 */
public class ZDigBoxLayer implements View.OnClickListener {

    private Activity mActivity;
    private LayoutInflater mInflater;
    private ImageView mLayerTips;
    private View mOperation;
    private View mLayer;
    private View mBoxRole;
    private View mBoxLayout;
    /**
     * Set by showMongolia before showLayer runs, and read by both the amount label and the box tap
     * handler, so it must be non-null whenever a box layer exists.
     */
    private ZBox mBox;
    private int mStatueBarSize;
    /**
     * False while the current layer is attached, true once it has been detached by removeLayout or
     * by a dismissing click.
     */
    private boolean hasRemove;

    public ZDigBoxLayer(Activity activity) {
        mActivity = activity;
        mInflater = mActivity.getLayoutInflater();
    }

    /**
     * Shows the rules panel with the box and its actions hidden. zRule.getContent() must hold at
     * least two entries, because items 0 and 1 are read unchecked.
     */
    public void showTips(ZRule zRule){
        mLayer = mInflater.inflate(R.layout.box_layout, null);
        hasRemove = false;
        mActivity.getWindow().addContentView(mLayer,new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mLayerTips = mLayer.findViewById(R.id.id_box);
        // The box image and the action row are hidden, so the rules panel is the only content
        // shown in this mode.
        mLayerTips.setVisibility(View.GONE);
        mOperation = mLayer.findViewById(R.id.id_box_operation);
        mOperation.setVisibility(View.GONE);
        mBoxRole = mLayer.findViewById(R.id.id_box_role_layout);
        mBoxRole.setVisibility(View.VISIBLE);

        // In this mode the dig button detaches the layer and starts the login check, while a tap
        // on the box layout just dismisses the layer.
        mLayer.findViewById(R.id.id_box_dig_btn).setOnClickListener(this);
        mBoxLayout = mLayer.findViewById(R.id.id_box_layout);
        mBoxLayout.setOnClickListener(this);
        TextView title = mLayer.findViewById(R.id.id_id_rule_title);
        TextView endtime = mLayer.findViewById(R.id.id_box_role_time);
        TextView subTitle1 = mLayer.findViewById(R.id.id_id_rule_sub_title1);
        TextView subContent1 = mLayer.findViewById(R.id.id_id_rule_sub1_content);
        TextView subTitle2 = mLayer.findViewById(R.id.id_id_rule_sub_title2);
        TextView subContent2 = mLayer.findViewById(R.id.id_id_rule_sub2_content);
        title.setText(zRule.getTitle());
        endtime.setText(zRule.getTime());
        subTitle1.setText(zRule.getContent().get(0).getTitle());
        subContent1.setText(zRule.getContent().get(0).getDisp());
        subTitle2.setText(zRule.getContent().get(1).getTitle());
        subContent2.setText(zRule.getContent().get(1).getDisp());
    }

    public void showMongolia(ZBox box){
        // A null box is ignored: no layer is attached and hasRemove keeps its previous value.
        if (null == box){
            return;
        }
        mBox = box;
        // The status bar height is only fetched and logged here; nothing else in this class reads
        // it.
        mStatueBarSize = ZComUtil.getStatusBarHeight(mActivity);
        ZLogUtil.v("digbox","=======mStatueBarSize========"+mStatueBarSize);
        showLayer();
    }

    private void showLayer() {
        mLayer = mInflater.inflate(R.layout.box_layout, null);
        hasRemove = false;
        mActivity.getWindow().addContentView(mLayer,new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mLayerTips = mLayer.findViewById(R.id.id_box);
        mOperation = mLayer.findViewById(R.id.id_box_operation);
        mBoxRole = mLayer.findViewById(R.id.id_box_role_layout);
        // Waiting for pre-draw means the box view has been measured, so getMeasuredHeight gives a
        // real value when the start offset is computed.
        mLayerTips.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself first, so the drop animation starts once rather than
                // on every frame.
                mLayerTips.getViewTreeObserver().removeOnPreDrawListener(this);

                float mTargetY = ZComUtil.getScreenHeight() / 2.0F;
                int mTargetX = 0;
                float mCurrentY = mLayerTips.getMeasuredHeight() + 2.0F;
                int mCurrentX = 0;

                // Only Y moves, from above the view's laid-out position to 0 (mCurrentX is 0), so
                // the box ends where the layout put it. Example: screen height 1920 and box height
                // 300 give mTargetY 960 and mCurrentY 302, so the start offset is -1262 px.
                Animation animation = new TranslateAnimation(mCurrentX, mTargetX, -mTargetY - mCurrentY, mCurrentX);
                animation.setDuration(800);//设置动画持续时间
                animation.setInterpolator(new AccelerateInterpolator());//设置动画的变化速率

                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // tip_box must be an animation-list drawable, because the background is
                        // cast to AnimationDrawable. Clearing the image bitmap lets that animated
                        // background show through.
                        mLayerTips.setBackgroundResource(R.drawable.tip_box);
                        mLayerTips.setImageBitmap(null);
                        AnimationDrawable tips = (AnimationDrawable) mLayerTips.getBackground();
                        tips.start();
                        // The tap handler is attached only after the box has landed, so taps
                        // during the drop cannot reveal the prize.
                        mLayerTips.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mOperation.setVisibility(View.VISIBLE);
                                // The amount is compared exactly with 0f; any nonzero amount,
                                // however small, takes the has_box branch.
                                if (0f == mBox.getAmount()){
                                    mLayerTips.setImageResource(R.drawable.box_none);
                                    // Clearing the background removes the looping tip_box
                                    // animation, leaving only the static empty-box image.
                                    mLayerTips.setBackgroundResource(0);
                                }else {
                                    // The image was already cleared when the drop ended, so
                                    // has_box plays as the background with nothing drawn over it.
                                    mLayerTips.setBackgroundResource(R.drawable.has_box);
                                    AnimationDrawable tips = (AnimationDrawable) mLayerTips.getBackground();
                                    tips.start();
                                }
                            }
                        });
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                mLayerTips.startAnimation(animation);
                // Returning true lets the current frame draw once the animation has started.
                return true;
            }
        });
        mLayer.findViewById(R.id.id_goto_box_role).setOnClickListener(this);
        // The dig button belongs only to the rules mode, so it is hidden here.
        mLayer.findViewById(R.id.id_box_dig_btn).setVisibility(View.GONE);
        mLayer.findViewById(R.id.id_share_box_btn).setOnClickListener(this);
        // Giving the root a listener makes it clickable, so taps on empty parts of the layer reach
        // onClick and do not pass to views beneath.
        mLayer.setOnClickListener(this);
        TextView count = mLayer.findViewById(R.id.id_acount);
        // A zero amount shows an encouragement message instead of money; an amount of 5.5 shows as
        // "￥ 5.5元".
        count.setText( mBox.getAmount() == 0f ?"再接再厉" : "￥ "+mBox.getAmount()+"元");
        mBoxLayout = mLayer.findViewById(R.id.id_box_layout);
        mBoxLayout.setOnClickListener(this);
        showNextStep();
    }

    /**
     * This must be called only while the layer is attached, because a detached layer has no parent
     * and the cast parent would be null.
     */
    public void removeLayout(){
        hasRemove = true;
        ((ViewGroup) mLayer.getParent()).removeView(mLayer);
    }

    public boolean isHasRemove(){
        return hasRemove;
    }

    private void showNextStep(){

    }

    @Override
    public void onClick(View v) {
        // Clicks are routed by view id; ids with no matching case, such as the share button or the
        // layer root, fall through without doing anything.
        switch (v.getId()){
            // The view switches to the rules panel inside the same layer; the layer stays
            // attached, so hasRemove does not change.
            case R.id.id_goto_box_role:
                mBoxRole.setVisibility(View.VISIBLE);
                mOperation.setVisibility(View.GONE);
                mLayerTips.setVisibility(View.GONE);
                break;
            case R.id.id_box_dig_btn:
                ((ViewGroup) mLayer.getParent()).removeView(mLayer);
                hasRemove = true;
                // The layer is detached before the login check, so any login screen opens without
                // the overlay; 555 is passed through unchanged.
                ZFactoryImpl.newInstance().getUserManager().isLoginAndLogin(mActivity,555);
                break;
            // A tap on the box layout dismisses the whole layer, in either mode.
            case R.id.id_box_layout:
                hasRemove = true;
                ((ViewGroup) mLayer.getParent()).removeView(mLayer);
                break;
        }
    }
}
