/*
 * Builds a guide screen of 15 image tiles in three columns and five rows, with a skip label laid
 * over the top-right tile. The tiles are created on the first pre-draw pass. An endless animator
 * then raises three randomly chosen tiles from dim to full alpha and back, picking new tiles on
 * each repeat. The view's size is fixed to the screen width and the screen height less 42 dp, and
 * each tile takes a third of that width and a fifth of that height. Clicks on the skip label go to
 * OnNextClickListener.
 */
package com.calrenor.palm.kitchen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenor.palm.kitchen.utils.ZScreenUtil;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 新手引导
 */

public class ZAnimatorLayout extends LinearLayout {

    //整个页面的宽度
    private int mViewWidth;
    //整个页面的高度
    private int mViewHeight;
    private List<View> mAnimatorView;
    private TextView mSkipText;

    //开始和结束透明度
    private float mMinAlpha = 0.3f;
    private float mMaxAlpha = 1f;
    private int mFirstItem;
    private int mSecondItem;
    private int mThirdItem;

    private OnNextClickListener mClickListener;
    private ObjectAnimator mAnimator;

    public ZAnimatorLayout(Context context) {
        super(context);
        initView();
    }

    public ZAnimatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ZAnimatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener is removed first so the tiles are added only once. Returning false
                // cancels this frame, which would otherwise draw the still-empty layout.
                getViewTreeObserver().removeOnPreDrawListener(this);

                addViews();

                return false;
            }
        });

        mAnimatorView = new ArrayList<>();
        //设置引导页面宽度和高度
        mViewHeight = ZScreenUtil.getScreenHeightPixels() - ZScreenUtil.dp2px(42);
        mViewWidth = ZScreenUtil.getScreenWidthPixels();
    }




    public void setClickListener(OnNextClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            // The children carry fixed pixel LayoutParams, so measureChild gives them exactly
            // those sizes.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
        }

        //设置宽和高
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(mViewWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mViewHeight, MeasureSpec.EXACTLY));
    }

    /**
     * 添加图片
     */
    private void addViews(){
        for (int i = 0; i < 15; i++) {
            // Looks up drawables named animator_0 to animator_14; a missing name yields 0, and
            // setImageResource treats that as no image.
            final int resources = this.getResources().getIdentifier("animator_" + i,"drawable",getContext().getPackageName());
            ImageView childView = createView();
            childView.setImageResource(resources);

            mAnimatorView.add(childView);
            addView(childView);

        }

        //添加跳过
        addView(createText());

        // Starts only after all 15 tiles are in mAnimatorView, because setPicAlpha indexes into
        // it.
        startAnimator();
    }

    private ImageView createView(){
        int height = mViewHeight / 5;
        int width = mViewWidth / 3;
        ImageView childView = new ImageView(getContext());
        childView.setLayoutParams(new ViewGroup.LayoutParams(width,height));
        childView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        childView.setAlpha(mMinAlpha);

        return childView;
    }

    private TextView createText(){
        int height = mViewHeight / 5;
        int width = mViewWidth / 3;
        TextView textView = new TextView(getContext());
        textView.setLayoutParams(new ViewGroup.LayoutParams(width,height));
        textView.setText("跳过");
        textView.setTextColor(0xffffffff);
        textView.setGravity(Gravity.CENTER);


        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null){
                    mClickListener.onViewClick(v);
                }
            }
        });
        // The label reaches getSkipView only if setClickListener was called before the first
        // pre-draw pass, when this method runs.
        if (mClickListener != null){
            mClickListener.getSkipView(textView);
        }

        mSkipText = textView;
        return textView;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The last child is the skip label, added after the tiles, so the loop covers only the
        // tiles. Before the tiles exist this value is -1, getChildAt returns null, and the loop
        // does not run.
        final int childCount = getChildCount() - 1;

        final View skipView = getChildAt(childCount);

        int childLeft = 0;
        int childTop = 0;
        for (int i = 0; i < childCount; i++) {
            final View childView = getChildAt(i);
            setChildFrame(childView,childLeft,childTop,childView.getMeasuredWidth(),childView.getMeasuredHeight());

            // The skip label takes the frame of the third tile, at the right end of the first row:
            // x 720 on a 1080 px screen with 360 px tiles.
            if (i == 2){
                setChildFrame(skipView,childLeft,childTop,childView.getMeasuredWidth(),childView.getMeasuredHeight());
            }



            // Every third tile ends a row, so the position moves down one tile height and back to
            // the left edge.
            if (i % 3 == 2){
                childTop += childView.getMeasuredHeight();
                childLeft = 0;
            }else {
                childLeft += childView.getMeasuredWidth();
            }

        }
    }

    private void setChildFrame(View child, int left, int top, int width, int height) {
        child.layout(left, top, left + width, top + height);
    }


    /**
     * 准备开始动画
     */
    private void startAnimator(){
        Random random = new Random();
        // The three indexes are drawn independently, so they may coincide, and then fewer than
        // three tiles pulse.
        mFirstItem = random.nextInt(15);
        mSecondItem = random.nextInt(15);
        mThirdItem = random.nextInt(15);
        // The keyframes go min, max, min over 3000 ms, so each cycle ends near the dim alpha
        // before onAnimationRepeat picks new tiles, and the previous tiles are left dimmed.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this,"picAlpha",mMinAlpha,mMaxAlpha,mMinAlpha);
        animator.setDuration(3000);
        animator.setRepeatCount(-1);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                Random random = new Random();
                mFirstItem = random.nextInt(15);
                mSecondItem = random.nextInt(15);
                mThirdItem = random.nextInt(15);
            }
        });
        animator.start();
        mAnimator = animator;

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // mAnimator is null until the first pre-draw pass, so this only restarts an animator that
        // an earlier detach cancelled.
        if (mAnimator != null && !mAnimator.isStarted()) {
            mAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    public void setPicAlpha(float alpha){
        // The animator calls this on every frame through the picAlpha property name.
        mAnimatorView.get(mFirstItem).setAlpha(alpha);
        mAnimatorView.get(mSecondItem).setAlpha(alpha);
        mAnimatorView.get(mThirdItem).setAlpha(alpha);
    }

    public interface OnNextClickListener{
        void onViewClick(View view);
        void getSkipView(TextView skipView);
    }
}
