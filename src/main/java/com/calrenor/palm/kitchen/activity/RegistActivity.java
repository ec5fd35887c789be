/*
 * Runs the sign-up screen: it gathers a username and password, posts them to the server on a
 * worker thread and returns the outcome to the login screen. Optional profile rows (address, job,
 * birthday, email, phone, taste) each open CommunityUpdateUserActivity, and their answers come
 * back through onActivityResult. The avatar row instead runs a camera-or-gallery pick, then a
 * square crop, then a local save. A shared flag, returnsDetailResult, tells onActivityResult which
 * of these two flows a result belongs to. The Handler carries the worker thread's reply back to
 * the UI thread, which re-enables the button or finishes the screen.
 */
package com.calrenor.palm.kitchen.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.UserSession;
import com.calrenor.palm.kitchen.bean.WSError;
import com.calrenor.palm.kitchen.net.api.ApiClient;
import com.calrenor.palm.kitchen.util.ImageUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 注册界面
 */
public class RegistActivity extends BaseActivity implements OnClickListener {
	
	@ViewInject(R.id.ibtn_regist_back)
	private ImageButton backButton;
	@ViewInject(R.id.edt_regist_username)
	EditText usernameEdit;
	@ViewInject(R.id.edt_regist_password)
	EditText passwordEdit;
	@ViewInject(R.id.edt_regist_confirm_password)
	EditText confirmPasswordEdit;
	@ViewInject(R.id.edt_regist_email)
	EditText emailEdit;
	@ViewInject(R.id.btn_regist)
	private Button registButton;

	@ViewInject(R.id.ll_more_info)
	private LinearLayout moreInfoLayout;
	@ViewInject(R.id.ll_further_information)
	private LinearLayout furtherInfoLayout;
	
	@ViewInject(R.id.rl_btn_tx)
	private RelativeLayout avatarLayout;
	@ViewInject(R.id.rl_btn_nc)
	private RelativeLayout nicknameLayout;
	@ViewInject(R.id.txt_nc)
	private TextView nicknameText;
	@ViewInject(R.id.txt_address)
	TextView addressText;
	@ViewInject(R.id.txt_ph)
	TextView tasteText;
	@ViewInject(R.id.rl_btn_address)
	private RelativeLayout addressLayout;
	@ViewInject(R.id.rl_btn_xb)
	private RelativeLayout genderLayout;
	@ViewInject(R.id.txt_zw)
	TextView jobText;
	@ViewInject(R.id.rl_btn_zw)
	private RelativeLayout jobLayout;
	@ViewInject(R.id.txt_sr)
	TextView birthdayText;
	@ViewInject(R.id.rl_btn_sr)
	private RelativeLayout birthdayLayout;
	@ViewInject(R.id.txt_email)
	TextView emailText;
	@ViewInject(R.id.txt_phone)
	TextView phoneText;
	@ViewInject(R.id.rl_btn_email)
	private RelativeLayout emailLayout;
	@ViewInject(R.id.rl_btn_phone)
	private RelativeLayout phoneLayout;
	@ViewInject(R.id. rl_btn_ph)
	private RelativeLayout tasteLayout;
	
	@ViewInject(R.id.tv_terms_of_use)
	private TextView termsText;
	
	@ViewInject(R.id.rb_men)
	RadioButton maleButton;
	@ViewInject(R.id.rb_wmen)
	private RadioButton femaleButton;
	
	/**
	 * Set from the text boxes on each register tap and read again on success, when they are sent
	 * back to the login screen.
	 */
	String userName = "";
	String userPassword = "";
	String pendingValue = "";

	String channel = "";
	
	@ViewInject(R.id.img_tx)
	private ImageView avatarImage;
	
	/**
	 * True while the extra-info panel is collapsed; each tap on ll_more_info shows or hides the
	 * panel and then flips this flag.
	 */
	boolean moreInfoExpanded = true;
	
	private boolean returnsDetailResult = true; // 标识复杂详情返回还是图片编辑返回

	
	/**
	 * Kept as fields because the crop starts in one onActivityResult call and finishes in a later
	 * one, which reads outputUri.
	 */
	private Uri sourceUri; // 裁剪前图片路径
	private Uri outputUri; // 裁剪后图片路径
	/**
	 * 0 means the current image flow is for the avatar; handleImageResult only shows and saves the
	 * cropped image for that mode.
	 */
	private int pickMode = -1;
	/**
	 * Matches the request code 0 passed by the profile-row launches in onClick.
	 */
	public final int detailRequestCode = 0;
	/**
	 * Public statics, so they outlive this instance; they hold the name and path of the last saved
	 * avatar.
	 */
	public static String photoName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_community_gb_regist);
		// Injection must run before initViews, because every @ViewInject field is null until then.
		ViewUtils.inject(this);
		initViews();
		registerActivity();
	}

	private void initViews() {
		backButton.setOnClickListener(clickListener);
		// Only warns when the username box loses focus while empty; it does not block
		// registration.
		usernameEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if(!hasFocus ){
					String username = usernameEdit.getText().toString();
					if(TextUtils.isEmpty(username)){
						Toast.makeText(RegistActivity.this, "请输入用户名", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		registButton.setOnClickListener(clickListener);

		moreInfoLayout.setOnClickListener(this);
		// The extra-info panel and the nickname row start hidden; the panel appears through the
		// ll_more_info toggle.
		furtherInfoLayout.setVisibility(View.GONE);
		avatarLayout.setOnClickListener(this);
		nicknameLayout.setVisibility(View.GONE);
		addressLayout.setOnClickListener(this);
		genderLayout.setOnClickListener(this);
		jobLayout.setOnClickListener(this);
		birthdayLayout.setOnClickListener(this);
		emailLayout.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
		tasteLayout.setOnClickListener(this);
		
		termsText.setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Back is handled here and not consumed further, so the login screen gets RESULT_OK with
		// empty credentials instead of a plain cancel.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			returnToLogin();
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Empty extras tell the login screen that no account was created, while still reporting
	 * RESULT_OK.
	 */
	final void returnToLogin() {
		Intent intent = new Intent(RegistActivity.this, LoginActivity.class);
		intent.putExtra("user_name", "");
		intent.putExtra("user_password", "");
		setResult(RESULT_OK, intent);
		finish();
	}
	
	public void registerActivity() {
		try {
			ApplicationInfo info = getPackageManager()
					.getApplicationInfo(getPackageName(),
							PackageManager.GET_META_DATA);
			// Reads the UMENG_CHANNEL meta-data entry from the manifest; if the package lookup
			// fails, a fixed label is used instead.
			channel = info.metaData.getString("UMENG_CHANNEL");

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			channel = "android client";
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The analytics pause and resume calls are paired across the lifecycle so that session
		// time is recorded.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * "返回"/"注册"按钮监听类
	 */
	private OnClickListener clickListener =  new OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.ibtn_regist_back:
				returnToLogin();
				break;
			case R.id.btn_regist: {
				userName = usernameEdit.getText().toString().trim();
				userPassword = passwordEdit.getText().toString().trim();
				String confirmPassword = confirmPasswordEdit.getText().toString().trim();
				// The mismatch check runs only when the confirm box has text: password "abc" with
				// an empty confirm box passes, while "abc" against "abd" stops here.
				if (confirmPassword.length() > 0 && !userPassword.equals(confirmPassword)) {
					Toast.makeText(RegistActivity.this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
					break;
				}
				
				// Disabled until the Handler reacts to the reply, so repeated taps cannot start
				// more than one request.
				registButton.setEnabled(false);
				
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("username", userName);
				params.put("password", userPassword);
				
				// The network call runs off the UI thread; its result comes back as message 17 or
				// 18.
				new Thread(new RegistTask(params)).start();
				break;
			}
			}
		}

	};
/**
 * 更多资料
 */
	@Override
	public void onClick(View v) {
		
		// Reset on every tap so that later results are read as profile answers; only the avatar
		// branch clears it.
		returnsDetailResult = true;
		Intent intent = new Intent(this, CommunityUpdateUserActivity.class);
		intent.putExtra("form_str", this.getClass().getName()); // 来自哪一个Activity标题
		switch (v.getId()) {

		case R.id.rl_btn_tx:
			pickMode = 0;
			returnsDetailResult = false;
			showAvatarDialog();
			break;
		case R.id.ll_more_info:
			if(moreInfoExpanded){
				String email = emailEdit.getText().toString().trim();
				// Copies the typed email into the extra-info labels before the panel is shown,
				// when the isValidEmail or isValidPhone check accepts it.
				if (isValidEmail(email)) {
					emailText.setText(email);
				}
				if(isValidPhone(email))
				{
					phoneText.setText(email);
				}
				furtherInfoLayout.setVisibility(View.VISIBLE);
			}else{
				furtherInfoLayout.setVisibility(View.GONE);
			}
			moreInfoExpanded = !moreInfoExpanded;
			break;
		case R.id.tv_terms_of_use:
			startActivity(new Intent(RegistActivity.this, TermsOfUseActivity.class));
			break;
		case R.id.rl_btn_address:
			intent.putExtra("title", "修改地址");
			intent.putExtra("where_from_detailactivity", 2);
			startActivityForResult(intent, 0);
			break;

		case R.id.rl_btn_xb:

			// Flips the pair: if male is unchecked it becomes checked and female is cleared,
			// otherwise the reverse.
			if(!maleButton.isChecked()){
				maleButton.setChecked(true);
				femaleButton.setChecked(false);
			}else{
				maleButton.setChecked(false);
				femaleButton.setChecked(true);
			}
			break;
		case R.id.rl_btn_zw:
			intent.putExtra("title", "修改职位");
			intent.putExtra("where_from_detailactivity", 3);
			startActivityForResult(intent, 0);
			break;

		case R.id.rl_btn_sr:
			intent.putExtra("title", "修改生日");
			intent.putExtra("where_from_detailactivity", 4);
			startActivityForResult(intent, 0);
			break;
		case R.id.rl_btn_email:
			intent.putExtra("title", "修改邮箱");
			String email = emailText.getText().toString().trim();
			// A value is sent only when the label is non-empty, so the editor opens blank on a
			// first edit.
			if (email.length() > 0) {
				intent.putExtra("value", email);
			}
			intent.putExtra("where_from_detailactivity", 5);
			startActivityForResult(intent, 0);
			break;
		case R.id.rl_btn_phone:
			intent.putExtra("title", "修改手机号码");
			String phone = phoneText.getText().toString().trim();
			if (phone.length() > 0) {
				intent.putExtra("value", phone);
			}
			intent.putExtra("where_from_detailactivity", 6);
			startActivityForResult(intent, 0);
			break;
		case R.id.rl_btn_ph:
			intent.putExtra("title", "修改口味偏好");
			intent.putExtra("where_from_detailactivity", 7);
			startActivityForResult(intent, 0);
			break;

		default:
			break;
		}

	}
	/**
	 * 接收返回的个人详细资料
	 * 处理图像
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Profile editors reply through resultCode 1 to 7, matching the where_from_detailactivity
		// numbers sent with each request, and put the text under "message".
		if (returnsDetailResult == true) {
			if (resultCode == 1) {
				nicknameText.setText(data.getStringExtra("message"));
			} else if (resultCode == 2) {
				addressText.setText(data.getStringExtra("message"));
			} else if (resultCode == 3) {
				jobText.setText(data.getStringExtra("message"));
			} else if (resultCode == 4) {
				birthdayText.setText(data.getStringExtra("message"));
			} else if (resultCode == 5) {
				emailText.setText(data.getStringExtra("message"));
			} else if (resultCode == 6) {
				phoneText.setText(data.getStringExtra("message"));
			} else if (resultCode == 7) {
				tasteText.setText(data.getStringExtra("message"));
			}
		} else {
			// 编辑图片返回
			handleImageResult(resultCode, requestCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * ==============================上头像================
	 */
	/**
	 * 显示获取头像图片方式菜单
	 */
	private void showAvatarDialog() {
		// Item index 0 is the camera and index 1 is the gallery; cancel does nothing, so pickMode
		// stays 0 with no request started.
		final String[] itemStr = new String[] { "相机", "相册" };
		
		new AlertDialog.Builder(this).setTitle("获取图片方式").setItems(itemStr, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialogInterface, int item) {
				if (item == 0) {
					takePhoto();  //进入相机拍照
				} else if (item == 1) {
					initEnvironment();  //进入图库相册选择图片
				}
				
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		}).create().show();
	}
	
	protected void initEnvironment() {

		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		
		// Request code 2 marks a gallery pick for handleImageResult.
		startActivityForResult(intent, 2);
	}
	/**
	 * Set by takePhoto before the camera starts; the camera result carries no data, so the file
	 * path must be kept here.
	 */
	private String cameraFilePath = null;
	/**
	 * 裁剪图片
	 * @param uriFrom 裁剪前图片路径
	 * @param uriTo 裁剪后图片路径
	 * @param outputX 输出宽
	 * @param outputY 输出高
	 * @param requestCode 请求码
	 */
	private void cropImage(Uri uriFrom, Uri uriTo, final int outputX, final int outputY, int requestCode) {
		// Asks for a 1:1 crop written to uriTo, with return-data false, so the result is read back
		// from that file when request 153 returns.
		Intent intent = new Intent();
		intent.setAction("com.android.camera.action.CROP");
		intent.setDataAndType(uriFrom, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uriTo);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
		intent.putExtra("noFaceDetection", false);
		startActivityForResult(intent, requestCode);
	}
	protected void takePhoto() {

		// The camera writes to external storage, so without mounted storage only a toast is shown.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			File dir = new File("/mnt/sdcard/");
			if(!dir.exists()) {
				dir.mkdirs();
			}
			// Naming the file by the current millisecond, such as 1700000000000.jpg, gives each
			// capture its own file.
			cameraFilePath = "/mnt/sdcard/" + System.currentTimeMillis() +".jpg";
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraFilePath)));
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			startActivityForResult(intent, 1);
		} else {
			Toast.makeText(getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * 处理拍照、相册选取及裁剪返回的头像图片
	 * 
	 * @param resultCode
	 * @param requestCode
	 * @param data
	 */
	protected void handleImageResult(int resultCode, int requestCode,Intent data) {

		// The name is userId, an underscore, the local time as yyyyMMddHHmmss, and .png; for
		// example, user 42 yields 42_20240101120000.png.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		String imageName = UserSession.userId + "_" + sdf.format(new Date()) + ".png";

		// Cancelled results fall through silently, leaving the avatar unchanged.
		if (resultCode == RESULT_OK) {
			// Camera and gallery results both start a 150x150 crop under request code 153, so both
			// paths end in the branch below.
			if (requestCode == 1 && resultCode == RESULT_OK) {
				if (cameraFilePath != null) {
					outputUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), imageName));
					sourceUri = Uri.fromFile(new File(cameraFilePath));
					cropImage(sourceUri, outputUri, 150, 150, 153);
				}
			} else if (requestCode == 2 && resultCode == RESULT_OK) {
				if (data.getData() != null) {
					sourceUri = data.getData();
					outputUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), imageName));
					cropImage(sourceUri, outputUri, 150, 150, 153);
				}
				
			} else if (requestCode == 153 && resultCode == RESULT_OK) {
				Bitmap bitmap = null;
				if (outputUri != null) {
					bitmap = decodeBitmap(outputUri);
					
				}
				// A new timestamp is taken here, so the saved file name can differ from the crop's
				// output name when the seconds have changed.
				photoName = UserSession.userId + "_" + sdf.format(new Date())+ ".png";
				File file = null;
				switch (pickMode) {
				case 0:
					// The avatar shows a rounded copy, while the square bitmap is what gets saved.
					avatarImage.setImageBitmap(ImageUtils.toRoundBitmap(bitmap));
					file = new File(Environment.getExternalStorageDirectory(), photoName);
					break;
				default:
					break;
				}
				ImageUtils.saveBitmap(file, bitmap);
				// Records the saved file's path in the shared static field for later use.
				photoPath = Uri.fromFile(file).getPath();
			}
		}
	}
	public static String photoPath;

	private Bitmap decodeBitmap(Uri uri) {
		// Null when the Uri cannot be opened. No scaling is applied here, because the crop has
		// already sized the image to 150x150.
		return ImageUtils.loadBitmap(this, uri);
	}

	/**
	 * Carries the request parameters to the worker thread; every outcome is reported back through
	 * the handler and never touches views directly.
	 */
	class RegistTask implements Runnable{
		private HashMap<String,String> params ;
		public RegistTask(HashMap<String,String> params){
			this.params = params;
		}
		@Override
		public void run() {
			try {
				Map<String,String> data = ApiClient.register(params);
				// Message 17 carries the server reply map as obj; a null map is handled by the
				// Handler.
				handler.sendMessage(handler.obtainMessage(17, data));
			} catch (Exception e) {
				e.printStackTrace();
				// sendEmptyMessage leaves obj null, so these failures re-enable the button without
				// a toast.
				handler.sendEmptyMessage(18);
			
			} catch (WSError e){
				e.printStackTrace();
				handler.sendEmptyMessage(18);
			}
		}
		
	}
	/**
	 * Created on the UI thread, so handleMessage runs there and can safely update views and finish
	 * the activity.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 17){
				@SuppressWarnings("unchecked")
				Map<String,String> data = (Map<String,String>)msg.obj;
				if (data == null) {
					registButton.setEnabled(true);
				} else if(!TextUtils.isEmpty(data.get("error"))){
					new AlertDialog.Builder(RegistActivity.this)
					.setTitle("提示")
					.setMessage(data.get("error"))
					.setPositiveButton("好", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							registButton.setEnabled(true);
						}
					})
					.show();
				}else{
					// 注册成功，带着用户名和密码返回登录界面
					Intent intent = new Intent(RegistActivity.this, LoginActivity.class);
					// On success the trimmed credentials are returned, so the login screen can
					// fill them in.
					intent.putExtra("user_name", userName);
					intent.putExtra("user_password", userPassword);
					setResult(RESULT_OK, intent);
					finish();
				}
			}else if(msg.what == 18){
				registButton.setEnabled(true);
				if (msg.obj != null) {
					Toast.makeText(getApplicationContext(), msg.obj.toString(),
							Toast.LENGTH_SHORT).show();

				}
			}
		}
	};
	
}
