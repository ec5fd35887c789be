/*
 * Binds "guess you like" dish items into rows of a ZBaseAdapter-based list. onBindViewHolder loads
 * a cover cropped to the measured ImageView and sets the title and description. It shows up to
 * three tags for any item that has tags. The play button sends a statistics event and opens the
 * video player with a ZVideoBean built from the item. A tap on the inner layout opens the dish
 * detail screen with the title and id.
 */
package com.calrenor.palm.kitchen.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.aliyunplay.ZVideoBean;
import com.calrenor.palm.kitchen.base.ZBaseAdapter;
import com.calrenor.palm.kitchen.constant.ZConstant;
import com.calrenor.palm.kitchen.core.ZFactoryImpl;
import com.calrenor.palm.kitchen.entity.dishes.ZRecommendLike;
import com.calrenor.palm.kitchen.ui.dishes.ZDishesDetailActivity;
import com.calrenor.palm.kitchen.utils.ZBitmapUtil;
import com.calrenor.palm.kitchen.utils.ZJumpUtil;
import com.calrenor.palm.kitchen.utils.ZLogUtil;
import com.calrenor.palm.kitchen.view.ZTagGuessLikeLayout;

import java.util.List;

/**
 * @description:猜你喜欢列表的适配器
 */

public class ZGuessAdapter extends ZBaseAdapter<ZRecommendLike.ZRecommendLikeDataList, ZGuessAdapter.ZGuessLikeViewHolder> {

    /**
     * Context from construction; the click handler uses it to start the dish detail Activity.
     */
    private Context context;
    private SceneCollectListener mListener;
    private SceneItemClickListener mItemListener;

    /**
     * Callback contract that takes a row position and a like flag; it is stored by
     * setSceneCollectListener.
     */
    public interface SceneCollectListener {
        void collectClick(int position, boolean like);
    }

    public void setSceneCollectListener(SceneCollectListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Callback that takes a row position; it is stored by setItemListener.
     */
    public interface SceneItemClickListener {
        void itemClick(int position);
    }

    public void setItemListener(SceneItemClickListener mItemListener) {
        this.mItemListener = mItemListener;
    }

    public ZGuessAdapter(List<ZRecommendLike.ZRecommendLikeDataList> datas, Context context) {
        super(datas, context);
        this.context = context;
    }

    @Override
    public ZGuessLikeViewHolder createViewHolder(LayoutInflater inflater, int viewType) {
        // The parameter order here and in onBindViewHolder (data before position) follows
        // ZBaseAdapter, which differs from the recycler base used by sibling adapters.
        ZGuessLikeViewHolder holder = new ZGuessLikeViewHolder(inflater.inflate(R.layout.item_guess_like, null));
        return holder;
    }

    @Override
    public void onBindViewHolder(ZGuessLikeViewHolder holder, ZRecommendLike.ZRecommendLikeDataList data, int position) {
        ZLogUtil.d("zgx", "like=======1===" + (data.getImage().equals(holder.mPost.getTag())));
        // Skips the reload when the ImageView tag already equals this item's uncropped image URL;
        // otherwise the old bitmap is cleared so a recycled row does not show the previous
        // picture. getImage() must not be null.
        if (!data.getImage().equals(holder.mPost.getTag())) {
            holder.mPost.setImageBitmap(null);
            // Loading waits for pre-draw because the crop suffix is computed from the view's
            // measured width and height, which are only known after layout.
            holder.mPost.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removing the listener before loading keeps it to one request per bind.
                    holder.mPost.getViewTreeObserver().removeOnPreDrawListener(this);
                    String imageUrl = data.getImage() + ZBitmapUtil.cropImg(holder.mPost.getMeasuredWidth(), holder.mPost.getMeasuredHeight());
                    imageLoader.loadNormalImage(imageUrl, holder.mPost);
                    // The tag stores the raw URL, so it matches the equals check above on the next
                    // bind.
                    holder.mPost.setTag(data.getImage());
                    return true;
                }
            });
        }


        holder.mTitleTv.setText(data.getTitle());
        holder.mContentTv.setText(data.getDescription());

        // Unlike the home adapter, tags show for every item that has any, regardless of type.
        if ((data.getTags_info() != null && data.getTags_info().size() > 0)) {
            holder.mTagLayout.setVisibility(View.VISIBLE);
            int tagCount = data.getTags_info().size();
            // Caps the tags at three: a list of four gives subList(0, 3).
            if (tagCount > 3)
                tagCount = 3;
            holder.mTagLayout.addTags(data.getTags_info().subList(0, tagCount));
            holder.mTagLayout.setHideLeftIcon();
        } else {
            holder.mTagLayout.setVisibility(View.GONE);
        }

        holder.mPlayVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The statistics event fires before the player is opened.
                ZFactoryImpl.newInstance()
                        .getStatistical()
                        .onEvent(getContext(), "statistical_dishes_play");
                // Player payload: the id is converted to a string, the cover is the uncropped
                // image URL, and the type is the Dish value with an empty dishes type.
                ZVideoBean zVideoBean = new ZVideoBean();


                zVideoBean.setmVideoId(String.valueOf(data.getId()));
                zVideoBean.setmVideoTitle(data.getTitle());
                zVideoBean.setmVideoDesc(data.getDescription());
                zVideoBean.setmVideoCoverUrl(data.getImage());
                zVideoBean.setmVideoType(ZConstant.VideoType.Dish.getTypeValue());
                zVideoBean.setmVideoDishesType("");
                ZJumpUtil.jumpPlayVideo(getContext(), zVideoBean);

            }
        });

        holder.mRlItemWidget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ZDishesDetailActivity.class);
                // NEW_TASK allows starting the Activity from a Context that is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("intent_dishes_title", data.getTitle());
                // The id extra is put with the type getId returns, without conversion.
                intent.putExtra("intent_dishes_id", data.getId());
                context.startActivity(intent);
            }
        });

    }

    /**
     * Caches the views of one item_guess_like row, looked up by id at construction.
     */
    public class ZGuessLikeViewHolder extends BaseViewHolder {

        private ImageView mPost;
        private ZTagGuessLikeLayout mTagLayout;
        private TextView mTitleTv;
        private TextView mContentTv;
        private ImageView mPlayVideo;
        private TextView mLikeBtn;
        private ImageView id_dishes_buy;
        private RelativeLayout mRlItemWidget;

        public ZGuessLikeViewHolder(View view) {
            super(view);

            mPost = (ImageView) findView(R.id.id_post_iv);
            mTagLayout = (ZTagGuessLikeLayout) findView(R.id.id_tag_layout);
            mTitleTv = (TextView) findView(R.id.id_title_tv);
            mContentTv = (TextView) findView(R.id.id_content_tv);
            mPlayVideo = (ImageView) findView(R.id.id_play_video_iv);
            mLikeBtn = (TextView) findView(R.id.id_like_btn);
            id_dishes_buy = (ImageView) findView(R.id.id_SceneList_dishes_buy);
            mRlItemWidget = (RelativeLayout) findView(R.id.rl_item_widget);

        }
    }

}
