/*
 * Shows the pictures of the first scanned media folder in a three-column grid, optionally led by a
 * camera cell, and reports choices to the host activity through Callback. Arguments read in
 * onCreate set the mode, the limit and the camera cell. onViewCreated starts a scan whose
 * complete() refills the list and redraws the grid. In single mode a tap reports the path at once;
 * in multi mode taps toggle paths in a set capped at the select count. A photo taken through the
 * camera cell comes back through onActivityResult as a file.
 */
package geek.tian.gui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.lib.gallery.MediaFacade;
import com.common.lib.gallery.MediaFactory;
import com.common.lib.gallery.selectpic.data.PicScannerListener;
import com.common.lib.gallery.selectpic.data.TPicFile;
import com.common.lib.gallery.selectpic.data.TPicFolder;
import com.common.lib.gallery.takephoto.TakePhotoActivity;
import com.common.lib.imageloader.core.ZIImageLoader;
import com.common.lib.imageloader.core.ZSimpleListener;
import com.common.lib.imageloader.factory.ZImageFactory;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import geek.tian.TImageSelector;
import geek.tian.bean.TImage;
import geek.tian.utils.TConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 图片网格：显示本机全部图片（可带拍照入口），单选时点击即返回，多选时点击切换选中（不超过 select_count）。
 * 结果通过宿主实现的 Callback 返回。
 */
public class TImageViewerFragment extends Fragment implements PicScannerListener {

    /**
     * Lets onActivityResult tell the camera's answer apart from other results.
     */
    private static final int REQUEST_CAMERA = 100;
    /**
     * The grid's column count and the cell size both divide by this, which keeps cells square
     * across the width.
     */
    private static final int SPAN_COUNT = 3;

    private Callback mCallback;
    private TImageSelector.SelectMode mSelectMode = TConfig.DEFAULT_SELECT_MODE;
    private int mSelectCount;
    private boolean mShowCamera;

    private final List<TImage> mImages = new ArrayList<>();
    private final Set<String> mSelected = new HashSet<>();
    private ImageAdapter mAdapter;
    private ZIImageLoader mImageLoader;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement Callback; any other activity fails here with a
        // ClassCastException.
        mCallback = (Callback) activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Keys missing from the arguments fall back to 3 pictures and no camera cell. With no
            // arguments at all, the count stays 0.
            mSelectCount = args.getInt(TImageSelector.KEY_SELECT_COUNT, 3);
            mShowCamera = args.getBoolean(TImageSelector.KEY_SHOW_CAMERA, false);
            // The check keeps the default mode when the key is absent, instead of replacing it
            // with null.
            if (args.getSerializable(TImageSelector.KEY_SELECT_MODE) != null) {
                mSelectMode = (TImageSelector.SelectMode) args.getSerializable(TImageSelector.KEY_SELECT_MODE);
            }
        }
        mImageLoader = ZImageFactory.getImageFactory().getImageLoader(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(getActivity());
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), SPAN_COUNT));
        mAdapter = new ImageAdapter();
        recyclerView.setAdapter(mAdapter);
        return recyclerView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The scan starts only once the view exists, so complete() finds the adapter already
        // created.
        MediaFactory.instance().getScanner().scan(getActivity(), this);
    }

    @Override
    public void start() {
    }

    /**
     * 扫描完成，第一个文件夹为全部图片
     */
    @Override
    public void complete() {
        // The scan can finish after the fragment has left its activity; nothing is touched then.
        if (!isAdded()) {
            return;
        }
        // Clearing first means a repeated scan replaces the list instead of appending to it.
        mImages.clear();
        List<TPicFolder> folders = MediaFactory.instance().getDataProvider().getData();
        if (!folders.isEmpty()) {
            for (TPicFile file : folders.get(0).getFiles()) {
                // The name is the path's last segment, so "/sdcard/DCIM/a.jpg" gives "a.jpg".
                mImages.add(new TImage(file.getPath(), new File(file.getPath()).getName()));
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private void onImageClick(TImage image, int position) {
        // Single mode reports the tap and returns without touching the selection set or the cell.
        if (mSelectMode == TImageSelector.SelectMode.SINGLE_SELECT) {
            mCallback.onSingleImageSelected(image.path);
            return;
        }
        // Removal is tried first, so a selected picture can still be unselected when the limit is
        // reached. With a limit of 3 and three pictures chosen, tapping a fourth shows the toast
        // and changes nothing.
        if (mSelected.remove(image.path)) {
            mCallback.onImageUnselected(image.path);
        } else if (mSelected.size() >= mSelectCount) {
            Toast.makeText(getActivity(), "最多可选" + mSelectCount + "张", Toast.LENGTH_SHORT).show();
            return;
        } else {
            mSelected.add(image.path);
            mCallback.onImageSelected(image.path);
        }
        // Redrawing just this cell shows or hides its overlay.
        mAdapter.notifyItemChanged(position);
    }

    private void openCamera() {
        // Starting through the fragment routes the result to this fragment's onActivityResult.
        startActivityForResult(new Intent(getActivity(), TakePhotoActivity.class), REQUEST_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled shot, or one without data or a path, is dropped and the host is not told.
        if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK && data != null) {
            String path = data.getStringExtra(MediaFacade.RESULT_CAMERA_IMAGE_PATH);
            if (path != null) {
                mCallback.onCameraShot(new File(path));
            }
        }
    }

    private class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * With the camera cell shown, every picture moves one position down; position 4 then maps
         * to picture 3.
         */
        private int offset() {
            return mShowCamera ? 1 : 0;
        }

        @Override
        public int getItemCount() {
            return mImages.size() + offset();
        }

        @Override
        public int getItemViewType(int position) {
            // Type 0 is the camera cell and type 1 is a picture.
            return position < offset() ? 0 : 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Before the list is measured, the screen width stands in for it; a width of 1080 px
            // gives 360 px cells.
            int size = parent.getMeasuredWidth() > 0 ? parent.getMeasuredWidth() / SPAN_COUNT
                    : getResources().getDisplayMetrics().widthPixels / SPAN_COUNT;
            FrameLayout cell = new FrameLayout(parent.getContext());
            cell.setLayoutParams(new RecyclerView.LayoutParams(size, size));
            cell.setPadding(2, 2, 2, 2);
            if (viewType == 0) {
                TextView camera = new TextView(parent.getContext());
                camera.setText("拍照");
                camera.setGravity(Gravity.CENTER);
                camera.setBackgroundColor(Color.DKGRAY);
                camera.setTextColor(Color.WHITE);
                cell.addView(camera, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            } else {
                ImageView image = new ImageView(parent.getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setBackgroundColor(Color.LTGRAY);
                cell.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                // A half-transparent black overlay marks a selected picture. Binding relies on
                // this order: child 0 is the image and child 1 the overlay.
                View mark = new View(parent.getContext());
                mark.setBackgroundColor(0x80000000);
                cell.addView(mark, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }
            // ViewHolder is abstract, so an empty anonymous subclass wraps the cell.
            return new RecyclerView.ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == 0) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openCamera();
                    }
                });
                return;
            }
            // The camera offset is subtracted to get the picture's index in mImages.
            final TImage image = mImages.get(position - offset());
            FrameLayout cell = (FrameLayout) holder.itemView;
            final ImageView imageView = (ImageView) cell.getChildAt(0);
            cell.getChildAt(1).setVisibility(mSelected.contains(image.path) ? View.VISIBLE : View.GONE);
            // Clearing the old bitmap and tagging the view with the new path lets a late load
            // meant for the cell's previous picture be dropped in the callback.
            imageView.setImageBitmap(null);
            imageView.setTag(image.path);
            // Pictures are decoded at half the cell width and never below 1 px, so a 360 px cell
            // loads a 180 by 180 picture.
            int size = Math.max(1, cell.getLayoutParams().width / 2);
            mImageLoader.loadImage(image.path, new ImageSize(size, size), new ZSimpleListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (image.path.equals(imageView.getTag())) {
                        imageView.setImageBitmap(loadedImage);
                    }
                }
            }, ZIImageLoader.LoadType.LOADING_LOCAL);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, since items may have moved after this
                    // cell was bound.
                    onImageClick(image, holder.getAdapterPosition());
                }
            });
        }
    }

    /**
     * The host's side of the selector: the single mode's pick, each toggle in multi mode, and a
     * photo taken through the camera cell.
     */
    public interface Callback {
        void onSingleImageSelected(String filePath);

        void onImageSelected(String filePath);

        void onImageUnselected(String filePath);

        void onCameraShot(File imageFile);
    }
}
