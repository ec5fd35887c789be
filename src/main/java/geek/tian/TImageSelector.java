/*
 * Configures and launches the image picker screen from either an activity or a support fragment.
 * The fluent setters only record the camera flag, max count and select mode; open() then checks
 * read-storage permission and, if granted, packs those three values into an intent under the KEY_
 * constants and starts TImageViewerAct for a result with the caller's request code. Without
 * permission nothing is launched and the call returns silently.
 */
package geek.tian;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import geek.tian.gui.TImageViewerAct;
import geek.tian.utils.TConfig;

import java.io.Serializable;

/**
 * 通过activity或者fragment打开图片选择器
 */

public class TImageSelector {

    public static final int REQUEST_CODE_SELECT_IMAGE = 8000;

    public static final String KEY_SHOW_CAMERA = "show_camera";
    public static final String KEY_SELECT_COUNT = "select_count";
    public static final String KEY_SELECT_MODE = "select_mdoe";

    public static final String KEY_SELECT_IMAGE_PATH = "image_file_path";

    private Activity mActivity;
    private Fragment mFragment;

    private boolean mShowCamera = false;
    /**
     * Used unless setMaxSelectedCount is called; no range check is applied, so zero or negative
     * values are passed on as they are.
     */
    private int mMaxSelectedCount = 3;
    private SelectMode mSelectedMode = TConfig.DEFAULT_SELECT_MODE;


    /**
     * 初始化activity
     */

    public static TImageSelector build(Activity activity) {
        return new TImageSelector(activity);
    }

    /**
     * 初始化fragment
     */
    public static TImageSelector build(Fragment fragment) {
        return new TImageSelector(fragment);
    }

    /**
     * Each constructor sets only one host, so open() starts the picker from at most one of them.
     */
    private TImageSelector(Activity activity) {
        this.mActivity = activity;
    }

    private TImageSelector(Fragment fragment) {
        this.mFragment = fragment;
    }

    /**
     * 显示拍照按钮
     */

    public TImageSelector setShowCamera(boolean showCamera) {
        mShowCamera = showCamera;
        return this;
    }

    /**
     * 最多选择个数
     */
    public TImageSelector setMaxSelectedCount(int mSelectCount) {
        this.mMaxSelectedCount = mSelectCount;
        return this;
    }

    /**
     * 单选或者多选模式
     */
    public TImageSelector setmSelectedMode(SelectMode selectedMode) {
        this.mSelectedMode = selectedMode;
        return this;
    }

    /**
     * 打开选择器
     *
     * @param requestCode Request code
     */
    public TImageSelector open(int requestCode) {
        // Returns this even when permission is missing and no screen was started, so callers
        // cannot tell from the return value.
        if (mActivity != null && hasPermission(mActivity)) {
            mActivity.startActivityForResult(createIntent(mActivity), requestCode);
        }
        // Launching through the fragment routes the result to the fragment's onActivityResult
        // rather than its activity's.
        if (mFragment != null && hasPermission(mFragment.getActivity())) {
            mFragment.startActivityForResult(createIntent(mFragment.getActivity()), requestCode);
        }
        return this;
    }

    /**
     * 权限检查
     */

    private boolean hasPermission(Context context) {
        // Below JELLY_BEAN the check is skipped and treated as granted.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    private Intent createIntent(Context context) {
        Intent intent = new Intent(context, TImageViewerAct.class);
        intent.putExtra(KEY_SHOW_CAMERA, mShowCamera);
        intent.putExtra(KEY_SELECT_COUNT, mMaxSelectedCount);
        // The enum goes in as a Serializable extra and must be read back with the same key.
        intent.putExtra(KEY_SELECT_MODE, mSelectedMode);
        return intent;
    }


    public enum SelectMode implements Serializable {

        SINGLE_SELECT,
        MULTI_SELECT

    }
}
