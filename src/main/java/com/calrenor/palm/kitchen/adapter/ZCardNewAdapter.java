/*
 * Binds the newest community posts into rows with a picture, author avatar, nickname, time, video
 * marker and like counter. During binding it checks the shared post-card state: when a row's id
 * matches the id of the post just published, the hide-tips listener fires and that id is reset.
 * Picture and avatar loads wait for a one-shot pre-draw listener and are tagged with their source
 * URL, so a rebind with the same URL skips reloading. A like tap reports to the like listener,
 * plays an animation and updates the entity's like flag and count locally.
 */
package com.calrenor.palm.kitchen.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.base.ZBaseRecyclerAdapter;
import com.calrenor.palm.kitchen.core.ZFactoryImpl;
import com.calrenor.palm.kitchen.core.ZIPostCard;
import com.calrenor.palm.kitchen.entity.community.ZCardMessage;
import com.calrenor.palm.kitchen.utils.ZBitmapUtil;
import com.calrenor.palm.kitchen.utils.ZJumpUtil;
import com.calrenor.palm.kitchen.utils.ZZanAnimator;
import com.calrenor.palm.kitchen.view.ZTalentImageView;

import java.util.List;

public class ZCardNewAdapter extends ZBaseRecyclerAdapter<ZCardMessage, ZCardNewAdapter.ViewHolder> {

    /**
     * Set through setHideListener; while it is null, the published-post match neither fires nor
     * resets the stored id.
     */
    private HideTipsListener mListener;

    public ZCardNewAdapter(List<ZCardMessage> list, Context context) {
        super(list, context);
    }

    @Override
    public ZCardNewAdapter.ViewHolder createViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup, int i) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_card_new, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final ZCardNewAdapter.ViewHolder viewHolder, final int position, final ZCardMessage entity) {
        ZIPostCard postCard = ZFactoryImpl.newInstance().getPostCard();
        if (!TextUtils.isEmpty(postCard.getpostedId())) {
            // The stored id is reset only when a listener is present and the ids match, so without
            // a listener it stays for later binds.
            if (null != mListener && entity.getId().equals(postCard.getpostedId())) {
                mListener.hideTips();
                postCard.resetPostId();
            }
        }
        viewHolder.mNick.setText(entity.getNick());
        viewHolder.mTime.setText(entity.getCreate_time());
        // The tag holds the image URL this view last started loading, and a matching tag skips the
        // placeholder and the reload. The tag is written inside the pre-draw callback, so it only
        // matches once that load has begun.
        if (!entity.getImage().equals(viewHolder.mPost.getTag())) {
            viewHolder.mPost.setImageDrawable(getContext().getResources().getDrawable(R.drawable.load_default_pic));
            viewHolder.mPost.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    viewHolder.mPost.getViewTreeObserver().removeOnPreDrawListener(this);
                    imageLoader.loadNormalImage(entity.getImage() + ZBitmapUtil.cropImg(viewHolder.mPost.getMeasuredWidth(),
                            viewHolder.mPost.getMeasuredHeight()), viewHolder.mPost);
                    viewHolder.mPost.setTag(entity.getImage());
                    return true;
                }
            });
        }

        // Same tag check for the avatar; an empty avatar URL shows the default icon and stores the
        // empty string as the tag, so later binds with an empty URL do nothing.
        if (!entity.getHead_img().equals(viewHolder.mHeader.getTag())) {
            if (!TextUtils.isEmpty(entity.getHead_img())) {
                viewHolder.mHeader.setImageResource(R.drawable.default_head_icon);
                viewHolder.mHeader.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        viewHolder.mHeader.getViewTreeObserver().removeOnPreDrawListener(this);
                        String url = entity.getHead_img();
                        // Only avatars from the fixed image host get the measured crop parameters.
                        if (entity.getHead_img().contains("http://img.cdn.example/")) {
                            url += ZBitmapUtil.cropImg(viewHolder.mHeader.getMeasuredWidth(), viewHolder.mHeader.getMeasuredHeight());
                        }
                        imageLoader.loadCircleImage(url, viewHolder.mHeader);
                        viewHolder.mHeader.setTag(entity.getHead_img());
                        return true;
                    }
                });

            } else {
                viewHolder.mHeader.setImageResource(R.drawable.default_head_icon);
                viewHolder.mHeader.setTag(entity.getHead_img());
            }

        }

        viewHolder.mHeader.setTalent(entity.getIs_talent());
        if (TextUtils.isEmpty(entity.getVideo())) {
            viewHolder.mPlay.setVisibility(View.GONE);
        } else {
            viewHolder.mPlay.setVisibility(View.VISIBLE);
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ZJumpUtil.jumpCardDetailActivity(getContext(), entity.getId(), null);
            }
        });

        viewHolder.mHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ZJumpUtil.jumpVisitorActivity(getContext(), entity.getUser_id());
            }
        });
        viewHolder.mZan.setText(entity.getAgree_count());
        // A belike value of 1 means the current user has already liked the post.
        viewHolder.mZan.setSelected(entity.getBelike() == 1 ? true : false);
        viewHolder.mZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap goes on only when the user manager's login check returns true.
                if (ZFactoryImpl.newInstance().getUserManager().isLoginAndLogin(getContext(), 3)) {
                    // A post can be liked once, and a tap on an already-liked post returns before
                    // any listener call or animation.
                    if (entity.getBelike() == 1) {
                        return;
                    }
                    if (null != mZanListener) {
                        // belike is not 1 here, so isAgree is true when belike is 0 and false for
                        // any other value; position is the one captured at bind time.
                        mZanListener.zanNewClick(entity.getId(), position, entity.getBelike() == 0 ? true : false);
                    }
                    new ZZanAnimator((ViewGroup) view.getParent(), view, 1)
                            .addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                            .addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                            .shawAnimator();
                    // The selected state and the entity change right away, without waiting for the
                    // listener's outcome.
                    view.setSelected(!view.isSelected());
                    entity.setBelike(1);
                    try {
                        // The count is stored as a string, so "12" becomes "13". A non-numeric
                        // count leaves the text as it is, while belike is already 1.
                        int zan = Integer.parseInt(entity.getAgree_count());
                        zan++;
                        entity.setAgree_count(zan + "");
                        viewHolder.mZan.setText(entity.getAgree_count());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public void setHideListener(HideTipsListener listener) {
        this.mListener = listener;
    }

    public class ViewHolder extends BaseRecyclerViewHolder {

        private ImageView mPost;
        private ImageView mPlay;
        private ZTalentImageView mHeader;
        private TextView mNick;
        private TextView mTime;
        private TextView mZan;

        public ViewHolder(View itemView) {
            super(itemView);
            mPost = (ImageView) findView(R.id.id_card_new_post);
            mPlay = (ImageView) findView(R.id.id_new_card_play);
            mHeader = (ZTalentImageView) findView(R.id.id_new_card_header);
            mNick = (TextView) findView(R.id.id_new_card_nick);
            mTime = (TextView) findView(R.id.id_new_card_time);
            mZan = (TextView) findView(R.id.id_zan);
        }
    }

    /**
     * Receives like taps; when it is null, a tap still animates and updates locally.
     */
    private ZanNewClickListener mZanListener;

    public void setZanNewListener(ZanNewClickListener listener) {
        this.mZanListener = listener;
    }

    public interface ZanNewClickListener {
        void zanNewClick(String id, int position, boolean isAgree);
    }

    public interface HideTipsListener {
        void hideTips();
    }
}
