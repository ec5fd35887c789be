/*
 * Shows dish entries in a list, filling title, description, difficulty, taste and cooking time,
 * then a cover image from a local copy or the network. The image path matches ZCacheDishesAdapter:
 * the URL gets a crop suffix unless it contains "@", and a non-empty cache file is loaded locally.
 * Otherwise a network load copies the loader's file into that cache file when it completes. The
 * entry's type picks between a resume button reported through DownloadBtn, a queued notice, and a
 * play button or progress bar.
 */
package com.calrenor.palm.kitchen.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.lib.imageloader.core.ZIImageLoader;
import com.common.lib.imageloader.core.ZSimpleListener;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.application.ZApplication;
import com.calrenor.palm.kitchen.base.ZBaseAdapter;
import com.calrenor.palm.kitchen.utils.ZBitmapUtil;
import com.calrenor.palm.kitchen.utils.ZDensityUtil;
import com.calrenor.palm.kitchen.utils.ZFileUtil;
import com.calrenor.palm.kitchen.utils.ZToastUtil;
import com.calrenor.palm.kitchen.videocache.JCacheDishes;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class ZLocalDishesAdapter extends ZBaseAdapter<JCacheDishes, ZLocalDishesAdapter.MaterialDishesViewHolder> {

    private DownloadBtn mDownloadBtn;

    public ZLocalDishesAdapter(List<JCacheDishes> datas, Context context) {
        super(datas, context);
    }


    @Override
    public MaterialDishesViewHolder createViewHolder(LayoutInflater inflater, int type) {
        return new MaterialDishesViewHolder(inflater.inflate(R.layout.item_list_dishes_small, null));
    }

    @Override
    public void onBindViewHolder(MaterialDishesViewHolder holder, final JCacheDishes data, final int position) {
        holder.title.setText(data.getTitle());
        holder.instruct.setText(data.getDescription());
        // The labels read difficulty, taste and cooking time, each followed by the entry's value.
        holder.hard.setText("难度：" + data.getHard_level());
        holder.taste.setText("口味：" + data.getTaste());
        holder.cookTime.setText(String.format("烹饪时间：%s", data.getCookie_time()));

        // The placeholder is set before every load, so a reused row does not keep the previous
        // dish's cover while the new one loads.
        holder.post.setImageResource(R.drawable.default_list_load);

        String url = "";
        // Crop size comes from the local_video_img_width and local_video_img_height dimensions,
        // not from the screen width as in the cache list.
        int width = (int) ZApplication.getIns().getResources().getDimension(R.dimen.local_video_img_width);
        int height = (int) ZApplication.getIns().getResources().getDimension(R.dimen.local_video_img_height);
        if (data.getImage().contains("@")) {
            url = data.getImage();
        } else {
            url = data.getImage() + ZBitmapUtil.cropImg(width, height);
        }
        // 1.5 dp converted to pixels is passed as loadImage's third argument in both branches,
        // where the cache list passes 0.
        int w = ZDensityUtil.dp2px(getContext(), 1.5f);
        final String finalUrl = url;
        final File cacheFile = ZFileUtil.getImgCacheFile(url);
        // No view tag is checked here, so each bind starts a load even when the row already shows
        // the same image.
        if (cacheFile.exists() && cacheFile.length() > 0) {
            imageLoader.loadImage(cacheFile.getPath(), holder.post, w, ZIImageLoader.LoadType.LOADING_LOCAL);
        } else {
            imageLoader.loadImage(url, holder.post, w, new ZSimpleListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    File file = imageLoader.getImageFile(finalUrl);
                    Log.d("zgx", "======file==========" + file.getPath());
                    try {
                        // Fills the cache file so later binds take the local branch; a failed copy
                        // is only printed.
                        ZFileUtil.copyFile(file, cacheFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        // All three start hidden because rows are reused, and each branch below turns on only its
        // own views.
        holder.progressView.setVisibility(View.GONE);
        holder.playBtn.setVisibility(View.GONE);
        holder.startBtn.setVisibility(View.GONE);
        // Same branches as the cache list, except type 5 uses start_download_bg, and types 5 and 7
        // leave progressView hidden from the reset above.
        if (data.getType() == 5) {
            holder.startBtn.setImageResource(R.drawable.start_download_bg);
            holder.startBtn.setVisibility(View.VISIBLE);
            holder.startBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDownloadBtn != null) {
                        mDownloadBtn.onResumeDownload(data.getMaterial_video(), data.getProcess_video());
                    }
                }
            });
        } else if (data.getType() == 7) {
            holder.startBtn.setImageResource(R.drawable.icon_wait_download);
            holder.startBtn.setVisibility(View.VISIBLE);
            holder.startBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ZToastUtil.show(getContext(), "排队下载中...");
                }
            });
        } else {
            holder.playBtn.setVisibility(View.VISIBLE);
            // For example, a percent of 0.3 becomes 30, plus 0.5 gives 30.5, and truncation leaves
            // 30 of 100. At 1 or more only the play button shows.
            if (data.getPercent() < 1f) {
                float percent = data.getPercent() * 100f;
                holder.progressView.setVisibility(View.VISIBLE);
                holder.playBtn.setVisibility(View.GONE);
                holder.mProgress.setMax(100);
                holder.mProgress.setProgress((int) (percent + 0.5f));
            }

        }

    }

    public void setDownloadBtn(DownloadBtn downloadBtn) {
        mDownloadBtn = downloadBtn;
    }

    public class MaterialDishesViewHolder extends BaseViewHolder {
        private ImageView post;
        private ImageView playBtn, startBtn;
        private TextView title;
        private TextView instruct;
        private TextView hard;
        private TextView taste;
        private TextView cookTime;
        private NumberProgressBar mProgress;
        private View progressView;

        public MaterialDishesViewHolder(View itemView) {
            super(itemView);
            post = (ImageView) findView(R.id.id_post);
            playBtn = (ImageView) findView(R.id.id_opreate_btn);
            startBtn = (ImageView) findView(R.id.id_start_btn);
            title = (TextView) findView(R.id.id_title);
            instruct = (TextView) findView(R.id.id_instruct);
            hard = (TextView) findView(R.id.id_hard_txt);
            taste = (TextView) findView(R.id.id_taste_txt);
            cookTime = (TextView) findView(R.id.id_cool_time_txt);
            mProgress = (NumberProgressBar) findView(R.id.id_number_progress_bar);
            progressView = findView(R.id.id_progress_layout);
        }
    }

    /**
     * Called with the material video and then the process video of the tapped entry.
     */
    public interface DownloadBtn {
        void onResumeDownload(String... url);
    }
}
