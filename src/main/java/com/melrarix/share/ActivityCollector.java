package com.melrarix.share;

import android.content.Context;

import com.calrenor.palm.kitchen.activity.BaseActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.d;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;

/**
 * Shares a text, its link and a picture to a platform through the app's social share service; the
 * listener (none where the caller passes null) is told how the post went.
 */
public class ActivityCollector {
	public static void shareToSina(Context context, String title, String content, String url, UMImage image,
			UMSocialService.PostListener listener) {
		BaseActivity.shareService.postShare(context, d.SINA, title, content, url, image, listener);
	}

	public static void shareToQQ(Context context, String title, String content, String url, UMImage image,
			UMSocialService.PostListener listener) {
		BaseActivity.shareService.postShare(context, d.QQ, title, content, url, image, listener);
	}

	/** Registers the app with WeChat, which a share to the circle needs. */
	public static void initWeChat(Context context) {
		WXAPIFactory.createWXAPI(context, "YOUR_WEIXIN_APP_ID").registerApp("YOUR_WEIXIN_APP_ID");
	}

	public static void shareToWeChatCircle(Context context, String title, String content, String url, UMImage image,
			UMSocialService.PostListener listener) {
		BaseActivity.shareService.postShare(context, d.WEIXIN_CIRCLE, title, content, url, image, listener);
	}
}
