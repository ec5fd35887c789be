/*
 * Shows the locally cached videos whose status is 4, lets the user select and delete them, and
 * keeps the list current from download events. initView builds the views and the adapter around
 * mZVideoCaches and must run before initData. initData reloads records from ZVideoCacheManage,
 * filters them, and switches between the list and the empty tip. Toolbar clicks flip isDelete,
 * which drives the delete bar and the adapter's delete buttons, and updateUIState reloads the data
 * and resets the delete and selection controls. EventBus events arrive between onCreate and
 * onDestroy and become messages on mUIHandler.
 */
package com.calrenor.palm.kitchen.module.videocache;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.base.ZToolBarActivity;
import com.calrenor.palm.kitchen.module.eventbus.ZEventBusManage;
import com.calrenor.palm.kitchen.utils.ZLogUtil;
import com.calrenor.palm.kitchen.utils.ZScreenUtil;
import com.calrenor.palm.kitchen.utils.ZStorageUtils;
import com.calrenor.palm.kitchen.view.ZComDialog;
import com.calrenor.palm.kitchen.view.ZDividerItem;
import com.calrenor.palm.kitchen.view.ZToolBarLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类描述： Video缓存历史列表
 */
public class ZVideoCacheActivity extends ZToolBarActivity {
    private static final String TAG = ZVideoCacheActivity.class.getSimpleName();
    /**
     * True while delete mode is shown; the toolbar button flips it and updateUIState clears it.
     */
    private boolean isDelete = false;
    private RecyclerView mRView;
    private RelativeLayout mBottomBar;
    /**
     * Handed to mAdapter in initView; initData refills it from storage, and onReceiveCache inserts
     * new entries at its front.
     */
    private List<ZVideoCache> mZVideoCaches;
    private ZVideoCacheAdapter mAdapter;
    private TextView mDeleteConfirm;
    private LinearLayout mDeleteBar, mAllSelectBar,mEmptyTipsView;
    private ImageView mAllSelect;
    private TextView mStoreInfoTips;
    private Handler mUIHandler;
    /**
     * Message 1 only redraws the list, and message 2 reloads it from storage through
     * updateUIState. Returning false lets Handler go on to its own handleMessage, which does
     * nothing here.
     */
    private Handler.Callback mCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    updateUIState();
                    break;
            }
            return false;
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZScreenUtil.setFitDensity(this);
        setContentView(R.layout.act_video_cache);
        // Bound to the main looper so both messages touch views on the UI thread.
        mUIHandler = new Handler(getMainLooper(), mCallback);
        //注册eventbus
        ZEventBusManage.register(this);
    }

    @Override
    public void initView() {
        myToolBar.setConfirmImageResource(R.drawable.ic_delete);
        myToolBar.setOnConfirmListener(new ZToolBarLayout.OnConfirmClickListener() {
            @Override
            public void onViewClick(View view) {
                // With no adapter there is nothing to toggle, so both bottom rows are hidden and
                // delete mode stays off.
                if (mAdapter == null) {
                    mDeleteBar.setVisibility(View.GONE);
                    mStoreInfoTips.setVisibility(View.GONE);
                    return;
                }
                // An empty list cannot enter delete mode; the toast shows and isDelete stays
                // unchanged.
                if (mAdapter.getDataList().size() < 1) {
                    showToast("没有需删除的缓存！");
                    return;
                }

                isDelete = !isDelete;
                if (isDelete) {
                    myToolBar.setConfirmImageResource(R.drawable.ic_delete_cancle);
                    mDeleteBar.setVisibility(View.VISIBLE);
                    mStoreInfoTips.setVisibility(View.GONE);
                } else {
                    mDeleteBar.setVisibility(View.GONE);
                    myToolBar.setConfirmImageResource(R.drawable.ic_delete);
                    mStoreInfoTips.setVisibility(View.VISIBLE);
                    // The storage line is rebuilt each time it is shown again.
                    setStoreInfoTips();
                }
                mAdapter.setShowDeleteBtn(isDelete);
                mAdapter.notifyDataSetChanged();
            }
        });
        mEmptyTipsView = (LinearLayout) findView(R.id.id_act_video_cache_empty_tip);
        mDeleteBar = (LinearLayout) findView(R.id.id_act_video_cache_deletebar);
        mAllSelectBar = (LinearLayout) findView(R.id.id_act_video_cache_all_select_bar);
        mAllSelect = (ImageView) findView(R.id.id_act_video_cache_all_select);
        mDeleteConfirm = (TextView) findView(R.id.id_act_video_cache_confirm_delete);

        mStoreInfoTips = (TextView) findView(R.id.id_act_video_cache_store_info);
        mBottomBar = (RelativeLayout) findView(R.id.id_act_video_cache_bottom_bar);
        mRView = (RecyclerView) findView(R.id.id_act_video_cache_rview);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRView.setLayoutManager(manager);
        ZDividerItem dividerItem = new ZDividerItem(this, 1);
        dividerItem.setDividerSize(2);
        dividerItem.setDividerColor(getResources().getColor(R.color.color_divider1));
        mRView.addItemDecoration(dividerItem);

        // Created here because initData later clears and fills this same list.
        mZVideoCaches = new ArrayList<>();
        mAdapter = new ZVideoCacheAdapter(mZVideoCaches, this);
        mRView.setAdapter(mAdapter);

        mAllSelectBar.setOnClickListener(mOnClickListener);
        mDeleteConfirm.setOnClickListener(mOnClickListener);
    }

    @Override
    public void initData() {
        //读取所有视频缓存数据，status为4的加载进列表中
        List<ZVideoCache> zVideoCaches = ZVideoCacheManage.readAllVideoCache();
        // Each removal shifts later items down, so i-- makes the loop recheck the same index. For
        // statuses [4, 2, 4], i=1 removes the 2 and steps back to 0, and the next pass checks the
        // former last item at i=1.
        if (zVideoCaches != null && !zVideoCaches.isEmpty()) {
            for (int i = 0; i < zVideoCaches.size(); i++) {
                ZVideoCache videoCache = zVideoCaches.get(i);
                if (videoCache.getmVideoCacheStatus() != 4) {
                    zVideoCaches.remove(videoCache);
                    i--;
                }
            }
        }
        // Filtering may have emptied the list, so emptiness is checked again before choosing
        // between the list and the empty tip.
        if (zVideoCaches != null && !zVideoCaches.isEmpty()) {
            mEmptyTipsView.setVisibility(View.GONE);
            mRView.setVisibility(View.VISIBLE);
            mZVideoCaches.clear();
            mZVideoCaches.addAll(zVideoCaches);
            mRView.getAdapter().notifyDataSetChanged();

            mStoreInfoTips.setVisibility(View.VISIBLE);
            mBottomBar.setVisibility(View.VISIBLE);
            setStoreInfoTips();
        } else {
            mEmptyTipsView.setVisibility(View.VISIBLE);
            mRView.setVisibility(View.GONE);
            mStoreInfoTips.setVisibility(View.GONE);
            mBottomBar.setVisibility(View.GONE);
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.id_act_video_cache_all_select_bar:
                    if (mAdapter == null) {
                        return;
                    }

                    // The bar's own selected flag records whether everything is selected, so each
                    // tap flips between select-all and none.
                    if (v.isSelected()) {//已经是全选、还原成反选
                        mAdapter.setSelectAll(false);
                        v.setSelected(false);
                        mAllSelect.setImageResource(R.drawable.ic_record_unseleced);
                    } else {//全选
                        mAdapter.setSelectAll(true);
                        v.setSelected(true);
                        mAllSelect.setImageResource(R.drawable.ic_record_seleced);
                    }
                    break;
                case R.id.id_act_video_cache_confirm_delete:
                    showDeleteDialog();
                    break;
            }
        }
    };


    private void showDeleteDialog() {
        ZComDialog dialog = new ZComDialog(this);
        dialog.show();
        dialog.setDialogTitle("" + "清楚已选中的播放记录吗？");
        dialog.setClickListener(new ZComDialog.OnZComDialogInterface() {
            @Override
            public void onConfirm(View view) {
                toDeleteSelecedRecords();
            }

            @Override
            public void onCancel(View view) {
                // Cancelling also reloads the list and leaves delete mode.
                updateUIState();
            }
        });
    }

    public void updateSeleteDeleteCount(int selectCount) {
        // For a count of 3 the button reads 删除(3).
        mDeleteConfirm.setText("删除("+selectCount+")");
    }


    private void toDeleteSelecedRecords() {
        // getChildCount counts the rows currently laid out, so when no rows are visible nothing is
        // deleted and the UI stays as it was.
        if(mRView == null || mRView.getAdapter() ==null
                || mRView.getChildCount() < 1 || mZVideoCaches ==null){
            return;
        }
        // The adapter does the removal; updateUIState then rebuilds the list from storage.
        mAdapter.toDeleteSelecedRecords();

        showToast("删除成功！");
        updateUIState();
    }

    private void updateUIState(){
        // Cleared here because initData clears only when storage returns records, so an empty
        // reload would otherwise keep the old rows.
        mZVideoCaches.clear();
        initData();

        //更新按钮状态
        mAllSelect.setSelected(false);
        mAllSelect.setImageResource(R.drawable.ic_record_unseleced);
        // The all-select toggle reads this bar's selected flag, so resetting it makes the next tap
        // select all again.
        mAllSelectBar.setSelected(false);
        mDeleteBar.setVisibility(View.GONE);
        myToolBar.setConfirmImageResource(R.drawable.ic_delete);
        mAdapter.setShowDeleteBtn(false);
        mAdapter.setSelectAll(false);
        isDelete = false;
    }

    /**
     * 接受收到缓存信息
     *
     * @param bundle
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveCache(Map<String, Object> bundle) {
        // The event is a map that carries an AliyunDownloadMediaInfo.Status under status and a
        // ZVideoCache under cache.
        if (bundle == null || bundle.isEmpty()) {
            return;
        }

        AliyunDownloadMediaInfo.Status status = (AliyunDownloadMediaInfo.Status) bundle.get("status");
        ZVideoCache cache = (ZVideoCache) bundle.get("cache");
        if (cache == null) {
            return;
        }
        ZLogUtil.e(TAG, "----progress="+cache.getmVideoProgress());
        boolean isExist = false;
        // A listed record matches when both video type and video id are equal, and its progress is
        // updated whatever the status.
        for (ZVideoCache vCache : mZVideoCaches) {
            if (vCache.getmVideoType().equals(cache.getmVideoType())
                    && vCache.getmVideoId().equals(cache.getmVideoId())) {
                vCache.setmVideoProgress(cache.getmVideoProgress());
                isExist = true;
                break;
            }
        }

        // Start puts a record not yet listed at the top and redraws. Complete reloads from
        // storage, where only status-4 records pass the filter. Other statuses change only the
        // progress copied above. Both cases post through mUIHandler, so the work runs on a later
        // loop pass.
        switch (status) {
            case Start:
                if (!isExist) {
                    mZVideoCaches.add(0, cache);
                }
                mUIHandler.sendEmptyMessage(1);
                break;
            case Complete:
                mUIHandler.sendEmptyMessage(2);
                break;
        }
    }


    /**
     * Adds the A and B sizes of each listed record, for example 1048576 + 2097152 = 3145728 bytes,
     * and hands the byte total to ZStorageUtils.converByteToMB. A null or empty list returns 0M
     * without that call.
     */
    private String calculateCacheSize() {
        if (mZVideoCaches != null && !mZVideoCaches.isEmpty()) {
            long size = 0;
            for (ZVideoCache cache : mZVideoCaches) {
                size += (cache.getmVideoASize() + cache.getmVideoBSize());
            }

            return ZStorageUtils.converByteToMB(size);
        }

        return "0M";
    }

    private void setStoreInfoTips() {
        String cacheSize = calculateCacheSize();
        String availableSize = ZStorageUtils.getPhoneAvailableSize();
        String showInfo = "已缓存" + cacheSize + ", 剩余" + availableSize + "可用";
        SpannableString spannableString = new SpannableString(showInfo);
        // The spans colour the two sizes. The prefix 已缓存 is 3 characters and the separator ", 剩余"
        // is 4. With a 3-character cacheSize and a 4-character availableSize, the spans cover 3 to
        // 6 and 10 to 14.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_main_orange)),
                3, 3 + cacheSize.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_main_orange)),
                3 + cacheSize.length() + 4, 3 + cacheSize.length() + 4 + availableSize.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mStoreInfoTips.setText(spannableString);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs ZVideoCacheManage.deleteNoCacheDataVideoFile on each destroy, then unregisters so
        // EventBus stops delivering events to this activity.
        ZVideoCacheManage.deleteNoCacheDataVideoFile();
        ZEventBusManage.unregister(this);
    }


}
