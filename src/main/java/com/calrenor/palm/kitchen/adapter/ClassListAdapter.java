/*
 * Binds a list of courses to RecyclerView rows: picture, title and play count. The base adapter
 * holds the data and context and supplies loadImage; this class only creates the holders and fills
 * them.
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
import com.calrenor.palm.kitchen.entity.foodclass.ZClassList;

import java.util.List;

/**
 * The courses of a series, a row each: picture, name and play count.
 */
public class ClassListAdapter extends ZBaseRecyclerAdapter<ZClassList, ClassListAdapter.ClassHolder> {

    public ClassListAdapter(List<ZClassList> classes, Context context) {
        super(classes, context);
    }

    @Override
    public ClassHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int type) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        return new ClassHolder(inflater.inflate(R.layout.item_class_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ClassHolder holder, int position, ZClassList data) {
        // Uses the base adapter's image loading into the row's ImageView.
        loadImage(data.getImage(), holder.image);
        holder.title.setText(data.getTitle());
        // The play count follows a fixed label.
        holder.play.setText("上课人数：" + data.getPlay());
    }

    /**
     * Finds the three views once when the holder is created, so binding doesn't search the view
     * tree each time.
     */
    public static class ClassHolder extends ZBaseRecyclerAdapter.BaseRecyclerViewHolder {
        ImageView image;
        TextView title;
        TextView play;

        public ClassHolder(View view) {
            super(view);
            image = findView(R.id.id_class_list_img);
            title = findView(R.id.id_class_list_title);
            play = findView(R.id.id_class_list_play);
        }
    }
}
