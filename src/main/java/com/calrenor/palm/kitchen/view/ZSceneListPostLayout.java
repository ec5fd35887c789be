/*
 * Fills the row with up to three square cells, each a background image under a centred title that
 * opens the matching scene detail page when clicked. If the row has no width yet, filling waits
 * for a pre-draw callback and runs again, because every cell size is derived from getWidth().
 */
package com.calrenor.palm.kitchen.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.core.ZFactoryImpl;
import com.calrenor.palm.kitchen.entity.scene.ZRelates;
import com.calrenor.palm.kitchen.utils.ZBitmapUtil;
import com.calrenor.palm.kitchen.utils.ZJumpUtil;
import com.calrenor.palm.kitchen.utils.ZScreenUtil;

import java.util.List;

/**
 * 相关场景：一行最多三个等宽方格（间隔 1dp），背景图上居中显示场景名，点击进入场景详情。
 */
public class ZSceneListPostLayout extends LinearLayoutCompat {

    /**
     * Maximum cells per row, and also the divisor for cell width, so fewer items keep the
     * one-third width.
     */
    private int mCount = 3;

    public ZSceneListPostLayout(Context context) {
        super(context);
    }

    public ZSceneListPostLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addPostList(final List<ZRelates> relates) {
        // Clears old cells first, so a null list leaves the row empty.
        removeAllViews();
        if (relates == null) {
            return;
        }
        // 首次布局前宽度为 0，等到绘制前宽度确定后再重建
        if (getWidth() == 0) {
            getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Unregistered first so the retry runs once per registration. Returning true
                    // lets the pending draw go ahead.
                    getViewTreeObserver().removeOnPreDrawListener(this);
                    addPostList(relates);
                    return true;
                }
            });
            return;
        }
        // Any items beyond mCount are dropped.
        int count = Math.min(mCount, relates.size());
        for (int i = 0; i < count; i++) {
            addView(createInnerView(i, relates.get(i)));
        }
    }

    private View createInnerView(int position, final ZRelates relate) {
        // Reserves two 1dp gaps even when fewer cells are shown, then rounds. With a width of 1084
        // and 1dp = 2px, the size is (1084 - 4) / 3 = 360.
        int size = (int) ((getWidth() - (mCount - 1) * 1.0f * ZScreenUtil.dp2px(1)) / mCount + 0.5f);
        FrameLayout cell = new FrameLayout(getContext());
        LinearLayoutCompat.LayoutParams lp = new LinearLayoutCompat.LayoutParams(size, size);
        // Each cell after the first gets a 1dp left margin, which makes the gaps counted in the
        // size above.
        if (position != 0) {
            lp.leftMargin = ZScreenUtil.dp2px(1);
        }
        cell.setLayoutParams(lp);

        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Divider colour shows as a placeholder until the image loads.
        imageView.setBackgroundColor(getResources().getColor(R.color.color_divider));
        cell.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Appends a crop suffix for the cell size to the background address, so the requested
        // image matches the square.
        ZFactoryImpl.newInstance().getImageLoader().loadNormalImage(relate.getScene_background() + ZBitmapUtil.cropImg(size, size), imageView);

        TextView title = new TextView(getContext());
        title.setText(relate.getScene_title());
        title.setTextColor(Color.WHITE);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        title.setGravity(Gravity.CENTER);
        // Translucent black behind the white title so the text stays legible on light images.
        title.setBackgroundColor(0x33000000);
        cell.addView(title, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is concatenated onto an empty string to pass it as a string.
                ZJumpUtil.jumpSceneDetailsActivity(getContext(), "" + relate.getScene_id());
            }
        });
        return cell;
    }
}
