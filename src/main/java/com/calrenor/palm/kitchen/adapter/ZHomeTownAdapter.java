/*
 * Binds simple name items into a hometown selection list. Each item's select flag becomes the
 * TextView's selected state, so the selection shown follows the data on every bind.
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
import com.calrenor.palm.kitchen.utils.ZLogUtil;

import java.util.List;

public class ZHomeTownAdapter extends ZBaseRecyclerAdapter<ZSimpleText, ZHomeTownAdapter.HomeTownHolder> {
    public ZHomeTownAdapter(List<ZSimpleText> datas, Context context) {
        super(datas, context);
    }

    @Override
    public HomeTownHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false applies the row's XML layout params
        // without adding the view yet.
        View v = inflater.inflate(R.layout.item_home_town, parent, false);
        HomeTownHolder homeTownHolder = new HomeTownHolder(v);
        return homeTownHolder;
    }

    @Override
    public void onBindViewHolder(HomeTownHolder holder, int position, ZSimpleText data) {
        // Selected state is set from the data on every bind, so a recycled row does not keep the
        // previous item's selection.
        holder.mHomeName.setSelected(data.isSelect());
        holder.mHomeName.setText(data.getName());
        // Verbose log of the resulting selected state.
        ZLogUtil.v("ZGY", "===========isSelected======" + holder.mHomeName.isSelected());
    }

    public class HomeTownHolder extends BaseRecyclerViewHolder {

        private TextView mHomeName;

        public HomeTownHolder(View view) {
            super(view);
            mHomeName = (TextView) findView(R.id.id_home_town_name);
        }
    }
}
