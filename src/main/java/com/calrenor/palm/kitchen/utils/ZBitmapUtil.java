package com.calrenor.palm.kitchen.utils;

/**
 * 图片地址工具类
 */
public class ZBitmapUtil {

    /**
     * 图片服务器按宽高裁剪的地址后缀，用法：url + cropImg(w, h)
     * <p>
     * A view not measured yet (0 or less) gets no suffix, so the full image is loaded.
     */
    public static String cropImg(int width, int height) {
        if (width <= 0 || height <= 0) {
            return "";
        }
        return "?x-oss-process=image/resize,m_fill,w_" + width + ",h_" + height;
    }
}
