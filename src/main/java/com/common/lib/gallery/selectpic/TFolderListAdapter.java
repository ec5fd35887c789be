/*
 * Shows picture folders as rows: folder name, picture count, a preview taken from the folder's
 * first file, and a selection mark. BaseRecyclerViewAdapter holds the list and hands each
 * TPicFolder to the three-argument onBindViewHolder. The image loader and inflater are built once
 * from the context in the constructor. Row clicks go from each ViewHolder to the shared
 * OnItemClickListener together with the row's position.
 */
package com.common.lib.gallery.selectpic;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.lib.gallery.R;
import com.common.lib.gallery.selectpic.data.TPicFolder;
import com.common.lib.imageloader.core.ZIImageLoader;
import com.common.lib.imageloader.factory.ZImageFactory;

import java.util.List;

/**
 * @desc 文件夹列表adapter
 */
public class TFolderListAdapter extends BaseRecyclerViewAdapter<TPicFolder, TFolderListAdapter.ViewHolder> {

    private ZIImageLoader imageLoader;

    private LayoutInflater layoutInflater;

    private OnItemClickListener onItemClickListener;

    /**
     * The listener may be null; ViewHolder checks it before each call.
     */
    protected TFolderListAdapter(List<TPicFolder> modelDataList, Context context, OnItemClickListener onItemClickListener) {
        super(modelDataList);
        this.onItemClickListener = onItemClickListener;
        imageLoader = ZImageFactory.getImageFactory().getImageLoader(context);
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, TPicFolder tPicFolder, int position) {
        viewHolder.txtFolderName.setText(tPicFolder.getFoldername());
        // The number is followed by the suffix "张", e.g. 12 becomes "12张".
        viewHolder.txtPicNumber.setText(tPicFolder.getNumber() + "张");
        // The folder's first picture is its preview.
        if (tPicFolder.getFiles() != null && tPicFolder.getFiles().size() > 0) {
            // Loaded as a local image; when the folder has no files the image view is left as it
            // is.
            imageLoader.loadNormalImage(tPicFolder.getFiles().get(0).getPath(), viewHolder.imgFolderImage, ZIImageLoader.LoadType.LOADING_LOCAL);
        }
        // Both branches set the mark explicitly because a recycled holder may still show the mark
        // of an earlier row.
        if (tPicFolder.isSelected()) {
            //选中状态
            viewHolder.imgSelectTag.setImageResource(R.drawable.picselect);
        } else {
            //未选中状态
            viewHolder.imgSelectTag.setImageBitmap(null);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated without a parent, so the layout's root params are not applied; the ViewHolder
        // installs MATCH_PARENT LinearLayout params itself.
        View view = layoutInflater.inflate(R.layout.item_folder_list, null);
        return new ViewHolder(view, onItemClickListener);
    }

    static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView txtFolderName, txtPicNumber;

        private ImageView imgSelectTag;

        private ImageView imgFolderImage;

        private OnItemClickListener onItemClickListener;

        public ViewHolder(final View view, OnItemClickListener onItemClickListener) {
            super(view);
            this.onItemClickListener = onItemClickListener;
            view.setOnClickListener(this);
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            txtFolderName = (TextView) view.findViewById(R.id.name);
            txtPicNumber = (TextView) view.findViewById(R.id.number);
            imgFolderImage = (ImageView) view.findViewById(R.id.img);
            imgSelectTag = (ImageView) view.findViewById(R.id.selectag);
        }

        @Override
        public void onClick(View view) {
            // The position is read when the click happens, so it reflects the row the holder is
            // bound to at that moment.
            if (onItemClickListener != null)
                onItemClickListener.OnItemClickListener(view, getPosition());
        }

    }
}
