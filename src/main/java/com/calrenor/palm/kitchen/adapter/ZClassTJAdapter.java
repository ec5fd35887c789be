/*
 * Binds ZClassCourseTJ records into the same class-card layout as ZClassAdapter, reading the
 * course image, the series logo and a sub-type from each record. The holder caches the layout's
 * views at construction, and onBindViewHolder fills them for each position. Unlike ZClassAdapter,
 * this adapter always hides and clears the tag label, falls back to the course name for the
 * subtitle, and picks the episode text according to the sub-type.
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
import com.calrenor.palm.kitchen.entity.foodclass.ZClassCourseTJ;
import com.calrenor.palm.kitchen.view.CircleImageView;

import java.util.List;

public class ZClassTJAdapter extends ZBaseRecyclerAdapter<ZClassCourseTJ, ZClassTJAdapter.ClassViewHolder> {

    public ZClassTJAdapter(List<ZClassCourseTJ> list, Context context) {
        super(list, context);
    }

    @Override
    public ClassViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.fragment_class_item, parent, false);
        return new ClassViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ClassViewHolder holder, int position, ZClassCourseTJ data) {

        loadImage(data.getCourse_image(), holder.mPost);
        // An empty logo string shows the bundled app icon instead. Because toString() is called on
        // the logo value, it must not be null.
        if (!data.getSeries_logo().toString().equals("")) {
            loadImage(data.getSeries_logo(), holder.mimgeViewXhead);
        } else {
            holder.mimgeViewXhead.setImageResource(R.drawable.app_icon);
        }

        String temp = data.getSeries_name();
        // With three or more '#'-separated parts, part 1 is the title and part 2 the subtitle; for
        // example, "x#Soup#Level 1" gives "Soup" and "Level 1". Otherwise the full series name is
        // the title and the course name fills the subtitle. This bind never changes the subtitle's
        // visibility, so the view keeps whatever visibility it already has.
        String[] stempArray = temp.split("#");

        if (stempArray.length >= 3) {
            holder.mTitle.setText(stempArray[1]);
            holder.mSubTitle.setText(stempArray[2]);
        } else {
            holder.mTitle.setText(data.getSeries_name());
            holder.mSubTitle.setText(data.getCourse_name());
        }

        // The tag label is hidden and emptied on every bind, so these cards never show a tag even
        // though the layout contains one.
        holder.class_head_list.setVisibility(View.GONE);

        holder.class_head_list.setText("");


        // Sub_type "1" shows a single episode number taken from getIscharge(). "2" shows the
        // running total from getEpisode_sum(). Any other value clears both count views.
        if (data.getSub_type().equals("1")) {
            // getSub_type() must not be null, because equals is called on its result.
            String tempEpisode = "第" + data.getIscharge() + "集";
            String tempStrplay = "上课人数" + data.getPlay();
            holder.mVideoNum.setText(String.valueOf(tempEpisode));
            holder.mVideoPlay.setText(String.valueOf(tempStrplay));
        } else if (data.getSub_type().equals("2")) {
            String tempEpisode = "更新至" + data.getEpisode_sum() + "集";
            String tempStrplay = "上课人数" + data.getPlay();
            holder.mVideoNum.setText(String.valueOf(tempEpisode));
            holder.mVideoPlay.setText(String.valueOf(tempStrplay));
        } else {
            // Clearing both texts keeps a recycled holder from showing counts left over from an
            // earlier item.
            holder.mVideoNum.setText("");
            holder.mVideoPlay.setText("");
        }
    }

    public class ClassViewHolder extends ZBaseRecyclerAdapter.BaseRecyclerViewHolder {

        private ImageView mPost;

        private TextView mTitle;

        private TextView mSubTitle;

        private TextView mVideoNum;

        private TextView mVideoPlay;

        private TextView class_head_list;

        private CircleImageView mimgeViewXhead;

        public ClassViewHolder(View view) {
            super(view);
            mPost = findView(R.id.id_class_post);
            mTitle = findView(R.id.id_class_title);
            mSubTitle = findView(R.id.id_class_sub_title);
            mVideoNum = findView(R.id.id_class_num);
            mVideoPlay = findView(R.id.id_class_play);

            class_head_list = findView(R.id.tv_wq_class_head_list);
            mimgeViewXhead = findView(R.id.iv_class_xlist);
        }
    }
}
