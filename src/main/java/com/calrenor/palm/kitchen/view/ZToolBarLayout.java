/*
 * Builds a title bar by inflating toolbar_layout and adding it as the only child of this
 * LinearLayout. It keeps references to the back button, title, two image confirm buttons, their
 * gray icons, a text confirm and a bottom line. initView runs in every constructor and must fill
 * these fields before any other method, since all of them dereference the fields. Clicks from the
 * back button, both confirm buttons and the text confirm all reach onClick, which routes them by
 * view id to whichever listener is set. The remaining methods restyle, show, hide or hand out
 * those child views.
 */
package com.calrenor.palm.kitchen.view;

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

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.utils.ZScreenUtil;

/**
 * ToolBar布局。
 */
public class ZToolBarLayout extends LinearLayout implements View.OnClickListener {

    /**
     * Listeners start null and onClick checks each before calling it, so with none set a click
     * does nothing, except on the back button.
     */
    private OnConfirmClickListener  mOnConfirmListener; //右侧点击事件
    private OnConfirmClickListener2 mOnConfirmListener2; //右侧点击事件
    private OnBackClickListener     mOnBackListener; //左侧点击事件
    private OnBackClickListener     mOnBackListener2; //左侧点击事件
    private OnTextConfirmListener   mTextConfirmListener;
    private OnTextConfirmListener2  mTextConfirmListener2;

    private ImageView  mIndicator; //左侧返回小箭头
    private TextView   mTitle; //标题
    private TextView   mTextConfirm; //右侧标题
    private ImageView  mConfirmIcon; //右侧图片按钮
    private ImageView  mConfirmIcon2; //右侧图片按钮
    /**
     * The gray icons are only made visible here by setConfirmGrayAlpha and setConfirmGrayAlpha2.
     */
    private ImageView  mConfirIconGray; //右侧灰色图片按钮
    private ImageView  mConfirIconGray2; //右侧灰色图片按钮
    private ImageView  mIndicatorW;
    /**
     * The inflated root, so the toolbar background setters paint the inflated bar rather than this
     * outer LinearLayout.
     */
    private View       mToolBar;
    private View       mBottomLine;
    private RelativeLayout mBackBtn;       //左侧按钮
    private RelativeLayout mConfirmBtn;    //右侧按钮
    private RelativeLayout mConfirmBtn2;    //右侧按钮

    private int DEFAULT_HEIGHT = 56;

    public ZToolBarLayout(Context context) {
        super(context);
        initView();
    }

    public ZToolBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ZToolBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Read from the theme in initView in this order, so index 0 is windowActionBarOverlay and
     * index 1 is actionBarSize.
     */
    private static int[] ATTRS;

    static {
        ATTRS = new int[] { R.attr.windowActionBarOverlay, R.attr.actionBarSize };
    }

    private void initView() {
        DEFAULT_HEIGHT = (int) (DEFAULT_HEIGHT * ZScreenUtil.getDensity());
        // Inflated with no parent, so the layout_ attributes on the XML root are dropped and
        // addView below gives it this LinearLayout's default layout params.
        View   view          = LayoutInflater.from(getContext()).inflate(R.layout.toolbar_layout, null);
        mToolBar = view;
        mBackBtn = (RelativeLayout) view.findViewById(R.id.id_back_btn);
        mIndicator = (ImageView) view.findViewById(R.id.id_indicator);
        mIndicatorW = (ImageView) view.findViewById(R.id.id_indicator_w);
        mTitle = (TextView) view.findViewById(R.id.id_title);
        mConfirmBtn = (RelativeLayout) view.findViewById(R.id.id_confirm_btn);
        mConfirmBtn2 = (RelativeLayout) view.findViewById(R.id.id_confirm_btn2);
        mConfirmIcon = (ImageView) view.findViewById(R.id.id_confirm_icon);
        mConfirmIcon2 = (ImageView) view.findViewById(R.id.id_confirm_icon2);
        mConfirIconGray = (ImageView) view.findViewById(R.id.id_confirm_icon_gray);
        mConfirIconGray2 = (ImageView) view.findViewById(R.id.id_confirm_icon_gray2);
        mTextConfirm = (TextView) view.findViewById(R.id.id_confirm_text);
        mBottomLine = view.findViewById(R.id.id_tool_bar_bottom_line);

        // All four clickable children share this view as listener, and onClick tells them apart by
        // id; the title and indicator get no listener of their own and are reached through the
        // back button.
        mTextConfirm.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);
        mConfirmBtn.setOnClickListener(this);
        mConfirmBtn2.setOnClickListener(this);
        addView(view);

        // The array from obtainStyledAttributes is recycled once the reads are done.
        TypedArray a = getContext().getTheme().obtainStyledAttributes(ATTRS);
        a.getBoolean(0, false);
        DEFAULT_HEIGHT = (int) getResources().getDimension(R.dimen.abc_action_bar_default_height_material);
        a.recycle();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Back prefers mOnBackListener, then mOnBackListener2, and with neither set finishes the host
     * Activity; if the context is not an Activity, such as a wrapped context, the tap does
     * nothing. Each confirm button calls only its own listener. The text confirm prefers the first
     * text listener, so with both set only the first fires.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.id_back_btn:
            if(mOnBackListener != null) {
                mOnBackListener.onViewClick(v);
            } else if(mOnBackListener2 != null) {
                mOnBackListener2.onViewClick(v);
            } else {
                Context context = getContext();
                if(context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
            break;
        case R.id.id_confirm_btn:
            if(mOnConfirmListener != null) {
                mOnConfirmListener.onViewClick(v);
            }
            break;
        case R.id.id_confirm_btn2:
            if(mOnConfirmListener2 != null) {
                mOnConfirmListener2.onViewClick2(v);
            }
            break;

        case R.id.id_confirm_text:
            if(mTextConfirmListener != null) {
                mTextConfirmListener.onViewClick(v);
            } else if(mTextConfirmListener2 != null) {
                mTextConfirmListener2.onViewClick(v);
            }
            break;
        }

    }

    public void setTitle(String titleText) {
        mTitle.setText(titleText);
    }

    /**
     * Takes a string resource id; TextView.setText(int) resolves it and throws if the id does not
     * exist.
     */
    public void setTitle(int titleId) {
        mTitle.setText(titleId);
    }

    public TextView getTitleView() {
        return mTitle;
    }

    public void setmTitle(TextView mTitle) {
        this.mTitle = mTitle;
    }

    public TextView getTextConfirm() {
        return mTextConfirm;
    }

    public void setIndicatorImageResource(int resId) {
        mIndicator.setImageResource(resId);
    }

    public ImageView getIndicator() {
        return mIndicator;
    }

    /**
     * Fetching it also makes it visible, and nothing here hides it again.
     */
    public ImageView getIndicatorW() {
        mIndicatorW.setVisibility(VISIBLE);
        return mIndicatorW;
    }

    public void setIndicatorDrawable(Drawable resId) {
        mIndicator.setImageDrawable(resId);
    }

    public void setBackBtnBackground(int resId) {
        mBackBtn.setBackgroundResource(resId);
    }

    public RelativeLayout getBackBtn() {
        return mBackBtn;
    }

    public void setBackBtnBackground(Drawable resId) {
        mBackBtn.setBackgroundDrawable(resId);
    }

    /**
     * 隐藏toolbar底部的线
     */
    public void hideBottomLine() {
        // Alpha 0 keeps the line's space in the layout, unlike GONE.
        mBottomLine.setAlpha(0f);
    }

    /**
     * 显示Toolbar底部的线
     */
    public void showBottomLine() {
        mBottomLine.setAlpha(1f);
    }

    /**
     * 显示Toolbar底部的线
     */
    public void showBottomLine(float alpha) {
        // Same effect as setBottomAlpha: 0 hides the line and 1 shows it fully.
        mBottomLine.setAlpha(alpha);
    }

    /**
     * Toolbar底部的线的透明度
     */
    public void setBottomAlpha(float alpha) {
        mBottomLine.setAlpha(alpha);
    }

    /**
     * A resId of 0 makes the icon GONE and any other id makes it visible. setImageResource(0) then
     * clears the old image instead of leaving it in place.
     */
    public void setConfirmImageResource(int resId) {
        if(resId == 0) {
            mConfirmIcon.setVisibility(GONE);
        } else {
            mConfirmIcon.setVisibility(VISIBLE);
        }
        mConfirmIcon.setImageResource(resId);
    }

    /**
     * Same rule as setConfirmImageResource, applied to the second confirm icon.
     */
    public void setConfirmImageResource2(int resId) {
        if(resId == 0) {
            mConfirmIcon2.setVisibility(GONE);
        } else {
            mConfirmIcon2.setVisibility(VISIBLE);
        }
        mConfirmIcon2.setImageResource(resId);
    }

    /**
     * Visibility is left unchanged, unlike the resource setter, so a null drawable empties the
     * icon without hiding it.
     */
    public void setConfirmImageDrawable(Drawable resId) {
        mConfirmIcon.setImageDrawable(resId);
    }

    public void setConfirmImageDrawable2(Drawable resId) {
        mConfirmIcon2.setImageDrawable(resId);
    }

    public void setConfirmBackground(int resId) {
        mConfirmBtn.setBackgroundResource(resId);
    }

    public void setConfirmBackground2(int resId) {
        mConfirmBtn2.setBackgroundResource(resId);
    }

    public void setConfirmBackground(Drawable resId) {
        mConfirmBtn.setBackgroundDrawable(resId);
    }

    public void setConfirmBackground2(Drawable resId) {
        mConfirmBtn2.setBackgroundDrawable(resId);
    }

    /**
     * Changes only the icon, not the button background or the gray icon.
     */
    public void setConfirmAlpha(float alpha) {
        mConfirmIcon.setAlpha(alpha);
    }

    public void setConfirmAlpha2(float alpha) {
        mConfirmIcon2.setAlpha(alpha);
    }

    public View getConfirmIcon() {
        return mConfirmIcon;
    }

    public View getConfirmIcon2() {
        return mConfirmIcon2;
    }

    /**
     * 加载灰色图片的时候一定要调用此方法设置透明度
     */
    public void setConfirmGrayAlpha(float alpha) {
        mConfirIconGray.setVisibility(VISIBLE);
        mConfirIconGray.setAlpha(alpha);
    }

    /**
     * 加载灰色图片的时候一定要调用此方法设置透明度
     */
    public void setConfirmGrayAlpha2(float alpha) {
        mConfirIconGray2.setVisibility(VISIBLE);
        mConfirIconGray2.setAlpha(alpha);
    }

    /**
     * INVISIBLE keeps the button's space. showConfirmBtn undoes this and also undoes the GONE set
     * by setOnTextConfirmListener.
     */
    public void hideConfirmBtn() {
        mConfirmBtn.setVisibility(View.INVISIBLE);
    }

    public void hideConfirmBtn2() {
        mConfirmBtn2.setVisibility(View.INVISIBLE);
    }

    public void showConfirmBtn() {
        mConfirmBtn.setVisibility(View.VISIBLE);
    }

    public void showConfirmBtn2() {
        mConfirmBtn2.setVisibility(View.VISIBLE);
    }

    public View getConfirmBtn() {
        return mConfirmBtn;
    }

    public View getConfirmBtn2() {
        return mConfirmBtn2;
    }

    /**
     * The argument goes straight to setBackgroundColor, so it must be a color value, not a
     * resource id.
     */
    public void setToolBarBackgroundColor(int resId) {
        mToolBar.setBackgroundColor(resId);
    }

    public void setToolBarBackgroundResource(int resId) {
        mToolBar.setBackgroundResource(resId);
    }

    public void setToolBarBackground(Drawable resId) {
        mToolBar.setBackgroundDrawable(resId);
    }

    public void setOnConfirmListener(OnConfirmClickListener listener) {
        mOnConfirmListener = listener;
    }

    public void setOnConfirmListener2(OnConfirmClickListener2 listener) {
        mOnConfirmListener2 = listener;
    }

    public void setOnBackListener(OnBackClickListener listener) {
        mOnBackListener = listener;
    }

    /**
     * The method names differ between the two confirm interfaces, so one class can implement both
     * with separate handlers.
     */
    public interface OnConfirmClickListener {
        public void onViewClick(View v);
    }

    public interface OnConfirmClickListener2 {
        public void onViewClick2(View v);
    }

    public interface OnBackClickListener {
        public void onViewClick(View v);
    }

    /**
     * Switches the right side from icon to text: the text confirm becomes visible and the first
     * confirm button GONE. A null listener still makes the switch, and taps on the text then reach
     * only the second text listener, if one is set.
     */
    public void setOnTextConfirmListener(OnTextConfirmListener listener) {
        mTextConfirmListener = listener;
        mTextConfirm.setVisibility(View.VISIBLE);
        mConfirmBtn.setVisibility(View.GONE);
    }

    /**
     * Hides only the second confirm button; both text listeners share the one text view.
     */
    public void setOnTextConfirmListener2(OnTextConfirmListener2 listener) {
        mTextConfirmListener2 = listener;
        mTextConfirm.setVisibility(View.VISIBLE);
        mConfirmBtn2.setVisibility(View.GONE);
    }

    /**
     * Both text interfaces declare the same onViewClick(View), so a class implementing both has a
     * single handler for them.
     */
    public interface OnTextConfirmListener {
        public void onViewClick(View v);
    }

    public interface OnTextConfirmListener2 {
        public void onViewClick(View v);
    }

}
