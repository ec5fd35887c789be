/*
 * Feeds a three-column picture grid inside TSelectPicActivity. Position 0 is a camera tile that
 * opens TakePhotoActivity; every other position shows a file thumbnail with a check mark. Toggling
 * the mark flips TPicFile.haselected, adds or removes the file in checkedPics (the data provider's
 * selectedData list), and reports the new count through OnSelectListener. Tapping a picture either
 * returns its path at once (single pick with cropping) or opens TSelectPicInBigActivity. Several
 * fields are static, so holders and callbacks read whichever list, activity and sizes the latest
 * constructor stored.
 */
package com.common.lib.gallery.selectpic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.common.lib.gallery.MediaFacade;
import com.common.lib.gallery.MediaFactory;
import com.common.lib.gallery.R;
import com.common.lib.gallery.selectpic.data.TPicFile;
import com.common.lib.gallery.selectpic.imageloader.ToolUtil;
import com.common.lib.gallery.takephoto.TakePhotoActivity;
import com.common.lib.imageloader.core.ZIImageLoader;
import com.common.lib.imageloader.core.ZSimpleListener;
import com.common.lib.imageloader.factory.ZImageFactory;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.List;

public class TGridAdapter extends RecyclerView.Adapter<TGridAdapter.ViewHolder> {

    /**
     * Pixel size of gride_vertical_margin, used by setParameter for the top margin of rows after
     * the first.
     */
    public static int imageMargin;
    /**
     * The same list object as the provider's selectedData, so adding and removing here changes the
     * provider's selection directly.
     */
    public static List<TPicFile> checkedPics;
    private static List<TPicFile> picFileList;
    /**
     * Cast from the constructor's context, so constructing with any other kind of Context throws
     * ClassCastException.
     */
    private static TSelectPicActivity context;
    /**
     * Edge length of each square cell: a third of the screen width minus 3 px, e.g. 1080 / 3 - 3 =
     * 357.
     */
    public static int imageSize;
    private ZIImageLoader imageLoader;
    private LayoutInflater layoutInflater;
    //最多选择几张
    public int MAXCOUNT;
    public OnSelectListener onSelectListener;

    public TGridAdapter(List<TPicFile> picFileList, Context context, OnSelectListener onSelectListener, int MAXCOUNT) {
        this.picFileList = picFileList;
        this.MAXCOUNT = MAXCOUNT;
        // When null is passed the field stays null, and the check-mark click tests for that before
        // notifying.
        if (onSelectListener != null)
            this.onSelectListener = onSelectListener;
        this.layoutInflater = LayoutInflater.from(context);
        this.context = (TSelectPicActivity) context;
        // Must follow the context assignment above, because getMargin reads the static context.
        imageMargin = getMargin();
        imageLoader = ZImageFactory.getImageFactory().getImageLoader(context);
        imageSize = getScreenWith(context) / 3 - 3;
        checkedPics = MediaFactory.instance().getDataProvider().selectedData;
    }

    public int getMargin() {
        return context.getResources().getDimensionPixelSize(R.dimen.gride_vertical_margin);
    }

    public int getScreenWith(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return manager.getDefaultDisplay().getWidth();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = layoutInflater.inflate(R.layout.item_gride, viewGroup, false);
        // The view type (always 0 here, as no other types are declared) is passed as the position,
        // so the constructor lays the cell out like a first-row cell until binding reapplies the
        // real position.
        ViewHolder viewHolder = new ViewHolder(v, i);
        viewHolder.imageView = (ImageView) v.findViewById(R.id.img);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // Reapplies size and top margin for the real position, since the holder may have been
        // created for, or recycled from, another one.
        viewHolder.setParameter(viewHolder.imageView, position);
        if (position == 0) {
            // Clears any leftover bitmap just before the next draw; the listener removes itself,
            // so it runs only once.
            viewHolder.imageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    viewHolder.imageView.getViewTreeObserver().removeOnPreDrawListener(this);
                    viewHolder.imageView.setImageBitmap(null);
                    return true;
                }
            });
            viewHolder.shadowImageView.setVisibility(View.GONE);
            viewHolder.checkBox.setVisibility(View.GONE);
            // A null tag means no pending load for an earlier file matches this holder, so none of
            // those loads can draw over the camera icon.
            viewHolder.imageView.setTag(R.id.action_bar, null);
            viewHolder.icon.setImageResource(R.drawable.lib_gallery_camera);
            viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, TakePhotoActivity.class);
                    // Passes the caller's shouldCatting flag along.
                    intent.putExtra("shouldCatting", context.getIntent().getBooleanExtra("shouldCatting", false));
                    context.startActivityForResult(intent, MediaFacade.REQUEST_TAKEPHOTO_CODE);
                }
            });
        } else {
            // Falls back to the full-size path when the file has no thumbnail path.
            String thumpath = picFileList.get(position).getThumpath();
            if (thumpath == null) {
                thumpath = picFileList.get(position).getPath();
            }
            // In single-pick cropping mode the check mark and overlay are hidden, because tapping
            // the picture returns it directly.
            if (TSelectPicActivity.MAXCOUNT == 1 && context.getIntent().getBooleanExtra("shouldCatting", false)) {
                viewHolder.shadowImageView.setVisibility(View.GONE);
                viewHolder.checkBox.setVisibility(View.GONE);
            } else {
                viewHolder.shadowImageView.setVisibility(View.VISIBLE);
                viewHolder.checkBox.setVisibility(View.VISIBLE);
            }
            // The path tag marks which file the holder currently shows; every load callback below
            // compares against it before touching the views.
            viewHolder.imageView.setTag(R.id.action_bar, picFileList.get(position).getPath());
            // Clears the stale bitmap and shows the default icon until a load completes.
            viewHolder.imageView.setImageBitmap(null);
            viewHolder.icon.setImageResource(R.drawable.lib_gallery_default_icon);
            final String finalThum = thumpath;
            // The load is deferred until just before drawing so that the measured size is known.
            // It requests half the measured size, e.g. 357 px gives 178 x 178 by integer division.
            viewHolder.imageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    viewHolder.imageView.getViewTreeObserver().removeOnPreDrawListener(this);
                    final ImageSize size = new ImageSize(viewHolder.imageView.getMeasuredWidth() / 2, viewHolder.imageView.getMeasuredHeight() / 2);
                    imageLoader.loadImage(finalThum, size, new ZSimpleListener() {
                        @Override
                        public void onLoadingFailed(String imageUri, View view) {
                            // If the thumbnail fails, the full-size file is loaded at the same
                            // target size with the same tag checks.
                            imageLoader.loadImage(picFileList.get(position).getPath(), size, new ZSimpleListener() {
                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    // The tag check is by reference against the path stored during
                                    // binding; a holder rebound to another file ignores this
                                    // result.
                                    if (loadedImage != null && picFileList.get(position).getPath() == viewHolder.imageView.getTag(R.id.action_bar)) {
                                        // The orientation fix is given the original file's path,
                                        // even when the bitmap came from the thumbnail.
                                        Bitmap bitmap = ToolUtil.fixAutoOrientation(picFileList.get(position).getPath(), loadedImage);
                                        viewHolder.imageView.setImageBitmap(bitmap);
                                    }
                                    // The placeholder icon is cleared whether or not a bitmap
                                    // arrived, while the holder still shows this file.
                                    if (picFileList.get(position).getPath() == viewHolder.imageView.getTag(R.id.action_bar)) {
                                        viewHolder.icon.setImageBitmap(null);
                                    }
                                }
                            }, ZIImageLoader.LoadType.LOADING_LOCAL);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            if (loadedImage != null && picFileList.get(position).getPath() == viewHolder.imageView.getTag(R.id.action_bar)) {
                                Bitmap bitmap = ToolUtil.fixAutoOrientation(picFileList.get(position).getPath(), loadedImage);
                                viewHolder.imageView.setImageBitmap(bitmap);
                            }
                            if (picFileList.get(position).getPath() == viewHolder.imageView.getTag(R.id.action_bar)) {
                                viewHolder.icon.setImageBitmap(null);
                            }
                        }
                    }, ZIImageLoader.LoadType.LOADING_LOCAL);
                    return true;
                }
            });

            // haselected drives both the check image and the dimming overlay, so the two always
            // agree.
            if (picFileList.get(position).haselected) {
                viewHolder.checkBox.setImageResource(R.drawable.pic_selected);
                viewHolder.shadowImageView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.checkBox.setImageResource(R.drawable.pic_selecte_normal);
                viewHolder.shadowImageView.setVisibility(View.GONE);
            }
            viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Adding is refused once checkedPics holds MAXCOUNT files: with MAXCOUNT 9 and
                    // nine checked, tapping an unchecked picture only shows the toast, while
                    // unchecking is always allowed.
                    if (!picFileList.get(position).haselected && checkedPics.size() >= MAXCOUNT) {
                        Toast.makeText(context, "最多可选" + MAXCOUNT + "张", Toast.LENGTH_LONG).show();
                        return;
                    } else if (picFileList.get(position).haselected) {
                        picFileList.get(position).setHaselected(false);
                        // Removes the file by object from the shared list, keeping the list and
                        // the flag in step.
                        checkedPics.remove(picFileList.get(position));
                    } else {
                        picFileList.get(position).setHaselected(true);
                        checkedPics.add(picFileList.get(position));
                    }
                    if (onSelectListener != null) {
                        onSelectListener.onSelect(checkedPics.size());
                    }
                    // Rebinding this one position redraws its mark and overlay.
                    mNotifyItemChanged(position);
                }
            });
            viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Single pick with cropping returns picPath at once and finishes. Otherwise
                    // the big view opens at this picture of the folder.
                    if (TSelectPicActivity.MAXCOUNT == 1 && context.getIntent().getBooleanExtra("shouldCatting", false)) {
                        Intent intent = new Intent();
                        intent.putExtra("picPath", picFileList.get(position).getPath());
                        context.setResult(Activity.RESULT_OK, intent);
                        context.finish();
                    } else {
                        // Stores checkedPics in the provider before the big view starts, so that
                        // screen sees the current selection.
                        MediaFactory.instance().getDataProvider().selectedData = checkedPics;
                        Intent intent = new Intent(context, TSelectPicInBigActivity.class);
                        intent.putExtra("currentFolderIndex", TSelectPicActivity.currentFolderIndex);
                        // Minus one because grid position 0 is the camera tile, e.g. grid position
                        // 5 opens index 4.
                        intent.putExtra("index", position - 1);
                        intent.putExtra("maxcount", TSelectPicActivity.MAXCOUNT);
                        context.startActivityForResult(intent, TSelectPicActivity.SHOWBIG);
                    }
                }
            });
            // The item view keeps the TPicFile itself, and the image view keeps the thumbnail path
            // under tag_url.
            viewHolder.itemView.setTag(picFileList.get(position));
            viewHolder.imageView.setTag(R.id.tag_url, thumpath);
        }
    }

    /**
     * 刷新指定位置的条目
     *
     * @param position 条目位置
     */
    public void mNotifyItemChanged(int position) {
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        // The count is the full list, including the entry under the camera tile at position 0,
        // whose data is never read.
        return picFileList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public ImageView checkBox;
        public ImageView icon;
        public ImageView shadowImageView;
        public int position;

        public ViewHolder(View view, int position) {
            super(view);
            this.icon = (ImageView) view.findViewById(R.id.id_img_icon);
            this.imageView = (ImageView) view.findViewById(R.id.img);
            this.shadowImageView = (ImageView) view.findViewById(R.id.trans);
            setParameter(imageView, position);
            checkBox = (ImageView) view.findViewById(R.id.checkbox);
        }

        /**
         * Gives the image and its overlay the same square params object, so the overlay always
         * covers the picture exactly. Cells after the first row of three (position > 2) get a top
         * margin of imageMargin / 1.5, e.g. 6 px becomes 4.
         */
        public void setParameter(ImageView img, int position) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(imageSize, imageSize);
            if (position > 2) {
                layoutParams.topMargin = (int) (imageMargin / 1.5);
            } else {
                layoutParams.topMargin = 0;
            }
            img.setLayoutParams(layoutParams);
            shadowImageView.setLayoutParams(layoutParams);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    /**
     * Receives the number of checked pictures after each toggle.
     */
    interface OnSelectListener {
        abstract void onSelect(int count);
    }

}
