/*
 * Renders the home page talent module: three talent cards, each with an avatar, nickname, fan
 * count and follow toggle, plus three extra avatars in the title bar. bandHolder inflates the
 * layout into a MyViewHolder. populate takes that holder and a ModuleListBean, wires the title-bar
 * taps, turns the raw Gson map list into ZTalentBean objects with transformData, and hands them to
 * updateView. One shared click listener routes by view id: title-bar views open the talent list, a
 * card opens the visitor page for the user id in its tag, and a follow button, after a login
 * check, calls doFollow with the bean in its tag. The holder from the latest populate call is kept
 * in mViewHolder, and doFollow's redraw depends on it.
 */
package com.calrenor.palm.kitchen.ui.common;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.api.ZReq;
import com.calrenor.palm.kitchen.core.ZFactoryImpl;
import com.calrenor.palm.kitchen.entity.index.ZHomePage;
import com.calrenor.palm.kitchen.utils.ZJumpUtil;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.List;

public class ZHomePageTalentParts implements ZBaseParts {
    /**
     * The constructor stores the same activity here and in mContext; mContext is the one used for
     * jumps, toasts, image loads and drawables.
     */
    private Activity mActivity;
    private Context mContext;
    /**
     * Holder from the most recent populate call. updateAttentionBtnState redraws through this
     * holder, not through the tapped view's own holder, and does nothing while it is null.
     */
    private MyViewHolder mViewHolder;

    public ZHomePageTalentParts(Activity activity) {
        mContext = activity;
        mActivity = activity;
    }

    @Override
    public ZComAdapter.ZPartsHolder bandHolder(LayoutInflater mInflater, ViewGroup viewGroup) {
        // Inflated with attachToRoot false so the adapter can attach the item view itself; the
        // holder looks up every child view once in its constructor.
        return new MyViewHolder(mInflater.inflate(R.layout.parts_home_page_talent, viewGroup, false));
    }

    @Override
    public void populate(ZComAdapter.ZPartsHolder holder, int partsType, ZBaseBean data) {
        // Any other holder type, or a null bean, is ignored and the views keep their previous
        // content.
        if (holder == null || !(holder instanceof MyViewHolder) || data == null) {
            return;
        }
        // Saved before any listener can fire, so a later follow tap redraws this holder.
        mViewHolder = (MyViewHolder) holder;
        // The parts payload must be a ModuleListBean; any other object makes this cast throw
        // ClassCastException.
        ZHomePage.ModuleListBean moduleListBean = (ZHomePage.ModuleListBean) data.getmPartsDatas();
        mViewHolder.mTitleTv.setText(moduleListBean.getModule_name());
        // The three title-bar avatars and the more icon share one listener, and all four lead to
        // the talent list.
        mViewHolder.mTitleMoreIcon1Iv.setOnClickListener(mOnClickListener);
        mViewHolder.mTitleMoreIcon2Iv.setOnClickListener(mOnClickListener);
        mViewHolder.mTitleMoreIcon3Iv.setOnClickListener(mOnClickListener);
        mViewHolder.mTitleMoreIv.setOnClickListener(mOnClickListener);
        // Listeners for the three cards and follow buttons are attached inside updateView, so they
        // are set only when the list has at least six entries.
        updateView(transformData(moduleListBean.getModule_data()), mViewHolder);
    }

    /**
     * Dispatches by view id; ids not listed here fall through to default and do nothing.
     */
    private View.OnClickListener mOnClickListener = v -> {
        switch (v.getId()) {
            case R.id.id_parts_home_page_subtitlebar_more://更多
            case R.id.id_parts_home_page_subtitlebar_more_icon1:
            case R.id.id_parts_home_page_subtitlebar_more_icon2:
            case R.id.id_parts_home_page_subtitlebar_more_icon3:
                ZJumpUtil.jumpZTalentListActivity(mContext);
                break;
            case R.id.id_parts_home_page_talent_rlayout1://达人1
            case R.id.id_parts_home_page_talent_rlayout2:
            case R.id.id_parts_home_page_talent_rlayout3:
                // updateView sets card tags to the user id String; a missing or non-String tag
                // skips the jump.
                if (v.getTag() == null || !(v.getTag() instanceof String)) {
                    return;
                }
                String uid = (String) v.getTag();
                ZJumpUtil.jumpVisitorActivity(mContext, uid);
                break;
            case R.id.id_parts_home_page_talent_attention_rlayout_1://关注1
            case R.id.id_parts_home_page_talent_attention_rlayout_2:
            case R.id.id_parts_home_page_talent_attention_rlayout_3:
                // When the login check returns false, the tap ends here with no follow call, toast
                // or redraw.
                if (!ZFactoryImpl.newInstance().getUserManager().isLoginAndLogin(mContext, 2)) {
                    return;
                }
                doFollow(v);
                break;
            default:
                break;
        }
    };

    /**
     * 关注 / 取消关注
     */
    private void doFollow(View v) {
        // Follow buttons carry the whole ZTalentBean as their tag, which supplies both the user id
        // and the raw map to update.
        if (v.getTag() != null && v.getTag() instanceof ZTalentBean) {
            ZTalentBean item = (ZTalentBean) v.getTag();
            // Selected means the card currently shows the followed state, so a tap unfollows. For
            // example, follow "1" draws the button selected, and a tap then calls unFollow and
            // stores "0".
            if (v.isSelected()) {
                ZFactoryImpl.newInstance().getSyncTask().unFollow(item.getUser_id(), true);
                Toast.makeText(mContext, "已取消关注", Toast.LENGTH_SHORT).show();
            } else {
                ZFactoryImpl.newInstance().getSyncTask().follow(item.getUser_id(), true);
                Toast.makeText(mContext, "已关注", Toast.LENGTH_SHORT).show();
            }
            // The redraw flips the selection, so the next tap makes the opposite call. The new
            // follow value is also written back to the bean and its source data, so a later
            // populate redraws the same state.
            String follow = v.isSelected() ? "0" : "1";
            item.setFollow(follow);
            if (item.raw != null) {
                item.raw.put("follow", follow);
            }
            updateAttentionBtnState(v);
        }
    }

    /**
     * 更新关注按钮状态
     */
    private void updateAttentionBtnState(View v) {
        // Both the tapped view and the saved holder must exist; the tapped view only decides which
        // of the three cards is redrawn.
        if (v == null || mViewHolder == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.id_parts_home_page_talent_attention_rlayout_1:
                // Reads the selection before changing it. A selected button is drawn as not
                // followed and deselected, and an unselected one as followed and selected, so each
                // call inverts the state.
                if (v.isSelected()) {
                    mViewHolder.mPost1AttentionRLayout.setBackground(mContext.getResources().getDrawable(R.drawable.border_home_page_attention));
                    mViewHolder.mPost1Attention.setVisibility(View.VISIBLE);
                    mViewHolder.mPost1CancleAttention.setVisibility(View.GONE);
                    mViewHolder.mPost1AttentionRLayout.setSelected(false);
                } else {
                    mViewHolder.mPost1AttentionRLayout.setBackground(mContext.getResources().getDrawable(R.drawable.border_home_page_cancel_attention));
                    mViewHolder.mPost1Attention.setVisibility(View.GONE);
                    mViewHolder.mPost1CancleAttention.setVisibility(View.VISIBLE);
                    mViewHolder.mPost1AttentionRLayout.setSelected(true);
                }
                break;
            case R.id.id_parts_home_page_talent_attention_rlayout_2:
                if (v.isSelected()) {
                    mViewHolder.mPost2AttentionRLayout.setBackground(mContext.getResources().getDrawable(R.drawable.border_home_page_attention));
                    mViewHolder.mPost2Attention.setVisibility(View.VISIBLE);
                    mViewHolder.mPost2CancleAttention.setVisibility(View.GONE);
                    mViewHolder.mPost2AttentionRLayout.setSelected(false);
                } else {
                    mViewHolder.mPost2AttentionRLayout.setBackground(mContext.getResources().getDrawable(R.drawable.border_home_page_cancel_attention));
                    mViewHolder.mPost2Attention.setVisibility(View.GONE);
                    mViewHolder.mPost2CancleAttention.setVisibility(View.VISIBLE);
                    mViewHolder.mPost2AttentionRLayout.setSelected(true);
                }
                break;
            case R.id.id_parts_home_page_talent_attention_rlayout_3:
                if (v.isSelected()) {
                    mViewHolder.mPost3AttentionRLayout.setBackground(mContext.getResources().getDrawable(R.drawable.border_home_page_attention));
                    mViewHolder.mPost3Attention.setVisibility(View.VISIBLE);
                    mViewHolder.mPost3CancleAttention.setVisibility(View.GONE);
                    mViewHolder.mPost3AttentionRLayout.setSelected(false);
                } else {
                    mViewHolder.mPost3AttentionRLayout.setBackground(mContext.getResources().getDrawable(R.drawable.border_home_page_cancel_attention));
                    mViewHolder.mPost3Attention.setVisibility(View.GONE);
                    mViewHolder.mPost3CancleAttention.setVisibility(View.VISIBLE);
                    mViewHolder.mPost3AttentionRLayout.setSelected(true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Draws six talents from the list: entries 3 to 5 only supply the title-bar avatars, and
     * entries 0 to 2 fill the three cards. A list with fewer than six entries returns before
     * touching any view, so the previous content and listeners stay.
     */
    private void updateView(List<ZTalentBean> data, MyViewHolder viewHolder) {
        if (data == null
                || data.isEmpty()
                || data.size() < 6) {
            return;
        }
        //右上角头像
        ZReq.loadImage(mContext, data.get(3).getHead_img(), viewHolder.mTitleMoreIcon1Iv);
        ZReq.loadImage(mContext, data.get(4).getHead_img(), viewHolder.mTitleMoreIcon2Iv);
        ZReq.loadImage(mContext, data.get(5).getHead_img(), viewHolder.mTitleMoreIcon3Iv);
        //达人1
        ZReq.loadImage(mContext, data.get(0).getHead_img(), viewHolder.mPost1Pic);
        viewHolder.mPost1Name.setText(data.get(0).getNick());
        // Fans is shown after a fixed label; because of string concatenation, a null fans value
        // prints as the text null.
        viewHolder.mPost1Fans.setText("粉丝:" + data.get(0).getFans());
        // The card and its follow button get different tags, the user id String for the card and
        // the bean for the button; the click listener tells them apart by view id and checks the
        // tag type.
        viewHolder.mPost1RLayout.setTag(data.get(0).getUser_id());
        viewHolder.mPost1RLayout.setOnClickListener(mOnClickListener);
        viewHolder.mPost1AttentionRLayout.setTag(data.get(0));
        viewHolder.mPost1AttentionRLayout.setOnClickListener(mOnClickListener);
        // Only the exact string "0" means not followed. Any other value, including null, draws the
        // followed state and selects the button.
        if ("0".equals(data.get(0).getFollow())) {
            viewHolder.mPost1AttentionRLayout.setBackground(mContext.getResources().getDrawable(R.drawable.border_home_page_attention));
            viewHolder.mPost1Attention.setVisibility(View.VISIBLE);
            viewHolder.mPost1CancleAttention.setVisibility(View.GONE);
            viewHolder.mPost1AttentionRLayout.setSelected(false);
        } else {
            viewHolder.mPost1AttentionRLayout.setBackground(mContext.getResources().getDrawable(R.drawable.border_home_page_cancel_attention));
            viewHolder.mPost1Attention.setVisibility(View.GONE);
            viewHolder.mPost1CancleAttention.setVisibility(View.VISIBLE);
            viewHolder.mPost1AttentionRLayout.setSelected(true);
        }
        //达人2
        ZReq.loadImage(mContext, data.get(1).getHead_img(), viewHolder.mPost2Pic);
        viewHolder.mPost2Name.setText(data.get(1).getNick());
        viewHolder.mPost2Fans.setText("粉丝:" + data.get(1).getFans());
        viewHolder.mPost2RLayout.setTag(data.get(1).getUser_id());
        viewHolder.mPost2RLayout.setOnClickListener(mOnClickListener);
        viewHolder.mPost2AttentionRLayout.setTag(data.get(1));
        viewHolder.mPost2AttentionRLayout.setOnClickListener(mOnClickListener);
        if ("0".equals(data.get(1).getFollow())) {
            viewHolder.mPost2AttentionRLayout.setBackground(mContext.getResources().getDrawable(R.drawable.border_home_page_attention));
            viewHolder.mPost2Attention.setVisibility(View.VISIBLE);
            viewHolder.mPost2CancleAttention.setVisibility(View.GONE);
            viewHolder.mPost2AttentionRLayout.setSelected(false);
        } else {
            viewHolder.mPost2AttentionRLayout.setBackground(mContext.getResources().getDrawable(R.drawable.border_home_page_cancel_attention));
            viewHolder.mPost2Attention.setVisibility(View.GONE);
            viewHolder.mPost2CancleAttention.setVisibility(View.VISIBLE);
            viewHolder.mPost2AttentionRLayout.setSelected(true);
        }
        //达人3
        ZReq.loadImage(mContext, data.get(2).getHead_img(), viewHolder.mPost3Pic);
        viewHolder.mPost3Name.setText(data.get(2).getNick());
        viewHolder.mPost3Fans.setText("粉丝:" + data.get(2).getFans());
        viewHolder.mPost3RLayout.setTag(data.get(2).getUser_id());
        viewHolder.mPost3RLayout.setOnClickListener(mOnClickListener);
        viewHolder.mPost3AttentionRLayout.setTag(data.get(2));
        viewHolder.mPost3AttentionRLayout.setOnClickListener(mOnClickListener);
        if ("0".equals(data.get(2).getFollow())) {
            viewHolder.mPost3AttentionRLayout.setBackground(mContext.getResources().getDrawable(R.drawable.border_home_page_attention));
            viewHolder.mPost3Attention.setVisibility(View.VISIBLE);
            viewHolder.mPost3CancleAttention.setVisibility(View.GONE);
            viewHolder.mPost3AttentionRLayout.setSelected(false);
        } else {
            viewHolder.mPost3AttentionRLayout.setBackground(mContext.getResources().getDrawable(R.drawable.border_home_page_cancel_attention));
            viewHolder.mPost3Attention.setVisibility(View.GONE);
            viewHolder.mPost3CancleAttention.setVisibility(View.VISIBLE);
            viewHolder.mPost3AttentionRLayout.setSelected(true);
        }
    }

    /**
     * 获取数据转换为用的list
     */
    private List<ZTalentBean> transformData(Object data) {
        // Returns an empty list, never null, when data is null; updateView then rejects that list
        // for having fewer than six entries.
        List<ZTalentBean> ret = new ArrayList<>();
        if (data != null) {
            // The module data is expected to be the list of maps Gson built for an untyped field;
            // each map becomes one bean, in the same order.
            List<LinkedTreeMap> oriList = (List<LinkedTreeMap>) data;
            for (int i = 0; i < oriList.size(); i++) {
                ZTalentBean talentBean = new ZTalentBean();
                LinkedTreeMap linkedTreeMap = oriList.get(i);

                // String fields are cast directly, so a missing key gives a null field and a
                // non-String value throws ClassCastException.
                talentBean.setUser_id((String) linkedTreeMap.get("user_id"));
                talentBean.setNick((String) linkedTreeMap.get("nick"));
                talentBean.setHead_img((String) linkedTreeMap.get("head_img"));
                talentBean.setFans((String) linkedTreeMap.get("fans"));
                // Follow goes through toString so that non-String values are accepted, but a
                // missing follow key throws NullPointerException here.
                talentBean.setFollow(linkedTreeMap.get("follow").toString());
                // Keeping the source map lets doFollow write the new follow value back into the
                // maps of the module data list.
                talentBean.raw = linkedTreeMap;
                ret.add(talentBean);
            }
        }
        return ret;
    }

    /**
     * Looks up every child view of the talent layout once and keeps three parallel groups of card
     * views, numbered 1 to 3, which updateView and updateAttentionBtnState address by number.
     */
    private class MyViewHolder extends ZComAdapter.ZPartsHolder {
        private View mTitleBarView;
        private TextView mTitleTv;
        private ImageView mTitleMoreIv;
        private ImageView mTitleMoreIcon1Iv;
        private ImageView mTitleMoreIcon2Iv;
        private ImageView mTitleMoreIcon3Iv;
        private View mPost1RLayout;
        private ImageView mPost1Pic;
        private ImageView mPost1Icon;
        private TextView mPost1Name;
        private TextView mPost1Fans;
        private View mPost1AttentionRLayout;
        private View mPost1Attention;
        private View mPost1CancleAttention;
        private View mPost2RLayout;
        private ImageView mPost2Pic;
        private ImageView mPost2Icon;
        private TextView mPost2Name;
        private TextView mPost2Fans;
        private View mPost2AttentionRLayout;
        private View mPost2Attention;
        private View mPost2CancleAttention;
        private View mPost3RLayout;
        private ImageView mPost3Pic;
        private ImageView mPost3Icon;
        private TextView mPost3Name;
        private TextView mPost3Fans;
        private View mPost3AttentionRLayout;
        private View mPost3Attention;
        private View mPost3CancleAttention;

        public MyViewHolder(View itemView) {
            super(itemView);
            mTitleBarView = itemView.findViewById(R.id.id_parts_home_page_talent_titlebar);
            mTitleTv = itemView.findViewById(R.id.id_parts_home_page_subtitlebar_title);
            mTitleMoreIv = itemView.findViewById(R.id.id_parts_home_page_subtitlebar_more);
            mTitleMoreIcon1Iv = itemView.findViewById(R.id.id_parts_home_page_subtitlebar_more_icon1);
            mTitleMoreIcon2Iv = itemView.findViewById(R.id.id_parts_home_page_subtitlebar_more_icon2);
            mTitleMoreIcon3Iv = itemView.findViewById(R.id.id_parts_home_page_subtitlebar_more_icon3);
            mPost1RLayout = itemView.findViewById(R.id.id_parts_home_page_talent_rlayout1);
            mPost1Pic = itemView.findViewById(R.id.id_parts_home_page_talent_pic1);
            mPost1Icon = itemView.findViewById(R.id.id_parts_home_page_talent_icon1);
            mPost1Name = itemView.findViewById(R.id.id_parts_home_page_talent_name1);
            mPost1Fans = itemView.findViewById(R.id.id_parts_home_page_talent_fans1);
            mPost1AttentionRLayout = itemView.findViewById(R.id.id_parts_home_page_talent_attention_rlayout_1);
            mPost1Attention = itemView.findViewById(R.id.id_parts_home_page_talent_attention1);
            mPost1CancleAttention = itemView.findViewById(R.id.id_parts_home_page_talent_cance_attention1);
            mPost2RLayout = itemView.findViewById(R.id.id_parts_home_page_talent_rlayout2);
            mPost2Pic = itemView.findViewById(R.id.id_parts_home_page_talent_pic2);
            mPost2Icon = itemView.findViewById(R.id.id_parts_home_page_talent_icon2);
            mPost2Name = itemView.findViewById(R.id.id_parts_home_page_talent_name2);
            mPost2Fans = itemView.findViewById(R.id.id_parts_home_page_talent_fans2);
            mPost2AttentionRLayout = itemView.findViewById(R.id.id_parts_home_page_talent_attention_rlayout_2);
            mPost2Attention = itemView.findViewById(R.id.id_parts_home_page_talent_attention2);
            mPost2CancleAttention = itemView.findViewById(R.id.id_parts_home_page_talent_cance_attention2);
            mPost3RLayout = itemView.findViewById(R.id.id_parts_home_page_talent_rlayout3);
            mPost3Pic = itemView.findViewById(R.id.id_parts_home_page_talent_pic3);
            mPost3Icon = itemView.findViewById(R.id.id_parts_home_page_talent_icon3);
            mPost3Name = itemView.findViewById(R.id.id_parts_home_page_talent_name3);
            mPost3Fans = itemView.findViewById(R.id.id_parts_home_page_talent_fans3);
            mPost3AttentionRLayout = itemView.findViewById(R.id.id_parts_home_page_talent_attention_rlayout_3);
            mPost3Attention = itemView.findViewById(R.id.id_parts_home_page_talent_attention3);
            mPost3CancleAttention = itemView.findViewById(R.id.id_parts_home_page_talent_cance_attention3);
        }
    }

    /**
     * 美食达人页数据bean
     */
    private class ZTalentBean {
        /**
         * All values are kept as the strings read from the server map. In follow, "0" means not
         * followed, and updateView draws any other value as followed.
         */
        private String user_id;
        private String nick;
        private String head_img;
        private String fans;
        private String follow;
        /**
         * The map this bean was filled from; doFollow mirrors each follow change into its follow
         * key.
         */
        private LinkedTreeMap raw;

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public String getHead_img() {
            return head_img;
        }

        public void setHead_img(String head_img) {
            this.head_img = head_img;
        }

        public String getFans() {
            return fans;
        }

        public void setFans(String fans) {
            this.fans = fans;
        }

        public String getFollow() {
            return follow;
        }

        public void setFollow(String follow) {
            this.follow = follow;
        }
    }
}
