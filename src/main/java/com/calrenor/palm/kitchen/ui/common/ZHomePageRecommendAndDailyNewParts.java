/*
 * Fills a home-page section with two tiles. populate reads the module data as a Map, loads the
 * image of the first entry under key 10011 into the left tile, which opens the recommendation list
 * on tap, and passes the entry under key 10005 to updateDailyNew. updateDailyNew reads the first
 * element's data_type and takes the image, title and id from its data_detail map under keys that
 * depend on that type, then points the tile's click at an IP detail, a dish detail or a
 * banner-style jump. Both images get rounded corners and a colour overlay.
 */
package com.calrenor.palm.kitchen.ui.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.api.ZReq;
import com.calrenor.palm.kitchen.banner.ZBannerHelper;
import com.calrenor.palm.kitchen.constant.ZConstant;
import com.calrenor.palm.kitchen.entity.index.ZComBanner;
import com.calrenor.palm.kitchen.entity.index.ZHomePage;
import com.calrenor.palm.kitchen.utils.ZJumpUtil;
import com.calrenor.palm.kitchen.view.ZClipPathImage;
import com.google.gson.internal.LinkedTreeMap;

import java.util.List;
import java.util.Map;

/**
 * @title 每日推荐和新品推荐
 */

public class ZHomePageRecommendAndDailyNewParts implements ZBaseParts{

    private Context mContext;

    public ZHomePageRecommendAndDailyNewParts(Context context){
        mContext = context;
    }

    @Override
    public ZComAdapter.ZPartsHolder bandHolder(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.parts_home_page_recommend_and_daily_new,parent,false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void populate(ZComAdapter.ZPartsHolder holder, int position, ZBaseBean datas) {

        // A holder made by another part type is ignored, since the fields used below exist only on
        // MyViewHolder.
        if (holder == null || !(holder instanceof MyViewHolder)){
            return;
        }
        if (datas == null){
            return;
        }
        MyViewHolder myHolder = (MyViewHolder)holder;
        ZHomePage.ModuleListBean bean = (ZHomePage.ModuleListBean)datas.getmPartsDatas();

        // Map.get matches by equals, so the Integer keys 10011 and 10005 find entries only if the
        // map holds Integer keys.
        Map dataMap = (Map) bean.getModule_data();
        // This entry has no null or empty check: a missing key throws NullPointerException and an
        // empty list throws IndexOutOfBoundsException.
        List<LinkedTreeMap> recommendMap = (List<LinkedTreeMap>) dataMap.get(10011);
        String pic = (String) recommendMap.get(0).get("pic");

        ((ZClipPathImage)myHolder.mRecommendPicIView).setBorderRadius(10,10,10,10);

        ZReq.loadImage(mContext,pic,myHolder.mRecommendPicIView);
        // The filter draws a fixed colour over the loaded image with SRC_OVER, on top of whatever
        // bitmap the load produces.
        myHolder.mRecommendPicIView.setColorFilter(Color.parseColor("#44000000"), PorterDuff.Mode.SRC_OVER);

        // The whole left tile, not only the image, opens the recommendation list.
        myHolder.mRecommendRLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZJumpUtil.jumpRecommendListActivity(mContext);
            }
        });

        // If this entry is null, updateDailyNew returns at once and the right tile keeps whatever
        // it showed before.
        Object newObject = dataMap.get(10005);
        updateDailyNew(newObject,myHolder);
    }

    /**
     * Only the first list element is used; an empty list throws IndexOutOfBoundsException when it
     * is read.
     */
    private void updateDailyNew(Object dataObject,MyViewHolder holder) {
        if (dataObject == null){
            return;
        }
        List<LinkedTreeMap> mNewList = (List<LinkedTreeMap>)dataObject;

        String type = (String)mNewList.get(0).get("data_type");

        // data_detail must be a map; any other type throws ClassCastException.
        LinkedTreeMap mLinkTreeMap = (LinkedTreeMap) mNewList.get(0).get("data_detail");

        ((ZClipPathImage)holder.mDailyNewPicIView).setBorderRadius(10,10,10,10);
        // The corners and overlay are set before the type check, so they apply even when the type
        // matches no branch.
        holder.mDailyNewPicIView.setColorFilter(Color.parseColor("#44000000"), PorterDuff.Mode.SRC_OVER);

        // Calling equals on the literal means a null type matches no branch rather than throwing;
        // an unknown type leaves the old image and click listener in place.
        if (("ip_food").equals(type)){
            String pic = (String)mLinkTreeMap.get("series_image");
            String title = (String)mLinkTreeMap.get("series_name");
            String id = (String)mLinkTreeMap.get("series_id");

            // Only this branch loads with a border radius (20), unlike the plain loads for dishes
            // and links.
            ZReq.loadBorderImage(mContext,pic,holder.mDailyNewPicIView,20);

            holder.mDailyNewRLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The IP type value becomes a String by concatenation with an empty string,
                    // and the last argument is passed as null.
                    ZJumpUtil.jumpIPDetailActivity(mContext, id, title, ZConstant.IPType.FoodIP.getTypeValue()+"",null);

                }
            });
        }else if (("dishes").equals(type)){
            String id = (String)mLinkTreeMap.get("dishes_id");
            String title = (String)mLinkTreeMap.get("dishes_name");
            String pic = (String)mLinkTreeMap.get("dishes_image");
            ZReq.loadImage(mContext,pic,holder.mDailyNewPicIView);

            holder.mDailyNewRLayout.setOnClickListener(v -> {
                    ZJumpUtil.jumpDishesDetail(mContext,id,title);
            });
        }else if (("external_link").equals(type)){//外部链接
            String title = (String)mLinkTreeMap.get("link_desc");
            String url = (String)mLinkTreeMap.get("link_url");
            String pic = (String)mLinkTreeMap.get("img_url");

            ZReq.loadImage(mContext,pic,holder.mDailyNewPicIView);

            holder.mDailyNewRLayout.setOnClickListener(view -> {
                ZBannerHelper zBannerHelper = new ZBannerHelper();
                ZComBanner banner = new ZComBanner();
                banner.setBanner_link(url);
                banner.setBanner_title(title);
                banner.setBanner_picture(pic);
                zBannerHelper.doJump(mContext,banner);
            });

        }


    }

    /**
     * Holds the views of both tiles, the left one for the recommendation and the right one for the
     * daily entry.
     */
    private class MyViewHolder extends ZComAdapter.ZPartsHolder{
        private RelativeLayout mRecommendRLayout;
        private ImageView mRecommendPicIView;
        private TextView mRecommendTitleTView;
        private LinearLayout mRecommendBatchLLayout;

        private RelativeLayout mDailyNewRLayout;
        private ImageView mDailyNewPicIView;
        private TextView mDailyNewTitleTView;

        public MyViewHolder(View itemView) {
            super(itemView);
            mRecommendRLayout = itemView.findViewById(R.id.id_parts_home_page_recommend_rlayout);
            mRecommendPicIView = itemView.findViewById(R.id.id_parts_home_page_recommend_pic_iv);
            mRecommendTitleTView = itemView.findViewById(R.id.id_parts_home_page_recommend_tilte_tv);
            mRecommendBatchLLayout = itemView.findViewById(R.id.id_parts_home_page_recommend_batch_llayout);

            mDailyNewRLayout = itemView.findViewById(R.id.id_parts_home_page_daily_new_rlayout);
            mDailyNewPicIView = itemView.findViewById(R.id.id_parts_home_page_daily_new_pic_iv);
            mDailyNewTitleTView = itemView.findViewById(R.id.id_parts_home_page_daily_new_tilte_tv);
        }
    }
}
