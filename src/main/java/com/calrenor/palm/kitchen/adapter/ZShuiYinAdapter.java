/*
 * Fills a recycler list with images whose items are drawable resource ids. Each row's image view
 * is set straight from its id, with no URL loading step.
 */
package com.calrenor.palm.kitchen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.base.ZBaseRecyclerAdapter;

import java.util.List;

public class ZShuiYinAdapter extends ZBaseRecyclerAdapter<Integer, ZShuiYinAdapter.ViewHolder> {

    public ZShuiYinAdapter(List<Integer> datas, Context context) {
        super(datas, context);
    }

    @Override
    public ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parentView, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_shui_yin, parentView, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, Integer drawableRes) {
        // drawableRes is unboxed for setImageResource, so a null entry in the list throws a
        // NullPointerException.
        holder.mPost.setImageResource(drawableRes);
    }

    public class ViewHolder extends BaseRecyclerViewHolder {
        private ImageView mPost;
        private View mDivider;

        public ViewHolder(View v) {
            super(v);

            mPost = (ImageView) findView(R.id.id_shui_yin);
            mDivider = findView(R.id.id_shui_yin_divider);
        }
    }
}
