package com.calrenor.palm.kitchen.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Picture helpers of the old screens: load from a url or a file, scale, round, blur and save.
 */
public class ImageUtils {
	/** The picture at an http(s) url or a file path; null when there is none, IOException when it can't be fetched. */
	public static Bitmap loadBitmap(String source) throws IOException {
		if (source == null || source.length() == 0) {
			return null;
		}
		if (!source.startsWith("http")) {
			return BitmapFactory.decodeFile(source);
		}
		try (InputStream in = new URL(source).openStream()) {
			return BitmapFactory.decodeStream(in);
		}
	}

	/** The picture behind a content or file uri; null when it can't be opened or decoded. */
	public static Bitmap loadBitmap(Context context, Uri uri) {
		try (InputStream in = context.getContentResolver().openInputStream(uri)) {
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static Bitmap scaleBitmap(Bitmap bitmap, int height, int width) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/** The middle square of the picture, cut round. */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		int left = (bitmap.getWidth() - size) / 2, top = (bitmap.getHeight() - size) / 2;
		canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
		return out;
	}

	/** A blurred copy: the picture shrunk eight times and stretched back. */
	public static Bitmap blurBitmap(Bitmap bitmap) {
		Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 8),
				Math.max(1, bitmap.getHeight() / 8), true);
		return Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
	}

	/** Saves the picture as a PNG into the file; returns its path, or null when it can't be written. */
	public static String saveBitmap(File file, Bitmap bitmap) {
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			return file.getPath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
