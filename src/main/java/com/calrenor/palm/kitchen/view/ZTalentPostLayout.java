/*
 * Shows up to three community post thumbnails in one row of equal squares separated by 1dp gaps.
 * addPostList builds one child per post through createInnerView, which sizes squares from the
 * measured width, so a call made before layout schedules a rerun at the first pre-draw pass. Posts
 * without a video get a plain ImageView; posts with one get a FrameLayout that stacks the image
 * under a centered play icon. Tapping a thumbnail opens the card detail for that post's id.
 */
package com.calrenor.palm.kitchen.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.core.ZFactoryImpl;
import com.calrenor.palm.kitchen.entity.community.ZCardMessage;
import com.calrenor.palm.kitchen.utils.ZBitmapUtil;
import com.calrenor.palm.kitchen.utils.ZJumpUtil;
import com.calrenor.palm.kitchen.utils.ZScreenUtil;

import java.util.List;

public class ZTalentPostLayout extends LinearLayoutCompat {

    /**
     * Column count used for the square size; the cap in addPostList uses its own literal 3.
     */
    private int mCount = 3;
    public ZTalentPostLayout(Context context) {
        super(context);
    }

    public ZTalentPostLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZTalentPostLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addPostList(final List<ZCardMessage> messages){
        removeAllViews();
        // A null list only clears the row and schedules nothing.
        if(messages == null) {
            return;
        }
        // Before layout the width is 0, so a one-shot listener removes itself and reruns this
        // method on the next pre-draw, returning true so that the frame still draws. The loop
        // below still runs now with squares sized from width zero, and the rerun clears those
        // views.
        if(getWidth() == 0){
            getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    getViewTreeObserver().removeOnPreDrawListener(this);
                    addPostList(messages);
                    return true;
                }
            });
        }
        // Only the first three posts are shown, and an empty list adds nothing.
        int count = messages.size() > 3 ? 3 : messages.size();
        for (int i = 0;i <count;i++){
            addView(createInnerView(i,messages.get(i)));
        }
    }

    private View createInnerView(int position, final ZCardMessage message){
        View view = null;
        // The width minus the two gaps is split in three and rounded to the nearest pixel. If the
        // width is 1080 and dp2px(1) is 3, (1080 - 2*3) / 3 + 0.5 = 358.5, which is cast to 358.
        int size = (int) ((getWidth() - (mCount - 1) * 1.0f * ZScreenUtil.dp2px(1)) / mCount + 0.5f);
        // A null or empty video string selects the plain image cell.
        if(TextUtils.isEmpty(message.getVideo())){
            view = new ImageView(getContext());
            LinearLayoutCompat.LayoutParams lp = new LinearLayoutCompat.LayoutParams(size,size);
            // Every cell after the first takes the 1dp gap as its left margin, so three cells plus
            // two gaps fill the width.
            if(position != 0){
                lp.leftMargin = ZScreenUtil.dp2px(1);
            }
            ImageView imageView = (ImageView) view;
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The image is requested with the crop suffix built from the same size, and the
            // divider color shows behind it.
            ZFactoryImpl.newInstance().getImageLoader().loadNormalImage(message.getImage() + ZBitmapUtil.cropImg(size,size),imageView);
            imageView.setBackgroundColor(getResources().getColor(R.color.color_divider));
            imageView.setLayoutParams(lp);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ZJumpUtil.jumpCardDetailActivity(getContext(),message.getId(),null);
                }
            });
        }else {
            view = new FrameLayout(getContext());
            LinearLayoutCompat.LayoutParams lp = new LinearLayoutCompat.LayoutParams(size,size);
            if(position != 0){
                lp.leftMargin = ZScreenUtil.dp2px(1);
            }
            view.setLayoutParams(lp);
            ImageView imageView = new ImageView(getContext());
            imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            ((FrameLayout)view).addView(imageView);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageView icon = new ImageView(getContext());
            FrameLayout.LayoutParams lpc = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            lpc.gravity = Gravity.CENTER;
            icon.setLayoutParams(lpc);
            icon.setImageResource(R.drawable.index_rank_play_bg);
            // The click handler sits on the inner image, which fills the frame; the icon is added
            // last, so it draws on top.
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ZJumpUtil.jumpCardDetailActivity(getContext(),message.getId(),null);
                }
            });
            imageView.setBackgroundColor(getResources().getColor(R.color.color_divider));
            ZFactoryImpl.newInstance().getImageLoader().loadNormalImage(message.getImage() + ZBitmapUtil.cropImg(size,size),imageView);
            ((FrameLayout) view).addView(icon);
        }
        return view;
    }
}
