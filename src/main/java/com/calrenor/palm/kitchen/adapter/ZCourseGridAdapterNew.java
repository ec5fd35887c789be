/*
 * Each cell shows a ZCourseItem's episode number and takes its selected state from the item's
 * flag, so a cell's highlight follows the item's select flag each time it is bound.
 */
package com.calrenor.palm.kitchen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.base.ZBaseAdapter;
import com.calrenor.palm.kitchen.entity.foodclass.ZCourseItem;
import com.calrenor.palm.kitchen.view.ZCourseTextView;

import java.util.List;

/**
 * Same cell layout and binding as ZCourseGridAdapter, over the episodes of the healthy-IP course page.
 */
public class ZCourseGridAdapterNew extends ZBaseAdapter<ZCourseItem, ZCourseGridAdapterNew.CourseGridHolder> {

    public ZCourseGridAdapterNew(List<ZCourseItem> data, Context context) {
        super(data, context);
    }

    @Override
    public CourseGridHolder createViewHolder(LayoutInflater inflater, int position) {
        // Inflated with a null parent, so the root's layout params from the XML are not applied.
        View view = inflater.inflate(R.layout.item_grid_course, null);
        return new CourseGridHolder(view);
    }

    @Override
    public void onBindViewHolder(CourseGridHolder holder, ZCourseItem data, int position) {
        // Concatenating with "" converts the episode value to text; for example, 7 becomes "7".
        holder.mName.setText("" + data.getEpisode());
        // Set on every bind, so a recycled cell never keeps an old highlight.
        holder.mName.setSelected(data.isSelect());
    }

    /**
     * This holder is package-private and exposes mName as a public field, while the holder in
     * ZCourseGridAdapter keeps mName private.
     */
    class CourseGridHolder extends ZBaseAdapter.BaseViewHolder {

        public ZCourseTextView mName;

        public CourseGridHolder(View view) {
            super(view);

            mName = findView(R.id.id_course_name);
        }
    }
}
