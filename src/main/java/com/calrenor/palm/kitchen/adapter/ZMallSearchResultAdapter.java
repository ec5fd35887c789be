/*
 * Binds product search results into the same mall_daily_new_item row layout, following the same
 * price, sold-count and coupon steps as the mall list adapter. Two things differ. A row counts as
 * couponed when its coupon text alone is non-empty. The pid used when opening a product comes from
 * the adapter's taokePid rather than from the item. The bound item is kept as the row tag. A click
 * opens the in-app goods detail screen for couponed items and an external detail page otherwise.
 */
package com.calrenor.palm.kitchen.adapter;

import android.app.Activity;
import android.graphics.Paint;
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
import com.calrenor.palm.kitchen.entity.mall.ZMallProductSearch;
import com.calrenor.palm.kitchen.ui.mall.ZMallSearchResultActivity;
import com.calrenor.palm.kitchen.utils.ZDensityUtil;
import com.calrenor.palm.kitchen.utils.ZJumpUtil;
import com.calrenor.palm.kitchen.utils.ZLogUtil;

import java.util.List;

public class ZMallSearchResultAdapter extends ZBaseRecyclerAdapter<ZMallProductSearch.DataBean, ZMallSearchResultAdapter.ZMallMoreAdapterHolder> {
    /**
     * Log lines from this adapter carry the search result activity's simple name as their tag.
     */
    private static final String TAG = ZMallSearchResultActivity.class.getSimpleName();
    private Activity mActivity;
    /**
     * Shared by every row and read at click time, not at bind time, so a later setTaokePid also
     * affects rows already on screen. Null or empty means no pid is passed on.
     */
    private String taokePid;

    public String getTaokePid() {
        return taokePid;
    }

    public void setTaokePid(String taokePid) {
        this.taokePid = taokePid;
    }

    /**
     * The argument order is data list first, then activity, which is the reverse of the mall list
     * adapter's constructor.
     */
    public ZMallSearchResultAdapter(List<ZMallProductSearch.DataBean> datas, Activity activity) {
        super(datas, activity);
        this.mActivity = activity;
    }

    @Override
    public ZMallSearchResultAdapter.ZMallMoreAdapterHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // Inflates without a parent view.
        return new ZMallMoreAdapterHolder(inflater.inflate(R.layout.mall_daily_new_item, null));
    }

    @Override
    public void onBindViewHolder(ZMallSearchResultAdapter.ZMallMoreAdapterHolder holder, int position, ZMallProductSearch.DataBean data) {
        ZReq.loadImage(getContext(), data.getTb_pict_url(), holder.picIv);
        holder.titleTv.setText(data.getTb_title());

        /**
         * 淘宝价格
         */
        if (TextUtils.isEmpty(data.getTb_price())) {
            holder.originalPriceTv.setVisibility(View.INVISIBLE);
        } else {
            holder.originalPriceTv.setVisibility(View.VISIBLE);
            holder.originalPriceTv.setText(String.valueOf("￥" + data.getTb_price()));
            // ORs in the strike-through flag rather than replacing the paint flags, so any other
            // flags already on the view stay set.
            holder.originalPriceTv.setPaintFlags(holder.originalPriceTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        /**
         * 使用优惠券后的价格
         */
        if (TextUtils.isEmpty(data.getPrice_after_coupon())) {
            holder.discountPriceTv.setVisibility(View.INVISIBLE);
        } else {
            holder.discountPriceTv.setVisibility(View.VISIBLE);
            // Empty after-coupon prices never reach the span builder, so the prefix is always
            // followed by at least one digit or character.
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

            // The cast requires purchasedNumTv's parent in the layout to be a RelativeLayout. The
            // 44 dp margin is replaced by 15 dp below when the item has no coupon text.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.purchasedNumTv.getLayoutParams();
            layoutParams.bottomMargin = ZDensityUtil.dp2px(getContext(), 44);
            holder.purchasedNumTv.setLayoutParams(layoutParams);
        }

        // Runs after the price blocks, so with empty coupon text it hides the struck-through list
        // price. It also overwrites discountPriceTv with the plain list price, e.g. "￥25" for
        // tb_price "25".
        if (!TextUtils.isEmpty(data.getCoupon())) {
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

        // Storing the item as the tag lets one listener per row read the entry currently bound,
        // even after recycling.
        holder.itemView.setTag(data);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZMallProductSearch.DataBean itemData = (ZMallProductSearch.DataBean) v.getTag();
                if (itemData != null) {
                    if (!TextUtils.isEmpty(itemData.getCoupon())) {
                        // Only the coupon text decides this branch. The suffix comes from
                        // taokePid: "p1" gives "&pid=p1", while null or empty gives "".
                        ZJumpUtil.jumpZMallGoodsDetailActivity(getContext(), itemData.getId(), TextUtils.isEmpty(getTaokePid()) ? "" : String.valueOf("&pid=" + getTaokePid()));
                    } else if (!TextUtils.isEmpty(itemData.getTb_id()) && !TextUtils.isEmpty(getTaokePid())) {
                        // Without coupon text, opening the external page needs both the item's
                        // tb_id and a non-empty taokePid. Otherwise the click only writes a log
                        // line.
                        ZJumpUtil.jumpAlibcGoodsDetailPage(mActivity, itemData.getTb_id(), getTaokePid());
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
        // With input "19.9" this builds "券后 ￥19.9". The first four characters (two prefix
        // characters, a space and the currency sign) get the 12 sp size, and the number keeps the
        // view's own size.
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
         * Resolves each child view once per inflated row, so rebinding a recycled holder skips the
         * view-tree lookups.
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
