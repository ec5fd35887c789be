/*
 * Shows community posts as image tiles, and tapping a tile opens that post's detail page. Binding
 * hides the divider on the last row and clears the old picture. It then loads the new picture
 * after layout through a one-shot pre-draw listener, so the crop can use the measured width. A
 * play marker appears only when the post has a video.
 */
package com.calrenor.palm.kitchen.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.base.ZBaseRecyclerAdapter;
import com.calrenor.palm.kitchen.entity.community.ZCardMessage;
import com.calrenor.palm.kitchen.utils.ZBitmapUtil;
import com.calrenor.palm.kitchen.utils.ZJumpUtil;

import java.util.List;

public class ZCardDetailItemAdapter extends ZBaseRecyclerAdapter<ZCardMessage, ZCardDetailItemAdapter.ViewHolder> {


    public ZCardDetailItemAdapter(List<ZCardMessage> list, Context context) {
        super(list, context);
    }

    @Override
    public ZCardDetailItemAdapter.ViewHolder createViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup, int i) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_more_card_topic, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final ZCardDetailItemAdapter.ViewHolder viewHolder, int i, final ZCardMessage entity) {
        // Position getItemCount() - 1 is the last row; with 5 items, only position 4 hides its
        // divider.
        if (i == getItemCount() - 1) {
            viewHolder.mDivider.setVisibility(View.GONE);
        } else {
            viewHolder.mDivider.setVisibility(View.VISIBLE);
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ZJumpUtil.jumpCardDetailActivity(getContext(), entity.getId(), null);
            }
        });
        // Clears a recycled tile's previous picture before the new load starts.
        viewHolder.mPost.setImageBitmap(null);
        viewHolder.mPost.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                viewHolder.mPost.getViewTreeObserver().removeOnPreDrawListener(this);
                // The width is passed for both crop dimensions, so the requested image is square
                // at the view's width, for example 300 by 300 for a 300-pixel tile.
                String url = entity.getImage() + ZBitmapUtil.cropImg(viewHolder.mPost.getWidth(), viewHolder.mPost.getWidth());
                imageLoader.loadNormalImage(url, viewHolder.mPost);
                return true;
            }
        });

        // A null or empty video marks a still post, so the play button is hidden.
        if (TextUtils.isEmpty(entity.getVideo())) {
            viewHolder.mPlayBtn.setVisibility(View.GONE);
        } else {
            viewHolder.mPlayBtn.setVisibility(View.VISIBLE);
        }

    }

    public class ViewHolder extends BaseRecyclerViewHolder {

        private ImageView mPost;//食谱图片
        private ImageView mPlayBtn;//视频单击
        private View mDivider;//下划线

        public ViewHolder(View itemView) {
            super(itemView);
            mPost = (ImageView) findView(R.id.id_card_detail_more_post);
            mPlayBtn = (ImageView) findView(R.id.id_card_detail_more_play_btn);
            mDivider = findView(R.id.id_card_detail_more_divider);
        }
    }
}
