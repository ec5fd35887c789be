/*
 * Shows spices as items with a name and an image, for an adapter built on ZBaseAdapter. The image
 * is requested only at the first pre-draw after binding. By then the view's laid-out width and
 * height can be passed to ZBitmapUtil.cropImg, and the result is appended to the image address.
 */
package com.calrenor.palm.kitchen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.base.ZBaseAdapter;
import com.calrenor.palm.kitchen.entity.dishes.ZSpices;
import com.calrenor.palm.kitchen.utils.ZBitmapUtil;

import java.util.List;

public class ZMaterialAdapter extends ZBaseAdapter<ZSpices, ZMaterialAdapter.MaterialViewHolder> {

    public ZMaterialAdapter(List<ZSpices> mData, Context mContext) {
        super(mData, mContext);
    }

    @Override
    public MaterialViewHolder createViewHolder(LayoutInflater inflater, int viewType) {
        return new MaterialViewHolder(inflater.inflate(R.layout.item_material,null));
    }

    @Override
    public void onBindViewHolder(final MaterialViewHolder viewHolder, final ZSpices data, int position) {
        // Clearing the bitmap keeps a reused item from showing the previous spice's image until
        // the new one loads.
        viewHolder.mPost.setImageBitmap(null);
        viewHolder.mTitle.setText(data.getTitle());
        viewHolder.mPost.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                viewHolder.mPost.getViewTreeObserver().removeOnPreDrawListener(this);
                // Uses getWidth and getHeight, the laid-out size, where the other adapters here
                // pass the measured size.
                imageLoader.loadNormalImage(data.getImage() + ZBitmapUtil.cropImg(viewHolder.mPost.getWidth(), viewHolder.mPost.getHeight()), viewHolder.mPost);
                return false;
            }
        });

    }

    public class MaterialViewHolder extends BaseViewHolder {
        public MaterialViewHolder(View view) {
            super(view);
        }

        /**
         * These initializers run right after super(view) returns, so the view has already been
         * handed to the base holder when findView runs.
         */
        private ImageView mPost = findView(R.id.id_material_item_img);
        private TextView mTitle = findView(R.id.id_material_des);
    }
}
