/*
 * Fills the same dish row layout as the small dish list, but for an adapter built on ZBaseAdapter,
 * whose createViewHolder gets no parent. Each bind sets the text fields and shows a placeholder
 * drawable. It then swaps in a cover sized to the measured image view once layout is done. Only
 * the play button gets a tap handler: it packs the item into a ZVideoBean and hands it to
 * ZJumpUtil to open playback.
 */
package com.calrenor.palm.kitchen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.aliyunplay.ZVideoBean;
import com.calrenor.palm.kitchen.base.ZBaseAdapter;
import com.calrenor.palm.kitchen.constant.ZConstant;
import com.calrenor.palm.kitchen.entity.disheslist.ZDishListItem;
import com.calrenor.palm.kitchen.utils.ZBitmapUtil;
import com.calrenor.palm.kitchen.utils.ZJumpUtil;
import com.calrenor.palm.kitchen.utils.ZScreenUtil;

import java.util.List;

public class ZListMaterialDishesAdapter extends ZBaseAdapter<ZDishListItem, ZListMaterialDishesAdapter.MaterialDishesViewHolder> {

    public ZListMaterialDishesAdapter(List<ZDishListItem> mData, Context mContext) {
        super(mData, mContext);
    }

    @Override
    public MaterialDishesViewHolder createViewHolder(LayoutInflater inflater, int viewType) {
        // Inflated with no parent, so the row's root is created without layout params taken from a
        // container.
        return new MaterialDishesViewHolder(inflater.inflate(R.layout.item_list_dishes_small, null));
    }

    @Override
    public void onBindViewHolder(final MaterialDishesViewHolder holder, final ZDishListItem data, int position) {
        holder.title.setText(data.getTitle());
        holder.instruct.setText(data.getDescription());
        holder.hard.setText("难度："+data.getHard_level());
        holder.taste.setText("口味："+data.getTaste());
        holder.cookTime.setText(String.format("烹饪时间：%s",data.getCooking_time()));
        // The placeholder drawable stays visible in a reused row until the sized cover arrives.
        holder.post.setImageResource(R.drawable.default_list_load);
        // The load is deferred to the pre-draw callback because the crop suffix needs the view's
        // measured size, which is known only after layout.
        holder.post.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Unregisters before loading so one bind triggers one image request.
                holder.post.getViewTreeObserver().removeOnPreDrawListener(this);
                String imgUrl = data.getImage() + ZBitmapUtil.cropImg(holder.post.getMeasuredWidth(),holder.post.getMeasuredHeight());
                imageLoader.loadImage(imgUrl,holder.post, ZScreenUtil.dp2px(1.5f));
                // Returning false cancels this draw pass, so the next one is drawn with the cover
                // load already under way.
                return false;
            }
        });
        holder.playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The video title comes from getDishes_title and the description from
                // getMaterial_desc, which are different getters from the title and description
                // shown in the row.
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
    }

    public class MaterialDishesViewHolder extends BaseViewHolder {
        private ImageView post;
        private ImageView playBtn;
        private TextView title;
        private TextView instruct;
        private TextView hard;
        private TextView taste;
        private TextView cookTime;
        /**
         * Child lookups happen once here; onBindViewHolder reads these private fields directly
         * through the enclosing adapter.
         */
        public MaterialDishesViewHolder(View view) {
            super(view);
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
