/*
 * Shows and edits the signed-in user's profile. On start, a background thread fetches the profile
 * and UiHandler, on the main thread, fills the fields, then fetches the avatar and rounds it. Text
 * fields are edited in CommunityUpdateUserActivity and return through onActivityResult. The avatar
 * goes through a camera or gallery pick, a square crop and a PNG saved to external storage. On
 * save, FileUploadTask uploads a new avatar when the static path and name are set; otherwise
 * SAVE_SUCCESS is posted so the handler rebuilds the profile from the views and sends it on
 * another thread. The flags isInputImage, isUpdateInfo and isUserUpdate are shared by the click
 * handler, the result callbacks and the worker threads, and they steer each step.
 */
package com.calrenor.palm.kitchen.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.UserSession;
import com.calrenor.palm.kitchen.ServerConfig;
import com.calrenor.palm.kitchen.bean.ApiResult;
import com.calrenor.palm.kitchen.bean.ThemeProductDetail;
import com.calrenor.palm.kitchen.util.ImageUtils;
import com.calrenor.palm.kitchen.task.FileUploadTask;
import com.calrenor.palm.kitchen.net.api.ApiClient;
import com.calrenor.palm.kitchen.bean.WSError;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;

/**
 * 个人信息界面
 * 
 */

@ContentView(R.layout.activity_community_my_mainuserinfo)
public class CommunityMyUserinfoActivity extends BaseActivity {
	@ViewInject(R.id.btn_preservation)
	private Button btnSave;

	@ViewInject(R.id.txt_nc)
	private TextView txtNc;
	@ViewInject(R.id.txt_address)
	private TextView txtAddress;
	@ViewInject(R.id.txt_sr)
	private TextView txtSr;
	@ViewInject(R.id.txt_email)
	private TextView txtEmail;
	@ViewInject(R.id.txt_ph)
	private TextView txtPh;
	@ViewInject(R.id.txt_zw)
	private TextView txtZw;
	@ViewInject(R.id.txt_phone)
	private TextView txtPhone;

	@ViewInject(R.id.rb_men)
	private RadioButton rbMen;
	@ViewInject(R.id.rb_wmen)
	private RadioButton rbWomen;
	@ViewInject(R.id.img_tx)
	private ImageView imgTx;
	/**
	 * Created in loadUserInfo before any worker thread starts, so tasks can post to it; being
	 * built on the main thread, it runs handleMessage on the main thread's looper.
	 */
	public UiHandler uiHandler;
	/**
	 * Last profile received from the server; the handler's case 3 reads it to fill the views, so
	 * case 1 or 2 must have set it first.
	 */
	private ThemeProductDetail userInfo;

	/**
	 * Set to defaultCode (0) when the avatar row is tapped; handleImageResult places the cropped
	 * bitmap only when it is 0.
	 */
	private int inputSource = -1;
	public final int defaultCode = 0;
	private final int RESULT_CAMERA = 1;
	private final int RESULT_GALLERY = 2;
	private final int REQUEST_IMAGE_CROP = 3;
	private String cameraFilePath = null;
	/**
	 * True sends onActivityResult to the text-field branch. Every click resets it to true and only
	 * the avatar row sets it false, so the camera, gallery and crop results that arrive in a row
	 * all stay on the image branch.
	 */
	private boolean isInputImage = true;
	public final int SAVE_SUCCESS = 4;
	/**
	 * Marks unsaved edits. While it is false the save button only shows a toast; when a save reply
	 * arrives while it is true, the handler finishes the activity.
	 */
	private boolean isUpdateInfo = false;
	/**
	 * Static local path and file name of the cropped avatar, set at the end of the crop step; save
	 * uploads the file only when both are non-empty.
	 */
	public static String path;  
	public static String name; 
	/**
	 * Chooses the wording of the success toast: LoadUserTask clears it and UpdateUserTask sets it,
	 * each before its request.
	 */
	private boolean isUserUpdate = false;

	private Uri imageUri;
	private Uri resultUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		// Static fields outlive this activity, so they are cleared here to keep an earlier
		// instance's avatar from being uploaded by this one.
		path = null;
		name = null;

		loadUserInfo();

	}

	/**
	 * 从网络加载用户信息
	 */
	private void loadUserInfo() {
		uiHandler = new UiHandler();
		showProgressDialog(getString(R.string.loading), this);
		new Thread(new LoadUserTask()).start();
	}

	@OnClick({ R.id.ibtn_myuser_back, R.id.rl_btn_tx, R.id.rl_btn_nc, R.id.rl_btn_address, R.id.rl_btn_xb,
			R.id.rb_wmen, R.id.rl_btn_zw, R.id.rl_btn_sr, R.id.rl_btn_email, R.id.rl_btn_phone, R.id.rl_btn_ph,
			R.id.btn_preservation, R.id.rb_man })
	public void onCMUClick(View arg0) {
		// Built on every click but launched only by the edit rows; it carries this class name as
		// form_str.
		Intent intent = new Intent(this, CommunityUpdateUserActivity.class);
		intent.putExtra("form_str", this.getClass().getName());
		isInputImage = true;
		switch (arg0.getId()) {
		case R.id.ibtn_myuser_back:
			finish();
			break;
		case R.id.btn_preservation: // 进行网络访问，更新用户信息
			if (isUpdateInfo) {
				// Stays disabled until the handler re-enables it in case 1 or 33, which blocks a
				// second save while one is running.
				btnSave.setEnabled(false);

				// A cropped avatar sets both statics; without one, only the text fields are sent,
				// by posting SAVE_SUCCESS to the handler.
				if (path!=null && name!=null && path.length()>0 && name.length()>0) {
					String actionUrl = ServerConfig.baseUrl+"HandHeldKitchenCommunity/api/user/users!updateUserInfo.do";
					FileUploadTask task = new FileUploadTask(this, actionUrl,UserSession.userId);
					task.execute(path, name);
				}else {
					uiHandler.sendEmptyMessage(SAVE_SUCCESS);
				}
			} else {
				showToast(getString(R.string.isNotUpdate));
			}
			break;
		case R.id.rl_btn_tx: // 上传图片
			// Marks the avatar as the image target and sends the coming results to
			// handleImageResult.
			inputSource = defaultCode;
			isInputImage = false;
			showImageSourceDialog();
			break;
		case R.id.rl_btn_nc: // 修改昵称
			// Every edit row launches with request code defaultCode. The number passed here,
			// RESULT_CAMERA (1), is a field code handed to the editor, and onActivityResult
			// matches the returned result code against the same values 1 to 7.
			startEditActivity(intent, "修改昵称", RESULT_CAMERA);
			break;
		case R.id.rl_btn_address: // 修改地址
			startEditActivity(intent, "修改地址", RESULT_GALLERY);
			break;
		case R.id.rl_btn_xb:
			// The row toggles the pair: if men is unchecked it becomes checked and women
			// unchecked, otherwise the reverse.
			if (!rbMen.isChecked()) {
				rbMen.setChecked(true);
				rbWomen.setChecked(false);
			} else {
				rbMen.setChecked(false);
				rbWomen.setChecked(true);
			}
			isUpdateInfo = true;
			break;
		case R.id.rb_wmen:
			rbWomen.setChecked(true);
			rbMen.setChecked(false);
			isUpdateInfo = true;
			break;
		case R.id.rb_man:
			rbMen.setChecked(true);
			rbWomen.setChecked(false);
			isUpdateInfo = true;
			break;
		case R.id.rl_btn_zw: // 修改职位
			startEditActivity(intent, "修改职位", REQUEST_IMAGE_CROP);
			break;
		case R.id.rl_btn_sr: // 修改生日
			startEditActivity(intent, "修改生日", SAVE_SUCCESS);
			break;
		case R.id.rl_btn_email: // 修改邮箱
			startEditActivity(intent, "修改邮箱", 5);
			break;
		case R.id.rl_btn_phone: // 修改手机号码
			startEditActivity(intent, "修改手机号码", 6);
			break;
		case R.id.rl_btn_ph: // 修改口味偏好
			startEditActivity(intent, "修改口味偏好", 7);
			break;
		}
	}

	/**
	 * The field code travels in the where_from_detailactivity extra, not in the request code,
	 * which is always defaultCode.
	 */
	private void startEditActivity(Intent intent, String titleName, int requestCode) {
		intent.putExtra("title", titleName);
		intent.putExtra("where_from_detailactivity", requestCode);
		startActivityForResult(intent, defaultCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Edit results carry the new text in the message extra; a missing intent or extra leaves
		// both the fields and isUpdateInfo unchanged.
		if (isInputImage) {
			if (data == null)
				return;
			if (data.getStringExtra("message") == null)
				return;
			isUpdateInfo = true;
			// The result code picks the field: for example, 1 puts the text into the nickname view
			// and 7 into the taste view. Codes outside 1 to 7 change no view but still set
			// isUpdateInfo.
			if (resultCode == 1)
				txtNc.setText(data.getStringExtra("message"));
			if (resultCode == 2)
				txtAddress.setText(data.getStringExtra("message"));
			if (resultCode == 3)
				txtZw.setText(data.getStringExtra("message"));
			if (resultCode == 4)
				txtSr.setText(data.getStringExtra("message"));
			if (resultCode == 5)
				txtEmail.setText(data.getStringExtra("message"));
			if (resultCode == 6)
				txtPhone.setText(data.getStringExtra("message"));
			if (resultCode == 7)
				txtPh.setText(data.getStringExtra("message"));
		} else {
			handleImageResult(resultCode, requestCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 显示图片输入界面
	 */
	private void showImageSourceDialog() {
		new AlertDialog.Builder(this)
				.setTitle("获取图片方式")
				.setItems(new String[] { "相机", "相册" }, new ImageSourceClickListener(this))
				.setNegativeButton("取消", new ImageSourceCancelListener(this)).create().show();
	}

	

	/**
	 * Opens an image picker; the chosen image's URI comes back as data.getData() under
	 * RESULT_GALLERY.
	 */
	protected void registerActivity() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, RESULT_GALLERY);
	}

	protected void initEnvironment() {
		String status = Environment.getExternalStorageState();
		// Only a toast is shown when external storage is not mounted, because the photo is written
		// to a file there.
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			File dir = new File("/mnt/sdcard/");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// A millisecond timestamp gives each capture its own file. The camera writes the image
			// to EXTRA_OUTPUT, and handleImageResult reads this stored path rather than the result
			// intent.
			cameraFilePath = "/mnt/sdcard/" + System.currentTimeMillis() + ".jpg";
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraFilePath)));
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			startActivityForResult(intent, RESULT_CAMERA);
		} else {
			Toast.makeText(getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Handles the results of the camera, the gallery and the crop.
	 * 
	 * @param resultCode
	 * @param requestCode
	 * @param data
	 */
	@SuppressWarnings("deprecation")
	protected void handleImageResult(int resultCode, int requestCode, Intent data) {
		Bitmap bitmap = null;
		File file = null;
		// The crop target and the final file are both named with userId, an underscore, a 14-digit
		// timestamp and .png.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		String filename = UserSession.userId + "_" + sdf.format(new Date()) + ".png";
		// A camera, picker or crop that returns any code other than RESULT_OK leaves the image
		// state untouched.
		if (resultCode == RESULT_OK) {
			if (requestCode == RESULT_CAMERA && resultCode == RESULT_OK && cameraFilePath != null) {
				resultUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), filename));
				imageUri = Uri.fromFile(new File(cameraFilePath));
				// Both sources feed the crop with request code 153. Its result re-enters
				// onActivityResult and, since isInputImage is still false, lands in the 153 branch
				// below.
				cropImage(imageUri, resultUri, 150, 150, 153);
			}

			if (requestCode == RESULT_GALLERY && resultCode == RESULT_OK && data.getData() != null) {
				imageUri = data.getData();
				resultUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), filename));
				cropImage(imageUri, resultUri, 150, 150, 153);
			}

			// The crop has written its PNG to resultUri. The bitmap is decoded from that file,
			// saved again under a newly built name, and that file's path is stored in the static
			// path for the next save.
			if (requestCode == 153 && resultCode == RESULT_OK) {
				if (resultUri != null) {
					bitmap = decodeUri(resultUri);
				}
				// A fresh timestamp is taken here, so this name is built separately from the crop
				// output file's name.
				name = UserSession.userId + "_" + sdf.format(new Date()) + ".png";
				switch (inputSource) {
				case 0: // 用户修改个人头像
					imgTx.setImageBitmap(ImageUtils.toRoundBitmap(bitmap));
					file = new File(Environment.getExternalStorageDirectory(), name);
					// A new avatar counts as an unsaved edit, which lets the save button take its
					// upload path.
					isUpdateInfo = true;
					break;
				}

				ImageUtils.saveBitmap(file,bitmap);
				
				path = Uri.fromFile(file).getPath();
			}
		}
	}

	/**
	 * We decode the bitmap from result Uri.
	 * 
	 * @param uri
	 * @return
	 */
	private Bitmap decodeUri(Uri uri) {
		// Null if the crop output file cannot be opened.
		return ImageUtils.loadBitmap(this, uri);
	}

	/**
	 * Crop the image.
	 * 
	 * @param inputUri
	 * @param outputUri
	 * @param outputX
	 * @param outputY
	 * @param requestCode
	 */
	private void cropImage(Uri inputUri, Uri outputUri, int outputX, int outputY, int requestCode) {
		// Uses the system crop action with a 1:1 aspect and an output of outputX by outputY
		// pixels, 150 by 150 here. With return-data false, the crop writes to outputUri instead of
		// returning the bitmap in the intent.
		Intent intent = new Intent();
		intent.setAction("com.android.camera.action.CROP");
		intent.setDataAndType(inputUri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
		intent.putExtra("noFaceDetection", false);
		startActivityForResult(intent, requestCode);
	}

	/**
	 * 用户信息加载任务
	 * 
	 * 类名：LoadUserTask /n 功能描述：用户信息加载任务
	 * 
	 */
	private class LoadUserTask implements Runnable {
		@Override
		public void run() {
			try {
				// Cleared before the request so the later toast reads as a load rather than an
				// update.
				isUserUpdate = false;
				ApiResult<ThemeProductDetail> apiResult = ApiClient.getUserInfo(UserSession.userId);
				// Runs off the main thread, and both outcomes go through uiHandler: what 1 carries
				// the ApiResult and what 33 signals a failure.
				uiHandler.sendMessage(uiHandler.obtainMessage(1, apiResult));
			} catch (JSONException e) {
				e.printStackTrace();
				uiHandler.sendEmptyMessage(33);
			} catch (WSError e) {
				e.printStackTrace();
				uiHandler.sendEmptyMessage(33);
			}
		}
	}

	/**
	 * 加载用户头像任务
	 * 
	 */
	private class LoadAvatarTask implements Runnable {

		private String avatarUrl;

		public LoadAvatarTask(String avatarPath) {
			this.avatarUrl = avatarPath;
		}

		@Override
		public void run() {
			try {
				// What 3 is sent even on failure, with a null bitmap, so the handler still fills
				// the text fields.
				Bitmap bitmap = ImageUtils.loadBitmap(avatarUrl);
				Message msg = uiHandler.obtainMessage(3, bitmap);
				uiHandler.sendMessage(msg);
			} catch (IOException e) {
				e.printStackTrace();
				uiHandler.sendMessage(uiHandler.obtainMessage(3, null));
			}
		}
	}

	/**
	 * 更新用户信息任务
	 * 
	 */
	private class UpdateUserTask implements Runnable {

		private ThemeProductDetail userInfo;

		public UpdateUserTask(ThemeProductDetail userInfo) {
			this.userInfo = userInfo;
		}

		@Override
		public void run() {
			try {
				// Set before the call so the handler's success toast reports an update.
				isUserUpdate = true;
				ApiResult<ThemeProductDetail> apiResult = ApiClient.updateUserInfo(userInfo);
				uiHandler.sendMessage(uiHandler.obtainMessage(1, apiResult));
			} catch (JSONException e) {
				e.printStackTrace();
				uiHandler.sendEmptyMessage(33);
			} catch (Exception e) {
				e.printStackTrace();
				uiHandler.sendEmptyMessage(33);
			}
		}
	}

	public class UiHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Every message first ends the current wait. Cases 1, 2 and SAVE_SUCCESS then show a
			// new dialog for their next request.
			dismissProgressDialog();
			switch (msg.what) {
			case 3:
				if (isUserUpdate) {
					Toast.makeText(appContext, "修改成功", 1000).show();
				} else {
					Toast.makeText(appContext, "加载成功", 1000).show();
				}
				Bitmap bitmap = (Bitmap) msg.obj;
				try {
					// An exception stops the filling at the failing line; views set before it keep
					// their new text.
					txtNc.setText(userInfo.getNickname());
					// The parts are joined with single spaces, and SAVE_SUCCESS splits the text on
					// spaces back into these four parts.
					txtAddress.setText(userInfo.getProvince() + " " + userInfo.getCity() + " " + userInfo.getDistrict() + " "
							+ userInfo.getStreet());
					txtSr.setText(userInfo.getBirthday());
					txtEmail.setText(userInfo.getEmail());
					txtPh.setText(userInfo.getTaste());
					txtZw.setText(userInfo.getJob());
					txtPhone.setText(userInfo.getPhone());
					
					// Sex "1" checks men and "0" checks women; any other value leaves both radio
					// buttons as they were.
					if ("1".equals(userInfo.getSex())) {
						rbMen.setChecked(true);
						rbWomen.setChecked(false);
					}else if ("0".equals(userInfo.getSex())) {
						rbMen.setChecked(false);
						rbWomen.setChecked(true);
					}
					
					imgTx.setImageBitmap(ImageUtils.toRoundBitmap(bitmap));
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 33:
				// Re-enabled so a failed save can be tried again.
				btnSave.setEnabled(true);
				showToast(getString(R.string.loading_error));
				break;
			case 1:
				ApiResult<ThemeProductDetail> apiResult = (ApiResult<ThemeProductDetail>) msg.obj;
				// Only the first entry of the result data is used.
				if (apiResult != null && apiResult.getData().length > 0) {
					userInfo = apiResult.getData()[0];
					if (!isUserUpdate && userInfo.getSex().length() > 0) {
						if(userInfo.getBirthday().length() > 0)
						{
						}
					}
					// The avatar download follows each profile reply that has data, and its what 3
					// reply is what fills the views.
					showProgressDialog(getString(R.string.loading));
					UserSession.avatarUrl=userInfo.getAvatar();
					new Thread(new LoadAvatarTask(userInfo.getAvatar())).start();
					btnSave.setEnabled(true);
				}
				// A reply that arrives while isUpdateInfo is true closes the screen; the flag is
				// then cleared either way.
				if (isUpdateInfo) {
					finish();
				}
				isUpdateInfo = false;
				break;
			case 2:
				apiResult = (ApiResult<ThemeProductDetail>) msg.obj;
				if (apiResult != null && apiResult.getData().length > 0) {
					userInfo = apiResult.getData()[0];
					showProgressDialog(getString(R.string.loading));
					new Thread(new LoadAvatarTask(userInfo.getAvatar())).start();
				}
				break;
			case SAVE_SUCCESS:

				// Rebuilds the whole profile from what the views show, so unchanged fields are
				// sent back exactly as displayed.
				ThemeProductDetail userInfoSave = new ThemeProductDetail();
				userInfoSave.setNickname(txtNc.getText().toString().trim());
				
				String address = txtAddress.getText().toString().trim();
				if (address != null && address.length() > 0) {
					// Up to four space-separated parts map in order to province, city, district
					// and street: "A B C D" gives province A and street D. Parts beyond the fourth
					// are dropped, and a part that itself contains a space shifts the parts after
					// it.
					String[] addreArr = address.split(" ");
					for (int i = 0; i < addreArr.length; i++) {
						if (i == 0) {
							userInfoSave.setProvince(addreArr[i]);
						}
						if (i == 1) {
							userInfoSave.setCity(addreArr[i]);
						}
						if (i == 2) {
							userInfoSave.setDistrict(addreArr[i]);
						}
						if (i == 3) {
							userInfoSave.setStreet(addreArr[i]);
						}
					}
				}
				userInfoSave.setUserId(UserSession.userId);
				userInfoSave.setBirthday(txtSr.getText().toString().trim());
				userInfoSave.setEmail(txtEmail.getText().toString().trim());
				userInfoSave.setTaste(txtPh.getText().toString().trim());
				userInfoSave.setJob(txtZw.getText().toString().trim());
				userInfoSave.setPhone(txtPhone.getText().toString().trim());
				
				// Stored as "1" for men and "0" otherwise, the same codes the load path reads.
				if(rbMen.isChecked())
				{
					userInfoSave.setSex("1");
				}else {
					userInfoSave.setSex("0");
				}

				showProgressDialog(getString(R.string.loading));
				// The session nickname changes before the server has answered the update.
				UserSession.nickname=userInfoSave.getNickname();
				new Thread(new UpdateUserTask(userInfoSave)).start();
				break;
			}
		}
	}

	/** The picture source: 0 the camera, 1 the gallery. */
	private static class ImageSourceClickListener implements DialogInterface.OnClickListener {
		private final CommunityMyUserinfoActivity activity;

		ImageSourceClickListener(CommunityMyUserinfoActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Index 0 is the first item, the camera; any other index opens the gallery picker.
			if (which == 0) {
				activity.initEnvironment();
			} else {
				activity.registerActivity();
			}
		}
	}

	private static class ImageSourceCancelListener implements DialogInterface.OnClickListener {
		ImageSourceCancelListener(CommunityMyUserinfoActivity activity) {
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}
}
