package com.common.lib.oosupload;

import com.common.lib.oosupload.listener.UploadListener;

import java.io.File;

/**
 * 文件上传接口
 */
public interface IOOSUpload {
    /**
     * 上传文件，结果通过listener返回
     */
    void uploadFile(File file, UploadListener listener);
}
