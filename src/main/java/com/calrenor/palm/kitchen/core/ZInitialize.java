/*
 * Runs the app's startup sequence. init() calls each setup step in a fixed order, and several
 * steps only force a ZFactoryImpl singleton into existence so later code finds it ready. Image
 * loader and network debug output are switched off before the network SDK is initialized, and the
 * user manager is initialized before the network and database. Stale video cache is cleared on a
 * background thread.
 */
package com.calrenor.palm.kitchen.core;

import android.content.Context;

import com.android.volley.VolleyLog;
import com.common.lib.netsdk.config.ZConstant;
import com.common.lib.netsdk.config.ZHostConfig;
import com.calrenor.palm.kitchen.aliyunplay.ZAliDownload;
import com.calrenor.palm.kitchen.aliyunplay.ZAliPlayerUitl;
import com.calrenor.palm.kitchen.module.push.ZPushManage;
import com.calrenor.palm.kitchen.module.videocache.ZVideoCacheManage;
import com.calrenor.palm.kitchen.utils.ZAppUtil;
import com.calrenor.palm.kitchen.utils.ZDebugUtil;
import com.calrenor.palm.kitchen.utils.ZDensityUtil;
import com.calrenor.palm.kitchen.utils.ZDeviceUtil;
import com.calrenor.palm.kitchen.utils.ZLogUtil;
import com.calrenor.palm.kitchen.utils.ZScreenUtil;
import com.nostra13.universalimageloader.utils.L;

import org.litepal.LitePalApplication;

public class ZInitialize {
	private static String TAG = ZInitialize.class.getSimpleName();
	private Context mContext;
	
	public ZInitialize(Context context) {
		mContext = context;
	}
	public void init() {
		ZPushManage.getIns().init(mContext);
		initDebugMode();
        initAgent();
		initUser();
		initNet();
		initDataBase();
		initImageLoader();
		initConfig();
		initLocation();
        initOOSUpload();
        initAsyncTask();
        initHardInfos();
        initAliDownloadManager();
        initPreRequest();
        clearCacheData();
        initScreenSet();
	}

	private void initAliDownloadManager() {
		// The certificate SHA-1 fingerprint is only logged here.
		String sha1 = ZAliPlayerUitl.getCertificateSHA1Fingerprint(mContext);
		ZLogUtil.e(TAG, "---sha1=" + sha1);
        ZAliPlayerUitl.movePlayEncryptedFileToLocal(mContext);
		ZAliDownload.getIns().init(mContext);
	}

    private void initHardInfos() {
		ZDeviceUtil.getIns().init(mContext);
    }

	private void initAgent() {
		// 拼接agent
		String userAgent = System.getProperty("http.agent", "") + "zhangchuAPPforAndroid" + ZAppUtil.getVersion();
		System.setProperty("http.agent", userAgent);
		ZLogUtil.i(TAG, "---http.agent" + userAgent);
	}

	private void initAsyncTask() {
        // Null callbacks are allowed, per ZIASyncTask; this only queues the like and follow tasks
        // at startup.
        ZFactoryImpl.newInstance().getSyncTask().zanTask(null);
        ZFactoryImpl.newInstance().getSyncTask().followTask(null);
    }

	private void initOOSUpload() {
		ZFactoryImpl.newInstance().getOOSUpload();
	}

	private void initDebugMode() {
		// 关闭imageLoader日志
        L.writeLogs(false);
		// 关闭网络库Debug模式
		ZFactoryImpl.newInstance().getNetSDK().debug(false);
		VolleyLog.DEBUG = false;
		// Stetho调试功能
		ZDebugUtil.doStethoDebug(mContext);
	}
	
	private void initConfig() {
		// Only constructs ZConfigManager; its getters load data lazily, so nothing is parsed here.
		ZFactoryImpl.newInstance().getConfig();
	}
	
	private void initImageLoader() {
		L.writeLogs(false);
        L.writeDebugLogs(false);
	}
	
	private void initUser() {
		ZFactoryImpl.newInstance().getUserManager().initUser();
	}
	
	private void initNet() {
		// Both values are set before the SDK's initialize() runs.
		ZHostConfig.HOST_TYPE = 0;
		ZConstant.VERSION = "4.4.0";
		ZFactoryImpl.newInstance().getNetSDK().initialize(mContext);
		ZFactoryImpl.newInstance().getNetSDK().debug(false);
		VolleyLog.DEBUG = false;
	}
	
	private void initDataBase() {
		// 初始化数据库
		LitePalApplication.initialize(mContext);
	}
	
	private void initLocation() {
		ZFactoryImpl.newInstance().getLocation();
	}

    private void initPreRequest() {
        // Only creates the pre-request object; none of its load methods are called here.
        ZFactoryImpl.newInstance().getPreRequest();
    }

    private void clearCacheData() {
        // Runs off the calling thread so that clearing the video cache does not hold up startup.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ZVideoCacheManage.clearErrorCacheData();
            }
        }).start();
    }

    private void initScreenSet() {
		ZScreenUtil.init(mContext);
		ZDensityUtil.initDensity(mContext);
    }
}
