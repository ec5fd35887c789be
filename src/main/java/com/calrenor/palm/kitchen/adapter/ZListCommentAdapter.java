/*
 * Shows a card's comments in a RecyclerView: each row gets the commenter's round avatar, nickname,
 * text and creation time. A tap on the avatar opens that user's visitor page, and the report
 * button forwards the comment id to an outside listener. Holders inflate activity_comment_item
 * against the parent without attaching it. Reporting is split between onClick, a listener class
 * created per bind that carries one comment id, and OnItemReportClickListener, which the host
 * registers through setListener.
 */
package com.calrenor.palm.kitchen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.base.ZBaseRecyclerAdapter;
import com.calrenor.palm.kitchen.entity.community.ZCardComment;
import com.calrenor.palm.kitchen.utils.ZJumpUtil;
import com.calrenor.palm.kitchen.utils.ZLogUtil;

import java.util.List;

public class ZListCommentAdapter extends ZBaseRecyclerAdapter<ZCardComment, ZListCommentAdapter.CommentViewHolder> {

    public ZListCommentAdapter(List<ZCardComment> data, Context context) {
        super(data, context);
    }

    @Override
    public CommentViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new CommentViewHolder(inflater.inflate(R.layout.activity_comment_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final CommentViewHolder holder, int pos, final ZCardComment item) {
        ZLogUtil.d("kitchen","content"+item.getContent());
        // Sets the default head icon before the async circle load, so a reused row does not keep
        // the previous user's avatar while loading.
        holder.mPost.setImageResource(R.drawable.default_head_icon);
        imageLoader.loadCircleImage(item.getHead_img(), holder.mPost);
        holder.mPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZJumpUtil.jumpVisitorActivity(getContext(),item.getUser_id());
            }
        });
        holder.mTitle.setText(item.getNick());
        holder.mDesc.setText(item.getContent());
        holder.mTime.setText(item.getCreate_time());

        // Reset to the same default drawable on every bind, whatever the comment.
        holder.readFlag.setImageResource(R.drawable.comment_report_default);

        // A new listener per bind captures this row's comment id, so a recycled holder reports the
        // comment it currently shows.
        holder.mReportBtn.setOnClickListener(new onClick(item.getId()));
    }

    public void setListener(OnItemReportClickListener listener) {
        this.mListener = listener;
    }

    private OnItemReportClickListener mListener;

    public interface OnItemReportClickListener {
        void onItemReportClick(String id);
    }

    public class onClick implements View.OnClickListener {

        String mCommentId;
        public onClick(String id) {
            mCommentId = id;
        }

        @Override
        public void onClick(View v) {
            // The listener is read at click time, so setListener may be called after rows are
            // bound; with none set, the click does nothing.
            if (mListener != null) {
                mListener.onItemReportClick(mCommentId);
            }
        }
    }

    public class CommentViewHolder extends BaseRecyclerViewHolder {
        private ImageView mPost;
        private TextView mTitle;
        private TextView mDesc;
        private TextView mTime;
        private View mReportBtn;
        ImageView readFlag;

        public CommentViewHolder(View itemView) {
            super(itemView);
            mPost = (ImageView) findView(R.id.id_comment_msg_post);
            mTitle = (TextView) findView(R.id.id_message_title);
            mDesc = (TextView) findView(R.id.id_message_desc);
            mTime = (TextView) findView(R.id.id_message_create_time);
            mReportBtn = findView(R.id.id_report_btn);
            readFlag = (ImageView) findView(R.id.id_message_read_flag);
        }
    }
}
