/*
 * Binds community comments into rows that show a nickname, a time, an avatar and the text, and
 * renders a reply as a styled "回复 nickname：content" line. Tapping the nickname or the avatar opens
 * the commenter's visitor page, and tapping the replied-to nickname opens that user's page. The
 * avatar loads only after the view is measured, through a one-shot pre-draw listener, so the
 * requested image can be cropped to the view's real size.
 */
package com.calrenor.palm.kitchen.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.base.ZBaseRecyclerAdapter;
import com.calrenor.palm.kitchen.entity.community.ZCardComment;
import com.calrenor.palm.kitchen.utils.ZBitmapUtil;
import com.calrenor.palm.kitchen.utils.ZJumpUtil;
import com.calrenor.palm.kitchen.view.ZTalentImageView;
import com.calrenor.palm.kitchen.view.ZTextViewConsume;

import java.util.List;

public class ZCardCommentAdapter extends ZBaseRecyclerAdapter<ZCardComment, ZCardCommentAdapter.ViewHolder> {

    public ZCardCommentAdapter(List<ZCardComment> list, Context context) {
        super(list, context);
    }

    @Override
    public ZCardCommentAdapter.ViewHolder createViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup, int i) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_card_comment, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ZCardCommentAdapter.ViewHolder viewHolder, int i, final ZCardComment entity) {
        viewHolder.mTitle.setText(entity.getNick());
        viewHolder.mTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZJumpUtil.jumpVisitorActivity(getContext(), entity.getUser_id());
            }
        });
        viewHolder.mTime.setText(entity.getCreate_time());
        setContent(viewHolder, entity);
    }


    /**
     * Fills the avatar and the content text; onBindViewHolder calls it after the name and time are
     * set.
     */
    private void setContent(final ViewHolder viewHolder, final ZCardComment entity) {
        viewHolder.mHeader.setTalent(entity.getIs_talent());
        viewHolder.mHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ZJumpUtil.jumpVisitorActivity(getContext(), entity.getUser_id());
            }
        });
        // The placeholder appears at once, so a recycled row does not keep the previous avatar
        // while the new one loads.
        viewHolder.mHeader.setImageResource(R.drawable.default_head_icon);
        viewHolder.mHeader.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removing the listener at the first pre-draw makes the load run once per bind,
                // and returning true lets that frame draw.
                viewHolder.mHeader.getViewTreeObserver().removeOnPreDrawListener(this);
                // Only images from the fixed image host get crop parameters, built from the
                // measured width and height; other URLs load unchanged.
                if (entity.getHead_img().contains("http://img.cdn.example/")) {
                    String url = entity.getHead_img() + ZBitmapUtil.cropImg(viewHolder.mHeader.getMeasuredWidth(), viewHolder.mHeader.getMeasuredHeight());
                    imageLoader.loadCircleImage(url, viewHolder.mHeader);
                } else {
                    imageLoader.loadCircleImage(entity.getHead_img(), viewHolder.mHeader);
                }
                return true;
            }
        });

        // A comment counts as a reply only when its parent id is non-empty and not "0" and its
        // parents list has at least one entry; only the first parent is used.
        if (!TextUtils.isEmpty(entity.getParent_id()) && !entity.getParent_id().equals("0") && entity.getParents() != null && !entity.getParents().isEmpty()) {

            SpannableStringBuilder str = new SpannableStringBuilder();
            // The leading space separates the nickname from the two-character reply prefix.
            String nick = " " + entity.getParents().get(0).getNick();
            String content = "：" + entity.getContent();

            SpannableString replay = new SpannableString("回复");
            SpannableString cNick = new SpannableString(nick);
            SpannableString cContent = new SpannableString(content);

            // The span from 0 to 2 covers exactly the two characters of "回复".
            replay.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.main_she_qu_color_4))
                    , 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            ClickableSpan span = new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    ZJumpUtil.jumpVisitorActivity(getContext(), entity.getParents().get(0).getUser_id());
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(getContext().getResources().getColor(R.color.main_color));
                    ds.setUnderlineText(false);
                }
            };
            // The clickable span covers the whole nickname, including its leading space, and
            // updateDrawState draws it in the main color with no underline.
            cNick.setSpan(span, 0, nick.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            cContent.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.main_she_qu_color_4))
                    , 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            str.append(replay).append(cNick).append(cContent);
            // This movement method lets the clickable span inside the text receive taps.
            viewHolder.mContent.setMovementMethod(ZTextViewConsume.LocalLinkMovementMethod.getInstance());
            viewHolder.mContent.setText(str);
        } else {
            // A comment that is not a reply shows its raw content with no styling.
            viewHolder.mContent.setText(entity.getContent());
        }
    }

    public class ViewHolder extends BaseRecyclerViewHolder {

        private TextView mTitle;
        private TextView mTime;
        private ZTextViewConsume mContent;
        private ZTalentImageView mHeader;

        public ViewHolder(View itemView) {
            super(itemView);
            mTitle = (TextView) findView(R.id.id_card_comment_name);
            mTime = (TextView) findView(R.id.id_card_comment_time);
            mContent = (ZTextViewConsume) findView(R.id.id_card_comment_content);
            mHeader = (ZTalentImageView) findView(R.id.id_comment_header);
        }
    }
}
