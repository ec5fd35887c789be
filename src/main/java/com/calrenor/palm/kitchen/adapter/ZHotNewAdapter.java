/*
 * Binds hot and new dish items into list rows. Each bind clears the cover and loads an image
 * cropped to the measured view size. It sets the title, description, tags and a made-it count. The
 * play button opens the video player with a ZVideoBean built from the item, and a tap on the row
 * opens the dish detail screen through ZJumpUtil.
 */
package com.calrenor.palm.kitchen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.aliyunplay.ZVideoBean;
import com.calrenor.palm.kitchen.base.ZBaseRecyclerAdapter;
import com.calrenor.palm.kitchen.constant.ZConstant;
import com.calrenor.palm.kitchen.entity.disheslist.ZDishListItem;
import com.calrenor.palm.kitchen.utils.ZBitmapUtil;
import com.calrenor.palm.kitchen.utils.ZJumpUtil;
import com.calrenor.palm.kitchen.utils.ZScreenUtil;
import com.calrenor.palm.kitchen.view.ZTagLayout;

import java.util.List;

public class ZHotNewAdapter extends ZBaseRecyclerAdapter<ZDishListItem, ZHotNewAdapter.HotNewAdapter> {
    public ZHotNewAdapter(List<ZDishListItem> datas, Context context) {
        super(datas, context);
    }

    @Override
    public HotNewAdapter createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_hot_new_dishes, parent, false);
        return new HotNewAdapter(v);
    }

    @Override
    public void onBindViewHolder(HotNewAdapter holder, int position, ZDishListItem data) {
        // Unlike the tag-checked adapters, the cover is cleared and reloaded on every bind.
        holder.mPost.setImageBitmap(null);
        // Waits for pre-draw because the crop suffix depends on the measured width and height,
        // which exist only after layout.
        holder.mPost.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Self-removal keeps this to one load per bind.
                holder.mPost.getViewTreeObserver().removeOnPreDrawListener(this);
                String imageUrl = data.getImage() + ZBitmapUtil.cropImg(holder.mPost.getMeasuredWidth(), holder.mPost.getMeasuredHeight());
                // The URL is the item image plus the crop suffix from the measured size, and 1.5dp
                // converted to pixels is passed to the loader.
                imageLoader.loadImage(imageUrl, holder.mPost,
                        ZScreenUtil.dp2px(1.5F));

                // Returning false cancels the current draw pass, so the view is drawn again on the
                // next frame.
                return false;
            }
        });
        holder.mTitle.setText(data.getTitle());
        holder.mDesc.setText(data.getDescription());
        holder.mPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the player payload from dishes_id (converted to a string), title,
                // description and the uncropped cover, with the Dish video type and an empty
                // dishes type.
                ZVideoBean zVideoBean = new ZVideoBean();

                zVideoBean.setmVideoId(String.valueOf(data.getDishes_id()));
                zVideoBean.setmVideoTitle(data.getTitle());
                zVideoBean.setmVideoDesc(data.getDescription());
                zVideoBean.setmVideoCoverUrl(data.getImage());
                zVideoBean.setmVideoType(ZConstant.VideoType.Dish.getTypeValue());
                zVideoBean.setmVideoDishesType("");
                ZJumpUtil.jumpPlayVideo(getContext(), zVideoBean);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row tap opens dish detail by dishes_id and title.
                ZJumpUtil.jumpDishesDetail(getContext(), data.getDishes_id(), data.getTitle());

            }
        });
        // Every tag is passed with no count cap, unlike the other dish adapters.
        holder.mTagLayout.addTags(data.getTags_info());
        // Shows the play count followed by the "people have made it" suffix.
        holder.mPlayNum.setText(data.getPlay() + "人做过");
    }

    /**
     * Despite its name, this is the row holder; it looks up each row view by id once.
     */
    public class HotNewAdapter extends BaseRecyclerViewHolder {

        private View mTemp;
        private ImageView mPost;
        private TextView mTitle;
        private TextView mDesc;
        private ImageView mPlayBtn;
        private ZTagLayout mTagLayout;
        private TextView mPlayNum;

        public HotNewAdapter(View view) {
            super(view);
            mTemp = findView(R.id.id_hot_new_margin);
            mPost = (ImageView) findView(R.id.id_new_hot_post);
            mTitle = (TextView) findView(R.id.id_new_hot_title);
            mDesc = (TextView) findView(R.id.id_new_hot_desc);
            mPlayBtn = (ImageView) findView(R.id.id_new_hot_play_btn);
            mTagLayout = (ZTagLayout) findView(R.id.id_tag_layout);
            mPlayNum = (TextView) findView(R.id.id_list_play_num);
        }
    }
}
