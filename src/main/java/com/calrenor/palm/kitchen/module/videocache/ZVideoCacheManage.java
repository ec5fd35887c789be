/*
 * Static helpers that keep ZVideoCache rows, stored through LitePal's DataSupport, in step with
 * the video files under ZAliPlayerUitl.VIDEO_FILE_PATH. Lookups query by video id and type.
 * clearErrorCacheData drops records whose files are gone, and deleteNoCacheDataVideoFile drops
 * .mp4 files that no record points to. deleteLocalCacheVideoFile removes a video together with the
 * hidden ".info" file named by getVideoCacheInfoFilePath. The delete methods start a new thread
 * and return at once, so the files may still exist when they return.
 */
package com.calrenor.palm.kitchen.module.videocache;

import android.text.TextUtils;

import com.calrenor.palm.kitchen.aliyunplay.ZAliPlayerUitl;
import com.calrenor.palm.kitchen.constant.ZConstant;
import com.calrenor.palm.kitchen.utils.ZLogUtil;
import com.calrenor.palm.kitchen.utils.ZStorageUtils;

import java.io.File;
import java.util.List;

import org.litepal.crud.DataSupport;

public class ZVideoCacheManage {
    private static final String TAG = ZVideoCacheManage.class.getSimpleName();

    /**
     * Returns false both when nothing matches and when the id or type is empty, because
     * readVideoCache gives null in that case.
     */
    public static boolean isVideoSaved(String videoId,String videoType){
        List<ZVideoCache> videoCaches = readVideoCache(videoId,videoType);
        return (null == videoCaches || videoCaches.isEmpty()) ? false :true;
    }

    /**
     * Returns null, not an empty list, for an empty id or type.
     */
    public static List<ZVideoCache> readVideoCache(String videoId,String videoType) {
        if(TextUtils.isEmpty(videoId) || TextUtils.isEmpty(videoType)){
            return null;
        }
        return DataSupport.where("mVideoId = ? and mVideoType = ?",videoId,videoType).find(ZVideoCache.class);
    }

    public static List<ZVideoCache> readAllVideoCache(){
        // Newest records first, by descending id.
        return DataSupport.order("id desc").find(ZVideoCache.class);
    }

    public static void clearErrorCacheData(){
        List<ZVideoCache> recordList = DataSupport.order("id desc").find(ZVideoCache.class);

        if(null != recordList && !recordList.isEmpty()){
            for (ZVideoCache record : recordList) {
                String videoType = record.getmVideoType();

                // The type is stored as a string and parsed with Integer.decode. Dish records own
                // two files (A and B paths), and every other type owns the single save path.
                if(ZConstant.VideoType.Dish.getTypeValue() == (Integer.decode(videoType))){
                    String videoVPath = record.getmVideoASavePath();
                    String videoZPath = record.getmVideoBSavePath();

                    // A record with a missing path is dropped at once. No file is deleted here,
                    // since there is no complete pair to clean up.
                    if(TextUtils.isEmpty(videoVPath) || TextUtils.isEmpty(videoZPath)){
                        record.delete();
                        continue;
                    }

                    File fVideoV = new File(videoVPath);
                    File fVideoZ = new File(videoZPath);

                    // One missing file is enough to drop the record and start deletion of both of
                    // its paths.
                    if(!fVideoV.exists() || !fVideoZ.exists()){
                        record.delete();
                        deleteLocalCacheVideoFile(record.getmVideoASavePath());
                        deleteLocalCacheVideoFile(record.getmVideoBSavePath());
                    }
                }else{
                    String video = record.getmVideoSavePath();
                    if(TextUtils.isEmpty(video)){
                        record.delete();
                        continue;
                    }
                    File fVideo = new File(video);
                    if(!fVideo.exists()){
                        record.delete();
                        deleteLocalCacheVideoFile(record.getmVideoSavePath());
                    }
                }
            }
        }
    }

    public static String getVideoCacheInfoFilePath(String targetVideoPath){
        StringBuffer cacheVideoInfoFile = new StringBuffer();
        // The result is the path with a dot in front of the file name and ".info" after it. For
        // example, "v.mp4" gives ".v.mp4.info".
        File targetVideoFile = new File(targetVideoPath);
        String parentPath = targetVideoFile.getParent();
        // A bare file name has no parent, so no directory or separator is written in front of it.
        if(null != parentPath){
            cacheVideoInfoFile.append(parentPath);
            cacheVideoInfoFile.append(File.separator);
        }
        cacheVideoInfoFile.append(".");
        cacheVideoInfoFile.append(targetVideoFile.getName());
        cacheVideoInfoFile.append(".info");
        String infoFilePath = cacheVideoInfoFile.toString();
        return infoFilePath;
    }

    /**
     * Works on a background thread. If the directory is empty or unreadable it stops. If there are
     * no records at all, it hands off to deleteAllLocalVideoCache. Otherwise each directory entry
     * is checked against every record's three paths.
     */
    public static void deleteNoCacheDataVideoFile(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = new File(ZAliPlayerUitl.VIDEO_FILE_PATH);
                File[] files = dir.listFiles();
                if(null == files || files.length<=0){
                    return;
                }
                List<ZVideoCache> caches = DataSupport.findAll(ZVideoCache.class);
                if(null == caches || caches.isEmpty()){
                    ZVideoCacheManage.deleteAllLocalVideoCache();
                    return;
                }
                for (File file : files) {
                    String fileName = file.getName();
                    if(file.isFile()){
                        // Strips only the last extension, so "abc.mp4" becomes "abc". Directories
                        // keep their full name.
                        fileName = fileName.substring(0,fileName.lastIndexOf("."));
                    }
                    ZLogUtil.e(TAG,"---deleteNoCacheDataVideoFile = " + fileName);
                    boolean isFound = false;
                    for (ZVideoCache cover : caches) {
                        String videoCacheUrl = cover.getmVideoSavePath();
                        String videoCacheVUrl = cover.getmVideoASavePath();
                        String videoCacheZUrl = cover.getmVideoBSavePath();

                        // Matching is substring containment, not equality. For example, the name
                        // "abc" matches a record path ".../abcd.mp4", and such a file is kept.
                        if((!TextUtils.isEmpty(videoCacheVUrl) && videoCacheVUrl.contains(fileName)) ||(!TextUtils.isEmpty(videoCacheZUrl) && videoCacheZUrl.contains(fileName)) ||(!TextUtils.isEmpty(videoCacheUrl) && videoCacheUrl.contains(fileName))){
                            isFound = true;
                            break;
                        }
                    }
                    // Only unmatched entries whose absolute path contains ".mp4" are removed.
                    // Other files in the directory stay.
                    if(!isFound && file.getAbsolutePath().contains(".mp4")){
                        ZLogUtil.e(TAG,"---deleteNoCacheDataVideoFile = " + file.getAbsolutePath());
                        file.delete();
                    }
                }


            }
        }).start();
    }

    /**
     * Only logs the path of each plain file in the cache directory and changes nothing.
     */
    public static void scanLocalCacheDir(){
        File dirFile = new File(ZAliPlayerUitl.VIDEO_FILE_PATH);
        File[] files = dirFile.listFiles();
        if(null == files){
            return;
        }
        for (File file : files) {
            if(file.isFile()){
                ZLogUtil.e("video_cache_file_path",file.getAbsolutePath());
            }
        }
    }

    /**
     * Returns at once for an empty path. Otherwise a new thread deletes the video, then its
     * ".info" companion, skipping either one if it does not exist.
     */
    public static void deleteLocalCacheVideoFile(final String videoVacheFilePath){ //清空缓存视频,可以根据需要清空指定缓存视频
        if(TextUtils.isEmpty(videoVacheFilePath)){
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File targetVideoFile = new File(videoVacheFilePath);
                if(targetVideoFile.exists()){
                    targetVideoFile.delete();
                }
                final String videoCacheInfoFilePath = getVideoCacheInfoFilePath(videoVacheFilePath);
                final File videoCacheInfoFile = new File(videoCacheInfoFilePath);
                if(videoCacheInfoFile.exists()){
                    videoCacheInfoFile.delete();
                }
            }
        }).start();
    }

    /**
     * Removes only plain files at the top level of the cache directory. Subdirectories and their
     * contents stay.
     */
    public static void deleteAllLocalVideoCache(){//清空所有缓存视频
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = new File(ZAliPlayerUitl.VIDEO_FILE_PATH);
                if(dir.exists()){
                    File[] files = dir.listFiles();
                    if(null == files){
                        return;
                    }
                    for (File file : files) {
                        if(file.isFile()){
                            file.delete();
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * The local path of a downloaded video by its file name, or "" when it is not on this device.
     */
    public static String getLocalVideoUrl(String name){
        File file = new File(ZAliPlayerUitl.VIDEO_FILE_PATH, name);
        // Directories and missing paths both fail isFile, so both give "".
        return file.isFile() ? file.getAbsolutePath() : "";
    }

    public static String getCacheVideoSize(){
        // The directory's size, formatted as a string by ZStorageUtils.
        return ZStorageUtils.getTargetFilePathSize(ZAliPlayerUitl.VIDEO_FILE_PATH);
    }
}
