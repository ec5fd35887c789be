/*
 * Downloads recipe videos from Aliyun VOD through one shared instance that wraps
 * AliyunDownloadManager, and records finished files as ZVideoCache entries. init must run first:
 * it sets up the save folders on the manager, registers the info listener and the refresh-auth
 * callback, and creates the map that links each vid to its DownLoadBean. download and
 * downloadDishesB fetch a play auth on a new thread, store the bean under its vid and ask the
 * manager to prepare the media. The listener then adds and starts each prepared item, posts
 * progress maps on the event bus, and on an .mp4 completion saves or updates the cache record.
 * Finishing dish variant A starts the download of variant B for the same dish.
 */
package com.calrenor.palm.kitchen.aliyunplay;

import android.content.Context;
import android.widget.Toast;

import com.aliyun.vodplayer.downloader.AliyunDownloadConfig;
import com.aliyun.vodplayer.downloader.AliyunDownloadInfoListener;
import com.aliyun.vodplayer.downloader.AliyunDownloadManager;
import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo;
import com.aliyun.vodplayer.downloader.AliyunRefreshPlayAuthCallback;
import com.aliyun.vodplayer.media.AliyunPlayAuth;
import com.aliyun.vodplayer.media.AliyunVodPlayer;
import com.calrenor.palm.kitchen.constant.ZConstant;
import com.calrenor.palm.kitchen.entity.dishes.ZDishesDetail;
import com.calrenor.palm.kitchen.module.eventbus.ZEventBusManage;
import com.calrenor.palm.kitchen.module.videocache.ZVideoCache;
import com.calrenor.palm.kitchen.module.videocache.ZVideoCacheManage;
import com.calrenor.palm.kitchen.utils.ZLogUtil;
import com.calrenor.palm.kitchen.utils.ZTimeUtil;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 阿里云视频下载
 */

public class ZAliDownload {
    /**
     * Log tag used by every ZLogUtil call in this class, including those in the inner listener.
     */
    private static final String TAG = "ZAliDownload";
    /**
     * Created lazily by getIns and never replaced afterwards.
     */
    private static ZAliDownload ins;

    private ZAliDownload() {
    }

    /**
     * Synchronized so that two threads calling this at the same moment both receive the same
     * instance.
     */
    public static synchronized ZAliDownload getIns() {
        if (ins == null) {
            ins = new ZAliDownload();
        }
        return ins;
    }

    private Context mContext;

    /**
     * Must be called before any download or downloadDishesB call, because both use
     * mDownloadManager and mDownloadMaps. Calling it again replaces the map, and vids stored
     * earlier can no longer be found by the listener or the refresh callback.
     */
    public void init(Context context) {
        mContext = context;
        // The config is set on the same manager that downloadPrepare fetches with
        // getInstance(mContext), so the folders and limit apply to the downloads started later.
        initDownloadManagerConfig(mContext);
        downloadPrepare();

        // Synchronized wrapper because beans are put from the worker threads started by the
        // download methods, while the listener and the refresh callback read them.
        mDownloadMaps = Collections.synchronizedMap(new HashMap<String, DownLoadBean>());
    }

    private AliyunDownloadManager mDownloadManager;                         //下载管理器
    private AliyunDownloadInfoListener mDownloadInfoListener;               //视频信息监听
    /**
     * The key is the videoId returned with the play auth, so a second download of the same vid
     * overwrites the earlier bean.
     */
    private Map<String, DownLoadBean> mDownloadMaps;                        //暂存的集合（vid做键名）

    /**
     * 下载判断是保存那个菜，A 或者 B
     *
     * @param detail
     */
    public synchronized void download(ZDishesDetail detail) {
        // Always requests variant "A" of a Dish video. Variant B is not started here; onCompletion
        // starts it after A's .mp4 finishes.
        final DownLoadBean bean = new DownLoadBean();
        bean.setmZDishesDetail(detail);
        bean.setVideoType(ZConstant.VideoType.Dish);
        bean.setDishesType("A");
        // The method itself returns at once; the synchronized lock covers only creating the bean
        // and starting the thread, not the auth lookup.
        new Thread(new Runnable() {
            public void run() {
                Map<String, String> map = ZAliPlayerUitl.build().getPlayAuth(bean.getVideoType(), bean.getmZDishesDetail().getDashes_id(), bean.getDishesType());
                // A null or empty auth result ends the thread silently: no bean is stored and no
                // download is prepared.
                if (map == null || map.isEmpty()) {
                    return;
                }
                bean.setVid(map.get("videoId"));
                bean.setPlayAuth(map.get("playAuth"));

                AliyunPlayAuth dloadPlayAuth = buildPlayAuth(bean);                     //下载鉴权设置
                // The bean is stored before prepareDownloadMedia so that the listener and the
                // refresh callback can find it by vid when they fire.
                mDownloadMaps.put(map.get("videoId"), bean);
                mDownloadManager.prepareDownloadMedia(dloadPlayAuth);
            }
        }).start();
    }

    /**
     * 强制下载B
     *
     * @param detail
     */
    public void downloadDishesB(ZDishesDetail detail) {
        // Same steps as download but for variant "B" and without synchronized. onCompletion calls
        // it with a copied detail once variant A has finished.
        final DownLoadBean bean = new DownLoadBean();
        bean.setmZDishesDetail(detail);
        bean.setVideoType(ZConstant.VideoType.Dish);
        bean.setDishesType("B");
        new Thread(new Runnable() {
            public void run() {
                Map<String, String> map = ZAliPlayerUitl.build().getPlayAuth(bean.getVideoType(), bean.getmZDishesDetail().getDashes_id(), bean.getDishesType());
                if (map == null || map.isEmpty()) {
                    return;
                }
                bean.setVid(map.get("videoId"));
                bean.setPlayAuth(map.get("playAuth"));
                AliyunPlayAuth dloadPlayAuth = buildPlayAuth(bean);                     //下载鉴权设置
                mDownloadMaps.put(map.get("videoId"), bean);
                mDownloadManager.prepareDownloadMedia(dloadPlayAuth);
            }
        }).start();
    }

    /**
     * Builds the auth for the first prepare request with fixed values: quality "LD", format "mp4",
     * encrypted flag 1 and the dish name as title. The refresh callback instead echoes whatever
     * quality, format and title the SDK passes in.
     */
    private AliyunPlayAuth buildPlayAuth(DownLoadBean bean) {
        String title = bean.getmZDishesDetail().getDashes_name();
        AliyunPlayAuth.AliyunPlayAuthBuilder builder = new AliyunPlayAuth.AliyunPlayAuthBuilder();
        builder.setPlayAuth(bean.getPlayAuth());
        builder.setVid(bean.getVid());
        builder.setTitle(title);
        builder.setQuality("LD");                        //清晰度
        builder.setFormat("mp4");                        //视频格式
        builder.setIsEncripted(1);                       //视频是否加密
        AliyunPlayAuth dloadPlayAuth = builder.build();
        return dloadPlayAuth;
    }

    /**
     * Inner, non-static class holding what one download needs: the dish, its vid and auth, the A/B
     * variant and the video type.
     */
    public class DownLoadBean {
        //菜谱详情
        private ZDishesDetail mZDishesDetail;
        //阿里云唯一id
        private String vid;
        //验证token
        private String playAuth;
        //菜谱的A B 类型
        private String dishesType;
        //视频类型
        private ZConstant.VideoType videoType;

        public ZDishesDetail getmZDishesDetail() {
            return mZDishesDetail;
        }

        public void setmZDishesDetail(ZDishesDetail mZDishesDetail) {
            this.mZDishesDetail = mZDishesDetail;
        }

        public String getVid() {
            return vid;
        }

        public void setVid(String vid) {
            this.vid = vid;
        }

        public String getPlayAuth() {
            return playAuth;
        }

        public void setPlayAuth(String playAuth) {
            this.playAuth = playAuth;
        }

        public String getDishesType() {
            return dishesType;
        }

        public void setDishesType(String dishesType) {
            this.dishesType = dishesType;
        }

        public ZConstant.VideoType getVideoType() {
            return videoType;
        }

        public void setVideoType(ZConstant.VideoType videoType) {
            this.videoType = videoType;
        }
    }

    /**
     * 下载准备
     */
    private void downloadPrepare() {
        // Same singleton the config was applied to, because both calls use getInstance with the
        // same context.
        mDownloadManager = AliyunDownloadManager.getInstance(mContext);
        mDownloadInfoListener = new MyDownloadInfoListener(mContext, mDownloadManager);
        mDownloadManager.addDownloadInfoListener(mDownloadInfoListener);
        mDownloadManager.setRefreshAuthCallBack(authCallback);
    }

    /**
     * The SDK calls this with a vid when it needs a new auth. The stored bean supplies the same
     * type, dish id and variant for a new getPlayAuth request. An empty result returns null in
     * place of an auth.
     */
    private AliyunRefreshPlayAuthCallback authCallback = new AliyunRefreshPlayAuthCallback() {
        @Override
        public AliyunPlayAuth refreshPlayAuth(final String vid, String quality, String format, String title, boolean isEncripted) {
            // The bean is the one stored under this vid by download or downloadDishesB.
            DownLoadBean bean = mDownloadMaps.get(vid);
            Map<String, String> map = ZAliPlayerUitl.build().getPlayAuth(bean.getVideoType(), bean.getmZDishesDetail().getDashes_id(), bean.getDishesType());
            if (map == null || map.isEmpty()) {
                return null;
            }
            AliyunPlayAuth.AliyunPlayAuthBuilder builder = new AliyunPlayAuth.AliyunPlayAuthBuilder();
            builder.setPlayAuth(map.get("playAuth"));
            builder.setVid(vid);
            builder.setTitle(title);
            builder.setQuality(quality);
            builder.setFormat(format);
            // Turns the SDK's boolean back into the 1/0 int that the builder takes.
            builder.setIsEncripted(isEncripted ? 1 : 0);
            AliyunPlayAuth aliyunPlayAuth = builder.build();
            return aliyunPlayAuth;
        }
    };

    /**
     * One instance is created by downloadPrepare. Its context is used only for the completion
     * toast.
     */
    private class MyDownloadInfoListener implements AliyunDownloadInfoListener {
        private Context mActivity;
        private AliyunDownloadManager mDownloadManager;

        public MyDownloadInfoListener(Context context, AliyunDownloadManager downloadManager) {
            mActivity = context;
            mDownloadManager = downloadManager;
        }

        @Override
        public void onPrepared(List<AliyunDownloadMediaInfo> infos) {
            // Every prepared item is added and started right away; none of the returned entries is
            // filtered by quality or format.
            for (AliyunDownloadMediaInfo info : infos) {
                AliyunVodPlayer.getSDKVersion();                                    //版本信息
                mDownloadManager.addDownloadMedia(info);
                mDownloadManager.startDownloadMedia(info);
            }
        }

        @Override
        public void onStart(AliyunDownloadMediaInfo info) {
            ZLogUtil.e(TAG, "onStart-开始缓存...");

            // Posts the starting state so subscribers see the download before any progress
            // arrives.
            sendDownloadProgress(info);
        }

        @Override
        public void onProgress(AliyunDownloadMediaInfo info, int percent) {
            ZLogUtil.e(TAG, "onProgress-percent-已下载:%" + percent);
            ZLogUtil.e(TAG, "onProgress-info-已下载:%" + info.getProgress());
            ZLogUtil.e(TAG, "onProgress-info-status=" + info.getStatus().name());

            // Each progress callback posts a fresh snapshot; no ZVideoCache is saved here.
            sendDownloadProgress(info);
        }

        @Override
        public void onStop(AliyunDownloadMediaInfo aliyunDownloadMediaInfo) {
            ZLogUtil.e(TAG, "onStop-" + "已停止下载");
        }

        @Override
        public void onCompletion(AliyunDownloadMediaInfo mediaInfo) {
            ZLogUtil.e(TAG, "onCompletion-下载完成:" + mediaInfo.getSavePath());

            // Posts the final state before the stored cache record is written.
            sendDownloadProgress(mediaInfo);

            Toast.makeText(mActivity, "下载完成", Toast.LENGTH_LONG).show();

            String savePath = mediaInfo.getSavePath();
            DownLoadBean bean = mDownloadMaps.get(mediaInfo.getVid());

            // Only save paths ending in .mp4 update the stored cache and start variant B. Any
            // other completion only posts progress and shows the toast.
            if (mediaInfo.getSavePath().endsWith(".mp4")) {
                // Looks up records by dish id and by the video type's value as a string, the same
                // two keys written into a new record below.
                List<ZVideoCache> caches = ZVideoCacheManage.readVideoCache(bean.getmZDishesDetail().getDashes_id(), String.valueOf(bean.getVideoType().getTypeValue()));
                // With no record yet, a new one is built from the dish detail plus the media info,
                // then saved.
                if (caches == null || caches.isEmpty()) {
                    ZVideoCache cache = new ZVideoCache();
                    cache.setmVideoId(bean.getmZDishesDetail().getDashes_id());
                    cache.setmVideoType(String.valueOf(bean.getVideoType().getTypeValue()));
                    cache.setmVideoTitle(bean.getmZDishesDetail().getDashes_name());
                    cache.setmVideoCoverUrl(bean.getmZDishesDetail().getImage());
                    cache.setmVideoSaveTime(String.valueOf(ZTimeUtil.getIns().getCurTimestamp()));
                    cache.setmVideoDesc(bean.getmZDishesDetail().getMaterial_desc());
                    cache.setmVideoFormat(mediaInfo.getFormat());
                    cache.setmVideoQuality(mediaInfo.getQuality());
                    cache.setmVideoProgress(mediaInfo.getProgress());
                    // For a Dish, variant A fills the A fields and sets status 2, and variant B
                    // fills the B fields and sets status 4. A Dish with any other variant sets
                    // none of these. Any other video type fills the plain fields and leaves the
                    // status unset.
                    switch (bean.getVideoType()) {
                        case Dish:
                            if ("A".equals(bean.getDishesType())) {
                                cache.setmVideoADuration(mediaInfo.getDuration());
                                cache.setmVideoASize(mediaInfo.getSize());
                                cache.setmVideoASavePath(savePath);
                                cache.setmVideoCacheStatus(2);
                            } else if ("B".equals(bean.getDishesType())) {
                                cache.setmVideoBDuration(mediaInfo.getDuration());
                                cache.setmVideoBSize(mediaInfo.getSize());
                                cache.setmVideoBSavePath(savePath);
                                cache.setmVideoCacheStatus(4);
                            }
                            break;
                        default:
                            cache.setmVideoDuration(mediaInfo.getDuration());
                            cache.setmVideoSize(mediaInfo.getSize());
                            cache.setmVideoSavePath(savePath);
                            break;
                    }
                    cache.save();
                } else {
                    // When records exist, only the first is updated and saved, and the rest are
                    // deleted. For example, with three records, index 0 is updated and indexes 1
                    // and 2 are removed, leaving one record for this dish and type.
                    for (int i = 0; i < caches.size(); i++) {
                        ZVideoCache cache = caches.get(i);
                        if (i == 0) {
                            switch (bean.getVideoType()) {
                                case Dish:
                                    if ("A".equals(bean.getDishesType())) {
                                        cache.setmVideoADuration(mediaInfo.getDuration());
                                        cache.setmVideoASize(mediaInfo.getSize());
                                        cache.setmVideoASavePath(savePath);
                                        cache.setmVideoCacheStatus(2);
                                    } else if ("B".equals(bean.getDishesType())) {
                                        cache.setmVideoBDuration(mediaInfo.getDuration());
                                        cache.setmVideoBSize(mediaInfo.getSize());
                                        cache.setmVideoBSavePath(savePath);
                                        cache.setmVideoCacheStatus(4);
                                    }
                                    break;
                                default:
                                    cache.setmVideoDuration(mediaInfo.getDuration());
                                    cache.setmVideoSize(mediaInfo.getSize());
                                    cache.setmVideoSavePath(savePath);
                                    break;
                            }
                            cache.save();
                        } else {        //删除旧数据
                            cache.delete();
                        }
                    }
                }
                // Chains the B download after variant A completes. B's own completion does not
                // match "A", so the chain stops there.
                if (bean.getVideoType() == ZConstant.VideoType.Dish) {
                    if ("A".equals(bean.getDishesType())) {
                        // A new detail carries over only id, name, image and material description,
                        // which is all that the B download and its cache writes read.
                        ZDishesDetail detail = new ZDishesDetail();
                        detail.setDashes_id(bean.getmZDishesDetail().getDashes_id());
                        detail.setDashes_name(bean.getmZDishesDetail().getDashes_name());
                        detail.setImage(bean.getmZDishesDetail().getImage());
                        detail.setMaterial_desc(bean.getmZDishesDetail().getMaterial_desc());
                        downloadDishesB(detail);                      //下载菜谱类型B
                    }
                }
            }
        }

        @Override
        public void onError(AliyunDownloadMediaInfo info, int code, String msg, String requestId) {
            // Only logs the error: there is no retry, and the bean stays in the map.
            ZLogUtil.e(TAG, "onError-下载出错:" + msg);
        }

        /**
         * Left empty, so index updates are ignored.
         */
        @Override
        public void onM3u8IndexUpdate(AliyunDownloadMediaInfo info, int index) {

        }

        @Override
        public void onWait(AliyunDownloadMediaInfo info) {
            ZLogUtil.e(TAG, "onWait-等待中...");
        }
    }


    /**
     * Builds a ZVideoCache that is not saved, only sent. The posted map carries the SDK status
     * under "status" and the cache under "cache". A null info returns without posting.
     */
    private void sendDownloadProgress(AliyunDownloadMediaInfo info) {
        if (info == null) {
            return;
        }

        DownLoadBean bean = mDownloadMaps.get(info.getVid());
        ZVideoCache cache = new ZVideoCache();
        cache.setmVideoId(bean.getmZDishesDetail().getDashes_id());
        cache.setmVideoTitle(bean.getmZDishesDetail().getDashes_name());
        cache.setmVideoDesc(bean.getmZDishesDetail().getMaterial_desc());
        cache.setmVideoType(String.valueOf(bean.getVideoType().getTypeValue()));
        cache.setmVideoCoverUrl(bean.getmZDishesDetail().getImage());
        cache.setmVideoProgress(info.getProgress());
        cache.setmVideoQuality(info.getQuality());
        cache.setmVideoFormat(info.getFormat());
        // Duration, size and path go into the A or B fields by variant. Any other variant leaves
        // them empty while the shared fields are still set.
        if ("A".equals(bean.getDishesType())) {
            cache.setmVideoADuration(info.getDuration());
            cache.setmVideoASize(info.getSize());
            cache.setmVideoASavePath(info.getSavePath());
        } else if ("B".equals(bean.getDishesType())) {
            cache.setmVideoBDuration(info.getDuration());
            cache.setmVideoBSize(info.getSize());
            cache.setmVideoBSavePath(info.getSavePath());
        }
        Map<String, Object> map = new HashMap<>();
        map.put("status", info.getStatus());
        map.put("cache", cache);
        ZEventBusManage.post(map);
    }

    /**
     * 下载路径配置
     *
     * @param context
     */
    private void initDownloadManagerConfig(Context context) {
        AliyunDownloadConfig config = new AliyunDownloadConfig();
        ZLogUtil.d(TAG, "--- encrypted file path=" + ZAliPlayerUitl.VIDEO_ENCRYPTED_FILE_PATH);
        // The encrypted-file path comes from ZAliPlayerUitl.VIDEO_ENCRYPTED_FILE_PATH. Downloaded
        // files go to VIDEO_FILE_PATH, set below.
        config.setSecretImagePath(ZAliPlayerUitl.VIDEO_ENCRYPTED_FILE_PATH);
        ZLogUtil.d(TAG, "--- video file save path=" + ZAliPlayerUitl.VIDEO_ENCRYPTED_FILE_PATH);
        File saveDir = new File(ZAliPlayerUitl.VIDEO_FILE_PATH);
        // mkdir creates only the last folder in the path, so the parent of VIDEO_FILE_PATH must
        // already exist. Its result is not checked.
        if (!saveDir.exists()) {
            saveDir.mkdir();
        }
        config.setDownloadDir(saveDir.getPath());
        config.setMaxNums(4);
        AliyunDownloadManager downloadManager = AliyunDownloadManager.getInstance(context);
        // Applied before downloadPrepare registers the listener, so the config is in place before
        // any download is prepared.
        downloadManager.setDownloadConfig(config);
    }
}
