package com.calrenor.palm.kitchen.videocache;

import android.content.Context;

import com.calrenor.palm.kitchen.module.eventbus.ZEventBean;
import com.calrenor.palm.kitchen.utils.ZLogUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * @Annotation
 * manage download task include cancel pause resume
 */
public class ZDownLoadTask implements Runnable,ZOnDownloadListener,ZIDownload{

    private Context mContext;
    private List<String[]> mDownloadBasic;//all downloading list
    private List<ZDownloadBasic> mPauseBasic;
    /**
     * Static and shared by every instance. Each constructor call replaces the list.
     */
    public static List<String[]> mWaitBasic;
    public static volatile boolean mStopAll;// is stop all download task,when quit download

    private String[] mUrl;// the download url
    private String[] mCurrentUrl;// url of the current download task

    private ZDownloadBasic mCurrentBasic;

    public ZDownLoadTask(Context context){
        mContext = context;
        mDownloadBasic = new ArrayList<>();
        mPauseBasic = new ArrayList<>();
        mWaitBasic = new ArrayList<>();

        mStopAll = false;
    }

    /**
     * add url in wait list
     * @param url
     */
    public synchronized void addDownloadTask(String[] url){
        if(isWait(url)){
            return;
        }

        mWaitBasic.add(url);

        ZEventBean event = new ZEventBean();
        event.setStatue(7);
        event.setUrl(url);
        event.setPage(0);
        EventBus.getDefault().post(event);

        // Another download is active, so this url stays queued until a completion or cancel calls
        // downloadNext.
        if(mDownloadBasic.size() >= 1){
            return;
        }
        downloadNext();
    }

    /**
     * download next url. Runs under the task's lock, which the queueing, completion and cancel
     * threads take, so only one of them takes the head of the queue at a time.
     */
    private void downloadNext(){
        // Takes the head of the queue. An empty queue throws IndexOutOfBoundsException, so callers
        // check it first.
        mCurrentUrl = mWaitBasic.remove(0);
        mDownloadBasic.add(mCurrentUrl);

        ZEventBean event = new ZEventBean();
        event.setStatue(8);
        event.setUrl(mCurrentUrl);
        event.setPage(0);
        EventBus.getDefault().post(event);

        // download
        mCurrentBasic = new ZDownloadBasic(mContext,mCurrentUrl,ZDownLoadTask.this);
        // The download itself runs in run() on this new thread.
        Thread thread = new Thread(ZDownLoadTask.this);
        thread.start();
    }

    @Override
    public void run(){
        mCurrentBasic.download();
    }

    @Override
    public void startDownload(String[] url){
        mUrl = url;

        if(isWait(mUrl)){
            return;
        }

        // downloading so no need to start new task
        if(isDownUrl(mUrl)){
            return;
        }

        // isPauseUrl also sets mCurrentBasic to the matching paused task, so the resume below acts
        // on that task.
        if(isPauseUrl(mUrl)){
            // resume it
            mCurrentBasic.resume();

            removePauseBasic(mUrl);
            mDownloadBasic.add(mUrl);
        }else{
            start();
        }

    }

    @Override
    public void pauseDownload(String[] url){
        if(mCurrentBasic == null){
            return;
        }

        mUrl = url;
        if(isDownUrl(mUrl)){
            // Pauses mCurrentBasic and moves it from the download list to the pause list.
            mCurrentBasic.pause();
            removeDownBasic(mUrl);
            mPauseBasic.add(mCurrentBasic);
        }
    }

    @Override
    public void cancelDownload(String[] url){
        if(mCurrentBasic == null){
            return;
        }

        mUrl = url;

        // is in downlod wait list
        if(isWait(url)){
            removeWaitBasic(url);
            return;
        }

        ZLogUtil.v("ZGY","==cancelDownload====url[0]========="+url[0]);

        if(isDownUrl(mUrl)){
            removeDownBasic(mUrl);
            mCurrentBasic.cancel();
        }

        // For a paused url, isPauseUrl has just switched mCurrentBasic to that paused task. It
        // goes back to the running task after the cancel, so a later pause reaches that one.
        ZDownloadBasic running = mCurrentBasic;
        if(isPauseUrl(mUrl)){
            removePauseBasic(mUrl);
            mCurrentBasic.cancel();
            mCurrentBasic = running;
        }

        // Starts the next queued url after a cancel, on its own thread, unless another download
        // is still running.
        if(!mWaitBasic.isEmpty() && mDownloadBasic.isEmpty()){
            new Thread(new Runnable(){
                @Override
                public void run(){
                    synchronized(ZDownLoadTask.this){
                        downloadNext();
                    }
                }
            }).start();
        }
    }

    @Override
    public void stopAll(){
        mStopAll = true;
    }

    private void removePauseBasic(String url[]){
        int size = mPauseBasic.size();
        for(int i = 0; i < size;i++){
            ZDownloadBasic basic = mPauseBasic.get(i);
            String[] base = basic.getUrl();
            if(base[0].equals(url[0])){
                // Removes by object and stops after the first match.
                mPauseBasic.remove(basic);
                break;
            }
        }
    }

    private void removeDownBasic(String[] url){
        int size = mDownloadBasic.size();
        for(int i = 0; i<size; i++){
            String[] basic = mDownloadBasic.get(i);
            ZLogUtil.v("ZGY","======basic[0]========="+basic[0]);
            ZLogUtil.v("ZGY","=====url[0]========"+url[0]);
            if(basic[0].equals(url[0])){
                mDownloadBasic.remove(i);
                break;
            }
        }

    }

    private void removeWaitBasic(String[] url){
        int size = mWaitBasic.size();
        for(int i = 0; i<size; i++){
            String[] basic = mWaitBasic.get(i);
            if(basic[0].equals(url[0])){
                mWaitBasic.remove(i);
                break;
            }
        }
    }

    /**
     * check is this task paused before
     * @param url url of this download
     * @return
     */
    private boolean isPauseUrl(String[] url){
        for(int i = 0; i<mPauseBasic.size();i++) {
            ZDownloadBasic basic = mPauseBasic.get(i);
            String[] base = basic.getUrl();
            if(base[0].equals(url[0])){
                // Side effect: a match becomes mCurrentBasic.
                mCurrentBasic = basic;
                return true;
            }
        }

        return false;
    }

    /**
     * check is this task is downloading now
     * @param url url of this download
     * @return
     */
    private boolean isDownUrl(String[] url){
        for(int i = 0; i<mDownloadBasic.size(); i++){
            String[] basic = mDownloadBasic.get(i);
            if(basic[0].equals(url[0])){
                return true;
            }
        }

        return false;
    }

    public static boolean isWait(String[] url){
        for(int i = 0; i<mWaitBasic.size(); i++){
            String[] basic = mWaitBasic.get(i);
            if(basic[0].equals(url[0])){
                return true;
            }
        }

        return false;
    }

    /**
     * add next task to download list
     */
    private void start(){
        // Queues on a new thread the url of this call, read before a later call changes mUrl. Not
        // synchronized: the queueing thread holds the lock while the next download looks up its
        // sizes over the network, and this runs on the caller's (main) thread.
        final String[] url = mUrl;
        new Thread(new Runnable(){
            @Override
            public void run(){
                addDownloadTask(url);
            }
        }).start();
    }

    @Override
    public void onDownloadStart(String[] path,float percent){

    }

    @Override
    public void onDownloadProgress(String[] path,int progress,float percent){
        ZEventBean event = new ZEventBean();
        event.setPercent(percent);

        event.setStatue(2);
        event.setUrl(path);
        event.setPage(0);
        EventBus.getDefault().post(event);
    }

    @Override
    public synchronized void onDownloadComplete(String[] path){
        ZLogUtil.v("zgy","======onDownloadComplete========");

        // Completion is posted as status 2 with percent 1, the same status that progress uses.
        ZEventBean event = new ZEventBean();
        event.setPercent(1);

        event.setStatue(2);
        event.setUrl(path);
        event.setPage(0);
        EventBus.getDefault().post(event);

        removeDownBasic(path);
        // Starts the next queued url once the finished one leaves the download list.
        if(!mWaitBasic.isEmpty()){
            downloadNext();
        }
    }

    @Override
    public synchronized void onHasDownload(String[] path){
        removeDownBasic(path);
        removePauseBasic(path);
    }
}
