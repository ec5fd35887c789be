package com.calrenor.palm.kitchen.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.config.UrlConfig;
import com.google.zxing.client.android.ViewfinderView;

/**
 * 此类是自定义扫二维码Activity
 */
public class ZCaptureActivity extends com.google.zxing.client.android.a_2 {
	private ImageButton backButton;

	private View.OnClickListener clickListener = new ScanClickListener(this);

	/**
	 * 播放视频
	 * @param urls 视频播放的路径集合
	 */
	private void playVideo(String[] urls) {
	    Intent intent = new Intent(this, VedioActivity.class);
	    intent.putExtra("vedio_play_path", urls);
	    startActivity(intent);
	}
	
	/**
	 * 返回扫描下来链接中關鍵參數值。
	 * @param url 需要查詢的連接。
	 * @return url中關鍵參數值。
	 */
	private static String extractQueryValue(String url) {
		String result = null;
		String temp = url.trim();
		String[] toks = temp.split("[?]");
		if (temp.length()>1 && toks.length > 1 && toks[1]!=null) {
			if (toks[1].split("&")[0].split("=").length>1) {
				result = toks[1].split("&")[0].split("=")[1];
			}
		}

		return result;
	}
	
	@Override
	public void a(com.google.zxing.l rawResult) {
		
	    // With no string on the result nothing happens, and the scanner stays open.
	    if (rawResult.a() != null) {
	    	if (isVideoUrl(rawResult.a())) {
	    		playVideo(buildPlayUrls(rawResult.a()));
	    		finish();
	    		return;
	    	}
	        try {
	            String url="";
	        	if(!rawResult.a().startsWith("http://") && !rawResult.a().startsWith("https://")){
	            	url = "http://"
	                        + rawResult.a();
	            }else{
	            	url=rawResult.a();
	            }
	            Intent intent = new Intent(Intent.ACTION_VIEW,
	                    Uri.parse(url));
	            startActivity(intent);
	            finish();
	        } catch (Exception e) {
	            // This path runs when no activity can open the URI, and the screen still closes.
	            Toast.makeText(this, R.string.title_ziyuan_scaned, Toast.LENGTH_SHORT)
	                    .show();
	            finish();
	        }
	    }
	
	}
	
	
	/**
	 * 鉴别是否是视频链接
	 * @param url 查询字串
	 * @return 符合规则时返回true，否则返回false
	 */
	public boolean isVideoUrl(String url) {
		return url != null
				&& url.contains(UrlConfig.videoKeyword);
	}
	
	/**
	 * 根据链接中的参数值生成两个视频播放路径
	 * @param url 视频原始路径
	 * @return 两个候选播放路径
	 */
	public String[] buildPlayUrls(String url) {
		// Both entries join the same prefix and extracted value, and differ only in suffix: the
		// second one uses the alternate suffix.
		String id = extractQueryValue(url);
		String res[] = { UrlConfig.videoUrlPrefix + id
				+ UrlConfig.videoUrlSuffix,
				UrlConfig.videoUrlPrefix
						+ id
						+ UrlConfig.videoUrlAltSuffix };
		return res;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.capture);

		// 用应用上下文初始化扫码组件
		com.google.zxing.client.android.a.c.a(getApplication());

		ViewfinderView finder = (ViewfinderView) findViewById(R.id.viewfinder_view);

		a(finder);

		backButton = (ImageButton) findViewById(R.id.btn_back);
		backButton.setOnClickListener(clickListener);
	}

	/**
	 * The back button closes the scanner.
	 */
	static class ScanClickListener extends BackClickListener {
		ScanClickListener(ZCaptureActivity activity) {
			super(activity);
		}
	}
}
