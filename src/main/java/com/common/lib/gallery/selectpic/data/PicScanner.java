/*
 * Calls start on the caller's thread, then queries the media store off the main thread for JPEG
 * and PNG paths, newest first. It groups files that still exist by parent directory, in the order
 * the directories are first met. The all-pictures folder and each directory folder hold the same
 * TPicFile objects, so a change to one shows in both. On the main thread it replaces
 * DataProvider's folder list in place and calls complete.
 */
package com.common.lib.gallery.selectpic.data;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.common.lib.gallery.MediaFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 扫描媒体库里的图片（新的在前），按所在目录分文件夹，第一个文件夹“所有图片”包含全部图片。
 * 结果放入 MediaFactory 的 DataProvider，完成后在主线程回调。
 */
public class PicScanner {

    public void scan(final Context context, final PicScannerListener listener) {
        // The application context is used, so the background task keeps no reference to the passed
        // context.
        final Context appContext = context.getApplicationContext();
        listener.start();
        new AsyncTask<Void, Void, List<TPicFolder>>() {
            @Override
            protected List<TPicFolder> doInBackground(Void... voids) {
                TPicFolder all = new TPicFolder("所有图片");
                // Keyed by absolute path, so two directories with the same name stay separate.
                // LinkedHashMap keeps the order of first appearance, which follows the newest
                // image in each directory.
                Map<String, TPicFolder> folders = new LinkedHashMap<>();
                Cursor cursor = null;
                try {
                    cursor = appContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Images.Media.DATA},
                            MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                            new String[]{"image/jpeg", "image/png"},
                            MediaStore.Images.Media.DATE_MODIFIED + " DESC");
                    while (cursor != null && cursor.moveToNext()) {
                        String path = cursor.getString(0);
                        // Skips rows with no path and rows whose file no longer exists on disk.
                        if (path == null || !new File(path).exists()) {
                            continue;
                        }
                        TPicFile file = new TPicFile(path);
                        all.getFiles().add(file);
                        File parent = new File(path).getParentFile();
                        // A path with no parent goes into a folder both named and keyed "/".
                        String name = parent == null ? "/" : parent.getName();
                        String key = parent == null ? "/" : parent.getAbsolutePath();
                        TPicFolder folder = folders.get(key);
                        if (folder == null) {
                            folder = new TPicFolder(name);
                            folders.put(key, folder);
                        }
                        folder.getFiles().add(file);
                    }
                } catch (Exception e) {
                    // 没有读取权限时按没有图片处理
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                // The all-pictures folder is always first and always present, so the result is
                // never empty even when no images were found.
                List<TPicFolder> result = new ArrayList<>();
                result.add(all);
                result.addAll(folders.values());
                return result;
            }

            @Override
            protected void onPostExecute(List<TPicFolder> result) {
                // Runs on the main thread. Clearing first drops the previous scan, and filling in
                // place keeps the list object that other code may hold.
                DataProvider provider = MediaFactory.instance().getDataProvider();
                provider.data.clear();
                provider.data.addAll(result);
                listener.complete();
            }
        }.execute();
    }
}
