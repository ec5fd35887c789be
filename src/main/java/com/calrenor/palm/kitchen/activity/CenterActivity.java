/*
 * Builds the personal centre screen: bindViews wires every item to one CenterClickListener, which
 * opens pages, dialogs or the dialer, and onCreate shows the login state from AppConfig.userName.
 * Pages that need a user go through LoginActivity with request codes 1 to 3. When the login
 * returns RESULT_OK, onActivityResult refreshes the status text and button and opens the page that
 * matches the code. A result with request code 4 is handled apart: it writes the qq_status flag
 * into the "weibo" preferences and, on result code 2, opens the QQ share screen. prefsEditor is
 * created in onCreate, so it must exist before any result arrives; the logout, update and avatar
 * dialogs each hand their buttons to a small static listener.
 */
package com.calrenor.palm.kitchen.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.ServerConfig;
import com.calrenor.palm.kitchen.UserSession;
import com.calrenor.palm.kitchen.config.AppConfig;
import com.calrenor.palm.kitchen.service.DownloadAPPService;
import com.calrenor.palm.kitchen.util.StorageUtils;
import com.umeng.analytics.MobclickAgent;
import com.weibo.sdk.android.Oauth2AccessToken;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 个人中心Activity
 */
public class CenterActivity extends BaseActivity {
    /** 返回按钮 */
    private ImageButton backButton;

    /** 我的信息功能Layout */
    private LinearLayout userInfoLayout;

    /** 我的收藏功能Layout */
    private LinearLayout favoriteLayout;

    /** 我的购买功能Layout */
    private LinearLayout orderLayout;

    /** 分享按钮Layout */
    private LinearLayout shareLayout;

    /** 缓存空间管理功能Layout */
    private LinearLayout cacheLayout;

    /** 软件更新功能Layout */
    private LinearLayout updateLayout;

    /** 反馈功能Layout */
    private LinearLayout feedbackLayout;

    /** 关于功能Layout */
    private LinearLayout aboutLayout;
    
    /** 拨号功能Layout */
    private LinearLayout callLayout;
    
    /** 显示本机登录状态 */
    TextView statusText;
    
    /** 切换用户登录按钮 */
    Button loginButton;
    
    /** 进度条 */
    ProgressDialog progressDialog;
    
    /**
     * Preferences file "weibo", opened in onCreate; holds the qq_status flag that onActivityResult
     * and saveQqAuth write.
     */
    SharedPreferences prefs;
    /**
     * One editor kept for the activity's life; every write through it is followed by commit, so
     * each change is stored at once.
     */
    SharedPreferences.Editor prefsEditor;
    
    /**
     * Last sign-in object read from a request-code-4 result; it is set only when that result
     * carries a non-null "oauth" extra.
     */
    com.tencent.weibo.f.a_2 qqAuth;
    
    /** 软件当前本地版本 */
    String versionName = "1.0.0";
    
    String pendingText = "";

    /** 各功能项按钮监听器 */
    private View.OnClickListener clickListener = new CenterClickListener(this);
    

    /**
     * 分享到QQ
     * @param oat
     */
    private void shareToQq(com.tencent.weibo.f.a_2 oat){
		// Both share screens get the same picture: the "icon" image path with its storage prefix
		// put in front, giving the full file path.
		String imgPath = StorageUtils.getImagePath("icon");
		String path = StorageUtils.getStoragePrefix(imgPath)+imgPath;

		// The sign-in object travels as a Serializable inside a Bundle under "qq_wei_bo"; the
		// Bundle is merged into the Intent after the two string extras.
		Bundle sinabd = new Bundle();
		sinabd.putSerializable("qq_wei_bo", oat);
		
		Intent intent = new Intent();
		intent.putExtra("qq_content", "share_client");
		intent.putExtra("qq_imgurl", path);
		
		intent.putExtras(sinabd);
		intent.setClass(CenterActivity.this,WeiBoQQActivity.class);
		startActivity(intent);
	}
    
    /**
     * 分享到新浪微博
     * @param accessToken
     */
    private void shareToSina(Oauth2AccessToken accessToken){
    	String imgPath = StorageUtils.getImagePath("icon");
		String path = StorageUtils.getStoragePrefix(imgPath)+imgPath;

    	// Unlike the QQ share, the Sina token is not passed as an object: its token string and
    	// expiry time go as two separate extras.
    	Intent intent = new Intent(this, WeiBoXLActivity.class);
    	intent.putExtra("xl_content", "share_client");
    	intent.putExtra("xl_pic_path", path);
    	    	
        intent.putExtra("com.weibo.android.accesstoken", accessToken.getToken());
        intent.putExtra("com.weibo.android.token.expires", accessToken.getExpiresTime());
        startActivity(intent);
	}

    /**
     * 绑定各功能项按钮监听器
     */
    private void bindViews(){
        // Every item shares the one clickListener, which tells them apart by view id; statusText
        // is the only view looked up here that gets no listener.
        backButton = (ImageButton) findViewById(R.id.iv_center_back);
        backButton.setOnClickListener(clickListener);
        
        userInfoLayout = (LinearLayout) findViewById(R.id.ll_center_myInfo);
        userInfoLayout.setOnClickListener(clickListener);
        
        favoriteLayout = (LinearLayout) findViewById(R.id.ll_center_myFavorite);
        favoriteLayout.setOnClickListener(clickListener);
        
        orderLayout = (LinearLayout) findViewById(R.id.ll_center_myOrder);
        orderLayout.setOnClickListener(clickListener);
        
        shareLayout = (LinearLayout) findViewById(R.id.ll_center_shareToWeibo);
        shareLayout.setOnClickListener(clickListener);

        cacheLayout = (LinearLayout) findViewById(R.id.ll_center_cacheManager);
        cacheLayout.setOnClickListener(clickListener);
        
        updateLayout = (LinearLayout) findViewById(R.id.ll_center_updateApp);
        updateLayout.setOnClickListener(clickListener);
        
        feedbackLayout = (LinearLayout) findViewById(R.id.ll_center_feedBack);
        feedbackLayout.setOnClickListener(clickListener);

        aboutLayout = (LinearLayout) findViewById(R.id.ll_center_about);
        aboutLayout.setOnClickListener(clickListener);

        statusText = (TextView) findViewById(R.id.tv_center_login);
        loginButton = (Button) findViewById(R.id.bt_center_login);
        loginButton.setOnClickListener(clickListener);
        
        callLayout = (LinearLayout) findViewById(R.id.ll_center_call);
        callLayout.setOnClickListener(clickListener);
    }

    /**
     * 获取本地储存区可用空间
     */
    final int getAvailableStorage() {
        // Free bytes on external storage are available blocks times block size, computed in double
        // and then cast to int; for example 1000 blocks of 4096 bytes give 4,096,000. A result
        // above Integer.MAX_VALUE comes back as Integer.MAX_VALUE, because a double cast to int
        // saturates.
        File root = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(root.getPath());
        int size = (int) ((double)stat.getAvailableBlocks() *
                (double)stat.getBlockSize());
        return size;
    }

    /**
     * Opens the package installer on palmKitchen.apk in the external storage root, the same file
     * name that UpdateConfirmListener gives the download service.
     */
    final void installApk() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File root = Environment.getExternalStorageDirectory();
        File file = new File(root, "palmKitchen.apk");
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        startActivity(intent);
    }
    
    final void showUpdateDialog() {
        // The message joins, in this order, the greeting, the stored user name, the old-version
        // text, versionName ("1.0.0" unless changed) and the confirm question.
        StringBuffer sb = new StringBuffer();
        String username = StorageUtils.getUserInfo(this);
        sb.append(getString(R.string.hello))
                .append(username)
                .append(getString(R.string.old_version))
                .append(versionName)
                .append(getString(R.string.update_confirm));

        // Confirm starts the download service; cancel only dismisses the dialog.
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setTitle(getString(R.string.error))
                .setMessage(sb.toString())
                .setPositiveButton(getString(R.string.confirm), new UpdateConfirmListener(this))
                .setNegativeButton(R.string.cancel, new UpdateCancelListener(this))
                .create()
                .show();
    }
    
    public int countFiles(File file) {
        File[] files = file.listFiles();
        // listFiles returns null when the file is not a directory or cannot be read, so that case
        // counts as 0 rather than throwing.
        return files == null ? 0 : files.length;
    }
    
    protected void showLogoutDialog() {
        StringBuffer sb = new StringBuffer();
        String username = StorageUtils.getUserInfo(this);
        sb.append(getString(R.string.hello))
                .append(username)
                .append(getString(R.string.logout_confirm));

        // Only a positive button is offered; there is no cancel button, so the dialog is left
        // without choosing by back or an outside tap.
        new AlertDialog.Builder(CenterActivity.this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(R.string.error)
                .setMessage(sb.toString())
                .setPositiveButton(R.string.success, new LogoutListener(this))
                .create()
                .show();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK return counts as a finished login, whatever the request code: the status
        // shows AppConfig.userName and the button switches to logout.
        if (resultCode == RESULT_OK) {
            statusText.setText(AppConfig.userName);
            loginButton.setText(R.string.logout);

            // Codes 1, 2 and 3 are the ones CenterClickListener.open passes for my info,
            // favourites and orders. Code 0, sent by the login button, matches no case and only
            // refreshes the labels.
            switch (requestCode) {
                case 1: {
                    Intent intent = new Intent(this, CommunityMyInfoActivity.class);
                    // If the page already sits in the task, CLEAR_TOP closes the activities above
                    // it instead of stacking a second copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    break;
                }
                case 2: {
                    Intent intent = new Intent(this, MyFavActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    break;
                }
                case 3: {
                    Intent intent = new Intent(this, MyBuyActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    break;
                }
                default:
                    break;
            }
        }
        // This is checked outside the RESULT_OK block because the sign-in screen reports success
        // with result code 2, not RESULT_OK.
        if(requestCode == 4){
			// The flag is cleared first, so a cancelled or failed sign-in leaves qq_status false;
			// saveQqAuth sets it back to true only when an auth object came back.
			prefsEditor.putBoolean("qq_status", false);
			prefsEditor.commit();
			if(resultCode == 2){
				// On result code 2 the result Intent must carry extras holding the "oauth" entry;
				// a null auth skips both saving and sharing.
				qqAuth = (com.tencent.weibo.f.a_2) data.getExtras().getSerializable("oauth");
				if(qqAuth != null){
					saveQqAuth(qqAuth,prefsEditor);
					shareToQq(qqAuth);
				}
			}
		}
    };
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_center_main);

        // bindViews must run first, because the login labels below and the click handling depend
        // on the views it looks up.
        bindViews();
        // A null or empty AppConfig.userName counts as logged out.
        if(TextUtils.isEmpty(AppConfig.userName)){
            statusText.setText(R.string.notLogin);
            loginButton.setText(R.string.login);
        }else{
            loginButton.setText(R.string.logout);
            statusText.setText(AppConfig.userName);
        }
        
        // prefs and prefsEditor are set here and used by onActivityResult and saveQqAuth.
        prefs = getSharedPreferences("weibo", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
    }
    
    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        Dialog dialog = null;
        switch (id) {
            // Dialog id 273 is the avatar chooser; any other id falls through and returns null.
            case 273: {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.userIcon));
                // Row i pairs the i-th string of pic_select_type with imgs[i], so the array must
                // hold at most two entries, or imgs[i] throws.
                String[] files = getResources().getStringArray(R.array.pic_select_type);
                int[] imgs = {R.drawable.choose_from_albums,R.drawable.take_photo};
                
                ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
                int i = 0;
                for (String string : files) {
                    HashMap<String, Object> showItem = new HashMap<String, Object>();
                    showItem.put("imgs", imgs[i]);
                    showItem.put("title", string);
                    list.add(showItem);
                    i++;
                }
                
                // SimpleAdapter maps the "imgs" and "title" keys, in that order, onto the row's
                // image view and text view.
                SimpleAdapter adapter = new SimpleAdapter(this, list, R.layout.item_avatar_update,
                        new String[] {"imgs", "title"}, new int[] {R.id.iv_userIcon_pic, R.id.tv_userIcon_title});
                builder.setAdapter(adapter, new AvatarSelectListener(this));
                return builder.create();
            }
            default:
                break;
        }
        return dialog;
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // Tells the analytics agent about the pause after the base class has handled it; onResume
        // mirrors this.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Keeps the Tencent Weibo sign-in for the shares that follow it.
     */
    private void saveQqAuth(com.tencent.weibo.f.a_2 auth, SharedPreferences.Editor editor) {
        // The flag is committed at once, so a later read of "qq_status" sees it.
        editor.putBoolean("qq_status", true);
        editor.commit();
    }

    /**
     * The centre's items: the user's own pages open after a login (whose result opens them), the
     * others at once.
     */
    static class CenterClickListener implements View.OnClickListener {
        private final CenterActivity activity;

        CenterClickListener(CenterActivity activity) {
            this.activity = activity;
        }

        /** The page, or the login first (its request code tells onActivityResult what to open). */
        private void open(Class<?> page, int requestCode) {
            // A logged-in user goes straight to the page. Otherwise the login screen starts with
            // the page's request code, and onActivityResult opens the page only if the login
            // returns RESULT_OK.
            if (isUserLoggedIn()) {
                activity.startActivity(new Intent(activity, page));
            } else {
                activity.startActivityForResult(new Intent(activity, LoginActivity.class), requestCode);
            }
        }

        @Override
        public void onClick(View v) {
            // An id that matches no case does nothing.
            switch (v.getId()) {
                case R.id.iv_center_back:
                    activity.finish();
                    break;
                case R.id.ll_center_myInfo:
                    open(CommunityMyInfoActivity.class, 1);
                    break;
                case R.id.ll_center_myFavorite:
                    open(MyFavActivity.class, 2);
                    break;
                case R.id.ll_center_myOrder:
                    open(MyBuyActivity.class, 3);
                    break;
                case R.id.ll_center_shareToWeibo:
                    activity.startActivity(new Intent(activity, ShareClientActivity.class));
                    break;
                case R.id.ll_center_cacheManager:
                    activity.startActivity(new Intent(activity, CacheActivity.class));
                    break;
                case R.id.ll_center_updateApp:
                    activity.showUpdateDialog();
                    break;
                case R.id.ll_center_feedBack:
                    activity.startActivity(new Intent(activity, SuggestionActivity.class));
                    break;
                case R.id.ll_center_about:
                    activity.startActivity(new Intent(activity, AboutActivity.class));
                    break;
                case R.id.bt_center_login:
                    // One button serves both login and logout: when logged in it asks to confirm
                    // the logout, otherwise it starts the login with request code 0, which
                    // onActivityResult uses only to refresh the labels.
                    if (isUserLoggedIn()) {
                        activity.showLogoutDialog();
                    } else {
                        activity.startActivityForResult(new Intent(activity, LoginActivity.class), 0);
                    }
                    break;
                case R.id.ll_center_call:
                    // ACTION_DIAL without a number opens an empty dialer; nothing is dialled until
                    // the user does it.
                    activity.startActivity(new Intent(Intent.ACTION_DIAL));
                    break;
            }
        }
    }

    /**
     * The logout's confirmation: the user is signed out here.
     */
    static class LogoutListener implements DialogInterface.OnClickListener {
        private final CenterActivity activity;

        LogoutListener(CenterActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // A null AppConfig.userName is what onCreate reads as logged out on the next visit;
            // the three session fields are cleared with it.
            UserSession.userId = null;
            UserSession.currentUser = null;
            UserSession.token = null;
            AppConfig.userName = null;
            // The labels are reset here directly, because a logout returns no activity result that
            // could refresh them.
            activity.statusText.setText(R.string.notLogin);
            activity.loginButton.setText(R.string.login);
        }
    }

    /**
     * The update's confirmation: the new version downloads, with its progress in a notification.
     */
    static class UpdateConfirmListener implements DialogInterface.OnClickListener {
        private final CenterActivity activity;

        UpdateConfirmListener(CenterActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The service gets the file name and a URL made of the server's base URL plus that
            // same name, so the name matches the one installApk looks for.
            activity.startService(new Intent(activity, DownloadAPPService.class)
                    .putExtra(UserSession.EXTRA_APK_NAME, "palmKitchen.apk")
                    .putExtra(UserSession.EXTRA_APK_URL, ServerConfig.getBaseUrl() + "palmKitchen.apk"));
        }
    }

    /**
     * The update's refusal: the dialog closes.
     */
    static class UpdateCancelListener implements DialogInterface.OnClickListener {
        UpdateCancelListener(CenterActivity activity) {
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    /**
     * The avatar's source: the album (0) or the camera (1).
     */
    static class AvatarSelectListener implements DialogInterface.OnClickListener {
        private final CenterActivity activity;

        AvatarSelectListener(CenterActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // which is the row index from the adapter built in onCreateDialog: 0 opens the gallery
            // picker over external images, any other value opens the camera. The request is sent
            // with startActivity, so no chosen image comes back to this screen.
            activity.startActivity(which == 0 ? new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                    : new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
        }
    }
}
