/*
 * Signs a user in by name and password, or through QQ or WeChat, then sends them on to the screen
 * named in the "to_login" extra. Clicks start worker threads (LoginTask, SocialLoginTask,
 * MapFetchTask, DataSyncTask). Each calls ApiClient and posts a numbered message to LoginHandler,
 * which runs on the main thread and hides the progress dialog: 17 and 21 are login results, 18 a
 * failure, 25 the account found for a forgotten password. The QQ path chains QQLoginHelper's
 * listeners: sign-in, then profile, then a social login on the server. Credentials are kept in the
 * "user_preferences" file and read back into the form in onCreate.
 */
package com.calrenor.palm.kitchen.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.UserSession;
import com.calrenor.palm.kitchen.bean.Account;
import com.calrenor.palm.kitchen.bean.ApiResult;
import com.calrenor.palm.kitchen.bean.SocialAccount;
import com.calrenor.palm.kitchen.bean.WSError;
import com.calrenor.palm.kitchen.fragment.MineFragment;
import com.calrenor.palm.kitchen.net.api.ApiClient;
import com.calrenor.palm.kitchen.social.SocialKeys;
import com.calrenor.palm.kitchen.social.WeiboSDKHelper;
import com.calrenor.palm.kitchen.ui.widget.ThirdPartyLoginButton;
import com.calrenor.palm.kitchen.ui.widget.ThirdPartyLogoutButton;
import com.lidroid.xutils.ViewUtils;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends BaseActivity, which supplies the appContext, showToast, showProgressDialog,
 * dismissProgressDialog and showAlertDialog members used by the tasks and the handler.
 */
public class LoginActivity extends BaseActivity {
	EditText usernameInput;
	EditText passwordInput;
	private Button registerButton;
	Button activeView;
	private Button forgetPasswordButton;
	private LinearLayout loginButton;
	private ImageButton backButton;

	// QQ登录
	private RelativeLayout qqLoginButton;
	private RelativeLayout wxLoginButton;
	/**
	 * Used as the request code when RegistActivity is started, and copied as the "requestCode"
	 * extra into several screens opened by navigateAfterLogin; being static, it is shared by every
	 * instance.
	 */
	public static int requestCode = 7882002;
    /**
     * Set from SocialKeys in initEnvironment; static like qqAuth, which loadUserInfo reads to
     * check the QQ session.
     */
    public static String appId;// QQ application ID
    public static QQAuth qqAuth;
    private Tencent tencent;
    // QQLoginHelper封装了对qqAPI的一系列操作，从登录到资料加载。
    public static QQLoginHelper qqLoginHelper;

    /**
     * Filled from the trimmed inputs on the login click and read by LoginHandler when a password
     * login succeeds, so the saved values are the ones actually sent.
     */
    String userName;
    String userPassword;
    String userEmail;
    
	Dialog loadingDialog;
	/**
	 * Holds the forgotten-password dialog built in LoginClickListener, so ConfirmClickListener can
	 * dismiss it.
	 */
	Dialog confirmDialog;
	private EditText emailInput;
	CheckBox rememberCheckBox;
	private ContentResolver contentResolver;
	/**
	 * Stays -1 when the intent has no "isindex" extra; navigateAfterLogin forwards it to
	 * FragmentActivity or in the CommunityDetailsActivity result.
	 */
	private int isIndex = -1;
	/**
	 * Set by the QQ button so the activity finishes the next time it resumes, for example when
	 * control comes back from the QQ sign-in.
	 */
	private boolean finishOnResume = false;

	/**
	 * Both editors are opened once in onCreate and reused by LoginHandler; nothing is stored until
	 * commit is called.
	 */
	SharedPreferences userPrefs;
	SharedPreferences.Editor userPrefsEditor;
	SharedPreferences qqPrefs;
	SharedPreferences.Editor qqPrefsEditor;
	public WeiboAuthListener weiboListener = new WeiboAuthListener();

	private Handler handler = new LoginHandler(this);
	private View.OnClickListener loginClickListener = new LoginClickListener(this);
	private View.OnClickListener confirmClickListener = new ConfirmClickListener(this);

	/**
	 * Weibo request callback: only a non-empty JSON answer whose "result" reads "true" in any
	 * letter case calls WeiboSDKHelper.onAuthSuccess; a parse error is only printed and a
	 * WeiboException is ignored.
	 */
	private class WeiboAuthListener implements RequestListener {

		@Override
		public void onComplete(String response) {
			if (!TextUtils.isEmpty(response)) {
				try {
					JSONObject obj = new JSONObject(response);

					if ("true".equalsIgnoreCase(obj.getString("result"))) {
						WeiboSDKHelper.onAuthSuccess(LoginActivity.this);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onWeiboException(WeiboException e) {
		}
	}
	
	/**
	 * initEnvironment must run before the preferences are read, because it binds the inputs and
	 * checkbox that get filled here.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logins);
		ViewUtils.inject(this);
		
        contentResolver = getContentResolver();
        
        Log.i("w", "from:" + getIntent().getStringExtra("to_login"));
        // The extra is read with -1 as its default, so isIndex only changes when the caller really
        // sent a value.
        if(getIntent().getIntExtra("isindex",-1) != -1){
        	isIndex = getIntent().getIntExtra("isindex",-1);
        }
        
		initEnvironment();
        userPrefs = getSharedPreferences("user_preferences",
                Activity.MODE_PRIVATE);
        qqPrefs = getSharedPreferences("QQ_preferences",
                Activity.MODE_PRIVATE);
            
        userPrefsEditor = userPrefs.edit();
        qqPrefsEditor = qqPrefs.edit();
        
        // These locals shadow the fields of the same names; the fields stay null until the login
        // button is pressed.
        String userName = userPrefs.getString("login_user_name", "");
        String userPassword = userPrefs.getString("login_password", "");
        
        usernameInput.setText(userName);
        passwordInput.setText(userPassword);
        // A saved name means the user asked to be remembered last time, so the box starts checked.
        if(userName.length() > 0) {
        	rememberCheckBox.setChecked(true);
        }

        // 在启动登陆页面的时候，截取是否传过来了一个vegetableId 如果有，就保存起来
        if(getIntent().getStringExtra("vegetable_id")!=null&&getIntent().getStringExtra("vegetable_id").length()>0){
        	// Any non-empty vegetable_id is kept in UserSession; otherwise the marker "notInit"
        	// overwrites whatever was pending.
        	UserSession.pendingVegetableId = getIntent().getStringExtra("vegetable_id");
        	Log.i("w", "启动登录页面，保存当前的vegetableId："+UserSession.pendingVegetableId);
        }else{
        	UserSession.pendingVegetableId = "notInit";
        	Log.i("w", "不是从菜例详情界面跳转过来的，所以当前的vegetableId设置为："+UserSession.pendingVegetableId);
        }
	}

	/**
	 * Binds the views, creates the QQ objects for appId and attaches listeners; the two social
	 * buttons each get their own ThirdPartyLoginClickListener.
	 */
	private void initEnvironment() {
		qqLoginButton = (RelativeLayout) findViewById(R.id.new_qqlogin_btn);
		wxLoginButton = (RelativeLayout) findViewById(R.id.new_wxlogin_btn);
		registerButton = (Button) findViewById(R.id.btn_login_regist);
		loginButton = (LinearLayout) findViewById(R.id.btn_login);
		forgetPasswordButton = (Button) findViewById(R.id.btn_login_forget_password);
		backButton = (ImageButton) findViewById(R.id.ibtn_login_back);
		usernameInput = (EditText) findViewById(R.id.edt_login_username);
		passwordInput = (EditText) findViewById(R.id.edt_login_passwrod);
		emailInput = (EditText) findViewById(R.id.et_email);
		rememberCheckBox = (CheckBox) findViewById(R.id.cb_login_remember);
		
        appId = SocialKeys.QQ_APP_ID;
        qqAuth = QQAuth.createInstance(appId, this);
        tencent = Tencent.createInstance(appId, this);
		
		registerButton.setOnClickListener(loginClickListener);
		loginButton.setOnClickListener(loginClickListener);
		backButton.setOnClickListener(loginClickListener);
		forgetPasswordButton.setOnClickListener(loginClickListener);
		qqLoginButton.setOnClickListener(new ThirdPartyLoginClickListener());
		wxLoginButton.setOnClickListener(new ThirdPartyLoginClickListener());
	}
	
	/**
	 * Runs for any request, including the RegistActivity start; only non-empty "user_name" and
	 * "user_password" extras overwrite the form, so a null result leaves it untouched.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
        String userName = data == null ? null : data.getStringExtra("user_name");// 用户名
        String password = data == null ? null : data.getStringExtra("user_password");// 密码
        if (!TextUtils.isEmpty(userName)) {
            usernameInput.setText(userName);
        }
        if (!TextUtils.isEmpty(password)) {
            passwordInput.setText(password);
        }

        if (activeView != null) {
            if (activeView instanceof Button) {
            	((ThirdPartyLoginButton) activeView).onActivityResult(requestCode, resultCode, data);
            } else if (activeView instanceof Button) {
            	((ThirdPartyLogoutButton) activeView).onActivityResult(requestCode, resultCode, data);
            }
        }
	}
	
    @Override
	protected void onStop() {
		super.onStop();
		// Hides any toast still showing once the screen is no longer visible.
		cancelToast();
	}
    
    @Override
	public void onResume() {
		super.onResume();
		// The flag is cleared after finish() so a later resume does not finish again.
		if (finishOnResume) {
			finish();
			finishOnResume = false;
		}
		MobclickAgent.onResume(this);
	}
	
    @Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
    
    @Override
    protected void onDestroy() {
            super.onDestroy();
            System.gc();
    }
 
    /**
     * QQ sets finishOnResume and starts the QQ sign-in; WeChat sends an authorization request and
     * navigates at once; either way finish() runs right after.
     */
    class ThirdPartyLoginClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// The static helper is created once, with the Tencent instance of the activity that
			// first receives a click; later instances reuse it.
			if (qqLoginHelper == null) {
				qqLoginHelper = new QQLoginHelper(tencent);
			}
	        switch (v.getId()) {
	        case R.id.new_qqlogin_btn:
	        	finishOnResume = true;
	        	qqLoginHelper.login();
	            break;
	        case R.id.new_wxlogin_btn:
		        // The request asks for the "snsapi_userinfo" scope with state "none"; the answer
		        // is not handled in this class.
		        final IWXAPI api = WXAPIFactory.createWXAPI(LoginActivity.this, "YOUR_WEIXIN_APP_ID");
		        api.registerApp("YOUR_WEIXIN_APP_ID");
		        final SendAuth.Req req = new SendAuth.Req();
		        req.scope = "snsapi_userinfo";
		        req.state = "none";

	            api.sendReq(req);
	        	// UserSession.loginTarget chooses the destination here, not the "to_login" extra
	        	// used after a password login.
	        	navigateAfterLogin(UserSession.loginTarget);
	        	System.out.println("111111111111111111111");
	            break;
	        default:
	            break;
	        }

			finish();
		}
		
	}

	/**
     * QQLoginHelper封装了对qqAPI的一系列操作，从登录到资料加载。
     */
    public class QQLoginHelper {
        /**
         * Built in loadUserInfo from the current QQ token, so each profile load uses a fresh
         * object.
         */
        private UserInfo userInfo;
        String openId;
        /**
         * Passed as the third argument of SocialLoginTask to mark the account as a QQ one on the
         * server.
         */
        private final String qqUserType = "QQUser";
        IUiListener authListener;
        private Tencent tencent;
    	private ContentResolver contentResolver;

        /**
         * authListener is a QQUserInfoListener, so profile answers lead to the server login.
         */
        public QQLoginHelper(Tencent tencent) {
            this.authListener = new QQUserInfoListener(this);
            this.tencent = tencent;
            this.contentResolver = LoginActivity.this.appContext.getContentResolver();
        }

        /**
         * Nothing happens when tencent is null; "all" is the permission scope requested from QQ.
         */
        public void login() {
            if (tencent != null) {
                tencent.login(LoginActivity.this, "all",
                        new QQLoginListener(this));
            }
        }

        /**
         * 加载用户信息
         */
        public void loadUserInfo() {
            // With no qqAuth or an expired session nothing is loaded and the QQ flow stops
            // silently.
            if ((qqAuth != null) && (qqAuth.isSessionValid())) {
                userInfo = new UserInfo(LoginActivity.this.appContext, qqAuth.getQQToken());
                userInfo.getUserInfo(authListener);
            }
        }

        /**
         * Shared base for both QQ callbacks: onComplete stores "openid" when present, then hands
         * the JSON to the onJsonReceived hook; errors and cancels are ignored.
         */
        class QQAuthListener implements IUiListener {
            @Override
            public void onComplete(Object response) {
                try {
                    System.out.println("response----" + response.toString());
                    JSONObject obj = new JSONObject(response.toString());
                    // A profile answer reaches this code too, through QQUserInfoListener; a
                    // missing "openid" only prints the JSONException.
                    openId = obj.getString("openid");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                onJsonReceived((JSONObject) response);
            }

            /**
             * Empty by default; QQLoginListener and QQUserInfoListener each override it for their
             * step.
             */
            protected void onJsonReceived(JSONObject response) {
            }

            @Override
            public void onError(UiError arg0) {
            }

            @Override
            public void onCancel() {
            }
        }
    }
    
    /**
     * Reads the "UMENG_CHANNEL" meta-data from the manifest; "android client" is returned only
     * when the package lookup fails. The value becomes the last argument of socialLogin.
     */
    public String registerActivity() {
		try {
			ApplicationInfo appInfo;
			PackageManager pm = getPackageManager();
			appInfo = pm.getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA);
			String value = appInfo.metaData.getString("UMENG_CHANNEL");
			return value;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		return "android client";
	}

    /**
     * className must be non-null, since equals is called on it; LoginHandler passes "" when
     * "to_login" is missing, so no branch matches and the screen just finishes. Example:
     * "to_login" set to RevisionMainActivity's name opens FragmentActivity with isIndex.
     */
    public void navigateAfterLogin(String className){
    	System.out.println("登陆页面执行到了这里1");

        // 将引导页面的显示次数记为2
        SharedPreferences showGuidePage = getSharedPreferences("show_guide_page", Activity.MODE_PRIVATE);
        // Stored before any branch, so the count is written even when no target matches.
        SharedPreferences.Editor showGuidePageEditor = showGuidePage.edit();
        showGuidePageEditor.putInt("count_show_guide_page", 2);
        showGuidePageEditor.commit();
        System.out.println("登陆页面执行到了这里");

    	// Targets are matched by fully qualified class name, as returned by Class.getName().
    	if(className.equals(ReviewActivity.class.getName())){
			Intent benchIntent = new Intent(this, ReviewActivity.class);
			benchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			benchIntent.putExtra("vegetable_id",getIntent().getStringExtra("vegetable_id"));
			benchIntent.putExtra("checkReviewOrFav",getIntent().getStringExtra("checkReviewOrFav"));
			benchIntent.putExtra("vegetableName", getIntent().getStringExtra("vegetableName"));
			startActivity(benchIntent);
    	}
    	
    	// 社区我的信息
    	else if(className.equals(CommunityMyInfoActivity.class.getName())){
			Intent benchIntent = new Intent(this, CommunityMyInfoActivity.class);
			benchIntent.putExtra("requestCode", requestCode);
			benchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(benchIntent);
    	}
    	
    	else if(className.equals(RevisionMainActivity.class.getName())){
			// RevisionMainActivity and MineFragment both lead to FragmentActivity.
			Intent benchIntent = new Intent(this, FragmentActivity.class);
			benchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			benchIntent.putExtra("isindex", isIndex);
			startActivity(benchIntent);
    	}

    	else if(className.equals(CommunityDetailsActivity.class.getName())){
			// No activity is started here; the caller gets RESULT_OK with isindex through
			// setResult and sees it once finish() runs.
			Intent benchIntent = new Intent(this, CommunityDetailsActivity.class);
			benchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			benchIntent.putExtra("isindex", isIndex);
			setResult(RESULT_OK, benchIntent);
    	}

    	// 菜例详情
    	else if(className.equals(RevisionDetailActivity.class.getName())){
    		// Only the exact value "review" leads to ReviewActivity; null or anything else reopens
    		// the recipe detail.
    		String reviewOrFav = getIntent().getStringExtra("checkReviewOrFav");
    		if(reviewOrFav!=null&&reviewOrFav.equals("review")){//如果不为空，并且为review,说明是点评进去的
    			Intent benchIntent = new Intent(this, ReviewActivity.class);
				benchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    			benchIntent.putExtra("requestCode", requestCode);
    			benchIntent.putExtra("vegetableName", getIntent().getStringExtra("vegetableName"));
    			benchIntent.putExtra("vegetable_id",getIntent().getStringExtra("vegetable_id"));
    			startActivity(benchIntent);
    		}else{
    			Intent myIntent = new Intent(this, RevisionDetailActivity.class);
    			// Reads UserSession.vegetableId, not the "vegetable_id" extra or
    			// pendingVegetableId.
    			myIntent.putExtra("vegetable_id",UserSession.vegetableId);
    			startActivity(myIntent);
    		}
    	}
    	
    	// 社区发布晒单
    	else if(className.equals(CommunityUploadActivity.class.getName())){
			Intent benchIntent = new Intent(this, CommunityUploadActivity.class);
			benchIntent.putExtra("requestCode", requestCode);
			startActivity(benchIntent);
    	}
    	
    	// 社区我的发布
    	else if(className.equals(CommunityMyPublishActivity.class.getName())){
			Intent benchIntent = new Intent(this, CommunityMyPublishActivity.class);
			benchIntent.putExtra("userId", UserSession.userId);
			benchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			benchIntent.putExtra("requestCode", requestCode);
			startActivity(benchIntent);
    	}
    	
    	// 品牌详情
    	else if(className.equals(BrandDetailActivity.class.getName())){
			// Only result code 349507 reaches the caller; this intent is neither started nor
			// returned.
			Intent benchIntent = new Intent(this, BrandDetailActivity.class);
			benchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			setResult(349507);
    	}
    	
    	else if(className.equals(MineFragment.class.getName())){
			Intent benchIntent = new Intent(this, FragmentActivity.class);
			benchIntent.putExtra("requestCode", requestCode);
			// Reads the extra again rather than isIndex; both give -1 when it is absent.
			benchIntent.putExtra("isindex", getIntent().getIntExtra("isindex",-1));
			startActivity(benchIntent);
    	}
    	
    	// 礼盒详情
    	else if(className.equals(GiftBoxActivity.class.getName())){
			Intent benchIntent = new Intent(this, GiftBoxActivity.class);
			benchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			benchIntent.putExtra("giftBoxId", getIntent().getStringExtra("giftBoxId"));
			benchIntent.putExtra("giftBoxName", getIntent().getStringExtra("giftBoxName"));
			startActivity(benchIntent);
    	}
    	
    	// 如何做简爱
		else if(className.equals(MenuSimpleLoveActivity.class.getName())){
			Intent benchIntent = new Intent(this, MenuSimpleLoveActivity.class);
			benchIntent.putExtra("enjoyVideoUrl", getIntent().getStringExtra("enjoyVideoUrl"));
			benchIntent.putExtra("videoImageFilename1", getIntent().getStringExtra("videoImageFilename1"));
			benchIntent.putExtra("videoImageFilename2", getIntent().getStringExtra("videoImageFilename2"));
			benchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(benchIntent);
		}

    	else if(className.equals(MttDetailActivity.class.getName())){
			Intent benchIntent = new Intent(this, MttDetailActivity.class);
			benchIntent.putExtra("giftBoxId", getIntent().getStringExtra("giftBoxId"));
			benchIntent.putExtra("giftBoxName", getIntent().getStringExtra("giftBoxName"));
			benchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(benchIntent);
    	}

		// Every path ends here, so the login screen always closes after navigation.
		finish();
    }
    
    class DataSyncTask implements Runnable {
		@Override
		public void run() {
			// Runs after every successful login; failures post 20, for which LoginHandler has no
			// case, so nothing is shown.
			try {
				// 更新数据
				ApiClient.syncData();
			} catch (JSONException e) {
				handler.sendEmptyMessage(20);
			} catch (WSError e) {
				handler.sendEmptyMessage(20);
			}
		}
	}
    
    /**
     * Server login for a social account; its result reaches LoginHandler as 21, any failure as 18.
     */
    public class SocialLoginTask implements Runnable{
		private String username;
		private String password;
		private String passwordConfirm;

        /**
         * The email argument is stored in password and flag in passwordConfirm; run passes them to
         * socialLogin in that order.
         */
        public SocialLoginTask(String userName, String email, String flag) {
			this.username = userName;
			this.password = email;
			this.passwordConfirm = flag;
		}
		
		@Override
		public void run() {
			try {
				ApiResult<SocialAccount> result = ApiClient.socialLogin(
						username, password, passwordConfirm, registerActivity());
				handler.sendMessage(handler.obtainMessage(21, result));
			} catch (JSONException e) {
				handler.sendEmptyMessage(18);
				e.printStackTrace();
			} catch (WSError e) {
				handler.sendEmptyMessage(18);
				e.printStackTrace();
			}catch(Exception e){
				handler.sendEmptyMessage(18);
				e.printStackTrace();
			}
		}
	}
    
	/**
	 * Posts 17 with the result, or 18 on a JSON or WSError failure or any other exception.
	 */
	public class LoginTask implements Runnable {
		private String username;
		private String password;

		public LoginTask(String username, String password) {
			this.username = username;
			this.password = password;
		}

		@Override
		public void run() {
			try {
				// appContext is passed along with the typed name and password; the result is
				// posted even when the server refuses the login.
				ApiResult<Account> result = ApiClient.login(
						username, password, appContext);
				handler.sendMessage(handler.obtainMessage(17, result));
			} catch (JSONException e) {
				handler.sendEmptyMessage(18);
				e.printStackTrace();
			} catch (WSError e) {
				handler.sendEmptyMessage(18);
				e.printStackTrace();
			}catch(Exception e){
				handler.sendEmptyMessage(18);
				e.printStackTrace();
			}
		}
	}

	/**
	 * Fetches the account for the name captured when the dialog was built, on a new thread, when
	 * the send button is pressed.
	 */
	class FetchOnClickListener implements DialogInterface.OnClickListener {
		private String userName;
		
		public FetchOnClickListener(String userName) {
			this.userName = userName;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			new Thread(new MapFetchTask(userName)).start();
		}
	}
	
	class DismissClickListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}
	 
	/**
	 * Posts 25 with the fetched map, or 18 on failure.
	 */
	private class MapFetchTask implements Runnable {
		private String query;

		public MapFetchTask(String query) {
			super();
			this.query = query;
		}

		@Override
		public void run() {
			try {
				// The map is posted as message 25; LoginHandler shows its "userName" and "email"
				// entries.
				HashMap<String, String> map = ApiClient.fetchAccountInfo(query);
				handler.sendMessage(handler.obtainMessage(25, map));
			} catch (WSError e) {
				handler.sendEmptyMessage(18);
				e.printStackTrace();
			} catch (JSONException e) {
				handler.sendEmptyMessage(18);
				e.printStackTrace();
			}
		}
	}

	/**
	 * The form's buttons: register, log in with the name and password typed, back, and the
	 * forgotten password, which asks the server for the account of the name typed.
	 */
	class LoginClickListener implements View.OnClickListener {
		/**
		 * The argument is unused; the listener reaches the activity as its enclosing instance.
		 */
		LoginClickListener(LoginActivity activity) {
		}

		@Override
		public void onClick(View v) {
			LoginActivity a = LoginActivity.this;
			switch (v.getId()) {
			case R.id.btn_login_regist:
				a.startActivityForResult(new Intent(a, RegistActivity.class), requestCode);
				break;
			case R.id.btn_login:
				a.userName = a.usernameInput.getText().toString().trim();
				a.userPassword = a.passwordInput.getText().toString().trim();
				// Trimming first means input of only spaces counts as empty and stops the login.
				if (a.userName.length() == 0 || a.userPassword.length() == 0) {
					a.showToast(a.getString(R.string.login_input_empty));
					break;
				}
				// The dialog stays up until LoginHandler receives the task's message.
				a.showProgressDialog(a.getString(R.string.login), a);
				new Thread(a.new LoginTask(a.userName, a.userPassword)).start();
				break;
			case R.id.ibtn_login_back:
				a.finish();
				break;
			case R.id.btn_login_forget_password:
				// The name is read when the dialog is built, so edits made while it is open are
				// not sent.
				a.confirmDialog = new android.app.AlertDialog.Builder(a).setTitle(R.string.kind_remind)
						.setMessage(R.string.login_forget_confirm)
						.setPositiveButton(R.string.suggestion_send,
								a.new FetchOnClickListener(a.usernameInput.getText().toString().trim()))
						.setNegativeButton(R.string.cancel, a.new DismissClickListener()).create();
				a.confirmDialog.show();
				break;
			}
		}
	}

	/**
	 * A button of the confirming dialog: it closes the dialog.
	 */
	class ConfirmClickListener implements View.OnClickListener {
		ConfirmClickListener(LoginActivity activity) {
		}

		@Override
		public void onClick(View v) {
			// confirmDialog is null until the forgotten-password dialog has been shown once.
			if (confirmDialog != null) {
				confirmDialog.dismiss();
			}
		}
	}

	/**
	 * The worker tasks' results (see the class comment). A successful login is remembered (name and
	 * password, when asked to), the account is synced and the screen returns where it was called
	 * from ("to_login").
	 */
	class LoginHandler extends Handler {
		LoginHandler(LoginActivity activity) {
		}

		@Override
		public void handleMessage(Message msg) {
			LoginActivity a = LoginActivity.this;
			// Runs for every message, so the progress dialog is hidden on failures and account
			// lookups too.
			a.dismissProgressDialog();
			switch (msg.what) {
			case 17:
			case 21:
				ApiResult<?> result = (ApiResult<?>) msg.obj;
				// Only code "0" counts as success; a null result shows the generic loading error,
				// anything else the server's message.
				if (result == null || !"0".equals(result.getCode())) {
					a.showToast(result == null ? a.getString(R.string.loading_error) : result.getMessage());
					break;
				}
				// Credentials are saved only for a password login (17) with the box checked; a
				// social login or an unchecked box clears the whole preferences file.
				if (msg.what == 17 && a.rememberCheckBox.isChecked()) {
					a.userPrefsEditor.putString("login_user_name", a.userName).putString("login_password", a.userPassword);
				} else {
					a.userPrefsEditor.clear();
				}
				a.userPrefsEditor.commit();
				// The sync runs in the background and does not delay navigation.
				new Thread(a.new DataSyncTask()).start();
				a.showToast(result.getMessage());
				String target = a.getIntent().getStringExtra("to_login");
				// A missing "to_login" becomes "" so navigateAfterLogin finishes without opening a
				// screen.
				a.navigateAfterLogin(target == null ? "" : target);
				break;
			case 18:
				a.showToast(a.getString(R.string.loading_error));
				break;
			case 25:
				HashMap<?, ?> account = (HashMap<?, ?>) msg.obj;
				a.showAlertDialog(account.get("userName") + "\n" + account.get("email"), a.getString(R.string.suggestion_send));
				break;
			}
		}
	}

	/**
	 * QQ's answer to the sign-in: with the session valid, the user's QQ profile is asked for.
	 */
	class QQLoginListener extends QQLoginHelper.QQAuthListener {
		/**
		 * The helper whose loadUserInfo is called once QQ sign-in completes.
		 */
		final QQLoginHelper helper;

		QQLoginListener(QQLoginHelper helper) {
			// QQAuthListener is an inner class of QQLoginHelper, so its constructor needs that
			// helper as its enclosing instance.
			helper.super();
			this.helper = helper;
		}

		@Override
		protected void onJsonReceived(JSONObject response) {
			helper.loadUserInfo();
		}
	}

	/**
	 * The QQ profile: its nickname signs in on the server as a QQ account.
	 */
	class QQUserInfoListener extends QQLoginListener {
		QQUserInfoListener(QQLoginHelper helper) {
			super(helper);
		}

		@Override
		protected void onJsonReceived(JSONObject response) {
			// optString gives "" when QQ sends no nickname; the email is always empty and the type
			// is "QQUser".
			new Thread(new SocialLoginTask(response.optString("nickname"), "", helper.qqUserType)).start();
		}
	}
}
