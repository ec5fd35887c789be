/*
 * Grid adapter over ZCourseItem episodes, built on ZBaseAdapter. createViewHolder inflates
 * item_grid_course for each cell, and the bind writes the episode number and copies the item's
 * select flag into the text view's selected state.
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

public class ZCourseGridAdapter extends ZBaseAdapter<ZCourseItem, ZCourseGridAdapter.CourseGridHolder> {

    public ZCourseGridAdapter(List<ZCourseItem> data, Context context) {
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
        // Concatenating with "" turns the episode value into text whatever its type; for example,
        // 3 becomes "3".
        holder.mName.setText("" + data.getEpisode());
        // The selected state is set on every bind, so a recycled cell drops any earlier selection
        // and follows only the item's flag.
        holder.mName.setSelected(data.isSelect());
    }

    public class CourseGridHolder extends ZBaseAdapter.BaseViewHolder {

        private ZCourseTextView mName;

        public CourseGridHolder(View view) {
            super(view);

            mName = findView(R.id.id_course_name);
        }
    }
}
