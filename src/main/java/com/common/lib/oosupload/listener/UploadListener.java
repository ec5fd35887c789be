package com.common.lib.oosupload.listener;

/**
 * 文件上传监听，回调运行在主线程
 */
public interface UploadListener {
    /**
     * @param fileName 上传的文件名
     * @param current 已上传字节数
     * @param total   总字节数
     */
    void uploadProgress(String fileName, long current, long total);

    /**
     * 上传结束，成功或失败之后都会调用
     */
    void uploadFinal();

    /**
     * @param url 服务器返回的文件地址
     */
    void uploadSuccess(String url);

    void uploadFailure();
}
