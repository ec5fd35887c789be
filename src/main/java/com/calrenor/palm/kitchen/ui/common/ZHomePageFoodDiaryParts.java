/*
 * Renders the home-page food diary module as a titled two-column grid of diary cards. populate
 * casts the bean's payload to ZHomePage.ModuleListBean, fills the subtitle bar, converts the raw
 * Gson map list into ZFoodDiaryBean objects and hands them to a fresh ZMyAdapter. Tapping the
 * "more" text or icon posts a ZEventBean with page 7 on the event bus. Tapping a card opens the
 * card detail screen with that entry's id and nick. The Context given to the constructor is reused
 * for the layout manager, image loading and navigation.
 */
package com.calrenor.palm.kitchen.ui.common;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.api.ZReq;
import com.calrenor.palm.kitchen.base.ZBaseRecyclerAdapter;
import com.calrenor.palm.kitchen.entity.index.ZHomePage;
import com.calrenor.palm.kitchen.module.eventbus.ZEventBean;
import com.calrenor.palm.kitchen.module.eventbus.ZEventBusManage;
import com.calrenor.palm.kitchen.utils.ZJumpUtil;
import com.calrenor.palm.kitchen.utils.ZScreenUtil;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.List;

/**
 * 美食日记
 */
public class ZHomePageFoodDiaryParts implements ZBaseParts {

    /**
     * Held for the life of this parts object and shared by populate, the inner adapter's image
     * loading and the card click navigation.
     */
    private Context mContext;

    public ZHomePageFoodDiaryParts(Context context) {
        this.mContext = context;
    }

    @Override
    public ZComAdapter.ZPartsHolder bandHolder(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because the RecyclerView attaches the item view itself; parent
        // only supplies layout params.
        return new MyViewHolder(inflater.inflate(R.layout.parts_home_page_food_diary, parent, false));
    }

    @Override
    public void populate(ZComAdapter.ZPartsHolder holder, int position, ZBaseBean bean) {
        // Returns without touching the views when the holder was made by another parts type or
        // there is no bean, so a mismatched bind leaves the row as it was.
        if (null == holder || !(holder instanceof MyViewHolder) || null == bean) {
            return;
        }
        MyViewHolder viewHolder = (MyViewHolder) holder;

        // The payload must be a ModuleListBean; any other type throws ClassCastException here.
        ZHomePage.ModuleListBean moduleListBean = (ZHomePage.ModuleListBean) bean.getmPartsDatas();
        viewHolder.mTitleTv.setText(moduleListBean.getModule_name());

        //更多
        viewHolder.mTitleMoreTv.setText("美食轰趴馆");
        // Both "more" views share one listener that dispatches on view id, so either tap triggers
        // the same navigation event.
        viewHolder.mTitleMoreTv.setOnClickListener(mOnClickListener);
        viewHolder.mTitleMoreIv.setOnClickListener(mOnClickListener);

        // A new layout manager and adapter are built on every bind, so a rebound holder fully
        // replaces the previous grid contents rather than merging with them.
        List<ZFoodDiaryBean> lists = transformData(moduleListBean.getModule_data());
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
        viewHolder.mDailyShopRView.setLayoutManager(layoutManager);
        ZMyAdapter adapter = new ZMyAdapter(lists, mContext);
        viewHolder.mDailyShopRView.setAdapter(adapter);
        viewHolder.mDailyShopRView.getAdapter().notifyDataSetChanged();

    }

    /**
     * Returns an empty list for null data, which leaves the grid blank. Otherwise it expects
     * Gson's untyped form, a List of LinkedTreeMap, and copies each key into a bean. Every value
     * must be a JSON string, since each is cast to String, and a missing key yields null. For
     * example, [{"id":"5","nick":"Li"}] gives one bean with id "5", nick "Li" and all other fields
     * null.
     */
    private List<ZFoodDiaryBean> transformData(Object object) {
        List<ZFoodDiaryBean> lists = new ArrayList<>();
        if (object == null) {
            return lists;
        }
        List<LinkedTreeMap> listMaps = (List) object;
        for (int i = 0; i < listMaps.size(); i++) {
            ZFoodDiaryBean zFoodDiaryBean = new ZFoodDiaryBean();
            LinkedTreeMap item = listMaps.get(i);
            zFoodDiaryBean.setId((String) item.get("id"));
            zFoodDiaryBean.setImage((String) item.get("image"));
            zFoodDiaryBean.setAgree_count((String) item.get("agree_count"));
            zFoodDiaryBean.setCreate_time((String) item.get("create_time"));
            zFoodDiaryBean.setContent((String) item.get("content"));
            zFoodDiaryBean.setNick((String) item.get("nick"));
            zFoodDiaryBean.setHead_img((String) item.get("head_img"));
            lists.add(zFoodDiaryBean);
        }
        return lists;
    }

    /**
     * The title, more text and more icon are looked up inside the included title bar view, not the
     * whole item, so their ids only need to be unique within that bar.
     */
    private class MyViewHolder extends ZComAdapter.ZPartsHolder {

        //subtitlebar
        private View mTitleBarView;
        private TextView mTitleTv;
        private TextView mTitleMoreTv;
        private ImageView mTitleMoreIv;

        private RecyclerView mDailyShopRView;

        public MyViewHolder(View itemView) {
            super(itemView);
            mTitleBarView = itemView.findViewById(R.id.id_parts_home_page_food_diary_titlebar);
            mTitleTv = mTitleBarView.findViewById(R.id.id_parts_home_page_subtitlebar_title);
            mTitleMoreTv = mTitleBarView.findViewById(R.id.id_parts_home_page_subtitlebar_more_tv);
            mTitleMoreIv = mTitleBarView.findViewById(R.id.id_parts_home_page_subtitlebar_more);
            mDailyShopRView = itemView.findViewById(R.id.id_parts_home_page_food_diary_rview);
        }

    }

    /**
     * Only the two "more" views post an event. Any other view id falls through the switch and does
     * nothing.
     */
    private View.OnClickListener mOnClickListener = v -> {
        switch (v.getId()) {
            case R.id.id_parts_home_page_subtitlebar_more:
            case R.id.id_parts_home_page_subtitlebar_more_tv:
                ZEventBean eventBean = new ZEventBean();
                // Page 7 is the value the event receiver uses to pick the food party screen named
                // in the title text.
                eventBean.setPage(7);//美食轰趴馆
                ZEventBusManage.post(eventBean);
                break;
        }
    };

    /**
     * Holds one diary entry. Every field is kept as the string from the JSON, including
     * agree_count, which is shown as-is.
     */
    private class ZFoodDiaryBean {

        private String id;
        private String image;
        private String agree_count;
        private String create_time;
        private String nick;
        private String head_img;
        private String content;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getAgree_count() {
            return agree_count;
        }

        public void setAgree_count(String agree_count) {
            this.agree_count = agree_count;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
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

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * Grid adapter over the converted list. Each item layout shows the picture, author avatar,
     * nick, content and agree count.
     */
    private class ZMyAdapter extends ZBaseRecyclerAdapter<ZFoodDiaryBean, ZMyAdapter.ZViewHolder> {

        public ZMyAdapter(List<ZFoodDiaryBean> lists, Context context) {
            super(lists, context);
        }

        @Override
        public ZViewHolder createViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int pos) {
            return new ZViewHolder(layoutInflater.inflate(R.layout.item_parts_food_diary, parent, false));
        }

        /**
         * Odd positions sit in the right column of the two-span grid and get a 0.5dp left margin.
         * Even positions get a 0.5dp right margin, together forming a 1dp gutter. Both margins are
         * reset on every bind because a recycled holder can move between columns. For example,
         * position 3 gets leftMargin 0.5dp and rightMargin 0.
         */
        @Override
        public void onBindViewHolder(ZViewHolder holder, int position, final ZFoodDiaryBean bean) {
            //1dp
            if (position % 2 == 1) {
                ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).leftMargin = ZScreenUtil.dp2px(0.5f);
                ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).rightMargin = 0;
            } else {
                ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).rightMargin = ZScreenUtil.dp2px(0.5f);
                ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).leftMargin = 0;
            }
            //1.加载图片
            ZReq.loadImage(ZHomePageFoodDiaryParts.this.mContext, bean.getImage(), holder.mPicIView);
            //2.加载icon
            ZReq.loadImage(ZHomePageFoodDiaryParts.this.mContext, bean.getHead_img(), holder.mIconIView);
            //3.加载昵称
            holder.mNickTView.setText(bean.getNick());
            //4.加载详情
            holder.mContentTView.setText(bean.getContent());
            //认同数量
            holder.mAgreeNumTView.setText(bean.getAgree_count());
            // The lambda captures this bind's bean, so a recycled holder's listener is replaced
            // and always opens the entry currently shown.
            holder.itemView.setOnClickListener(v -> {
                ZJumpUtil.jumpCardDetailActivity(ZHomePageFoodDiaryParts.this.mContext,bean.getId(),bean.getNick());
            });
        }

        /**
         * Looks up the child views once per inflated item so that binds only set their contents.
         */
        public class ZViewHolder extends BaseRecyclerViewHolder {

            private ImageView mPicIView;
            private ImageView mIconIView;
            private TextView mNickTView;
            private TextView mContentTView;
            private TextView mAgreeNumTView;


            public ZViewHolder(View itemView) {
                super(itemView);
                mPicIView = itemView.findViewById(R.id.id_item_parts_food_diary_pic_iv);
                mIconIView = itemView.findViewById(R.id.id_item_parts_food_diary_icon);
                mNickTView = itemView.findViewById(R.id.id_item_parts_food_diary_nick_tv);
                mContentTView = itemView.findViewById(R.id.id_item_parts_food_diary_content_tv);
                mAgreeNumTView = itemView.findViewById(R.id.id_item_parts_food_diary_agree_num_tv);
            }
        }
    }

}
