/*
 * Shows a module's banners in a ConvenientBanner inside a list row. populate casts the bean's data
 * to a ZHomePage.ModuleListBean and adjusts the row padding by module id. It then copies each raw
 * map of the module data into a ZComBanner and hands the list to the banner, with a page creator
 * that builds ZIndexViewPagerAdapter pages. The holder records its inflated padding so later binds
 * can restore it.
 */
package com.calrenor.palm.kitchen.ui.common;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.adapter.ZIndexViewPagerAdapter;
import com.calrenor.palm.kitchen.entity.index.ZComBanner;
import com.calrenor.palm.kitchen.entity.index.ZHomePage;
import com.calrenor.palm.kitchen.utils.ZScreenUtil;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页轮播图组件
 */
public class ZHomePageBannerParts implements ZBaseParts{

    private Context mContext;
    /**
     * Set only by the Activity constructor; when it is null, pages are created without an
     * activity.
     */
    private Activity mActivity;

    public ZHomePageBannerParts(Context context) {
        this.mContext = context;
    }

    public ZHomePageBannerParts(Activity context) {
        this.mContext = context;
        this.mActivity = context;
    }

    @Override
    public ZComAdapter.ZPartsHolder bandHolder(LayoutInflater inflater, ViewGroup parent) {
        return new MyViewHolder(inflater.inflate(R.layout.parts_home_page_banner, parent, false));
    }

    @Override
    public void populate(ZComAdapter.ZPartsHolder holder, int position, ZBaseBean bean) {
        // Holders from other parts and null beans are ignored. The bean's data must be a
        // ModuleListBean, or the cast below throws ClassCastException.
        if (null != holder && holder instanceof MyViewHolder && null != bean){

            MyViewHolder myViewHolder = (MyViewHolder)holder;
            ZHomePage.ModuleListBean data = (ZHomePage.ModuleListBean)bean.getmPartsDatas();

            // Gson leaves untyped JSON objects as LinkedTreeMap, so each entry is read by key.
            // Every value must be a String or null, or the casts below throw.
            List<LinkedTreeMap> tempList = (List<LinkedTreeMap>)data.getModule_data();
            boolean isMine = "9".equals(data.getModule_id());
            // Extra 16dp top and bottom padding applies only when the module id is "9". Other ids
            // get the view's inflated padding back.
            if (isMine){
                myViewHolder.itemView.setPadding(0, ZScreenUtil.dp2px(16), 0,
                        ZScreenUtil.dp2px(16));
            } else {
                myViewHolder.itemView.setPadding(myViewHolder.mPadLeft, myViewHolder.mPadTop,
                        myViewHolder.mPadRight, myViewHolder.mPadBottom);
            }

            // Rebuilt on every bind, so a recycled holder shows only the current module's banners;
            // for example, three maps give three pages.
            final List<ZComBanner> bannerList = new ArrayList<>();
            for (int i = 0; i < tempList.size(); i++){
                LinkedTreeMap tempMap = tempList.get(i);
                ZComBanner banner = new ZComBanner();
                banner.setBanner_link((String)tempMap.get("banner_link"));
                banner.setBanner_picture((String)tempMap.get("banner_picture"));
                banner.setBanner_title((String)tempMap.get("banner_title"));
                bannerList.add(banner);
            }

            myViewHolder.mBanner.setPages(new CBViewHolderCreator<ZIndexViewPagerAdapter>() {
                @Override
                public ZIndexViewPagerAdapter createHolder() {
                    // Each page gets its own adapter, set to type 0.
                    ZIndexViewPagerAdapter adapter = new ZIndexViewPagerAdapter();
                    adapter.setType(0);
                    if (null != mActivity){
                        adapter.setActivity(mActivity);
                    }
                    return adapter;
                }
            },bannerList)
                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                    .setPageIndicator(new int[]{R.drawable.indicator_g, R.drawable.indicator_w});
            // Automatic turning, passing 3000 ms, starts only with two or more banners; a single
            // banner stays still.
            if (bannerList.size() > 1){
                myViewHolder.mBanner.startTurning(3000L);
            }
        }
    }

    /**
     * 轮播图的ViewHolder
     */
    private class MyViewHolder extends ZComAdapter.ZPartsHolder{
        private ConvenientBanner mBanner;
        private final int mPadLeft, mPadTop, mPadRight, mPadBottom;

        public MyViewHolder(View view){
            super(view);
            // Padding is read here, before any bind changes it, because a recycled view that was
            // bound with module "9" would report the 16dp values instead.
            mPadLeft = view.getPaddingLeft();
            mPadTop = view.getPaddingTop();
            mPadRight = view.getPaddingRight();
            mPadBottom = view.getPaddingBottom();
            mBanner = (ConvenientBanner) view.findViewById(R.id.id_parts_home_page_banner);
        }
    }
}
