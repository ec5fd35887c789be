/*
 * Binds subject items into a recycler list where each row shows a cover image, a title and a
 * description. Rows are inflated against the parent so their layout params apply, and every bind
 * overwrites all three views, so a recycled row keeps nothing from an earlier item.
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
import com.calrenor.palm.kitchen.entity.subject.ZSubjectItem;

import java.util.List;

public class ZSubjectListAdapter extends ZBaseRecyclerAdapter<ZSubjectItem, ZSubjectListAdapter.SubjectViewHolder> {

    public ZSubjectListAdapter(List<ZSubjectItem> datas, Context context) {
        super(datas, context);
    }

    @Override
    public SubjectViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parentView, int viewType) {
        return new SubjectViewHolder(inflater.inflate(R.layout.subject_list_item, parentView, false));
    }

    @Override
    public void onBindViewHolder(SubjectViewHolder holder, int position, ZSubjectItem data) {
        // The image goes through the base adapter's loadImage with the raw URL and no crop suffix.
        loadImage(data.getImage(), holder.mPost);
        holder.mTitle.setText(data.getTitle());
        holder.mDesc.setText(data.getDescription());
    }

    public class SubjectViewHolder extends BaseRecyclerViewHolder {
        private ImageView mPost;
        private TextView mTitle;
        private TextView mDesc;

        public SubjectViewHolder(View v) {
            super(v);

            mPost = (ImageView) findView(R.id.id_list_subject_post);
            mTitle = (TextView) findView(R.id.id_list_subject_title);
            mDesc = (TextView) findView(R.id.id_list_subject_desc);
        }
    }
}
