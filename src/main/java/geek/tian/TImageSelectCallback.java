/*
 * Callback contract delivering the file path of a picked or photographed image.
 */
package geek.tian;

/**
 * description : 获取图片回调
 */

public interface TImageSelectCallback {
    void onSingleImageSelected(String path);
    void onCameraShot(String path);
}
