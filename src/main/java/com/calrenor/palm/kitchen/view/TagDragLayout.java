/*
 * A FrameLayout kept square that holds either topic tags or a draggable watermark sticker.
 * addStickyTag rebuilds the tags just before the next draw and places each one by scaling its
 * saved coordinates to the current width. childPosition turns the children back into saved
 * positions. addImageResId replaces everything with a centered sticker and a delete button. When
 * the capture attribute is set, ViewDragHelper intercepts touches and lets children be dragged
 * within clamped bounds. Otherwise touches pass through and tags can open their topic on click.
 */
package com.calrenor.palm.kitchen.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.core.ZFactoryImpl;
import com.calrenor.palm.kitchen.entity.community.ZCardSticky;
import com.calrenor.palm.kitchen.utils.ZDensityUtil;
import com.calrenor.palm.kitchen.utils.ZJumpUtil;
import com.calrenor.palm.kitchen.utils.ZLogUtil;
import com.calrenor.palm.kitchen.view.stickerView.StickerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 拖拽控件
 */
public class TagDragLayout extends FrameLayout {
    /**
     * The XML namespace under which the constructor reads the custom capture and btn_click
     * attributes.
     */
    public static final String LOCAL_NS = "http://schemas.kitchen.example/android";
    private ViewDragHelper mViewDragHelper;
    private ViewDragCallBack mCallBack;
    private ImageView mDeleteBtn;
    private FrameLayout mImageBg;
    private static final boolean DEFAULT_CAPTURE = false;
    /*  内边距*/
    private int mPadding;
    /**
     * mCapture turns on dragging and touch interception. mClick allows tag clicks, but only while
     * mCapture is off.
     */
    private boolean mCapture = DEFAULT_CAPTURE, mClick;
    private ImageView mShuiYin;
    private StickerView mStickerView;
    /**
     * Holds the pre-draw listener still waiting from the last addStickyTag call, so a later call
     * can remove it before it adds outdated tags.
     */
    private ViewTreeObserver.OnPreDrawListener mPendingTagListener;

    public TagDragLayout(Context context) {
        this(context, null);
    }

    public TagDragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagDragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Without attributes, capture defaults to false and btn_click to true.
        mCapture = attrs != null && attrs.getAttributeBooleanValue(LOCAL_NS, "capture", DEFAULT_CAPTURE);
        mClick = attrs == null || attrs.getAttributeBooleanValue(LOCAL_NS, "btn_click", true);
        initLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Forces the height to equal the measured width, making the view square.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }

    private void initLayout() {
        mCallBack = new ViewDragCallBack();
        mViewDragHelper = ViewDragHelper.create(this, 1.0f, mCallBack);
    }

    /**
     * 添加标签
     */
    public void addStickyTag(final List<ZCardSticky> stickies) {
        // Clearing the views and dropping any pending listener means that only the most recent
        // list of tags is ever added.
        removeAllViews();
        if (mPendingTagListener != null) {
            getViewTreeObserver().removeOnPreDrawListener(mPendingTagListener);
            mPendingTagListener = null;
        }
        // A null list leaves the layout empty.
        if (stickies == null) {
            return;
        }

        // The work is put off until pre-draw because createSticky divides by getWidth(), which is
        // 0 before the first layout.
        mPendingTagListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself so the tags are added only once. Returning true lets
                // this frame draw.
                getViewTreeObserver().removeOnPreDrawListener(this);
                mPendingTagListener = null;

                for (int i = 0; i < stickies.size(); i++) {
                    TextView tagView = createSticky(stickies.get(i));
                    addView(tagView);
                }

                return true;
            }
        };
        getViewTreeObserver().addOnPreDrawListener(mPendingTagListener);
    }

    /**
     * 添加水印
     */
    public void addImageResId(int resId) {
        // Replaces every child, tags included, with one centered pane that holds the sticker and a
        // delete button at its top-right.
        removeAllViews();
        mPadding = ZDensityUtil.dp2px(getContext(), 0);
        FrameLayout flPane = new FrameLayout(getContext());
        LayoutParams flPaneP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        flPaneP.gravity = Gravity.CENTER;
        flPane.setLayoutParams(flPaneP);
        mDeleteBtn = new ImageView(getContext());
        LayoutParams deleteLP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        deleteLP.gravity = Gravity.RIGHT | Gravity.TOP;
        mDeleteBtn.setLayoutParams(deleteLP);
        mDeleteBtn.setImageResource(R.drawable.icon_shuiyin_del);
        mImageBg = new FrameLayout(getContext());
        LayoutParams imageBgLP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mDeleteBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting clears the whole layout, not just the watermark.
                removeAllViews();
            }
        });
        imageBgLP.leftMargin = imageBgLP.topMargin = imageBgLP.rightMargin = imageBgLP.bottomMargin = mPadding;
        mImageBg.setLayoutParams(imageBgLP);
        mImageBg.setBackgroundResource(R.drawable.drag_img_bg);
        mImageBg.addView(createImage(0, resId));
        mStickerView = createStickView(mPadding, resId);
        flPane.addView(mStickerView);
        flPane.addView(mDeleteBtn);


        addView(flPane);
    }

    private ImageView createImage(int padding, int resId) {
        mShuiYin = new ImageView(getContext());
        LayoutParams deleteLP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        deleteLP.gravity = Gravity.CENTER;
        deleteLP.leftMargin = deleteLP.topMargin = deleteLP.rightMargin = deleteLP.bottomMargin = padding;
        mShuiYin.setLayoutParams(deleteLP);
        mShuiYin.setImageResource(resId);
        return mShuiYin;
    }

    private StickerView createStickView(int padding, int resId) {
        StickerView stickerView = new StickerView(getContext());
        LayoutParams deleteLP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        deleteLP.gravity = Gravity.CENTER;
        deleteLP.leftMargin = deleteLP.topMargin = deleteLP.rightMargin = deleteLP.bottomMargin = padding;
        stickerView.setLayoutParams(deleteLP);
        // The resource must be a bitmap drawable. Any other drawable type makes this cast throw.
        stickerView.setWaterMark(((BitmapDrawable)getResources().getDrawable(resId)).getBitmap());
        return stickerView;
    }

    /**
     * 隐藏背景
     */
    public void hideBg() {
        // Does nothing before addImageResId has run, because the button is still null then.
        if (mDeleteBtn == null) {
            return;
        }
        mDeleteBtn.setVisibility(INVISIBLE);
        mImageBg.setVisibility(INVISIBLE);

    }

    public void isShowAngleIcon(boolean isShow) {
        if (mStickerView == null) {
            return;
        }
        mStickerView.setShowDrawController(isShow);
    }

    /**
     * 显示背景
     */
    public void showBg() {
        if (mDeleteBtn == null) {
            return;
        }
        mDeleteBtn.setVisibility(VISIBLE);
        mImageBg.setVisibility(VISIBLE);
    }

    private TextView createSticky(final ZCardSticky sticky) {
        TextView tv = new TextView(getContext());

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // A saved width of 0 means no saved position, so the tag is centered. Otherwise the
        // coordinates are scaled from the saved width to the current width. For example, width
        // 1080, locx 540 and a current width of 720 give scale 1.5 and a leftMargin of 360.
        if (sticky.getWidth() == 0) {
            params.gravity = Gravity.CENTER;
        } else {
            float scale = sticky.getWidth() * 1.0f / getWidth();
            params.leftMargin = (int) (sticky.getLocx() / scale);
            params.topMargin = (int) (sticky.getLocy() / scale);

        }
        // childPosition reads this tag back as a String and matches it against the configured
        // topic ids.
        tv.setTag(sticky.getId());
        tv.setLayoutParams(params);
        tv.setText(sticky.getTopic_name());
        tv.setBackgroundDrawable(new TagBackgroundDrawable(getContext()));
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,12F);
        // Tags get a click jump only when dragging is off and btn_click is on.
        if (!mCapture && mClick) {
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ZJumpUtil.jumpCardMore(getContext(), sticky.getTopic_name(), sticky.getTopic_id(), "");

                }
            });
        }

        return tv;
    }

    /**
     * 获取所有子类的位置
     */
    public List<ZCardSticky> childPosition() {
        // Works as the inverse of createSticky. It records each tag's left and top with the
        // current measured width, so a later load can rescale them. Every child must carry a
        // non-null String tag. A child whose tag matches no configured topic is skipped, and one
        // that matches several topics is added once per match.
        List<ZCardSticky> childView = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            ZCardSticky sticky = new ZCardSticky();
            String tag = (String) view.getTag();
            for (int j = 0; j < ZFactoryImpl.newInstance().getConfig().getTopics().size(); j++) {
                if (tag.equals(ZFactoryImpl.newInstance().getConfig().getTopics().get(j).getId())) {
                    sticky.setTopic_id(tag);
                    sticky.setTopic_name(ZFactoryImpl.newInstance().getConfig().getTopics().get(j).getTopic_name());
                    sticky.setWidth(getMeasuredWidth());
                    sticky.setLocx(view.getLeft());
                    sticky.setLocy(view.getTop());
                    childView.add(sticky);
                }
            }
        }

        return childView;
    }

    public class ViewDragCallBack extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            Log.v("kitchen", "=====tryCaptureView=======");
            return mCapture;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return super.getViewHorizontalDragRange(child);
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return super.getViewVerticalDragRange(child);
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            ZLogUtil.v("kitchen", "======getMeasuredHeight============="+child.getMeasuredHeight());
            // Keeps left between getPaddingLeft() - mPadding and getWidth() - childWidth +
            // mPadding. With mPadding 0, a width of 720 and a child of 200, left stays within
            // [paddingLeft, 520].
            if (getPaddingLeft() - mPadding > left) {
                return getPaddingLeft() - mPadding;
            }
            if (getWidth() - child.getWidth() + mPadding < left) {
                return getWidth() - child.getWidth() + mPadding;
            }
            return left;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // The same clamp applied vertically, using the top padding and the view height.
            if (getPaddingTop() - mPadding > top) {
                return getPaddingTop() - mPadding;
            }
            if (getHeight() - child.getHeight() + mPadding < top) {
                return getHeight() - child.getHeight() +mPadding;
            }
            return top;
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the helper. Returning mCapture keeps the rest of the touch stream
        // only in capture mode.
        mViewDragHelper.processTouchEvent(event);
        return mCapture;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        final int action = MotionEventCompat.getActionMasked(event);
        // On up or cancel the helper is reset so a finished drag does not carry into the next
        // gesture.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) { //释放事件一定要做
            mViewDragHelper.cancel();
            return false;
        }


        // Outside capture mode touches are never intercepted, so tag clicks reach the children.
        return mCapture ? mViewDragHelper.shouldInterceptTouchEvent(event) : false;
    }

}
