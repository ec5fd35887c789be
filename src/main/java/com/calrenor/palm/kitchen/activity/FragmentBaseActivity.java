/*
 * Base activity that other screens extend. On creation it records shared state in static fields:
 * the last created activity as the app context, the locale flag, and the screen size in pixels. It
 * also builds the per-activity image helpers. It offers a spinner progress dialog whose reference
 * lives in one field, so dismissProgressDialog acts on the dialog most recently shown. It also
 * offers a single reusable centred toast and a login check based on UserSession's token.
 */
package com.calrenor.palm.kitchen.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.Toast;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.UserSession;
import com.calrenor.palm.kitchen.util.ImageLoader;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.util.LogUtils;

public class FragmentBaseActivity extends android.support.v4.app.FragmentActivity {	
	/**手机信息*/
	public static int screenWidth;
	/**
	 * Static screen size in pixels. onCreate overwrites it each time any subclass instance is
	 * created, so every screen reads the most recent measurement.
	 */
	public static int screenHeight;
	/**
	 * Static reference to the most recently created activity of this type, assigned in onCreate.
	 */
	public static Context appContext;

	/**0:简体中文，1：繁体中文**/
	public static int localeFlag = 0;
	
	public static int retryLimit = 2;
	
	public static boolean logEnabled = true;
	
	/**
	 * One Toast per activity, created on first use and reused so that each new message replaces
	 * the previous text.
	 */
	private Toast toast;

	/**
	 * Holds only the latest dialog: each show call replaces it, so dismissProgressDialog reaches
	 * just that one.
	 */
	protected Dialog progressDialog;
	
	/**用户缓存信息及图片加载工具类*/
	public ImageLoader userHelper;
	public BitmapUtils imageLoader;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// appContext must be set before the BitmapUtils below, which is built from it.
		appContext = this;
		userHelper = ImageLoader.getInstance(this);
		imageLoader = new BitmapUtils(appContext);
		com.umeng.update.c.a(appContext);
		
		String locale = getResources().getConfiguration().locale.toString();
		// Only the "zh_TW" locale sets the flag to 1; any other locale sets it to 0.
		if(locale.equals("zh_TW"))
			localeFlag = 1;
		else
			localeFlag = 0;
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        screenHeight = metric.heightPixels;   // 屏幕高度（像素）
        screenWidth = metric.widthPixels;
        // Prints the measured height and width to standard output.
        System.out.println("手机的分辨率========"+screenHeight+"===="+screenWidth);
	}
	
	/**
	 * Builds a new spinner dialog that cancels on back but not on an outside touch, then shows it.
	 * Any exception thrown by show is printed, not rethrown.
	 */
	public void showProgressDialog(String msg) {
		// Built on this activity. Use showProgressDialogInContext to choose another context.
		progressDialog = new ProgressDialog(this);
		((ProgressDialog) progressDialog).setProgressStyle(ProgressDialog.STYLE_SPINNER);
		((ProgressDialog) progressDialog).setCanceledOnTouchOutside(false);
		((ProgressDialog) progressDialog).setIndeterminate(true);
		Resources res = getResources(); 
		((ProgressDialog) progressDialog).setIndeterminateDrawable(res.getDrawable(R.anim.pb_loading));
		progressDialog.setCancelable(true);
		((ProgressDialog) progressDialog).setMessage(msg);
		if (progressDialog != null && !progressDialog.isShowing()) {
			try {
				progressDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Same dialog as showProgressDialog, except it is built and styled from the given context and
	 * its resources.
	 */
	public void showProgressDialogInContext(String msg,Context context) {
		progressDialog = new ProgressDialog(context);
		((ProgressDialog) progressDialog).setProgressStyle(ProgressDialog.STYLE_SPINNER);
		((ProgressDialog) progressDialog).setCanceledOnTouchOutside(false);
		((ProgressDialog) progressDialog).setIndeterminate(true);
		Resources res = context.getResources(); 
		((ProgressDialog) progressDialog).setIndeterminateDrawable(res.getDrawable(R.anim.pb_loading));
		progressDialog.setCancelable(true);
		((ProgressDialog) progressDialog).setMessage(msg);
		if (progressDialog != null && !progressDialog.isShowing()) {
			try {
				progressDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Dismisses and clears the stored dialog only if it is showing. A dialog that is not showing
	 * keeps its reference. Exceptions are logged instead of thrown.
	 */
	public void dismissProgressDialog() {
		if (progressDialog != null) {
			try {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
					progressDialog = null;
				}
			} catch (Exception e) {
				LogUtils.e("dialog 对象触发报错，空指针异常！");
			}
		}
	}
	
	/**
	 * The first call creates the toast under a lock on this activity. Later calls set the new text
	 * and the short duration on the same toast. Each call re-centres and shows it.
	 */
	public void showToast(String content){
        if (toast == null){
            synchronized (this) {
            	if(toast == null){
            		toast = Toast.makeText(this, content, Toast.LENGTH_SHORT);
            	}else{
            		toast.setText(content);
            		toast.setDuration(Toast.LENGTH_SHORT);
            	}
        	}
        }else{
            toast.setText(content);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
	}

	/**
	 * Logged in means UserSession's login token is non-null and not empty.
	 */
	public static boolean isUserLoggedIn() {
		return UserSession.loginToken != null && UserSession.loginToken.length() > 0;
	}
}
