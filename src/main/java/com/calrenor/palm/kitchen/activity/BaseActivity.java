/*
 * Shared base for the app's activities. On creation it keeps the application context and an
 * ImageLoader, writes the locale flag and display size into static fields that any class can read,
 * and registers the activity with ActivityCollector; onDestroy removes it again. Subclasses then
 * use the helpers: regular-expression checks for IP, email and phone input, one reusable centered
 * toast, a spinner progress dialog held in a single field, a one-button alert, and a login check
 * on UserSession.userId.
 */
package com.calrenor.palm.kitchen.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.Toast;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.UserSession;
import com.calrenor.palm.kitchen.util.ImageLoader;
import com.melrarix.util.ActivityCollector;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BaseActivity extends Activity {

	/**
	 * Set in onCreate from ImageLoader.getInstance with the application context; null before that.
	 */
	public ImageLoader appManager;

	public Context appContext;

	/**
	 * Display size in pixels, rewritten in every subclass's onCreate; being static, both fields
	 * hold the size measured by the most recently created activity.
	 */
	public static int screenWidth;
	public static int screenHeight;

	/**
	 * Becomes 1 when the locale string is exactly zh_TW; any other locale sets it back to 0.
	 */
	public static int isTraditionalChinese = 0;
	public static int defaultMode = 2;

	/**
	 * Both services are built once, when the class loads, from fixed keys, and every subclass
	 * shares them.
	 */
	public static UMSocialService shareService = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	public static UMSocialService loginService = UMServiceFactory
			.getUMSocialService("com.umeng.login");

	public static boolean autoRefresh = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initEnvironment runs before registration and before any subclass code that reads
		// appContext, appManager or the static screen size.
		initEnvironment();
		registerActivity();

	}

	private void registerActivity() {
		ActivityCollector.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		// The activity leaves ActivityCollector before the framework teardown in super.onDestroy
		// runs.
		ActivityCollector.removeActivity(this);
		super.onDestroy();
	}

	private void initEnvironment() {
		// The application context is kept, not this activity; showProgressDialog(String) later
		// reads resources through it, so it must be set first.
		appContext = getApplicationContext();
		appManager = ImageLoader.getInstance(appContext);

		com.umeng.update.c.a(appContext);

		// Only the exact string zh_TW counts; zh_HK or a locale with extra suffixes sets the
		// flag to 0.
		if (getResources().getConfiguration().locale.toString().equals("zh_TW")) {
			isTraditionalChinese = 1;
		} else {
			isTraditionalChinese = 0;
		}

		DisplayMetrics dm = new DisplayMetrics();
		// getMetrics fills dm with the default display's size in pixels.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenHeight = dm.heightPixels;
		screenWidth = dm.widthPixels;

		System.out.println("========" + screenHeight + "====" + screenWidth);
		System.out.println("手机的分辨率========" + screenHeight + "====" + screenWidth);
	}

	// 验证ip地址是否合法
	public static boolean isValidIp(String ip) {
		String regex = "^(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[1-9])\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)$";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(ip);
		return matcher.matches();
	}

	// 验证邮箱格式
	protected boolean isValidEmail(String email) {
		String regex = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(email);
		return matcher.matches();
	}

	// 验证手机号码格式
	protected boolean isValidPhone(String phone) {
		// matches() tests the whole string, so only 11 digits starting with 1 pass. 12345678901
		// passes; the ten-digit 1234567890 and +12345678901 do not.
		String regex = "1\\d{10}";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(phone);
		return matcher.matches();
	}

	private Toast toast;

	/**
	 * Holds only the dialog from the latest showProgressDialog call. Each call overwrites it, so
	 * dismissProgressDialog reaches only that dialog.
	 */
	protected Dialog progressDialog;

	public void showProgressDialog(String msg) {
		// A new dialog is built on every call, and the spinner drawable is read through
		// appContext, which onCreate must already have set.
		progressDialog = new ProgressDialog(this);

		((ProgressDialog) progressDialog)
				.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		((ProgressDialog) progressDialog).setCanceledOnTouchOutside(false);
		((ProgressDialog) progressDialog).setIndeterminate(true);
		Resources resources = appContext.getResources();
		Drawable drawable = resources.getDrawable(R.anim.pb_loading);
		((ProgressDialog) progressDialog).setIndeterminateDrawable(drawable);
		progressDialog.setCancelable(true);
		((ProgressDialog) progressDialog).setMessage(msg);
		if (progressDialog != null && !progressDialog.isShowing()) {

			// If show() throws, the trace is printed and the method returns with no dialog on
			// screen, while progressDialog still holds the unshown dialog.
			try {
				progressDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	public void showProgressDialog(String msg, Context ctx) {
		// Works like the one-argument form, but both the dialog and its drawable come from ctx
		// instead of this activity and appContext.
		progressDialog = new ProgressDialog(ctx);

		((ProgressDialog) progressDialog)
				.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		((ProgressDialog) progressDialog).setCanceledOnTouchOutside(false);
		((ProgressDialog) progressDialog).setIndeterminate(true);
		Resources resources = ctx.getResources();
		Drawable drawable = resources.getDrawable(R.anim.pb_loading);
		((ProgressDialog) progressDialog).setIndeterminateDrawable(drawable);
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
	 * 关闭正在加载的提示框
	 */
	public void dismissProgressDialog() {
		// The reference is cleared only after a dismiss. If the dialog is hidden, it is kept.
		if (progressDialog != null&&progressDialog.isShowing()){
			progressDialog.dismiss();
			progressDialog = null;
	}
		
	}

	public void showToast(String message) {
		// A single Toast is reused: the first call creates it, and later calls only replace its
		// text and duration instead of creating another.
		if (toast == null) {
			synchronized (this) {
				if (toast == null) {
					toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
				} else {
					toast.setText(message);
					toast.setDuration(Toast.LENGTH_SHORT);
				}
			}
		} else {
			toast.setText(message);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		// Gravity is set again on every call, centering the toast with no offset.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();// 显示
	}

	protected void cancelToast() {
		// Cancels without clearing the field, so the next showToast reuses the same Toast.
		if (toast != null)
			toast.cancel();
	}

	protected void showAlertDialog(String content, String positiveText) {
		// The title comes from R.string.kind_remind. The single button, labelled positiveText,
		// only dismisses the dialog, and the back key also closes it because the dialog is
		// cancelable.
		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.kind_remind))
				.setMessage(content)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setCancelable(true)
				.setPositiveButton(positiveText, new AlertConfirmListener(this))
				.create().show();
	}

	/**
	 * Empty hook; a subclass that needs it must override it.
	 */
	protected void onLoadData() {
	}

	public static boolean isUserLoggedIn() {
		System.out.println("userId---"+UserSession.userId);
		// Logged in means UserSession.userId is non-null and non-empty, so an empty string counts
		// as logged out.
		if (UserSession.userId != null&&UserSession.userId.length()>0) {
			return true;
		} else
			return false;
	}

	public String getFileNameFromUrl(String url) {
		// Returns the text after the last '/', so a/b/c.mp4 gives c.mp4. With no '/', lastIndexOf
		// gives -1 and the whole string comes back; a trailing '/' gives an empty string.
		return url.substring(url.lastIndexOf("/") + 1, url.length());
	}

	/**
	 * The alert's button: it closes the alert.
	 */
	static class AlertConfirmListener implements DialogInterface.OnClickListener {
		/**
		 * The activity argument is not stored.
		 */
		AlertConfirmListener(BaseActivity activity) {
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}
}
