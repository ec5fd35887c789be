/*
 * Binds ZDiseaseSearch DataBean entries into item_diet_dishes rows for the diet screen's
 * right-hand dish list. Each bind shows a placeholder cover, loads the image with a crop suffix
 * taken from the view's measured size, and sets the title and description. It wires two taps: the
 * play button builds a ZVideoBean and starts video playback, and the row opens the dish detail
 * page. The bind follows ZCollectAdapter's, except that it adds no tags or play count and the
 * video bean reuses the row's title and description.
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
import com.calrenor.palm.kitchen.entity.dishes.ZDiseaseSearch;
import com.calrenor.palm.kitchen.utils.ZBitmapUtil;
import com.calrenor.palm.kitchen.utils.ZJumpUtil;
import com.calrenor.palm.kitchen.utils.ZScreenUtil;

import java.util.List;

public class ZDietRightAdapter extends ZBaseRecyclerAdapter<ZDiseaseSearch.DataBean, ZDietRightAdapter.DietRightViewHolder> {

    public ZDietRightAdapter(List<ZDiseaseSearch.DataBean> list, Context context) {
        super(list, context);
    }

    @Override
    public DietRightViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_diet_dishes, parent, false);
        return new DietRightViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final DietRightViewHolder holder, int position, final ZDiseaseSearch.DataBean data) {
        // The placeholder is set first, so a recycled row does not show the previous dish's cover
        // while the new image loads.
        holder.mPost.setImageResource(R.drawable.default_list_load);
        // Reloads the cover just before drawing, once layout has set the measured width and height
        // used in the crop suffix. The listener removes itself, so it runs only once per bind.
        holder.mPost.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                holder.mPost.getViewTreeObserver().removeOnPreDrawListener(this);
                imageLoader.loadImage(data.getImage() + ZBitmapUtil.cropImg(holder.mPost.getMeasuredWidth(), holder.mPost.getMeasuredHeight()), holder.mPost, ZScreenUtil.dp2px(1.5f));
                return false;
            }
        });

        // Loads immediately with the size currently measured; the pre-draw listener above repeats
        // the load after layout.
        imageLoader.loadImage(data.getImage() + ZBitmapUtil.cropImg(holder.mPost.getMeasuredWidth(), holder.mPost.getMeasuredHeight()), holder.mPost, ZScreenUtil.dp2px(1.5f));
        holder.mTitle.setText(data.getTitle());
        holder.mDesc.setText(data.getDescription());
        holder.mPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // The bean is built at click time from the entry captured by this bind. It uses
                // the row's title and description, the Dish video type and an empty dish-type.
                ZVideoBean videoBean = new ZVideoBean();
                videoBean.setmVideoId(data.getDishes_id());
                videoBean.setmVideoTitle(data.getTitle());
                videoBean.setmVideoDesc(data.getDescription());
                videoBean.setmVideoCoverUrl(data.getImage());
                videoBean.setmVideoType(ZConstant.VideoType.Dish.getTypeValue());
                videoBean.setmVideoDishesType("");
                ZJumpUtil.jumpPlayVideo(getContext(), videoBean);
            }
        });
        // Opens the detail page for this entry's dish id, with its title passed along.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                ZJumpUtil.jumpDishesDetail(getContext(), data.getDishes_id(), data.getTitle());
            }
        });
    }

    /**
     * Caches the row's cover, title, description, play button and margin view, found once in the
     * constructor.
     */
    public class DietRightViewHolder extends ZBaseRecyclerAdapter.BaseRecyclerViewHolder {

        private ImageView mPost;

        private TextView mTitle;

        private TextView mDesc;

        private ImageView mPlayBtn;

        private View mTempView;

        public DietRightViewHolder(View view) {
            super(view);
            mPost = findView(R.id.id_index_hot_post);
            mTitle = findView(R.id.id_list_title);
            mDesc = findView(R.id.id_list_desc);
            mPlayBtn = findView(R.id.id_list_play_btn);
            mTempView = findView(R.id.id_list_margin);
        }
    }
}
