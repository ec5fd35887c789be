/*
 * Shows course comments as rows with an avatar, nickname, text, time and report button. Top-level
 * comments show their text as is. A reply is built as a styled sentence naming the first parent's
 * nick, and that nick is a clickable span that opens the parent user's profile. Tapping the avatar
 * opens the commenter's profile. Report taps are forwarded to the OnReportListener set through
 * setListener, and do nothing if none is set.
 */
package com.calrenor.palm.kitchen.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.base.ZBaseRecyclerAdapter;
import com.calrenor.palm.kitchen.entity.community.ZCardComment;
import com.calrenor.palm.kitchen.utils.ZBitmapUtil;
import com.calrenor.palm.kitchen.utils.ZJumpUtil;
import com.calrenor.palm.kitchen.view.ZTextViewConsume;

import java.util.List;

public class ZCourseCommentAdapter extends ZBaseRecyclerAdapter<ZCardComment, ZCourseCommentAdapter.CourseCommentViewHolder> {

    /**
     * Optional. It is read when the button is tapped, so a listener set after binding still
     * receives later taps.
     */
    private OnReportListener mListener;

    public ZCourseCommentAdapter(List<ZCardComment> list, Context context) {
        super(list, context);
    }

    @Override
    public CourseCommentViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_course_comment, parent, false);
        return new CourseCommentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CourseCommentViewHolder holder, int position, final ZCardComment data) {
        // A default head icon shows until the avatar load completes, so a recycled row does not
        // show another user's face.
        holder.mPost.setImageResource(R.drawable.default_head_icon);
        holder.mPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZJumpUtil.jumpVisitorActivity(getContext(), data.getUser_id());
            }
        });
        // Defers the avatar load until layout, so the crop suffix uses real measured dimensions.
        // The listener removes itself so that it fires once per bind.
        holder.mPost.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override public boolean onPreDraw() {
                holder.mPost.getViewTreeObserver().removeOnPreDrawListener(this);
                String url = data.getHead_img();
                // Only avatar URLs containing this host prefix get the crop suffix; all other URLs
                // load unchanged. getHead_img() must not be null, because contains is called on
                // it.
                if (url.contains("http://img.recipes.example/")) {
                    url  = data.getHead_img() + ZBitmapUtil.cropImg(holder.mPost.getMeasuredWidth(), holder.mPost.getMeasuredHeight());
                }
                imageLoader.loadCircleImage(url, holder.mPost);
                return true;
            }
        });

        holder.mTitle.setText(data.getNick());

        // A comment is treated as a reply only if its parent id is non-empty and not "0" and its
        // parents list is non-null and non-empty. Checking the list here is what keeps the get(0)
        // calls below from failing.
        if(TextUtils.isEmpty(data.getParent_id()) || data.getParent_id().equals("0") || data.getParents() == null || data.getParents().isEmpty()) {//一级评论
            holder.mContent.setText(data.getContent());
        } else {//二级评论
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            // The leading space separates the nick from the prefix. For nick "Ann" and content
            // "ok", the row reads "回复 Ann：ok", with the prefix and the content in one colour and
            // the nick in the main colour.
            String otherNick = " " + data.getParents().get(0).getNick();
            String content = "：" + data.getContent();

            SpannableString hit = new SpannableString("回复");
            SpannableString userSpannableString = new SpannableString(otherNick);
            SpannableString contentString = new SpannableString(content);

            // The span ends at 2, the length of the two-character prefix.
            hit.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.main_she_qu_color_4)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            userSpannableString.setSpan(new ClickableSpan() {
                @Override public void onClick(View widget) {
                    ZJumpUtil.jumpVisitorActivity(getContext(), data.getParents().get(0).getUser_id());
                }

                // Gives the nick the main colour and removes the default link underline.
                @Override public void updateDrawState(TextPaint ds) {
                    ds.setColor(getContext().getResources().getColor(R.color.main_color));
                    ds.setUnderlineText(false);
                }
            }, 0, otherNick.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            contentString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.main_she_qu_color_4)), 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            stringBuilder.append(hit).append(userSpannableString).append(contentString);

            // A link movement method is needed for the ClickableSpan to receive taps. It is set
            // only in this reply branch.
            holder.mContent.setMovementMethod(ZTextViewConsume.LocalLinkMovementMethod.getInstance());
            holder.mContent.setText(stringBuilder);
        }
        holder.mTime.setText(data.getCreate_time());
        holder.mReportBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before any listener is set are ignored.
                if (null != mListener) {
                    mListener.onReport(data);
                }
            }
        });
    }

    /**
     * Replaces any earlier listener; passing null turns report taps off.
     */
    public void setListener(OnReportListener listener) {
        this.mListener = listener;
    }

    /**
     * Callback that receives the comment whose report button was tapped.
     */
    public interface OnReportListener {
        void onReport(ZCardComment data);
    }

    public class CourseCommentViewHolder extends ZBaseRecyclerAdapter.BaseRecyclerViewHolder {

        private ImageView mPost;

        private TextView mTitle;

        private TextView mContent;

        private TextView mTime;

        private View mReportBtn;

        public CourseCommentViewHolder(View view) {
            super(view);

            mPost = findView(R.id.id_comment_msg_post);
            mTitle = findView(R.id.id_message_title);
            mContent = findView(R.id.id_message_desc);
            mTime = findView(R.id.id_msg_create_time);
            mReportBtn = findView(R.id.id_report_btn);
        }
    }
}
