/*
 * Renders the home scene list as a RecyclerView adapter whose rows use many layouts, each chosen
 * by the item's widget_type. getItemViewType returns that number, and the framework passes it back
 * as viewType to createViewHolder. The same key then selects the ZSceneType widget in mSceneType,
 * which both builds the holder and fills it. One widget instance per type is shared by every row
 * of that type, and all of them hold the adapter's context.
 */
package com.calrenor.palm.kitchen.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calrenor.palm.kitchen.base.ZBaseRecyclerAdapter;
import com.calrenor.palm.kitchen.entity.index.ZSceneHome;
import com.calrenor.palm.kitchen.ui.dishesbook.ZCardWidget;
import com.calrenor.palm.kitchen.ui.dishesbook.ZDishes01Widget;
import com.calrenor.palm.kitchen.ui.dishesbook.ZDishes02Widget;
import com.calrenor.palm.kitchen.ui.dishesbook.ZDishes03Widget;
import com.calrenor.palm.kitchen.ui.dishesbook.ZDishes04Widget;
import com.calrenor.palm.kitchen.ui.dishesbook.ZMoreWidget;
import com.calrenor.palm.kitchen.ui.dishesbook.ZPostWidget;
import com.calrenor.palm.kitchen.ui.dishesbook.ZSceneType;
import com.calrenor.palm.kitchen.ui.dishesbook.ZSubjectWidget;
import com.calrenor.palm.kitchen.ui.dishesbook.ZTabWidget;
import com.calrenor.palm.kitchen.ui.dishesbook.ZTalentWidget;

import java.util.List;

public class ZIndexSceneAdapter extends ZBaseRecyclerAdapter<ZSceneHome.ZWidgetListBean, ZIndexSceneAdapter.SceneHolder> {

    private SparseArray<ZSceneType> mSceneType;

    public ZIndexSceneAdapter(List<ZSceneHome.ZWidgetListBean> data, Context context) {
        super(data, context);
        initSceneType();
    }

    // Maps each widget_type value to the widget that builds and fills its view
    private void initSceneType() {
        // Keys 1 through 10 are all mapped, here in no numeric order, which does not matter
        // because SparseArray lookups are by key.
        mSceneType = new SparseArray<>();
        mSceneType.put(1, new ZTabWidget(getContext()));
        mSceneType.put(2, new ZCardWidget(getContext()));
        mSceneType.put(3, new ZDishes01Widget(getContext()));
        mSceneType.put(5, new ZDishes02Widget(getContext()));
        mSceneType.put(6, new ZDishes03Widget(getContext()));
        mSceneType.put(10, new ZDishes04Widget(getContext()));
        mSceneType.put(7, new ZSubjectWidget(getContext()));
        mSceneType.put(4, new ZTalentWidget(getContext()));
        mSceneType.put(8, new ZPostWidget(getContext()));
        mSceneType.put(9, new ZMoreWidget(getContext()));
    }

    @Override
    public SceneHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // A widget_type with no entry here makes get return null, so the call that follows throws.
        return mSceneType.get(viewType).bandHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(final SceneHolder holder, int position, ZSceneHome.ZWidgetListBean bean) {
        // Re-reads the type from the position, which has to be the type this holder was built for
        // so the same widget fills the view it made.
        mSceneType.get(getItemViewType(position)).populate(holder, position, bean);
    }

    @Override
    public int getItemViewType(int position) {
        return getDataList().get(position).getWidget_type();
    }

    public static class SceneHolder extends BaseRecyclerViewHolder {

        public SceneHolder(View itemView) {
            super(itemView);
        }
    }
}
