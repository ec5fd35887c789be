/*
 * Lists cached dishes as cards grouped under sticky date headers, each card showing a cover image
 * and a state chosen from the entry's type and percent. onBindViewHolder builds the cover URL and
 * prefers a non-empty local copy. Otherwise it loads from the network and copies the loader's file
 * into that local copy once loading completes. getHeaderId groups rows by the calendar day of
 * save_time, and onBindHeaderViewHolder labels each group. Taps, long presses and the resume
 * button are forwarded to listeners set from outside, any of which may stay null.
 */
package com.calrenor.palm.kitchen.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.lib.imageloader.core.ZIImageLoader;
import com.common.lib.imageloader.core.ZSimpleListener;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.application.ZApplication;
import com.calrenor.palm.kitchen.base.ZBaseRecyclerAdapter;
import com.calrenor.palm.kitchen.utils.ZBitmapUtil;
import com.calrenor.palm.kitchen.utils.ZComUtil;
import com.calrenor.palm.kitchen.utils.ZFileUtil;
import com.calrenor.palm.kitchen.utils.ZLogUtil;
import com.calrenor.palm.kitchen.utils.ZTimeUtil;
import com.calrenor.palm.kitchen.utils.ZToastUtil;
import com.calrenor.palm.kitchen.videocache.JCacheDishes;
import com.calrenor.palm.kitchen.view.RoundProgressBar;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ZCacheDishesAdapter extends ZBaseRecyclerAdapter<JCacheDishes, ZCacheDishesAdapter.CacheDishesViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
    SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
    SimpleDateFormat mSimpleDateFormat2 = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
    Calendar calendar = Calendar.getInstance();
    private OnItemCilckListener onItemCilckListener;
    private OnItemLongCilckListener onItemLongCilckListener;
    private DownloadBtn mDownloadBtn;
    /**
     * Kept alongside the base class's list because the header callbacks receive only a position
     * and read save_time from here.
     */
    private List<JCacheDishes> mDataList;
    private LayoutInflater mInflater;

    public void setOnItemCilckListener(OnItemCilckListener onItemCilckListener) {
        this.onItemCilckListener = onItemCilckListener;
    }

    public void setOnItemLongCilckListener(OnItemLongCilckListener onItemLongCilckListener) {
        this.onItemLongCilckListener = onItemLongCilckListener;
    }

    public ZCacheDishesAdapter(List<JCacheDishes> dataList, Context context) {
        super(dataList, context);
        mInflater = LayoutInflater.from(context);
        mDataList = dataList;
    }

    @Override
    public CacheDishesViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new CacheDishesViewHolder(inflater.inflate(R.layout.item_list_cache_small, null));
    }

    @Override
    public void onBindViewHolder(CacheDishesViewHolder holder, final int position, final JCacheDishes data) {
        holder.instruct.setVisibility(View.GONE);
        holder.title.setText(data.getTitle());

        String url = "";

        int width = (int) ZComUtil.getScreenWidth();
        int height = (int) ZApplication.getIns().getResources().getDimension(R.dimen.local_video_cache_height);
        int w = width, h = height;
        // A URL that already contains "@" is used as is. Any other gets the ZBitmapUtil.cropImg
        // suffix for the screen width and the local_video_cache_height dimension, so the same
        // entry maps to the same URL and cache file on every bind.
        if (data.getImage().contains("@")) {
            url = data.getImage();
        } else {
            url = data.getImage() + ZBitmapUtil.cropImg(w, h);
        }
        final String finalUrl = url;
        // cacheFile is derived from the final URL, so the local branch, the network branch and the
        // copy in the load listener all refer to the same file.
        final File cacheFile = ZFileUtil.getImgCacheFile(url);
        if (cacheFile.exists() && cacheFile.length() > 0) {
            String tag = (String) holder.post.getTag();
            // The view's tag holds the last path or URL loaded into it, so a recycled holder
            // rebound to the same image skips the reload.
            if (!cacheFile.getPath().equals(tag)) {
                imageLoader.loadImage(cacheFile.getPath(), holder.post, 0, ZIImageLoader.LoadType.LOADING_LOCAL);
                holder.post.setTag(cacheFile.getPath());
            }
        } else {
            ZLogUtil.d("zgx", "getTag========" + holder.post.getTag());
            ZLogUtil.d("zgx", "url" + url);
            if (!url.equals((String) holder.post.getTag())) {
                imageLoader.loadImage(url, holder.post, 0, new ZSimpleListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // Runs after the network load and copies the image loader's own file for
                        // finalUrl into cacheFile, so the next bind takes the local branch. An
                        // IOException is only printed, and the next bind then loads from the
                        // network again.
                        File file = imageLoader.getImageFile(finalUrl);
                        try {
                            ZFileUtil.copyFile(file, cacheFile);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
                // The tag is set as soon as the load starts, not when it completes.
                holder.post.setTag(url);
            }

        }
        // Holders are recycled, so these three are hidden first and each branch below shows only
        // what it needs; progressView is set explicitly in every branch instead.
        holder.playBtn.setVisibility(View.GONE);
        holder.startBtn.setVisibility(View.GONE);
        holder.mProgress.setVisibility(View.GONE);

        // Type 5 shows the start button with start_pause_bg and resumes through mDownloadBtn with
        // the material and process videos. Type 7 shows the waiting icon and only toasts
        // "排队下载中..." (queued for download). Every other type shows play or progress.
        if (data.getType() == 5) {
            holder.startBtn.setImageResource(R.drawable.start_pause_bg);
            holder.startBtn.setVisibility(View.VISIBLE);
            holder.startBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDownloadBtn != null) {
                        mDownloadBtn.onResumeDownload(data.getMaterial_video(), data.getProcess_video());
                    }
                }
            });
            holder.progressView.setVisibility(View.GONE);
        } else if (data.getType() == 7) {
            holder.startBtn.setImageResource(R.drawable.icon_wait_download);
            holder.progressView.setVisibility(View.GONE);
            holder.startBtn.setVisibility(View.VISIBLE);
            holder.startBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ZToastUtil.show(getContext(), "排队下载中...");
                }
            });
        } else {
            holder.playBtn.setVisibility(View.VISIBLE);
            // Below 1 the ring progress replaces the play button. For example, a percent of 0.456
            // becomes 45.6, plus 0.5 gives 46.1, and truncation leaves 46 of 100.
            if (data.getPercent() < 1f) {
                float percent = data.getPercent() * 100f;
                holder.progressView.setVisibility(View.VISIBLE);
                holder.mProgress.setVisibility(View.VISIBLE);
                holder.playBtn.setVisibility(View.GONE);
                holder.mProgress.setMax(100);
                holder.mProgress.setProgress((int) (percent + 0.5f));
            } else {
                holder.progressView.setVisibility(View.GONE);
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position captured at this bind is passed on; it is not looked up again when
                // the tap happens.
                if (onItemCilckListener != null)
                    onItemCilckListener.onItemClick(position);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (onItemLongCilckListener != null)
                    onItemLongCilckListener.onItemLongClick(position);
                // Returning true consumes the long press, so the click listener does not also fire
                // for the same touch.
                return true;
            }
        });
    }

    public void setDownloadBtn(DownloadBtn downloadBtn) {
        mDownloadBtn = downloadBtn;
    }

    @Override
    public long getHeaderId(int position) {
        ZLogUtil.d("zgx", "getHeaderId=============");
        String dateStr = mSimpleDateFormat2.format(Long.valueOf(Long.parseLong(mDataList.get(position).getSave_time() + "")));
        long result = 0;
        try {
            result = Long.parseLong(dateStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        ZLogUtil.d("zgx", "onCreateHeaderViewHolder=============");
        View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collect_header, parent, false);
        return new RecyclerView.ViewHolder(headerView) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        ZLogUtil.d("zgx", "onBindHeaderViewHolder=============");
        TextView header_txt = (TextView) holder.itemView.findViewById(R.id.id_collect_head);
        TextView top_tv = (TextView) holder.itemView.findViewById(R.id.id_top_tv);
        // Only the header bound for position 0 hides top_tv.
        if (position == 0) {
            top_tv.setVisibility(View.GONE);
        }
        // A save_time of 0 is labelled "很久以前" (long ago). Other values are divided by 1000 before
        // ZTimeUtil.collectedTime gets them, while getHeaderId formats the same value directly as
        // milliseconds.
        if (String.valueOf(mDataList.get(position).getSave_time()).equals("0")) {
            header_txt.setText("很久以前");
        } else {
            header_txt.setText(ZTimeUtil.getIns().collectedTime(Long.parseLong(mDataList.get(position).getSave_time() / 1000 + "")));
        }
    }


    public class CacheDishesViewHolder extends ZBaseRecyclerAdapter.BaseRecyclerViewHolder {
        private ImageView post;
        private ImageView playBtn, startBtn;
        private TextView title;
        private TextView instruct;
        private RoundProgressBar mProgress;
        private View progressView;

        public CacheDishesViewHolder(View itemView) {
            super(itemView);
            ZLogUtil.d("zgx", "CacheDishesViewHolder=======");
            post = (ImageView) findView(R.id.id_post);
            playBtn = (ImageView) findView(R.id.id_opreate_btn);
            startBtn = (ImageView) findView(R.id.id_start_btn);
            title = (TextView) findView(R.id.id_title);
            instruct = (TextView) findView(R.id.id_instruct);
            mProgress = (RoundProgressBar) findView(R.id.id_number_progress_bar);
            progressView = findView(R.id.id_progress_iv);
        }
    }

    public interface OnItemCilckListener {
        public void onItemClick(int position);
    }

    public interface OnItemLongCilckListener {
        public void onItemLongClick(int position);
    }

    /**
     * Receives the entry's material video and then its process video when a resume button is
     * tapped.
     */
    public interface DownloadBtn {
        void onResumeDownload(String... url);
    }
}
