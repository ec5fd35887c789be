/*
 * Downloads a set of URLs into temp files, using one thread per URL, and resumes from byte counts
 * kept in a LitePal JCacheDishes record keyed by the first URL. The record holds two sizes, so the
 * code that reads and writes it uses URLs 0 and 1. The constructor builds the file paths, reads
 * each Content-Length, preallocates the temp files and restores any saved progress. download()
 * then starts the DownloadRunnable threads and blocks its caller in an 800 ms polling loop that
 * reports to the listener and writes progress back to the record. pause(), resume() and cancel()
 * act from other threads through volatile flags that the workers read.
 */
package com.calrenor.palm.kitchen.videocache;

import android.content.Context;

import com.calrenor.palm.kitchen.core.ZFactoryImpl;
import com.calrenor.palm.kitchen.utils.ZFileUtil;
import com.calrenor.palm.kitchen.utils.ZLogUtil;
import com.calrenor.palm.kitchen.utils.ZStorageUtils;
import com.calrenor.palm.kitchen.module.videocache.ZFileNameGenerator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 单个任务（单个下载）
 */
public class ZDownloadBasic {

    private String[] mUrl;//地址
    private ZFileNameGenerator mNameGenerator = ZFactoryImpl.newInstance().getGenerator();//缓存视频名称命名规则
    /**
     * Content-Length per URL, filled by fetchFileSize; it is also the end offset each worker
     * downloads up to.
     */
    private int[] mFileSize;//文件的总大小
    /**
     * Byte count restored from the record per URL; it becomes each worker's start offset and seek
     * position.
     */
    private int[] mCurrentSize;//原来已经下载的文件大小（缓存，继续下载用）
    /**
     * Fraction of all bytes downloaded, e.g. 300 of 1000 in total gives 0.3.
     */
    private float mPercent;//当前下载进度
    private File[] mTempFile; //临时下载的文件
    private File[] mSaveFile;//保存的文件
    /**
     * Filled only in download(); the progress helpers, pause, resume and cancel read the workers
     * from here.
     */
    private DownloadRunnable[] mRunnable;//子线程下载，两个
    /**
     * These flags are read by worker threads and the polling loop, hence volatile; mFailed is set
     * by a worker whose request threw.
     */
    private volatile boolean mIsPause;//暂停
    private volatile boolean mCancel;//是否取消下载
    private volatile boolean mFailed;//下载出错
    private ZOnDownloadListener mDownloadListener;//下载监听
    private String[] mCacheFileName;//缓存文件名称
    private String[] mTempFileName;//临时文件名称
    private String mDirPath;//文件缓存保存的父路径
    private Context mContext;

    public ZDownloadBasic(Context context,String[] Url, ZOnDownloadListener onDownLoadListener) {
        mUrl = Url;
        mDownloadListener = onDownLoadListener;
        mContext = context;
        mFileSize = new int[mUrl.length];
        mCurrentSize = new int[mUrl.length];
        mTempFile = new File[mUrl.length];
        mSaveFile = new File[mUrl.length];
        mCacheFileName = new String[mUrl.length];
        mTempFileName = new String[mUrl.length];
        mRunnable = new DownloadRunnable[mUrl.length];
        // makeFile creates this directory if needed, and the restore step below rebuilds temp File
        // objects inside it.
        mDirPath = ZStorageUtils.getIndividualCacheDirectory(mContext).getPath();
        ZLogUtil.v("ZGY", "========VIDEO=CACHE===DIR=========" + mDirPath);
        // Each file first gets its paths, then a network size check that also preallocates its
        // temp file to that size.
        for (int k = 0; k < mUrl.length; k++) {
            //初始化文件
            makeFile(k);
            //获取文件大小
            fetchFileSize(k);
        }
        //查询数据库是否缓存了
        List list = DataSupport.where("material_video = ?", mUrl[0]).find(JCacheDishes.class);

        // A record keyed by the first URL means an earlier run saved progress; its two download
        // sizes become the start offsets, e.g. 4096 and 0.
        if (!list.isEmpty()) {
            JCacheDishes cache = (JCacheDishes) list.get(0);
            for (int k = 0; k < mUrl.length; k++) {
                mTempFile[k] = new File(mDirPath, mTempFileName[k]);
            }
            mCurrentSize[0] = cache.getMaterial_videoDownloadSize();
            mCurrentSize[1] = cache.getProcess_videoDownloadSize();
            ZLogUtil.v("zgy", "===========mCurrentSize[0]===" + mCurrentSize[0]);
            ZLogUtil.v("zgy", "===========mCurrentSize[01]===" + mCurrentSize[1]);
            //如果缓存不存在，则删除重新下载
            if (mCurrentSize[0] == 0 || mCurrentSize[1] == 0) {
                // If either saved size is 0, both temp files are deleted and both offsets reset,
                // so the pair restarts from byte 0 together; the loop below then fetches the sizes
                // again, which recreates the deleted temp files at full length.
                for (int k = 0; k < mUrl.length; k++) {
                    mTempFile[k].delete();
                    mTempFile[k] = new File(mDirPath, mTempFileName[k]);
                    mCurrentSize[k] = 0;
                }
            }
        }
        //更新各文件的大小
        for (int k = 0; k < mUrl.length; k++)
            fetchFileSize(k);
    }

    /**
     * 初始化临时文件
     *
     * @param position
     */
    private void makeFile(int position) {
        // The temp and saved paths come from ZFileUtil per URL; their names are kept so the
        // constructor can rebuild File objects in mDirPath.
        File parent = new File(mDirPath);
        if (!parent.exists()) {
            parent.mkdirs();
        }
        mTempFile[position] = ZFileUtil.getVideoTempFile(mUrl[position]);
        mSaveFile[position] = ZFileUtil.getVideoFile(mUrl[position]);
        mTempFileName[position] = mTempFile[position].getName();
        mCacheFileName[position] = mSaveFile[position].getName();
    }


    public String[] getUrl() {
        return mUrl;
    }

    /**
     * 获取文件大小
     */
    private void fetchFileSize(int position) {
        // Connection errors are only printed; mFileSize[position] then keeps its previous value,
        // which is 0 on the first call.
        try {
            URL url = new URL(mUrl[position]);
            try {
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                try {
                    urlConnection.setConnectTimeout(5000);
                    urlConnection.setRequestMethod("GET");
                    // getResponseCode() sends the request so that the Content-Length header can be
                    // read; the body is never consumed.
                    urlConnection.getResponseCode();
                    mFileSize[position] = urlConnection.getContentLength();
                    // Mode rwd creates the temp file if it is absent, and setLength preallocates
                    // it to the full size, so a worker can write at any offset.
                    RandomAccessFile file = new RandomAccessFile(mTempFile[position], "rwd");
                    try {
                        file.setLength(mFileSize[position]);
                    } finally {
                        file.close();
                    }
                } finally {
                    urlConnection.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

    }

    /**
     * 开始下载
     */
    public void download() {
        ZLogUtil.v("zgy", "===========download======1===" + getTotalFileSize());
        ZLogUtil.v("zgy", "===========download======2===" + getTotalInitSize());
        // Equal totals mean every byte is already on disk, e.g. 500+700 restored of 500+700, so
        // the listener is told and no thread starts; this also holds when both totals are 0.
        if (getTotalFileSize() == getTotalInitSize()) {
            if (mDownloadListener != null) {
                mDownloadListener.onHasDownload(mUrl);
            }
            return;
        }
        // Start percent from restored bytes only, e.g. 300 restored of 1000 gives 0.3.
        mPercent = (getTotalInitSize() * 1.0f) / (getTotalFileSize() * 1.0f);
        if (mDownloadListener != null) {
            mDownloadListener.onDownloadStart(mUrl, mPercent);
        }
        ZLogUtil.v("zgy", "===========download======3===");
        // One thread per URL, each continuing from its restored offset up to its file size.
        for (int k = 0; k < mUrl.length; k++) {
            DownloadRunnable runnable = new DownloadRunnable(mCurrentSize[k], mFileSize[k], mUrl[k], mTempFile[k]);
            mRunnable[k] = runnable;
            new Thread(runnable).start();
        }
        mPercent = (getTotalCurrentSize() * 1.0f) / (getTotalFileSize() * 1.0f);
        updateSizeCache();
        // Blocks the calling thread, waking every 800 ms; progress is reported only while neither
        // paused nor cancelled, but the record is updated on every pass, so a later instance can
        // resume from the last saved counts.
        while (!isAllComplete()) {
            try {
                Thread.sleep(800);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (!mIsPause && !mCancel) {
                if (mDownloadListener != null) {
                    mPercent = (getTotalCurrentSize() * 1.0f) / (getTotalFileSize() * 1.0f);
                    mDownloadListener.onDownloadProgress(mUrl, getTotalCurrentSize(), mPercent);
                }
                // Once all bytes are counted, every worker is marked complete, so the loop ends
                // without waiting for each worker's own flag.
                if (mPercent == 1f) {
                    setComplete();
                }
            }
            updateCache();
        }
        if (isAllComplete()) {
            // Temp files become saved files only on normal completion. Cancel deletes the record
            // and the files. A global stop or a failed request keeps the progress.
            if (!ZDownLoadTask.mStopAll && !mCancel && !mFailed) {
                for (int k = 0; k < mUrl.length; k++) {
                    mTempFile[k].renameTo(mSaveFile[k]);
                }
                if (mDownloadListener != null)
                    mDownloadListener.onDownloadComplete(mUrl);
                // Stores the full sizes and percent 1, so a later instance for the same URLs finds
                // restored sizes matching the file sizes and download() calls onHasDownload.
                updateCompleteCache();
            } else {
                if (mCancel) {
                    deleteCache();
                } else {
                    // The counts written here become the restored offsets next time.
                    updateCache();
                }
            }
        }
    }

    /**
     * 缓存视频地址、每个地址对应大小
     */
    private void saveCreateCache() {
        //菜谱不存在，则保存菜谱
        if (!isSaveCache()) {
            JCacheDishes dishes = new JCacheDishes();
            dishes.setMaterial_video(mUrl[0]);
            dishes.setMaterial_videoDownloadSize(0);
            dishes.setProcess_videoDownloadSize(0);
            dishes.setMaterial_videoSize(mFileSize[0]);
            dishes.setProcess_videoSize(mFileSize[1]);
            dishes.save();
        }
    }

    /**
     * 删除数据库信息
     */
    private void deleteCache() {
        // Removes the progress record, then the temp and saved files of every URL, so the next
        // construction starts from zero.
        List list = DataSupport.where("material_video = ?", mUrl[0]).find(JCacheDishes.class);
        if (list != null && !list.isEmpty()) {
            JCacheDishes dishes = (JCacheDishes) list.get(0);
            dishes.delete();
        }

        for (int k = 0; k < mUrl.length; k++) {
            mTempFile[k].delete();
            mSaveFile[k].delete();
        }
    }

    private void updateSizeCache() {
        // Writes the fresh file sizes and current percent into the existing record; nothing is
        // created if there is none.
        List list = DataSupport.where("material_video = ?", mUrl[0]).find(JCacheDishes.class);
        if (list != null && !list.isEmpty()) {
            JCacheDishes dishes = (JCacheDishes) list.get(0);
            dishes.setMaterial_videoSize(mFileSize[0]);
            dishes.setProcess_videoSize(mFileSize[1]);
            dishes.setPercent(mPercent);
            dishes.update(dishes.getId());
        }
    }


    /**
     * 更新数据库信息
     */
    private void updateCache() {
        // Live byte counts come from workers 0 and 1, matching the record's two size columns.
        List list = DataSupport.where("material_video = ?", mUrl[0]).find(JCacheDishes.class);
        if (list != null && !list.isEmpty()) {
            JCacheDishes dishes = (JCacheDishes) list.get(0);
            dishes.setMaterial_videoDownloadSize(mRunnable[0].getCurrentSize());
            dishes.setProcess_videoDownloadSize(mRunnable[1].getCurrentSize());
            dishes.setPercent(mPercent);
            dishes.update(dishes.getId());
        }
    }

    /**
     * Marks both files as fully downloaded in the record, whatever the workers counted.
     */
    private void updateCompleteCache() {
        List list = DataSupport.where("material_video = ?", mUrl[0]).find(JCacheDishes.class);
        if (list != null && !list.isEmpty()) {
            JCacheDishes dishes = (JCacheDishes) list.get(0);
            dishes.setMaterial_videoDownloadSize(mFileSize[0]);
            dishes.setProcess_videoDownloadSize(mFileSize[1]);
            dishes.setPercent(1f);
            dishes.update(dishes.getId());
        }
    }

    /**
     * 是否已经缓存
     *
     * @return
     */
    private boolean isSaveCache() {
        // True when a record for the first URL exists.
        List dishes = DataSupport.where("material_video = ?", mUrl[0]).find(JCacheDishes.class);
        return !dishes.isEmpty();
    }

    /**
     * 继续/恢复
     */
    public void resume() {
        // The flag is cleared first so that woken workers leave their wait loop; notifyAll on each
        // worker's URL string, the object they wait on, wakes them before the 800 ms timeout.
        mIsPause = false;
        for (int k = 0; k < mRunnable.length; k++) {
            synchronized (mRunnable[k].mUrl) {
                mRunnable[k].mUrl.notifyAll();
            }
        }
    }

    /**
     * 暂停
     */
    public void pause() {
        // Workers check this after each read and then block, so one more chunk of up to 8 KB is
        // read but is written only after resume.
        mIsPause = true;
    }

    /**
     * 取消下载
     */
    public void cancel() {
        // resume() wakes paused workers; with mCancel set they exit their read loop, and
        // download() then deletes the record and the files.
        resume();
        mCancel = true;
    }

    /**
     * 判断是否下载完毕
     *
     * @return
     */
    private boolean isAllComplete() {
        // True only when every worker's flag is set, whether a worker set it on exit or
        // setComplete() set it.
        for (int k = 0; k < mRunnable.length; k++) {
            if (!mRunnable[k].isComplete) {
                return false;
            }
        }
        return true;
    }

    /**
     * 设置任务完成
     */
    private void setComplete() {
        for (int k = 0; k < mRunnable.length; k++) {
            mRunnable[k].isComplete = true;
        }
    }

    /**
     * 获取总文件大小
     *
     * @return
     */
    private int getTotalFileSize() {
        // Sum of all Content-Lengths, e.g. 500 and 700 give 1200.
        int size = 0;
        for (int k = 0; k < mRunnable.length; k++) {
            size += mFileSize[k];
        }
        return size;
    }

    /**
     * 每个线程下载大小之和
     *
     * @return
     */
    private int getTotalCurrentSize() {
        // Each worker's volatile counter includes its restored start offset, so the sum is the
        // total bytes on disk.
        int size = 0;
        for (int k = 0; k < mRunnable.length; k++) {
            size += mRunnable[k].getCurrentSize();
        }
        return size;
    }

    /**
     * 初始化所有文件已经下载的大小之和（缓存用）
     *
     * @return
     */
    private int getTotalInitSize() {
        // Sum of the offsets restored in the constructor.
        int size = 0;
        for (int k = 0; k < mRunnable.length; k++) {
            size += mCurrentSize[k];
        }
        return size;
    }

    /**
     * 下载单元（子线程）
     */
    private class DownloadRunnable implements Runnable {
        /**
         * This mUrl shadows the outer array; its string object is also the monitor that pause
         * waits on.
         */
        private String mUrl;
        private RandomAccessFile mRandomAccessFile;
        /**
         * Starts at the restored offset, grows by each chunk written, and is read by the polling
         * thread.
         */
        private volatile int mCurrentSize;
        private int mStart, mEnd;
        private volatile boolean isComplete;
        /**
         * True when nothing was left to fetch, so a failure then does not count as an error.
         */
        private boolean mHasComplete;

        /**
         * Opens the temp file in rwd mode, so each write of content is synced to storage.
         */
        public DownloadRunnable(int start, int end, String url, File file) {
            mUrl = url;
            try {
                mRandomAccessFile = new RandomAccessFile(file, "rwd");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            mStart = start;
            mCurrentSize = start;
            mEnd = end;
            mHasComplete = mEnd == mStart;
        }

        @Override
        public void run() {
            try {
                URL url = new URL(mUrl);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                InputStream inputStream = null;
                try {
                    httpURLConnection.setConnectTimeout(5000);
                    httpURLConnection.setRequestMethod("GET");
                    // Requests from the restored offset onward, e.g. start 4096 and end 10000 send
                    // bytes=4096-10000.
                    httpURLConnection.setRequestProperty("Range", "bytes=" + mStart + "-" + mEnd);
                    inputStream = httpURLConnection.getInputStream();
                    byte[] bytes = new byte[1024 * 8];
                    int len = -1;
                    // Writes at the same offset the request starts from, so resumed bytes follow
                    // the existing ones.
                    mRandomAccessFile.seek(mStart);
                    // Stops at end of stream, on a global stop or on cancel. While paused it blocks
                    // until resume(), a stop or a cancel.
                    while ((len = inputStream.read(bytes)) > 0 && !ZDownLoadTask.mStopAll && !mCancel) {
                        if (mIsPause) {
                            synchronized (mUrl) {
                                while (mIsPause && !ZDownLoadTask.mStopAll && !mCancel) {
                                    try {
                                        mUrl.wait(800);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        mRandomAccessFile.write(bytes, 0, len);
                        mCurrentSize += len;
                        // Stops once the expected size is reached, even if the stream has more.
                        if (mCurrentSize >= mEnd) {
                            break;
                        }
                    }
                } finally {
                    // Nested finally blocks make sure each of file, stream and connection is
                    // closed even if an earlier close throws.
                    try {
                        if (mRandomAccessFile != null) {
                            mRandomAccessFile.close();
                        }
                    } finally {
                        try {
                            if (inputStream != null) {
                                inputStream.close();
                            }
                        } finally {
                            httpURLConnection.disconnect();
                        }
                    }
                }
                // Reached on a normal end, a stop or a cancel alike; download() tells these apart
                // by its flags.
                isComplete = true;
                ZLogUtil.v("zgy", "========isComplete=========" + mEnd + ",,mSaveFile = " + mCurrentSize);
            } catch (Exception e) {
                e.printStackTrace();
                // A failed request or broken stream ends this part too, so the polling loop in
                // download() ends; unless the file was already whole, the download is not taken
                // as complete.
                if (!mHasComplete) {
                    mFailed = true;
                }
                isComplete = true;
            }
            //但是文件本来就已经下载完毕了的情况
            if (mHasComplete) {
                isComplete = true;
            }
        }

        /**
         * 获取当前文件下载大小
         *
         * @return
         */
        public int getCurrentSize() {
            return mCurrentSize;
        }
    }
}
