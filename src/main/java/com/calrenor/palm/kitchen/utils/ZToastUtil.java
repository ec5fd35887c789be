/*
 * Shows toast messages and one loading dialog through static fields shared by all callers. The
 * first show call creates the one Toast, and later calls only swap its text, so a new message
 * replaces the one on screen rather than queuing. showLoading and hideLoading share a single
 * ProgressDialog that keeps the context it was first built with until hideLoading clears it.
 */
package com.calrenor.palm.kitchen.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.calrenor.palm.kitchen.application.ZApplication;

public class ZToastUtil {

	private static Toast mToast;
	private static ProgressDialog mLoading;

	public static void show(String msg){
		if(checkEmptyMsg(msg)) return;
		
		if(mToast == null) mToast = Toast.makeText(ZApplication.getIns(),"", Toast.LENGTH_SHORT);
		mToast.setText(msg);
		mToast.show();
	}
	

	public static void show(Context context, String msg){
		if(checkEmptyMsg(msg)) return;

		// The context is used only if no toast exists yet; later calls reuse the toast built from
		// whichever context came first.
		if(mToast == null) mToast = Toast.makeText(context,"", Toast.LENGTH_SHORT);
		mToast.setText(msg);
		mToast.show();
	}


	public static void show(int msgId){
		// The id is checked by loading its string, so an unknown id throws
		// Resources.NotFoundException here.
		if(checkEmptyMsg(msgId)) return;
		
		if(mToast == null) mToast = Toast.makeText(ZApplication.getIns(), "",Toast.LENGTH_SHORT);
		mToast.setText(msgId);
		mToast.show();
	}
	
	private static Toast mCenterToast;
	public static void showCenterToast(int msgId){
	}

	public static void showCenterToast(String msg){
	}
	
	public static void hideLoading() {
		if(mLoading != null) {
			mLoading.dismiss();
			mLoading = null;
		}
	}


	public static void showLoading(Context m, String msg){
		if (m == null) return;
		// ProgressDialog for longtime background thread ui
		
		if(mLoading == null) {
			mLoading = new ProgressDialog(m);
		} 
		
		// A null or empty message falls back to the default text.
		if(TextUtils.isEmpty(msg)) {
			msg = "保存中...";
		}
		
		mLoading.setMessage(msg);
		mLoading.show();
	}

	/**
	 * [检查空数据]
	 */
	public static boolean checkEmptyMsg(String msg) {
		// "".equals(null) is false, so null still reaches the second test.
		if ("".equals(msg) || msg == null) {
			return true;
		}
		return false;
	}
	public static boolean checkEmptyMsg(int msg) {
		String content = ZApplication.getIns().getResources().getString(msg);
		if (content == null || content.equals("")) {
			return true;
		}
		return false;
	}
}
