/*
 * Lists dishes as result cells with a title, a cover image and a play icon. onBindViewHolder shows
 * a placeholder, then loads a cover sized to the view's measured size at the first pre-draw. The
 * play icon turns the item into a ZVideoBean and starts playback through ZJumpUtil. A tap on the
 * rest of the cell opens the dish detail screen for the item's id and title.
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

public class ZMaterialResultAdapter extends ZBaseRecyclerAdapter<ZDishListItem, ZMaterialResultAdapter.MaterialResultHolder> {

    public ZMaterialResultAdapter(List<ZDishListItem> mData, Context mContext) {
        super(mData, mContext);
    }

    @Override
    public MaterialResultHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the row gets layout params from the
        // list and the recycler adds the view itself.
        View view = inflater.inflate(R.layout.item_material_result, parent, false);
        return new MaterialResultHolder(view);
    }

    @Override
    public void onBindViewHolder(final MaterialResultHolder holder, int viewType, final ZDishListItem data) {
        holder.mMaterialName.setText(data.getTitle());
        // The placeholder shows until the sized cover arrives, and it also hides a reused cell's
        // old image.
        holder.mMaterialPost.setImageResource(R.drawable.default_load_p);
        // Deferred to pre-draw because the crop suffix needs the measured size, which can still be
        // zero at bind time.
        holder.mMaterialPost.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed before loading so each bind issues exactly one image request.
                holder.mMaterialPost.getViewTreeObserver().removeOnPreDrawListener(this);
                String imgUrl = data.getImage() + ZBitmapUtil.cropImg(holder.mMaterialPost.getMeasuredWidth(), holder.mMaterialPost.getMeasuredHeight());
                // The third argument is 1.5 dp converted to pixels by ZScreenUtil.dp2px.
                imageLoader.loadImage(imgUrl,holder.mMaterialPost, ZScreenUtil.dp2px(1.5f));
                return false;
            }
        });

        holder.mPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bean gets the dish id as a string, the dish title, the material description
                // and the unsized image address as its cover.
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

        // Replaces any click listener from the item this cell showed before, so a tap always opens
        // the current item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZJumpUtil.jumpDishesDetail(getContext(), data.getDishes_id(), data.getTitle());
            }
        });
    }

    public class MaterialResultHolder extends BaseRecyclerViewHolder {
        private TextView mMaterialName;
        private ImageView mMaterialPost;
        private ImageView mPlayBtn;

        public MaterialResultHolder(View itemView) {
            super(itemView);
            mMaterialName = findView(R.id.id_material_result_name);
            mMaterialPost = findView(R.id.id_material_result_post);
            mPlayBtn = findView(R.id.id_material_play_icon);
        }
    }
}
