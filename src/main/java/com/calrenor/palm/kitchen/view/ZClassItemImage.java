/*
 * Sizes an image to the full screen width and to a height in the ratio 562 to 1080, whatever the
 * parent allows.
 */
package com.calrenor.palm.kitchen.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.calrenor.palm.kitchen.utils.ZComUtil;

/**
 * 课堂列表课程图片
 */

public class ZClassItemImage extends AppCompatImageView {

    //宽高
    private int width;
    private int height;

    public ZClassItemImage(Context context) {
        super(context);
        init();
    }

    public ZClassItemImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ZClassItemImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 初始化
     */
    private void init(){
        width = (int) (ZComUtil.getScreenWidth() + 0.5f);
        // Rounds to the nearest pixel: a 720 px width gives 562*720/1080 = 374.67, plus 0.5,
        // truncated to 375.
        height = (int) (562f * width / 1080 + 0.5f);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Replaces the size that the superclass measurement just set.
        setMeasuredDimension(width,height);
    }
}
