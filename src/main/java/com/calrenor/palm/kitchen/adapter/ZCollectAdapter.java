/*
 * Reuses the recommended-dish holder and layout from ZRecommendDishesAdapter for collected dishes,
 * overriding only onBindViewHolder. Each bind shows a placeholder, loads the cover with a crop
 * suffix sized from the image view, and fills the title, description, tags and play count. It also
 * wires a play button that starts video playback and a card click that opens the dish detail page.
 */
package com.calrenor.palm.kitchen.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.aliyunplay.ZVideoBean;
import com.calrenor.palm.kitchen.constant.ZConstant;
import com.calrenor.palm.kitchen.entity.disheslist.ZDishListItem;
import com.calrenor.palm.kitchen.utils.ZBitmapUtil;
import com.calrenor.palm.kitchen.utils.ZJumpUtil;
import com.calrenor.palm.kitchen.utils.ZScreenUtil;

import java.util.List;

public class ZCollectAdapter extends ZRecommendDishesAdapter {

    public ZCollectAdapter(List<ZDishListItem> list, Context context) {
        super(list, context);
    }

    @Override
    public void onBindViewHolder(final RecommendViewHolder holder, int position, final ZDishListItem data) {
        // The placeholder goes in first, so a recycled view does not show the previous dish's
        // cover while the new one loads.
        holder.mPost.setImageResource(R.drawable.default_list_load);
        // Reloads the cover just before the next draw, when the measured width and height hold
        // laid-out sizes for the crop suffix. The listener removes itself so that it runs once per
        // bind.
        holder.mPost.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                holder.mPost.getViewTreeObserver().removeOnPreDrawListener(this);
                imageLoader.loadImage(data.getImage() + ZBitmapUtil.cropImg(holder.mPost.getMeasuredWidth(), holder.mPost.getMeasuredHeight()), holder.mPost, ZScreenUtil.dp2px(1.5f));
                return false;
            }
        });

        // Loads straight away with whatever size the view currently reports; the pre-draw listener
        // above loads again after layout.
        imageLoader.loadImage(data.getImage() + ZBitmapUtil.cropImg(holder.mPost.getMeasuredWidth(), holder.mPost.getMeasuredHeight()), holder.mPost, ZScreenUtil.dp2px(1.5f));
        holder.mTitle.setText(data.getTitle());
        holder.mDesc.setText(data.getDescription());
        holder.mPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bean is built at click time from the item captured by this bind. It carries
                // the dish id, name, material description and cover, the Dish video type, and an
                // empty dish-type.
                ZVideoBean videoBean = new ZVideoBean();
                videoBean.setmVideoId(data.getDishes_id());
                videoBean.setmVideoTitle(data.getDishes_name());
                videoBean.setmVideoDesc(data.getMaterial_desc());
                videoBean.setmVideoCoverUrl(data.getImage());
                videoBean.setmVideoType(ZConstant.VideoType.Dish.getTypeValue());
                videoBean.setmVideoDishesType("");
                ZJumpUtil.jumpPlayVideo(getContext(), videoBean);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ZJumpUtil.jumpDishesDetail(getContext(), data.getDishes_id(), data.getTitle());
            }
        });

        // Adds the item's tags to the holder's tag layout, then shows the play count followed by a
        // fixed suffix.
        holder.mZTagLayout.addTags(data.getTags_info());
        holder.mPlayNum.setText(data.getPlay() + "人做过");
    }
}
