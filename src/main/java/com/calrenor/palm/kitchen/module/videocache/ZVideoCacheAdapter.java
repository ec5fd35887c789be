/*
 * Binds cached-video records into list rows and keeps the set of rows picked for deletion. Rows
 * whose cache status is 4 show the cover, total length and total size. Tapping one of these rows
 * opens the player, or, in delete mode, toggles it in mSelectedDeleteList. Rows with any other
 * status show download progress and do nothing when tapped. mSelectedDeleteList is shared by the
 * row listeners, setSelectAll and toDeleteSelecedRecords, and each bind or toggle pushes its size
 * to the hosting ZVideoCacheActivity.
 */
package com.calrenor.palm.kitchen.module.videocache;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.aliyunplay.ZAliPlay;
import com.calrenor.palm.kitchen.api.ZReq;
import com.calrenor.palm.kitchen.base.ZBaseRecyclerAdapter;
import com.calrenor.palm.kitchen.utils.ZStorageUtils;
import com.calrenor.palm.kitchen.view.ZClipPathImage;

import java.util.ArrayList;
import java.util.List;

public class ZVideoCacheAdapter extends ZBaseRecyclerAdapter<ZVideoCache, ZVideoCacheAdapter.ZViewHolder> {

    /**
     * This is the same list handed to the base adapter. setSelectAll scans it, so it picks up
     * whatever rows the adapter is currently showing.
     */
    private List<ZVideoCache> mPlayRecords;
    /**
     * Records picked for deletion. Membership is tested with List.contains, so it follows
     * ZVideoCache.equals.
     */
    private List<ZVideoCache> mSelectedDeleteList;

    /**
     * Only read while binding. Changing it through setShowDeleteBtn takes effect once rows are
     * rebound.
     */
    private boolean isShowDelete = false;
    private boolean isAllSelected = false;

    public ZVideoCacheAdapter(List<ZVideoCache> list, Context context) {
        super(list, context);
        this.mPlayRecords = list;
        this.mSelectedDeleteList = new ArrayList<>();
    }

    @Override
    public ZViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.adapter_zvideo_cache, parent, false);
        return new ZViewHolder(itemView);
    }

    /**
     * Holders are recycled, so every branch sets the click listener and the delete icon's
     * visibility again rather than relying on what a previous row left behind.
     */
    @Override
    public void onBindViewHolder(final ZViewHolder holder, int position, final ZVideoCache data) {
        ((ZClipPathImage) (holder.mPicIView)).setBorderRadius(8, 8, 8, 8);
        ZReq.loadImage(getContext(), data.getmVideoCoverUrl(), holder.mPicIView);

        holder.mTitleTView.setText(data.getmVideoTitle());

        // Both durations are added and treated as seconds. For example, 75 + 50 = 125 gives 2分5秒.
        holder.mVideoTime.setText(calculateVideoTime(data.getmVideoADuration(), data.getmVideoBDuration()));
        holder.mVideoSize.setText(calculateVideoSize(data.getmVideoASize(), data.getmVideoBSize()));

        int cacheStatus = data.getmVideoCacheStatus();
        // Only rows at status 4 get the play or select behaviour. Their progress widgets are
        // hidden with INVISIBLE, so the row keeps its height.
        if (cacheStatus == 4) {
            holder.mCacheSeekbar.setVisibility(View.INVISIBLE);
            holder.mCachePercentTip.setVisibility(View.INVISIBLE);
            holder.mCacheDishesType.setVisibility(View.INVISIBLE);

            if (isShowDelete) {
                holder.mDeleteIView.setVisibility(View.VISIBLE);
                holder.itemView.setOnClickListener(null);
                // The same listener is set on the row and on the delete icon. It reads whether
                // this row's data is in mSelectedDeleteList.
                final View.OnClickListener listener = v -> {
                    if (mSelectedDeleteList.contains(data)) {
                        v.setSelected(false);
                        holder.itemView.setSelected(false);
                        holder.mDeleteIView.setImageResource(R.drawable.ic_record_unseleced);

                        if (mSelectedDeleteList.contains(data)) {
                            mSelectedDeleteList.remove(data);
                        }
                    } else {
                        v.setSelected(true);
                        holder.itemView.setSelected(true);
                        holder.mDeleteIView.setImageResource(R.drawable.ic_record_seleced);

                        if (!mSelectedDeleteList.contains(data)) {
                            mSelectedDeleteList.add(data);
                        }
                    }

                    // Reports the new count after every toggle, so the activity's count follows
                    // each tap.
                    setShowDeleteCount();
                };
                holder.itemView.setOnClickListener(listener);
                holder.mDeleteIView.setOnClickListener(listener);
            } else {
                holder.mDeleteIView.setVisibility(View.GONE);
                // Outside delete mode, a tap starts ZAliPlay with both saved paths as extras.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent it = new Intent(getContext(), ZAliPlay.class);
                        it.putExtra("material_video_path", data.getmVideoASavePath());
                        it.putExtra("process_video_path", data.getmVideoBSavePath());
                        getContext().startActivity(it);
                    }
                });
            }

            // Every bind shows this row's selection from mSelectedDeleteList, which setSelectAll
            // and the taps keep.
            if (mSelectedDeleteList.contains(data)) {
                holder.mDeleteIView.setSelected(true);
                holder.mDeleteIView.setImageResource(R.drawable.ic_record_seleced);
                if (!mSelectedDeleteList.contains(data)) {
                    mSelectedDeleteList.add(data);
                }
            } else {
                holder.mDeleteIView.setSelected(false);
                holder.itemView.setSelected(false);
                holder.mDeleteIView.setImageResource(R.drawable.ic_record_unseleced);
                if (mSelectedDeleteList.contains(data)) {
                    mSelectedDeleteList.remove(data);
                }
            }

            // Runs on every bind of a status-4 row. This is how a notifyDataSetChanged from
            // setSelectAll reaches the activity's count.
            setShowDeleteCount();
        }else{
            // Rows not at status 4 lose any click action and the delete icon, so they can never
            // enter the selection.
            holder.itemView.setOnClickListener(null);
            holder.mDeleteIView.setVisibility(View.GONE);
            holder.mCacheDishesType.setVisibility(View.VISIBLE);
            holder.mCachePercentTip.setVisibility(View.VISIBLE);
            holder.mCachePercentTip.setText(String.valueOf("已下载" + data.getmVideoProgress() + "%"));

            holder.mCacheSeekbar.setVisibility(View.VISIBLE);
            holder.mCacheSeekbar.setProgress(data.getmVideoProgress());

            // An empty B save path picks the first label, and a non-empty one picks the second.
            if(TextUtils.isEmpty(data.getmVideoBSavePath())){
                holder.mCacheDishesType.setText(String.valueOf("材料准备 "));
            }else{
                holder.mCacheDishesType.setText(String.valueOf("制作步骤"));
            }
        }
    }

    /**
     * Only stores the flag and does not refresh the list.
     */
    public void setShowDeleteBtn(boolean isShowDelete) {
        this.isShowDelete = isShowDelete;
    }

    /**
     * Rebuilds the selection from scratch: it clears the list, and when the argument is true it
     * adds every status-4 record. The rebind that follows redraws each icon and sends the count to
     * the activity.
     */
    public void setSelectAll(boolean isAllSelected) {
        this.isAllSelected = isAllSelected;
        mSelectedDeleteList.clear();
        if (isAllSelected) {
            for (ZVideoCache cache : mPlayRecords) {
                if (cache.getmVideoCacheStatus() == 4) {
                    mSelectedDeleteList.add(cache);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Does nothing when the adapter's context is not a ZVideoCacheActivity.
     */
    private void setShowDeleteCount() {
        if (getContext() instanceof ZVideoCacheActivity) {
            ((ZVideoCacheActivity) getContext()).updateSeleteDeleteCount(getSelectedCount());
        }
    }

    /**
     * For each selected record, this starts deletion of both saved files, each on its own
     * background thread, and deletes the database row. It then empties the selection. It does not
     * notify the adapter or report the new count.
     */
    public void toDeleteSelecedRecords() {
        if (null != mSelectedDeleteList && !mSelectedDeleteList.isEmpty()) {
            for (ZVideoCache record : mSelectedDeleteList) {
                ZVideoCacheManage.deleteLocalCacheVideoFile(record.getmVideoASavePath());
                ZVideoCacheManage.deleteLocalCacheVideoFile(record.getmVideoBSavePath());
                record.delete();
            }
        }
        mSelectedDeleteList.clear();
    }

    /**
     * Gives 0 for an empty selection.
     */
    private int getSelectedCount() {
        return (null != mSelectedDeleteList && !mSelectedDeleteList.isEmpty()) ? mSelectedDeleteList.size() : 0;
    }

    private String calculateVideoTime(long aTime, long bTime) {
        long totalVideoTime = aTime + bTime;
        long minutes = totalVideoTime / 60;
        long seconds = totalVideoTime % 60;
        return String.valueOf(minutes + "分" + seconds + "秒");
    }

    /**
     * Adds the two byte counts and lets ZStorageUtils format the total.
     */
    private String calculateVideoSize(long aSize, long bSize) {
        return ZStorageUtils.converByteToMB(aSize + bSize);
    }

    public class ZViewHolder extends BaseRecyclerViewHolder {
        private ImageView mPicIView;
        private TextView mTitleTView;
        private ImageView mDeleteIView;

        private TextView mRecordDate;
        private TextView mVideoTime;
        private TextView mVideoSize;

        private SeekBar mCacheSeekbar;
        private TextView mCachePercentTip;
        private TextView mCacheDishesType;

        public ZViewHolder(View view) {
            super(view);

            mPicIView = (ImageView) view.findViewById(R.id.id_adapter_video_cache_img);
            mTitleTView = (TextView) view.findViewById(R.id.id_adapter_video_cache_title);
            mDeleteIView = (ImageView) view.findViewById(R.id.id_adapter_video_cache_delete);

            mRecordDate = (TextView) view.findViewById(R.id.id_adapter_video_cache_date_tips);
            mVideoTime = (TextView) view.findViewById(R.id.id_adapter_video_cache_time);
            mVideoSize = (TextView) view.findViewById(R.id.id_adapter_video_cache_size);

            mCacheSeekbar = (SeekBar)view.findViewById(R.id.id_adapter_video_cache_progress);
            mCachePercentTip = (TextView)view.findViewById(R.id.id_adapter_video_cache_progress_tv);
            mCacheDishesType = (TextView)view.findViewById(R.id.id_adapter_video_cache_dishes_type);
        }
    }

}
