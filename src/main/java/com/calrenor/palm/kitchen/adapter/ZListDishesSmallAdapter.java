/*
 * Binds dish list items into recycler rows that show title, description, difficulty, taste and
 * cooking time, plus a cover image sized to its image view. createViewHolder inflates the row, and
 * the holder looks up its child views once; onBindViewHolder fills them for each item and wires
 * two taps. Tapping the play button packs the item into a ZVideoBean and opens playback through
 * ZJumpUtil. Tapping anywhere else on the row opens the dish detail screen with the item's id and
 * title.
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

import java.util.List;

public class ZListDishesSmallAdapter extends ZBaseRecyclerAdapter<ZDishListItem, ZListDishesSmallAdapter.DishesSmallViewHolder> {

    public ZListDishesSmallAdapter(List<ZDishListItem> mData, Context mContext) {
        super(mData, mContext);
    }

    @Override
    public DishesSmallViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching lets the row take its layout params from
        // the list, while the recycler adds the view itself.
        View view = inflater.inflate(R.layout.item_list_dishes_small, parent, false);
        return new DishesSmallViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final DishesSmallViewHolder holder, int viewType, final ZDishListItem data) {
        holder.title.setText(data.getTitle());
        holder.instruct.setText(data.getDescription());
        // Difficulty, taste and cooking time are each a fixed label followed by the raw value; a
        // null value shows as the text null, both through concatenation and through %s.
        holder.hard.setText("难度："+data.getHard_level());
        holder.taste.setText("口味："+data.getTaste());
        holder.cookTime.setText(String.format("烹饪时间：%s",data.getCooking_time()));
        // Clears the old bitmap first so a reused row doesn't keep showing the previous dish's
        // cover while the new one loads.
        holder.post.setImageBitmap(null);
        // The image request waits until just before drawing, when layout has given the view its
        // measured size; at bind time that size can still be zero.
        holder.post.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removing itself first makes the listener run once per bind rather than on every
                // frame.
                holder.post.getViewTreeObserver().removeOnPreDrawListener(this);
                // The URL is the item's image address with whatever ZBitmapUtil.cropImg returns
                // for the measured width and height appended.
                String imgUrl = data.getImage() + ZBitmapUtil.cropImg(holder.post.getMeasuredWidth(), holder.post.getMeasuredHeight());
                imageLoader.loadImage(imgUrl, holder.post, ZScreenUtil.dp2px(1.5f));
                // Returning false cancels the current draw pass; the next pass draws with the load
                // already started.
                return false;
            }
        });

        holder.playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The video id is the numeric dish id as a string, and the cover is the plain
                // image address without the crop suffix used for the row.
                ZVideoBean videoBean = new ZVideoBean();
                videoBean.setmVideoId(String.valueOf(data.getDishes_id()));
                videoBean.setmVideoTitle(data.getDishes_title());
                videoBean.setmVideoDesc(data.getMaterial_desc());
                videoBean.setmVideoCoverUrl(data.getImage());
                videoBean.setmVideoType(ZConstant.VideoType.Dish.getTypeValue());
                videoBean.setmVideoDishesType("");
                ZJumpUtil.jumpPlayVideo(getContext(), videoBean);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZJumpUtil.jumpDishesDetail(getContext(), data.getDishes_id(), data.getTitle());
            }
        });
    }

    public class DishesSmallViewHolder extends BaseRecyclerViewHolder {
        private ImageView post;
        private ImageView playBtn;
        private TextView title;
        private TextView instruct;
        private TextView hard;
        private TextView taste;
        private TextView cookTime;

        /**
         * Each child view is looked up once here, so binding only sets values.
         */
        public DishesSmallViewHolder(View itemView) {
            super(itemView);
            post = findView(R.id.id_post);
            playBtn = findView(R.id.id_opreate_btn);
            title = findView(R.id.id_title);
            instruct = findView(R.id.id_instruct);
            hard = findView(R.id.id_hard_txt);
            taste = findView(R.id.id_taste_txt);
            cookTime = findView(R.id.id_cool_time_txt);
        }
    }
}
