package com.calrenor.palm.kitchen.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Pictures that the old screens save to the storage card before sharing them: each under its url's
 * file name in one directory.
 */
public class FileUtil {
	public static boolean isSdCardAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** The text after the url's last "/". */
	public static String getFileName(String url) {
		return url.substring(url.lastIndexOf('/') + 1);
	}

	/** The directory that saved pictures go to, with a trailing "/". */
	public static String getSaveDirectory(String fileName) {
		return Environment.getExternalStorageDirectory().getPath() + "/palmKitchen/images/";
	}

	/** Saves the picture of the url as a JPEG under its file name; failures are only logged. */
	public static void saveBitmap(Bitmap bitmap, String url) {
		String name = getFileName(url);
		File dir = new File(getSaveDirectory(name));
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** The app's local data: the keyword search's categories (asset search_categories.json); null if it can't be read. */
	public static String readLocalData(Context context) {
		try (InputStream in = context.getAssets().open("search_categories.json")) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
