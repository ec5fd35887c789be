package com.calrenor.palm.kitchen.utils;

import android.os.Environment;

import com.calrenor.palm.kitchen.application.ZApplication;
import com.calrenor.palm.kitchen.core.ZFactoryImpl;
import com.calrenor.palm.kitchen.module.videocache.ZFileNameGenerator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

public class ZFileUtil
{

    private static final int DEFAULT_BUFFER_SIZE = 1024;

    // 文件复制
    public static void copyFile(File src, File dst) throws IOException
    {
        copyFile(src, dst, null);
    }

    // 文件复制, 缓冲区大小固定为 DEFAULT_BUFFER_SIZE
    public static void copyFile(File src, File dst, int buffer) throws IOException
    {
        copyFile(src, dst, null);
    }

    /**
     * 复制文件
     *
     * @param src      源文件
     * @param dst      目标位置
     * @param listener this listener tells how many bytes have been copied now,
     *                 also, this callback is synchronized, meaning that user could control
     *                 next action
     * @throws IOException
     */
    public static void copyFile(File src, File dst, CopyListener listener) throws IOException
    {
        InputStream in = new FileInputStream(src);
        try
        {
            copyFile(in, dst, listener);
        }
        finally
        {
            in.close();
        }
    }

    public static void copyFile(InputStream in, File dst, CopyListener listener) throws IOException
    {
        // Creating the file first is not needed to clear old content, since FileOutputStream
        // truncates an existing file.
        if (dst.exists() == false)
        {
            dst.createNewFile();
        }
        OutputStream out = new FileOutputStream(dst);
        try
        {
            // Transfer bytes from in to out
            streamCopy(in, out, listener, DEFAULT_BUFFER_SIZE);
        }
        finally
        {
            out.close();
        }
    }

    public static boolean streamCopy(InputStream in, OutputStream out, CopyListener listener, int buffer) throws IOException
    {
        // total is only an estimate. available() can be 0 for non-file streams, and then 512000 is
        // used so the percentage has a nonzero divisor.
        int available = in.available();
        int total = (available > 0 ? available : 512000);
        byte[] buf = new byte[buffer];
        int len, count = 0;
        // 发送空信号
        if (shouldStopLoading(listener, count, total))
            return false;
        // A read can return fewer than buffer bytes, so only len bytes are written.
        while ((len = in.read(buf, 0, buffer)) != -1)
        {
            out.write(buf, 0, len);
            count += len;
            if (shouldStopLoading(listener, count, total))
                return false;
        }

        // Reached only at end of stream. A stopped copy returns false without flushing.
        out.flush();
        return true;

    }

    /**
     * Stops only when the listener returns false while progress is under 75%. At 75% or more, a
     * stop request is ignored and the copy runs to the end.
     */
    private static boolean shouldStopLoading(CopyListener listener, int count, int total)
    {
        if (listener != null)
        {
            boolean goNext = listener.onBytesCopied(count, total);
            if (!goNext)
            {
                // Example: total 512000, count 256000 gives 50, so it stops. Count 400000 gives
                // 78, so it goes on. count*100 is computed as long, so large counts do not
                // overflow.
                int curr = (int) ((long) count * 100 / total);
                if (curr < 75)
                {
                    return true;
                }
            }
        }
        return false;
    }

    // 定义文件保存文件名
    public static File getVideoFile(String imgurl)
    {
        // The same URL always maps to the same generated name. The video and temp files share it
        // and differ only by extension.
        ZFileNameGenerator generator = ZFactoryImpl.newInstance().getGenerator();
        return new File(ZStorageUtils.getIndividualCacheDirectory(ZApplication.getIns()), generator.generate(imgurl) + ".mp4");
    }

    // 定义文件保存文件名
    public static File getVideoTempFile(String imgurl)
    {
        ZFileNameGenerator generator = ZFactoryImpl.newInstance().getGenerator();
        return new File(ZStorageUtils.getIndividualCacheDirectory(ZApplication.getIns()), generator.generate(imgurl) + ".temp");
    }

    // 定义文件保存文件名
    public static File getImgCacheFile(String imgurl)
    {
        ZFileNameGenerator generator = ZFactoryImpl.newInstance().getGenerator();
        // Image cache files use a separate directory and have no extension.
        return new File(ZStorageUtils.getIndividualImgCacheDirectory(ZApplication.getIns()), generator.generate(imgurl));
    }

    /**
     * Returning false stops the copy only while under 75% of the estimated total.
     */
    public static interface CopyListener
    {

        /**
         * inform how many bytes had been copied, notice that this value is not
         * exact to the overall file size, user should first test if value <
         * overall size
         *
         * @return whether the job should continue working or not
         */
        boolean onBytesCopied(int count, int totle);
    }


    public static File getOutputMediaFile()
    {
        // To be safe, you should check that the SDCard is mounted
        // using Environment.getExternalStorageState() before doing this.
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "MyCameraApp");
        // This location works best if you want the created images to be shared
        // between applications and persist after your app has been uninstalled.

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists())
        {
            if (!mediaStorageDir.mkdirs())
            {
                // Returns null when the directory can't be created, so callers must check for it.
                return null;
            }
        }

        // Create a media file name
        String timeStamp = String.valueOf(System.currentTimeMillis());
        // Name is millis + "_" + two random ints joined without padding. For example, 4217 and
        // 93005 give "_421793005.jpg", so name lengths vary.
        File mediaFile = new File(mediaStorageDir.getPath() + File.separator +
                timeStamp + "_" + new Random().nextInt(100000) + new Random().nextInt(100000) + ".jpg");

        return mediaFile;
    }
}
