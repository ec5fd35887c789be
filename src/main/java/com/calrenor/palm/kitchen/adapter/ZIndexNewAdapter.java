/*
 * Binds newly added dish entries into rows with a cropped cover, a title and a description, on top
 * of ZBaseAdapter, which supplies the list, the context and imageLoader. Clicking the row opens
 * the dish detail page by the entry's id, and clicking the play button starts video playback of
 * the same dish.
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
import com.calrenor.palm.kitchen.entity.foodbook.ZIndexDishes;
import com.calrenor.palm.kitchen.utils.ZBitmapUtil;
import com.calrenor.palm.kitchen.utils.ZJumpUtil;
import com.calrenor.palm.kitchen.utils.ZScreenUtil;

import java.util.List;

public class ZIndexNewAdapter extends ZBaseAdapter<ZIndexDishes, ZIndexNewAdapter.NewViewHolder> {

    public ZIndexNewAdapter(List<ZIndexDishes> list, Context context) {
        super(list, context);
    }

    @Override
    public NewViewHolder createViewHolder(LayoutInflater inflater, int viewType) {
        // Inflated without a parent, so the layout root's layout_ attributes are not turned into
        // layout params here.
        return new NewViewHolder(inflater.inflate(R.layout.item_new, null));
    }

    @Override
    public void onBindViewHolder(final NewViewHolder viewHolder, final ZIndexDishes data, int position) {
        // Waits for pre-draw so the crop suffix can use the measured size. The listener removes
        // itself to fire once per bind, and returning false cancels this drawing pass. The old
        // bitmap is not cleared first, so a reused row keeps its previous image until the load
        // replaces it.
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
                // Entries here carry their dish id in getId, which is passed with the title to the
                // detail page.
                ZJumpUtil.jumpDishesDetail(getContext(), data.getId(), data.getTitle());
            }
        });
        viewHolder.mTitle.setText(data.getTitle());
        viewHolder.mDesc.setText(data.getDescription());
        viewHolder.mPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The play request is built from the same fields as the row: the id as a String,
                // the title, the description and the cover, with the Dish video type and an empty
                // dishes type.
                ZVideoBean bean = new ZVideoBean();
                bean.setmVideoId(String.valueOf(data.getId()));
                bean.setmVideoTitle(data.getTitle());
                bean.setmVideoDesc(data.getDescription());
                bean.setmVideoCoverUrl(data.getImage());
                bean.setmVideoType(ZConstant.VideoType.Dish.getTypeValue());
                bean.setmVideoDishesType("");
                ZJumpUtil.jumpPlayVideo(getContext(), bean);
            }
        });
    }

    /**
     * The initializers run after the BaseViewHolder constructor has received itemView, so each
     * view is found once per holder; this row has no play count or tag view.
     */
    public class NewViewHolder extends BaseViewHolder {
        private ImageView mPost = (ImageView) findView(R.id.id_index_new_post);
        private TextView mTitle = (TextView) findView(R.id.id_rank_title);
        private TextView mDesc = (TextView) findView(R.id.id_rank_desc);
        private ImageView mPlayBtn = (ImageView) findView(R.id.id_rank_play_btn);

        public NewViewHolder(View itemView) {
            super(itemView);

        }

    }

}
