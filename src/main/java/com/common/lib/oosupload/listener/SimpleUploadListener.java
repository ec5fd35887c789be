package com.common.lib.oosupload.listener;

/**
 * 上传监听的简单实现
 */
public class SimpleUploadListener implements UploadListener {
    /**
     * All handlers are empty, so subclasses override only the events they need.
     */
    @Override
    public void uploadProgress(String fileName, long current, long total) {

    }

    @Override
    public void uploadFinal() {

    }

    @Override
    public void uploadSuccess(String url) {

    }

    @Override
    public void uploadFailure() {

    }
}
