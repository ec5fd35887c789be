/*
 * Binds dish rows for a liked list, each row showing a cover, title, description, tags and a
 * made-count line. Play opens the video player with a bean built from the dish, and a row tap
 * opens the dish detail. The cancel button hands the item to LikeOperateListener as a cancel
 * operation. On every bind the operate area is shown and the collect button is hidden.
 */
package com.calrenor.palm.kitchen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class ZRecommendDishesAdapter extends ZBaseRecyclerAdapter<ZDishListItem,ZRecommendDishesAdapter.RecommendViewHolder> {

    public String mTag;
    private LikeOperateListener mOperateListener;

    public interface LikeOperateListener {
        /**
         * Operation codes passed as operateType; this adapter only ever sends TYPE_CANCEL.
         */
        int TYPE_CANCEL = 0;
        int TYPE_COLLECT = 1;

        /**
         * Receives the dish item itself rather than its position.
         */
        void onItemOperate(int operateType, ZDishListItem dish);
    }

    public ZRecommendDishesAdapter(List<ZDishListItem> list, Context context) {
        super(list, context);
    }

    @Override
    public RecommendViewHolder createViewHolder(LayoutInflater inflater, ViewGroup viewGroup,final int pos) {
        // Inflated against the parent without attaching, as RecyclerView expects, so the XML
        // layout params apply.
        return new RecommendViewHolder(inflater.inflate(R.layout.item_like_dishes, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecommendViewHolder holder, final int position, final ZDishListItem data) {
        holder.mOperateView.setVisibility(View.VISIBLE);
        // The image is requested twice: first the raw URL through the base helper, then with a
        // crop suffix from the view's current measured size; the third argument is 1.5 dp
        // converted to pixels.
        loadImage(data.getImage(), holder.mPost);
        imageLoader.loadImage(data.getImage() + ZBitmapUtil.cropImg(holder.mPost.getMeasuredWidth(),holder.mPost.getMeasuredHeight()), holder.mPost, ZScreenUtil.dp2px(1.5f));
        holder.mTitle.setText(data.getTitle());
        holder.mDesc.setText(data.getDescription());
        // Play builds a video bean from the dish (id as a string, dishes_title, material text,
        // cover and the dish video type) and opens the player.
        holder.mPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ZVideoBean videoBean = new ZVideoBean();
                videoBean.setmVideoId(String.valueOf(data.getDishes_id()));
                videoBean.setmVideoTitle(data.getDishes_title());
                videoBean.setmVideoDesc(data.getMaterial_desc());
                videoBean.setmVideoCoverUrl(data.getImage());
                videoBean.setmVideoType(ZConstant.VideoType.Dish.getTypeValue());
                videoBean.setmVideoDishesType("");
                ZJumpUtil.jumpPlayVideo(getContext(),videoBean);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The detail screen gets the item's title field, while the video bean uses
                // dishes_title.
                ZJumpUtil.jumpDishesDetail(getContext(),data.getDishes_id(),data.getTitle());
            }
        });
        holder.mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mOperateListener != null) {
                    // With no listener set, tapping cancel has no effect.
                    mOperateListener.onItemOperate(ZRecommendDishesAdapter.LikeOperateListener.TYPE_CANCEL, data);
                }
            }
        });
        // The collect button is hidden on every bind, so rows in this list only offer cancel.
        holder.mCollectBtn.setVisibility(View.GONE);

        holder.mZTagLayout.addTags(data.getTags_info());
        // The play value is concatenated with a fixed suffix; for example, a play value of 12
        // makes the text start with 12.
        holder.mPlayNum.setText(data.getPlay() + "人做过");
    }

    public void setTag(String tag) {
        mTag = tag;
    }

    public void setOperateListener(LikeOperateListener listener) {
        mOperateListener = listener;
    }

    /**
     * The field initializers run after super(view) returns, so the lookups use the view stored by
     * the base holder.
     */
    public class RecommendViewHolder extends BaseRecyclerViewHolder {
        public ImageView mPost = (ImageView) findView(R.id.id_index_hot_post);
        public TextView mTitle = (TextView) findView(R.id.id_list_title);
        public TextView mDesc = (TextView) findView(R.id.id_list_desc);
        public ImageView mPlayBtn = (ImageView) findView(R.id.id_list_play_btn);
        public ImageView mCancelBtn = (ImageView) findView(R.id.id_cancel_recommend);
        public ImageView mCollectBtn = (ImageView) findView(R.id.id_collect_btn);
        public View mOperateView = findView(R.id.id_operate_view);
        public ZTagLayout mZTagLayout = (ZTagLayout) findView(R.id.id_tag_layout);
        public TextView mPlayNum = (TextView) findView(R.id.id_list_play_num);
        public RecommendViewHolder(View view) {
            super(view);
        }
    }
}
