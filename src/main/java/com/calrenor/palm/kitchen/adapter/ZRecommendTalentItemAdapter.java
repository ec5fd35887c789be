/*
 * Binds recommended talent entries to compact card rows with an avatar, a nickname, a fan count
 * and a follow button, and hides the divider under the last row. The avatar URL is built on the
 * first pre-draw pass so the measured size can be added as a crop suffix for the app's image host.
 * A follow click first notifies OnAttentionListener. Only for a logged-in user does it then flip
 * be_follow on the entity, change its fan count by one, and refresh the count text and the button
 * in place.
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
import com.calrenor.palm.kitchen.base.ZBaseRecyclerAdapter;
import com.calrenor.palm.kitchen.core.ZFactoryImpl;
import com.calrenor.palm.kitchen.entity.community.ZTalent;
import com.calrenor.palm.kitchen.utils.ZBitmapUtil;
import com.calrenor.palm.kitchen.utils.ZJumpUtil;

import java.util.List;

public class ZRecommendTalentItemAdapter extends ZBaseRecyclerAdapter<ZTalent,ZRecommendTalentItemAdapter.ViewHolder> {

    private OnAttentionListener mAttentionListener;

    public ZRecommendTalentItemAdapter(List<ZTalent> list, Context context) {
        super(list, context);
    }

    @Override
    public ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_card_recommend_talent_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position, final ZTalent data) {
        // The last row has no divider; the else branch restores it on recycled views.
        if (position == getItemCount() - 1){
            holder.mDivider.setVisibility(View.GONE);
        }else {
            holder.mDivider.setVisibility(View.VISIBLE);
        }
        holder.mName.setText(data.getNick());
        holder.mHeader.setImageResource(R.drawable.default_head_icon);
        // The callback runs once per bind, after layout, so the measured width and height are set
        // when the crop suffix is computed, and it removes itself before loading.
        holder.mHeader.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                holder.mHeader.getViewTreeObserver().removeOnPreDrawListener(this);
                String url;
                // Only URLs on the app's image host get the crop suffix; other URLs are loaded
                // unchanged.
                if(data.getHead_img().contains("http://img.recipes.example/")) {
                    url = data.getHead_img() + ZBitmapUtil.cropImg(holder.mHeader.getMeasuredWidth(), holder.mHeader.getMeasuredHeight());
                }else {
                    url = data.getHead_img() ;
                }
                imageLoader.loadCircleImage(url, holder.mHeader);
                return true;
            }
        });
        holder.mHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZJumpUtil.jumpVisitorActivity(getContext(), data.getUser_id());
            }
        });
        holder.mFollowNum.setText("粉丝:" + data.getTongji_be_follow());
        // be_follow 0 shows the main_color background with the first label; any other value shows
        // the attention_color background with the second.
        holder.mAttenBtn.setBackgroundResource(data.getBe_follow() == 0 ? R.drawable.main_color_conner_bg : R.drawable.attention_color_conner_bg);
        holder.mAttenBtn.setText(data.getBe_follow() == 0 ? "关注" : "取消关注");
        holder.mAttenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAttentionListener != null){
                    // The listener is called even when nobody is logged in, and with the pre-click
                    // state, so isFollow true means this click requests a follow.
                    mAttentionListener.onAttention(data,data.getBe_follow() == 0);
                }
                if (!ZFactoryImpl.newInstance().getUserManager().isLogin()) {
                    return;
                }
                TextView tv = (TextView)v;
                // Example: be_follow 0 with 12 fans becomes be_follow 1 with 13, and a second
                // click returns to 0 and 12; the entity itself is changed, so a later rebind shows
                // the new values.
                if (data.getBe_follow() == 0){
                    data.setBe_follow(1);
                    data.setTongji_be_follow(data.getTongji_be_follow() + 1);
                }else {
                    data.setBe_follow(0);
                    data.setTongji_be_follow(data.getTongji_be_follow() - 1);

                }
                holder.mFollowNum.setText("粉丝:" + data.getTongji_be_follow());

                tv.setText(data.getBe_follow() == 0 ? "关注" : "取消关注");
                tv.setBackgroundResource(data.getBe_follow()==0 ? R.drawable.main_color_conner_bg : R.drawable.attention_color_conner_bg);
            }
        });
    }

    public class ViewHolder extends ZBaseRecyclerAdapter.BaseRecyclerViewHolder {

        private ImageView mHeader;
        private View mDivider;
        private TextView mName;
        private TextView mFollowNum;
        private TextView mAttenBtn;

        public ViewHolder(View itemView) {
            super(itemView);
            mHeader = (ImageView) findView(R.id.id_card_recommend_talent_header);
            mDivider = findView(R.id.id_card_recommend_divider);
            mName = (TextView) findView(R.id.id_talent_name);
            mFollowNum = (TextView) findView(R.id.id_talent_follow_num);
            mAttenBtn = (TextView) findView(R.id.id_talent_attention_btn);


        }
    }

    /**
     * data is the bound entity; isFollow true means the click requests a follow.
     */
    public interface  OnAttentionListener{
        void onAttention(ZTalent data,boolean isFollow);
    }

    public void setAttentionListener(OnAttentionListener mAttentionListener) {
        this.mAttentionListener = mAttentionListener;
    }
}
