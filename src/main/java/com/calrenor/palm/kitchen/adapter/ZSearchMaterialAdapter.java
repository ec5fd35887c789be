/*
 * Binds material search results into a recycler list of rows, each with a cover image, a title and
 * a play button that opens the video player for that material. onBindViewHolder first resets the
 * parts of a recycled row that vary by position, then loads the cover cropped to the image view's
 * measured size and wires the play button to a ZVideoBean built from the row's ZMaterialSearch.
 * The image loader and the context come from ZBaseRecyclerAdapter.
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
import com.calrenor.palm.kitchen.entity.material.ZMaterialSearch;
import com.calrenor.palm.kitchen.utils.ZBitmapUtil;
import com.calrenor.palm.kitchen.utils.ZJumpUtil;
import com.calrenor.palm.kitchen.utils.ZLogUtil;
import com.calrenor.palm.kitchen.utils.ZScreenUtil;

import java.util.List;

public class ZSearchMaterialAdapter extends ZBaseRecyclerAdapter<ZMaterialSearch, ZSearchMaterialAdapter.ListViewHolder> {

    public ZSearchMaterialAdapter(List<ZMaterialSearch> datas, Context context) {
        super(datas, context);
        // The whole list is logged through toString when the adapter is created, so datas must not
        // be null here.
        ZLogUtil.v("wqwqZSearchMaterialActivityZSearchMaterialAdapter", datas.toString());
    }

    @Override
    public ListViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parentView, int viewType) {
        return new ListViewHolder(inflater.inflate(R.layout.item_list_dishes, parentView, false));
    }

    @Override
    public void onBindViewHolder(final ListViewHolder holder, int position, final ZMaterialSearch data) {
        // Both tag views are hidden on every bind because a recycled row may still carry the
        // visibility set for an earlier position; only mTemp is shown again, and only for position
        // 0.
        holder.mTempView.setVisibility(View.GONE);
        holder.mTemp.setVisibility(View.GONE);
        // The placeholder stays until the loader replaces it, so a reused row does not keep
        // showing the previous item's cover.
        holder.mPost.setImageResource(R.drawable.default_list_load);
        // The listener fires on the next pre-draw, once the view has been measured, so the crop
        // suffix matches the real size. It removes itself so it runs only once, and returning
        // false cancels that draw pass so another one follows.
        holder.mPost.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                holder.mPost.getViewTreeObserver().removeOnPreDrawListener(this);
                imageLoader.loadImage(data.getImage() + ZBitmapUtil.cropImg(holder.mPost.getMeasuredWidth(), holder.mPost.getMeasuredHeight()),
                        holder.mPost, ZScreenUtil.dp2px(1.5f));
                return false;
            }
        });
        // This request uses whatever size has been measured so far, which is zero for a view that
        // has never been measured; the pre-draw request above loads again with the laid-out size.
        imageLoader.loadImage(data.getImage() + ZBitmapUtil.cropImg(holder.mPost.getMeasuredWidth(), holder.mPost.getMeasuredHeight()),
                holder.mPost, ZScreenUtil.dp2px(1.5f));

        holder.mTitle.setText(data.getTitle());
        holder.mPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean carries the material id as a string, the title and the cover URL, with
                // the food-material video type and an empty description and dishes type.
                ZVideoBean bean = new ZVideoBean();
                bean.setmVideoId(String.valueOf(data.getId()));
                bean.setmVideoTitle(data.getTitle());
                bean.setmVideoDesc("");
                bean.setmVideoCoverUrl(data.getImage());
                bean.setmVideoType(ZConstant.VideoType.FoodMaterial.getTypeValue());
                bean.setmVideoDishesType("");
                ZJumpUtil.jumpPlayVideo(getContext(), bean);
            }
        });

        holder.mDesc.setVisibility(View.GONE);

        if (position == 0) {
            holder.mTemp.setVisibility(View.VISIBLE);
        }
    }

    public class ListViewHolder extends BaseRecyclerViewHolder {
        private ImageView mPost;
        private TextView mTitle;
        private TextView mDesc;
        private ImageView mPlayBtn;
        private View mTempView;
        private View mTemp;

        public ListViewHolder(View v) {
            super(v);
            mPost = (ImageView) findView(R.id.id_index_hot_post);
            mTitle = (TextView) findView(R.id.id_list_title);
            mDesc = (TextView) findView(R.id.id_list_desc);
            mPlayBtn = (ImageView) findView(R.id.id_list_play_btn);
            mTempView = findView(R.id.id_tag_view);
            mTemp = findView(R.id.id_top_temp);
        }
    }
}
