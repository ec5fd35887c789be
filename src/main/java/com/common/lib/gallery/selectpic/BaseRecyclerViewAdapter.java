/*
 * Binds each position by looking up its item in modelDataList and passing it to the subclass's
 * three-argument onBindViewHolder. A null list counts as empty.
 */
package com.common.lib.gallery.selectpic;

import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * 以数据列表为源的 RecyclerView 适配器，子类按数据项绑定视图
 */
public abstract class BaseRecyclerViewAdapter<M, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * The caller's list is stored by reference rather than copied, so changes to it show after a
     * notify call.
     */
    protected List<M> modelDataList;

    protected BaseRecyclerViewAdapter(List<M> modelDataList) {
        this.modelDataList = modelDataList;
    }

    public abstract void onBindViewHolder(VH viewHolder, M model, int position);

    @Override
    public void onBindViewHolder(VH viewHolder, int position) {
        onBindViewHolder(viewHolder, modelDataList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return modelDataList == null ? 0 : modelDataList.size();
    }
}
