/*
 * Builds the "daily new" mall section: a title, a "more" link, and one item view per product,
 * appended to a linear container. bandHolder inflates the section layout once, and populate binds
 * a PosListBean from the bean to it. Each populate call clears the container and inflates a fresh
 * item view for every entry in the data list. Each item view's click is routed either to the
 * in-app goods page or to the jumpAlibcGoodsDetailPage target, depending on whether the item has a
 * coupon. The mTaokePid field is shared by populate and every click listener.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.api.ZReq;
import com.calrenor.palm.kitchen.entity.mall.ZMallHomeIndex;
import com.calrenor.palm.kitchen.utils.ZDensityUtil;
import com.calrenor.palm.kitchen.utils.ZJumpUtil;
import com.calrenor.palm.kitchen.utils.ZViewUtil;

/**
 * 每日上新
 */

public class ZMallDailyNewParts implements ZBaseParts {

    /**
     * The host Activity, used as a Context for inflating items, loading images, converting dp/sp
     * and launching the "more" and goods-detail screens.
     */
    private Context mContext;
    private String mCategoryId;   // 分类id
    private Activity mActivity;   // 用于淘宝SDK相关操作
    /**
     * Set on each populate call from the section's android_pid. Click listeners read this field
     * when they are clicked, not when they are bound, so they use the value from the latest
     * populate call.
     */
    private String mTaokePid; // 推广位id


    /**
     * The context and mActivity fields refer to the same Activity object. categoryId is only
     * passed on to the "more" screen jump.
     */
    public ZMallDailyNewParts(Activity context,String categoryId) {
        this.mContext = context;
        this.mActivity = context;
        this.mCategoryId = categoryId;
    }

    @Override
    public ZComAdapter.ZPartsHolder bandHolder(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false, so parent only supplies layout params and the inflated view is
        // not added to it here.
        MyViewHolder myHolder = new MyViewHolder(inflater.inflate(R.layout.parts_mall_daily_new, parent, false));
        return myHolder;
    }

    @Override
    public void populate(ZComAdapter.ZPartsHolder zPartsHolder, int position, ZBaseBean bean) {
        // Binds only when the holder is this part's own MyViewHolder and a bean is present. The
        // cast below assumes getmPartsDatas holds a PosListBean.
        if (zPartsHolder != null && zPartsHolder instanceof MyViewHolder&&bean!=null) {
            final MyViewHolder myHolder = (MyViewHolder) zPartsHolder;
            final ZMallHomeIndex.PosListBean posListBean = (ZMallHomeIndex.PosListBean) bean.getmPartsDatas();
            // When the data list is null or empty, nothing in the holder is touched.
            if (posListBean.getDataList() != null && !posListBean.getDataList().isEmpty()) {
                myHolder.mPartsName.setText(posListBean.getPos_name());
                mTaokePid = posListBean.getAndroid_pid();

                // The bean is stored as a tag and read back from the clicked view, so the listener
                // does not depend on the captured local.
                myHolder.mMoreTv.setTag(posListBean);
                myHolder.mMoreTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ZMallHomeIndex.PosListBean posListBean = (ZMallHomeIndex.PosListBean) view.getTag();
                        ZJumpUtil.jumpMallMoreActivity(mContext,mCategoryId,posListBean.getPos_id(),posListBean.getPos_name());
                    }
                });
                // Clearing first keeps a rebound holder from stacking a second copy of the item
                // views under the old ones.
                myHolder.mListLayout.removeAllViews();
                for (int i = 0; i < posListBean.getDataList().size(); i++) {
                    // Each item view is inflated fresh, so every child starts with the visibility
                    // from its layout XML. The branches below therefore mostly hide views rather
                    // than reset them. The view is attached only at the end of the loop.
                    View view = LayoutInflater.from(mContext).inflate(R.layout.mall_daily_new_item, null, false);
                    ImageView img = (ImageView) view.findViewById(R.id.id_mall_daily_new_item_img);
                    ZReq.loadImage(mContext, posListBean.getDataList().get(i).getTb_pict_url(), img);
                    TextView title = (TextView) view.findViewById(R.id.id_mall_daily_new_item_title);
                    title.setText(posListBean.getDataList().get(i).getTb_title());
                    TextView originPrice = (TextView) view.findViewById(R.id.id_mall_daily_new_item_original_price);
                    // An empty or null tb_price leaves the struck-through original price slot
                    // invisible but still taking space.
                    if (TextUtils.isEmpty(posListBean.getDataList().get(i).getTb_price())) {
                        originPrice.setVisibility(View.INVISIBLE);
                    } else {  // 有原价
                        originPrice.setText("￥" + posListBean.getDataList().get(i).getTb_price());
                        ZViewUtil.setStrikeForTextView(originPrice);
                    }
                    TextView disCountPrice = (TextView) view.findViewById(R.id.id_mall_daily_new_item_discount_price);
                    if (TextUtils.isEmpty(posListBean.getDataList().get(i).getPrice_after_coupon())) {
                        disCountPrice.setVisibility(View.INVISIBLE);
                    } else {  // 有券后价
                        disCountPrice.setText(getDiscountPriceSpannableString(posListBean.getDataList().get(i).getPrice_after_coupon()));
                    }
                    TextView soldNum = (TextView) view.findViewById(R.id.id_mall_daily_new_item_purchased);

                    // When a sales count exists, the sales line sits 44dp above the bottom. The
                    // no-coupon branch below may lower it to 15dp.
                    if (TextUtils.isEmpty(posListBean.getDataList().get(i).getTb_month_sales())) {
                        soldNum.setVisibility(View.INVISIBLE);
                    } else {  // 有销售量
                        soldNum.setVisibility(View.VISIBLE);
                        soldNum.setText("已抢" + posListBean.getDataList().get(i).getTb_month_sales()+"件");
                        // The cast assumes the sales view's parent in the item layout is a
                        // RelativeLayout.
                        RelativeLayout.LayoutParams soldNumParms = (RelativeLayout.LayoutParams) soldNum.getLayoutParams();
                        soldNumParms.bottomMargin = ZDensityUtil.dp2px(mContext, 44);
                        soldNum.setLayoutParams(soldNumParms);
                    }
                    TextView coupons = (TextView) view.findViewById(R.id.id_mall_daily_new_item_coupons);
                    // A coupon needs both the coupon text and the coupon link to be non-empty. For
                    // example, a coupon text with an empty link falls into the else branch and is
                    // shown as a plain-priced item.
                    if (!TextUtils.isEmpty(posListBean.getDataList().get(i).getCoupon())
                            &&!TextUtils.isEmpty(posListBean.getDataList().get(i).getCoupon_link())) {
                        coupons.setBackgroundResource(R.drawable.ic_coupons);
                        coupons.setText(posListBean.getDataList().get(i).getCoupon());
                    } else {
                        // Without a coupon, the original price is hidden and the discount slot
                        // shows the plain "￥"+tb_price instead of the "券后" spannable. This
                        // overrides whatever the discount check above set. The coupon label is
                        // removed from layout with GONE.
                        coupons.setText("");
                        originPrice.setVisibility(View.INVISIBLE);  // 原价

                        // The discount slot is visible only if tb_price is non-empty, even when a
                        // coupon-after price was set above.
                        disCountPrice.setVisibility(TextUtils.isEmpty(posListBean.getDataList().get(i).getTb_price()) ? View.INVISIBLE : View.VISIBLE);  // 券后价
                        disCountPrice.setText("￥" + posListBean.getDataList().get(i).getTb_price());

                        RelativeLayout.LayoutParams soldNumParms = (RelativeLayout.LayoutParams) soldNum.getLayoutParams();
                        soldNumParms.bottomMargin = ZDensityUtil.dp2px(mContext, 15);
                        soldNum.setLayoutParams(soldNumParms);

                        coupons.setVisibility(View.GONE);

                    }
                    view.setTag(posListBean.getDataList().get(i));
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ZMallHomeIndex.PosListBean.DataListBean dataListBean  = (ZMallHomeIndex.PosListBean.DataListBean) view.getTag();
                            if (dataListBean != null) {
                                // Uses the same coupon test as the binding code. Coupon items open
                                // the in-app detail screen by id. Other items open
                                // jumpAlibcGoodsDetailPage only when tb_id is non-empty, and
                                // otherwise the click does nothing.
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
                    myHolder.mListLayout.addView(view);

                }

            }
        }
    }

    /**
     * Prefixes the price with "券后 ￥", which is four characters, so the spans cover indices 0 to 3.
     * For "19.9", the text is "券后 ￥19.9": the first four characters are 12sp in normal style, and
     * "19.9" keeps the TextView's own size and style.
     */
    private SpannableString getDiscountPriceSpannableString(String price) {
        String str = "券后 ￥"+price;
        SpannableString ss = new SpannableString(str);
        ss.setSpan(new AbsoluteSizeSpan(ZDensityUtil.sp2px(mContext, 12)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字号 sp
        ss.setSpan(new StyleSpan(Typeface.NORMAL), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置常规字体

        return ss;
    }

    /**
     * Caches the title, the "more" link and the container that populate refills with item views.
     */
    private class MyViewHolder extends ZComAdapter.ZPartsHolder {
        private TextView mPartsName;
        private TextView mMoreTv;
        private LinearLayout mListLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            mPartsName = (TextView) itemView.findViewById(R.id.id_parts_mall_daily_new_parts_name);
            mMoreTv = (TextView) itemView.findViewById(R.id.id_parts_mall_daily_new_more);
            mListLayout = (LinearLayout) itemView.findViewById(R.id.id_parts_mall_daily_new_list_layout);
        }
    }
}
