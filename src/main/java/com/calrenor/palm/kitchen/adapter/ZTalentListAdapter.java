/*
 * Lists talent users in a recycler view. Each row shows a round avatar, a nickname, a declaration,
 * a strip of their posts and a follow button. The avatar opens the user's visitor page. The follow
 * button reports the click to the registered AttentionListener and, once the user is logged in,
 * flips the item's follow flag in place and repaints the button. The button's text and colour are
 * always derived from getBe_follow, both at bind time and after a toggle, so the data item is the
 * single source of the follow state.
 */
package com.calrenor.palm.kitchen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.base.ZBaseRecyclerAdapter;
import com.calrenor.palm.kitchen.core.ZFactoryImpl;
import com.calrenor.palm.kitchen.entity.community.ZTalent;
import com.calrenor.palm.kitchen.utils.ZBitmapUtil;
import com.calrenor.palm.kitchen.utils.ZJumpUtil;
import com.calrenor.palm.kitchen.view.ZTalentImageView;
import com.calrenor.palm.kitchen.view.ZTalentPostLayout;

import java.util.List;

public class ZTalentListAdapter extends ZBaseRecyclerAdapter<ZTalent, ZTalentListAdapter.ViewHolder> {

    public ZTalentListAdapter(List<ZTalent> datas, Context context) {
        super(datas, context);
    }

    @Override
    public ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parentView, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_talant_list, parentView, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position, final ZTalent data) {
        // The post strip is refilled from this talent's posts on every bind.
        holder.mTalentPostLayout.addPostList(data.getPost());
        // The default head icon covers the avatar until the circular image is loaded, so a reused
        // row does not show another user's face.
        holder.mHeaderIcon.setImageResource(R.drawable.default_head_icon);
        holder.mHeaderIcon.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                holder.mHeaderIcon.getViewTreeObserver().removeOnPreDrawListener(this);
                String headImage = "";
                // Only head images on the fixed image host get a crop suffix sized to the measured
                // avatar; any other URL is loaded unchanged. The listener removes itself so it
                // runs once, and returning true lets the draw proceed.
                if (data.getHead_img().contains("http://img.kitchen.example/")) {
                    headImage = data.getHead_img() + ZBitmapUtil.cropImg(holder.mHeaderIcon.getMeasuredWidth(),
                            holder.mHeaderIcon.getMeasuredHeight());
                } else {
                    headImage = data.getHead_img();
                }
                imageLoader.loadCircleImage(headImage, holder.mHeaderIcon);
                return true;
            }
        });
        holder.mHeaderIcon.setTalent(1);

        holder.mHeaderIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the visitor page for this talent's user_id.
                ZJumpUtil.jumpVisitorActivity(getContext(), data.getUser_id());
            }
        });

        holder.mTitle.setText(data.getNick());
        holder.mDesc.setText(data.getDeclaration());

        // A be_follow of 0 means not followed and shows "关注" in main_color. Any other value shows
        // "取消关注" in attention_color.
        holder.mAttentionBtn.setText(data.getBe_follow() == 0 ? "关注" : "取消关注");
        holder.mAttentionBtn.setBackgroundColor(data.getBe_follow() == 0 ? getContext().getResources().getColor(R.color.main_color) :
                getContext().getResources().getColor(R.color.attention_color));
        holder.mAttentionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the button does nothing, and neither the flag nor the button
                // changes.
                if (mListener != null){
                    // isAtten is computed before the toggle, so true means the click asks to
                    // follow. For example, with be_follow 0 the listener gets true, and the flag
                    // then becomes 1 and the button shows "取消关注".
                    mListener.attentionClick(position, data.getBe_follow() == 0);
                    // When no user is logged in, the listener has still been called, but the local
                    // flag and the button stay as they were.
                    if (!ZFactoryImpl.newInstance().getUserManager().isLogin()) {
                        return;
                    }
                    TextView textView = (TextView) v;
                    // Only the shared data object and the clicked view are updated, with no
                    // rebind, so the new state also survives a later bind of this item.
                    if (data.getBe_follow() == 0){
                        data.setBe_follow(1);
                    } else {
                        data.setBe_follow(0);
                    }
                    textView.setText(data.getBe_follow() == 0 ? "关注" : "取消关注");
                    textView.setBackgroundColor(data.getBe_follow() == 0 ? getContext().getResources().getColor(R.color.main_color) :
                            getContext().getResources().getColor(R.color.attention_color));
                }
            }
        });
    }

    public class ViewHolder extends BaseRecyclerViewHolder {
        private ZTalentImageView mHeaderIcon;
        private TextView mTitle;
        private TextView mDesc;
        private TextView mAttentionBtn;
        private ZTalentPostLayout mTalentPostLayout;

        public ViewHolder(View v) {
            super(v);

            mHeaderIcon = (ZTalentImageView) findView(R.id.id_talent_header_icon);
            mTitle = (TextView) findView(R.id.id_talent_title);
            mDesc = (TextView) findView(R.id.id_talent_desc);
            mAttentionBtn = (TextView) findView(R.id.id_attention_btn);
            mTalentPostLayout = (ZTalentPostLayout) findView(R.id.id_talent_post_layout);
        }
    }

    /**
     * Receives follow-button clicks; stays null until setAttentionListener is called.
     */
    private AttentionListener mListener;

    public void setAttentionListener(AttentionListener listener){
        this.mListener = listener;
    }

    /**
     * Callback for a follow click, given the row position and whether the item was not followed at
     * the time of the click.
     */
    public interface AttentionListener{
        void attentionClick(int pos, boolean isAtten);
    }
}
