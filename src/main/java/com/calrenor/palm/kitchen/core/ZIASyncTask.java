/*
 * Queues and applies like, follow and collect actions. Each group has a task method that takes an
 * optional callback, listener registration, and a do/undo pair that takes an id and a toNet flag.
 * The check methods take the same callback type; only collect has its own check method.
 */
package com.calrenor.palm.kitchen.core;

public interface ZIASyncTask {
	/**
	 * 检测异步任务，是否完成，需要外部传递回调
	 */
	boolean checkTask(ZAsyncTaskImpl.OnStartLoadData callback);
	void checkTaskEnd(ZAsyncTaskImpl.OnStartLoadData callback);
	/**
	 * 添加点赞任务到队列，有回调时，回调可以为null
	 */
	void zanTask(ZAsyncTaskImpl.OnStartLoadData callback);
	void registerZanListener(ZAsyncTaskImpl.OnZanListener listener);
	void unRegisterZanListener(ZAsyncTaskImpl.OnZanListener listener);
	void unZan(String uid, boolean toNet);
	void zan(String uid, boolean toNet);
	/**
	 * 添加关注任务到队列，有回调时，回调可以为null
	 */
	void followTask(ZAsyncTaskImpl.OnStartLoadData callback);
	void registerFollowListener(ZAsyncTaskImpl.OnFollowListener listener);
	void unRegisterFollowListener(ZAsyncTaskImpl.OnFollowListener listener);
	void unFollow(String uid, boolean toNet);
	void follow(String uid, boolean toNet);
	
	boolean checkCollectTask(ZAsyncTaskImpl.OnStartLoadData callback);
	void collectTask(ZAsyncTaskImpl.OnStartLoadData callback);
	void registerCollectListener(ZAsyncTaskImpl.OnCollectListener listener);
	void unRegisterCollectListener(ZAsyncTaskImpl.OnCollectListener listener);
	void unCollect(String uid, boolean toNet);
	void collect(String uid, boolean toNet);
}
