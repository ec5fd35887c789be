package com.calrenor.palm.kitchen.core;

public interface ZIPreRequest {

	/**
	 * 加载系统配置
	 * 结果储存在本地
	 */
	void loadSystemUrl();

	/**
	 * 加载所有城市列表
	 * 结果储存在本地
	 */
	void loadProvinces();

	/**
	 * 加载埋点配置
	 * 结果储存在本地
	 */
	void loadAppUrl();

	/**
	 * 加载热搜关键字
	 */
	void loadSearchHot();

	/**
	 * 加载社区话题
	 */
	void loadShequTopic();

	/**
	 * 获取用户留言状态，是否有未读留言
	 */
	void loadUserMsgState();

	/**
	 * 获取消息列表
	 */
	void loadMessageList();

	/**
	 * 加载wabao状态
	 */
	void loadWabaoState();

	/**
	 * 加载咪咕开放状态
	 */
	void loadMiGuOpenState();

	/**
	 * 加载首页弹窗
	 */
	void loadHomePopup();

}
