/*
 * Binds dish list items into recycler rows, each showing a poster, title, description, tag chips,
 * play count and a play button. The poster is loaded only once the view has been measured, so the
 * crop suffix added to the image URL matches the view's size. Tapping the play button builds a
 * video bean from the item and opens the video player, and tapping the row opens the dish detail
 * page. The tag set through setTag is shared by every bind: any tag whose text equals it is marked
 * selected before the chips are laid out.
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
import com.calrenor.palm.kitchen.entity.search.ZSimpleText;
import com.calrenor.palm.kitchen.utils.ZBitmapUtil;
import com.calrenor.palm.kitchen.utils.ZJumpUtil;
import com.calrenor.palm.kitchen.utils.ZScreenUtil;
import com.calrenor.palm.kitchen.view.ZTagLayout;

import java.util.ArrayList;
import java.util.List;

public class ZTopDishesAdapter extends ZBaseRecyclerAdapter<ZDishListItem,ZTopDishesAdapter.ListViewHolder> {

    /**
     * Compared by equals against each tag's text in onBindViewHolder, so set it before the rows
     * are bound; rows already bound keep their state until they are bound again, and a null value
     * never matches.
     */
    private String mTag;

    public ZTopDishesAdapter(List<ZDishListItem> data, Context context) {
        super(data, context);
    }

    public void setTag(String tag){
        mTag = tag;
    }

    @Override
    public ListViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new ListViewHolder(inflater.inflate(R.layout.item_list_dishes,parent,false));
    }

    @Override
    public void onBindViewHolder(final ListViewHolder holder, int position, final ZDishListItem data) {
        // Holders are recycled, so the margin view is hidden first and shown again below only for
        // position 0.
        holder.mTempView.setVisibility(View.GONE);

        // The placeholder also clears any poster left by the item this recycled holder showed
        // before.
        holder.mPost.setImageResource(R.drawable.default_list_load);

        // Loading waits for the first pre-draw so the measured width and height are known when the
        // crop suffix is built; the listener removes itself to load once per bind, and returning
        // false cancels that one draw pass.
        holder.mPost.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                holder.mPost.getViewTreeObserver().removeOnPreDrawListener(this);
                imageLoader.loadImage(data.getImage() +
                        ZBitmapUtil.cropImg(holder.mPost.getMeasuredWidth(),holder.mPost.getMeasuredHeight()),
                        holder.mPost, ZScreenUtil.dp2px(1.5f));
                return false;
            }
        });
        holder.mTitle.setText(data.getTitle());
        holder.mDesc.setText(data.getDescription());

        holder.mPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The video bean takes the dish id as a string, the dishes title rather than the
                // row title, the material description, and the list image as its cover, with an
                // empty dishes type.
                ZVideoBean zVideoBean = new ZVideoBean();
                zVideoBean.setmVideoId(String.valueOf(data.getDishes_id()));
                zVideoBean.setmVideoTitle(data.getDishes_title());
                zVideoBean.setmVideoDesc(data.getMaterial_desc());
                zVideoBean.setmVideoCoverUrl(data.getImage());
                zVideoBean.setmVideoType(ZConstant.VideoType.Dish.getTypeValue());
                zVideoBean.setmVideoDishesType("");
                ZJumpUtil.jumpPlayVideo(getContext(),zVideoBean);
            }
        });

        if(position == 0){
            holder.mTempView.setVisibility(View.VISIBLE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZJumpUtil.jumpDishesDetail(getContext(),data.getDishes_id(),data.getTitle());
            }
        });

        // Selection is written onto the item's own tag objects and is only ever set to true here.
        // Items with no tag list get an empty tag layout.
        if(data.getTags_info() != null){
            for (ZSimpleText text : data.getTags_info()){
                // Matching is exact string equality, so a tag reading "Soup" is selected only when
                // the tag set is exactly "Soup".
                if(text.getText().equals(mTag)){
                    text.setSelect(true);
                }
            }
            holder.mTagLayout.addTags(data.getTags_info());
        }else{
            holder.mTagLayout.addTags(new ArrayList<ZSimpleText>());
        }
        // The play count is shown followed by a fixed suffix; a count of 12 is shown as "12" plus
        // that suffix.
        holder.mPlayNum.setText(data.getPlay() + "人做过");
    }

    /**
     * Looks up each child view once by id, so binding does not search the layout again.
     */
    public class ListViewHolder extends BaseRecyclerViewHolder{

        private ImageView mPost;

        private TextView mTitle;

        private TextView mDesc;

        private ImageView mPlayBtn;

        private View mTempView;

        private TextView mPlayNum;

        private ZTagLayout mTagLayout;

        public ListViewHolder(View itemView) {
            super(itemView);
            mPost = (ImageView) findView(R.id.id_index_hot_post);
            mTitle = (TextView) findView(R.id.id_list_title);
            mDesc = (TextView) findView(R.id.id_list_desc);
            mPlayBtn = (ImageView) findView(R.id.id_list_play_btn);
            mTempView = findView(R.id.id_list_margin);
            mPlayNum = (TextView) findView(R.id.id_list_play_num);
            mTagLayout = (ZTagLayout) findView(R.id.id_tag_layout);
        }
    }
}
