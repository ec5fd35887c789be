/*
 * Receives broadcasts that start, pause or resume cached downloads of a food's image and two
 * videos, tracked in the shared UserSession.downloadTasks list. A start action builds a task from
 * a path array and a food id; it is started at once only when the list is empty, otherwise it is
 * just queued. Pause and continue both go through toggleTask, which flips the paused flag of the
 * matching active task, or rebuilds and starts a task from the Cache's URLs when nothing is
 * tracked.
 */
package com.calrenor.palm.kitchen.cacheutil;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calrenor.palm.kitchen.UserSession;
import com.calrenor.palm.kitchen.bean.Cache;

import java.util.ArrayList;

public class CacheBroadcastReceiver extends BroadcastReceiver {
	/**
	 * Both fields are refreshed on each broadcast and handed to every task created during that
	 * call.
	 */
	private ContentResolver contentResolver;
	private Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		// Created lazily so startTask and toggleTask can read its size without a null check.
		if (UserSession.downloadTasks == null) {
			UserSession.downloadTasks = new ArrayList<CacheDownloadTask>();
		}
		// Broadcasts without an action are ignored entirely.
		if (intent.getAction() != null) {
			contentResolver = context.getContentResolver();
	
			if ("com.calrenor.palm.kitchen.activity.cahce.pause".equals(intent.getAction())) {
				// 暂停某个任务
				Bundle bundle = intent.getExtras();
				// Expects the extras to carry a serialized Cache under the key "cache".
				Cache cache = (Cache) bundle.getSerializable("cache");
				toggleTask(cache);
	
			} else if ("com.calrenor.palm.kitchen.activity.cahce.continue".equals(intent.getAction())) {
				// 继续某个任务
				Bundle bundle = intent.getExtras();
				Cache cache = (Cache) bundle.getSerializable("cache");
				toggleTask(cache);
			} else if ("com.calrenor.palm.kitchen.activity.cahce.start".equals(intent.getAction())) {
				String[] path = intent.getStringArrayExtra("path");
				String foodid = intent.getStringExtra("foodid");
				startTask(path, foodid);
			}
		}
	}

	private void startTask(String[] path, String foodid) {
		CacheDownloadTask downloadTask = new CacheDownloadTask(foodid, path, contentResolver, context,
				this);
		// Example: with one task already listed, the new task is appended but not started here.
		if (UserSession.downloadTasks.size() <= 0) {
			downloadTask.start();
		}
		UserSession.downloadTasks.add(downloadTask);
	}

	void toggleTask(Cache cache) {
		if (UserSession.downloadTasks == null) {
			return;
		}
		if (UserSession.downloadTasks.size() == 0) {
			// URL order is image, video A, then video B.
			String[] path = { cache.getImage_Url(), cache.getVideoA_Url(), cache.getVideoB_Url() };
			CacheDownloadTask downloadTask = new CacheDownloadTask(cache.getFoodId(), path, contentResolver, context,
					this);
			downloadTask.start(cache);
			UserSession.downloadTasks.add(downloadTask);
			return;
		}
		for (int i = 0; i < UserSession.downloadTasks.size(); i++) {
			if (UserSession.downloadTasks.get(i) != null) {
				// Tasks are matched by foodId; inactive matches are skipped, and the break means
				// only the first active match is flipped.
				if (UserSession.downloadTasks.get(i).foodId.equals(cache.getFoodId())) {
					if (UserSession.downloadTasks.get(i).active) {
						if (UserSession.downloadTasks.get(i).paused) {
							UserSession.downloadTasks.get(i).paused = false;
						} else {
							UserSession.downloadTasks.get(i).paused = true;
						}
						break;
					}
				}
			}
		}
	}
}
