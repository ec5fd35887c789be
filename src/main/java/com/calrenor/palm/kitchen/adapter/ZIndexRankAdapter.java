/*
 * Binds dish entries into rank rows for a list adapter built on ZBaseAdapter. createViewHolder
 * inflates item_rank, and RankViewHolder looks up its six views once; onBindViewHolder then fills
 * them at each position. The cover image is requested only after the poster view has been
 * measured, so the crop suffix can carry its real size. The first three positions get a rank
 * prefix and their own title color. A row click opens the dish detail, and the play button opens
 * the video player with a ZVideoBean built from the same item.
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

public class ZIndexRankAdapter extends ZBaseAdapter<ZDishListItem, ZIndexRankAdapter.RankViewHolder> {

    public ZIndexRankAdapter(List<ZDishListItem> list, Context context) {
        super(list, context);
    }

    @Override
    public RankViewHolder createViewHolder(LayoutInflater inflater, int viewType) {
        // Inflated with a null parent, so layout_ attributes on the layout root are not applied to
        // the row.
        return new RankViewHolder(inflater.inflate(R.layout.item_rank, null));
    }

    @Override
    public void onBindViewHolder(final RankViewHolder viewHolder, final ZDishListItem item, int pos) {
        // Clears the previous bitmap first, so a reused row shows no stale cover while the new one
        // loads.
        viewHolder.mPost.setImageBitmap(null);
        // This pre-draw listener runs once: it removes itself, builds the URL from the
        // now-measured size, and returns false to cancel that one draw pass.
        viewHolder.mPost.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                viewHolder.mPost.getViewTreeObserver().removeOnPreDrawListener(this);
                imageLoader.loadImage(item.getImage() + ZBitmapUtil.cropImg(viewHolder.mPost.getMeasuredWidth(), viewHolder.mPost.getMeasuredHeight()), viewHolder.mPost, ZScreenUtil.dp2px(1.5f));
                return false;
            }
        });
        // This is the default for rows from the fourth on, and positions 0 to 2 override it. For
        // example, pos 1 with title Soup yields green text reading "2 Soup", while pos 5 keeps
        // main_color and plain "Soup".
        int color = getContext().getResources().getColor(R.color.main_color);
        StringBuilder sb = new StringBuilder();
        switch (pos){
            case 0:
                color = getContext().getResources().getColor(R.color.main_color);
                sb.append("1 ");
                break;
            case 1:
                color = getContext().getResources().getColor(R.color.color_green);
                sb.append("2 ");
                break;
            case 2:
                color = getContext().getResources().getColor(R.color.main_color_1);
                sb.append("3 ");
                break;
            default:
        }
        viewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZJumpUtil.jumpDishesDetail(getContext(),item.getDishes_id(), item.getTitle());
            }
        });
        sb.append(item.getTitle());
        viewHolder.mTitle.setTextColor(color);
        viewHolder.mTitle.setText(sb.toString());
        viewHolder.mDesc.setText(item.getDescription());
        viewHolder.mLikeNum.setText(item.getFavorite());
        viewHolder.mPlayNum.setText(item.getPlay());
        viewHolder.mPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZVideoBean videoBean = new ZVideoBean();
                // The dish id doubles as the video id, converted to text, and the cover URL is the
                // plain image without the crop suffix.
                videoBean.setmVideoId(String.valueOf(item.getDishes_id()));
                videoBean.setmVideoTitle(item.getTitle());
                videoBean.setmVideoDesc(item.getDescription());
                videoBean.setmVideoCoverUrl(item.getImage());
                videoBean.setmVideoType(ZConstant.VideoType.Dish.getTypeValue());
                videoBean.setmVideoDishesType("");
                ZJumpUtil.jumpPlayVideo(getContext(), videoBean);
            }
        });
    }

    public class RankViewHolder extends BaseViewHolder {
        private ImageView mPost;
        private ImageView mPlayBtn;
        private TextView mTitle;
        private TextView mDesc;
        private TextView mLikeNum;
        private TextView mPlayNum;

        public RankViewHolder(View view) {
            super(view);
            mPost = (ImageView) findView(R.id.id_index_rank_post);
            mPlayBtn = (ImageView) findView(R.id.id_rank_play_btn);
            mTitle = (TextView) findView(R.id.id_rank_title);
            mDesc = (TextView) findView(R.id.id_rank_desc);
            mLikeNum = (TextView) findView(R.id.id_rank_like_num);
            mPlayNum = (TextView) findView(R.id.id_rank_play_num);
        }
    }
}
