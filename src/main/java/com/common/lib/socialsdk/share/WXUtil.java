/*
 * Bitmap helpers for WeChat sharing: JPEG encoding, downloading an image from a URL, and shrinking
 * a JPEG for use as a thumbnail.
 */
package com.common.lib.socialsdk.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class WXUtil {

	/**
	 * Encodes at JPEG quality 100. Recycling happens after compress has written the bytes, so the
	 * result stays valid.
	 */
	public static byte[] bmpToByteArray(Bitmap thumb, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		thumb.compress(Bitmap.CompressFormat.JPEG, 100, output);
		if (needRecycle) {
			thumb.recycle();
		}
		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}




    /**
     * Returns null when the URL is malformed or the fetch throws IOException, and also when
     * decodeStream cannot decode the stream. The stream and connection are closed in finally.
     */
    public static Bitmap getBitmap(String imageUri){
        HttpURLConnection conn = null;
        InputStream inputStream = null;
        try{
            URL url = new URL(imageUri);
            conn = (HttpURLConnection)url.openConnection();
            inputStream = conn.getInputStream();
            if(inputStream!=null){
                return BitmapFactory.decodeStream(inputStream);
            }
        }catch(IOException e){
            e.printStackTrace();
        }finally{
            if(inputStream!=null){
                try{
                    inputStream.close();
                }catch(IOException e){
                    e.printStackTrace();
                }
            }
            if(conn!=null){
                conn.disconnect();
            }
        }
        return null;
    }

	/**
	 * Shrinks the JPEG toward 30 KB by integer division, so up to 31743 bytes still passes; it stops at quality 0.
	 * The input bitmap is always recycled, so callers must not reuse it.
	 */
	public static byte[] compressImage(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中  
		// A first encoding of 100 KB or less starts the loop below at quality 90.
		int options = 90;
		// Example: a 150 KB JPEG at quality 100 drops to quality 50. The loop then re-encodes at
		// 50, 40, 30 and so on, until size/1024 is at most 30 or quality 0 has been tried.
		if (baos.toByteArray().length / 1024 > 100) {// 判断压缩后图片是否大于100kb,大于则按50%质量压缩  
			options = 50;
			baos.reset();// 重置baos即清空baos
			bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中  
		}
		while (baos.toByteArray().length / 1024 > 30 && options >= 0) {// 循环判断如果压缩后图片是否大于30kb,大于继续压缩  
			baos.reset();// 重置baos即清空baos  
			bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中  
			options -= 10;// 每次都减少10  
		}

		if (!bitmap.isRecycled()) {
			bitmap.recycle();
		}

		return baos.toByteArray();
	}

}
