/*
 * Handles runtime permissions in two steps. dealPermission requests only those permissions in a
 * list, such as APP_DANGEROUS_PERMISSION_LIST, that are not yet granted. The system returns the
 * answer to the activity's onRequestPermissionsResult, which can pass it to
 * checkRequestPermissionsResult to warn the user once about any refusal.
 */
package com.calrenor.palm.kitchen.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限工具类
 */
public class ZPermissionUtil {
    private static final String TAG = ZPermissionUtil.class.getSimpleName();

    /**
     * 应用启动时申请的危险权限：存储（读图片、视频缓存）、手机状态（设备信息）、定位
     */
    public static final String[] APP_DANGEROUS_PERMISSION_LIST = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    /**
     * 申请尚未授予的权限，结果回到Activity的onRequestPermissionsResult
     */
    public static void dealPermission(Activity activity, String[] permissions, int requestCode) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // When everything is already granted, no request is made, and onRequestPermissionsResult
        // is not called for this requestCode.
        if (!denied.isEmpty()) {
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[denied.size()]), requestCode);
        }
    }

    /**
     * 处理申请结果：有被拒绝的权限时提示相关功能不可用
     */
    public static void checkRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Walks the shorter of the two arrays; an empty result, as after an interrupted request,
        // shows nothing.
        for (int i = 0; i < grantResults.length && i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                ZLogUtil.w(TAG, "---denied " + permissions[i] + " requestCode=" + requestCode);
                ZToastUtil.show(activity, "部分权限未授予，相关功能可能无法使用");
                // Stops at the first refusal, so only that permission is logged and the toast
                // appears once.
                return;
            }
        }
    }
}
