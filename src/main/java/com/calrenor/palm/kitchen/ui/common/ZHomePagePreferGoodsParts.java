/*
 * Renders a home-page section of goods: bandHolder inflates the section layout into a
 * MyViewHolder, and populate sets the section title, turns the module data into ZPreferGoodsBean
 * items and shows them in a horizontal list through ZMyPreferGoodsAdapter. Module data arrives as
 * Gson's untyped LinkedTreeMap list, so transformPreferGoodsData copies each map's string fields
 * into a typed bean before the nested adapter binds one card per bean. The "more" text opens a
 * fixed web page titled with the module name, and tapping a card opens that item's detail_url in
 * the common web screen.
 */
package com.calrenor.palm.kitchen.ui.common;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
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
import com.calrenor.palm.kitchen.utils.ZJumpUtil;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.List;

/**
 * @title 精选好物
 */

public class ZHomePagePreferGoodsParts implements ZBaseParts{

    /**
     * Both fields hold the same Activity given to the constructor; mContext serves the layout
     * manager, image loading and jumps, while mActivity is handed to the nested adapter.
     */
    private Context mContext;
    private Activity mActivity;

    public ZHomePagePreferGoodsParts(Activity context){
        mContext = context;
        mActivity = context;
    }

    @Override
    public ZComAdapter.ZPartsHolder bandHolder(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.parts_home_page_prefer_goods,parent,false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void populate(ZComAdapter.ZPartsHolder holder, int position, ZBaseBean datas) {
        // A holder made by another part type is left untouched, because the casts below need a
        // MyViewHolder.
        if (holder == null || !(holder instanceof MyViewHolder)){
            return;
        }
        if (datas == null){
            return;
        }
        MyViewHolder myHolder = (MyViewHolder)holder;

        // The payload must be a ZHomePage.ModuleListBean; any other type throws ClassCastException
        // here.
        ZHomePage.ModuleListBean bean = (ZHomePage.ModuleListBean)datas.getmPartsDatas();

        myHolder.mPreferGoodsTitle.setText(bean.getModule_name());

        List<ZPreferGoodsBean> list = transformPreferGoodsData(bean.getModule_data());

        // A new layout manager and adapter are built on every bind, so a recycled holder gets this
        // module's list in place of the previous one rather than added to it.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext,
                LinearLayoutManager.HORIZONTAL, false);
        myHolder.mPreferGoodsRView.setLayoutManager(linearLayoutManager);

        ZMyPreferGoodsAdapter adapter = new ZMyPreferGoodsAdapter(list,mActivity);
        myHolder.mPreferGoodsRView.setAdapter(adapter);
        myHolder.mPreferGoodsRView.getAdapter().notifyDataSetChanged();

        // The listener is set again on each bind and captures this bean, so the page title always
        // matches the module now shown.
        myHolder.mPreferGoodsMore.setOnClickListener(view -> {
                //跳转到有赞
                ZJumpUtil.jumpComWeb(mContext, "https://h5.youzan.com/v2/feature/1qiFvppzbU", bean.getModule_name());
        });


    }

    /**
     * Returns an empty list for null data, which gives an empty horizontal list. Otherwise each
     * element is cast to LinkedTreeMap and each field to String, so a value Gson parsed as a
     * number would throw ClassCastException, and a missing key leaves that field null. For
     * example, [{"id":"7","name":"Pan"}] gives one bean with id "7", name "Pan" and every other
     * field null.
     */
    private List<ZPreferGoodsBean> transformPreferGoodsData(Object module_data) {
        List<ZPreferGoodsBean> list = new ArrayList<>();
        if (module_data == null){
            return list;
        }
        List<LinkedTreeMap> myList = (List<LinkedTreeMap>)module_data;
        for (int i = 0; i<myList.size(); i++){
            ZPreferGoodsBean preferGoodsBean = new ZPreferGoodsBean();
            LinkedTreeMap map = myList.get(i);
            preferGoodsBean.setId((String) map.get("id"));
            preferGoodsBean.setName((String) map.get("name"));
            preferGoodsBean.setPict_url((String) map.get("pict_url"));
            preferGoodsBean.setCurrent_price((String)map.get("current_price"));
            preferGoodsBean.setOriginal_price((String)map.get("original_price"));
            preferGoodsBean.setSales((String)map.get("sales"));
            preferGoodsBean.setDetail_url((String)map.get("detail_url"));
           list.add(preferGoodsBean);
        }
        return list;
    }

    /**
     * Typed copy of one goods entry; all values stay as the strings taken from the map, with no
     * parsing of prices or sales counts.
     */
    private class ZPreferGoodsBean{
        private String id;
        private String name;
        private String pict_url;
        private String current_price;
        private String original_price;
        private String sales;
        private String detail_url;

        public String getDetail_url() {
            return detail_url;
        }

        public void setDetail_url(String detail_url) {
            this.detail_url = detail_url;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPict_url() {
            return pict_url;
        }

        public void setPict_url(String pict_url) {
            this.pict_url = pict_url;
        }

        public String getCurrent_price() {
            return current_price;
        }

        public void setCurrent_price(String current_price) {
            this.current_price = current_price;
        }

        public String getOriginal_price() {
            return original_price;
        }

        public void setOriginal_price(String original_price) {
            this.original_price = original_price;
        }

        public String getSales() {
            return sales;
        }

        public void setSales(String sales) {
            this.sales = sales;
        }
    }

    /**
     * Looks up the title, the "more" text and the nested RecyclerView once, so populate only sets
     * content.
     */
    private class MyViewHolder extends ZComAdapter.ZPartsHolder{
        private TextView mPreferGoodsTitle;
        private TextView mPreferGoodsMore;
        private RecyclerView mPreferGoodsRView;

        public MyViewHolder(View itemView) {
            super(itemView);
            mPreferGoodsTitle = itemView.findViewById(R.id.id_parts_home_page_prefer_goods_title_tv);
            mPreferGoodsMore = itemView.findViewById(R.id.id_parts_home_page_prefer_goods_more_tv);
            mPreferGoodsRView = itemView.findViewById(R.id.id_parts_home_page_prefer_goods_rview);
        }
    }

    /**
     * The bean list and Activity go to ZBaseRecyclerAdapter, which passes the bean for each
     * position into onBindViewHolder.
     */
    private class ZMyPreferGoodsAdapter extends ZBaseRecyclerAdapter<ZPreferGoodsBean, ZMyPreferGoodsAdapter.ZViewHolder>{

        public ZMyPreferGoodsAdapter(List<ZPreferGoodsBean> list, Activity context) {
            super(list, context);
        }

        @Override
        public ZViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(R.layout.item_parts_prefer_goods,parent,false);
            return new ZViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ZViewHolder holder, int viewType, ZPreferGoodsBean bean) {
            // The image is loaded with the outer part's context rather than the adapter's own.
            ZReq.loadImage(ZHomePagePreferGoodsParts.this.mContext,bean.getPict_url(),holder.mPicIView);
            holder.mTitleTView.setText(bean.getName());
            // Price and sales are shown as raw strings after a fixed currency sign and sales
            // label, with no number formatting.
            holder.mPriceTView.setText("￥"+bean.getCurrent_price());
            holder.mSalesNumTView.setText("已售"+bean.getSales());

            // The click listener is replaced on each bind, so a recycled card opens the detail_url
            // of the bean now bound to it.
            holder.itemView.setOnClickListener(view -> {
                ZJumpUtil.jumpComWeb(getContext(),bean.getDetail_url(),bean.getName());
            });
        }

        /**
         * Caches the four card views from item_parts_prefer_goods so binding needs no lookups.
         */
        public class ZViewHolder extends ZBaseRecyclerAdapter.BaseRecyclerViewHolder{

            private ImageView mPicIView;
            private TextView mTitleTView;
            private TextView mPriceTView;
            private TextView mSalesNumTView;

            public ZViewHolder(View itemView) {
                super(itemView);
                mPicIView = itemView.findViewById(R.id.id_item_parts_prefer_goods_pic_iv);
                mTitleTView = itemView.findViewById(R.id.id_item_parts_prefer_goods_title_tv);
                mPriceTView = itemView.findViewById(R.id.id_item_parts_prefer_goods_price_tv);
                mSalesNumTView = itemView.findViewById(R.id.id_item_parts_prefer_goods_sale_num_tv);
            }
        }
    }
}
