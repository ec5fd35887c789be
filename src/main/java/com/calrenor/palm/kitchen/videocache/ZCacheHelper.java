package com.calrenor.palm.kitchen.videocache;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.calrenor.palm.kitchen.application.ZApplication;
import com.calrenor.palm.kitchen.entity.dishes.ZDishesDetail;
import com.calrenor.palm.kitchen.module.eventbus.ZEventBean;
import com.calrenor.palm.kitchen.utils.ZFileUtil;
import com.calrenor.palm.kitchen.utils.ZLogUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * Static helpers that turn cache requests into service intents and keep the cached-dish rows and
 * video files in step. Every url array holds the material video at index 0 and the process video
 * at index 1.
 */
public class ZCacheHelper{

    public static final String DOWNLOAD_SERVICE_ACTION = "com.calrenor.palm.kitchen.video.cache.service";

    public static final int TYPE_START = 136;
    public static final int TYPE_PAUSE = 137;
    public static final int TYPE_CANCEL = 138;

    public static final  String TYPE = "type_commend";
    public static final  String URL_PATH = "download_path";
    private static final String TAG = "ZCacheHelper";

    /**
     * download the video of the detail passed in
     * @param detail dishes' detail, the url will be get from this
     * @param cacheListener listener to receiver the statue of the download
     */
    public static void startDownload(ZDishesDetail detail, ZCacheListener cacheListener){
        String[] videos = new String[]{detail.getMaterial_video(),detail.getProcess_video()};
        // Both videos are required. If either is empty, nothing is started and neither listener
        // callback fires.
        if(TextUtils.isEmpty(videos[0]) || TextUtils.isEmpty(videos[1])){
            return;
        }

        // A saved row is found by the material video alone. The process video is not checked.
        if(isSaveCache(videos) && cacheListener != null){
            cacheListener.onCached();
            return;
        }

        if(cacheListener != null){
            cacheListener.onCaching();
        }

        // This uses a different action from DOWNLOAD_SERVICE_ACTION, so this request goes to
        // whatever handles this action rather than the command service below.
        Intent intent = new Intent("com.calrenor.palm.kitchen.aliyun.video.download");
        // Setting the package makes the intent explicit. startService rejects implicit service
        // intents on newer Android versions.
        intent.setPackage(ZApplication.getIns().getPackageName());
        Bundle bundle = new Bundle();
        bundle.putSerializable("detail",detail);
        intent.putExtra("detail",detail);

        ZApplication.getIns().startService(intent);
    }

    /**
     * pause the download task
     * @param url task url
     */
    public static void pauseDownload(String[] url){
        Intent intent = new Intent(DOWNLOAD_SERVICE_ACTION);
        intent.setPackage(ZApplication.getIns().getPackageName());
        intent.putExtra(TYPE,TYPE_PAUSE);
        intent.putExtra(URL_PATH,url);

        ZApplication.getIns().startService(intent);
    }

    /**
     * resume a current task that was paused
     * @param url url of the task
     */
    public static void resumeDownload(String[] url){
        Intent intent = new Intent(DOWNLOAD_SERVICE_ACTION);
        intent.setPackage(ZApplication.getIns().getPackageName());
        intent.putExtra(TYPE,TYPE_START);
        intent.putExtra(URL_PATH,url);

        ZApplication.getIns().startService(intent);
    }

    /**
     * start the download url
     * @param url
     */
    public static void startDownload(String[] url){
        // Progress on any saved row is zeroed before the start command is sent, so the download is
        // reported from zero again.
        initCacheDishes(url);

        // url.toString() prints the array reference, not its contents.
        ZLogUtil.v(TAG,"=======startDownload======"+url.toString());

        Intent intent = new Intent(DOWNLOAD_SERVICE_ACTION);
        intent.setPackage(ZApplication.getIns().getPackageName());
        intent.putExtra(TYPE,TYPE_START);
        intent.putExtra(URL_PATH,url);

        ZApplication.getIns().startService(intent);
    }

    /**
     * cancel a task no matter the task was doing then or was just wait to be
     * @param url url of the task to cancel
     */
    public static void cancelDownload(String[] url){
        Intent intent = new Intent(DOWNLOAD_SERVICE_ACTION);
        intent.setPackage(ZApplication.getIns().getPackageName());
        intent.putExtra(TYPE,TYPE_CANCEL);
        intent.putExtra(URL_PATH,url);

        ZApplication.getIns().startService(intent);
    }

    /**
     * delete cache video and cache dishes
     * @param videoUrl url to find cache
     * @return true
     */
    public static boolean deleteCache(String[] videoUrl){
        JCacheDishes cacheDishes = findCacheDishes(videoUrl);
        if(cacheDishes != null){
            cacheDishes.delete();
        }

        ZFileUtil.getVideoFile(videoUrl[0]).delete();
        ZFileUtil.getVideoFile(videoUrl[1]).delete();

        ZFileUtil.getVideoTempFile(videoUrl[0]).delete();
        ZFileUtil.getVideoTempFile(videoUrl[1]).delete();

        cancelDownload(videoUrl);

        return true;
    }

    /**
     * delete cache video and cache dishes without cancelling the download task
     * @param videoUrl url of the cache
     * @return true, always return true
     */
    public static boolean deleteCacheWithOut(String[] videoUrl){
        JCacheDishes cacheDishes = findCacheDishes(videoUrl);
        if(cacheDishes != null){
            cacheDishes.delete();
        }

        ZFileUtil.getVideoFile(videoUrl[0]).delete();
        ZFileUtil.getVideoFile(videoUrl[1]).delete();

        ZFileUtil.getVideoTempFile(videoUrl[0]).delete();
        ZFileUtil.getVideoTempFile(videoUrl[1]).delete();

        return true;
    }

    /**
     * when it's true, it means the videos saved, else it hasn't been saved
     * @param url path of the videos
     * @return true 保存过， false 未保存
     */
    private static boolean isSaveCache(String[] url){
        List<JCacheDishes> cacheDishesList = DataSupport.where("material_video = ?", url[0])
                .find(JCacheDishes.class);

        return !cacheDishesList.isEmpty();
    }

    /**
     * Returns the first row whose material video equals url[0], or null when there is none.
     */
    public static JCacheDishes findCacheDishes(String[] url){
        List<JCacheDishes> cacheDishesList = DataSupport.where("material_video = ?", url[0])
                .find(JCacheDishes.class);

        if(!cacheDishesList.isEmpty()) {
            return cacheDishesList.get(0);
        }
        return null;
    }

    private static void initCacheDishes(String[] url){
        List<JCacheDishes> cacheDishesList = DataSupport.where("material_video = ?", url[0])
                .find(JCacheDishes.class);

        // With no matching row, nothing is created here. Only an existing row is reset.
        if(cacheDishesList != null && !cacheDishesList.isEmpty()){
            JCacheDishes cacheDishes = cacheDishesList.get(0);
            cacheDishes.setMaterial_videoDownloadSize(0);
            cacheDishes.setProcess_videoDownloadSize(0);

            cacheDishes.setPercent(0f);

            cacheDishes.save();
        }
    }

    /**
     * create a cache file bean
     * @param detail detail of the dishes
     */
    private static void createCache(ZDishesDetail detail){
        JCacheDishes cacheDishes = new JCacheDishes();
        cacheDishes.setMaterial_video(detail.getMaterial_video());
        cacheDishes.setProcess_video(detail.getProcess_video());
        cacheDishes.setCookie_time(detail.getCooke_time());
        cacheDishes.setDescription(detail.getMaterial_desc());
        cacheDishes.setDishes_id(detail.getDashes_id());
        cacheDishes.setTitle(detail.getDashes_name());
        cacheDishes.setTaste(detail.getTaste());
        cacheDishes.setHard_level(detail.getHard_level());
        cacheDishes.setImage(detail.getImage());
        // Milliseconds since the epoch.
        cacheDishes.setSave_time(System.currentTimeMillis());
        cacheDishes.save();

        ZEventBean event = new ZEventBean();
        event.setStatue(1);
        event.setUrl(new String[]{detail.getMaterial_video(),detail.getProcess_video()});
        EventBus.getDefault().post(event);

        ZFileUtil.getVideoFile(detail.getMaterial_video()).delete();
        ZFileUtil.getVideoFile(detail.getProcess_video()).delete();

        ZFileUtil.getVideoTempFile(detail.getMaterial_video()).delete();
        ZFileUtil.getVideoTempFile(detail.getProcess_video()).delete();
    }
}
