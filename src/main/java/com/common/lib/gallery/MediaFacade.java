/*
 * Declares how callers open the album picker, the camera and the crop screen for a result, along
 * with the request codes and intent extra keys those screens share. Callers tell the returned
 * results apart by these request codes.
 */
package com.common.lib.gallery;

import android.app.Activity;

public interface MediaFacade {

    /** 获取图片的请求码 */
    int REQUEST_SELECTPIC_CODE = 1;

    /**
     * Request code the crop screen is started with.
     */
    int REQUEST_CROP_CODE = 2313;

    int REQUEST_TAKEPHOTO_CODE = 200;

    /** 相机拍照得到的图片路径 */
    String RESULT_CAMERA_IMAGE_PATH = "imagePath";

    /** 选择图片或拍照回来之后，获取的绝对路径 */
    String SELECT_PIC_PATH = "picPath";

    /** 返回的选中的图片集合 */
    String RESULT_SELETEDPIC = "selectedpics";

    /**
     * Intent extra key holding how many pictures the picker may return.
     */
    String MAXCOUNT = "maxcount";

    /**
     * Intent extra key for the crop screen's boolean size flag.
     */
    String CROP_BIG = "CROP_BIG";


    /**
     * 显示相册和相机选择的选项dialog
     *
     * @param maxCount
     *            ：允许选择图片的个数
     * @param shouldClipping
     *            ：是否需要clipping
     */
    void showCameraOrAlbumSelectDialog(Activity context,int maxCount,boolean shouldClipping);

    /**
     * 拍照
     *
     * @param shouldClipping
     *            ：是否需要clipping
     */
    void takePhoto(Activity activity,boolean shouldClipping);


    /**
     * 从相册中选取图片(Activity)
     *
     * @param maxCount
     *            ：允许选择图片的个数
     **/
    void selectPicFromAlbum(Object target,int maxCount);

    /**
     * Single-picture overload: the implementation fixes the count at 1 and passes the clipping
     * flag instead.
     */
    void selectPicFromAlbum(Object target,boolean shouldClipping);

    /**
     * 开启cropActivity
     *
     * @param picOriginalPath
     *            :原图路径（需处理的图片路径）
     */
    void startCropActivity(Object activity, String picOriginalPath,boolean isBig);
}
