/*
 * Builds the mall home carousel. populate sets the ConvenientBanner's height to half the screen
 * width, converts each DataListBean of the PosListBean into a ZComBanner, and gives that list to
 * the banner with a page creator that makes a ZIndexViewPagerAdapter in type 2 tied to the
 * Activity. Auto-turning starts only when there is more than one page.
 */
package com.calrenor.palm.kitchen.ui.common;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.adapter.ZIndexViewPagerAdapter;
import com.calrenor.palm.kitchen.entity.index.ZComBanner;
import com.calrenor.palm.kitchen.entity.mall.ZMallHomeIndex;
import com.calrenor.palm.kitchen.utils.ZDensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @title 商城首页轮播图
 */

public class ZMallBannerParts implements ZBaseParts{

    private Context mContext;
    private Activity mActivity;

    /**
     * The same Activity fills both fields; mActivity is the one given to each page adapter.
     */
    public ZMallBannerParts(Activity context){
        mContext = context;
        mActivity = context;
    }


    @Override
    public ZComAdapter.ZPartsHolder bandHolder(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.parts_mall_banner,parent,false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void populate(ZComAdapter.ZPartsHolder holder, int position, ZBaseBean datas) {
        if (holder == null || !(holder instanceof MyViewHolder)){
            return ;
        }
        if (datas == null){
            return;
        }
        MyViewHolder myHolder = (MyViewHolder)holder;

        // Height is half the screen width, a 2:1 frame: a 1080 px wide screen gives a 540 px tall
        // banner. This replaces any layout params from the XML on every bind.
        myHolder.mBanner.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ZDensityUtil.getScreenWidthPixels()/2));

        ZMallHomeIndex.PosListBean bean = (ZMallHomeIndex.PosListBean)datas.getmPartsDatas();

        List<ZComBanner> bannerList = new ArrayList<>();
        // getDataList() is read on every pass and each element is cast to DataListBean, so a null
        // list or a different element type throws.
        for (int i=0; i<bean.getDataList().size(); i++){
            ZMallHomeIndex.PosListBean.DataListBean dataListBean = (ZMallHomeIndex.PosListBean.DataListBean) bean.getDataList().get(i);
            ZComBanner banner = new ZComBanner();
            // With both coupon and coupon_link non-empty, the page links to the coupon link and
            // uses id; otherwise it uses tb_id with an empty link. For example, coupon "5" with
            // link "" takes the else branch.
            if (!TextUtils.isEmpty(dataListBean.getCoupon()) && !TextUtils.isEmpty(dataListBean.getCoupon_link())){
                banner.setBanner_link(dataListBean.getCoupon_link());
                banner.setBanner_id(dataListBean.getId());
            }else {
                banner.setBanner_id(dataListBean.getTb_id());
                banner.setBanner_link("");
            }
            // Prefers banner_pict_url and falls back to tb_pict_url when it is empty.
            if (TextUtils.isEmpty(dataListBean.getBanner_pict_url())){
                banner.setBanner_picture(dataListBean.getTb_pict_url());
            }else {
                banner.setBanner_picture(dataListBean.getBanner_pict_url());
            }
            banner.setBanner_title(dataListBean.getTb_title());
            // Every page carries the position's android_pid as its type id.
            banner.setType_id(bean.getAndroid_pid());
            bannerList.add(banner);
        }

        // The library calls createHolder to build page holders, each set to type 2 and given the
        // Activity.
        myHolder.mBanner.setPages(new CBViewHolderCreator<ZIndexViewPagerAdapter>() {
            @Override
            public ZIndexViewPagerAdapter createHolder() {
                ZIndexViewPagerAdapter adapter = new ZIndexViewPagerAdapter();
                adapter.setType(2);
                adapter.setActivity(mActivity);
                return adapter;
            }
        }, bannerList)
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT)
                .setPageIndicator(new int[]{R.drawable.indicator_n,
                        R.drawable.indicator_s});

        // With zero or one page the banner stays still; otherwise it turns every 3000 ms.
        if (bannerList.size()> 1){
            myHolder.mBanner.startTurning(3000);
        }
    }

    private class MyViewHolder extends ZComAdapter.ZPartsHolder{
        private ConvenientBanner mBanner;

        public MyViewHolder(View itemView) {
            super(itemView);
            mBanner = itemView.findViewById(R.id.id_parts_mall_banner);
        }
    }
}
