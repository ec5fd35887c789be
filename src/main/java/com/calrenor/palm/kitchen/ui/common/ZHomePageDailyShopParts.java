/*
 * Renders one home-page module as a title, a "more" link and a horizontal strip of shop items.
 * bandHolder inflates the part layout. populate takes the ModuleListBean out of the ZBaseBean,
 * turns its raw module_data, a list of Gson LinkedTreeMap entries, into ZDailyShopBean objects,
 * and gives the strip a new horizontal layout manager and ZMyDailyShopAdapter on every call. The
 * adapter binds image, title, struck-through price, sales and coupon, choosing layout and click
 * target by whether both coupon text and coupon link are present.
 */
package com.calrenor.palm.kitchen.ui.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.ZMainActivity;
import com.calrenor.palm.kitchen.api.ZReq;
import com.calrenor.palm.kitchen.base.ZBaseRecyclerAdapter;
import com.calrenor.palm.kitchen.entity.index.ZHomePage;
import com.calrenor.palm.kitchen.utils.ZDensityUtil;
import com.calrenor.palm.kitchen.utils.ZJumpUtil;
import com.calrenor.palm.kitchen.utils.ZViewUtil;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.List;

public class ZHomePageDailyShopParts implements ZBaseParts {
    /**
     * The same activity is kept twice: mContext serves sizes, the jumps and the ZMainActivity
     * check, mActivity the adapter and the Alibc jump.
     */
    private Context mContext;
    private Activity mActivity;

    public ZHomePageDailyShopParts(Activity activity) {
        mContext = activity;
        mActivity = activity;
    }

    @Override
    public ZComAdapter.ZPartsHolder bandHolder(LayoutInflater inflater, ViewGroup parent) {
        // Inflated without attaching, so the parent only supplies layout params.
        View itemView = inflater.inflate(R.layout.parts_home_page_daily_shop, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void populate(ZComAdapter.ZPartsHolder holder, int position, ZBaseBean data) {
        // A holder of another type or a null bean is skipped silently, leaving the views as they
        // were.
        if (null != holder && holder instanceof MyViewHolder && null != data) {
            MyViewHolder myHolder = (MyViewHolder) holder;
            // The cast requires getmPartsDatas to hold a ZHomePage.ModuleListBean, or it throws
            // ClassCastException.
            ZHomePage.ModuleListBean bean = (ZHomePage.ModuleListBean) data.getmPartsDatas();
            myHolder.mDailyShopTitle.setText(bean.getModule_name());
            List<ZDailyShopBean> shopBeans = transformDailyShopData(bean.getModule_data());
            // A fresh layout manager and adapter are built on each populate, so anything left from
            // an earlier bind of this holder is replaced.
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            myHolder.mDailyShopRView.setLayoutManager(layoutManager);
            ZMyDailyShopAdapter adapter = new ZMyDailyShopAdapter(shopBeans, mActivity);
            myHolder.mDailyShopRView.setAdapter(adapter);
            myHolder.mDailyShopRView.getAdapter().notifyDataSetChanged();
            // Only a ZMainActivity host reacts; it switches its helper to item 3, and any other
            // context ignores the tap.
            myHolder.mDailyShopMore.setOnClickListener(v -> {
                if (mContext instanceof ZMainActivity) {
                    ((ZMainActivity) mContext).getHelper().setCurrentItem(3);
                }
            });
        }
    }

    /**
     * Copies eleven keys from each map into a bean, in list order. Each value is cast to String,
     * so every key must hold a JSON string or be absent, and an absent key leaves that field null.
     * ios_pid is never copied and stays null.
     */
    private List<ZDailyShopBean> transformDailyShopData(Object data) {
        List<ZDailyShopBean> list = new ArrayList<>();
        // Null data gives an empty list, so the strip shows no items.
        if (data == null) return list;
        List<Object> entries = (List<Object>) data;
        for (int i = 0; i < entries.size(); i++) {
            ZDailyShopBean bean = new ZDailyShopBean();
            LinkedTreeMap entry = (LinkedTreeMap) entries.get(i);
            bean.setId((String) entry.get("id"));
            bean.setTb_id((String) entry.get("tb_id"));
            bean.setTb_title((String) entry.get("tb_title"));
            bean.setTb_pict_url((String) entry.get("tb_pict_url"));
            bean.setTb_price((String) entry.get("tb_price"));
            bean.setTb_month_sales((String) entry.get("tb_month_sales"));
            bean.setPrice_after_coupon((String) entry.get("price_after_coupon"));
            bean.setCoupon_link((String) entry.get("coupon_link"));
            bean.setCoupon_rest_num((String) entry.get("coupon_rest_num"));
            bean.setCoupon((String) entry.get("coupon"));
            bean.setAndroid_pid((String) entry.get("android_pid"));
            list.add(bean);
        }
        return list;
    }

    private class MyViewHolder extends ZComAdapter.ZPartsHolder {
        private TextView mDailyShopTitle;
        private TextView mDailyShopMore;
        private RecyclerView mDailyShopRView;

        public MyViewHolder(View itemView) {
            super(itemView);
            mDailyShopTitle = (TextView) itemView.findViewById(R.id.id_parts_home_page_daily_shop_title_tv);
            mDailyShopMore = (TextView) itemView.findViewById(R.id.id_parts_home_page_daily_shop_more_tv);
            mDailyShopRView = (RecyclerView) itemView.findViewById(R.id.id_parts_home_page_daily_shop_rview);
        }
    }

    /**
     * Holds one shop entry exactly as received, every field a string.
     */
    private class ZDailyShopBean {
        private String id;
        private String tb_id;
        private String tb_title;
        private String tb_pict_url;
        private String tb_price;
        private String tb_month_sales;
        private String price_after_coupon;
        private String coupon_link;
        private String coupon_rest_num;
        private String coupon;
        private String android_pid;
        private String ios_pid;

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

    private class ZMyDailyShopAdapter extends ZBaseRecyclerAdapter<ZDailyShopBean, ZMyDailyShopAdapter.ZViewHolder> {
        private Activity mActivity;

        /**
         * Builds "券后 ￥" plus the price and styles only characters 0 to 4, that is 券, 后, the space
         * and ￥, at 12 sp and normal style. For "9.9" the text is "券后 ￥9.9" and "9.9" keeps the
         * view's own size and style; a null price is concatenated as "null".
         */
        private SpannableString getDiscountPriceSpannableString(String discountPrice) {
            SpannableString spannableString = new SpannableString("券后 ￥" + discountPrice);
            // AbsoluteSizeSpan takes pixels here, so 12 sp is converted first.
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(ZDensityUtil.sp2px(ZHomePageDailyShopParts.this.mContext, 12.0F));
            StyleSpan styleSpan = new StyleSpan(Typeface.NORMAL);
            spannableString.setSpan(absoluteSizeSpan, 0, 4, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(styleSpan, 0, 4, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
        }

        public ZMyDailyShopAdapter(List<ZDailyShopBean> data, Activity activity) {
            super(data, activity);
            mActivity = activity;
        }

        @Override
        public ZMyDailyShopAdapter.ZViewHolder createViewHolder(LayoutInflater inflater,
                                                                ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_parts_daily_shop, parent, false);
            ZMyDailyShopAdapter.ZViewHolder holder = new ZMyDailyShopAdapter.ZViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(ZMyDailyShopAdapter.ZViewHolder holder, int position, final ZDailyShopBean data) {
            ZReq.loadImage(getContext(), data.getTb_pict_url(), holder.mPicIv);
            // INVISIBLE rather than GONE keeps the view's space, so the other views keep their
            // places when a field is empty.
            if (TextUtils.isEmpty(data.getTb_title())) {
                holder.mTitleTv.setVisibility(View.INVISIBLE);
            } else {
                holder.mTitleTv.setVisibility(View.VISIBLE);
                holder.mTitleTv.setText(data.getTb_title());
            }
            if (TextUtils.isEmpty(data.getTb_price())) {
                holder.mOriginalPriceTv.setVisibility(View.INVISIBLE);
            } else {
                holder.mOriginalPriceTv.setVisibility(View.VISIBLE);
                holder.mOriginalPriceTv.setText("￥" + data.getTb_price());
                // The strike is applied on each bind in which the price is shown.
                ZViewUtil.setStrikeForTextView(holder.mOriginalPriceTv);
            }
            if (TextUtils.isEmpty(data.getTb_month_sales())) {
                holder.mSalesNumTv.setVisibility(View.INVISIBLE);
            } else {
                holder.mSalesNumTv.setVisibility(View.VISIBLE);
                holder.mSalesNumTv.setText("已售" + data.getTb_month_sales());
            }
            // The coupon look needs both the coupon text and its link; one without the other falls
            // to the plain-price branch.
            if (!TextUtils.isEmpty(data.getCoupon()) && !TextUtils.isEmpty(data.getCoupon_link())) {
                /*存在优惠券*/
                holder.mCouponsTv.setVisibility(View.VISIBLE);
                ViewGroup.MarginLayoutParams salesParams = (ViewGroup.MarginLayoutParams) holder.mSalesNumTv.getLayoutParams();
                // Restores the margin captured when the holder was created, undoing the 55 dp set
                // by the other branch if this holder was used before for an item without a coupon.
                salesParams.topMargin = holder.mSalesNumTopMargin;
                holder.mSalesNumTv.setLayoutParams(salesParams);
                holder.mDiscountPrivceTv.setText(getDiscountPriceSpannableString(data.getPrice_after_coupon()));
                holder.mCouponsTv.setText(data.getCoupon());
            } else {
                /*不存在优惠券*/
                holder.mOriginalPriceTv.setVisibility(View.INVISIBLE);
                // Without a coupon the struck-through price is hidden again, and the discount
                // field shows the plain price instead, or stays invisible when there is none.
                holder.mDiscountPrivceTv.setVisibility(TextUtils.isEmpty(data.getTb_price()) ? View.INVISIBLE : View.VISIBLE);
                holder.mDiscountPrivceTv.setText("￥" + data.getTb_price());
                // This cast requires the sales view to sit in a RelativeLayout; those params
                // extend MarginLayoutParams, which the coupon branch uses.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.mSalesNumTv.getLayoutParams();
                // 55 dp converted to pixels, about 110 px at density 2.0.
                layoutParams.topMargin = ZDensityUtil.dp2px(ZHomePageDailyShopParts.this.mContext, 55);
                holder.mSalesNumTv.setLayoutParams(layoutParams);
                holder.mCouponsTv.setVisibility(View.GONE);
            }
            holder.mCouponsTv.setText(data.getCoupon());
            // The click repeats the coupon test used for binding, so target and look agree: with a
            // coupon it opens the in-app mall page with id and android_pid, otherwise the Alibc
            // page with tb_id and android_pid.
            holder.itemView.setOnClickListener(v -> {
                if (null != data) {
                    if (!TextUtils.isEmpty(data.getCoupon()) && !TextUtils.isEmpty(data.getCoupon_link())) {
                        /*存在优惠券*/
                        ZJumpUtil.jumpZMallGoodsDetailActivity(ZHomePageDailyShopParts.this.mContext, data.getId(), data.getAndroid_pid());
                    } else {
                        // An empty tb_id makes the click do nothing.
                        if (!TextUtils.isEmpty(data.getTb_id())) {
                            /*不存在优惠券*/
                            ZJumpUtil.jumpAlibcGoodsDetailPage(mActivity, data.getTb_id(),
                                    data.getAndroid_pid());
                        }
                    }
                }
            });
        }

        public class ZViewHolder extends BaseRecyclerViewHolder {
            private ImageView mPicIv;
            private TextView mTitleTv;
            private TextView mOriginalPriceTv;
            private TextView mDiscountPrivceTv;
            private TextView mSalesNumTv;
            private TextView mCouponsTv;
            /**
             * Top margin of the sales view as inflated from XML, kept so the coupon branch can put
             * it back.
             */
            private int mSalesNumTopMargin;

            public ZViewHolder(View itemView) {
                super(itemView);
                mPicIv = (ImageView) itemView.findViewById(R.id.id_item_parts_daily_shop_pic_iv);
                mTitleTv = (TextView) itemView.findViewById(R.id.id_item_parts_daily_shop_title_tv);
                mOriginalPriceTv = (TextView) itemView.findViewById(R.id.id_item_parts_daily_shop_original_price);
                mDiscountPrivceTv = (TextView) itemView.findViewById(R.id.id_item_parts_daily_shop_discount_price);
                mSalesNumTv = (TextView) itemView.findViewById(R.id.id_item_parts_daily_shop_sold_num);
                // Read straight after inflation, before any bind changes the margin.
                mSalesNumTopMargin = ((ViewGroup.MarginLayoutParams) mSalesNumTv.getLayoutParams()).topMargin;
                mCouponsTv = (TextView) itemView.findViewById(R.id.id_item_parts_daily_shop_coupons);
            }
        }
    }
}
