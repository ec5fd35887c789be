/*
 * Adds sticky section headers to the ZAttentionAdapter list. Each item's wai_day value is its
 * header id, so items that share a value are grouped under one header. That header shows the
 * wai_time text of the position being bound.
 */
package com.calrenor.palm.kitchen.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.entity.community.ZCardMessage;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.List;

public class ZHeaderProductAdapter extends ZAttentionAdapter implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {



    public ZHeaderProductAdapter(List<ZCardMessage> datas, Context context) {
        super(datas, context);
    }

    @Override
    public long getHeaderId(int position) {
        // The header id is the item's wai_day value; consecutive items with equal values share one
        // sticky header.
        return getDataList().get(position).getWai_day();
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.header_product, parent, false);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the inflated
        // header view.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(getDataList().get(position).getWai_time());
    }
}
