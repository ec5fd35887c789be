/*
 * Square FrameLayout that shows topic tags or a watermark sticker and can let the user drag its
 * children. addStickyTag places one text tag per ZCardSticky, rescaling saved coordinates to the
 * current width. childPosition turns the tags back into ZCardSticky records, saving the width
 * beside the coordinates so both calls round-trip. addImageResId instead shows a ZStickerView with
 * a delete button. With capture on, a ViewDragHelper drags children within bounds; otherwise tags
 * may open their topic on click.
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
import com.calrenor.palm.kitchen.utils.ZJumpUtil;
import com.calrenor.palm.kitchen.utils.ZLogUtil;
import com.calrenor.palm.kitchen.utils.ZScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * description : 可拖动的层布局
 */

public class ZTagDragLayout extends FrameLayout {
    private ViewDragHelper mViewDragHelper;
    private ViewDragCallBack mCallBack;
    /**
     * Drag mode, read from the capture attribute in LOCAL_NS; false when absent or when built
     * without attributes.
     */
    private boolean mCapture;
    private final boolean DEFAULT_CAPTURE = false;
    /**
     * Namespace the constructor reads the capture and btn_click attributes from.
     */
    public static final String LOCAL_NS = "http://schemas.tagdrag.example/android";
    private ImageView mDeleteBtn;
    private FrameLayout mImageBg;
    /**
     * Allowance the drag clamps add beyond each edge; assigned only in addImageResId.
     */
    private int mPadding;
    private ImageView mShuiYin;
    private ZStickerView mStickerView;
    /**
     * Pre-draw listener still waiting to add tags; kept so a newer addStickyTag call can drop it
     * before it runs.
     */
    private ViewTreeObserver.OnPreDrawListener mPendingTagListener;
    /**
     * From btn_click, true by default; tags get click handlers only when this is true and drag
     * mode is off.
     */
    private boolean mClick;//标签 响应点击事件

    public ZTagDragLayout(Context context) {
        this(context, null);
    }

    public ZTagDragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZTagDragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mCapture = attrs != null ? attrs.getAttributeBooleanValue(LOCAL_NS, "capture", DEFAULT_CAPTURE) : DEFAULT_CAPTURE;
        mClick = attrs == null || attrs.getAttributeBooleanValue(LOCAL_NS, "btn_click", true);
        initLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Forces height to equal the measured width, so a 1080 px wide view becomes 1080 × 1080.
        int measuredWidth = getMeasuredWidth();
        setMeasuredDimension(measuredWidth, measuredWidth);
    }

    private void initLayout() {
        mCallBack = new ViewDragCallBack();
        mViewDragHelper = ViewDragHelper.create(this, 1.0f, mCallBack);
    }


    public void addStickyTag(final List<ZCardSticky> stickies) {
        // Clears current children and any pending listener at once; with null stickies nothing
        // further is scheduled.
        removeAllViews();
        if (mPendingTagListener != null) {
            getViewTreeObserver().removeOnPreDrawListener(mPendingTagListener);
            mPendingTagListener = null;
        }
        if (null == stickies) {
            return;
        }
        // Tags are made on the next pre-draw because createSticky divides by getWidth(), which is
        // 0 before layout and would make the scale infinite, putting every positioned tag at the
        // top-left.
        mPendingTagListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Unregisters itself so the tags are added only once; returning true lets the
                // frame draw.
                getViewTreeObserver().removeOnPreDrawListener(this);
                mPendingTagListener = null;
                for (int i = 0; i < stickies.size(); i++) {
                    addView(createSticky(stickies.get(i)));
                }
                return true;
            }
        };
        getViewTreeObserver().addOnPreDrawListener(mPendingTagListener);
    }

    public void addImageResId(int resId) {
        // Replaces all children with one centred container holding the sticker view and a delete
        // button at its top-right; the delete button empties this whole layout.
        removeAllViews();
        mPadding = ZScreenUtil.dp2px(0);
        FrameLayout parent = new FrameLayout(getContext());
        LayoutParams parentPrams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        parentPrams.gravity = Gravity.CENTER;
        parent.setLayoutParams(parentPrams);

        mDeleteBtn = new ImageView(getContext());
        LayoutParams btnPrams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        btnPrams.gravity = Gravity.RIGHT | Gravity.TOP;
        mDeleteBtn.setLayoutParams(btnPrams);
        mDeleteBtn.setImageResource(R.drawable.icon_shuiyin_del);

        mImageBg = new FrameLayout(getContext());
        LayoutParams bgPrams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mDeleteBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                removeAllViews();
            }
        });
        bgPrams.leftMargin = mPadding;
        bgPrams.topMargin = mPadding;
        bgPrams.rightMargin = mPadding;
        bgPrams.bottomMargin = mPadding;
        mImageBg.setLayoutParams(bgPrams);
        mImageBg.setBackgroundResource(R.drawable.drag_img_bg);
        mImageBg.addView(createImage(0, resId));

        mStickerView = createStickView(mPadding, resId);

        parent.addView(mStickerView);
        parent.addView(mDeleteBtn);
        addView(parent);
    }

    private ImageView createImage(int padding, int resId) {
        // Keeps the new view in mShuiYin as well as returning it.
        mShuiYin = new ImageView(getContext());
        LayoutParams prams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        prams.gravity = Gravity.CENTER;
        prams.leftMargin = padding;
        prams.topMargin = padding;
        prams.rightMargin = padding;
        prams.bottomMargin = padding;
        mShuiYin.setLayoutParams(prams);
        mShuiYin.setImageResource(resId);
        return mShuiYin;
    }

    private ZStickerView createStickView(int padding, int resId) {
        ZStickerView stickerView = new ZStickerView(getContext());
        LayoutParams prams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        prams.gravity = Gravity.CENTER;
        prams.leftMargin = padding;
        prams.topMargin = padding;
        prams.rightMargin = padding;
        prams.bottomMargin = padding;
        stickerView.setLayoutParams(prams);
        // The resource must be a bitmap drawable, since its drawable is cast to BitmapDrawable to
        // get the watermark bitmap.
        stickerView.setWaterMark(((BitmapDrawable) getResources().getDrawable(resId)).getBitmap());
        return stickerView;
    }

    public void hideBg() {
        // Does nothing until addImageResId has created the delete button and background, which it
        // sets together.
        if (mDeleteBtn == null) return;
        mDeleteBtn.setVisibility(INVISIBLE);
        mImageBg.setVisibility(INVISIBLE);
    }

    public void isShowAngleIcon(boolean show) {
        // No effect before addImageResId creates the sticker view.
        if (mStickerView == null) return;
        mStickerView.setShowDrawController(show);
    }

    public void showBg() {
        if (mDeleteBtn == null) return;
        mDeleteBtn.setVisibility(VISIBLE);
        mImageBg.setVisibility(VISIBLE);
    }


    private TextView createSticky(final ZCardSticky sticky) {
        TextView tv = new TextView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // A saved width of 0 means no saved position, so the tag is centred; otherwise coordinates
        // scale from the saved width to this view's width. Saved at 720 px and shown at 1080 px,
        // scale is 720 / 1080 ≈ 0.667, so locx 360 becomes a left margin of 540.
        if (sticky.getWidth() == 0) {
            params.gravity = Gravity.CENTER;
        } else {
            float scale = 1.0f * sticky.getWidth() / getWidth();
            params.leftMargin = (int) (sticky.getLocx() / scale);
            params.topMargin = (int) (sticky.getLocy() / scale);
        }

        // The sticky id becomes the view's tag; childPosition reads it back to find the topic.
        tv.setTag(sticky.getId());
        tv.setLayoutParams(params);
        tv.setText(sticky.getTopic_name());
        tv.setBackgroundDrawable(new TagBackgroundDrawable(getContext()));
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // Clicks open the topic page only outside drag mode and only when btn_click allows it.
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
     * Expects each child to carry a String id tag as createSticky sets. A child whose id matches
     * no configured topic is left out, and the name comes from the config, not the view text. Each
     * record saves the current measured width with the child's left and top, which createSticky
     * needs to rescale them.
     */
    public List<ZCardSticky> childPosition() {
        List<ZCardSticky> list = new ArrayList<ZCardSticky>();
        for (int i = 0; i < getChildCount(); i++) {
            View tag = getChildAt(i);
            ZCardSticky sticky = new ZCardSticky();
            String id = (String) tag.getTag();
            for (int j = 0; j < ZFactoryImpl.newInstance().getConfig().getTopics().size(); j++) {
                if (id.equals(ZFactoryImpl.newInstance().getConfig().getTopics().get(j).getId())) {
                    sticky.setTopic_id(id);
                    sticky.setTopic_name(ZFactoryImpl.newInstance().getConfig().getTopics().get(j).getTopic_name());
                    sticky.setWidth(getMeasuredWidth());
                    sticky.setLocx(tag.getLeft());
                    sticky.setLocy(tag.getTop());
                    list.add(sticky);
                }
            }
        }
        return list;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Outside drag mode this returns false, so after a down event Android sends no further
        // events of that gesture here.
        mViewDragHelper.processTouchEvent(event);
        return mCapture;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        final int action = MotionEventCompat.getActionMasked(event);
        // On release or cancel the helper's drag state is reset and the event is left for the
        // children.
        if ((action == MotionEvent.ACTION_CANCEL) || (action == MotionEvent.ACTION_UP)) {
            mViewDragHelper.cancel();
            return false;
        }
        // Intercepts only in drag mode and only once the helper decides a drag has begun, so
        // children still receive taps.
        return mCapture ? mViewDragHelper.shouldInterceptTouchEvent(event) : false;
    }

    public class ViewDragCallBack extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            Log.v("tag_drag", "=====tryCaptureView=======");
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
            ZLogUtil.v("tag_drag", "======getMeasuredHeight=============" + child.getMeasuredHeight());
            // Keeps the left edge between the left padding and the right edge, each widened by
            // mPadding. In a 1080 px view with no padding and mPadding 0, a 200 px child dragged
            // to left 950 is held at 880.
            if (getPaddingLeft() - mPadding > left) {
                return getPaddingLeft() - mPadding;
            } else if (getWidth() - child.getWidth() + mPadding < left) {
                return getWidth() - child.getWidth() + mPadding;
            } else {
                return left;
            }
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Same rule vertically: the top stays between the top padding and the height minus the
            // child's height, each widened by mPadding.
            if (getPaddingTop() - mPadding > top) {
                return getPaddingTop() - mPadding;
            } else if (getHeight() - child.getHeight() + mPadding < top) {
                return getHeight() - child.getHeight() + mPadding;
            } else {
                return top;
            }
        }


    }

}
