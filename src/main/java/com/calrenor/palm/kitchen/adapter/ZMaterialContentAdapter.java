/*
 * Binds selectable text items into cells with a name, an image and a selection icon. Each bind
 * clears the image and requests a sized one just before the next draw. It then sets the look from
 * the item's isSelect flag, dimming the image and selecting the icon for selected items.
 */
package com.calrenor.palm.kitchen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.base.ZBaseRecyclerAdapter;
import com.calrenor.palm.kitchen.entity.search.ZSimpleText;
import com.calrenor.palm.kitchen.utils.ZBitmapUtil;

import java.util.List;

public class ZMaterialContentAdapter extends ZBaseRecyclerAdapter<ZSimpleText, ZMaterialContentAdapter.MaterialContentHolder> {

    public ZMaterialContentAdapter(List<ZSimpleText> mData, Context mContext) {
        super(mData, mContext);
    }


    @Override
    public MaterialContentHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_material_content, parent, false);
        return new MaterialContentHolder(view);
    }

    @Override
    public void onBindViewHolder(final MaterialContentHolder holder, int viewType, final ZSimpleText data) {
        holder.mMaterialName.setText(data.getText());
        // Reset before loading so a reused cell doesn't flash the previous item's picture.
        holder.mMaterialPost.setImageBitmap(null);
        holder.mMaterialPost.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                holder.mMaterialPost.getViewTreeObserver().removeOnPreDrawListener(this);
                // The address is the item's image plus the cropImg result for the measured width
                // and height.
                imageLoader.loadNormalImage(data.getImage() + ZBitmapUtil.cropImg(holder.mMaterialPost.getMeasuredWidth(), holder.mMaterialPost.getMeasuredHeight()), holder.mMaterialPost);
                // Returning true lets the current draw go ahead with the cleared image.
                return true;
            }
        });

        // Alpha and icon are reset to the unselected look first because holders are reused;
        // otherwise a cell that once showed a selected item would stay dimmed. A selected item
        // ends at alpha 0.5 with the icon selected, and an unselected one at alpha 1 with the icon
        // cleared.
        holder.mMaterialPost.setAlpha(1f);
        holder.mSelectIcon.setSelected(false);
        if(data.isSelect()){
            holder.mMaterialPost.setAlpha(0.5f);
            holder.mSelectIcon.setSelected(true);
        }
    }

    public class MaterialContentHolder extends BaseRecyclerViewHolder {
        private ImageView mMaterialPost;
        private TextView mMaterialName;
        private ImageView mSelectIcon;
        public MaterialContentHolder(View itemView) {
            super(itemView);
            mMaterialName = findView(R.id.id_material_content_name);
            mMaterialPost = findView(R.id.id_material_content_post);
            mSelectIcon = findView(R.id.id_material_content_icon);
        }
    }
}
