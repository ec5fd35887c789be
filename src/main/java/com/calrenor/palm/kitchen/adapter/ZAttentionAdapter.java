/*
 * Binds community posts into feed cards. Each bind resets the recycled row: post image or video
 * marker, author avatar, the strip of like avatars, the inline comments and the action buttons.
 * The image URLs are built once the views have their size. Taps on comment, share and like are
 * passed to optional listeners set through the setters, and each handler reads its field at tap
 * time. A like tap also changes the bound ZCardMessage on the spot, so later binds show the new
 * state. Reports are sent as ZReq requests, and mZReqInterface turns the outcome into a toast.
 */
package com.calrenor.palm.kitchen.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.api.ZReq;
import com.calrenor.palm.kitchen.api.ZReqInterface;
import com.calrenor.palm.kitchen.api.ZReqMethod;
import com.calrenor.palm.kitchen.api.ZReqParams;
import com.calrenor.palm.kitchen.base.ZBaseRecyclerAdapter;
import com.calrenor.palm.kitchen.constant.ZConstant;
import com.calrenor.palm.kitchen.core.ZFactoryImpl;
import com.calrenor.palm.kitchen.entity.community.ZCardComment;
import com.calrenor.palm.kitchen.entity.community.ZCardLike;
import com.calrenor.palm.kitchen.entity.community.ZCardMessage;
import com.calrenor.palm.kitchen.entity.index.ZComBanner;
import com.calrenor.palm.kitchen.ui.community.ZCardMessageDetailActivity;
import com.calrenor.palm.kitchen.utils.ZBitmapUtil;
import com.calrenor.palm.kitchen.utils.ZComUtil;
import com.calrenor.palm.kitchen.utils.ZDialogUtil;
import com.calrenor.palm.kitchen.utils.ZJumpUtil;
import com.calrenor.palm.kitchen.utils.ZScreenUtil;
import com.calrenor.palm.kitchen.utils.ZToastUtil;
import com.calrenor.palm.kitchen.utils.ZZanAnimator;
import com.calrenor.palm.kitchen.view.ZLikeHeaderLayout;
import com.calrenor.palm.kitchen.view.ZTagDragLayout;
import com.calrenor.palm.kitchen.view.ZTalentImageView;
import com.calrenor.palm.kitchen.view.ZTextViewConsume;

import java.util.ArrayList;
import java.util.List;

public class ZAttentionAdapter extends ZBaseRecyclerAdapter<ZCardMessage, ZAttentionAdapter
        .ViewHolder> {

    /**
     * Optional. When null, a like tap still updates the row locally but nothing outside the
     * adapter is told.
     */
    private ZanClickListener mZanListener;
    /**
     * Receives both post-level comment taps and taps on the text of an inline comment. When null,
     * both kinds of tap do nothing.
     */
    private OnCommentCallBack mCommentCallBack;
    /**
     * When null, share taps do nothing.
     */
    private ShareOnClickListener mShareOnClickListener;

    public ZAttentionAdapter(List<ZCardMessage> list, Context mContext) {
        super(list, mContext);
    }

    @Override
    public ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int
            viewType) {
        // Inflates without attaching, because RecyclerView adds the row to the parent itself.
        return new ViewHolder(inflater.inflate(R.layout.item_attention, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position, final
    ZCardMessage data) {
        // A post with no video shows its topic tag layout. A video post hides the tags and shows
        // the play overlay in their place.
        if (TextUtils.isEmpty(data.getVideo())) {
            holder.mPlayBtn.setVisibility(View.GONE);
            holder.mDragLayout.setVisibility(View.VISIBLE);
        } else {
            holder.mDragLayout.setVisibility(View.GONE);
            holder.mPlayBtn.setVisibility(View.VISIBLE);
        }
        // Sets the placeholder first, so a recycled row does not keep showing the previous post's
        // image while the new one loads.
        holder.mPost.setImageDrawable(getContext().getResources().getDrawable(R.drawable
                .load_default_r));
        // The crop suffix needs the view's real width, which is only known after layout. The
        // listener removes itself on its first call, so the image loads once per bind. The width
        // is passed as both crop dimensions because resetLayout makes the image area square.
        holder.mPost.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver
                .OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                holder.mPost.getViewTreeObserver().removeOnPreDrawListener(this);
                imageLoader.loadNormalImage(data.getImage() + ZBitmapUtil.cropImg(holder.mPost
                        .getWidth(), holder.mPost.getWidth()), holder.mPost);
                return true;
            }
        });
        //标签
        holder.mDragLayout.addStickyTag(data.getTopics());
        holder.mHeaderIcon.setTalent(data.getIs_talent());
        holder.mHeaderIcon.setImageResource(R.drawable.default_head_icon);
        // Loads the avatar with the same deferred pattern. The crop suffix is added only when the
        // path contains the fixed image-host prefix, and any other address is loaded unchanged.
        // Unlike the post image, this uses the measured width and height.
        holder.mHeaderIcon.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver
                .OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                holder.mHeaderIcon.getViewTreeObserver().removeOnPreDrawListener(this);

                String path;
                if (data.getHead_img().contains("http://img.cdn.example/")) {
                    path = data.getHead_img() + ZBitmapUtil.cropImg(holder.mHeaderIcon
                            .getMeasuredWidth(), holder.mHeaderIcon.getMeasuredHeight());
                } else {
                    path = data.getHead_img();
                }
                imageLoader.loadCircleImage(path, holder.mHeaderIcon);

                return true;
            }
        });
        holder.mNick.setText(data.getNick());
        holder.mPostTime.setText(data.getCreate_time());
        // The like strip and its divider line show only when there is at least one like. A null
        // list and an empty list both hide them.
        if (data.getLike() != null && !data.getLike().isEmpty()) {
            holder.mZanLine.setVisibility(View.VISIBLE);
            holder.mLikeHeaderLayout.setVisibility(View.VISIBLE);
            holder.mLikeHeaderLayout.addLikeHeader(data.getId(), data.getLike());
        } else {
            holder.mZanLine.setVisibility(View.GONE);
            holder.mLikeHeaderLayout.setVisibility(View.GONE);
        }
        addComment(data, holder);
        // Both counts are strings on the entity and are shown as given.
        holder.mLike.setText(data.getAgree_count());
        holder.mComment.setText(data.getComment_count());
        holder.mHeaderIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZJumpUtil.jumpVisitorActivity(getContext(), data.getUser_id());
            }
        });
        // The report proceeds only when the login check returns true. A trimmed blank reason shows
        // a toast and sends nothing. Otherwise a CommentReport request is sent with the post id,
        // the ReportPost type value as a string, and the reason. The reply is handled by
        // mZReqInterface.
        holder.mReportBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ZFactoryImpl.newInstance().getUserManager().isLoginAndLogin
                        (getContext(), 111)) {
                    View view = LayoutInflater.from(getContext()).inflate(R.layout
                            .comment_edit, null);
                    final EditText txt = (EditText) view.findViewById(R.id.editText1);
                    ZDialogUtil.showEditDialog("请输入举报原因", getContext(), view, new
                            ZDialogUtil.onDialogClickListener() {
                        @Override
                        public void clickOk() {
                            String reason = txt.getText().toString().trim();
                            if (TextUtils.isEmpty(reason)) {
                                ZToastUtil.show("内容不能为空~");
                                return;
                            }
                            ZReq.build(ZReqMethod.CommentReport, mZReqInterface).param
                                    (ZReqParams.CommentReport(data.getId

                                            (), String.valueOf(ZConstant.ReportType.ReportPost
                                            .getTypeValue()), reason)).send();
                        }
                    });
                }
            }
        });

        // The like count's selected state tracks whether the current user has liked the post
        // (belike == 1).
        holder.mLike.setSelected(data.getBelike() == 1);
        holder.mLikeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ZFactoryImpl.newInstance().getUserManager().isLoginAndLogin
                        (getContext(), 111)) {
                    // A post already liked is left as is. This handler has no unlike path.
                    if (data.getBelike() == 1)
                        return;
                    // The listener is told before the local update. belike is not 1 at this point,
                    // so the flag is true only when belike is 0.
                    if (mZanListener != null) {
                        mZanListener.zanClick(data.getId(), position, data.getBelike() == 0);
                    }
                    // Optimistic local update: marks the post liked and builds a like entry from
                    // the current user's avatar, id and talent flag.
                    data.setBelike(1);
                    ZCardLike zCardLike = new ZCardLike();
                    String icon = ZFactoryImpl.newInstance().getUserManager().getUser()
                            .getHeadphoto();
                    zCardLike.setHead_img(icon);
                    String uid = ZFactoryImpl.newInstance().getUserManager().getUid();
                    zCardLike.setUser_id(uid);
                    zCardLike.setIs_talent(ZFactoryImpl.newInstance().getUserManager
                            ().getUser().getIstalent());
                    List<ZCardLike> like = data.getLike();
                    // A null list is replaced so the first like on a post can be stored.
                    if (like == null) {
                        like = new ArrayList<>();
                    }
                    // Inserted at index 0 so the current user's avatar appears first in the strip.
                    like.add(0, zCardLike);
                    data.setLike(like);
                    // Increments the count, for example "12" becomes "13". A non-numeric count
                    // throws NumberFormatException, which is caught: the count and its text stay
                    // unchanged while the other updates still happen.
                    try {
                        int num = Integer.parseInt(data.getAgree_count()) + 1;
                        data.setAgree_count(num + "");
                        holder.mLike.setText(data.getAgree_count());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // Shows the strip even when it was hidden because the list was empty before
                    // this like.
                    holder.mZanLine.setVisibility(View.VISIBLE);
                    holder.mLikeHeaderLayout.setVisibility(View.VISIBLE);
                    holder.mLikeHeaderLayout.addLikeHeader(data.getId(), like);
                    holder.mLike.setSelected(data.getBelike() == 1);
                    // The clicked view is mLikeBtn, a RelativeLayout, so the cast holds. The rule
                    // centers the animation inside it.
                    new ZZanAnimator((ViewGroup) v, holder.mLike, 0).addRule(RelativeLayout
                            .CENTER_IN_PARENT).shawAnimator();
                }
            }
        });
        // Passes only the post id. Replies to a specific comment go through onReplay instead.
        holder.mCommentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCommentCallBack != null) {
                    mCommentCallBack.onComment(data.getId());
                }
            }
        });
        holder.mShareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShareOnClickListener != null) {
                    mShareOnClickListener.shareClick(data.getShare_url(),
                            data.getImage(), data.getId());
                }
            }
        });
        // A tap anywhere else on the card opens the post detail screen.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZJumpUtil.jumpCardDetailActivity(getContext(), data.getId(), null);
            }
        });
        // Content is parsed as HTML so markup such as links renders. The link colour is set
        // separately from the body text.
        if (TextUtils.isEmpty(data.getContent())) {
            holder.mListContent.setVisibility(View.GONE);
        } else {
            holder.mListContent.setVisibility(View.VISIBLE);
            holder.mListContent.setText(Html.fromHtml(data.getContent()));
            holder.mListContent.setLinkTextColor(ContextCompat.getColor(getContext(),R.color.main_color_1));
        }
    }

    /**
     * Can be set at any time, because the click handlers read the field when tapped.
     */
    public void setZanListener(ZanClickListener mZanListener) {
        this.mZanListener = mZanListener;
    }

    public void setCommentCallBack(OnCommentCallBack mCommentCallBack) {
        this.mCommentCallBack = mCommentCallBack;
    }

    public void setShareOnClickListener(ShareOnClickListener listener) {
        mShareOnClickListener = listener;
    }


    /**
     * Looks up every child view once per inflated row, so binds only set values.
     */
    public class ViewHolder extends BaseRecyclerViewHolder {
        private ImageView mPost,mReportBtn,mPlayBtn;
        private ZTalentImageView mHeaderIcon;
        private TextView mNick, mPostTime, mLike, mComment,mListContent;
        private LinearLayout mShareBtn, mSonCommentLayout, mCommentBtn;
        private RelativeLayout mLikeBtn,mPostLayout;
        private View mZanLine, mCommentLine,mEndLine;
        private ZLikeHeaderLayout mLikeHeaderLayout;
        private TextView mMoreBtn;
        private ZTagDragLayout mDragLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            mListContent = (TextView) findView(R.id.id_post_list_content);
            mPost = (ImageView) findView(R.id.id_attention_post);
            mDragLayout = (ZTagDragLayout) findView(R.id.id_drag_tag_layout);
            mPostLayout = (RelativeLayout) findView(R.id.id_attention_post_layout);
            // Runs before the other lookups. It makes the post area as tall as the screen is wide.
            resetLayout(mPostLayout);
            mPlayBtn = (ImageView) findView(R.id.id_attention_play_btn);
            mHeaderIcon = (ZTalentImageView) findView(R.id.id_attention_header_icon);
            mNick = (TextView) findView(R.id.id_attention_nick);
            mPostTime = (TextView) findView(R.id.id_attention_post_time);
            mReportBtn = (ImageView) findView(R.id.id_attention_report_btn);
            mZanLine = findView(R.id.id_zan_line);
            mLikeHeaderLayout = (ZLikeHeaderLayout) findView(R.id.id_attention_like_layout);
            mCommentLine = findView(R.id.id_comment_line);
            mSonCommentLayout = (LinearLayout) findView(R.id.id_attention_son_comment);
            mMoreBtn = (TextView) findView(R.id.id_attention_more_btn);
            mLikeBtn = (RelativeLayout) findView(R.id.id_attention_like_btn);
            mLike = (TextView) findView(R.id.id_attention_like);
            mCommentBtn = (LinearLayout) findView(R.id.id_attention_replay_btn);
            mComment = (TextView) findView(R.id.id_attention_replay);
            mShareBtn = (LinearLayout) findView(R.id.id_attention_share_btn);
            mEndLine=findView(R.id.id_line_end);
        }
    }

    /**
     * Replaces the view's params: full width, and a height equal to the screen width. For example,
     * a 1080 px wide screen gives a 1080 px tall image area.
     */
    private void resetLayout(View view) {
        int width = (int) ZComUtil.getScreenWidth();
        view.setLayoutParams(new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                width));
    }

    /**
     * Clears the old comment views first. A recycled row would otherwise keep the previous post's
     * comments on top of the new ones.
     */
    private void addComment(ZCardMessage message, ViewHolder holder) {
        holder.mSonCommentLayout.removeAllViews();
        if (message.getComment() == null || message.getComment().size() == 0) {
            holder.mSonCommentLayout.setVisibility(View.GONE);
            holder.mCommentLine.setVisibility(View.GONE);
            holder.mMoreBtn.setVisibility(View.GONE);
        } else {
            // With fewer than three comments the "more" link is hidden, and with three or more it
            // is shown. Both paths render every comment the post carries.
            if (message.getComment().size() < 3) {
                holder.mMoreBtn.setVisibility(View.GONE);
                populateComment(message, holder);
            } else {
                holder.mMoreBtn.setVisibility(View.VISIBLE);
                populateComment(message, holder);
            }
        }
    }

    private void populateComment(final ZCardMessage message, final ViewHolder holder) {
        holder.mSonCommentLayout.setVisibility(View.VISIBLE);
        holder.mCommentLine.setVisibility(View.VISIBLE);
        // The "more" link shows the post's total comment count. Its text is set even when it is
        // hidden.
        holder.mMoreBtn.setText(String.format("更多厨友热评（%s）", message.getComment_count()));
        // ORs in the underline flag so that existing paint flags are kept.
        holder.mMoreBtn.setPaintFlags(holder.mMoreBtn.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // Opens the detail activity with the post id and a boolean extra set to true.
        holder.mMoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ZCardMessageDetailActivity.class);
                intent.putExtra("intent_card_message_detail_id", message.getId());
                intent.putExtra("intent_card_message_detail_comment", true);
                getContext().startActivity(intent);
            }
        });
        // Builds one TextView per comment, each holding a single styled line.
        for (int i = 0; i < message.getComment().size(); i++) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            final ZCardComment cardComment = message.getComment().get(i);
            // The plain "nick：content" form is used when the parent id is empty or "0", or when
            // there are no parent entries. The last two checks keep getParents().get(0) below from
            // running on a missing or empty list.
            if (TextUtils.isEmpty(cardComment.getParent_id()) || cardComment
                    .getParent_id().equals("0") || cardComment.getParents() == null ||
                    cardComment.getParents().isEmpty()) {
                String Nick = cardComment.getNick();
                String Con = "：" + cardComment.getContent();
                SpannableString nick = new SpannableString(Nick);
                SpannableString con = new SpannableString(Con);
                // Tapping the nickname opens the commenter's profile. It uses the main colour and
                // drops the default link underline.
                nick.setSpan(new ClickableSpan() {

                    @Override
                    public void onClick(View widget) {
                        ZJumpUtil.jumpVisitorActivity(getContext(), cardComment.getUser_id());
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(getContext().getResources().getColor(R.color.main_color));
                        ds.setUnderlineText(false);
                    }
                }, 0, Nick.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Tapping the comment body calls onReplay with the post id and this comment.
                con.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (mCommentCallBack != null) {
                            mCommentCallBack.onReplay(message.getId(), cardComment);
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(getContext().getResources().getColor(R.color.shui_yin_bg));
                        ds.setUnderlineText(false);
                    }
                }, 0, Con.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(nick).append(con);
            } else {
                // Reply form, for example nick "A", parent "B" and content "hi" give "A 回复 B：hi".
                // The surrounding spaces sit inside Nick and SonNick, so each span covers its own
                // padding.
                String Nick = cardComment.getNick() + " ";
                String Re = "回复";
                String SonNick = " " + cardComment.getParents().get(0).getNick();
                String Con = "：" + cardComment.getContent();
                SpannableString nick = new SpannableString(Nick);
                SpannableString re = new SpannableString(Re);
                SpannableString sonNick = new SpannableString(SonNick);
                SpannableString con = new SpannableString(Con);
                nick.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        ZJumpUtil.jumpVisitorActivity(getContext(), cardComment.getUser_id());
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(getContext().getResources().getColor(R.color.main_color));
                        ds.setUnderlineText(false);
                    }
                }, 0, Nick.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The reply word is only coloured and is not clickable.
                re.setSpan(new ForegroundColorSpan(getContext().getResources()
                        .getColor(R.color.main_she_qu_color_1)), 0, Re.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The reply target's name opens the profile of the first parent entry's author.
                sonNick.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        ZJumpUtil.jumpVisitorActivity(getContext(), cardComment.getParents().get
                                (0).getUser_id());
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(getContext().getResources().getColor(R.color.main_color));
                        ds.setUnderlineText(false);
                    }
                }, 0, SonNick.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                con.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (mCommentCallBack != null) {
                            mCommentCallBack.onReplay(message.getId(), cardComment);
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(getContext().getResources().getColor(R.color.shui_yin_bg));
                        ds.setUnderlineText(false);
                    }
                }, 0, Con.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(nick).append(re).append(sonNick).append(con);
            }
            ZTextViewConsume textView = new ZTextViewConsume
                    (getContext());
            LinearLayout.LayoutParams param = new LinearLayout
                    .LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
                    .WRAP_CONTENT);
            // Adds a 4 dp gap above each comment line.
            param.topMargin = ZScreenUtil.dp2px(4);
            textView.setLayoutParams(param);
            textView.setText(spannableStringBuilder);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // The movement method is what lets the ClickableSpans react to taps on this TextView.
            textView.setMovementMethod(ZTextViewConsume.LocalLinkMovementMethod
                    .getInstance());
            holder.mSonCommentLayout.addView(textView);
        }
    }

    private class CustomURLSpan extends ClickableSpan {

        private String mUrl;

        CustomURLSpan(String url) {
            mUrl = url;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            ZComBanner banner = new ZComBanner();
            banner.setBanner_link(mUrl);
            ZFactoryImpl.newInstance().getBannerHelper().doJump(getContext(), banner);
        }
    }

    /**
     * Receives the post id, the adapter position captured at bind time, and the like flag.
     */
    public interface ZanClickListener {
        void zanClick(String post_id, int position, boolean like);
    }

    /**
     * onComment is for the post-level comment button. onReplay is for a tap on an inline comment's
     * body.
     */
    public interface OnCommentCallBack {
        void onComment(String postId);

        void onReplay(String id, ZCardComment cardComment);
    }

    /**
     * Receives the share URL, the post image and the post id.
     */
    public interface ShareOnClickListener {
        void shareClick(String url, String img, String id);
    }

    /**
     * Handles replies only for CommentReport: success shows a confirmation toast, and an error
     * shows the server's respMsg. Empty and finally callbacks do nothing.
     */
    private ZReqInterface mZReqInterface = new ZReqInterface() {
        @Override
        public void getData(ZReq zReq) {
            switch (zReq.mZReqMethond) {
                case CommentReport:
                    ZToastUtil.show("举报成功");
                    break;
                default:
                    break;
            }
        }

        @Override
        public void getErrorData(ZReq zReq) {
            switch (zReq.mZReqMethond) {
                case CommentReport:
                    ZToastUtil.show(zReq.respMsg);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void getEmptyData(ZReq zReq) {

        }

        @Override
        public void doFinally(ZReq zReq) {

        }
    };
}
