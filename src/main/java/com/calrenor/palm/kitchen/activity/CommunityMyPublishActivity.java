/*
 * Shows one user's published community theme products under a header with their picture, name and
 * date, paged with pull-to-refresh. onCreate reads the userId extra and starts a UserInfoLoader
 * thread. When its result reaches UiHandler, the header is filled and a PageLoader is started,
 * plus a BitmapLoader when there is a usable image URL. Worker threads never touch views: they
 * post messages whose what code picks a branch in UiHandler. The refresh callbacks move
 * currentPage before each request, and the handler then overwrites currentPage and totalPages from
 * the server's pager.
 */
package com.calrenor.palm.kitchen.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.UserSession;
import com.calrenor.palm.kitchen.adapter.ThemeProductAdapter;
import com.calrenor.palm.kitchen.net.api.ApiClient;
import com.calrenor.palm.kitchen.bean.ApiResult;
import com.calrenor.palm.kitchen.bean.CommunityThemeProduct;
import com.calrenor.palm.kitchen.bean.ThemeProductDetail;
import com.calrenor.palm.kitchen.bean.ThemeProductPage;
import com.calrenor.palm.kitchen.bean.WSError;
import com.calrenor.palm.kitchen.util.ImageLoader;
import com.calrenor.palm.kitchen.util.ImageUtils;
import com.calrenor.palm.kitchen.dialog.ConfirmDialog;
import com.calrenor.palm.kitchen.ui.widget.PullToRefreshView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;

@ContentView(R.layout.activity_community_userinfo)
public class CommunityMyPublishActivity extends BaseActivity implements 
								PullToRefreshView.HeaderRefreshListener,
								PullToRefreshView.FooterRefreshListener{

	private CommunityMyPublishActivity activity;
	private UiHandler uiHandler;
	private ThemeProductAdapter publishAdapter;
	
	private ConfirmDialog confirmDialog;//完善资料提示窗口
	
	/**
	 * Both start at 0, so the first request asks for page 0 and the server's pager then sets the
	 * real values.
	 */
	private int currentPage, totalPages;
	private int pageSize=10;
	private String userId;
	
	@ViewInject(R.id.img_user_head) private ImageView headImage;
	@ViewInject(R.id.txt_username) private TextView usernameView;
	@ViewInject(R.id.txt_data) private TextView dateView;
	@ViewInject(R.id.tv_center_name) private TextView titleView;
	@ViewInject(R.id.ll_user_info) private LinearLayout userInfoLayout;
	@ViewInject(R.id.lv_mypublish) private ListView publishListView;
	@ViewInject(R.id.txt_upload) private TextView uploadView;
	@ViewInject(R.id.ptrv_pull_my_publish) private PullToRefreshView refreshView;
	
	private ArrayList<CommunityThemeProduct> themeProducts;
	
	/**
	 * These what codes select branches in UiHandler; the load-error code 33 is written as a
	 * literal.
	 */
	private final int pageMessage = 16;
	private final int bitmapMessage = 17;
	private final int favErrorMessage = 32;
	private final int userInfoMessage = 18;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		// Must follow ViewUtils.inject, because it sets listeners on refreshView.
		registerActivity();
		//判断是否由LoginActivity重定向而来，是则提示完善用户资料
		int forwardCode = getIntent().getIntExtra("requestCode", -1);
		// The extra defaults to -1 when absent, so only a redirect carrying LoginActivity's code
		// can trigger the profile prompt.
		if(forwardCode==LoginActivity.requestCode){
			initEnvironment();
		}
	}
	
	private void registerActivity(){
		userId = getIntent().getStringExtra("userId");
		themeProducts = new ArrayList<CommunityThemeProduct>();
		uiHandler = new UiHandler();
		publishAdapter = new ThemeProductAdapter(this);
		activity = CommunityMyPublishActivity.this;
		appManager = ImageLoader.getInstance(this);
	
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		
		// Closed by the first message UiHandler receives, whichever branch it takes.
		showProgressDialog(getString(R.string.loading),this);
		new Thread(new UserInfoLoader()).start();
	}
	
	@OnClick({R.id.ibtn_mypulish_back,R.id.img_user_head})
	public void onCMPClick(View v){
		switch(v.getId()){
		case R.id.ibtn_mypulish_back:
			finish();break;
			
		case R.id.img_user_head:
			// Only the viewed user's own page opens profile editing; on anyone else's page a tap
			// on the head image does nothing.
			if(userId.equals(UserSession.userId)){
				Intent intent=new Intent(CommunityMyPublishActivity.this,CommunityMyUserinfoActivity.class);
				intent.putExtra("userId", UserSession.userId);
				startActivity(intent);
			}
			break;	
		}
	}
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Increments before checking. Example: totalPages 3 and currentPage 3 gives 4, which is
		// reset to 3 with a last-page toast and no request.
		currentPage++;
		if(currentPage>totalPages){
			currentPage = totalPages;
			showToast(getString(R.string.is_last_page));
			refreshView.onFooterRefreshComplete();
			
		}else{
			new Thread(new PageLoader()).start();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Example: currentPage 2 becomes 1 and page 1 is requested; at 1 or below only a toast is
		// shown.
		if(currentPage <=1){
			showToast(getString(R.string.is_mix_page));
			refreshView.onHeaderRefreshComplete();
		}else if(currentPage>1){
			currentPage--;
			new Thread(new PageLoader()).start();
		}
	}
	
	//用户资料不完整时提示完善资料
	private void initEnvironment(){
		//判断用户昵称、住址、邮箱信息是否为空
		if(UserSession.nickname==null||UserSession.nickname.length()<=0||
				UserSession.address==null||UserSession.address.length()<=0||
					UserSession.email==null||UserSession.email.length()<=0){
			
			// The positive button opens profile editing for the logged-in user; cancel only
			// dismisses.
			confirmDialog = new ConfirmDialog(this,getString(R.string.kind_remind),
					getString(R.string.perfect),
					getString(R.string.suggestion_send),new ProfileClickListener(),
					getString(R.string.cancel),new DismissListener());
			confirmDialog.show();
		}
	}
	
	class UiHandler extends Handler{

		private UiHandler(){}

		@Override
		public void handleMessage(Message msg) {
			// Every message, errors included, clears the progress dialog and both refresh
			// indicators, so a failed load never leaves a spinner running.
			dismissProgressDialog();
			refreshView.onHeaderRefreshComplete();
			refreshView.onFooterRefreshComplete();
			
			switch(msg.what){
			case pageMessage:
				ThemeProductPage page = (ThemeProductPage) msg.obj;
				if(page != null && page.getProducts() != null){
					if(page.getPager()!=null){
						// If the pager is missing, the value already moved by the refresh callback
						// is kept.
						currentPage = page.getPager().getCurrentPage();
						totalPages = page.getPager().getTotalPages();
					}
					
					// An empty page replaces the list with uploadView. The owner gets a link to
					// upload, and anyone else gets a text message instead.
					if(page.getProducts().length == 0){//该用户不存在任何发布主题信息
						refreshView.setVisibility(View.GONE);
						uploadView.setVisibility(View.VISIBLE);
						
						if(UserSession.userId.equals(userId))
							uploadView.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									Intent intent=new Intent(CommunityMyPublishActivity.this,CommunityUploadActivity.class);
									intent.putExtra("requestCode", CommunityDetailsActivity.requestCode);
									startActivity(intent);
								}
							});
						else
							uploadView.setText("该用户很懒，什么都没留下！");
						
					}else{
						
						refreshView.setVisibility(View.VISIBLE);
						uploadView.setVisibility(View.GONE);
						
						// Each loaded page replaces the list whichever way the user pulled. The
						// adapter is attached only for the first non-empty page, and later pages
						// just notify it.
						int pStartSize = themeProducts.size();
						themeProducts.clear();
						for(int i=0;i < page.getProducts().length;i++)
							themeProducts.add(page.getProducts()[i]);
						
						if(pStartSize==0){
							publishAdapter.setData(themeProducts);
							publishListView.setAdapter(publishAdapter);
				
						}else
							publishAdapter.notifyDataSetChanged();
					}
				}
				break;
				
			case bitmapMessage:
				Bitmap cacheBitmap = (Bitmap) msg.obj;
				if(cacheBitmap!=null){
					// The blurred background is made from the square bitmap before cacheBitmap is
					// replaced by its rounded version.
					BitmapDrawable background = new BitmapDrawable(ImageUtils.blurBitmap(cacheBitmap));
					cacheBitmap = ImageUtils.toRoundBitmap(cacheBitmap);
					
					ViewGroup.LayoutParams params=userInfoLayout.getLayoutParams();
					// Example: a screenHeight of 1920 gives a 640-pixel header and a 320-pixel
					// square head image.
					params.height=screenHeight/3;
					userInfoLayout.setLayoutParams(params);
					userInfoLayout.setBackgroundDrawable(background);
					
					ViewGroup.LayoutParams headImageParams=headImage.getLayoutParams();
					headImageParams.width=headImageParams.height=screenHeight/3/2;
					headImage.setLayoutParams(headImageParams);
					headImage.setImageBitmap(cacheBitmap);
				}
				break;
				
			case favErrorMessage:
				activity.showToast(activity.getString(R.string.add_fav_error));
				break;
				
			case userInfoMessage:
				ApiResult<ThemeProductDetail> result = (ApiResult<ThemeProductDetail>) msg.obj;
				// Only the first detail entry is used. With a null or empty result no page load is
				// started, so the list stays empty.
				if(result!=null&&result.getData().length>0){
					ThemeProductDetail detail = result.getData()[0];
					usernameView.setText(detail.getUsername());
					dateView.setText(detail.getDate());
					titleView.setText(detail.getUsername()+"的发布");
					
					// Pages load only after user info arrives, which keeps the page and header
					// requests in this order.
					new Thread(new PageLoader()).start();
					
					// Any URL containing the text "null" is skipped, so no background or head
					// image is set.
					if(detail.getImageUrl().indexOf("null")==-1)
						new Thread(new BitmapLoader(detail.getImageUrl())).start();
				}
				break;
				
			// Sent by PageLoader and UserInfoLoader on WSError or JSONException.
			case 33://加载出错
				activity.showToast(activity.getString(R.string.loading_error));
				break;
			}
				
		}
	}
	
	private class PageLoader implements Runnable{

		@Override
		public void run() {
			ThemeProductPage page;
			try {
				page = ApiClient.getUserPublishes(currentPage, pageSize,userId);
				// A null page is posted as is; the handler ignores it apart from ending the
				// refresh indicators.
				uiHandler.sendMessage(uiHandler.obtainMessage(pageMessage, page));
				
			} catch (WSError e) {
				e.printStackTrace();
				uiHandler.sendEmptyMessage(33);
				
			} catch (JSONException e) {
				e.printStackTrace();
				uiHandler.sendEmptyMessage(33);
			}
		}
	}
	
	private class BitmapLoader implements Runnable{

		private String bitmapUrl;
		
		public BitmapLoader(String bitmapUrl) {
			this.bitmapUrl = bitmapUrl;
		}

		@Override
		public void run() {
			try {
				Bitmap cacheBitmap = ImageUtils.loadBitmap(bitmapUrl);
				uiHandler.sendMessage(uiHandler.obtainMessage(bitmapMessage, cacheBitmap));
				
			} catch (IOException e) {
				// An I/O failure sends no message, so the header keeps its layout defaults.
				e.printStackTrace();
			}
		}
	}
	
	//加载用户信息
	private class UserInfoLoader implements Runnable{

		@Override
		public void run() {
			try {
				
				ApiResult<ThemeProductDetail> result = ApiClient.getUserInfo(userId);
				// The result is posted even when empty; the handler checks its data length.
				uiHandler.sendMessage(uiHandler.obtainMessage(userInfoMessage, result));
				
			} catch (JSONException e) {
				e.printStackTrace();
				uiHandler.sendEmptyMessage(33);
				
			} catch (WSError e) {
				e.printStackTrace();
				uiHandler.sendEmptyMessage(33);
			}
		}
	}
	
	//完善资料点击事件
	class ProfileClickListener implements DialogInterface.OnClickListener{

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Always opens the logged-in user's profile, not the viewed user's.
			Intent intent=new Intent(CommunityMyPublishActivity.this,CommunityMyUserinfoActivity.class);
			intent.putExtra("userId", UserSession.userId);
			startActivity(intent);	
		}
	}
	
	//DialogInterface默认点击事件
	class DismissListener implements DialogInterface.OnClickListener{

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}
}
