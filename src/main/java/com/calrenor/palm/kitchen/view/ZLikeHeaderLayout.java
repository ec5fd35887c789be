/*
 * Shows a row of at most seven square tiles for a post's likes: the likers' avatars, plus a
 * trailing more button when there are too many. Tile size comes from the view's own width, so
 * addLikeHeader waits until the next pre-draw when the width is still 0. An avatar opens that
 * liker's visitor page, and the more button opens the post's like list.
 */
package com.calrenor.palm.kitchen.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.core.ZFactoryImpl;
import com.calrenor.palm.kitchen.entity.community.ZCardLike;
import com.calrenor.palm.kitchen.utils.ZBitmapUtil;
import com.calrenor.palm.kitchen.utils.ZComUtil;
import com.calrenor.palm.kitchen.utils.ZJumpUtil;
import com.calrenor.palm.kitchen.utils.ZScreenUtil;

import java.util.List;

public class ZLikeHeaderLayout extends LinearLayout {

    /**
     * Tiles per row, counting the more button.
     */
    private int mCount = 7;

    /**
     * Given in dp and replaced by its pixel value in initLayout; it is the gap between tiles.
     */
    private int mMargin = 16;

    private int mSize;


    public ZLikeHeaderLayout(Context context) {
        this(context, null);
    }

    public ZLikeHeaderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZLikeHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    private void initLayout() {
        // Estimates the tile size from the screen width, with gaps on both edges; addLikeHeader
        // replaces this with a value based on the real width.
        mMargin = ZScreenUtil.dp2px(mMargin);
        int width = (int) ((ZComUtil.getScreenWidth() - (mMargin * (mCount + 1))) / mCount);
        mSize = width;
    }

    /**
     * Old tiles are cleared first, so a null list leaves the row empty.
     */
    public void addLikeHeader(final String postId, final List<ZCardLike> likes) {
        removeAllViews();
        if (likes == null) {
            return;
        }
        if (getWidth() == 0) {
            // 宽度尚未确定时，在绘制前重新添加头像
            getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener removes itself before rerunning, so each deferral fires only
                    // once.
                    getViewTreeObserver().removeOnPreDrawListener(this);
                    addLikeHeader(postId, likes);
                    return true;
                }
            });
            return;
        }
        int width = getWidth();
        // Gaps fall only between tiles; a width of 1080 with a margin of 48 gives (1080 - 288) / 7
        // = 113 px per tile.
        mSize = (width - (mMargin * (mCount - 1))) / mCount;
        int i;
        // With seven or more likes, six avatars and the more button fill the seven slots; with six
        // or fewer, every like is shown.
        if (likes.size() > mCount - 1) {
            for (i = 0; i < mCount - 1; i++) {
                addView(createHeader(i, likes.get(i)));
            }
            addView(createMore(postId));
        } else {
            for (i = 0; i < likes.size(); i++) {
                addView(createHeader(i, likes.get(i)));
            }
        }
    }

    private ZTalentImageView createHeader(int i, final ZCardLike like) {
        ZTalentImageView view = new ZTalentImageView(getContext());
        LinearLayout.LayoutParams layoutParams = new LayoutParams(mSize, mSize);
        // The first tile has no left margin, so the row starts flush.
        if (i != 0) {
            layoutParams.leftMargin = mMargin;
        }
        view.setLayoutParams(layoutParams);
        view.setImageResource(R.drawable.default_head_icon);
        // The default icon stays when the head image is empty. URLs with that host prefix get crop
        // parameters sized to the tile, and other URLs load unchanged.
        if (!TextUtils.isEmpty(like.getHead_img())) {
            String url;
            if (like.getHead_img().contains("http://img.recipes.example/")) {
                url = like.getHead_img() + ZBitmapUtil.cropImg(mSize, mSize);
            } else {
                url = like.getHead_img();
            }
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ZFactoryImpl.newInstance().getImageLoader().loadCircleImage(url, view);
        }
        view.setTalent(like.getIs_talent());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZJumpUtil.jumpVisitorActivity(getContext(), like.getUser_id());
            }
        });
        return view;
    }

    private ImageView createMore(final String postId) {
        ImageView view = new ImageView(getContext());
        LinearLayout.LayoutParams layoutParams = new LayoutParams(mSize, mSize);
        // The more button always follows at least one avatar, so it always takes the gap.
        layoutParams.leftMargin = mMargin;
        view.setImageResource(R.drawable.ic_more);
        view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        view.setLayoutParams(layoutParams);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZJumpUtil.jumpZanListActivity(getContext(), postId);
            }
        });
        return view;
    }
}
