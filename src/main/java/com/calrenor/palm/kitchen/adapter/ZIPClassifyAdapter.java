/*
 * Binds category tree nodes into rows. Each row has a cover image, a title and two grids of child
 * categories. The first six children go into the left grid. Any remaining children go into a
 * second grid that is shown only when there are more than six, and its colour mode alternates by
 * row position.
 */
package com.calrenor.palm.kitchen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.base.ZBaseRecyclerAdapter;
import com.calrenor.palm.kitchen.entity.foodclass.ZIPClassify;
import com.calrenor.palm.kitchen.utils.ZScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class ZIPClassifyAdapter extends ZBaseRecyclerAdapter<ZIPClassify.IpCategoryTreeBean, ZIPClassifyAdapter.ZIPClassifyViewHolder> {
    public ZIPClassifyAdapter(List<ZIPClassify.IpCategoryTreeBean> datas, Context context) {
        super(datas, context);
    }

    @Override
    public ZIPClassifyViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.sort_gride_layout, parent, false);
        ZIPClassifyViewHolder h = new ZIPClassifyViewHolder(view);
        return h;
    }

    @Override
    public void onBindViewHolder(ZIPClassifyViewHolder holder, int position, ZIPClassify.IpCategoryTreeBean data) {
        // Clears the old bitmap so a recycled row does not show the previous cover while the new
        // one loads.
        holder.mPost.setImageBitmap(null);
        holder.mPost.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removes itself before loading, so each bind requests the image once.
                holder.mPost.getViewTreeObserver().removeOnPreDrawListener(this);
                // Loads the tag image URL as given, with no crop suffix, and passes 3dp converted
                // to pixels to the loader.
                imageLoader.loadImage(data.getTag_image(), holder.mPost,
                        ZScreenUtil.dp2px(3.0F));
                // Returning false cancels the current draw pass; the view draws on the following
                // frame.
                return false;
            }
        });

        holder.mTitle.setText(data.getTag_name());

        if (data.getChildren() == null) {
            // A missing child list is replaced on the data object itself, so the size checks below
            // and later binds see an empty list instead of null.
            data.setChildren(new ArrayList<>());
        }

        // Splits the children at six. With ten children, indices 0 to 5 fill the left grid and
        // indices 6 to 9 fill the second grid.
        if (data.getChildren().size() > 6) {
            ZIPClassifySubAdapter leftAdapter = new ZIPClassifySubAdapter(data.getChildren().subList(0, 6), getContext());
            holder.mLeftGridView.setAdapter(leftAdapter);
            ZIPClassifySubAdapter adapter = new ZIPClassifySubAdapter(data.getChildren().subList(6, data.getChildren().size()), getContext());
            // Even positions get setShowGreen(true) and odd ones false, so the mode alternates row
            // by row (position 0 is true, 1 is false).
            adapter.setShowGreen(position % 2 == 0);
            holder.mGridView.setAdapter(adapter);
            holder.mGridView.setVisibility(View.VISIBLE);
        } else {
            // Six or fewer children fit in the left grid, so the second grid is hidden.
            holder.mGridView.setVisibility(View.GONE);
            ZIPClassifySubAdapter leftAdapter = new ZIPClassifySubAdapter(data.getChildren(), getContext());
            holder.mLeftGridView.setAdapter(leftAdapter);
        }
    }

    /**
     * Holds the row's title, cover and both grids, looked up by id at construction.
     */
    public class ZIPClassifyViewHolder extends BaseRecyclerViewHolder {
        private View mTemp;
        private TextView mTitle;
        private GridView mGridView;
        private GridView mLeftGridView;
        private ImageView mPost;


        public ZIPClassifyViewHolder(View view) {
            super(view);

            mTemp = findView(R.id.id_all_sort_temp_line);
            mTitle = (TextView) findView(R.id.id_all_sort_type_name);
            mGridView = (GridView) findView(R.id.id_all_sort_grid);
            mLeftGridView = (GridView) findView(R.id.id_sort_left_grid);
            mPost = (ImageView) findView(R.id.id_all_sort_post);

        }
    }
}
