/*
 * Each row shows one sort category: its title, an image, and its sub-items laid out over two
 * grids. The first six sub-items go to the left grid and any rest go to the right grid, which is
 * hidden when there are six or fewer. Both grids are filled by ZAllSortSubAdapter, which also
 * handles taps on the sub-items.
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
import com.calrenor.palm.kitchen.entity.search.ZSimpleText;
import com.calrenor.palm.kitchen.utils.ZScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class ZAllSortAdapter extends ZBaseRecyclerAdapter<ZSimpleText, ZAllSortAdapter.AllSortViewHolder> {

    public ZAllSortAdapter(List<ZSimpleText> list, Context context) {
        super(list, context);
    }

    @Override
    public AllSortViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new AllSortViewHolder(inflater.inflate(R.layout.sort_gride_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final AllSortViewHolder holder, int position, final ZSimpleText data) {
        // Clearing the bitmap first keeps a recycled row from showing the previous row's image
        // until the new one loads.
        holder.mPost.setImageBitmap(null);
        // The image load waits for the next pre-draw pass, when the view has been laid out; the
        // listener removes itself first so the load runs once per bind.
        holder.mPost.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                //移除监听
                holder.mPost.getViewTreeObserver().removeOnPreDrawListener(this);
                // Returning false cancels this one draw pass, and the view draws again once the
                // loader sets the image.
                imageLoader.loadImage(data.getImage(), holder.mPost, ZScreenUtil.dp2px(3));
                return false;
            }
        });

        holder.mTitle.setText(data.getText());
        // A null sub-list is replaced by an empty list stored on the data object, so the size
        // checks below and later binds never see null; an empty list gives an empty left grid.
        if (data.getData() == null) {
            data.setData(new ArrayList<ZSimpleText>());
        }
        // With 10 sub-items the left grid gets indexes 0 to 5 and the right grid 6 to 9; with
        // exactly 6 the else branch puts them all in the left grid.
        if (data.getData().size() > 6) {//需要两个GridView显示
            // subList returns views backed by the item's own list, not copies.
            ZAllSortSubAdapter subAdapter = new ZAllSortSubAdapter(data.getData().subList(0,6), getContext());
            holder.mLeftGridView.setAdapter(subAdapter);
            ZAllSortSubAdapter subAdapter1 = new ZAllSortSubAdapter(data.getData().subList(6, data.getData().size()), getContext());
            // Even rows (0, 2, 4...) pass true and odd rows pass false.
            subAdapter1.setShowGreen(position % 2 == 0);
            holder.mGridView.setAdapter(subAdapter1);
            holder.mGridView.setVisibility(View.VISIBLE);
        } else {//只需要一个GridView显示
            // The right grid must be hidden here because a recycled holder may still have it
            // visible from a row that had more than six items.
            holder.mGridView.setVisibility(View.GONE);
            ZAllSortSubAdapter subAdapter = new ZAllSortSubAdapter(data.getData(), getContext());
            holder.mLeftGridView.setAdapter(subAdapter);
        }
    }

    public class AllSortViewHolder extends BaseRecyclerViewHolder {

        private View mTemp;
        private TextView mTitle;
        private GridView mGridView;//右边的表格
        private GridView mLeftGridView;//左边的表格
        private ImageView mPost;

        public AllSortViewHolder(View view) {
            super(view);
            mTemp = findView(R.id.id_all_sort_temp_line);
            mTitle = (TextView) findView(R.id.id_all_sort_type_name);
            mGridView = (GridView) findView(R.id.id_all_sort_grid);
            mLeftGridView = (GridView) findView(R.id.id_sort_left_grid);
            mPost = (ImageView) findView(R.id.id_all_sort_post);
        }
    }

}
