/*
 * Binds a list of ZTopic items to grid cells, each showing the topic name and marked selected when
 * the topic's select flag is set.
 */
package com.calrenor.palm.kitchen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.base.ZBaseAdapter;
import com.calrenor.palm.kitchen.entity.config.ZTopic;

import java.util.List;

public class ZAddTagAdapter extends ZBaseAdapter<ZTopic, ZAddTagAdapter.ViewHolder> {

    public ZAddTagAdapter(List<ZTopic> list, Context context) {
        super(list, context);
    }

    @Override
    public ViewHolder createViewHolder(LayoutInflater inflater, int viewType) {
        // Inflated with a null root, so the item layout's own root layout_* attributes are not
        // applied.
        return new ViewHolder(inflater.inflate(R.layout.item_tag_grid, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, ZTopic data, int position) {
        holder.mText.setText(data.getTopic_name());
        // The selected flag goes through the view's selected state, so flipping isSelect and
        // rebinding changes the cell's look.
        holder.mText.setSelected(data.isSelect());
    }

    public class ViewHolder extends ZBaseAdapter.BaseViewHolder {

        private TextView mText;

        public ViewHolder(View view) {
            super(view);
            mText = (TextView) findView(R.id.id_add_tag_text);
        }
    }

}
