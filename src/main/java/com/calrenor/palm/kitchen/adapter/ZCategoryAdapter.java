/*
 * Shows food categories as icon-and-text cells, and a tap reports the category name to statistics
 * and opens a category screen. A category with id "0" opens the all-categories screen. Any other
 * id opens the sorted list screen, with the category text as the title and the id as the list
 * type.
 */
package com.calrenor.palm.kitchen.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.base.ZBaseAdapter;
import com.calrenor.palm.kitchen.core.ZFactoryImpl;
import com.calrenor.palm.kitchen.entity.foodbook.ZCategory;
import com.calrenor.palm.kitchen.ui.list.ZAllSortActivity;
import com.calrenor.palm.kitchen.ui.list.ZSortListActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZCategoryAdapter extends ZBaseAdapter<ZCategory, ZCategoryAdapter.CategoryViewHolder> {

    public ZCategoryAdapter(List<ZCategory> list, Context context) {
        super(list, context);
    }

    @Override
    public ZCategoryAdapter.CategoryViewHolder createViewHolder(LayoutInflater layoutInflater, int i) {
        // Inflated with a null parent, so the XML root's layout parameters apply only once the
        // host view attaches it.
        return new CategoryViewHolder(layoutInflater.inflate(R.layout.item_category, null));
    }


    @Override
    public void onBindViewHolder(ZCategoryAdapter.CategoryViewHolder holder, ZCategory entity, int i) {
        holder.mText.setText(entity.getText());
        // The default icon is shown first, so a recycled cell does not show the previous
        // category's icon while the new image loads.
        holder.mIcon.setImageResource(R.drawable.ic_sort_default);
        imageLoader.loadNormalImage(entity.getImage(), holder.mIcon);
        // A new listener on each bind holds the entity, so a tap always acts on the category
        // currently bound.
        holder.view.setOnClickListener(new OnClickListener(entity));

    }

    public class CategoryViewHolder extends BaseViewHolder {

        private TextView mText;
        private ImageView mIcon;

        public CategoryViewHolder(View view) {
            super(view);
            mText = (TextView) findView(R.id.id_category_text);
            mIcon = (ImageView) findView(R.id.id_category_icon);
        }
    }

    private class OnClickListener implements View.OnClickListener {
        private ZCategory mEntity;

        public OnClickListener(ZCategory entity) {
            mEntity = entity;
        }

        @Override
        public void onClick(View view) {
            Map<String, String> map = new HashMap<>();
            map.put("sort", mEntity.getText());
            ZFactoryImpl.newInstance().getStatistical().onEvent(getContext(), "classify_click_count", map);//统计分析
            Intent intent = new Intent();
            // Comparing from the literal side means a null id does not throw and goes to the else
            // branch.
            if ("0".equals(mEntity.getId())) {
                intent.setClass(getContext(), ZAllSortActivity.class);
            } else {
                intent.setClass(getContext(), ZSortListActivity.class);
                intent.putExtra("list_title", mEntity.getText());
                intent.putExtra("list_type", mEntity.getId());
                // Passes 0 as the jump marker extra.
                intent.putExtra("intent_list_jump", 0);
            }
            getContext().startActivity(intent);
        }
    }
}
