/*
 * Binds recommendation sections, each with a title, a more button and a nested horizontal list of
 * the section's items. Every bind creates a new inner adapter and layout manager for the nested
 * RecyclerView, so a recycled row shows only the current section's items. The more button opens
 * the section's full list by topic name and id.
 */
package com.calrenor.palm.kitchen.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.base.ZBaseRecyclerAdapter;
import com.calrenor.palm.kitchen.entity.community.ZCardSort;
import com.calrenor.palm.kitchen.utils.ZJumpUtil;
import com.calrenor.palm.kitchen.utils.ZLogUtil;

import java.util.ArrayList;
import java.util.List;

public class ZCardRecommendAdapter extends ZBaseRecyclerAdapter<ZCardSort, ZCardRecommendAdapter.ViewHolder> {

    public ZCardRecommendAdapter(List<ZCardSort> list, Context context) {
        super(list, context);
    }

    @Override
    public ZCardRecommendAdapter.ViewHolder createViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup, int i) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_card_recommend, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ZCardRecommendAdapter.ViewHolder viewHolder, final int position, final ZCardSort entity) {
        ZRecommendItemAdapter adapter = null;
        // Null or empty data hides the nested list but still gets an empty adapter, so the
        // RecyclerView never keeps an earlier row's adapter.
        if (null != entity.getData() && !entity.getData().isEmpty()) {
            viewHolder.mRecyclerView.setVisibility(View.VISIBLE);
            adapter = new ZRecommendItemAdapter(entity.getData(), getContext());
        } else {
            viewHolder.mRecyclerView.setVisibility(View.GONE);
            adapter = new ZRecommendItemAdapter(new ArrayList<>(), getContext());
        }
        // Scrolls horizontally and is not reversed.
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        viewHolder.mRecyclerView.setLayoutManager(manager);
        viewHolder.mRecyclerView.setAdapter(adapter);

        viewHolder.mTitle.setText(entity.getTopic_name());

        viewHolder.mMoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ZLogUtil.d("ZCardRecommendAdapter", "position=========" + position);
                // The last argument is passed as empty.
                ZJumpUtil.jumpCardMore(getContext(), entity.getTopic_name(), entity.getId(), "");
            }
        });
    }

    public class ViewHolder extends BaseRecyclerViewHolder {

        private RecyclerView mRecyclerView;
        private View mMoreBtn;
        private TextView mTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            mRecyclerView = (RecyclerView) findView(R.id.id_she_qu_recommend_recycler);
            mMoreBtn = findView(R.id.id_card_tag_more_btn);
            mTitle = (TextView) findView(R.id.id_card_recommend_title);
        }
    }
}
