/*
 * Binds ZClassCourse records into the class-list card layout for a RecyclerView, on top of
 * ZBaseRecyclerAdapter, which supplies the list, the context and loadImage. createViewHolder
 * inflates fragment_class_item for each new holder, and ClassViewHolder caches the card's seven
 * views. onBindViewHolder then fills them for each position. Each bind sets the content or the
 * visibility of every view again, so a recycled holder shows nothing left over from the item it
 * showed before.
 */
package com.calrenor.palm.kitchen.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.base.ZBaseRecyclerAdapter;
import com.calrenor.palm.kitchen.entity.foodclass.ZClassCourse;
import com.calrenor.palm.kitchen.view.CircleImageView;

import java.util.List;

public class ZClassAdapter extends ZBaseRecyclerAdapter<ZClassCourse, ZClassAdapter.ClassViewHolder> {

    public ZClassAdapter(List<ZClassCourse> list, Context context) {
        super(list, context);
    }

    @Override
    public ClassViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.fragment_class_item, parent, false);
        return new ClassViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ClassViewHolder holder, int position, ZClassCourse data) {
        loadImage(data.getImage(), holder.mPost);
        // An empty logo string falls back to the bundled app icon instead of a network load.
        // Because toString() is called on the logo value, it must not be null.
        if (!data.getAlbum_logo().toString().equals("")) {
            loadImage(data.getAlbum_logo(), holder.mimgeViewXhead);
        } else {
            holder.mimgeViewXhead.setImageResource(R.drawable.app_icon);
        }

        String temp = data.getSeries_name();
        // Series names may pack fields separated by '#'. With three or more parts, part 1 becomes
        // the title and part 2 the subtitle, so "x#Bread#Basics" shows "Bread" and "Basics". With
        // fewer parts, the whole name becomes the title and the subtitle is hidden. split drops
        // trailing empty parts, so "a#b#" counts as only two parts.
        String[] stempArray = temp.split("#");

        if (stempArray.length >= 3) {
            holder.mTitle.setText(stempArray[1]);
            holder.mSubTitle.setText(stempArray[2]);
            holder.mSubTitle.setVisibility(View.VISIBLE);
        } else {
            holder.mTitle.setText(data.getSeries_name());
            holder.mSubTitle.setVisibility(View.GONE);
        }

        // The label is made visible first because a recycled holder may have been hidden by an
        // earlier empty tag. Only the empty-tag branch hides it again.
        holder.class_head_list.setVisibility(View.VISIBLE);
        // The tags 独家 and 最新 get theme colours and any other non-empty tag gets red. equals is
        // called on the literal, so a null tag lands in the red branch rather than throwing.
        if (("独家").equals(data.getTag())) {
            holder.class_head_list.setBackgroundColor(getContext().getResources().getColor(R.color.color_main_orange));
        } else if (("最新").equals(data.getTag())) {
            holder.class_head_list.setBackgroundColor(getContext().getResources().getColor(R.color.color_blue1));
        } else if (("").equals(data.getTag())) {
            holder.class_head_list.setVisibility(View.GONE);
        } else {
            holder.class_head_list.setBackgroundColor(Color.RED);
        }

        holder.class_head_list.setText(data.getTag());

        // The counts are wrapped in fixed prefix and suffix text. For example, episode 12 yields
        // "更新至12集" and a play value of 300 yields "上课人数300".
        String tempEpisode = "更新至" + data.getEpisode() + "集";
        String tempStrplay = "上课人数" + data.getPlay();

        holder.mVideoNum.setText(String.valueOf(tempEpisode));
        holder.mVideoPlay.setText(String.valueOf(tempStrplay));
    }

    /**
     * Looks up the card's views once, when the holder is created, so binding does not search the
     * view tree again.
     */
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
