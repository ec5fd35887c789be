/*
 * Lists dish videos cached on the device, newest first, and keeps the rows in step with download
 * events received through EventBus. On load, records whose material video file is gone are
 * deleted, and a missing process video is cleared before the list is shown. Every event-driven
 * change and the initial load end by sending CACHE_DATA_LOADED to MainHandler, whose handleMessage
 * calls notifyUi to swap between the empty view and the list. Clicking a fully downloaded row
 * opens ZAliPlay with both file paths, and a long press deletes the cache after confirmation. The
 * resume button checks the network before resuming. finish posts the remaining row count as an
 * event.
 */
package com.calrenor.palm.kitchen.ui.owner;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;

import com.common.lib.netsdk.netbase.ZBaseError;
import com.common.lib.netsdk.netbase.ZBaseResult;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.adapter.ZCacheDishesAdapter;
import com.calrenor.palm.kitchen.aliyunplay.ZAliPlay;
import com.calrenor.palm.kitchen.base.ZNetToolBarActivity;
import com.calrenor.palm.kitchen.utils.ZComUtil;
import com.calrenor.palm.kitchen.utils.ZDialogUtil;
import com.calrenor.palm.kitchen.utils.ZFileUtil;
import com.calrenor.palm.kitchen.videocache.JCacheDishes;
import com.calrenor.palm.kitchen.videocache.ZCacheHelper;
import com.calrenor.palm.kitchen.module.eventbus.ZEventBean;
import com.calrenor.palm.kitchen.view.headrecyclerview.WrapRecyclerView;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implements the adapter's click and long-click listeners; the row data lives in mDishesList,
 * which the adapter shares.
 */
public class ZCacheActivity extends ZNetToolBarActivity implements ZCacheDishesAdapter.OnItemLongCilckListener,
        ZCacheDishesAdapter.OnItemCilckListener {
    private WrapRecyclerView stickyList;
    private ZDialogUtil mDialogUtil;
    private List<JCacheDishes> mDishesList;
    private ZCacheDishesAdapter mAdapter;
    /**
     * The only message code MainHandler acts on; it means the list changed and the UI should be
     * redrawn.
     */
    private final int CACHE_DATA_LOADED = 1;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * notifyUi runs on that thread.
     */
    private final MainHandler mUIHandler = new MainHandler<>(this);
    /**
     * Stays false until loadCacheData finishes, so download events arriving earlier are dropped
     * instead of being added to a half-built list.
     */
    private boolean mInit = false;
    private int mLastPos = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        androidOreoStatusbarAdpter();
        setContentView(R.layout.fragment_sub_owner);
        // Registers eventBusCache by name as the handler; onDestroy removes the registration.
        EventBus.getDefault().register(this, "eventBusCache");
    }

    @Override
    public void initView() {
        mDialogUtil = new ZDialogUtil(context);
        stickyList = (WrapRecyclerView) findView(R.id.id_cache_recycler_sticky_view);
        RecyclerView.ItemAnimator animator = stickyList.getItemAnimator();
        // Turning off change animations keeps rows from cross-fading each time a progress update
        // calls notifyDataSetChanged.
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        stickyList.setLayoutManager(layoutManager);
        mDishesList = new ArrayList<>();
        mAdapter = new ZCacheDishesAdapter(mDishesList, context);
        mAdapter.setOnItemCilckListener(this);
        mAdapter.setOnItemLongCilckListener(this);
        StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(mAdapter);
        stickyList.addItemDecoration(headersDecor);
        stickyList.setAdapter(mAdapter);
        mAdapter.setDownloadBtn(new ZCacheDishesAdapter.DownloadBtn() {
            @Override
            public void onResumeDownload(String... url) {
                // The adapter's resume button passes type 1, which goes through the network check
                // to ZCacheHelper.resumeDownload.
                doDownload(1, url);
            }
        });
    }

    @Override
    public void initData() {
        loadCacheData();
    }

    private void loadCacheData() {
        // Ordered by save_time descending, so the most recently saved dish comes first.
        List<JCacheDishes> list = JCacheDishes.order("save_time desc").find(JCacheDishes.class);
        if (list != null && list.size() > 0) {
            // Drop records whose video files are gone before showing the list
            for (int i = 0; i < list.size(); i++) {
                // A missing material video deletes the whole record. A missing process video only
                // blanks that field and saves the record. Records with no material video are left
                // untouched.
                JCacheDishes model = list.get(i);
                if (!TextUtils.isEmpty(model.getMaterial_video())) {
                    if (!isCached(model.getMaterial_video())) {
                        model.delete();
                    } else {
                        if (!TextUtils.isEmpty(model.getProcess_video()) && !isCached(model.getProcess_video())) {
                            model.setProcess_video("");
                            model.save();
                        }
                    }
                }
            }
            // The query is repeated so deleted records are left out and edited fields are reloaded
            // from storage.
            list = JCacheDishes.order("save_time desc").find(JCacheDishes.class);
            mDishesList.addAll(list);
            for (int i = 0; i < mDishesList.size(); i++) {
                // A percent below 1 counts as unfinished and gets type 5. For example, 0.4 becomes
                // type 5, while 1 keeps its stored type.
                if (mDishesList.get(i).getPercent() < 1) {
                    mDishesList.get(i).setType(5);
                }
            }
        }
        // mInit is set before the message is posted, so events that arrive while the redraw is
        // queued are already accepted.
        mInit = true;
        mUIHandler.sendEmptyMessage(CACHE_DATA_LOADED);
    }

    /**
     * A video of a row is kept as the finished file of its url, or while downloading as its temp file.
     */
    private static boolean isCached(String url) {
        // Either the finished file or the in-progress temp file counts as cached.
        return ZFileUtil.getVideoFile(url).exists() || ZFileUtil.getVideoTempFile(url).exists();
    }

    private void notifyUi() {
        if (mDishesList.isEmpty()) {
            setEmpty(getResources().getString(R.string.tip_cache_empty));
            showEmptyView();
            // mNetHelper may be null; when present, its empty view is disabled.
            if (mNetHelper != null) {
                mNetHelper.getEmptyErrorView().setEnabled(false);
            }
        } else {
            showContentView();
            // The title count is rebuilt from the list size on every redraw.
            myToolBar.setTitle("我的缓存(" + mDishesList.size() + ")");
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The count is posted after super.finish, and only when finish is called, not when the
        // system destroys the activity by other means.
        notifyMyCacheNum();
    }

    @Override
    public void onItemLongClick(final int position) {
        // The record is captured before the dialog so the files to delete are known when the user
        // confirms.
        final JCacheDishes dishesModel = mDishesList.get(position);
        mDialogUtil.showTipDialog("", "确定要删除？", "取消", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showToast("删除成功！");
                // Both video urls are handed to ZCacheHelper, and the row is then removed. This
                // path updates the title and adapter directly instead of going through
                // MainHandler.
                ZCacheHelper.deleteCache(new String[]{dishesModel.getMaterial_video(),
                        dishesModel.getProcess_video()});
                mDishesList.remove(position);
                if (mDishesList.size() == 0) {
                    setEmpty(getResources().getString(R.string.tip_cache_empty));
                    showEmptyView();
                    if (mNetHelper != null) {
                        mNetHelper.getEmptyErrorView().setEnabled(false);
                    }
                }
                myToolBar.setTitle(String.format(Locale.getDefault(), "我的缓存(%d)", mDishesList.size()));
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void notifyMyCacheNum() {
        ZEventBean event = new ZEventBean();
        // The event carries page 4, myType 1 and the current row count; receivers filter on these
        // fields.
        event.setPage(4);
        event.setMyType(1);
        event.setCacheNum(mDishesList.size());
        EventBus.getDefault().post(event);
    }

    public void eventBusCache(ZEventBean event) {
        // Only events with page 0 are handled, and only after the initial load.
        if (event.getPage() != 0) {
            return;
        }
        if (!mInit) {
            return;
        }
        switch (event.getStatue()) {
            case 1: {
                // Status 1 looks up the stored record for the event's url and appends it as type
                // 5; if no record is found, nothing changes.
                JCacheDishes model = ZCacheHelper.findCacheDishes(event.getUrl());
                if (model != null) {
                    model.setType(5);
                    mDishesList.add(model);
                    mUIHandler.sendEmptyMessage(CACHE_DATA_LOADED);
                }
                break;
            }
            case 2:
                for (int i = 0; i < mDishesList.size(); i++) {
                    JCacheDishes model = mDishesList.get(i);
                    // Rows are matched by comparing their material video with the event's first
                    // url, and every matching row gets the new percent and type 2.
                    if (TextUtils.equals(model.getMaterial_video(), event.getUrl()[0])) {
                        model.setPercent(event.getPercent());
                        model.setType(2);
                    }
                }
                mUIHandler.sendEmptyMessage(CACHE_DATA_LOADED);
                break;
            case 7:
                for (int i = 0; i < mDishesList.size(); i++) {
                    JCacheDishes model = mDishesList.get(i);
                    // Status 7 and status 8 work the same way: matching rows get type 7 or type 8,
                    // with no change to percent.
                    if (TextUtils.equals(model.getMaterial_video(), event.getUrl()[0])) {
                        model.setType(7);
                    }
                }
                mUIHandler.sendEmptyMessage(CACHE_DATA_LOADED);
                break;
            case 8:
                for (int i = 0; i < mDishesList.size(); i++) {
                    JCacheDishes model = mDishesList.get(i);
                    if (TextUtils.equals(model.getMaterial_video(), event.getUrl()[0])) {
                        model.setType(8);
                    }
                }
                mUIHandler.sendEmptyMessage(CACHE_DATA_LOADED);
                break;
        }
    }

    private void doDownload(int type, String... url) {
        // Result 0 shows a no-network tip and result 1 downloads at once. Result 2 first asks the
        // user to confirm downloading on a non-WIFI network. Any other value does nothing.
        switch (ZComUtil.checkNetwork(context)) {
            case 0:
                mDialogUtil.showOnlyTipDialog("温馨提示", "您还未连接网络！", "我知道了");
                break;
            case 1:
                download(type, url);
                break;
            case 2:
                mDialogUtil.showTipDialog("温馨提示", "您当前的网络为非WIFI网络，是否继续下载？", "否", "是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(type, url);
                    }
                });
                break;
        }
    }

    private void download(int type, String... url) {
        // Type 0 starts a new download and type 1 resumes one; other values are ignored.
        switch (type) {
            case 0:
                ZCacheHelper.startDownload(url);
                break;
            case 1:
                ZCacheHelper.resumeDownload(url);
                break;
        }
    }

    @Override
    public void onItemClick(int position) {
        JCacheDishes model = mDishesList.get(position);
        // Only rows whose percent equals 1 open the player, and both extras are file paths built
        // from the urls by ZFileUtil.getVideoFile.
        if (model != null && model.getPercent() == 1) {
            Intent intent = new Intent(this, ZAliPlay.class);
            intent.putExtra("material_video_path", ZFileUtil.getVideoFile(model.getMaterial_video()).getPath());
            intent.putExtra("process_video_path", ZFileUtil.getVideoFile(model.getProcess_video()).getPath());
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSuccessResponse(ZBaseResult obj) {

    }

    @Override
    public void onFailResponse(ZBaseError errorMsg) {

    }

    /**
     * Holds the activity weakly and ignores messages once it is gone; only CACHE_DATA_LOADED leads
     * to a redraw.
     */
    private class MainHandler<A> extends Handler {
        private WeakReference<A> mOwner = null;

        public MainHandler(A owner) {
            mOwner = new WeakReference<>(owner);
        }

        public A getOwner() {
            return mOwner.get();
        }

        @Override
        public void handleMessage(Message msg) {
            ZCacheActivity owner = (ZCacheActivity) getOwner();
            if (owner == null) {
                return;
            }
            if (msg.what == CACHE_DATA_LOADED) {
                owner.notifyUi();
            }
            // Other message codes fall through to the default Handler handling.
            super.handleMessage(msg);
        }
    }
}
