/*
 * Binds a list of child category entries to single-text items from the sort_sub_item layout, using
 * the ZBaseAdapter createViewHolder/onBindViewHolder pair. Tapping an item's text opens
 * ZIPClassifyListActivity for that category, passing the tag name as the list title along with the
 * category id. setShowGreen stores a flag in mShowGreen.
 */
package com.calrenor.palm.kitchen.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.base.ZBaseAdapter;
import com.calrenor.palm.kitchen.entity.foodclass.ZIPClassify;
import com.calrenor.palm.kitchen.ui.cookclass.ZIPClassifyListActivity;

import java.util.List;

public class ZIPClassifySubAdapter extends ZBaseAdapter<ZIPClassify.IpCategoryTreeBean.ChildrenBean, ZIPClassifySubAdapter.ZIPClassifySubViewHolder> {

    private boolean mShowGreen;

    public ZIPClassifySubAdapter(List<ZIPClassify.IpCategoryTreeBean.ChildrenBean> data, Context context) {
        super(data, context);
    }

    @Override
    public ZIPClassifySubViewHolder createViewHolder(LayoutInflater inflater, int viewType) {
        return new ZIPClassifySubViewHolder(inflater.inflate(R.layout.sort_sub_item, null));
    }

    @Override
    public void onBindViewHolder(ZIPClassifySubViewHolder holder, final ZIPClassify.IpCategoryTreeBean.ChildrenBean data, int position) {
        holder.mText.setText(data.getTag_name());

        // A new listener is attached on every bind and captures the entry being bound, so a reused
        // holder opens the category it currently shows.
        holder.mText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), ZIPClassifyListActivity.class);
                // The title extra repeats the tag name shown in the item, and the id extra
                // identifies the chosen category.
                intent.putExtra("param_ip_classify_list_title", data.getTag_name());
                intent.putExtra("param_ip_classify_id", data.getId());
                getContext().startActivity(intent);
            }
        });
    }

    public void setShowGreen(boolean isGreen) {
        mShowGreen = isGreen;
    }

    public class ZIPClassifySubViewHolder extends ZBaseAdapter.BaseViewHolder {
        /**
         * Java runs field initialisers after super(itemView) returns, so findView runs only once
         * the holder has its item view.
         */
        private TextView mText = findView(R.id.id_sort_sub_text);

        public ZIPClassifySubViewHolder(View itemView) {
            super(itemView);
        }
    }
}
