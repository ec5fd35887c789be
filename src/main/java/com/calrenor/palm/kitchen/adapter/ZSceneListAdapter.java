/*
 * Binds dish scene entries to rows with a cover image, up to three tags, a title, a description, a
 * play button, an optional buy icon and a like toggle. The cover loads after layout with a crop
 * suffix taken from the measured size. The raw image URL is then stored as the view's tag, so
 * rebinding the same entry skips the reload. Row clicks and like clicks go to
 * SceneItemClickListener and SceneCollectListener by bind-time position. The play button builds a
 * ZVideoBean and opens the player, and the buy icon opens a web page for the first linked
 * commodity.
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
import com.calrenor.palm.kitchen.core.ZFactoryImpl;
import com.calrenor.palm.kitchen.entity.scene.ZSceneList;
import com.calrenor.palm.kitchen.utils.ZBitmapUtil;
import com.calrenor.palm.kitchen.utils.ZJumpUtil;
import com.calrenor.palm.kitchen.utils.ZLogUtil;
import com.calrenor.palm.kitchen.view.ZTagLayout;

import java.util.List;

public class ZSceneListAdapter extends ZBaseRecyclerAdapter<ZSceneList, ZSceneListAdapter.ZSceneListViewHolder> {

    private SceneCollectListener mListener;
    private SceneItemClickListener mItemListener;
    private static final String TAG = "ZSceneListAdapter";
    /**
     * The constructor's context is kept for the buy icon's web jump; the other handlers use
     * getContext().
     */
    private Context mContext;

    public void setSceneCollectListener(SceneCollectListener listener) {
        mListener = listener;
    }

    public void setItemListener(SceneItemClickListener listener) {
        mItemListener = listener;
    }

    public ZSceneListAdapter(List<ZSceneList> list, Context context) {
        super(list, context);
        this.mContext = context;
    }

    @Override
    public ZSceneListViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new ZSceneListViewHolder(inflater.inflate(R.layout.item_scene_list, null));
    }

    @Override
    public void onBindViewHolder(final ZSceneListViewHolder holder, final int position,
                                    final ZSceneList data) {
        // The tag holds the image URL this view last requested; a match keeps the current bitmap,
        // otherwise the old bitmap is cleared so the previous dish does not show while the new one
        // loads.
        if (!data.getImage().equals(holder.mPost.getTag())) {
            holder.mPost.setImageBitmap(null);
            holder.mPost.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    holder.mPost.getViewTreeObserver().removeOnPreDrawListener(this);
                    String url = data.getImage() + ZBitmapUtil.cropImg(holder.mPost.getMeasuredWidth(), holder.mPost.getMeasuredHeight());
                    imageLoader.loadNormalImage(url, holder.mPost);
                    // Recording the URL here is what the check at the start of binding compares
                    // against.
                    holder.mPost.setTag(data.getImage());
                    return true;
                }
            });
        }
        // Tags from the previous bind are removed first, so with null or empty tags_info the
        // layout stays empty.
        holder.mTagLayout.removeAllViews();
        if (data.getTags_info() != null && data.getTags_info().size()>0) {
            int tagSize = data.getTags_info().size();
            // Example: five tags are capped to three, and subList(0, 3) shows the first three.
            if (tagSize > 3) {
                tagSize = 3;
            }
            holder.mTagLayout.addTags(data.getTags_info().subList(0, tagSize));
            holder.mTagLayout.setHideLeftIcon();
        }
        holder.mTitleTv.setText(data.getDishes_name());
        holder.mContentTv.setText(data.getDishes_desc());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemListener != null) {
                    mItemListener.itemClick(position);
                }
            }
        });
        holder.mPlayVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A statistics event is logged before the video bean is built; the dish id becomes
                // the video id as a string, and the dish type is sent as an empty string.
                ZFactoryImpl.newInstance().getStatistical().onEvent(getContext(), "statistical_dishes_play");
                ZVideoBean bean = new ZVideoBean();
                bean.setmVideoId(String.valueOf(data.getDishes_id()));
                bean.setmVideoTitle(data.getDishes_name());
                bean.setmVideoDesc(data.getDishes_desc());
                bean.setmVideoCoverUrl(data.getImage());
                bean.setmVideoType(ZConstant.VideoType.Dish.getTypeValue());
                bean.setmVideoDishesType("");
                ZJumpUtil.jumpPlayVideo(getContext(), bean);
            }
        });
        // Only the first linked commodity's id goes into the page URL; rows without commodities
        // hide the buy icon, which the else branch must also do for recycled rows.
        if (data.getComoditys() != null&&data.getComoditys().size()>0) { //如果有关联商品
            ZLogUtil.d("wqwqdata.getTags_info().get(position).toString()",data.toString()+"=========="+"//"+(data.getTags_info() != null && data.getTags_info().size() > 0 ? data.getTags_info().get(0) : null)+"//========="+data.getComoditys());
            final String urlwq = "http://h5.recipes.example/market/view.html?&id="+data.getComoditys().get(0).getCommodity_id();
            holder.id_dishes_buy.setVisibility(View.VISIBLE);
            holder.id_dishes_buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ZJumpUtil.jumpWQComWeb(mContext,urlwq);
                }
            });
        } else {
            holder.id_dishes_buy.setVisibility(View.GONE);
        }

        // like 1 shows the button as selected.
        holder.mLikeBtn.setSelected(data.getLike() == 1);
        holder.mLikeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener or no logged-in user, the click is ignored and the selection
                // stays unchanged.
                if (mListener == null) {
                    return;
                }
                if (!ZFactoryImpl.newInstance().getUserManager().isLogin()) {
                    return;
                }
                // like is the requested new state, taken from the entity's value before the click;
                // only the button's selected state is flipped here, and the entity's like field
                // stays as bound.
                mListener.collectClick(position, data.getLike() == 0);
                TextView tv = (TextView) v;
                tv.setSelected(!tv.isSelected());
            }
        });
    }

    public class ZSceneListViewHolder extends BaseRecyclerViewHolder {

        private ImageView mPost;
        private ZTagLayout mTagLayout;
        private TextView mTitleTv;
        private TextView mContentTv;
        private ImageView mPlayVideo;
        private TextView mLikeBtn;
        private ImageView id_dishes_buy;

        public ZSceneListViewHolder(View itemView) {
            super(itemView);
            mPost = (ImageView) findView(R.id.id_post_iv);
            mTagLayout = (ZTagLayout) findView(R.id.id_tag_layout);
            mTitleTv = (TextView) findView(R.id.id_title_tv);
            mContentTv = (TextView) findView(R.id.id_content_tv);
            mPlayVideo = (ImageView) findView(R.id.id_play_video_iv);
            mLikeBtn = (TextView) findView(R.id.id_like_btn);
            id_dishes_buy = (ImageView) findView(R.id.id_SceneList_dishes_buy);
        }
    }


    /**
     * like is true when the click asks to add a like.
     */
    public interface SceneCollectListener {
        void collectClick(int position, boolean like);
    }

    /**
     * position is the adapter position captured at bind time.
     */
    public interface SceneItemClickListener {
        void itemClick(int position);
    }
}
