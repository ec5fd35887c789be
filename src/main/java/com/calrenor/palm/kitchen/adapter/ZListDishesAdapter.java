/*
 * Lists dishes in a RecyclerView, each row showing a cover, title, description, play count and an
 * optional row of tags. Holders are built from item_list_dishes, and each bind fills the views and
 * then wires two clicks. The play button builds a ZVideoBean from the item and opens the player,
 * and the rest of the row opens the dish detail page. setTag stores a tag text that
 * onBindViewHolder compares against each item's tags, marking matches as selected before they are
 * handed to the tag layout.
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
import com.calrenor.palm.kitchen.entity.search.ZSimpleText;
import com.calrenor.palm.kitchen.utils.ZBitmapUtil;
import com.calrenor.palm.kitchen.utils.ZJumpUtil;
import com.calrenor.palm.kitchen.utils.ZScreenUtil;
import com.calrenor.palm.kitchen.view.ZTagLayout;

import java.util.List;

public class ZListDishesAdapter extends ZBaseRecyclerAdapter<ZDishListItem, ZListDishesAdapter.ListViewHolder> {

    /**
     * Null until setTag is called; a null value matches no tag, since equals with null returns
     * false.
     */
    private String mTag;

    public ZListDishesAdapter(List<ZDishListItem> data, Context context) {
        super(data, context);
    }

    public void setTag(String tag) {
        this.mTag = tag;
    }

    @Override
    public ListViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new ListViewHolder(inflater.inflate(R.layout.item_list_dishes, parent, false));
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, int pos, final ZDishListItem item) {
        // The spacer view is hidden on every row.
        holder.mTempView.setVisibility(View.GONE);

        loadImage(item.getImage(), holder.mPost);
        // After the base-class load of the plain image, asks again for a cropped copy sized from
        // whatever measured width and height the poster has at bind time, with 1.5 dp converted to
        // pixels as the last argument.
        imageLoader.loadImage(item.getImage() + ZBitmapUtil.cropImg(holder.mPost.getMeasuredWidth(), holder.mPost.getMeasuredHeight()), holder.mPost, ZScreenUtil.dp2px(1.5f));
        holder.mTitle.setText(item.getTitle());
        holder.mDesc.setText(item.getDescription());

        holder.mPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZVideoBean videoBean = new ZVideoBean();
                videoBean.setmVideoId(String.valueOf(item.getDishes_id()));
                videoBean.setmVideoTitle(item.getTitle());
                videoBean.setmVideoDesc(item.getDescription());
                videoBean.setmVideoCoverUrl(item.getImage());
                videoBean.setmVideoType(ZConstant.VideoType.Dish.getTypeValue());
                videoBean.setmVideoDishesType("");
                ZJumpUtil.jumpPlayVideo(getContext(), videoBean);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZJumpUtil.jumpDishesDetail(getContext(), item.getDishes_id(), item.getTitle());
            }
        });
        // Items without tags hide the tag layout.
        holder.mTagLayout.setVisibility(item.getTags_info() != null ? View.VISIBLE : View.GONE);
        if (item.getTags_info() != null) {
            // Only sets matches to selected and never clears a flag, and the change is made on the
            // item itself, so a selection stays on that item for later binds. For example, with
            // mTag Spicy and tags Spicy and Sweet, Spicy is marked and Sweet keeps whatever flag
            // it had.
            for (ZSimpleText tag : item.getTags_info()) {
                if (tag.getText().equals(mTag)) {
                    tag.setSelect(true);
                }
            }
            holder.mTagLayout.addTags(item.getTags_info());
        }
        // Appends a fixed suffix to the play count, so a play value of 120 shows as 120 followed
        // by that text.
        holder.mPlayNum.setText(item.getPlay() + "人做过");
    }

    public class ListViewHolder extends BaseRecyclerViewHolder {
        private ImageView mPost;
        private TextView mTitle;
        private TextView mDesc;
        private ImageView mPlayBtn;
        private View mTempView;
        private ZTagLayout mTagLayout;
        private TextView mPlayNum;

        public ListViewHolder(View itemView) {
            super(itemView);
            mPost = (ImageView) findView(R.id.id_index_hot_post);
            mTitle = (TextView) findView(R.id.id_list_title);
            mDesc = (TextView) findView(R.id.id_list_desc);
            mPlayBtn = (ImageView) findView(R.id.id_list_play_btn);
            mTempView = findView(R.id.id_list_margin);
            mTagLayout = (ZTagLayout) findView(R.id.id_tag_layout);
            mPlayNum = (TextView) findView(R.id.id_list_play_num);
        }
    }

}
