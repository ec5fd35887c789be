/*
 * Binds dish list entries into rows showing a cropped cover, a title, a description and a play
 * count, on top of ZBaseAdapter, which supplies the list, the context and imageLoader. Clicking
 * the row opens the dish detail page, and clicking the play button starts video playback of the
 * same dish.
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

public class ZIndexHotAdapter extends ZBaseAdapter<ZDishListItem, ZIndexHotAdapter.HotViewHolder> {

    public ZIndexHotAdapter(List<ZDishListItem> list, Context context) {
        super(list, context);
    }

    @Override
    public HotViewHolder createViewHolder(LayoutInflater inflater, int viewType) {
        // Inflated without a parent, so the layout root's layout_ attributes are not turned into
        // layout params at this point.
        return new HotViewHolder(inflater.inflate(R.layout.item_list_dishes, null));
    }

    @Override
    public void onBindViewHolder(final HotViewHolder viewHolder, final ZDishListItem data, int position) {
        // Clears the bitmap left from the row's previous use, so an old cover is not shown while
        // the new one waits for the pre-draw pass.
        viewHolder.mPost.setImageBitmap(null);
        // The crop suffix needs the measured width and height, which are only known once layout
        // has run, so loading waits for pre-draw. The listener removes itself first so it fires
        // once per bind, and returning false cancels this drawing pass.
        viewHolder.mPost.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                viewHolder.mPost.getViewTreeObserver().removeOnPreDrawListener(this);
                imageLoader.loadImage(
                        data.getImage() + ZBitmapUtil.cropImg(
                                viewHolder.mPost.getMeasuredWidth(), viewHolder.mPost.getMeasuredHeight()),
                        viewHolder.mPost,
                        ZScreenUtil.dp2px(1.5f));
                return false;
            }
        });
        viewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZJumpUtil.jumpDishesDetail(getContext(), data.getDishes_id(), data.getTitle());
            }
        });
        viewHolder.mTitle.setText(data.getTitle());
        viewHolder.mDesc.setText(data.getDescription());

        viewHolder.mPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The play request carries the dish id as a String, the title, the description,
                // the cover image and the Dish video type, with an empty dishes type.
                ZVideoBean bean = new ZVideoBean();
                bean.setmVideoId(String.valueOf(data.getDishes_id()));
                bean.setmVideoTitle(data.getTitle());
                bean.setmVideoDesc(data.getDescription());
                bean.setmVideoCoverUrl(data.getImage());
                bean.setmVideoType(ZConstant.VideoType.Dish.getTypeValue());
                bean.setmVideoDishesType("");
                ZJumpUtil.jumpPlayVideo(getContext(), bean);
            }
        });

        // Shows the play count followed by a fixed suffix.
        viewHolder.mPlayNum.setText(data.getPlay() + "人做过");
        // The tag view is hidden in every row this adapter binds.
        viewHolder.mView.setVisibility(View.GONE);

    }

    /**
     * The field initializers run right after the BaseViewHolder constructor has received itemView,
     * so each view is looked up once per holder rather than on every bind.
     */
    public class HotViewHolder extends BaseViewHolder {
        private ImageView mPost = (ImageView) findView(R.id.id_index_hot_post);
        private TextView mTitle = (TextView) findView(R.id.id_list_title);
        private TextView mDesc = (TextView) findView(R.id.id_list_desc);
        private ImageView mPlayBtn = (ImageView) findView(R.id.id_list_play_btn);
        private TextView mPlayNum = (TextView) findView(R.id.id_list_play_num);

        private View mView = findView(R.id.id_tag_view);

        public HotViewHolder(View itemView) {
            super(itemView);
        }
    }

}
