/*
 * Represents one page of mall products: four int counters (size, page, count, total) and a list of
 * DataBean entries. The counters and the list are set separately and no method reconciles them;
 * setting size to 20 and a list of 5 entries leaves getSize() at 20 and data.size() at 5.
 */
package com.calrenor.palm.kitchen.entity.mall;

import java.util.List;

public class ZMallProductList {

    /**
     * All four counters are ints and read as 0 when unset, so a missing value cannot be told apart
     * from a real zero.
     */
    private int size;
    private int page;
    private int count;
    /**
     * An int here, while ZMallProductSearch keeps its total as a String, so code shared between
     * the two cannot read total the same way.
     */
    private int total;

    /**
     * Null until setData runs; an empty page may arrive as null or as an empty list depending on
     * the setter's argument.
     */
    private List<DataBean> data;

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested product entry with eighteen String fields plus a pid pair declared after the
     * accessors; field order has no effect. It has no banner_pict_url, unlike
     * ZMallHomeIndex.PosListBean.DataListBean, and although it matches ZMallProductSearch.DataBean
     * field for field apart from the pids, the two are distinct types.
     */
    public static class DataBean {
        private String id;
        private String tb_id;
        private String tb_title;
        private String tb_pict_url;
        private String tb_item_url;
        private String tb_store_name;
        /**
         * Held as text; comparing or summing prices needs parsing first, and a null or non-numeric
         * value must be handled by the caller.
         */
        private String tb_price;
        private String tb_month_sales;
        private String tb_income_ratio;
        private String tb_commission;
        private String tb_seller_aliww;
        private String tb_tbk_linkurl;
        private String tb_command;
        private String product_source;
        /**
         * Not computed from tb_price and coupon; each value is stored exactly as set.
         */
        private String price_after_coupon;
        private String coupon_link;
        private String coupon_rest_num;
        private String coupon;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTb_id() {
            return tb_id;
        }

        public void setTb_id(String tb_id) {
            this.tb_id = tb_id;
        }

        public String getTb_title() {
            return tb_title;
        }

        public void setTb_title(String tb_title) {
            this.tb_title = tb_title;
        }

        public String getTb_pict_url() {
            return tb_pict_url;
        }

        public void setTb_pict_url(String tb_pict_url) {
            this.tb_pict_url = tb_pict_url;
        }

        public String getTb_item_url() {
            return tb_item_url;
        }

        public void setTb_item_url(String tb_item_url) {
            this.tb_item_url = tb_item_url;
        }

        public String getTb_store_name() {
            return tb_store_name;
        }

        public void setTb_store_name(String tb_store_name) {
            this.tb_store_name = tb_store_name;
        }

        public String getTb_price() {
            return tb_price;
        }

        public void setTb_price(String tb_price) {
            this.tb_price = tb_price;
        }

        public String getTb_month_sales() {
            return tb_month_sales;
        }

        public void setTb_month_sales(String tb_month_sales) {
            this.tb_month_sales = tb_month_sales;
        }

        public String getTb_income_ratio() {
            return tb_income_ratio;
        }

        public void setTb_income_ratio(String tb_income_ratio) {
            this.tb_income_ratio = tb_income_ratio;
        }

        public String getTb_commission() {
            return tb_commission;
        }

        public void setTb_commission(String tb_commission) {
            this.tb_commission = tb_commission;
        }

        public String getTb_seller_aliww() {
            return tb_seller_aliww;
        }

        public void setTb_seller_aliww(String tb_seller_aliww) {
            this.tb_seller_aliww = tb_seller_aliww;
        }

        public String getTb_tbk_linkurl() {
            return tb_tbk_linkurl;
        }

        public void setTb_tbk_linkurl(String tb_tbk_linkurl) {
            this.tb_tbk_linkurl = tb_tbk_linkurl;
        }

        public String getTb_command() {
            return tb_command;
        }

        public void setTb_command(String tb_command) {
            this.tb_command = tb_command;
        }

        public String getProduct_source() {
            return product_source;
        }

        public void setProduct_source(String product_source) {
            this.product_source = product_source;
        }

        public String getPrice_after_coupon() {
            return price_after_coupon;
        }

        public void setPrice_after_coupon(String price_after_coupon) {
            this.price_after_coupon = price_after_coupon;
        }

        public String getCoupon_link() {
            return coupon_link;
        }

        public void setCoupon_link(String coupon_link) {
            this.coupon_link = coupon_link;
        }

        public String getCoupon_rest_num() {
            return coupon_rest_num;
        }

        public void setCoupon_rest_num(String coupon_rest_num) {
            this.coupon_rest_num = coupon_rest_num;
        }

        public String getCoupon() {
            return coupon;
        }

        public void setCoupon(String coupon) {
            this.coupon = coupon;
        }

        /**
         * Each product carries its own pid pair here, unlike the search result, which holds one
         * pair for the whole page in pid_info.
         */
        private String android_pid;
        private String ios_pid;

        public String getAndroid_pid() {
            return android_pid;
        }

        public void setAndroid_pid(String android_pid) {
            this.android_pid = android_pid;
        }

        public String getIos_pid() {
            return ios_pid;
        }

        public void setIos_pid(String ios_pid) {
            this.ios_pid = ios_pid;
        }
    }
}
