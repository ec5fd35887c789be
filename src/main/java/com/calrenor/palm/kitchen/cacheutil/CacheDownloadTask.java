package com.calrenor.palm.kitchen.cacheutil;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.calrenor.palm.kitchen.UserSession;
import com.calrenor.palm.kitchen.bean.Cache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a cached recipe's picture and two videos into the paths of its tbl_cache row, writing
 * each file's progress and size to the row and Complete "true" at the end. While paused, or while
 * the cache screen edits the list (canContinue false), it waits. When done it leaves
 * UserSession.downloadTasks and starts the next waiting task there.
 */
public class CacheDownloadTask {
	private static final Uri CACHE_URI = Uri.parse("content://com.calrenor.palm.kitchen.provider/tbl_cache");
	/** Per file: its local path column, progress column and size column. */
	private static final String[][] COLUMNS = { { "foodImageUrl", "foodImageUrl_download_progress", "foodImageUrl_total_size" },
			{ "videoA", "videoA_download_progress", "videoA_total_size" },
			{ "videoB", "videoB_download_progress", "videoB_total_size" } };

	public String foodId;
	public volatile boolean paused;
	public boolean active;
	public boolean inProgress;
	public volatile boolean canContinue = true;

	private final String[] urls;
	private final ContentResolver contentResolver;

	public CacheDownloadTask(String foodId, String[] urls, ContentResolver contentResolver, Context context,
			CacheBroadcastReceiver receiver) {
		this.foodId = foodId;
		this.urls = urls;
		this.contentResolver = contentResolver;
	}

	public void start() {
		active = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				download();
			}
		}).start();
	}

	/** Continues a paused recipe; its state is read from its row again, as on a start. */
	public void start(Cache cache) {
		start();
	}

	private void download() {
		inProgress = true;
		String[] paths = new String[COLUMNS.length];
		Cursor cursor = contentResolver.query(CACHE_URI, new String[] { COLUMNS[0][0], COLUMNS[1][0], COLUMNS[2][0] },
				"foodId = ?", new String[] { foodId }, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				for (int i = 0; i < paths.length; i++) {
					paths[i] = cursor.getString(i);
				}
			}
			cursor.close();
		}
		long total = 0;
		boolean complete = paths[0] != null;
		for (int i = 0; complete && i < COLUMNS.length && i < urls.length; i++) {
			long size = fetch(urls[i], paths[i], COLUMNS[i]);
			complete = size >= 0;
			total += Math.max(size, 0);
		}
		if (complete) {
			ContentValues values = new ContentValues();
			values.put("Complete", "true");
			values.put("TotalSize", String.valueOf(total));
			contentResolver.update(CACHE_URI, values, "foodId = ?", new String[] { foodId });
		}
		inProgress = false;
		active = false;
		synchronized (UserSession.class) {
			UserSession.downloadTasks.remove(this);
			for (CacheDownloadTask next : UserSession.downloadTasks) {
				if (next != null && !next.active) {
					next.start();
					break;
				}
			}
		}
	}

	/** Fetches one file, recording its progress; returns its size, or -1 when it fails. */
	private long fetch(String url, String path, String[] columns) {
		if (url == null || url.length() == 0) {
			return 0;
		}
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			long size = connection.getContentLength();
			File file = new File(path);
			file.getParentFile().mkdirs();
			long done = 0;
			try (InputStream in = connection.getInputStream(); FileOutputStream out = new FileOutputStream(file)) {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0; ) {
					while (paused || !canContinue) {
						Thread.sleep(200);
					}
					out.write(buffer, 0, n);
					done += n;
					record(columns, done, Math.max(size, done));
				}
			}
			record(columns, done, done);
			return done;
		} catch (IOException | InterruptedException e) {
			e.printStackTrace();
			return -1;
		}
	}

	private void record(String[] columns, long done, long size) {
		ContentValues values = new ContentValues();
		values.put(columns[1], String.valueOf(done));
		values.put(columns[2], String.valueOf(size));
		contentResolver.update(CACHE_URI, values, "foodId = ?", new String[] { foodId });
	}
}
