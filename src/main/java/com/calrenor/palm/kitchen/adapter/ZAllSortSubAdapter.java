/*
 * Binds sort sub-items to text cells; tapping one logs a statistics event and opens a list screen
 * chosen by the item's type. Type 1 opens the dish sort list, 2 the diet screen and 0 the material
 * screen, each given the item's id and text as extras. Each branch logs under its own event name
 * with a one-entry map whose key names the kind of list and whose value is the item text.
 */
package com.calrenor.palm.kitchen.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.base.ZBaseAdapter;
import com.calrenor.palm.kitchen.core.ZFactoryImpl;
import com.calrenor.palm.kitchen.entity.search.ZSimpleText;
import com.calrenor.palm.kitchen.ui.diet.ZDietActivity;
import com.calrenor.palm.kitchen.ui.list.ZSortListActivity;
import com.calrenor.palm.kitchen.ui.material.ZMaterialActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZAllSortSubAdapter extends ZBaseAdapter<ZSimpleText, ZAllSortSubAdapter.AllSortSubViewHolder> {

    /**
     * Set by ZAllSortAdapter from its row parity through setShowGreen before this adapter is
     * attached to the right-hand grid.
     */
    private boolean mShowGreen;

    public ZAllSortSubAdapter(List<ZSimpleText> list, Context context) {
        super(list, context);
    }

    @Override
    public AllSortSubViewHolder createViewHolder(LayoutInflater inflater, int viewType) {
        // Inflated with a null root, so the item layout's root layout_* attributes are not
        // applied.
        return new AllSortSubViewHolder(inflater.inflate(R.layout.sort_sub_item, null));
    }

    @Override
    public void onBindViewHolder(AllSortSubViewHolder holder, final ZSimpleText data, int position) {
        holder.mText.setText(data.getText());
        // The listener goes on the text view and is replaced on every bind, so a reused cell opens
        // the item it now shows.
        holder.mText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh map and intent are built on each tap; the branch below fills both.
                Map<String, String> map = new HashMap<>();
                Intent intent = new Intent();
                // The type code picks the target screen, the event name and the extra keys; each
                // branch uses different extra names for the same id and text.
                if (data.getType() == 1) {//分类
                    map.put("菜谱列表分类", data.getText());
                    ZFactoryImpl.newInstance().getStatistical().onEvent(getContext(),"statistical_dish_sort", map);
                    intent.setClass(getContext(), ZSortListActivity.class);
                    intent.putExtra("list_title", data.getText());
                    intent.putExtra("list_type", data.getId());
                    // The sort list screen also gets a fixed value of 1 under intent_list_jump;
                    // the other two screens get no such extra.
                    intent.putExtra("intent_list_jump", 1);
                } else if (data.getType() == 2) {//食疗
                    map.put("食疗列表分类", data.getText());
                    ZFactoryImpl.newInstance().getStatistical().onEvent(getContext(),"statistical_dish_shiliao_sort", map);
                    intent.setClass(getContext(), ZDietActivity.class);
                    intent.putExtra("intent_diet_id", data.getId());
                    intent.putExtra("intent_diet_title", data.getText());
                } else if (data.getType() == 0){//食材
                    map.put("食材列表分类", data.getText());
                    ZFactoryImpl.newInstance().getStatistical().onEvent(getContext(),"statistical_material_sub_sort", map);
                    intent.setClass(getContext(), ZMaterialActivity.class);
                    intent.putExtra("intent_material_id", data.getId());
                    intent.putExtra("intent_material_title", data.getText());
                }
                // Launched with the adapter's context after whichever branch ran.
                getContext().startActivity(intent);
            }
        });
    }

    public class AllSortSubViewHolder extends BaseViewHolder {

        private TextView mText;

        public AllSortSubViewHolder(View view) {
            super(view);
            mText = (TextView) findView(R.id.id_sort_sub_text);
        }
    }

    /**
     * ZAllSortAdapter calls this only on the adapter for the right grid.
     */
    public void setShowGreen(boolean flag) {
        mShowGreen = flag;
    }
}
