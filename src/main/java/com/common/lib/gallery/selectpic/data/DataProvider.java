/*
 * Shared holder that PicScanner fills by clearing data and adding the scanned folders in place.
 * Both lists are public and mutable, and getData returns the same list object.
 */
package com.common.lib.gallery.selectpic.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择的数据：扫描到的文件夹（第一个为“所有图片”）和当前选中的图片
 */
public class DataProvider {

    public List<TPicFolder> data = new ArrayList<>();

    public List<TPicFile> selectedData = new ArrayList<>();

    public List<TPicFolder> getData() {
        return data;
    }
}
