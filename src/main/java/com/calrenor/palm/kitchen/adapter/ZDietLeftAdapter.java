/*
 * Binds disease-tree DataBean entries into item_diet_left rows for the diet screen's left-hand
 * list. The icon and the name in each row take their selected state from the entry's select flag,
 * so the highlighted rows follow whichever entries have the flag set when they are bound.
 */
package com.calrenor.palm.kitchen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.base.ZBaseRecyclerAdapter;
import com.calrenor.palm.kitchen.entity.dishes.ZDiseaseTree;

import java.util.List;

public class ZDietLeftAdapter extends ZBaseRecyclerAdapter<ZDiseaseTree.ParentDataBean.DataBean, ZDietLeftAdapter.DietLeftViewHolder> {

    public ZDietLeftAdapter(List<ZDiseaseTree.ParentDataBean.DataBean> list, Context context) {
        super(list, context);
    }

    @Override
    public DietLeftViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_diet_left, parent, false);
        return new DietLeftViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DietLeftViewHolder holder, int position, ZDiseaseTree.ParentDataBean.DataBean data) {
        // The icon and the name get the same selected state so they highlight together. Setting it
        // on every bind clears the highlight from recycled rows whose new entry is not selected.
        holder.mDietIcon.setSelected(data.isSelect());
        holder.mDietName.setText(data.getText());
        holder.mDietName.setSelected(data.isSelect());
    }

    public class DietLeftViewHolder extends ZBaseRecyclerAdapter.BaseRecyclerViewHolder {

        private ImageView mDietIcon;

        private TextView mDietName;

        public DietLeftViewHolder(View view) {
            super(view);
            mDietIcon = findView(R.id.id_diet_icon);
            // Both views are looked up once here and reused on every bind of this holder.
            mDietName = findView(R.id.id_diet_name);
        }
    }
}
