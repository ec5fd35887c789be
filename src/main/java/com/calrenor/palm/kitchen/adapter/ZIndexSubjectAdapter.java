/*
 * Fills subject rows for a ZBaseAdapter list from dish entries. item_subject is inflated once per
 * holder, and each bind sets the title and description, requests a cover image sized to the poster
 * view, and makes a click open the subject web page for the item's dishes_id and title. The cover
 * load waits until the poster has been measured, so the crop suffix in the URL uses its real width
 * and height.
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
import com.calrenor.palm.kitchen.entity.disheslist.ZDishListItem;
import com.calrenor.palm.kitchen.utils.ZBitmapUtil;
import com.calrenor.palm.kitchen.utils.ZJumpUtil;
import com.calrenor.palm.kitchen.utils.ZScreenUtil;

import java.util.List;

public class ZIndexSubjectAdapter extends ZBaseAdapter<ZDishListItem, ZIndexSubjectAdapter.SubjectViewHolder> {
    public ZIndexSubjectAdapter(List<ZDishListItem> list, Context context) {
        super(list, context);
    }

    @Override
    public SubjectViewHolder createViewHolder(LayoutInflater inflater, int viewType) {
        return new SubjectViewHolder(inflater.inflate(R.layout.item_subject, null));
    }

    @Override
    public void onBindViewHolder(final SubjectViewHolder viewHolder, final ZDishListItem item, int pos) {
        // The listener removes itself on its first call, so each bind triggers one load, and
        // returning false skips that single draw pass.
        viewHolder.mPost.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                viewHolder.mPost.getViewTreeObserver().removeOnPreDrawListener(this);
                imageLoader.loadImage(item.getImage() + ZBitmapUtil.cropImg(viewHolder.mPost.getMeasuredWidth(), viewHolder.mPost.getMeasuredHeight()), viewHolder.mPost, ZScreenUtil.dp2px(1.5f));
                return false;
            }
        });
        // Clears the old bitmap now; the new image only arrives later from the pre-draw callback,
        // so the row shows no cover until then.
        viewHolder.mPost.setImageBitmap(null);
        viewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZJumpUtil.jumpSubjectIdWeb(getContext(), item.getDishes_id(), item.getTitle());
            }
        });
        viewHolder.mTitle.setText(item.getTitle());
        viewHolder.mDesc.setText(item.getDescription());
    }

    public class SubjectViewHolder extends BaseViewHolder {
        private ImageView mPost;private TextView mTitle;private TextView mDesc;

        public SubjectViewHolder(View view) {
            super(view);
            mPost = (ImageView) findView(R.id.id_index_subject_post);
            mTitle = (TextView) findView(R.id.id_subject_title);
            mDesc = (TextView) findView(R.id.id_subject_desc);
        }
    }
}
