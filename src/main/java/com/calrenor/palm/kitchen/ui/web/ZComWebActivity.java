/*
 * Hosts a web page and connects its JavaScript callbacks to native screens for sharing, login,
 * payment and community posting. The JS bridge calls getInfo, share, login, order and postAdd.
 * Each of these either updates the toolbar or starts another activity, and onActivityResult picks
 * up the result by request code. Sharing fetches share data with an AppShare request on the first
 * tap, keeps it in mShare, and from then on shows the share panel directly. Posting runs from the
 * image selector to the crop screen and then to postCard, whose listener callbacks show toasts or
 * reload the page. A spacer view above the content is sized to the toolbar height, plus the status
 * bar inset when there is one.
 */
package com.calrenor.palm.kitchen.ui.web;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.common.lib.socialsdk.login.SINALogin;
import com.common.lib.socialsdk.share.ShareInfo;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.api.ZCommonAPI;
import com.calrenor.palm.kitchen.api.ZReq;
import com.calrenor.palm.kitchen.api.ZReqInterface;
import com.calrenor.palm.kitchen.api.ZReqMethod;
import com.calrenor.palm.kitchen.api.ZReqParams;
import com.calrenor.palm.kitchen.base.ZBaseWebActivity;
import com.calrenor.palm.kitchen.constant.ZConstant;
import com.calrenor.palm.kitchen.core.ZPostCardMessageImpl;
import com.calrenor.palm.kitchen.entity.charge.ZOrder;
import com.calrenor.palm.kitchen.entity.community.ZCardMessage;
import com.calrenor.palm.kitchen.entity.share.ZShare;
import com.calrenor.palm.kitchen.entity.share.ZVoucherShare;
import com.calrenor.palm.kitchen.ui.community.ZCropPicActivity;
import com.calrenor.palm.kitchen.ui.pay.ZPayActivity;
import com.calrenor.palm.kitchen.utils.StringUtil;
import com.calrenor.palm.kitchen.utils.ZAppUtil;
import com.calrenor.palm.kitchen.utils.ZBitmapUtil;
import com.calrenor.palm.kitchen.utils.ZDialogUtil;
import com.calrenor.palm.kitchen.utils.ZLogUtil;
import com.calrenor.palm.kitchen.utils.ZShareUtil;
import com.calrenor.palm.kitchen.view.ZScrimInsetsFrameLayout;
import com.calrenor.palm.kitchen.view.ZToolBarLayout;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.callback.Callback;

import geek.tian.TImageSelector;

import java.io.IOException;
import java.util.Map;

/**
 * 通用web页面的Activity
 *
 */
public class ZComWebActivity extends ZBaseWebActivity implements
		ZJSDishedIdInterface.JSCallBack, ZPostCardMessageImpl.PostCardListener {

	private static final String TAG = "ZComWebActivity";
	private ZDialogUtil mDialogUtil;
	/***
	 * 分享工具类
	 */
	private ZShareUtil mShareUtil;
	/**
	 * Request code for the crop screen; its result carries the card message that gets posted.
	 */
	private final int POST_CARD_REQUEST = 909;
	/**
	 * Set in postAdd and attached to the card posted from the crop result.
	 */
	private String activityId;
	/**
	 * While null, the share button requests share data first instead of showing the share panel.
	 */
	private ZShare mShare;

	/**
	 * Order last sent by the page; onActivityResult reads it to pick toasts and result links after
	 * payment.
	 */
	private ZOrder mOrder;

	private int REQUEST_CODE_PAYMENT = 0x79;

	/**
	 * When shareType is "type", this URL replaces the link in fetched share data.
	 */
	private String intentWebUrl;
	private String shareType;

	ZJSDishedIdInterface zjsDishedIdInterface;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The base class must run first because webView, postCard, toolbars and url are used right
		// after it.
		super.onCreate(savedInstanceState);
		zjsDishedIdInterface = new ZJSDishedIdInterface(this);
		zjsDishedIdInterface.setJsCallBack(this);
		postCard.registerPostListener(this);
		webView.addJavascriptInterface(zjsDishedIdInterface, JS_NAME);
		mDialogUtil = new ZDialogUtil(this.context);
		String user = webView.getSettings().getUserAgentString();
		// Appends a marker and the app version to the existing user agent string.
		webView.getSettings().setUserAgentString(user + "zhangchuAPPforAndroid" + ZAppUtil.getVersion());
		// Sizes the spacer only when there is no statueBar; otherwise the insets callback does it.
		reCheck();
		if("http://pub.kitchen-app.example/html/Tour.html".equals(url)){
			myToolBar.hideConfirmBtn();
		}
		intentWebUrl = getIntent().getStringExtra("intent_web_url");
		shareType = getIntent().getStringExtra("type");
	}


	/**
	 * Hides both toolbars and returns true when url has app_hideheader=1 or mHideHeader is set. An
	 * empty url returns false without looking at mHideHeader.
	 */
	private boolean checkHeader() {
		if(TextUtils.isEmpty(url)){
			return false;
		}
		if (url.contains("app_hideheader=1") || mHideHeader) {
			myToolBar.setVisibility(View.GONE);
			toolbar.setVisibility(View.GONE);
			return true;
		}
		return false;
	}

	@Override
	public void onCreateCustomToolBar(Toolbar toolbar) {
		super.onCreateCustomToolBar(toolbar);
		// Without statueBar no insets arrive, and reCheck handles the spacer instead.
		if (statueBar != null) {
			statueBar.setDrawableForInsert(ContextCompat.getDrawable(context, R.drawable.main_statusbar_drawable));
			statueBar.setOnInsetsCallback(new ZScrimInsetsFrameLayout.OnInsetsCallback() {
				@Override
				public void onInsetsChanged(final Rect insets) {
					if(mTempTool == null)
						return;
					// Waits for a pre-draw pass because myToolBar's measured height is not known
					// until layout.
					myToolBar.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
						// 预绘制回调中可以获取所有view的宽高
						@Override
						public boolean onPreDraw() {
							// 获取完之后一定要取消监听，否则这个回调会被频繁调用
							myToolBar.getViewTreeObserver().removeOnPreDrawListener(this);
							RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTempTool.getLayoutParams();
							// With insets.top 50 and a toolbar 112 high, the spacer becomes 162;
							// with the header hidden it is just 50.
							lp.height = checkHeader() ? insets.top : myToolBar.getMeasuredHeight() + insets.top;
							mTempTool.setLayoutParams(lp);
							// Returning false cancels this draw pass, so the next pass uses the
							// new spacer height.
							return false;
						}
					});
				}
			});
		}
	}

	/**
	 * Spacer height becomes 0 when the header is hidden, else the toolbar's measured height; the
	 * draw pass continues.
	 */
	private void reCheck(){
		if (statueBar != null)
			return ;
		mTempTool.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				// 获取完之后一定要取消监听，否则这个回调会被频繁调用
				mTempTool.getViewTreeObserver().removeOnPreDrawListener(this);
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTempTool.getLayoutParams();
				lp.height = checkHeader() ? 0 : myToolBar.getMeasuredHeight();
				mTempTool.setLayoutParams(lp);
				return true;
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops postCard from calling back into this destroyed activity.
		postCard.unregisterPostListener(this);
		ZLogUtil.v(TAG, "onDestroy");
	}

	@Override
	public void initView() {
		super.initView();
		ZLogUtil.v(TAG, "initView");
		mShareUtil = new ZShareUtil(this);
		// The share button is set up only when mShareNo is false, but the share callback below is
		// always installed.
		if (!mShareNo) {
			myToolBar.setConfirmImageResource(R.drawable.ic_share_gray);
			myToolBar.setOnConfirmListener(new ZToolBarLayout.OnConfirmClickListener() {
				@Override
				public void onViewClick(View view) {
					// The first tap sends AppShare; mZReqInterface then calls onShare, which
					// stores mShare, so later taps go straight to the panel.
					if (mShare == null) {
						mDialogUtil.showLoadingDialog("请稍等...");
						String module, id;
						// For course pages the id joins query values, for example type=2,
						// series_id=7, food_course_id=31 gives "2:7:31". A missing key shows up as
						// "null" in the id.
						if(url.contains("course")){
							module = ZConstant.AppShareModule.Course.getModuleValue();
							Map maps = StringUtil.converLinkParamsToMap(url);
							if(maps != null){
								id =maps.get("type")+":"+ maps.get("series_id")+":"+maps.get("food_course_id");
							}else{
								// Falls back to subjectId when the URL parameters could not be
								// turned into a map.
								id =subjectId;
							}
						} else {
							module = ZConstant.AppShareModule.Subject.getModuleValue();
							id = subjectId;
						}
						ZReq
								.build(ZReqMethod.AppShare, mZReqInterface)
								.param(ZReqParams.AppShare(module, id))
								.send();
					} else {
						mShareUtil.show(findView(R.id.web_layout));
					}
				}
			});
		}
		mShareUtil.setShareCallBack(new ShareCallBackImpl());
	}

	@Override
	public void getInfo(String subjectName, int subjectId) {
		if(shareType != null && shareType.equals("type")){
			this.subjectId = subjectId+"";
			myToolBar.setConfirmImageResource(R.drawable.ic_share_gray);
		}else{
			if("0".equals(subjectId + "")){
				myToolBar.setConfirmImageResource(0);
				myToolBar.setOnConfirmListener(null);
			}else{
				this.subjectId = subjectId+"";
				myToolBar.setConfirmImageResource(R.drawable.ic_share_gray);
			}
		}


		this.title = subjectName;
		myToolBar.setTitle(subjectName);
	}

	/***
	 * 分享
	 */
	@Override
	public void share(ZVoucherShare voucherShare) {
		// Replaces the share callback; a later onShare installs ShareCallBackImpl again.
		mShareUtil.setShareCallBack(new ShareVoucherShareCallBackImpl(voucherShare));
		ZLogUtil.d("web_dbg","ZVoucherShare======");
		mShareUtil.show(findView(R.id.web_layout));
	}

	@Override
	public void login() {
		// Request code 100; a successful login reloads the page in onActivityResult.
		userManager.isLoginAndLogin(this, 100);
	}

	@Override
	public void order(ZOrder order) {
		// The loading dialog stays up until PayCallback closes it on response or error.
		mDialogUtil.showLoadingDialog("请稍等...");
		this.mOrder = order;
		ZLogUtil.e("order（）---->", "order（）-------------------------------------------------------------------------------->" + new Gson().toJson(mOrder));
		ZCommonAPI.VideoPayment(order.getType(), order.getOrderNo(), new PayCallback(order.getType()));

	}

	@Override
	public void postAdd(String info) {
		// info must contain '#'; the text between the first and second '#' becomes activityId.
		activityId = info.split("#")[1];
		clickPostAdd();
	}

	/**
	 * 点击加号，选择图片
	 */
	private void clickPostAdd() {
		// Request code 1111; if login is needed, onActivityResult calls this method again after it
		// succeeds.
		boolean isLogin = userManager.isLoginAndLogin(this, 1111);
		if (isLogin) {
			// Only one post at a time; a cached unsent post must be resent or deleted before a new
			// image can be picked.
			if (postCard.isPosting())// 缓存中正有发送中的帖子
			{
				showToast("请等待其他帖子发送完");
			} else {
				// 有发送失败的帖子，显示重发dialog
				ZCardMessage message = postCard.postingMessage();
				if (message != null) {
					mDialogUtil.showDoubleDialog("提示", "您有未发送完成的帖子", "重新发送", "删除", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Passing null resends the cached message.
							postCard
									.postCardMessage(null);
						}
					}, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							postCard.deletePostCard();
						}
					});
				} else {
					// Request code 8000; the chosen file path comes back under "image_file_path".
					TImageSelector.build(this)
							.setShowCamera(true)
							.setmSelectedMode(TImageSelector.SelectMode.SINGLE_SELECT).open(8000);
				}
			}
		}
	}

	/****
	 * 分享
	 *
	 * @param shareInfo
	 */
	public void onShare(ZShare shareInfo) {
		// Overrides the link before storing, so every channel shares intentWebUrl.
		if(shareType != null && shareType.equals("type")){
			shareInfo.setLink(intentWebUrl);
		}
		mShare = shareInfo;
		mShareUtil.setShareCallBack(new ShareCallBackImpl(
		));
		mShareUtil.show(findView(R.id.web_layout));
	}


	@Override
	public void onPostStart(ZCardMessage cardMessage) {
		showToast("作品已发送到社区");
	}

	@Override
	public void onPostFailure(String error) {
		showToast("作品上传失败，" + error);
	}

	@Override
	public void onPostUploadPercent(float percent) {
	}

	@Override
	public void onPostSuccess(ZCardMessage cardMessage) {
		// Reloads the current page with addParam once a post has gone through.
		webView.loadUrl(addParam(webView.getUrl()));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards every result that has data to the SINALogin SSO handler when that is the share
		// util's login, before the request codes below are checked.
		if (mShareUtil.getSinaShare() != null && mShareUtil.getSinaShare().getMloginService().mLogin instanceof SINALogin) {
			if (data != null) {
				((SINALogin) mShareUtil.getSinaShare().getMloginService().mLogin).mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
		}
		// Each block checks its own request code, so several can apply to one result.
		if (resultCode == RESULT_OK && requestCode == 100) {
			//登录后刷新页面
			ZLogUtil.d("web_dbg", "web_dbg=====" + addParam(webView.getUrl()));
			ZLogUtil.v("web_dbgZComWebActivity", "=====" + webView.getUrl());
			ZLogUtil.d("web_dbg", "web_dbg===webView==" + webView.getOriginalUrl());
			ZLogUtil.e("getUrl（）---->", "getUrl（）-------------------------------------------------------------------------------->" + addParam(webView.getUrl()));
			webView.loadUrl(addParam(webView.getUrl()));
			webView.goBack();
		}

		if (resultCode == RESULT_OK && requestCode == 1111) {
			//登录后刷新页面
			webView.loadUrl(addParam(webView.getUrl()));
			clickPostAdd();
		}

		// Request 1 carries the picture under "picPath" and request 8000 under "image_file_path";
		// both open the crop screen.
		if (requestCode== 1 && resultCode == RESULT_OK){
			//从相册选择图片
			if (null == data)
			{
				return;
			}
			Intent intent= new Intent(context,ZCropPicActivity.class);
			intent.putExtra("intent_pic_path",data.getStringExtra("picPath"));
			startActivityForResult(intent, POST_CARD_REQUEST);
		}
		else if (requestCode== 8000 && resultCode == RESULT_OK){
			//从相册选择图片
			if (null == data)
			{
				return;
			}
			Intent intent= new Intent(context,ZCropPicActivity.class);
			intent.putExtra("intent_pic_path", data.getStringExtra("image_file_path"));
			startActivityForResult(intent, POST_CARD_REQUEST);
		}

		if (requestCode == POST_CARD_REQUEST && resultCode == RESULT_OK) {
			ZCardMessage message = (ZCardMessage)data.getSerializableExtra("intent_publish_post");
			// Marks the message as an activity post tied to the id from postAdd.
			message.setActivity(true);
			message.setActivityId(activityId);
			postCard.postCardMessage(message);
		}

		if (requestCode == REQUEST_CODE_PAYMENT && resultCode == RESULT_OK) {
			// 处理返回结果
			String result_no = data.getExtras().getString("pay_result");
			// pay_result is one of invalid, success, fail or cancel. For invalid, order type "1"
			// and "2" get their own install messages and any other type gets the default one.
			if (result_no.equals("invalid")) {
				if (mOrder != null) {
					if (mOrder.getType().equals("1")) {
						showToast("您还未安装支付宝");
					} else if (mOrder.getType().equals("2")) {
						showToast("您还未安装微信");
					} else {
						showToast("请先安装银联手机支付服务");
					}
				} else {
					showToast("请先安装银联手机支付服务");
				}
			} else if (result_no.equals("success")) {
				if (mOrder != null) {
					if (!TextUtils.isEmpty(mOrder.getSuccessLink())) {
						webView.loadUrl(addParam(mOrder.getSuccessLink()));
					}
				}
			} else if (result_no.equals("fail")) {
				if (mOrder != null) {
					if (!TextUtils.isEmpty(mOrder.getErrorLink())) {
						// The failure report and error page happen only when an error link is set;
						// the toast shows in every fail case.
						sendTradeFailedReq();
						webView.loadUrl(addParam(mOrder.getErrorLink()));
					}
				}
				showToast("订单提交失败");
			} else if (result_no.equals("cancel")) {
				if (mOrder != null) {
					sendTradeFailedReq();
				}
			}
		}
	}

	/**
	 * Reports mOrder's order number as failed and ignores every outcome; callers check mOrder
	 * first.
	 */
	private void sendTradeFailedReq() {
		ZReq
				.build(ZReqMethod.TradeFailed, new ZReqInterface() {
					@Override
					public void getData(ZReq req) {
					}

					@Override
					public void getEmptyData(ZReq req) {
					}

					@Override
					public void getErrorData(ZReq req) {
					}

					@Override
					public void doFinally(ZReq req) {
					}
				})
				.param(ZReqParams.TradeFailed(mOrder.getOrderNo()))
				.send();
	}

	private void closeProDialog() {
		// Hides the dialog on the UI thread, so callers such as PayCallback.parseNetworkResponse
		// can call it from any thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mDialogUtil != null) {
					if (mDialogUtil.isShowing()) {
						mDialogUtil.hideDialog();
					}
				}
			}
		});
	}

	/**
	 * Builds each channel's ShareInfo from mShare, putting the page title into its format strings
	 * and adding a 300 by 300 crop suffix to the image URL. mShare must be set before any method
	 * runs.
	 */
	public class ShareCallBackImpl implements ZShareUtil.ShareCallBack {

		@Override
		public ShareInfo wxFriendShare() {
			ShareInfo shareInfo = new ShareInfo();
			shareInfo.setTitle(String.format(mShare.getWx_friend_title(),title));
			shareInfo.setContent(String.format(mShare.getWx_friend(), title));
			shareInfo.setTargetUrl(mShare.getLink());
			shareInfo.setImgUrl(mShare.getImgUrl()+ ZBitmapUtil.cropImg(300, 300));
			return shareInfo;
		}

		@Override
		public ShareInfo wxCircleShare() {
			ShareInfo shareInfo = new ShareInfo();
			shareInfo.setContent(String.format(mShare.getWx_circle(), title));
			// The circle channel uses the same formatted text for title and content.
			shareInfo.setTitle(String.format(mShare.getWx_circle(), title));
			shareInfo.setTargetUrl(mShare.getLink());
			shareInfo.setImgUrl(mShare.getImgUrl()+ ZBitmapUtil.cropImg(300, 300));
			return shareInfo;
		}

		@Override
		public ShareInfo qqFriendShare() {
			ShareInfo shareInfo = new ShareInfo();
			shareInfo.setTitle(String.format(mShare.getZone_friend_title(), title));
			shareInfo.setContent(String.format(mShare.getZone_friend(), title));
			shareInfo.setTargetUrl(mShare.getLink());
			shareInfo.setImgUrl(mShare.getImgUrl()+ ZBitmapUtil.cropImg(300, 300));
			return shareInfo;
		}

		@Override
		public ShareInfo sinaShare() {
			ShareInfo shareInfo = new ShareInfo();
			shareInfo.setTitle(String.format(mShare.getSina_title(), title));
			shareInfo.setContent(String.format(mShare.getSina(), title));
			shareInfo.setTargetUrl(mShare.getLink());
			shareInfo.setImgUrl(mShare.getImgUrl()+ ZBitmapUtil.cropImg(300, 300));
			return shareInfo;
		}
	}
	/**
	 * Uses the voucher texts and image as given, with no title formatting. Three channels also log
	 * a statistics event.
	 */
	public class ShareVoucherShareCallBackImpl implements ZShareUtil.ShareCallBack {
		private ZVoucherShare voucherShare;
		public ShareVoucherShareCallBackImpl(ZVoucherShare voucherShare) {
			this.voucherShare = voucherShare;
		}

		@Override
		public ShareInfo wxFriendShare() {
			ShareInfo shareInfo = new ShareInfo();
			shareInfo.setTitle(voucherShare.getWx_friend_title());
			shareInfo.setContent(voucherShare.getWx_friend());
			shareInfo.setTargetUrl(voucherShare.getLink());
			shareInfo.setImgUrl(voucherShare.getImage());
			return shareInfo;
		}

		@Override
		public ShareInfo wxCircleShare() {
			statistical.onEvent(context, "pengyouquan_share_count");
			ShareInfo shareInfo = new ShareInfo();
			shareInfo.setTitle(voucherShare.getWx_circle());
			shareInfo.setContent(voucherShare.getWx_circle());
			shareInfo.setTargetUrl(voucherShare.getLink());
			shareInfo.setImgUrl(voucherShare.getImage());
			return shareInfo;
		}

		@Override
		public ShareInfo qqFriendShare() {
			statistical.onEvent(context, "qzone_share_count");
			ShareInfo shareInfo = new ShareInfo();
			shareInfo.setTitle(voucherShare.getZone_friend_title());
			shareInfo.setContent(voucherShare.getZone_friend());
			shareInfo.setTargetUrl(voucherShare.getLink());
			shareInfo.setImgUrl(voucherShare.getImage());
			return shareInfo;
		}

		@Override
		public ShareInfo sinaShare() {
			statistical.onEvent(context, "xinlang_weibo_share_count");
			ShareInfo shareInfo = new ShareInfo();
			shareInfo.setTitle(voucherShare.getSina_title());
			shareInfo.setContent(voucherShare.getSina());
			shareInfo.setTargetUrl(voucherShare.getLink());
			shareInfo.setImgUrl(voucherShare.getImage());

			return shareInfo;
		}
	}

	/**
	 * Turns the payment response body into parameters for ZPayActivity. Type "1" maps to ALIPAY
	 * and "2" to WXPAY; any other type only closes the dialog.
	 */
	private class PayCallback extends Callback {

		private String payType;

		public PayCallback(String payType) {
			this.payType = payType;
		}

		@Override
		public Object parseNetworkResponse(Response response) throws IOException {
			String tn = response.body().string();
			Intent intent = new Intent(ZComWebActivity.this, ZPayActivity.class);
			intent.putExtra("pay_params_flag", tn);
			if ("1".equals(payType)) {//支付宝支付
				intent.putExtra("pay_type", ZPayActivity.PayType.ALIPAY);
			} else if ("2".equals(payType)) {//微信支付
				intent.putExtra("pay_type", ZPayActivity.PayType.WXPAY);
			} else {
				closeProDialog();
				return null;
			}
			// Clearing payType means another parse on this callback would launch nothing.
			payType="";
			startActivityForResult(intent, REQUEST_CODE_PAYMENT);
			closeProDialog();
			return null;
		}

		@Override
		public void onError(Request request, Exception e) {
			closeProDialog();
		}

		@Override
		public void onResponse(Object response) {
			closeProDialog();
		}
	}

	/**
	 * Handles the AppShare response; other request methods are ignored.
	 */
	private ZReqInterface mZReqInterface = new ZReqInterface() {
		@Override
		public void getData(ZReq req) {
			switch (req.mZReqMethond) {
				case AppShare:
					ZShare shareInfo = ZReq.gson().fromJson(req.respData, ZShare.class);
					// A response that parses to null leaves mShare unset, so the next tap requests
					// again.
					if (shareInfo != null) {
						ZComWebActivity.this.onShare(shareInfo);
					}
					break;
				default:
					break;
			}
		}

		@Override
		public void getEmptyData(ZReq req) {

		}

		@Override
		public void getErrorData(ZReq req) {

		}

		@Override
		public void doFinally(ZReq req) {
			switch (req.mZReqMethond) {
				case AppShare:
					// Hides the loading dialog from the share button on every outcome, success or
					// not.
					mDialogUtil.hideDialog();
					break;
				default:
					break;
			}
		}
	};
}
