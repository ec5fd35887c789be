/*
 * Binds mall product entries into RecyclerView rows built from the mall_daily_new_item layout. For
 * each row, onBindViewHolder loads the picture and title, then fills the list price, the
 * after-coupon price and the sold count. Last comes a coupon block. When the item lacks a coupon
 * or a coupon link, that block overwrites the price views and the sold-count margin set just
 * before it. The bound item is stored as the row's tag, so the click listener reads whichever
 * entry the row currently shows. A click opens either an in-app goods detail screen or an external
 * goods detail page, depending on which fields are filled.
 */
package com.calrenor.palm.kitchen.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.calrenor.palm.kitchen.api.ZReq;
import com.calrenor.palm.kitchen.base.ZBaseRecyclerAdapter;
import com.calrenor.palm.kitchen.entity.mall.ZMallProductList;
import com.calrenor.palm.kitchen.utils.ZDensityUtil;
import com.calrenor.palm.kitchen.utils.ZJumpUtil;
import com.calrenor.palm.kitchen.utils.ZLogUtil;
import com.calrenor.palm.kitchen.utils.ZViewUtil;

import java.util.List;

public class ZMallMoreAdapter extends ZBaseRecyclerAdapter<ZMallProductList.DataBean, ZMallMoreAdapter.ZMallMoreAdapterHolder> {
    private static final String TAG = ZMallMoreAdapter.class.getSimpleName();
    /**
     * Kept as an Activity, separate from the base class's context, because the external goods
     * detail jump is given an Activity.
     */
    private Activity mActivity;

    public ZMallMoreAdapter(Activity activity, List<ZMallProductList.DataBean> datas) {
        super(datas, activity);
        this.mActivity = activity;
    }

    @Override
    public ZMallMoreAdapterHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // Inflates without a parent view. The same layout and ids are shared with the search
        // result adapter's holder.
        return new ZMallMoreAdapterHolder(inflater.inflate(R.layout.mall_daily_new_item, null));
    }

    @Override
    public void onBindViewHolder(ZMallMoreAdapterHolder holder, final int position, ZMallProductList.DataBean data) {
        ZReq.loadImage(getContext(), data.getTb_pict_url(), holder.picIv);
        holder.titleTv.setText(data.getTb_title());

        /**
         * 淘宝价格
         */
        if (TextUtils.isEmpty(data.getTb_price())) {
            // Every price view is set visible or invisible in both branches, so a recycled row
            // never keeps the state of the item it showed before.
            holder.originalPriceTv.setVisibility(View.INVISIBLE);
        } else {
            holder.originalPriceTv.setVisibility(View.VISIBLE);
            holder.originalPriceTv.setText(String.valueOf("￥" + data.getTb_price()));
            ZViewUtil.setStrikeForTextView(holder.originalPriceTv);
        }

        /**
         * 使用优惠券后的价格
         */
        if (TextUtils.isEmpty(data.getPrice_after_coupon())) {
            holder.discountPriceTv.setVisibility(View.INVISIBLE);
        } else {
            holder.discountPriceTv.setVisibility(View.VISIBLE);
            holder.discountPriceTv.setText(getDiscountPriceSpannableString(data.getPrice_after_coupon()));
        }

        /**
         * 已抢件数
         */
        if (TextUtils.isEmpty(data.getTb_month_sales())) {
            holder.purchasedNumTv.setVisibility(View.INVISIBLE);
        } else {
            holder.purchasedNumTv.setVisibility(View.VISIBLE);
            holder.purchasedNumTv.setText(String.valueOf("已抢" + data.getTb_month_sales() + "件"));

            // The cast requires purchasedNumTv's parent in the item layout to be a RelativeLayout.
            // This 44 dp bottom margin holds while a coupon is shown; the coupon-less branch below
            // replaces it with 15 dp.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.purchasedNumTv.getLayoutParams();
            layoutParams.bottomMargin = ZDensityUtil.dp2px(getContext(), 44);
            holder.purchasedNumTv.setLayoutParams(layoutParams);
        }

        // Because this runs after the price blocks, a row without coupon text or link hides the
        // struck-through list price. It then reuses discountPriceTv for the plain list price:
        // tb_price "25" shows "￥25" in place of any after-coupon text.
        if (!TextUtils.isEmpty(data.getCoupon()) && !TextUtils.isEmpty(data.getCoupon_link())) {
            holder.couponsTv.setVisibility(View.VISIBLE);
            holder.couponsTv.setText(data.getCoupon());
        } else {
            holder.couponsTv.setText(String.valueOf(""));
            holder.originalPriceTv.setVisibility(View.INVISIBLE);
            holder.discountPriceTv.setVisibility(TextUtils.isEmpty(data.getTb_price()) ? View.INVISIBLE : View.VISIBLE);
            holder.discountPriceTv.setText(String.valueOf("￥" + data.getTb_price()));

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.purchasedNumTv.getLayoutParams();
            layoutParams.bottomMargin = ZDensityUtil.dp2px(getContext(), 15);
            holder.purchasedNumTv.setLayoutParams(layoutParams);

            /**
             * 没有优惠券，就不显示优惠券标签
             */
            holder.couponsTv.setVisibility(View.GONE);
        }

        // The tag always holds the entry bound last, so the listener reads the current item even
        // after the view is recycled for another position.
        holder.itemView.setTag(data);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZMallProductList.DataBean itemData = (ZMallProductList.DataBean) v.getTag();
                if (itemData != null) {
                    // This is the same test as the coupon block. A row showing a coupon opens the
                    // in-app detail screen by product id. A "&pid=" suffix is added only when the
                    // item has an Android pid; otherwise the suffix is empty.
                    if (!TextUtils.isEmpty(itemData.getCoupon()) && !TextUtils.isEmpty(itemData.getCoupon_link())) {
                        ZJumpUtil.jumpZMallGoodsDetailActivity(getContext(), itemData.getId(), TextUtils.isEmpty(itemData.getAndroid_pid()) ? "" : String.valueOf("&pid=" + itemData.getAndroid_pid()));
                    } else if (!TextUtils.isEmpty(itemData.getTb_id()) && !TextUtils.isEmpty(itemData.getAndroid_pid())) {
                        // Without a usable coupon, the external detail page needs both the item's
                        // tb_id and its Android pid. If either is empty, the click only writes a
                        // log line.
                        ZJumpUtil.jumpAlibcGoodsDetailPage(mActivity, itemData.getTb_id(), itemData.getAndroid_pid());
                    } else {
                        ZLogUtil.i(TAG, "---data.getTb_id()或data.getAndroid_pid()为空");
                    }
                }
            }
        });
    }

    /**
     * 前缀“券后 ￥”使用单独字号和字体的价格字符串
     *
     * @param string 券后价格
     * @return SpannableString
     */
    private SpannableString getDiscountPriceSpannableString(String string) {
        // With input "19.9" this builds "券后 ￥19.9". Indices 0 to 3 hold the two prefix characters,
        // the space and the currency sign. The spans over 0 to 4 therefore cover exactly the fixed
        // prefix, setting it to 12 sp, while the number keeps the TextView's own size.
        String price = "券后 " + "￥" + string;
        SpannableString spannableString = new SpannableString(price);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(ZDensityUtil.sp2px(getContext(), 12));
        spannableString.setSpan(sizeSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        StyleSpan styleSpanBold = new StyleSpan(Typeface.NORMAL);
        spannableString.setSpan(styleSpanBold, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public class ZMallMoreAdapterHolder extends ZBaseRecyclerAdapter.BaseRecyclerViewHolder {
        private ImageView picIv;
        private TextView titleTv;
        private TextView originalPriceTv;
        private TextView discountPriceTv;
        private TextView purchasedNumTv;
        private TextView couponsTv;


        /**
         * Looks up each child view once per inflated row, so later binds of the same holder reuse
         * these references instead of searching the view tree.
         */
        public ZMallMoreAdapterHolder(View itemView) {
            super(itemView);
            picIv = (ImageView) itemView.findViewById(R.id.id_mall_daily_new_item_img);
            titleTv = (TextView) itemView.findViewById(R.id.id_mall_daily_new_item_title);
            originalPriceTv = (TextView) itemView.findViewById(R.id.id_mall_daily_new_item_original_price);
            discountPriceTv = (TextView) itemView.findViewById(R.id.id_mall_daily_new_item_discount_price);
            purchasedNumTv = (TextView) itemView.findViewById(R.id.id_mall_daily_new_item_purchased);
            couponsTv = (TextView) itemView.findViewById(R.id.id_mall_daily_new_item_coupons);
        }
    }
}
