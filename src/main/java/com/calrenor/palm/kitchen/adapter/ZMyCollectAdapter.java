/*
 * Binds a user's collected dishes into a RecyclerView list whose rows are grouped under sticky
 * headers. The base adapter hands each row's item to onBindViewHolder. That method fills in the
 * cover, text and tags, and wires the clicks: play opens the video player, and a row tap opens the
 * dish detail. Taps on the play-count view and long presses are reported back by position through
 * CollectListener and LongClickListener. getHeaderId and the header bind methods read the same
 * list by position, so rows with equal header ids share one header showing that item's time text.
 * The tag given to setTag decides which tag chips appear selected.
 */
package com.calrenor.palm.kitchen.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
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
import com.calrenor.palm.kitchen.utils.ZLogUtil;
import com.calrenor.palm.kitchen.utils.ZScreenUtil;
import com.calrenor.palm.kitchen.view.ZTagLayout;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * @fun 收藏的视频列表
 */

public class ZMyCollectAdapter extends ZBaseRecyclerAdapter<ZDishListItem,ZMyCollectAdapter.CollectViewHolder>
        implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder>  {

    /**
     * The constructor replaces this with the list it receives, so the header methods index the
     * caller's list by adapter position; that list must stay aligned with the rows the base
     * adapter shows.
     */
    private List<ZDishListItem> mDataList = new ArrayList<>();
    private LayoutInflater mInflater;
    SimpleDateFormat mSimpleDateFormat;
    private CollectListener mCollectListener;
    private LongClickListener mLongClickListener;
    private Context mContext;
    /**
     * Compared against each tag's text during bind to mark matching chips selected; while null, no
     * chip matches.
     */
    private String mTag; //标签

    public ZMyCollectAdapter(List<ZDishListItem> list, Context context) {
        super(list, context);
        mInflater = LayoutInflater.from(context);
        mDataList = list;
        mSimpleDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        mContext = context;
    }

    /**
     * Receives the row position when the play-count view is tapped.
     */
    public interface CollectListener {
        void onCollectClick(int position);
    }

    /**
     * Receives the row position when a row is long-pressed.
     */
    public interface LongClickListener {
        void onLongClick(int position);
    }

    public void setCollectListener(CollectListener collectListener) {
        mCollectListener = collectListener;
    }

    public void setLongClickListener(LongClickListener longClickListener) {
        mLongClickListener = longClickListener;
    }

    public void setTag(String tag) {
        mTag = tag;
    }

    @Override
    public void onBindViewHolder(final CollectViewHolder holder, final int position, final ZDishListItem data) {
        // Clears the old bitmap first, because holders are recycled and the previous dish's cover
        // would otherwise show until the new load finishes.
        holder.mPost.setImageBitmap(null);
        holder.mPost.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Removing itself first makes the load run once per bind; left attached,
                        // it would fire before every frame and request the image again.
                        holder.mPost.getViewTreeObserver().removeOnPreDrawListener(this);

                        // 注意，下面的这两个方法一定要在onPreDraw中掉用才能获得正确的值，否则为0
                        int finalHeight = holder.mPost.getMeasuredHeight();
                        int finalWidth = holder.mPost.getMeasuredWidth();

                        // Appends the suffix that ZBitmapUtil.cropImg builds from the measured
                        // width and height to the image URL, so the request follows the laid-out
                        // size; the last argument is 0 dp converted to pixels.
                        imageLoader.loadImage(data.getImage()+ ZBitmapUtil.cropImg(finalWidth, finalHeight), holder.mPost, ZScreenUtil.dp2px(0));

                        // Returning true lets the current frame go on to draw.
                        return true;
                    }
                });
        holder.mTitle.setText(data.getDishes_name());
        holder.mDesc.setText(data.getDishes_title());
        // Play builds a video bean from the dish (id as a string, title, material text, cover
        // image and the dish video type) and opens the player with it.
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
        // Selected state is set on every bind, so this view shows its selected look on every row.
        holder.mPlayNum.setSelected(true);
        holder.mPlayNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position captured when this row was bound.
                mCollectListener.onCollectClick(position);
            }
        });

        // Items without tag info hand the tag layout an empty list instead of null.
        if(data.getTag_info() != null) {
            List<ZSimpleText> tagNameList = data.getTag_info();

            int size = tagNameList.size();

            for(int index = 0; index < size; index ++) {
                ZSimpleText simpleText = tagNameList.get(index);

                // Sets each tag's flag to whether its text equals mTag, so only chips with exactly
                // that text are selected; this writes into the item's own ZSimpleText objects, so
                // the flag stays on the data.
                simpleText.setSelect(simpleText.getText().equals(mTag));
            }
            holder.mTagLayout.addTags(tagNameList);
        } else {
            holder.mTagLayout.addTags(new ArrayList<ZSimpleText>());
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A row tap opens the dish detail by dish id and name.
                ZJumpUtil.jumpDishesDetail(getContext(),data.getDishes_id(),data.getDishes_name());
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The listener is optional; with none set, the long press is still consumed.
                if(mLongClickListener != null) {
                    mLongClickListener.onLongClick(position);
                }
                // Returning true consumes the long press, so the row's click listener does not
                // also fire.
                return true;
            }
        });
    }

    @Override
    public CollectViewHolder createViewHolder(LayoutInflater inflater, ViewGroup viewGroup,int pos) {
        // Inflated without a parent, so the inflater does not apply the row root's layout_
        // attributes from XML.
        return new CollectViewHolder(inflater.inflate(R.layout.item_collect_dishes, null));
    }
    @Override
    public long getHeaderId(int position) {
        // The header id is the item's wai_day value; the sticky-header library gives adjacent rows
        // with the same id a single shared header.
        return mDataList.get(position).getWai_day();
    }
    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        // Inflated against the parent without attaching, so the header takes its layout params
        // from the XML.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_collect_header, viewGroup, false);
        // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(view){};
    }
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        TextView textView = (TextView) viewHolder.itemView.findViewById(R.id.id_collect_head);
        TextView topText = (TextView) viewHolder.itemView.findViewById(R.id.id_top_tv);
        // The top text is hidden only for the header bound at position 0.
        if(position == 0){
            topText.setVisibility(View.GONE);
        }
        ZLogUtil.d("zgx", "ttttt========" + mDataList.get(position).getCollection_date());
        // The header label is the wai_time text of the item at this position, the same list the
        // header id was read from.
        textView.setText(mDataList.get(position).getWai_time());
    }
    /**
     * The field initializers run only after super(view) returns, so findView works from whatever
     * the base constructor stored.
     */
    public class CollectViewHolder extends BaseRecyclerViewHolder {
        public ImageView mPost = (ImageView) findView(R.id.id_index_hot_post);
        public TextView mTitle = (TextView) findView(R.id.id_list_title);
        public TextView mDesc = (TextView) findView(R.id.id_list_desc);
        public ImageView mPlayBtn = (ImageView) findView(R.id.id_list_play_btn);
        public ImageView mCancelBtn = (ImageView) findView(R.id.id_cancel_recommend);
        public ImageView mCollectBtn = (ImageView) findView(R.id.id_collect_btn);
        public View mOperateView = findView(R.id.id_operate_view);
        public TextView mPlayNum = (TextView) findView(R.id.id_list_play_num);
        private ZTagLayout mTagLayout = (ZTagLayout) findView(R.id.id_tag_layout);

        public CollectViewHolder(View view) {
            super(view);
        }
    }

}
