/*
 * Mutable record of one image. PicScanner sets only the path, while thumpath and haselected start
 * as null and false.
 */
package com.common.lib.gallery.selectpic.data;

import java.io.Serializable;

/**
 * 一张本地图片：路径、缩略图路径、是否被选中
 */
public class TPicFile implements Serializable {

    public String path;
    public String thumpath;
    /**
     * PicScanner puts one object in both the all-pictures folder and its directory folder, so this
     * flag is shared between them.
     */
    public boolean haselected;

    public TPicFile(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getThumpath() {
        return thumpath;
    }

    public void setThumpath(String thumpath) {
        this.thumpath = thumpath;
    }

    public boolean isHaselected() {
        return haselected;
    }

    public void setHaselected(boolean haselected) {
        this.haselected = haselected;
    }
}
