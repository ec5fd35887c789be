/*
 * Floats a "+1" label upward and fades it out over a parent view. The constructor builds the
 * label, adds it to the parent and places it from the related view's measured width and top
 * margin, so both views must already be measured and the related view must use RelativeLayout
 * params. addRule chains further placement rules. shawAnimator then runs a 500 ms animation and
 * removes the label from the parent when it ends, so each instance's label shows once.
 */
package com.calrenor.palm.kitchen.utils;

import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;

public class
ZZanAnimator {

    private ViewGroup mParent;
    private View mRelaView;
    private TextView mAnimator;
    private int mOffset;
    private int mHeight;

    public ZZanAnimator(ViewGroup parent, View relaView, int offset) {
        mParent = parent;
        mRelaView = relaView;
        // Converted from dp to pixels and used as the label's right margin.
        mOffset = ZScreenUtil.dp2px(offset);

        //do init
        mAnimator = new TextView(mParent.getContext());
        RelativeLayout.LayoutParams lpZan = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        mAnimator.setLayoutParams(lpZan);
        mAnimator.setText("    +1");
        mAnimator.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mAnimator.setTextColor(ContextCompat.getColor(mAnimator.getContext(), R.color.zan_animator_color));
        mParent.addView(mAnimator);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mRelaView.getLayoutParams();
        // These margins are written into the params object the label already holds, so they take
        // effect on the next layout pass.
        lpZan.leftMargin = mRelaView.getMeasuredWidth()/2;
        lpZan.topMargin = lp.topMargin ;
        lpZan.rightMargin = mOffset;
        // The label rises half the parent's measured height; this is zero if the parent has not
        // been measured yet.
        mHeight = mParent.getMeasuredHeight()/2;

    }


    /**
     * 添加排列
     * @param verb
     */
    public ZZanAnimator addRule(int verb) {
        ((RelativeLayout.LayoutParams) mAnimator.getLayoutParams()).addRule(verb);



        return this;
    }


    /**
     * 展示动画
     */
    public void shawAnimator() {
        if (mParent == null) {
            return;
        }

        //点赞消失的动画
        ValueAnimator va = ValueAnimator.ofFloat(0f, 1.0f);
        va.setDuration(500);
        //设置动画的加速器
        va.setInterpolator(new AccelerateInterpolator());

        //总之这个addUpdateListener方法会每个属性值的都会执行，每次回调都会执行onAnimationUpdate方法
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // The value runs from 0 to 1 along the accelerating curve; at 0.5 the label has
                // alpha 0.5 and has moved up half of mHeight.
                float animatedValue = (float) valueAnimator.getAnimatedValue();
                mAnimator.setAlpha(1.0f - animatedValue);
                ViewCompat.setTranslationY(mAnimator, -mHeight * animatedValue);
            }
        });
        va.start();
        // Both end and cancel remove the label, so the parent loses it whichever way the animation
        // stops.
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mParent.removeView(mAnimator);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mParent.removeView(mAnimator);
            }
        });
    }


}
