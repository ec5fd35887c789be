package com.calrenor.palm.kitchen.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;

/**
 * Static helpers for choosing cache directories and formatting storage sizes as text. The class
 * cannot be instantiated.
 */
public final class ZStorageUtils {
    private ZStorageUtils(){}


    private static final String INDIVIDUAL_DIR_NAME = "video-cache";
    private static final String INDIVIDUAL_IMG_DIR_NAME = "img_cache";
    private static final String TAG = ZStorageUtils.class.getSimpleName();

    /**
     * Returns application cache directory. Cache directory will be created on SD card
     * <i>("/Android/data/[app_package_name]/data")</i> if card is mounted and app has appropriate permission. Else -
     * the app's files directory is used.
     *
     * @param context Application context
     * @return Cache {@link File directory}
     */
    public static File getCacheDirectory(Context context) {
        return getCacheDirectory(context, true);
    }

    /**
     * Returns application cache directory. Cache directory will be created on SD card
     * <i>("/Android/data/[app_package_name]/data")</i> (if card is mounted and app has appropriate permission) or
     * in the app's files directory depending incoming parameters.
     *
     * @param context      Application context
     * @param preferExternal Whether prefer external location for cache
     * @return Cache {@link File directory}
     */
    public static File getCacheDirectory(Context context, boolean preferExternal) {
        // The state starts as "" so that, if reading it throws one of the caught errors, it never
        // matches "mounted". External storage is then skipped and the files directory is used.
        String state = "";
        try {
            state = Environment.getExternalStorageState();
        } catch (NullPointerException | IncompatibleClassChangeError npe) {
        }
        

        File appCacheDir = null;
        // External storage is chosen only when it is preferred, mounted, and
        // WRITE_EXTERNAL_STORAGE is granted. getExternalCacheDir returns null if it cannot create
        // the directory, and that null falls through to the files directory.
        if (preferExternal && "mounted".equals(state) && hasExternalStoragePermission(context)) {
            appCacheDir = getExternalCacheDir(context);
        }
        if (appCacheDir == null) {
            appCacheDir = context.getFilesDir();
        }
        if (appCacheDir == null) {
            String cacheDirPath = context.getFilesDir().getPath() + context.getPackageName() + "/data/";
            appCacheDir = new File(cacheDirPath);
        }
        return appCacheDir;
    }

    /**
     *  视频缓存路径
     */
    public static File getIndividualCacheDirectory(Context context) {
        return getIndividualCacheDirectory(context, INDIVIDUAL_DIR_NAME);
    }


    /**
     *  图片缓存路径
     */
    public static File getIndividualImgCacheDirectory(Context context) {
        return getIndividualCacheDirectory(context, INDIVIDUAL_IMG_DIR_NAME);
    }

    /**
     *
     * @param context
     * @param cacheDir
     *            Directory for cache files
     * @return Cache {@link File directory}
     */
    public static File getIndividualCacheDirectory(Context context, String cacheDir) {
        // The subdirectory goes under whatever getCacheDirectory picked, so it may be on external
        // or internal storage.
        File appCacheDir = getCacheDirectory(context);
        File individualCacheDir = new File(appCacheDir, cacheDir);

        //是否存在， 不存在则新建文件
        if (individualCacheDir.exists() || individualCacheDir.mkdir()) {
            appCacheDir = individualCacheDir;
        }
        return appCacheDir;
    }

    /**
     * Returns the given directory on the SD card root if card is mounted, app has appropriate permission and the
     * directory exists or can be created. Else - the app's files directory.
     *
     * @param context  Application context
     * @param cacheDir Cache directory path (e.g.: "AppCacheDir", "AppDir/cache/images")
     * @return Cache {@link File directory}
     */
    public static File getOwnCacheDirectory(Context context, String cacheDir) {
        File appCacheDir = null;
        if ("mounted".equals(Environment.getExternalStorageState()) && hasExternalStoragePermission(context)) {
            appCacheDir = new File(Environment.getExternalStorageDirectory(), cacheDir);
        }
        // cacheDir is relative to the external storage root and may be nested, such as
        // "AppDir/cache/images"; mkdirs creates every level. On failure the plain files directory
        // is returned, not a subdirectory of it.
        if (appCacheDir == null || (!appCacheDir.exists() && !appCacheDir.mkdirs())) {
            appCacheDir = context.getFilesDir();
        }
        return appCacheDir;
    }

    /**
     * Returns the given directory on the SD card root (if card is mounted, app has appropriate permission and
     * external location is preferred) or the app's files directory.
     *
     * @param context        Application context
     * @param cacheDir       Cache directory path (e.g.: "AppCacheDir", "AppDir/cache/images")
     * @param preferExternal Whether prefer external location for cache
     * @return Cache {@link File directory}
     */
    public static File getOwnCacheDirectory(Context context, String cacheDir, boolean preferExternal) {
        // Same as the two-argument overload, except that external storage is tried only when
        // preferExternal is true.
        File appCacheDir = null;
        if (preferExternal && "mounted".equals(Environment.getExternalStorageState()) && hasExternalStoragePermission(context)) {
            appCacheDir = new File(Environment.getExternalStorageDirectory(), cacheDir);
        }
        if (appCacheDir == null || (!appCacheDir.exists() && !appCacheDir.mkdirs())) {
            appCacheDir = context.getFilesDir();
        }
        return appCacheDir;
    }

    //================================

    private static File getExternalCacheDir(Context context) {
    	
        // Builds <external root>/Android/data/<package name>/data.
        File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
        File appCacheDir = new File(new File(dataDir, context.getPackageName()), "data");
        
        // The .nomedia marker is written only when the directory is first created. If writing it
        // fails, the failure is logged and the directory is still returned.
        if (!appCacheDir.exists()) {
            if (!appCacheDir.mkdirs()) {
                return null;
            }
            try {
                new File(appCacheDir, ".nomedia").createNewFile();
            } catch (IOException e) {
            	e.printStackTrace();
            }
        }
        return appCacheDir;
    }

    private static boolean hasExternalStoragePermission(Context context) {
        // Passes when either the calling process or this app holds WRITE_EXTERNAL_STORAGE.
        int perm = context.checkCallingOrSelfPermission(EXTERNAL_STORAGE_PERMISSION);
        return perm == PackageManager.PERMISSION_GRANTED;
    }


    private static final String EXTERNAL_STORAGE_PERMISSION = "android.permission.WRITE_EXTERNAL_STORAGE";



    // 获取手机内存总大小
    public static String getPhoneTotalSize() {
        String state = Environment.getExternalStorageState();// 获取SDCard状态

        File sdcardDir = Environment.getExternalStorageDirectory();// 取出SDCard文件路径
        // The StatFs is built only in the mounted branch, which reads from it;
        // otherwise "" is returned.

        if (state.equals(Environment.MEDIA_MOUNTED)) {// 判断SDCard是否存在
            StatFs sf = new StatFs(sdcardDir.getPath());// 获取文件的状态信息
            // Total bytes are the block count times the block size. Example: 1,000,000 blocks of
            // 4096 bytes is 4,096,000,000 bytes; divided by 1024^3 that is about 3.81, giving
            // "3.81G".
            long availCount = sf.getBlockCount();// 获取总的block数
            long size = sf.getBlockSize();// 获取每格的大小(与Blocksize有关)
            long totalsize = availCount * size;// 计算出总容量

            double GBvalue = getStorageUnitSize(StorageUnit.GB);

            // The value is rounded half-up to two decimals and then passed through a double. A
            // whole value therefore prints as "3.0G", not "3.00G".
            return String.valueOf(new BigDecimal(totalsize / GBvalue).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "G");
        }

        return "";
    }

    // 获取手机可用内存大小
    public static String getPhoneAvailableSize() {
        String state = Environment.getExternalStorageState();// 获取SDCard状态

        File sdcardDir = Environment.getExternalStorageDirectory();// 取出SDCard文件路径

        if (state.equals(Environment.MEDIA_MOUNTED)) {// 判断SDCard是否存在
            StatFs sf = new StatFs(sdcardDir.getPath());// 获取文件的状态信息
            // Counts only the blocks available to the app, so the result can be smaller than total
            // minus used.
            long availCount = sf.getAvailableBlocks();// 获取可用的block数
            long size = sf.getBlockSize();// 获取每格的大小(与Blocksize有关)
            long totalsize = availCount * size;// 计算出剩余的容量

            double GBvalue = getStorageUnitSize(StorageUnit.GB);

            return String.valueOf(new BigDecimal(totalsize / GBvalue).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "G");
        }

        return "";
    }

    //获取目标文件大小
    public static String getTargetFilePathSize(String path) {
        // A null or empty path returns null. A missing path, or one that is neither a file nor a
        // directory, returns "".
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        File file = new File(path);
        long size = 0;

        if (file.exists()) {
            if (file.isDirectory()) {
                // For a directory, only the direct child files are summed; subdirectories are not
                // descended into.
                File mList[] = file.listFiles();
                if (mList != null)
                for (File f : mList) {
                    if (f.isFile()) {
                        size += f.length();
                    }
                }
            } else if (file.isFile()) {
                size = file.length();
            } else {
                return "";
            }
        } else {
            return "";
        }

        ZLogUtil.i(TAG, "---size =" + size);

        double MBValue = getStorageUnitSize(StorageUnit.MB);

        // Example: 1,572,864 bytes / 1024^2 = 1.5, giving "1.5M".
        return String.valueOf(new BigDecimal(size / MBValue).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "M");
    }


    /**
     * Formats a raw byte count the same way. Example: 5,242,880 gives "5.0M".
     */
    public static String converByteToMB(long totalSize) {
        double MBValue = getStorageUnitSize(StorageUnit.MB);

        return String.valueOf(new BigDecimal(totalSize / MBValue).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "M");
    }

    /**
     * Binary multiples: each unit is 1024 times the one before it. Null returns -1; within this
     * class only MB and GB are requested.
     */
    public static double getStorageUnitSize(StorageUnit storageUnit) {
        if (storageUnit == null) {
            return -1;
        }

        switch (storageUnit) {
            case B:
                return Math.pow(1024.0, 0);
            case KB:
                return Math.pow(1024.0, 1);
            case MB:
                return Math.pow(1024.0, 2);
            case GB:
                return Math.pow(1024.0, 3);
            case TB:
                return Math.pow(1024.0, 4);
        }
        return -1;
    }


    public enum StorageUnit {
        B,
        KB,
        MB,
        GB,
        TB,
    }
}
