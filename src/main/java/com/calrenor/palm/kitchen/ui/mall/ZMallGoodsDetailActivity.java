/*
 * Shows the detail of one mall product whose id and pid come from the launching intent. initData
 * requests ProductDetail with that id, and the response is parsed into mZProductDetail before
 * updateView fills the toolbar, image and text views. updateView builds spannable strings so the
 * price prefix, currency sign and coupon suffix get their own text sizes. One shared click
 * listener routes four views. The coupon and discount-price buttons open the coupon link, with
 * "&pid=" added when a pid exists. The original-price button opens the product page by its tb id,
 * and the home button returns to the main activity. Each purchase action does nothing until the
 * detail response has been stored.
 */
package com.calrenor.palm.kitchen.ui.mall;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.ZMainActivity;
import com.calrenor.palm.kitchen.api.ZReq;
import com.calrenor.palm.kitchen.api.ZReqInterface;
import com.calrenor.palm.kitchen.api.ZReqMethod;
import com.calrenor.palm.kitchen.api.ZReqParams;
import com.calrenor.palm.kitchen.base.ZToolBarActivity;
import com.calrenor.palm.kitchen.entity.mall.ZProductDetail;
import com.calrenor.palm.kitchen.utils.ZDensityUtil;
import com.calrenor.palm.kitchen.utils.ZJumpUtil;
import com.calrenor.palm.kitchen.utils.ZViewUtil;
import com.google.gson.Gson;

/**
 * 商城商品详情页
 */
public class ZMallGoodsDetailActivity extends ZToolBarActivity {

    private static final String TAG = "ZMallGoodsDetailActivity";

    private ZProductDetail mZProductDetail;
    private String mGoodsId;
    private String mTaokePid;
    private ImageView mGoodsPic;
    private TextView mGoodsTitle;
    private TextView mGoodsMonthSaled;
    private TextView mGoodsDiscountPrice;
    private TextView mGoodsOriginalPrice;
    private TextView mGoodsDiscountEndTime;
    private TextView mGoodsCouponsValue;
    private TextView mGoodsCouponsValidity;
    private TextView mGoodsOriginalPriceBtn;
    private TextView mGoodsDiscountPriceBtn;
    private TextView mToGetCoupons;
    private LinearLayout mOriginalPriceBuy;
    private LinearLayout mDiscountPriceBuy;
    private LinearLayout mMallHome;

    /**
     * Handles only the ProductDetail response; error and empty results leave the page with its
     * layout defaults and the buy buttons inactive.
     */
    private ZReqInterface mZReqInterface = new ZReqInterface() {
        @Override
        public void getData(ZReq mZReq, String data) {
            switch (mZReq.mZReqMethond) {
                case ProductDetail: {
                    // The parsed detail is kept in a field because the click handlers read the
                    // coupon link and tb id from it later.
                    mZProductDetail = new Gson().fromJson(data, ZProductDetail.class);
                    updateView(mZProductDetail);
                }
                break;
            }
        }

        @Override
        public void getErrorData(ZReq mZReq, String data) {
        }

        @Override
        public void getEmptyData(ZReq mZReq) {
        }

        @Override
        public void doFinally(ZReq mZReq) {
        }
    };

    /**
     * Dispatches on the clicked view's id, so every view registered in initView must have one of
     * the ids handled below.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.id_act_mall_goods_detail_get_coupons: {
                    // A tap before the detail has arrived, or on a product without a coupon link,
                    // is ignored.
                    if (null != mZProductDetail && !TextUtils.isEmpty(mZProductDetail.getCoupon_link())) {
                        // The pid is appended as is: with link L and pid P the target is
                        // "L&pid=P", and with no pid it is just L.
                        String sb = mZProductDetail.getCoupon_link() +
                                (TextUtils.isEmpty(mTaokePid) ? "" : "&pid=" + mTaokePid);
                        ZJumpUtil.jumpAlibcLinkPage(ZMallGoodsDetailActivity.this, sb);
                    }
                }
                break;
                case R.id.id_act_mall_goods_detail_original_price_buy: {
                    if (null != mZProductDetail && !TextUtils.isEmpty(mZProductDetail.getTb_id())) {
                        // The pid is passed through even when the intent carried none, so the jump
                        // utility receives it possibly null.
                        ZJumpUtil.jumpAlibcGoodsDetailPage(
                                ZMallGoodsDetailActivity.this, mZProductDetail.getTb_id(), mTaokePid);
                    }
                }
                break;
                // The discount-price button opens the same coupon URL as the get-coupon button,
                // built the same way.
                case R.id.id_act_mall_goods_detail_discount_price_buy: {
                    if (null != mZProductDetail && !TextUtils.isEmpty(mZProductDetail.getCoupon_link())) {
                        String sb = mZProductDetail.getCoupon_link() +
                                (TextUtils.isEmpty(mTaokePid) ? "" : "&pid=" + mTaokePid);
                        ZJumpUtil.jumpAlibcLinkPage(ZMallGoodsDetailActivity.this, sb);
                    }
                }
                break;
                case R.id.id_act_mall_goods_detail_mall_honme: {
                    Intent intent = new Intent(ZMallGoodsDetailActivity.this, ZMainActivity.class);
                    // Passes default_index with the value 3 to the main activity; how that value
                    // is used is up to ZMainActivity.
                    intent.putExtra("default_index", 3);
                    startActivity(intent);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        androidOreoStatusbarAdpter();
        setContentView(R.layout.act_mall_goods_detail);
    }

    @Override
    public void initIntent() {
        super.initIntent();
        // getStringExtra returns null for a missing extra; a null goods id is still passed to
        // ZReqParams.ProductDetail in initData.
        mGoodsId = getIntent().getStringExtra("intent_param_taoke_goods_id");
        mTaokePid = getIntent().getStringExtra("intent_param_taoke_pid");
    }

    @Override
    public void initView() {
        mGoodsPic = findViewById(R.id.id_act_mall_goods_detail_pic);
        mGoodsTitle = findViewById(R.id.id_act_mall_goods_detail_title);
        mGoodsMonthSaled = findViewById(R.id.id_act_mall_goods_detail_month_saled);
        mGoodsDiscountPrice = findViewById(R.id.id_act_mall_goods_detail_discount_price);
        mGoodsOriginalPrice = findViewById(R.id.id_act_mall_goods_detail_original_price);
        mGoodsDiscountEndTime = findViewById(R.id.id_act_mall_goods_detail_end_time);
        mGoodsCouponsValue = findViewById(R.id.id_act_mall_goods_detail_coupons_value);
        mGoodsCouponsValidity = findViewById(R.id.id_act_mall_goods_detail_coupons_validity);
        mGoodsOriginalPriceBtn = findViewById(R.id.id_act_mall_goods_detail_original_price_btn);
        mGoodsDiscountPriceBtn = findViewById(R.id.id_act_mall_goods_detail_discount_price_btn);
        mToGetCoupons = findViewById(R.id.id_act_mall_goods_detail_get_coupons);
        mOriginalPriceBuy = findViewById(R.id.id_act_mall_goods_detail_original_price_buy);
        mDiscountPriceBuy = findViewById(R.id.id_act_mall_goods_detail_discount_price_buy);
        mMallHome = findViewById(R.id.id_act_mall_goods_detail_mall_honme);

        // All four views share one listener, which tells them apart by view id.
        mToGetCoupons.setOnClickListener(mOnClickListener);
        mOriginalPriceBuy.setOnClickListener(mOnClickListener);
        mDiscountPriceBuy.setOnClickListener(mOnClickListener);
        mMallHome.setOnClickListener(mOnClickListener);
    }

    @Override
    public void initData() {
        // The result arrives asynchronously in mZReqInterface.getData, which stores it and calls
        // updateView.
        ZReq.build(ZReqMethod.ProductDetail, mZReqInterface)
                .param(ZReqParams.ProductDetail(mGoodsId))
                .url("https://api.mall.example")
                .send();
    }

    //更新界面
    private void updateView(ZProductDetail bean) {
        // Guards against Gson returning null, for example on an empty body, so no view is touched.
        if (null == bean) {
            return;
        }
        myToolBar.setTitle(bean.getTb_title());
        ZReq.loadImage(this, bean.getTb_pict_url(), mGoodsPic);
        mGoodsTitle.setText(bean.getTb_title());
        // Builds the monthly sales label, e.g. sales 120 gives "月销120件".
        mGoodsMonthSaled.setText(String.valueOf("月销" + bean.getTb_month_sales() + "件"));
        mGoodsDiscountPrice.setText(getGoodsDiscountPriceSpannableString(bean.getPrice_after_coupon()));
        mGoodsOriginalPrice.setText(String.valueOf("￥" + bean.getTb_price()));
        // Strikes through the original price so it reads as replaced by the after-coupon price.
        ZViewUtil.setStrikeForTextView(mGoodsOriginalPrice);
        mGoodsDiscountEndTime.setText(String.valueOf("距离结束" + bean.getTime_to_end()));
        mGoodsCouponsValue.setText(getGoodsCouponsValueSpannableString(bean.getCoupon()));
        // The coupon validity shows the begin and end values joined with "-" exactly as the server
        // sent them.
        mGoodsCouponsValidity.setText(String.valueOf("使用期限" + bean.getCoupon_begintime() + "-" + bean.getCoupon_endtime()));
        mGoodsOriginalPriceBtn.setText(getGoodsPriceBtnSpannableString(bean.getTb_price()));
        mGoodsDiscountPriceBtn.setText(getGoodsPriceBtnSpannableString(bean.getPrice_after_coupon()));
    }

    /**
     * Builds "券后价 ￥" plus the price. Characters 0 to 3 ("券后价" and the space) are set to 12sp and
     * normal style, and character 4, the "￥", to 13sp. The digits keep the TextView's own size.
     * For example, "9.9" gives "券后价 ￥9.9" with only "9.9" unsized.
     */
    private SpannableString getGoodsDiscountPriceSpannableString(String discountPrice) {
        SpannableString specialString = new SpannableString(String.valueOf("券后价 ￥" + discountPrice));
        specialString.setSpan(new AbsoluteSizeSpan(ZDensityUtil.sp2px(this, 12)), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        specialString.setSpan(new AbsoluteSizeSpan(ZDensityUtil.sp2px(this, 13)), 4, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        specialString.setSpan(new StyleSpan(Typeface.NORMAL), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return specialString;
    }

    /**
     * The span starts right after the coupon value and covers the four-character "元优惠券" suffix at
     * 19sp. For example, "10" gives "10元优惠券" with the span over indexes 2 to 6.
     */
    private SpannableString getGoodsCouponsValueSpannableString(String couponsValue) {
        int beginIndex = couponsValue.length();
        SpannableString specialString = new SpannableString(String.valueOf(couponsValue + "元优惠券"));
        specialString.setSpan(new AbsoluteSizeSpan(ZDensityUtil.sp2px(this, 19)), beginIndex, beginIndex + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return specialString;
    }

    /**
     * Only the leading "￥" (index 0 to 1) is set to 13sp; the price that follows uses the view's
     * text size.
     */
    private SpannableString getGoodsPriceBtnSpannableString(String btnPrice) {
        SpannableString specialString = new SpannableString(String.valueOf("￥" + btnPrice));
        specialString.setSpan(new AbsoluteSizeSpan(ZDensityUtil.sp2px(this, 13)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return specialString;
    }
}
