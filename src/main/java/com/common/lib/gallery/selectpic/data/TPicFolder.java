/*
 * Named list of images built by PicScanner, which adds files straight into the list returned by
 * getFiles. getNumber is the live size of that list, and selected starts false and is left unset
 * by the scanner.
 */
package com.common.lib.gallery.selectpic.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一个图片文件夹：名称、图片列表、是否为当前文件夹
 */
public class TPicFolder implements Serializable {

    private String foldername;
    private List<TPicFile> files = new ArrayList<>();
    private boolean selected;

    public TPicFolder(String foldername) {
        this.foldername = foldername;
    }

    public String getFoldername() {
        return foldername;
    }

    public List<TPicFile> getFiles() {
        return files;
    }

    public int getNumber() {
        return files.size();
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
