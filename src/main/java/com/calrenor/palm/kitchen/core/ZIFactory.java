package com.calrenor.palm.kitchen.core;

import com.common.lib.imageloader.core.ZIImageLoader;
import com.common.lib.netsdk.core.ZINetSDK;
import com.common.lib.oosupload.IOOSUpload;
import com.calrenor.palm.kitchen.banner.ZBannerHelper;
import com.calrenor.palm.kitchen.module.location.ZILocation;
import com.calrenor.palm.kitchen.module.videocache.ZFileNameGenerator;
import com.calrenor.palm.kitchen.statistical.ZIStatistical;

/**
 * 抽象工厂类
 */
public interface ZIFactory {

	/**
	 * 获取用户管理实例对象
	 */
	ZIUser getUserManager();
	/**
	 * 获取网络操作实例对象
	 */
	ZINetSDK getNetSDK();
	/**
	 * 获取图片加载实例对象
	 */
	ZIImageLoader getImageLoader();
	/**
	 * 获取配置文件实例对象
	 */
	ZIConfig getConfig();
	/**
	 * 获取友盟统计实例对象
	 */
	ZIStatistical getStatistical();
	/**
	 * 获得缓存视频名管理对象
	 */
	ZFileNameGenerator getGenerator();
	/**
	 * 获取广告位管理对象
	 */
	ZBannerHelper getBannerHelper();
	/**
	 * 获取定位管理实例对象
	 */
	ZILocation getLocation();
	/**
	 * 获取上传管理对象
	 */
	IOOSUpload getOOSUpload();

	/**
	 * 获取动态发布对象
	 */
	ZIPostCard getPostCard();

	/**
	 * 获取异步管理类
	 */
	ZIASyncTask getSyncTask();

	/**
	 * 获取数据预加载对象
	 */
	ZIPreRequest getPreRequest();
}
