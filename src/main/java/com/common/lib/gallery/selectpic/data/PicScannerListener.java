/*
 * PicScanner calls start before scanning and calls complete on the main thread after filling
 * DataProvider.
 */
package com.common.lib.gallery.selectpic.data;

/**
 * 图片扫描进度：开始扫描、扫描完成（结果在 DataProvider 中）
 */
public interface PicScannerListener {
    void start();

    void complete();
}
