/*
 * Runs the launch screen, which loads server and app configuration and then either offers login
 * buttons or signs the user in again. onCreate reads saved credentials from two preference files,
 * starts the push binding service, and runs LoadTask on a worker thread. LoadTask and the login
 * tasks report back by posting codes to messageHandler, which runs on the UI thread, shows or
 * hides the login row, starts auto-login, and resumes unfinished cache downloads. The QQ path goes
 * from QQLoginHelper through QQLoginTask to the GETQQ case, which saves the returned identity for
 * the next launch. Leaving the screen writes the guide counter as 2, so later launches skip the
 * login row.
 */
package com.calrenor.palm.kitchen.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.UserSession;
import com.calrenor.palm.kitchen.net.api.ApiClient;
import com.calrenor.palm.kitchen.bean.ApiResult;
import com.calrenor.palm.kitchen.bean.Cache;
import com.calrenor.palm.kitchen.bean.QQUser;
import com.calrenor.palm.kitchen.bean.WSError;
import com.calrenor.palm.kitchen.social.SocialKeys;
import com.calrenor.palm.kitchen.util.ImageLoader;
import com.calrenor.palm.kitchen.utils.ZComUtil;
import com.calrenor.palm.kitchen.service.BindBaiduPushService;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.a_2;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadActivity extends BaseActivity{
	
    /**
     * Shown in place of loginLayout once the guide counter is at least 1.
     */
    private ImageView defaultImage;
    /**
     * Holds the saved user name and password; the GETQQ case wipes it after a QQ login succeeds.
     */
    private SharedPreferences userPrefs;
    private LinearLayout loginLayout;
    /**
     * The file named by QQ_USER_NAME; stores the QQ user name, token and image URL that auto-login
     * reuses.
     */
    private SharedPreferences qqPrefs;
	/**
	 * Built when the activity is constructed on the main thread; SplashImageLoader posts its view
	 * update here.
	 */
	private Handler handler=new Handler();
	/**
	 * The file "show_guide_page"; its key "count_show_guide_page" is 0 when absent and is set to 2
	 * by every exit path that writes it.
	 */
	private SharedPreferences guidePrefs;
	private SharedPreferences.Editor guideEditor;
	/**
	 * Filled in onCreate with "" for missing keys, so startAutoLogin can test lengths without null
	 * checks.
	 */
	private String loginUserName="", loginPassword="",qqUserName="",qqToken="",qqUserImage="";
	 Bitmap splashBitmap;
	String openId;
	String accessToken;
	/** 只显示游客登陆一次 */
	private int guideShownCount;

	/**
	 * Posted by LoadTask after both configuration calls succeed.
	 */
	final public static int GET_CONFIG = 16;
	/**
	 * Posted for LoadTask service errors and for login failures; each one produces the same
	 * loading-error toast.
	 */
	final public static int GET_CONFIG_ERROR = 17;
	private SharedPreferences.Editor qqPrefsEditor;
	/**
	 * Carries the ApiResult from QQLoginTask in msg.obj.
	 */
	private final static int GETQQ=21;
	/** 记录用户登录 */
	public final static String LOGIN_USER_SHARE_PREFERENCE = "user_preferences";
	public final static String LOGIN_USER_NAME = "login_user_name";
	public final static String LOGIN_PASSWORD = "login_password";
	/**
	 * Used as a preferences file name, not as a key.
	 */
	public final static String QQ_USER_NAME = "QQ_preferences";
	/**
	 * Key under which the GETQQ case stores the QQ user name.
	 */
	public final static String QQ_USER_TOKEN = "QQ_user_name";
	public final static String QQ_Tencent_TOKEN = "QQ_tencent_token";
	public final static String QQ_user_image = "QQ_user_image";
    ImageView loadImage;
	
	/**qq登录*/
	private String appKey = SocialKeys.QQ_APP_ID;
	private Tencent tencent;
	private QQAuth qqAuth;
	QQLoginHelper qqLoginHelper;
	/**微信登录*/
	private IWXAPI wxApi;
    
	private MessageHandler messageHandler;
    
    /**
     * The order matters: preferences must be read before any login runs, and messageHandler must
     * exist before LoadTask starts, because the task posts to it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loadpage);
        // The API object must be registered before wechatLogin sends its request.
        wxApi=WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        appKey = SocialKeys.QQ_APP_ID;
        qqAuth=QQAuth.createInstance(appKey, this);
        tencent=Tencent.createInstance(appKey, LoadActivity.this);
        qqLoginHelper = new QQLoginHelper(tencent, LoadActivity.this);
        userPrefs=getSharedPreferences(LOGIN_USER_SHARE_PREFERENCE, MODE_PRIVATE);
        qqPrefs=getSharedPreferences(QQ_USER_NAME, MODE_PRIVATE);
		loginUserName=userPrefs.getString(LOGIN_USER_NAME, "");
		loginPassword=userPrefs.getString(LOGIN_PASSWORD, "");
		qqUserName=qqPrefs.getString(QQ_USER_TOKEN, "");
		qqToken=qqPrefs.getString(QQ_Tencent_TOKEN, "");
		qqUserImage=qqPrefs.getString(QQ_user_image, "");
		qqPrefsEditor=qqPrefs.edit();
        guidePrefs = getSharedPreferences("show_guide_page", MODE_PRIVATE);
        guideEditor = guidePrefs.edit();
        /**initial var and controls*/
        initEnvironment();
        startService(new Intent(LoadActivity.this,BindBaiduPushService.class));
        // Built on the main thread, so it uses the main Looper and its handleMessage can touch
        // views.
        messageHandler=new MessageHandler();
        new Thread(new LoadTask()).start();
    }
    
    /**初始化view和参数*/
	private void initEnvironment(){
    	loadImage=(ImageView) findViewById(R.id.imgv_load);
        new Thread(new SplashImageLoader(this)).start();
    	loginLayout=(LinearLayout) findViewById(R.id.ll_load_login);
        defaultImage=(ImageView) findViewById(R.id.imgv_default);
    	TextView jump=(TextView) findViewById(R.id.tv_load_jump);
    	TextView qqLogin=(TextView) findViewById(R.id.tv_load_qqlogin);
    	TextView wxLogin=(TextView) findViewById(R.id.tv_load_wxlogin); 
    	OnClickListener listener=new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch(v.getId()){
				case R.id.imgv_load:
				// Tapping the splash image works the same as the skip text: it opens the main
				// screen and sets the counter to 2, so the next launch hides the login row and
				// tries auto-login.
				case R.id.tv_load_jump:{
					startActivity(new Intent(LoadActivity.this,FragmentActivity.class));
					guideEditor.putInt("count_show_guide_page", 2);
				    guideEditor.commit();
					finish();
					break;}
				case R.id.tv_load_qqlogin:{
					qqLoginHelper.startLogin();
					break;}
				case R.id.tv_load_wxlogin:{
					wechatLogin();
					break;}
				}
			}
		};
		jump.setOnClickListener(listener);
		qqLogin.setOnClickListener(listener);
		wxLogin.setOnClickListener(listener);
		loadImage.setOnClickListener(listener);
        guideShownCount=guidePrefs.getInt("count_show_guide_page", 0);
    }
	/**
	 * 自动登录
	 */
	private void startAutoLogin(){
		// A saved password login wins over QQ. The QQ branch needs all three stored values to be
		// non-empty. If neither set is complete, nothing runs and only the default image shows.
		if (loginUserName.length()>0&&loginPassword.length()>0) {
			new Thread(new LoginTask(loginUserName, loginPassword)).start();
		}else if (qqUserName.length()>0&&qqToken.length()>0&&qqUserImage.length()>0) {
			new Thread(new QQLoginTask(qqUserName, qqToken, qqUserImage)).start();
			
		}
	}
    
	/**qq登陆监听器*/
	  class QQLoginHelper {
	        private Tencent tencent;
	        private UserInfo userInfo;
	        private Activity activity;
	        public QQLoginHelper(Tencent tencent, Activity activity) {
	            this.tencent = tencent;
	            this.activity = activity;
	        }
	        IUiListener loginListener=new UserInfoListener(){
	        	@Override
	        	protected void handleResponse(JSONObject values) {
	        		Log.i("w", "doComplete+"+qqAuth.a());
	        		Log.i("w", qqAuth.b()+"");
	        		// openId here resolves to QQLoginHelper.openId, set by the earlier
	        		// authorization response. If the profile response has no "openid" key,
	        		// getString throws and the catch leaves that value in place.
	        		new Thread(new QQLoginTask(values.optString("nickname"), openId, values.optString("figureurl_qq_2"))).start();
	        	}
	        };

        public void startLogin() {
            IUiListener listener = new UserInfoListener() {
                @Override
                protected void handleResponse(JSONObject values) {
                    updateUserInfo();//qq登陆成功，开始获取用户信息
                }
            };
            if (tencent != null) {
           	 Log.i("w", "onClickLogin");
                // Nothing happens if tencent is null.
                tencent.a(activity, "all", listener);
            }
        }
        public void updateUserInfo() {
        	// The profile request is made only when qqAuth.b() returns true; otherwise the flow
        	// stops here without any message.
        	if (qqAuth != null && qqAuth.b()) {
         		userInfo = new UserInfo(activity, qqAuth.a());
         		Log.i("w", "updateUserInfo+"+qqAuth.a());
         		userInfo.a(loginListener);
         	}
        }
        
        String openId;
        
        /**
         * Base listener: onComplete records "openid" and then hands the response to
         * handleResponse. onError and onCancel do nothing, so a failed or cancelled login leaves
         * the screen as it is.
         */
        class UserInfoListener implements IUiListener {
            @Override
            public void onComplete(final Object response) {
                try {
                	Log.i("w", "response received");
					JSONObject jsonObject = new JSONObject(response.toString());
					openId = jsonObject.getString("openid");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
                handleResponse((JSONObject)  response);
            }

            protected void handleResponse(JSONObject values) {

            }

            @Override
            public void onError(UiError e) {

            }

            @Override
            public void onCancel() {

            }
        }
    }	
	
	/**
	 * Runs on a worker thread. Every exception, not just JSON and service errors, is turned into
	 * GET_CONFIG_ERROR, so a QQ failure shows the generic loading-error toast.
	 */
	public class QQLoginTask implements Runnable{
		private String userName,token,imageUrl;

		public QQLoginTask(String userName, String token, String imageUrl) {
			this.userName = userName;
			this.token = token;
			this.imageUrl = imageUrl;
		}

		@Override
		public void run() {
			try {
				// The channel string from registerActivity is sent along with the login.
				ApiResult<QQUser> result=ApiClient.qqLogin(userName,token, imageUrl,registerActivity());
				messageHandler.sendMessage(messageHandler.obtainMessage(GETQQ, result));
			} catch (JSONException e) {
				messageHandler.sendEmptyMessage(GET_CONFIG_ERROR);
				e.printStackTrace();
			} catch (WSError e1) {
				messageHandler.sendEmptyMessage(GET_CONFIG_ERROR);
				e1.printStackTrace();
			} catch (Exception e2) {
				messageHandler.sendEmptyMessage(GET_CONFIG_ERROR);
				e2.printStackTrace();
			}
		}
	}
	
	/**
	 * Reads the "UMENG_CHANNEL" meta-data entry from this package's manifest. "android client" is
	 * used only when the package lookup throws NameNotFoundException. A missing entry gives
	 * Bundle.getString's null.
	 */
	public String registerActivity() {
		String channel;
		try {
			PackageManager packageManager = this.getPackageManager();
			String pkName = this.getPackageName();
			ApplicationInfo applicationInfo = packageManager
					.getApplicationInfo(pkName,	PackageManager.GET_META_DATA);
			channel = applicationInfo.metaData.getString("UMENG_CHANNEL");
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
			channel = "android client";
		}
		return channel;
	}

	/**
	 * handleMessage runs on the main thread and handles only GET_CONFIG, GET_CONFIG_ERROR and
	 * GETQQ. Other codes are ignored.
	 */
	private class MessageHandler extends Handler {
		public MessageHandler() {
		}
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_CONFIG: {
				// For example, a counter of 0 on first launch shows the login row, while a counter
				// of 2 shows the default image and starts auto-login. Cache resumption below runs
				// in both cases.
				if (guideShownCount < 1) {
					loginLayout.setVisibility(View.VISIBLE);
	        		defaultImage.setVisibility(View.GONE);
				}else {
					loginLayout.setVisibility(View.GONE);
					defaultImage.setVisibility(View.VISIBLE);
					startAutoLogin();
				}
				loadCacheTasks(LoadActivity.this);
				break;
			}
			case GET_CONFIG_ERROR: {
				showToast(getString(R.string.loading_error));
				break;
			}
			case GETQQ:
			     ApiResult<QQUser> data = (ApiResult<QQUser>)msg.obj;
				// A null result is ignored silently.
				if (data!=null) {
					Log.i("w", "data.getmessage:"+data.getMessage());
					// Success means the server message matches the login-success or
					// register-success string resource exactly. Any other message is shown as a
					// toast.
					if (data.getMessage().equals(getString(R.string.login_success))||data.getMessage().equals(getString(R.string.regist_success))) {
						QQUser[] qqBeans=(QQUser[]) data.getData();
						if (qqBeans!=null&&qqBeans.length!=0) {
							Log.i("w", "data.getid():"+qqBeans[0].getId());
							Log.i("w", "Const.id:"+UserSession.userId);
							// Only the first returned user is used. It sets the static session and
							// is written to qqPrefs for the next auto-login.
							UserSession.userId=qqBeans[0].getId();
							UserSession.userName=qqBeans[0].getUserName();
							qqPrefsEditor.putString(QQ_USER_TOKEN, qqBeans[0].getUserName());
							qqPrefsEditor.putString(QQ_Tencent_TOKEN, qqBeans[0].getToken());
							qqPrefsEditor.putString(QQ_user_image, qqBeans[0].getImageUrl());
							qqPrefsEditor.commit();
							//清楚登陆时存储的数据
							userPrefs.edit().clear().commit();
							// The screen is left only on first launch. During auto-login, with the
							// counter at 1 or more, this case updates the session and preferences
							// without starting an activity here.
							if (guideShownCount<1) {
								startActivity(new Intent(LoadActivity.this, FragmentActivity.class));
								finish();
							}
								guideEditor.putInt("count_show_guide_page", 2);
								guideEditor.commit();
								
						}else {
								showToast(data.getMessage());
						}
					}else {
						showToast(data.getMessage());
					}
				}
				break;
			}
		}
	}
	
	/**
	 * 使用保存的用户名和密码登录
	 */
	public class LoginTask implements Runnable {

		private String userName,password;
		public LoginTask(String userName, String password) {
			super();
			this.userName = userName;
			this.password = password;
		}
		@Override
		public void run() {
			try {
				ApiClient.login(userName, password, LoadActivity.isTraditionalChinese);
			} catch (JSONException e) {
				messageHandler.sendEmptyMessage(GET_CONFIG_ERROR);
				e.printStackTrace();
			} catch (WSError e1) {
				messageHandler.sendEmptyMessage(GET_CONFIG_ERROR);
				e1.printStackTrace();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}
	
	
	/**
	 * 加载配置
	 */
	private class LoadTask implements Runnable {
		@Override
		public void run() {
			try {
			   	 ApiClient.loadServerConfig();
			   	 ApiClient.loadAppConfig();
				 messageHandler.sendEmptyMessage(GET_CONFIG);
			} catch (WSError e) {
				e.printStackTrace();
				messageHandler.sendEmptyMessage(GET_CONFIG_ERROR);
			} catch (NumberFormatException e1) {
				e1.printStackTrace();
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			}
	}
	
	/**
	 * Runs on the UI thread from GET_CONFIG and does nothing unless the device is both connected
	 * and on Wi-Fi. Each progress and size column must hold a decimal integer for the parse calls.
	 */
	private void loadCacheTasks(Context context){
		// Used for the update below. The query parses the same string again.
		Uri cacheUri = Uri.parse("content://com.calrenor.palm.kitchen.provider/tbl_cache");
		if(!(ZComUtil.isNetWorkConnected(context))||!(ZComUtil.isWifiConnected(context))){
			return;
		}
		Cursor cursor = context.getContentResolver().query(
				Uri.parse("content://com.calrenor.palm.kitchen.provider/tbl_cache"),
				new String[] { "_id", "foodId", "foodName",
						"videoA", "videoB", "foodImageUrl", "Complete",
						"videoA_Url", "videoA_download_progress",
						"videoA_total_size", "videoB_Url",
						"videoB_download_progress", "videoB_total_size",
						"Image_Url", "foodImageUrl_download_progress",
						"foodImageUrl_total_size", "TotalSize", }, null, null,
				null);
		if(cursor!=null){
			while (cursor.moveToNext()) {
				Cache cacheInfo = new Cache();
				cacheInfo.setCacheId(cursor.getString(cursor
						.getColumnIndex("_id")));
				cacheInfo.setFoodId(cursor.getString(cursor
						.getColumnIndex("foodId")));
				cacheInfo.setFoodName(cursor.getString(cursor
						.getColumnIndex("foodName")));
				cacheInfo.setVideoA(cursor.getString(cursor
						.getColumnIndex("videoA")));
				cacheInfo.setVideoB(cursor.getString(cursor
						.getColumnIndex("videoB")));
				cacheInfo.setFoodImageUrl(cursor.getString(cursor
						.getColumnIndex("foodImageUrl")));
				cacheInfo.setComplete(cursor.getString(cursor
						.getColumnIndex("Complete")));
				cacheInfo.setVideoA_Url(cursor.getString(cursor
						.getColumnIndex("videoA_Url")));
				cacheInfo.setVideoA_download_progress(cursor.getString(cursor
						.getColumnIndex("videoA_download_progress")));
				cacheInfo.setVideoA_total_size(cursor.getString(cursor
						.getColumnIndex("videoA_total_size")));
				cacheInfo.setVideoB_Url(cursor.getString(cursor
						.getColumnIndex("videoB_Url")));
				cacheInfo.setVideoB_download_progress(cursor.getString(cursor
						.getColumnIndex("videoB_download_progress")));

				cacheInfo.setVideoB_total_size(cursor.getString(cursor
						.getColumnIndex("videoB_total_size")));
				cacheInfo.setImage_Url(cursor.getString(cursor
						.getColumnIndex("Image_Url")));
				cacheInfo.setFoodImageUrl_download_progress(cursor
						.getString(cursor
								.getColumnIndex("foodImageUrl_download_progress")));
				cacheInfo.setFoodImageUrl_total_size(cursor.getString(cursor
						.getColumnIndex("foodImageUrl_total_size")));
				cacheInfo.setTotalSize(cursor.getString(cursor
						.getColumnIndex("TotalSize")));
				cacheInfo.setDownloadType(3);
				// The three progress values are summed as longs into foodDownload. For example,
				// 300, 200 and 50 give "550".
				long download = Long.parseLong(cacheInfo
						.getVideoA_download_progress())
						+ Long.parseLong(cacheInfo
								.getVideoB_download_progress())
						+ Long.parseLong(cacheInfo
								.getFoodImageUrl_download_progress());
				cacheInfo.setFoodDownload(download + "");
				// A row is resumed if Complete is "false" or any progress is below its total. For
				// example, videoA at 500 of 1000 qualifies even when Complete is "true".
				if ("false".equals(cacheInfo.getComplete())
						|| Integer.parseInt(cacheInfo
								.getFoodImageUrl_download_progress()) < Integer
								.parseInt(cacheInfo
										.getFoodImageUrl_total_size())
						|| Integer
								.parseInt(cacheInfo
										.getVideoA_download_progress()) < Integer
								.parseInt(cacheInfo.getVideoA_total_size())
						|| Integer
								.parseInt(cacheInfo
										.getVideoB_download_progress()) < Integer
								.parseInt(cacheInfo.getVideoB_total_size())) {
					ContentValues values = new ContentValues();
					// The row is marked incomplete before the broadcast, so it is found again if
					// the download is interrupted.
					values.put("Complete", "false");
					context.getContentResolver().update(cacheUri,
							values, " foodId = ? ",
							new String[] { cacheInfo.getFoodId() });
					// The URL order is image, videoA, videoB.
					String videoLinkUrl[] = {
							cacheInfo.getImage_Url(),
							cacheInfo.getVideoA_Url(),
							cacheInfo.getVideoB_Url() };
					// The receiver gets the URL array under "path" and the food id under "foodid".
					Intent startIntent = new Intent(
							"com.calrenor.palm.kitchen.activity.cahce.start");
					startIntent.putExtra("path", videoLinkUrl);
					startIntent.putExtra("foodid", cacheInfo.getFoodId());
					context.sendBroadcast(startIntent);
				}
			}
			cursor.close();
		}
	}
	
	/**
	 * Sends the authorization request and then, without waiting for any reply in this class, sets
	 * the counter to 2 and opens the main screen.
	 */
	final void wechatLogin(){
		//微信登陆
				final SendAuth.Req req = new SendAuth.Req();
				req.scope = "snsapi_userinfo";
				req.state = "none";
				wxApi.sendReq(req);
		guideEditor.putInt("count_show_guide_page", 2);
		guideEditor.commit();
		startActivity(new Intent(LoadActivity.this, FragmentActivity.class));
		finish();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the call in onPause, so the two always wrap the visible period.
		a_2.b(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		a_2.a(this);
	}
	
	Handler wxHandler=new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
				case 0:
					Log.i("w", "0");
					break;
				case 1:
					Log.i("w", "1");
			}
		};
	};

	/**
	 * Both codes show msg.obj as text, so obj must be non-null.
	 */
	Handler loginHandler=new Handler(){
		public void handleMessage(Message mesg) {
			switch (mesg.what) {
			case 100:
				showToast(mesg.obj.toString());
				break;
			case 101:
				showToast(mesg.obj.toString());
				break;
			}
		};
	};
	
	/**
	 * For code 100, arg1 and arg2 are logged as index and count, as the log text labels them.
	 */
	Handler cacheHandler=new Handler(){
		public void handleMessage(Message mesg) {
			switch (mesg.what) {
			case 100:
				Log.i("w", mesg.obj.toString());
				Log.i("w", mesg.arg1+"(index)-------(count)"+mesg.arg2);
				break;
			case 101:
				showToast(mesg.obj.toString());
				break;
			}
		};
	};

	/**
	 * Fetches the splash picture that the server names and shows it in place of the default one.
	 * Without it the default stays.
	 */
	static class SplashImageLoader implements Runnable {
		private final LoadActivity activity;

		SplashImageLoader(LoadActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			try {
				final Bitmap bitmap = ImageLoader.getInstance(activity)
						.getBitmap(ApiClient.first("getSplashImage").getString("imageUrl"));
				if (bitmap != null) {
					activity.handler.post(new Runnable() {
						@Override
						public void run() {
							activity.splashBitmap = bitmap;
							activity.loadImage.setImageBitmap(bitmap);
						}
					});
				}
			} catch (WSError e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
