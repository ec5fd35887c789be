/*
 * Drives a list whose rows are built by pluggable parts, chosen from each bean's integer type.
 * getItemViewType reads the type off the bean at a position. createViewHolder turns that type into
 * a part through buildParts, caches the part in mZParts under the type and lets it inflate the
 * holder. onBindViewHolder later looks the part up again by type and has it populate the holder. A
 * categoryId switches a few types to mall parts before the shared home-page mapping applies.
 */
package com.calrenor.palm.kitchen.ui.common;

import android.app.Activity;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calrenor.palm.kitchen.base.ZBaseRecyclerAdapter;
import com.calrenor.palm.kitchen.utils.ZLogUtil;

import java.util.List;

public class ZComAdapter extends ZBaseRecyclerAdapter<ZBaseBean, ZComAdapter.ZPartsHolder>{
    private static final String TAG = "ZComAdapter";
    /**
     * Holds one part per view type; createViewHolder fills it and onBindViewHolder reads it, so
     * binding a type needs a part already stored for it.
     */
    private SparseArray<ZBaseParts> mZParts;
    private Activity mActivity;
    private String mCategoryId;

    /**
     * categoryId marks a mall list: buildParts hands it to the mall parts. Only this constructor sets it.
     */
    public ZComAdapter(Activity context, List<ZBaseBean> datas, String categoryId) {
        super(datas, context);
        mZParts = new SparseArray();
        mActivity = context;
        mCategoryId = categoryId;
        ZLogUtil.i(TAG, "---mCategoryId=" + categoryId);
    }

    /**
     * Without a categoryId, buildParts skips the mall switch and uses only the home-page mapping.
     */
    public ZComAdapter(Activity context, List<ZBaseBean> datas) {
        super(datas, context);
        mActivity = context;
        mZParts = new SparseArray();
    }

    @Override
    public ZPartsHolder createViewHolder(LayoutInflater inflate, ViewGroup parent, int viewType) {
        ZBaseParts baseParts = buildParts(viewType, mCategoryId);
        if (null == baseParts){
            return null;
        }
        // Each new holder replaces the stored part for its type, so all holders of that type bind
        // through the most recently built part.
        mZParts.put(viewType, baseParts);
        return baseParts.bandHolder(inflate, parent);
    }

    @Override
    public void onBindViewHolder(ZPartsHolder holder, int position, ZBaseBean bean) {
        // Uses the same type lookup as createViewHolder, so the holder is populated by a part
        // built for the type that inflated it.
        mZParts.get(getItemViewType(position)).populate(holder, position, bean);
    }

    @Override
    public int getItemViewType(int position) {
        return ((ZBaseBean)getDataList().get(position)).getZPartsType();
    }

    /**
     * 根据type获取Parts
     * @param type --组件类型
     * @param categoryId --专题类别id
     * @return
     */
    private ZBaseParts buildParts(int type, String categoryId){
        // Example: categoryId "12" with type 10003 gives a ZMallDailyNewParts for "12". A null
        // categoryId, or any other type, goes on to the second switch, where unmatched types get
        // ZDefaultParts.
        if (null != categoryId) {
            // 商城: pos_id 1 焦点图, 2 爆款推荐, 3 每日上新
            switch (type) {
                case 10001:
                    return new ZMallBannerParts(mActivity);
                case 10002:
                    return new ZMallHotRecommendParts(mActivity, categoryId);
                case 10003:
                    return new ZMallDailyNewParts(mActivity, categoryId);
            }
        }
        switch(type){
            case ZPartsType.PartsHomePageTopBanner:
                return new ZHomePageBannerParts(getContext());
            case ZPartsType.PartsHomePageGridCard:
                return new ZHomePageGirdCardParts(getContext());
            case ZPartsType.PartsHomePageDailyNew:
                return new ZHomePageDailyNewParts(getContext());
            case ZPartsType.PartsHomePageFoodIP:
                return new ZHomePageFoodIPParts(mActivity);
            case ZPartsType.PartsHomePageRecommend:
                return new ZHomePageRecommendParts(getContext());
            case ZPartsType.PartsHomeScene:
                return new ZHomePageSceneParts(getContext());
            case ZPartsType.PartsHomePageSubject:
                return new ZHomePageSubjectParts(getContext());
            case ZPartsType.PartsHomePageTalentList:
                return new ZHomePageTalentParts(mActivity);
            case ZPartsType.PartsHomeFoodDiary:
                return new ZHomePageFoodDiaryParts(mActivity);
            case ZPartsType.PartsFootView:
                return new ZFootParts();
            default:
                return new ZDefaultParts();
        }
    }

    /**
     * Common holder base that every part returns, so the adapter can pass any part's holder back
     * to populate; parts such as the banner check for their own subclass there.
     */
    public static class ZPartsHolder extends ZBaseRecyclerAdapter.BaseRecyclerViewHolder{
        public ZPartsHolder(View itemView) {
            super(itemView);
        }
    }
}
