/*
 * Fills a two-card list row from a module's data. populate sets the title bar from the
 * ModuleListBean and a fixed "more" label, then updateDailyNew converts the raw module data with
 * dataTransform and fills the two card slots. One click listener is shared by the title bar and
 * both cards, and it picks its action from the clicked view's id. It reads what it needs from view
 * tags: each card layout carries its dish id String, and each play icon carries its whole
 * ZDailyNewBean. Only the first two entries are shown.
 */
package com.calrenor.palm.kitchen.ui.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.aliyunplay.ZVideoBean;
import com.calrenor.palm.kitchen.api.ZReq;
import com.calrenor.palm.kitchen.constant.ZConstant;
import com.calrenor.palm.kitchen.core.ZFactoryImpl;
import com.calrenor.palm.kitchen.entity.index.ZComBanner;
import com.calrenor.palm.kitchen.entity.index.ZHomePage;
import com.calrenor.palm.kitchen.utils.ZJumpUtil;
import com.calrenor.palm.kitchen.view.ZClipPathImage;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.List;

public class ZHomePageDailyNewParts implements ZBaseParts {

    /**
     * Used for image loading and as the starting point of every jump.
     */
    private Context mContext;

    public ZHomePageDailyNewParts(Context context) {
        this.mContext = context;
    }

    @Override
    public ZComAdapter.ZPartsHolder bandHolder(LayoutInflater inflater, ViewGroup parent) {
        return new MyViewHolder(inflater.inflate(R.layout.parts_home_page_daily_new, parent, false));
    }

    @Override
    public void populate(ZComAdapter.ZPartsHolder holder, int position, ZBaseBean bean) {
        // A holder of another type or a null bean is skipped; the data must be a ModuleListBean.
        if (null != holder && holder instanceof MyViewHolder && null != bean){
            MyViewHolder myViewHolder = (MyViewHolder)holder;
            ZHomePage.ModuleListBean data = (ZHomePage.ModuleListBean)bean.getmPartsDatas();
            myViewHolder.mTitleTv.setText(data.getModule_name());
            myViewHolder.mTitleMoreTv.setText("更多新品");
            // Both the arrow icon and the text lead to the same jump.
            myViewHolder.mTitleMoreIv.setOnClickListener(mOnClickListener);
            myViewHolder.mTitleMoreTv.setOnClickListener(mOnClickListener);
            updateDailyNew(data.getModule_data(), myViewHolder);
        }
    }

    /**
     * Initialised before the constructor body runs, but it reads mContext only when a view is
     * clicked, by which time the constructor has set it.
     */
    private View.OnClickListener mOnClickListener = (v) -> {
        int vId = v.getId();
        switch (vId){
            case R.id.id_parts_home_page_subtitlebar_more:
            case R.id.id_parts_home_page_subtitlebar_more_tv:
                // The more buttons build a ZComBanner with a fixed title and link and let the
                // banner helper perform the jump.
                ZComBanner bean = new ZComBanner();
                bean.setBanner_title("今日新品");
                bean.setBanner_link("app://scene#51#");
                ZFactoryImpl.newInstance().getBannerHelper().doJump(mContext, bean);
                break;
            case R.id.id_parts_home_page_daily_new_rlayout1:
            case R.id.id_parts_home_page_daily_new_rlayout2:
                // The tag is the dish id set by updateDailyNew; an untagged or differently tagged
                // view does nothing. The third argument is passed empty.
                if (null != v.getTag() && v.getTag() instanceof String){
                    String dishesId = (String)v.getTag();
                    ZJumpUtil.jumpDishesDetail(mContext, dishesId, "");
                }
                break;
            case R.id.id_parts_home_page_daily_new_play1:
            case R.id.id_parts_home_page_daily_new_play2:
                // The tag is the whole ZDailyNewBean, whose dish fields are copied into a
                // ZVideoBean of the Dish video type with an empty dishes type.
                if (null != v.getTag() && v.getTag() instanceof ZDailyNewBean){
                    ZDailyNewBean dailyNewBean = (ZDailyNewBean) v.getTag();
                    ZVideoBean videoBean = new ZVideoBean();
                    videoBean.setmVideoId(dailyNewBean.getDishes_id());
                    videoBean.setmVideoTitle(dailyNewBean.getDishes_name());
                    videoBean.setmVideoDesc(dailyNewBean.getDishes_desc());
                    videoBean.setmVideoCoverUrl(dailyNewBean.getDishes_image());
                    videoBean.setmVideoType(ZConstant.VideoType.Dish.getTypeValue());
                    videoBean.setmVideoDishesType("");
                    ZJumpUtil.jumpPlayVideo(mContext, videoBean);
                }
                break;
            default:
                break;
        }
    };

    /**
     * 更新今日新品
     * @param dailyNewData
     */
    private void updateDailyNew(Object dailyNewData, MyViewHolder holder){
        // With null data, the slots are left exactly as the holder had them.
        if (null != dailyNewData){
            List<ZDailyNewBean> dailyNewList = dataTransform(dailyNewData);
            // Example: one entry fills slot 1 and hides slot 2; three entries fill both slots, and
            // the third entry is not shown.
            if (null != dailyNewList && !dailyNewList.isEmpty()){
                // mPicIv1 is declared as an ImageView, so the layout must put a ZClipPathImage
                // under that id, or the cast that follows throws.
                holder.mRLayout1.setVisibility(View.VISIBLE);
                ((ZClipPathImage)holder.mPicIv1).setBorderRadius(10, 10, 0, 0);
                ZReq.loadImage(mContext, dailyNewList.get(0).getDishes_image(), holder.mPicIv1);
                holder.mNameTv1.setText(dailyNewList.get(0).getDishes_name());
                holder.mDescTv1.setText(dailyNewList.get(0).getDishes_desc());
                // Tags are set on each bind, so a recycled card opens the dish it now shows, not
                // the one it showed before.
                holder.mPlayIv1.setTag(dailyNewList.get(0));
                holder.mRLayout1.setTag(dailyNewList.get(0).getDishes_id());
                holder.mRLayout1.setOnClickListener(mOnClickListener);
                holder.mPlayIv1.setOnClickListener(mOnClickListener);

                if (dailyNewList.size() > 1){
                    holder.mRLayout2.setVisibility(View.VISIBLE);
                    ((ZClipPathImage)holder.mPicIv2).setBorderRadius(10, 10, 0, 0);
                    ZReq.loadImage(mContext, dailyNewList.get(1).getDishes_image(), holder.mPicIv2);
                    holder.mNameTv2.setText(dailyNewList.get(1).getDishes_name());
                    holder.mDescTv2.setText(dailyNewList.get(1).getDishes_desc());
                    holder.mPlayIv2.setTag(dailyNewList.get(1));
                    holder.mRLayout2.setTag(dailyNewList.get(1).getDishes_id());
                    holder.mRLayout2.setOnClickListener(mOnClickListener);
                    holder.mPlayIv2.setOnClickListener(mOnClickListener);
                } else {
                    // INVISIBLE rather than GONE keeps the empty slot's space in the layout.
                    holder.mRLayout2.setVisibility(View.INVISIBLE);
                }

            } else {
                // An empty list hides both cards while keeping their space.
                holder.mRLayout1.setVisibility(View.INVISIBLE);
                holder.mRLayout2.setVisibility(View.INVISIBLE);
            }
        }
    }

    private List<ZDailyNewBean> dataTransform(Object dailyNewData){
        // Returns a new list, possibly empty and never null, in the order of the raw data.
        List<ZDailyNewBean> dailyNewList = new ArrayList<>();
        // Unchecked cast: a non-list throws here. Each element must be a map whose four values are
        // Strings or null, or the casts in the loop throw.
        List<LinkedTreeMap> tempDataList = (List<LinkedTreeMap>)dailyNewData;
        ZDailyNewBean dataBean;
        LinkedTreeMap tempMap;
        for (int i = 0; i < tempDataList.size(); i++){
            tempMap = tempDataList.get(i);
            // ZDailyNewBean is an inner class, so each instance is created bound to this part.
            dataBean = new ZDailyNewBean();
            dataBean.setDishes_image((String)tempMap.get("dishes_image"));
            dataBean.setDishes_name((String)tempMap.get("dishes_name"));
            dataBean.setDishes_desc((String)tempMap.get("dishes_desc"));
            dataBean.setDishes_id((String)tempMap.get("dishes_id"));
            dailyNewList.add(dataBean);
        }
        return dailyNewList;
    }

    /**
     * Keeps every view lookup in one place so that binds only set values; the slot 1 and slot 2
     * fields mirror each other.
     */
    private class MyViewHolder extends ZComAdapter.ZPartsHolder{
        private View mTitleBarView;
        private TextView mTitleTv;
        private TextView mTitleMoreTv;
        private ImageView mTitleMoreIv;

        private RelativeLayout mRLayout1;
        private ImageView mPicIv1;
        private ImageView mPlayIv1;
        private TextView mNameTv1;
        private TextView mDescTv1;

        private RelativeLayout mRLayout2;
        private ImageView mPicIv2;
        private ImageView mPlayIv2;
        private TextView mNameTv2;
        private TextView mDescTv2;

        public MyViewHolder(View view) {
            super(view);
            mTitleBarView = view.findViewById(R.id.id_parts_home_page_daily_new_titlebar);
            // Title views are searched inside the title bar view rather than the whole item.
            mTitleTv = (TextView)mTitleBarView.findViewById(R.id.id_parts_home_page_subtitlebar_title);
            mTitleMoreTv = (TextView)mTitleBarView.findViewById(R.id.id_parts_home_page_subtitlebar_more_tv);
            mTitleMoreIv = (ImageView)mTitleBarView.findViewById(R.id.id_parts_home_page_subtitlebar_more);

            mRLayout1 = (RelativeLayout)view.findViewById(R.id.id_parts_home_page_daily_new_rlayout1);
            mPicIv1 = (ImageView)view.findViewById(R.id.id_parts_home_page_daily_new_pic1);
            mPlayIv1 = (ImageView)view.findViewById(R.id.id_parts_home_page_daily_new_play1);
            mNameTv1 = (TextView)view.findViewById(R.id.id_parts_home_page_daily_new_name1);
            mDescTv1 = (TextView)view.findViewById(R.id.id_parts_home_page_daily_new_desc1);

            mRLayout2 = (RelativeLayout)view.findViewById(R.id.id_parts_home_page_daily_new_rlayout2);
            mPicIv2 = (ImageView)view.findViewById(R.id.id_parts_home_page_daily_new_pic2);
            mPlayIv2 = (ImageView)view.findViewById(R.id.id_parts_home_page_daily_new_play2);
            mNameTv2 = (TextView)view.findViewById(R.id.id_parts_home_page_daily_new_name2);
            mDescTv2 = (TextView)view.findViewById(R.id.id_parts_home_page_daily_new_desc2);
        }
    }

    /**
     * Plain holder for one card's dish id, name, image and description, filled from the raw map
     * keys of the same names.
     */
    public class ZDailyNewBean{
        private String dishes_id;
        private String dishes_name;
        private String dishes_image;
        private String dishes_desc;
        public String getDishes_id() {
            return dishes_id;
        }
        public void setDishes_id(String dishes_id) {
            this.dishes_id = dishes_id;
        }
        public String getDishes_name() {
            return dishes_name;
        }
        public void setDishes_name(String dishes_name) {
            this.dishes_name = dishes_name;
        }
        public String getDishes_image() {
            return dishes_image;
        }
        public void setDishes_image(String dishes_image) {
            this.dishes_image = dishes_image;
        }
        public String getDishes_desc() {
            return dishes_desc;
        }
        public void setDishes_desc(String dishes_desc) {
            this.dishes_desc = dishes_desc;
        }
    }
}
