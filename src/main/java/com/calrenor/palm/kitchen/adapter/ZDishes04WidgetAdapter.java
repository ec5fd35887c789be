/*
 * Binds home-feed recommendation rows into a RecyclerView, with each item's type string choosing
 * between dish and course presentation. onBindViewHolder loads a cover image sized to the measured
 * ImageView and shows up to three tags for type "1". For types "3" and "6" it replaces the
 * description with an attendance count. It then wires three click targets. A tap on the whole row
 * goes to the optional SceneItemClickListener. The play button records a statistics event and
 * opens the video player with a ZVideoBean. The inner layout opens the dish detail or course
 * detail screen according to the type.
 */
package com.calrenor.palm.kitchen.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.aliyunplay.ZVideoBean;
import com.calrenor.palm.kitchen.base.ZBaseRecyclerAdapter;
import com.calrenor.palm.kitchen.constant.ZConstant;
import com.calrenor.palm.kitchen.core.ZFactoryImpl;
import com.calrenor.palm.kitchen.entity.index.ZIntelligenceRecommend;
import com.calrenor.palm.kitchen.ui.cookclass.ZIPDetailActivity;
import com.calrenor.palm.kitchen.ui.dishes.ZDishesDetailActivity;
import com.calrenor.palm.kitchen.utils.ZBitmapUtil;
import com.calrenor.palm.kitchen.utils.ZJumpUtil;
import com.calrenor.palm.kitchen.utils.ZLogUtil;
import com.calrenor.palm.kitchen.view.ZTagDishes04WidgetLayout;

import java.util.List;

/**
 * @description:首页菜谱/课程列表adapter
 */

public class ZDishes04WidgetAdapter extends ZBaseRecyclerAdapter<ZIntelligenceRecommend.DataBean, ZDishes04WidgetAdapter.ZDishes04WidgetViewHolder> {

    /**
     * Context kept from construction; the click handlers use it to build detail Intents and start
     * them.
     */
    private Context mContext;
    private SceneCollectListener mListener;
    private SceneItemClickListener mItemListener;

    /**
     * Callback contract that takes a row position and a like flag; it is registered through
     * setSceneCollectListener.
     */
    public interface SceneCollectListener {
        void collectClick(int position, boolean like);
    }

    public void setSceneCollectListener(SceneCollectListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Receives the position of a tapped row; it is registered through setItemListener and may stay
     * null, which the click handler checks for.
     */
    public interface SceneItemClickListener {
        void itemClick(int position);
    }

    public void setItemListener(SceneItemClickListener mItemListener) {
        this.mItemListener = mItemListener;
    }

    public ZDishes04WidgetAdapter(List<ZIntelligenceRecommend.DataBean> datas, Context context) {
        super(datas, context);
        mContext = context;
    }

    @Override
    public ZDishes04WidgetViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        ZDishes04WidgetViewHolder holder = new ZDishes04WidgetViewHolder(inflater.inflate(R.layout.item_dishes04_widget, null));
        return holder;
    }

    @Override
    public void onBindViewHolder(ZDishes04WidgetViewHolder holder, int position, ZIntelligenceRecommend.DataBean data) {

        ZLogUtil.d("zgx", "like=======1===" + (data.getImage().equals(holder.mPost.getTag())));
        // The ImageView tag holds the uncropped URL of the image last requested into it, so a
        // recycled holder rebound to the same image skips the clear and reload. getImage() must
        // not be null, since equals is called on it.
        if (!data.getImage().equals(holder.mPost.getTag())) {
            holder.mPost.setImageBitmap(null);
            // The crop suffix needs the view's measured size, which is not known until layout, so
            // loading waits for the next pre-draw pass.
            holder.mPost.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener removes itself first, so each bind triggers at most one load
                    // even though pre-draw fires on every frame.
                    holder.mPost.getViewTreeObserver().removeOnPreDrawListener(this);
                    String imageUrl = data.getImage() + ZBitmapUtil.cropImg(holder.mPost.getMeasuredWidth(), holder.mPost.getMeasuredHeight());

                    imageLoader.loadNormalImage(imageUrl, holder.mPost);

                    // The raw URL is stored, not the cropped one, so the equals check above
                    // compares like with like on the next bind.
                    holder.mPost.setTag(data.getImage());
                    return true;
                }
            });
        }


        // The tag row is hidden when the tag list is null or empty; otherwise its visibility
        // depends on the type below.
        if ((data.getTag() == null || data.getTag().size() <= 0)) {
            holder.mTagLayout.setVisibility(View.GONE);
        }else {
            holder.mTagLayout.setVisibility(View.VISIBLE);
            int tagCount = data.getTag().size();
            // The tag count is capped at three: with five tags, subList(0, 3) passes only the
            // first three.
            if (tagCount > 3)
                tagCount = 3;
            // Only dish items (type "1") show tags; every other type hides the tag row even when
            // tags exist.
            if (data.getType().equals("1")) {
                holder.mTagLayout.addTags(data.getTag().subList(0, tagCount));
                holder.mTagLayout.setHideLeftIcon();
            } else {
                holder.mTagLayout.setVisibility(View.GONE);
            }
        }
        holder.mTitleTv.setText(data.getTitle());
        holder.mContentTv.setText(data.getDescription());

        /**
         * 3和6 课程
         */

        if (data.getType().equals("3") || data.getType().equals("6")){
            holder.mPlayVideo.setVisibility(View.GONE);
            // Overwrites the description set just above with the attendance text built from
            // getPlay().
            holder.mContentTv.setText("上课人数：" + data.getPlay());
        }

        // Dish rows show the play button, which the course branch above hides.
        if (data.getType().equals("1"))
            holder.mPlayVideo.setVisibility(View.VISIBLE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemListener != null) {
                    // Reports the position captured when this row was bound, not one read at click
                    // time.
                    mItemListener.itemClick(position);
                }
            }
        });

        holder.mPlayVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The play statistics event is sent before the player is opened.
                ZFactoryImpl.newInstance()
                        .getStatistical()
                        .onEvent(getContext(), "statistical_dishes_play");
                // Builds the player payload from the item: the numeric id is converted to a
                // string, the cover reuses the uncropped image URL, and the video type is the Dish
                // value with an empty dishes type.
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
                // Dispatches on type: "1" opens dish detail, "3" or "6" opens course detail with
                // the type and episode passed along, and any other type does nothing.
                if (data.getType().equals("1")) {//菜谱
                    Intent intent = new Intent(mContext, ZDishesDetailActivity.class);
                    // NEW_TASK lets startActivity succeed when mContext is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("intent_dishes_title", data.getTitle());
                    intent.putExtra("intent_dishes_id", String.valueOf(data.getId()));
                    mContext.startActivity(intent);
                } else if (data.getType().equals("3") || data.getType().equals("6")) {//课程
                    Intent intent = new Intent(mContext, ZIPDetailActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("param_ip_serials_id", String.valueOf(data.getId()));
                    intent.putExtra("param_ip_serials_title", data.getTitle());
                    intent.putExtra("param_ip_serials_type", data.getType());
                    intent.putExtra("param_ip_course_episode", data.getEpisode());
                    mContext.startActivity(intent);
                }
            }
        });

    }

    /**
     * Holds the views of one item_dishes04_widget row, found once by id so that binding does no
     * lookups.
     */
    public class ZDishes04WidgetViewHolder extends BaseRecyclerViewHolder {

        private ImageView mPost;
        private ZTagDishes04WidgetLayout mTagLayout;
        private TextView mTitleTv;
        private TextView mContentTv;
        private ImageView mPlayVideo;
        private TextView mLikeBtn;
        private ImageView id_dishes_buy;
        private RelativeLayout mRlItemWidget;

        public ZDishes04WidgetViewHolder(View view) {
            super(view);

            mPost = (ImageView) findView(R.id.id_post_iv);
            mTagLayout = (ZTagDishes04WidgetLayout) findView(R.id.id_tag_layout);
            mTitleTv = (TextView) findView(R.id.id_title_tv);
            mContentTv = (TextView) findView(R.id.id_content_tv);
            mPlayVideo = (ImageView) findView(R.id.id_play_video_iv);
            mLikeBtn = (TextView) findView(R.id.id_like_btn);
            id_dishes_buy= (ImageView) findView(R.id.id_SceneList_dishes_buy);
            mRlItemWidget= (RelativeLayout) findView(R.id.rl_item_widget);
        }
    }

}
