/*
 * Binds selectable text items into menu rows made of a single name view, where the only per-item
 * state is the text and whether the item is selected. The holder finds that view once, and each
 * bind sets both values.
 */
package com.calrenor.palm.kitchen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.base.ZBaseRecyclerAdapter;
import com.calrenor.palm.kitchen.entity.search.ZSimpleText;

import java.util.List;

public class ZMaterialMenuAdapter extends ZBaseRecyclerAdapter<ZSimpleText, ZMaterialMenuAdapter.MaterialMenuHolder> {

    public ZMaterialMenuAdapter(List<ZSimpleText> mData, Context mContext) {
        super(mData, mContext);
    }

    @Override
    public MaterialMenuHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_material_menu, parent, false);
        return new MaterialMenuHolder(view);
    }

    @Override
    public void onBindViewHolder(MaterialMenuHolder holder, int viewType, ZSimpleText data) {
        holder.mMaterialName.setText(data.getText());
        // Set on every bind, to true or false, so a reused row never carries over the selected
        // state of the item it showed before.
        holder.mMaterialName.setSelected(data.isSelect());
    }

    public class MaterialMenuHolder extends BaseRecyclerViewHolder {
        private TextView mMaterialName;

        public MaterialMenuHolder(View itemView) {
            super(itemView);
            // The name view is looked up once per holder, not on every bind.
            mMaterialName = findView(R.id.id_material_menu_name);
        }
    }
}
