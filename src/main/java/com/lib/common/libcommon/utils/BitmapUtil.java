/*
 * Writes a bitmap into the given file, as PNG when the name ends in .png and as JPEG otherwise. It
 * returns the same file on success, and null when an argument is null, compression reports failure
 * or an I/O error occurs.
 */
package com.lib.common.libcommon.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 图片工具
 */
public class BitmapUtil {

    /**
     * 保存图片到本地文件，.png保存为PNG，其他为JPEG
     *
     * @param file   目标文件
     * @param bitmap 图片
     * @return 保存的文件，失败返回null
     */
    public static File saveImageInLocalFile(File file, Bitmap bitmap) {
        if (file == null || bitmap == null) {
            return null;
        }
        // Lower-casing first makes "A.PNG" match as well; a name without an extension gets JPEG.
        boolean png = file.getName().toLowerCase().endsWith(".png");
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 90 shapes JPEG output only, since PNG is lossless and ignores it.
            if (!bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out)) {
                return null;
            }
            out.flush();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closing sits in finally so the stream is released on the success path and on each
            // failure path.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
