/*
 * Describes a mall home page as a count plus a list of positions, where each position carries its
 * own id, display number, name, two pid strings and a list of product entries. DataListBean is
 * declared inside PosListBean, so outside code names it ZMallHomeIndex.PosListBean.DataListBean.
 * All values except the lists are Strings and nothing here parses, validates or computes them, and
 * unlike ZComBanner none of these classes is Serializable.
 */
package com.calrenor.palm.kitchen.entity.mall;

import java.util.List;

public class ZMallHomeIndex {

    /**
     * A String, not an int, and never compared with posList: setting "3" with a list of 2 entries
     * leaves getPosCount() at "3" and posList.size() at 2.
     */
    private String posCount;

    private List<PosListBean> posList;


    public String getPosCount() {
        return posCount;
    }

    public void setPosCount(String posCount) {
        this.posCount = posCount;
    }

    public List<PosListBean> getPosList() {
        return posList;
    }

    public void setPosList(List<PosListBean> posList) {
        this.posList = posList;
    }

    /**
     * A static nested class, so it is created without an enclosing ZMallHomeIndex and holds no
     * reference to one.
     */
    public static class PosListBean {
        private String pos_id;
        /**
         * Kept as text; nothing here limits dataList to this number, so a show_num of "4" with 10
         * entries still returns all 10.
         */
        private String show_num;
        private String pos_name;
        /**
         * The pid pair sits on each position here, whereas ZMallProductList puts it on each
         * product and ZMallProductSearch puts it once in pid_info; code reading pids must look in
         * the place matching the class it holds.
         */
        private String android_pid;
        private String ios_pid;

    /**
     * Null until setDataList is called, so iterating it without a check fails for a position whose
     * list was never set.
     */
    private List<DataListBean> dataList;

    public String getPos_id() {
        return pos_id;
    }

    public void setPos_id(String pos_id) {
        this.pos_id = pos_id;
    }

    public String getShow_num() {
        return show_num;
    }

    public void setShow_num(String show_num) {
        this.show_num = show_num;
    }

    public String getPos_name() {
        return pos_name;
    }

    public void setPos_name(String pos_name) {
        this.pos_name = pos_name;
    }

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

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<DataListBean> dataList) {
        this.dataList = dataList;
    }

    /**
     * Nested one level deeper than PosListBean and also static, so entries exist on their own
     * without a position. It has the same eighteen String fields as the DataBean classes in
     * ZMallProductList and ZMallProductSearch plus banner_pict_url, but the three are unrelated
     * types, so a list of one cannot be assigned to a list of another.
     */
    public static class DataListBean {
        private String id;
        private String tb_id;
        private String tb_title;
        private String tb_pict_url;
        private String tb_item_url;
        private String tb_store_name;
        /**
         * Prices and coupon values are Strings, so any arithmetic or comparison needs parsing by
         * the caller; for example "9.90" and "10.00" compare as text in a different order than as
         * numbers.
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
         * The one field this entry type has that the product list and search entries lack.
         */
        private String banner_pict_url;
        /**
         * Stored as given; nothing here derives it from tb_price and coupon, so the three can
         * disagree.
         */
        private String price_after_coupon;
        private String coupon_link;
        /**
         * Text, so an unset value is null rather than 0.
         */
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

        public String getBanner_pict_url() {
            return banner_pict_url;
        }

        public void setBanner_pict_url(String banner_pict_url) {
            this.banner_pict_url = banner_pict_url;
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
    }
}
}
