/*
 * Binds recommended community cards as rows with a cover image, an optional play icon and a
 * divider between rows. Each bind resets the placeholder, divider and play icon, so recycled rows
 * carry nothing over. The cover loads on the first pre-draw using the measured size. A row tap
 * opens the card detail by id.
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

public class ZRecommendItemAdapter extends ZBaseRecyclerAdapter<ZCardMessage,ZRecommendItemAdapter.ViewHolder> {

    public ZRecommendItemAdapter(List<ZCardMessage> list, Context context) {
        super(list, context);
    }

    @Override
    public ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup viewGroup,int pos) {
        return new ViewHolder(inflater.inflate(R.layout.item_card_recommend_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position, final ZCardMessage data) {
        // The last row hides its divider; with 3 items, that is position 2. Every other row
        // explicitly shows the divider again, since holders are recycled.
        if(position == getItemCount() - 1) {
            holder.mDivider.setVisibility(View.GONE);
        }
        else {
            holder.mDivider.setVisibility(View.VISIBLE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the card detail with the card id and a null second argument.
                ZJumpUtil.jumpCardDetailActivity(getContext(),data.getId(),null);
            }
        });

        // A placeholder is shown until the pre-draw load replaces it, so a recycled row never
        // shows the previous card's cover.
        holder.mPost.setImageDrawable(getContext().getResources().getDrawable(R.drawable.load_default_pic));
        holder.mPost.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Removed at once, so the crop and load run once per bind.
                        holder.mPost.getViewTreeObserver().removeOnPreDrawListener(this);

                        // 注意，下面的这两个方法一定要在onPreDraw中掉用才能获得正确的值，否则为0
                        int finalHeight = holder.mPost.getMeasuredHeight();
                        int finalWidth = holder.mPost.getMeasuredWidth();

                        // The crop suffix comes from the measured width and height, which are only
                        // known by the time the pre-draw fires.
                        imageLoader.loadNormalImage(data.getImage()+ ZBitmapUtil.cropImg(finalWidth, finalHeight), holder.mPost);

                        return true;
                    }
                });
        // TextUtils.isEmpty treats null and the empty string alike, so cards without a video value
        // hide the play icon.
        if(TextUtils.isEmpty(data.getVideo())) {
            holder.mPlayBtn.setVisibility(View.GONE);
        }
        else {
            holder.mPlayBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The lookups run as the fields initialize, after the base holder's constructor has stored the
     * view.
     */
    public class ViewHolder extends BaseRecyclerViewHolder {
        private ImageView mPost = (ImageView) findView(R.id.id_card_recommend_post);
        private View mDivider = findView(R.id.id_card_recommend_divider);
        private ImageView mPlayBtn = (ImageView) findView(R.id.id_play_btn);
        public ViewHolder(View view) {
            super(view);
        }
    }
}
