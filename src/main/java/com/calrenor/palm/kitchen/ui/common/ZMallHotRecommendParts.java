/*
 * Builds the "hot recommend" mall section, which has two fixed product slots in one layout under a
 * title and a "more" link. bandHolder inflates the section and caches every slot view in
 * MyViewHolder. populate then binds the first two entries of the PosListBean's data list into
 * those slots and ignores any further entries. Because the holder and its views are reused,
 * populate sets visibility both ways for each field rather than relying on layout defaults. Each
 * slot's click is routed by the same coupon test to either the in-app goods page or
 * jumpAlibcGoodsDetailPage, using the shared mTaokePid field.
 */
package com.calrenor.palm.kitchen.ui.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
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

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.api.ZReq;
import com.calrenor.palm.kitchen.entity.mall.ZMallHomeIndex;
import com.calrenor.palm.kitchen.utils.ZDensityUtil;
import com.calrenor.palm.kitchen.utils.ZJumpUtil;
import com.calrenor.palm.kitchen.utils.ZViewUtil;

/**
 * 爆款推荐
 */

public class ZMallHotRecommendParts implements ZBaseParts {

    /**
     * The host Activity, used as a Context for image loading, dp/sp conversion and launching
     * screens.
     */
    private Context mContext;
    private String mCategoryId;   // 分类id
    /**
     * Starts as "" and is replaced by the section's android_pid on each populate call that has
     * data. Click listeners read it at click time, so they use the latest value.
     */
    private String mTaokePid = ""; // 推广位id
    private Activity mActivity;   // 用于淘宝SDK相关操作


    /**
     * Both mContext and mActivity receive the same Activity. categoryId is only passed on to the
     * "more" screen jump.
     */
    public ZMallHotRecommendParts(Activity context,String categoryId) {
        this.mContext = context;
        this.mActivity = context;
        this.mCategoryId = categoryId;
    }

    @Override
    public ZComAdapter.ZPartsHolder bandHolder(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false, so parent only supplies layout params and the view is not added
        // here.
        MyViewHolder myHolder = new MyViewHolder(inflater.inflate(R.layout.parts_mall_hot_recommend, parent, false));
        return myHolder;
    }

    @Override
    public void populate(ZComAdapter.ZPartsHolder zPartsHolder, int position, ZBaseBean bean) {

        // Binds only when the holder is this part's MyViewHolder and a bean is present. The cast
        // assumes getmPartsDatas holds a PosListBean.
        if (zPartsHolder != null && zPartsHolder instanceof MyViewHolder&&bean!=null) {
            final MyViewHolder myHolder = (MyViewHolder) zPartsHolder;
            final ZMallHomeIndex.PosListBean posListBean = (ZMallHomeIndex.PosListBean) bean.getmPartsDatas();
            // A non-empty list guarantees index 0 exists. Index 1 is used only after the size
            // check further down.
            if (posListBean.getDataList() != null&&!posListBean.getDataList().isEmpty()) {
                myHolder.mPartsName.setText(posListBean.getPos_name());
                // Made visible again because the empty-list branch at the end may have hidden this
                // slot on an earlier bind of the same holder.
                myHolder.mGoods1RLayout.setVisibility(View.VISIBLE);
                mTaokePid = posListBean.getAndroid_pid();
                // The tag carries the section bean to the click handler, which reads it back from
                // the clicked view.
                myHolder.mMoreTv.setTag(posListBean);
                myHolder.mMoreTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ZMallHomeIndex.PosListBean posListBean = (ZMallHomeIndex.PosListBean) view.getTag();
                        ZJumpUtil.jumpMallMoreActivity(mContext,mCategoryId,posListBean.getPos_id(),posListBean.getPos_name());
                    }
                });

                ZReq.loadImage(mContext, posListBean.getDataList().get(0).getTb_pict_url(), myHolder.mGoods1Img);
                myHolder.mGoods1TitleTv.setText(posListBean.getDataList().get(0).getTb_title());
                // Price and sales views are reset to VISIBLE in each non-empty branch because a
                // previous bind may have left them INVISIBLE.
                if (TextUtils.isEmpty(posListBean.getDataList().get(0).getTb_price())) {  //  原价
                    myHolder.mGoods1OriginalPriceTv.setVisibility(View.INVISIBLE);
                } else {
                    myHolder.mGoods1OriginalPriceTv.setVisibility(View.VISIBLE);
                    myHolder.mGoods1OriginalPriceTv.setText("￥"+posListBean.getDataList().get(0).getTb_price()+"");
                    ZViewUtil.setStrikeForTextView(myHolder.mGoods1OriginalPriceTv);
                }
                if (TextUtils.isEmpty(posListBean.getDataList().get(0).getPrice_after_coupon())){  // 券后价
                    myHolder.mGoods1DisCountPriceTv.setVisibility(View.INVISIBLE);
                } else {
                    myHolder.mGoods1DisCountPriceTv.setVisibility(View.VISIBLE);
                    myHolder.mGoods1DisCountPriceTv.setText(getDiscountPriceSpannableString(posListBean.getDataList().get(0).getPrice_after_coupon()));
                }
                if (TextUtils.isEmpty(posListBean.getDataList().get(0).getTb_month_sales())){  // 销售量
                    myHolder.mGoods1SoldedTv.setVisibility(View.INVISIBLE);
                } else {
                    myHolder.mGoods1SoldedTv.setVisibility(View.VISIBLE);
                    myHolder.mGoods1SoldedTv.setText("已售"+posListBean.getDataList().get(0).getTb_month_sales());
                }
                // Both coupon text and coupon link must be non-empty. In that case the coupon
                // label is shown again, because the else branch may have set it to GONE. The sales
                // line's top margin is reset to 0, undoing the 55dp that a no-coupon bind may have
                // applied.
                if (!TextUtils.isEmpty(posListBean.getDataList().get(0).getCoupon())
                        &&!TextUtils.isEmpty(posListBean.getDataList().get(0).getCoupon_link())) {  // 优惠券
                    myHolder.mGoods1CouponsTv.setVisibility(View.VISIBLE);
                    ((RelativeLayout.LayoutParams) myHolder.mGoods1SoldedTv.getLayoutParams()).topMargin = 0;
                    myHolder.mGoods1CouponsTv.setText(posListBean.getDataList().get(0).getCoupon());
                } else {
                    // Without a coupon, the slot shows only the plain "￥"+tb_price in the discount
                    // slot. For example, with tb_price "39" it shows "￥39", and the original price
                    // is hidden. The slot is made visible even when tb_price is empty, in which
                    // case it shows just "￥".
                    myHolder.mGoods1OriginalPriceTv.setVisibility(View.INVISIBLE);  // 原价
                    myHolder.mGoods1DisCountPriceTv.setVisibility(View.VISIBLE); // 券后价
                    myHolder.mGoods1DisCountPriceTv.setText("￥" + posListBean.getDataList().get(0).getTb_price());

                    RelativeLayout.LayoutParams soldNumParms = (RelativeLayout.LayoutParams) myHolder.mGoods1SoldedTv.getLayoutParams();
                    soldNumParms.topMargin = ZDensityUtil.dp2px(mContext, 55);
                    myHolder.mGoods1SoldedTv.setLayoutParams(soldNumParms);

                    myHolder.mGoods1CouponsTv.setVisibility(View.GONE); // 去掉优惠标签
                }

                // The first product is stored as a tag so the shared-style click handler reads the
                // bound item from the clicked view.
                myHolder.mGoods1RLayout.setTag(posListBean.getDataList().get(0));
                myHolder.mGoods1RLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ZMallHomeIndex.PosListBean.DataListBean dataListBean  = (ZMallHomeIndex.PosListBean.DataListBean) view.getTag();
                        if (dataListBean != null) {
                            // Coupon items open the in-app detail screen by id and mTaokePid.
                            // Other items open jumpAlibcGoodsDetailPage only when tb_id is
                            // non-empty, and otherwise the click does nothing.
                            if (!TextUtils.isEmpty(dataListBean.getCoupon())&&!TextUtils.isEmpty(dataListBean.getCoupon_link())) {  // 有券
                                ZJumpUtil.jumpZMallGoodsDetailActivity(mContext,dataListBean.getId(),mTaokePid);
                            } else {  // 非券
                                if (!TextUtils.isEmpty(dataListBean.getTb_id())) {
                                    ZJumpUtil.jumpAlibcGoodsDetailPage(mActivity, dataListBean.getTb_id(),mTaokePid);
                                }
                            }
                        }

                    }
                });
                // The second slot is filled only when a second entry exists. With a single entry,
                // the slot stays INVISIBLE, so it keeps its space in the layout.
                if (posListBean.getDataList().size() > 1) {
                    myHolder.mGoods2RLayout.setVisibility(View.VISIBLE);
                    ZReq.loadImage(mContext, posListBean.getDataList().get(1).getTb_pict_url(), myHolder.mGoods2Img);
                    myHolder.mGoods2TitleTv.setText(posListBean.getDataList().get(1).getTb_title());
                    // These two setText calls are replaced by the checks below, which either hide
                    // the view or write the "￥"-prefixed and "已售"-prefixed texts.
                    myHolder.mGoods2OriginalPriceTv.setText(posListBean.getDataList().get(1).getTb_price());
                    myHolder.mGoods2SoldedTv.setText(posListBean.getDataList().get(1).getTb_month_sales());
                    if (TextUtils.isEmpty(posListBean.getDataList().get(1).getTb_price())) {  //  原价
                        myHolder.mGoods2OriginalPriceTv.setVisibility(View.INVISIBLE);
                    } else {
                        myHolder.mGoods2OriginalPriceTv.setVisibility(View.VISIBLE);
                        myHolder.mGoods2OriginalPriceTv.setText("￥"+posListBean.getDataList().get(1).getTb_price()+"");
                        ZViewUtil.setStrikeForTextView(myHolder.mGoods2OriginalPriceTv);
                    }
                    if (TextUtils.isEmpty(posListBean.getDataList().get(1).getPrice_after_coupon())) { // 券后价
                        myHolder.mGoods2DisCountPriceTv.setVisibility(View.INVISIBLE);
                    } else {
                        myHolder.mGoods2DisCountPriceTv.setVisibility(View.VISIBLE);
                        myHolder.mGoods2DisCountPriceTv.setText(getDiscountPriceSpannableString(posListBean.getDataList().get(1).getPrice_after_coupon()));
                    }
                    if (TextUtils.isEmpty(posListBean.getDataList().get(1).getTb_month_sales())) { // 销售量
                        myHolder.mGoods2SoldedTv.setVisibility(View.INVISIBLE);
                    } else {
                        myHolder.mGoods2SoldedTv.setVisibility(View.VISIBLE);
                        myHolder.mGoods2SoldedTv.setText("已售"+posListBean.getDataList().get(1).getTb_month_sales());
                    }

                    // Same coupon rule and margin handling as the first slot, applied to the
                    // second slot's views.
                    if (!TextUtils.isEmpty(posListBean.getDataList().get(1).getCoupon())
                            &&!TextUtils.isEmpty(posListBean.getDataList().get(1).getCoupon_link())) { // 优惠券
                        myHolder.mGoods2CouponsTv.setVisibility(View.VISIBLE);
                        ((RelativeLayout.LayoutParams) myHolder.mGoods2SoldedTv.getLayoutParams()).topMargin = 0;
                        myHolder.mGoods2CouponsTv.setText(posListBean.getDataList().get(1).getCoupon());
                    } else {
                        myHolder.mGoods2OriginalPriceTv.setVisibility(View.INVISIBLE);  // 原价
                        myHolder.mGoods2DisCountPriceTv.setVisibility(View.VISIBLE); // 券后价
                        // In the no-coupon case, the discount slot is forced VISIBLE and shows the
                        // plain "￥"+tb_price, as in the first slot.
                        myHolder.mGoods2DisCountPriceTv.setText("￥" + posListBean.getDataList().get(1).getTb_price());

                        RelativeLayout.LayoutParams soldNumParms = (RelativeLayout.LayoutParams) myHolder.mGoods2SoldedTv.getLayoutParams();
                        soldNumParms.topMargin = ZDensityUtil.dp2px(mContext, 55);
                        myHolder.mGoods2SoldedTv.setLayoutParams(soldNumParms);
                        myHolder.mGoods2CouponsTv.setVisibility(View.GONE);
                    }
                    // The second product is stored as a tag so its click handler reads the bound
                    // item from the view.
                    myHolder.mGoods2RLayout.setTag(posListBean.getDataList().get(1));
                    myHolder.mGoods2RLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ZMallHomeIndex.PosListBean.DataListBean dataListBean  = (ZMallHomeIndex.PosListBean.DataListBean) view.getTag();
                            if (dataListBean != null) {
                                if (!TextUtils.isEmpty(dataListBean.getCoupon())&&!TextUtils.isEmpty(dataListBean.getCoupon_link())) {  // 有券
                                    ZJumpUtil.jumpZMallGoodsDetailActivity(mContext,dataListBean.getId(),mTaokePid);
                                } else {  // 非券
                                    if (!TextUtils.isEmpty(dataListBean.getTb_id())) {
                                        ZJumpUtil.jumpAlibcGoodsDetailPage(mActivity, dataListBean.getTb_id(),mTaokePid);
                                    }
                                }
                            }
                        }
                    });
                } else {
                    // A list with exactly one entry leaves the first slot showing and hides only
                    // the second.
                    myHolder.mGoods2RLayout.setVisibility(View.INVISIBLE);
                }

            } else {
                // An empty or null data list hides both slots. The title, "more" link and
                // mTaokePid keep whatever an earlier bind set.
                myHolder.mGoods1RLayout.setVisibility(View.INVISIBLE);
                myHolder.mGoods2RLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Prefixes the price with "券后 ￥", four characters at indices 0 to 3, which the spans cover.
     * For "12.5", the text is "券后 ￥12.5": the prefix is 12sp in normal style, and "12.5" keeps the
     * TextView's own size and style.
     */
    private SpannableString getDiscountPriceSpannableString(String price) {
        String str = "券后 ￥"+price;
        SpannableString ss = new SpannableString(str);
        ss.setSpan(new AbsoluteSizeSpan(ZDensityUtil.sp2px(mContext, 12)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字号 sp
        ss.setSpan(new StyleSpan(Typeface.NORMAL), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置常规字体

        return ss;
    }

    /**
     * Caches the title, the "more" link and, for each of the two product slots, its container,
     * image, title, coupon label, original price, discount price and sales views. The two slots
     * use the same field pattern with goods1 and goods2 ids.
     */
    private class MyViewHolder extends ZComAdapter.ZPartsHolder {
        /**
         * Never assigned in the constructor, so it stays null.
         */
        private ConvenientBanner mBanner;

        private TextView mPartsName;
        private TextView mMoreTv;

        private RelativeLayout mGoods1RLayout;
        private ImageView mGoods1Img;
        private TextView mGoods1TitleTv;
        private TextView mGoods1CouponsTv;
        private TextView mGoods1OriginalPriceTv;
        private TextView mGoods1DisCountPriceTv;
        private TextView mGoods1SoldedTv;

        private RelativeLayout mGoods2RLayout;
        private ImageView mGoods2Img;
        private TextView mGoods2TitleTv;
        private TextView mGoods2CouponsTv;
        private TextView mGoods2OriginalPriceTv;
        private TextView mGoods2DisCountPriceTv;
        private TextView mGoods2SoldedTv;


        /**
         * Every view is looked up once here, so populate can rebind a reused holder without
         * further findViewById calls.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            mPartsName = (TextView) itemView.findViewById(R.id.id_parts_mall_hot_recommend_parts_name);
            mMoreTv = (TextView) itemView.findViewById(R.id.id_parts_mall_hot_recommend_more);

            mGoods1RLayout = (RelativeLayout) itemView.findViewById(R.id.id_parts_mall_hot_recommend_goods1_rlayout);
            mGoods1Img = (ImageView) itemView.findViewById(R.id.id_parts_mall_hot_recommend_goods1_img);
            mGoods1TitleTv = (TextView) itemView.findViewById(R.id.id_parts_mall_hot_recommend_goods1_title);
            mGoods1CouponsTv = (TextView) itemView.findViewById(R.id.id_parts_mall_hot_recommend_goods1_coupons);
            mGoods1OriginalPriceTv = (TextView) itemView.findViewById(R.id.id_parts_mall_hot_recommend_goods1_original_price);
            mGoods1DisCountPriceTv = (TextView) itemView.findViewById(R.id.id_parts_mall_hot_recommend_goods1_discount_price);
            mGoods1SoldedTv = (TextView) itemView.findViewById(R.id.id_parts_mall_hot_recommend_goods1_sold_num);

            mGoods2RLayout = (RelativeLayout) itemView.findViewById(R.id.id_parts_mall_hot_recommend_goods2_rlayout);
            mGoods2Img = (ImageView) itemView.findViewById(R.id.id_parts_mall_hot_recommend_goods2_img);
            mGoods2TitleTv = (TextView) itemView.findViewById(R.id.id_parts_mall_hot_recommend_goods2_title);
            mGoods2CouponsTv = (TextView) itemView.findViewById(R.id.id_parts_mall_hot_recommend_goods2_coupons);
            mGoods2OriginalPriceTv = (TextView) itemView.findViewById(R.id.id_parts_mall_hot_recommend_goods2_original_price);
            mGoods2DisCountPriceTv = (TextView) itemView.findViewById(R.id.id_parts_mall_hot_recommend_goods2_discount_price);
            mGoods2SoldedTv = (TextView) itemView.findViewById(R.id.id_parts_mall_hot_recommend_goods2_sold_num);

        }
    }
}
