/*
 * Shares a webpage card to WeChat Moments. share starts a thread that registers the app and builds
 * a WXWebpageObject message with title, description and an optional thumbnail. It then sends the
 * message with the timeline scene. Any exception while building or sending is caught without being
 * reported.
 */
package com.common.lib.socialsdk.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;

/**
 * 
 * 分享到朋友圈
 * 
 */
public class WXCircleShare implements ShareInterface {

	private int THUMB_SIZE = 200;
	private String wxappid;
	private Context context;

	public WXCircleShare(Context context, String wxappid) {
		this.wxappid = wxappid;
		this.context = context;

	}

	@Override
	public void share(final String title, final String content,
			final String imgurl, final String targeturl,
			final ShareCallBack back) {
		// A background thread is needed because WXUtil.getBitmap may download the thumbnail over
		// the network.
		new Thread() {
			@Override
			public void run() {
				super.run();

				IWXAPI api = WXAPIFactory.createWXAPI(context, wxappid);
				api.registerApp(wxappid);
				try {
					// 初始化一个WXWebpageObject对象
					WXWebpageObject webpage = new WXWebpageObject();
					webpage.webpageUrl = targeturl;
					// 用WXWebpageObject对象初始化一个WXMediaMessage对象
					WXMediaMessage msg = new WXMediaMessage(webpage);
					msg.title = title;
					msg.description = content;
					// A local path is decoded from disk, and anything else is fetched as a URL;
					// compressImage then shrinks the result and also recycles it.
					if (!TextUtils.isEmpty(imgurl)) {
						Bitmap thumb;
						File file = new File(imgurl);
						if (file.exists()) {
							thumb = BitmapFactory.decodeFile(imgurl);
						} else {
							thumb = WXUtil.getBitmap(imgurl);
						}
						msg.thumbData = WXUtil.compressImage(thumb);
					}

					// 构造一个Req
					SendMessageToWX.Req req = new SendMessageToWX.Req();
					req.transaction = buildTransaction("webpage");
					req.message = msg;
					req.scene = SendMessageToWX.Req.WXSceneTimeline;
					// 调用api接口发送数据到微信
					api.sendReq(req);

				} catch (Exception e) {
				}

			}
		}.start();

	}

	// 自定义一个唯一的字符串
	private String buildTransaction(final String type) {
		// Tag plus current time: type webpage at millis 12345 gives webpage12345, and a null type
		// gives just 12345.
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

}
