/*
 * Custom toolbar content: a LinearLayout that inflates lib_toolbar_layout and exposes its back
 * button, indicator icon, title, image confirm button and text confirm button through setters and
 * getters. It handles clicks on the three buttons itself and forwards each to its own listener,
 * while back falls back to finishing the hosting Activity when no listener is set. Setting a
 * text-confirm listener shows the text button and hides the image confirm button, so only one
 * confirm style is visible after that call.
 */
package com.lib.common.libcommon.libbase;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lib.common.libcommon.R;

public class ZLibToolBarLayout extends LinearLayout implements View.OnClickListener {
    private static int[] ATTRS = new int[]{
            R.attr.windowActionBarOverlay,
            R.attr.actionBarSize
    };
    /**
     * Starts as 56 dp and is scaled to pixels in initView, e.g. 168 at density 3, before being
     * overwritten by the theme's action bar size.
     */
    private int DEFAULT_HEIGHT=56;
    private RelativeLayout mBackBtn = null;
    private ImageView mIndicator = null;
    private TextView mTitle = null;
    private RelativeLayout mConfirmBtn = null;
    private ImageView mConfirmIcon = null;
    private View mToolBar = null;
    private TextView mTextConfirm=null;
    private OnTextConfirmListener mTextConfirmListener=null;
    private float mDensity=0;
    private OnConfirmClickListener mOnConfirmListener = null;
    private OnBackClickListener mOnBackListener = null;

    public ZLibToolBarLayout(Context context) {
        super(context);
        initView();
    }
    public ZLibToolBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
    public ZLibToolBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
    private void initView(){
        mDensity = getResources().getDisplayMetrics().density;
        DEFAULT_HEIGHT=(int)(DEFAULT_HEIGHT*mDensity);
        // Inflated without a parent, so the root's own layout params are dropped and addView below
        // gives it this LinearLayout's default params.
        mToolBar = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.lib_toolbar_layout, null);
        mBackBtn = (RelativeLayout) mToolBar.findViewById(R.id.lib_id_back_btn);
        mIndicator = (ImageView) mToolBar.findViewById(R.id.lib_id_indicator);
        mTitle = (TextView) mToolBar.findViewById(R.id.lib_id_title);
        mConfirmBtn = (RelativeLayout) mToolBar.findViewById(R.id.lib_id_confirm_btn);
        mConfirmIcon = (ImageView) mToolBar.findViewById(R.id.lib_id_confirm_icon);
        mTextConfirm=(TextView)mToolBar.findViewById(R.id.lib_id_confirm_text);
        // All three click targets route to this view's onClick, which tells them apart by id.
        mTextConfirm.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);
        mConfirmBtn.setOnClickListener(this);
        this.addView(mToolBar);
        TypedArray ta=getContext().getTheme().obtainStyledAttributes(ATTRS);
        ta.getBoolean(0,false);
        // The theme's actionBarSize in pixels replaces the scaled 56 dp; the AppCompat default
        // height is the fallback when the theme lacks it.
        DEFAULT_HEIGHT=(int)ta.getDimension(1,(int) getResources().getDimension(R.dimen.abc_action_bar_default_height_material));
        ta.recycle();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onClick(View v) {
        // A set back listener replaces the default entirely; otherwise finish runs only when the
        // context is an Activity, so a wrapping context leaves the back click with no effect.
        if (R.id.lib_id_back_btn == v.getId()) {
            if (null != mOnBackListener) {
                mOnBackListener.onViewClick(v);
            } else {
                Context context = getContext();
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        } else if (R.id.lib_id_confirm_btn == v.getId()) {
            // Both confirm buttons do nothing unless their listener has been set.
            if (null != mOnConfirmListener) {
                mOnConfirmListener.onViewClick(v);
            }
        }else if(R.id.lib_id_confirm_text==v.getId()){
            if(null!=mTextConfirmListener){
                mTextConfirmListener.onViewClick(v);
            }
        }
    }

    public interface OnBackClickListener {
        void onViewClick(View v);
    }

    public interface OnConfirmClickListener {
        void onViewClick(View v);
    }
    public interface OnTextConfirmListener{
        void onViewClick(View v);
    }

    /**
     * LibToolBarActivity calls this with the activity title when the bar is created.
     */
    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setTitle(int resId) {
        mTitle.setText(resId);
    }

    public TextView getTitleView() {
        return mTitle;
    }

    /**
     * Replaces only the reference used by setTitle and getTitleView; the inflated title view stays
     * in the layout.
     */
    public void setmTitle(TextView mTitle) {
        this.mTitle = mTitle;
    }
    public TextView getTextConfirm(){
        return mTextConfirm;
    }

    public void setIndicatorImageResource(int resId) {
        mIndicator.setImageResource(resId);
    }

    public ImageView getIndicator() {
        return mIndicator;
    }

    public void setIndicatorDrawable(Drawable drawable) {
        mIndicator.setImageDrawable(drawable);
    }

    public void setBackBtnBackground(int resId) {
        mBackBtn.setBackgroundResource(resId);
    }

    public RelativeLayout getBackBtn() {
        return mBackBtn;
    }

    public void setBackBtnBackground(Drawable drawable) {
        mBackBtn.setBackgroundDrawable(drawable);
    }

    public void setConfirmImageResource(int resId) {
        // Makes the icon visible before setting it, whereas setConfirmImageDrawable leaves
        // visibility unchanged.
        mConfirmIcon.setVisibility(View.VISIBLE);
        mConfirmIcon.setImageResource(resId);
    }

    public void setConfirmImageDrawable(Drawable drawable) {
        mConfirmIcon.setImageDrawable(drawable);
    }

    public void setConfirmBackground(int resId) {
        mConfirmBtn.setBackgroundResource(resId);
    }

    public void setConfirmBackground(Drawable drawable) {
        mConfirmBtn.setBackgroundDrawable(drawable);
    }

    public void setToolBarBackgroundColor(int color) {
        // Styles the inflated child layout, not this LinearLayout itself.
        mToolBar.setBackgroundColor(color);
    }

    public void setToolBarBackgroundResource(int resId) {
        mToolBar.setBackgroundResource(resId);
    }

    public void setToolBarBackground(Drawable drawable) {
        mToolBar.setBackgroundDrawable(drawable);
    }

    public void setOnConfirmListener(OnConfirmClickListener onConfirmListener) {
        this.mOnConfirmListener = onConfirmListener;
    }

    public void setOnBackListener(OnBackClickListener onBackListener) {
        this.mOnBackListener = onBackListener;
    }

    public void setOnTextConfirmListener(OnTextConfirmListener onTextConfirmListener){
        this.mTextConfirmListener=onTextConfirmListener;
        // The image confirm container is hidden in favour of the text button, and no method here
        // makes it visible again.
        mTextConfirm.setVisibility(View.VISIBLE);
        mConfirmBtn.setVisibility(View.GONE);
    }
}
