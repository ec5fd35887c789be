/*
 * Binds recommended talent entries to list rows, each showing a post strip, a nickname, a
 * declaration, a circular avatar and a follow button. The avatar starts as a default drawable.
 * When a head image URL exists, the image loads on the first pre-draw pass, so the measured size
 * can be added as a crop suffix for URLs on the app's image host. A follow click is first reported
 * through AttentionListener. Only for a logged-in user is the row's be_follow flag then flipped
 * and the button's label and colour updated in place. The follow button is hidden on the logged-in
 * user's own entry.
 */
package com.calrenor.palm.kitchen.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.base.ZBaseRecyclerAdapter;
import com.calrenor.palm.kitchen.core.ZFactoryImpl;
import com.calrenor.palm.kitchen.entity.talent.ZTalentRecommend;
import com.calrenor.palm.kitchen.utils.ZBitmapUtil;
import com.calrenor.palm.kitchen.utils.ZJumpUtil;
import com.calrenor.palm.kitchen.utils.ZLogUtil;
import com.calrenor.palm.kitchen.view.ZTalentImageView;
import com.calrenor.palm.kitchen.view.ZTalentPostLayout;

import java.util.List;

public class ZRecommendTalentAdapter extends ZBaseRecyclerAdapter<ZTalentRecommend,ZRecommendTalentAdapter.ViewHolder>{

    /**
     * Receives follow clicks; while it is null, the follow button does nothing at all, not even
     * the local toggle.
     */
    private AttentionListener mListener;

    public void setAttentionListener(AttentionListener listener){
        mListener = listener;
    }

    public ZRecommendTalentAdapter(List<ZTalentRecommend> list, Context context) {
        super(list, context);
    }

    @Override
    public ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_recommend_talent,parent,false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position, final ZTalentRecommend data) {
        viewHolder.mTalentLayout.addPostList(data.getPost());
        viewHolder.mFollowName.setText(data.getNick());
        viewHolder.mFollowContent.setText(data.getDeclaration());
        viewHolder.mHeadIcon.setTalent(1);
        // The default drawable is set before any asynchronous load so a recycled row does not keep
        // showing the previous entry's avatar.
        viewHolder.mHeadIcon.setImageResource(R.drawable.default_head_icon);
        if (!TextUtils.isEmpty(data.getHead_img())){
            // Measured width and height are set only after layout, so the URL is built in a
            // pre-draw callback; it removes itself first so it runs once per bind rather than on
            // every frame.
            viewHolder.mHeadIcon.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    viewHolder.mHeadIcon.getViewTreeObserver().removeOnPreDrawListener(this);
                    String url;
                    // Only URLs on the app's image host get the crop suffix from
                    // ZBitmapUtil.cropImg; any other URL is loaded as given.
                    if(data.getHead_img().contains("http://img.recipes.example/")) {
                        url = data.getHead_img() + ZBitmapUtil.cropImg(viewHolder.mHeadIcon.getMeasuredWidth(), viewHolder.mHeadIcon.getMeasuredHeight());
                    }else {
                        url = data.getHead_img();
                    }
                    imageLoader.loadCircleImage(url, viewHolder.mHeadIcon);
                    return true;
                }
            });
        }
        viewHolder.mTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZLogUtil.d("zgx","user_id"+data.getUser_id());
                ZJumpUtil.jumpVisitorActivity(getContext(), data.getUser_id());
            }
        });
        // be_follow 0 means not followed and shows the first label on main_color; any other value
        // shows the second label on attention_color.
        viewHolder.mAttentionBtn.setText(data.getBe_follow() == 0 ? "关注" : "取消关注");
        viewHolder.mAttentionBtn.setBackgroundColor(data.getBe_follow()==0 ? getContext().getResources().getColor(R.color.main_color) : getContext().getResources().getColor(R.color.attention_color));
        viewHolder.mAttentionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null){
                    // The listener gets the pre-click state, so true means this click asks to
                    // follow; a logged-out user stops here after the listener call, with no local
                    // change.
                    mListener.attentionClick(position,data.getBe_follow() == 0);
                    if (!ZFactoryImpl.newInstance().getUserManager().isLogin()) {
                        return;
                    }
                    TextView tv = (TextView)v;
                    if (data.getBe_follow() == 0){
                        data.setBe_follow(1);
                    }else {
                        data.setBe_follow(0);
                    }
                    tv.setText(data.getBe_follow() == 0 ? "关注" : "取消关注");
                    tv.setBackgroundColor(data.getBe_follow()==0 ? getContext().getResources().getColor(R.color.main_color) : getContext().getResources().getColor(R.color.attention_color));
                }
            }
        });
        // Both branches set visibility because recycled rows keep the previous value; with no user
        // object the button stays visible.
        if (ZFactoryImpl.newInstance().getUserManager().getUser() != null && ZFactoryImpl.newInstance().getUserManager().getUser().getUser_id().equals(data.getUser_id())){
            viewHolder.mAttentionBtn.setVisibility(View.GONE);
        } else {
            viewHolder.mAttentionBtn.setVisibility(View.VISIBLE);
        }
    }


    public class ViewHolder extends ZBaseRecyclerAdapter.BaseRecyclerViewHolder {

        private ZTalentPostLayout mTalentLayout;
        private TextView mAttentionBtn;
        private TextView mFollowName;
        private ZTalentImageView mHeadIcon;
        private TextView mFollowContent;
        private LinearLayout mTopView;

        public ViewHolder(View itemView) {
            super(itemView);
            mTalentLayout = (ZTalentPostLayout) findView(R.id.id_ztalent_recommend);
            mAttentionBtn = (TextView) findView(R.id.id_isfollow);
            mFollowName = (TextView) findView(R.id.id_follow_name);
            mHeadIcon = (ZTalentImageView) findView(R.id.id_follow_msg_post);
            mFollowContent = (TextView) findView(R.id.id_follow_content);
            mTopView = (LinearLayout) findView(R.id.id_top_ll);
        }
    }

    /**
     * isFollow is true when the click requests a follow and false for an unfollow; position is the
     * one captured at bind time.
     */
    public interface AttentionListener{
        void attentionClick(int position,boolean isFollow);
    }
}
