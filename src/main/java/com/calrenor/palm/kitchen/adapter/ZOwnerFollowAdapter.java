/*
 * Binds a list of users, each row showing an avatar, nickname, fan count and a follow toggle. The
 * avatar waits for its first pre-draw, so its measured size can be added as crop parameters to
 * URLs on the app's image host before a circular load. Tapping the row opens that user's visitor
 * page. Tapping the toggle reports the position and the intended action to AttentionListener; when
 * a user is logged in, it also flips the item's be_follow flag and restyles the button in place.
 * The toggle is hidden for items with istalent 2 and for the logged-in user's own row.
 */
package com.calrenor.palm.kitchen.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.base.ZBaseRecyclerAdapter;
import com.calrenor.palm.kitchen.core.ZFactoryImpl;
import com.calrenor.palm.kitchen.entity.visitor.ZFollow;
import com.calrenor.palm.kitchen.utils.ZBitmapUtil;
import com.calrenor.palm.kitchen.utils.ZJumpUtil;
import com.calrenor.palm.kitchen.utils.ZLogUtil;
import com.calrenor.palm.kitchen.view.ZTalentImageView;

import java.util.List;

/**
 * @fun 关注列表适配器
 */

public class ZOwnerFollowAdapter extends ZBaseRecyclerAdapter<ZFollow,ZOwnerFollowAdapter.OwnerFollowViewHolder> {

    /**
     * Receives toggle taps; while it is null, tapping the toggle does nothing.
     */
    private AttentionListener mListener;

    public void setAttentionListener(AttentionListener listener){
        mListener = listener;
    }

    public ZOwnerFollowAdapter(List<ZFollow> list, Context context) {
        super(list, context);
    }

    @Override
    public OwnerFollowViewHolder createViewHolder(LayoutInflater inflater, ViewGroup viewGroup,final int pos) {
        return new OwnerFollowViewHolder(inflater.inflate(R.layout.item_follow, null));
    }

    @Override
    public void onBindViewHolder(final OwnerFollowViewHolder holder, final int pos, final ZFollow data) {

        // The talent marker is driven by the item's istalent value.
        holder.headIcon.setTalent(data.getIstalent());
        // The default head icon is set first so a recycled row does not keep the previous user's
        // avatar; it stays in place when head_img is empty.
        holder.headIcon.setImageResource(R.drawable.default_head_icon);
        ZLogUtil.d("zgx", "url================" + data.getHead_img());
        if(!TextUtils.isEmpty(data.getHead_img())) {
            holder.headIcon.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // Removed at once, so the crop and load happen once per bind.
                            holder.headIcon.getViewTreeObserver().removeOnPreDrawListener(this);

                            // 注意，下面的这两个方法一定要在onPreDraw中掉用才能获得正确的值，否则为0
                            int finalHeight = holder.headIcon.getMeasuredHeight();
                            int finalWidth = holder.headIcon.getMeasuredWidth();

                            String headImg = data.getHead_img();
                            // 只有自家图片服务器的地址才追加裁剪参数
                            if(data.getHead_img().contains("http://img.kitchen.example/")) {
                                headImg = headImg + ZBitmapUtil.cropImg(finalWidth, finalHeight);
                            }
                            imageLoader.loadCircleImage(headImg, holder.headIcon);
                            return true;
                        }
                    });
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The numeric user id is turned into a string for the visitor screen.
                ZJumpUtil.jumpVisitorActivity(getContext(),data.getUser_id()+"");
            }
        });

        // A be_follow of 0 means not yet followed and shows the follow label in the main color;
        // any other value shows the unfollow label in the attention color.
        holder.mAttentionBtn.setText(data.getBe_follow() == 0 ? "关注" : "取消关注");
        holder.mAttentionBtn.setBackgroundColor(data.getBe_follow() == 0 ? getContext().getResources().getColor(R.color.main_color) : getContext().getResources().getColor(R.color.attention_color));
        holder.mAttentionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener != null){
                    // The second argument is true when the tap asks to follow; it is computed
                    // before the local flag changes.
                    mListener.attentionClick(pos,data.getBe_follow() == 0);

                    // With nobody logged in, the listener has already been told, but the row keeps
                    // its flag and look.
                    if(!ZFactoryImpl.newInstance().getUserManager().isLogin()){
                        return;
                    }
                    TextView textView = (TextView)view;
                    // Toggles the flag: 0 becomes 1, and any other value, such as 1 or 2, becomes
                    // 0.
                    if(data.getBe_follow()==0){
                        data.setBe_follow(1);
                    }else{
                        data.setBe_follow(0);
                    }
                    // The same label and color rule as in bind is applied directly to the tapped
                    // view, so no rebind is needed.
                    textView.setText(data.getBe_follow() == 0 ? "关注" : "取消关注");
                    textView.setBackgroundColor(data.getBe_follow() == 0 ? getContext().getResources().getColor(R.color.main_color) : getContext().getResources().getColor(R.color.attention_color));
                }
            }
        });
        // An istalent of 2 hides the toggle and other values show it; the next check can still
        // hide it on the current user's own row.
        holder.mAttentionBtn.setVisibility(data.getIstalent() == 2 ? View.GONE : View.VISIBLE);
        if(ZFactoryImpl.newInstance().getUserManager().getUser() != null){
            if(ZFactoryImpl.newInstance().getUserManager().getUser().getUser_id().equals(data.getUser_id())){
                holder.mAttentionBtn.setVisibility(View.GONE);
            }
        }
        holder.mFollowName.setText(data.getNick());
        // The fan count is shown after a fixed label prefix.
        holder.mFollowNum.setText("粉丝：" + data.getCount_fensi());
    }

    public interface AttentionListener{
        /**
         * position is the tapped row; isCollect is true when the tap means follow and false when
         * it means unfollow.
         */
        void attentionClick(int position, boolean isCollect);
    }

    /**
     * Keeps its own reference to the inflated root and looks up each child view once in the
     * constructor.
     */
    public class OwnerFollowViewHolder extends BaseRecyclerViewHolder {
        private View itemView;
        private ZTalentImageView headIcon;
        private TextView  mFollowName;
        private TextView mFollowNum;
        private TextView mAttentionBtn;
        public OwnerFollowViewHolder(View view) {
            super(view);
            itemView = view;
            headIcon = (ZTalentImageView) findView(R.id.id_follow_msg_post);
            mFollowName = (TextView) findView(R.id.id_follow_name);
            mFollowNum = (TextView) findView(R.id.id_follow_num);
            mAttentionBtn = (TextView) findView(R.id.id_isfollow);
        }
    }
}
