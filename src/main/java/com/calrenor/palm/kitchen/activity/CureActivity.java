/*
 * Shows a column of cure offices that is loaded once at start. Tapping an office slides the column
 * aside and loads that office's diseases into a list. Network calls run on plain threads and post
 * their results to CureHandler as messages: 17 for offices, 18 for diseases and 33 for a failure.
 * The handler updates the views on the main thread. The slide is driven by Timer tasks that step
 * the scroll view's shared left margin and post messages 49 and 50, and the firstShow flag lets
 * only the first step of each slide fade and recolour the rows.
 */
package com.calrenor.palm.kitchen.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.adapter.CureMenuAdapter;
import com.calrenor.palm.kitchen.net.api.ApiClient;
import com.calrenor.palm.kitchen.bean.ApiResult;
import com.calrenor.palm.kitchen.bean.CureOffice;
import com.calrenor.palm.kitchen.bean.Disease;
import com.calrenor.palm.kitchen.bean.WSError;
import com.calrenor.palm.kitchen.util.ImageLoader;
import com.calrenor.palm.kitchen.ui.widget.PullToRefreshView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

@ContentView(R.layout.activity_cure)
public class CureActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener {
	/**
	 * Swipe tracking: downX is the x of the first move event of a drag, with 0 meaning unset, and
	 * currentX is the latest x. downX goes back to 0 whenever a slide starts.
	 */
	private int downX,currentX;
	private int pageIndex = 1;
	private int totalPages = 1;
	@ViewInject(R.id.tv_cure_name)
	TextView cureNameView;
	@ViewInject(R.id.tv_cure_no_data)
	private TextView noDataView;
	@ViewInject(R.id.lv_cure_menu_disease)
	private ListView menuListView;
	@ViewInject(R.id.ll_cure_menu)
	private LinearLayout menuLayout;
	@ViewInject(R.id.scrollView_cure)
	private ScrollView scrollView;

	/**
	 * The handler is built on the main thread along with the activity, so messages posted from
	 * worker and Timer threads are all handled on the UI thread.
	 */
	CureHandler handler = new CureHandler(this);
	private CureMenuAdapter menuAdapter;
	
	/**
	 * This is the same object as the scroll view's layout params, taken in registerActivity. Timer
	 * tasks change its leftMargin and messages 49 and 50 apply it again. A leftMargin of 0 means
	 * the offices are at rest; a negative value means they are slid aside.
	 */
	LinearLayout.LayoutParams menuLayoutParams;
	private ArrayList<Disease> diseases;
	@ViewInject(R.id.cure_pull_refresh_view_disease)
	PullToRefreshView pullRefreshView;
	
	/**
	 * Stays null until a row is tapped. RefreshCureTask checks it to decide between reloading the
	 * diseases and reloading the offices.
	 */
	CureOffice currentOffice;
	
	private void registerActivity() {
		imageLoader = ImageLoader.getInstance(this);
        diseases = new ArrayList<Disease>();
        menuAdapter = new CureMenuAdapter(this, menuListView);
        // The load result is handled on the main thread only after onCreate returns, so
        // imageLoader, the listeners and menuLayoutParams set in this method are ready by then.
        showProgressDialog(getString(R.string.loading), this);
        new Thread(new CureLoadTask()).start();
        
        pullRefreshView.setOnHeaderRefreshListener(this);
        pullRefreshView.setOnFooterRefreshListener(this);
        
        menuLayoutParams = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
        // A fixed screen-wide width lets a negative left margin shift the whole column.
        menuLayoutParams.width = screenWidth;
        
	}
	private ImageLoader imageLoader;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		registerActivity();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean retValue;
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// Only the first move of a drag fixes downX, so the distance is measured from where
			// the drag began.
			if (downX == 0) {
				downX = (int) event.getX();
			}
			currentX = (int) event.getX();
			break;
		}
		// A rightward drag of more than 100 px while the offices are aside slides them back and
		// consumes the event. For example, downX 40 and currentX 160 give 120, which triggers the
		// slide.
		if (currentX - downX > 100 && menuLayoutParams.leftMargin != 0) {
			downX = 0;
			firstShow = true;
			cureNameView.setText(getResources().getString(R.string.cure));
			resetItems();
			scheduleSlideBack();
			retValue = true;
		}else {
			retValue = super.onTouchEvent(event);
		}
		return retValue;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	
	@SuppressWarnings("deprecation")
	private void addOfficeItem(CureOffice office){
		// Adds one row per office in the order of the offices array. resetItems relies on this to
		// pair child i with offices[i].
		LinearLayout itemView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.ui_cure_item, null);
		ImageView image = (ImageView) itemView.findViewById(R.id.iv_cureItem_image);
		TextView className = (TextView) itemView.findViewById(R.id.tv_cureItem_className);
		TextView itemDisease1 = (TextView) itemView.findViewById(R.id.tv_cureItem_diseases);
		ImageView sanjiaoView = (ImageView) itemView.findViewById(R.id.iv_cureItem_sanjiao);
		
		imageLoader.displayImage(office.getImageUrl(), image);
		
		className.setText(office.getName());
		itemDisease1.setText(office.getDiseaseNames());
		
		itemView.setOnClickListener(new CureItemClickListener(this, office, image, sanjiaoView, className, itemDisease1));
		
		menuLayout.addView(itemView);
	}
	
	/**
	 * 刚进入页面时布局初始化
	 */
	final void initEnvironment(){
		// Hides the sanjiao view on every row; the click listener then shows it on the tapped row
		// only.
		for (int i = 0; i < menuLayout.getChildCount(); i++) {
			LinearLayout menuView = (LinearLayout) menuLayout.getChildAt(i);
			ImageView sanjiaoView = (ImageView) menuView.findViewById(R.id.iv_cureItem_sanjiao);
			//三角形消失
			sanjiaoView.setVisibility(View.GONE);
			
		}
	}
	
	/**
	 * 渐隐
	 */
	private void fadeOutItems(){
		
		// Each row gets one 800 ms alpha animation shared by its disease text, its more text and
		// its line image. An alpha animation does not change visibility, so the end callback sets
		// these views GONE.
		for (int i = 0; i < menuLayout.getChildCount(); i++) {
			LinearLayout menuView = (LinearLayout) menuLayout.getChildAt(i);
			final TextView itemDisease = (TextView) menuView.findViewById(R.id.tv_cureItem_diseases);
			final TextView itemMore = (TextView) menuView.findViewById(R.id.tv_cureItem_diseases_more);
			final ImageView imageLine = (ImageView) menuView.findViewById(R.id.iv_cure_item_line);
			
			
			AlphaAnimation aa = new AlphaAnimation(1f, 0f);
	        aa.setDuration(800);
	        
	        aa.setAnimationListener(new Animation.AnimationListener() {  
                @Override  
                public void onAnimationStart(Animation animation) {  
                }  
                @Override  
                public void onAnimationRepeat(Animation animation) {  
                }  
  
                @Override  
                public void onAnimationEnd(Animation animation) { 
                	itemDisease.setVisibility(View.GONE);
                	itemMore.setVisibility(View.GONE);
                	imageLine.setVisibility(View.GONE);
                }  
            });
	        
	        itemDisease.clearAnimation();
	        imageLine.clearAnimation();
			itemMore.clearAnimation();
	        
			itemDisease.setAnimation(aa);
			itemMore.setAnimation(aa);
			imageLine.setAnimation(aa);
			
	        aa.startNow();
		}
		
	}
	
	/**
	 * 渐显入
	 */
	private void fadeInItems(){
		// Mirrors fadeOutItems: the same three views fade from 0 to 1 over 800 ms and are set
		// VISIBLE when the animation ends.
		for (int i = 0; i < menuLayout.getChildCount(); i++) {
			
			AlphaAnimation aa = new AlphaAnimation(0f, 1f);
	        aa.setDuration(800);
	        
			LinearLayout menuView = (LinearLayout) menuLayout.getChildAt(i);
			final TextView itemDisease = (TextView) menuView.findViewById(R.id.tv_cureItem_diseases);
			final TextView itemMore = (TextView) menuView.findViewById(R.id.tv_cureItem_diseases_more);
			final ImageView imageLine = (ImageView) menuView.findViewById(R.id.iv_cure_item_line);
	        
	        aa.setAnimationListener(new Animation.AnimationListener() {  
                @Override  
                public void onAnimationStart(Animation animation) {  
                	
                }  
                @Override  
                public void onAnimationRepeat(Animation animation) {  
                }  
  
                @Override  
                public void onAnimationEnd(Animation animation) { 
                	itemDisease.setVisibility(View.VISIBLE);
                	itemMore.setVisibility(View.VISIBLE);
                	imageLine.setVisibility(View.VISIBLE);
                }  
            });
	        itemDisease.clearAnimation();
	        imageLine.clearAnimation();
			itemMore.clearAnimation();
	        
			itemDisease.setAnimation(aa);
			itemMore.setAnimation(aa);
			imageLine.setAnimation(aa);
			
	        aa.startNow();
		}
		
	}
	
	
	/**
	 * True until the handler processes the first message of a slide. It is set before each slide
	 * and cleared on that first message, so fading and recolouring run once per slide and not on
	 * every 70 ms step.
	 */
	boolean firstShow = true;
	/**
	 * The SlideTask fires at once and then every 70 ms, and it cancels its own timer at the limit.
	 * A direction of -1 moves the column left.
	 */
	private void slideMenu(int direction){
		downX = 0;
			Timer timer = new Timer();
			TimerTask task = new SlideTask(this, direction, timer);
			timer.schedule(task, 0, 70);
	}
	
	private void scheduleSlideBack() {
		Timer timer = new Timer();
		TimerTask task = new SlideBackTask(this, timer);
		timer.schedule(task, 0, 70);
	}
	
	/**
	 * 重置右边item，文字颜色覆盖
	 */
	final void resetTextColors(){
		// Greys the name and disease text on every row. The click listener then darkens the tapped
		// row's name again.
		for (int i = 0; i < menuLayout.getChildCount(); i++) {
			LinearLayout menuView = (LinearLayout) menuLayout.getChildAt(i);
			TextView className = (TextView) menuView.findViewById(R.id.tv_cureItem_className);
			TextView itemDisease1 = (TextView) menuView.findViewById(R.id.tv_cureItem_diseases);
			//颜色变灰
			className.setTextColor(getResources().getColor(android.R.color.darker_gray));
			itemDisease1.setTextColor(getResources().getColor(android.R.color.darker_gray));
		}
		
	}
	
	/**
	 * 滑动恢复，重置
	 */
	private void resetItems(){
		// Returns every row to its resting look: a black name, grey diseases, a hidden sanjiao
		// view and the office's image. The children must match the offices array one to one; when
		// there are no offices, each row gets the default image.
		for (int i = 0; i < menuLayout.getChildCount(); i++) {
			LinearLayout menuView = (LinearLayout) menuLayout.getChildAt(i);
			TextView className = (TextView) menuView.findViewById(R.id.tv_cureItem_className);
			TextView itemDisease1 = (TextView) menuView.findViewById(R.id.tv_cureItem_diseases);
			ImageView image = (ImageView) menuView.findViewById(R.id.iv_cureItem_image);
			ImageView sanjiaoView = (ImageView) menuView.findViewById(R.id.iv_cureItem_sanjiao);
			//颜色恢复
			className.setTextColor(getResources().getColor(R.color.black));
			itemDisease1.setTextColor(getResources().getColor(android.R.color.darker_gray));
			//恢复图片
			sanjiaoView.setVisibility(View.GONE);
			if (offices == null || offices.length == 0) {
				image.setImageResource(R.drawable.cure_class_item_default_iv);
			}else {
				imageLoader.displayImage(offices[i].getImageUrl(), image);
			}
		}
	}
	
	
	@OnClick(R.id.cure_back)
	public void backClick(View v){
		this.finish();
	}
	
	/**
	 * Set from message 17. resetItems reads it, so it must describe the rows currently in
	 * menuLayout.
	 */
	private CureOffice[] offices = null;
	/**
	 * Runs on a worker thread. It posts the offices as message 17, or posts 33 after a JSON or
	 * service error so that the no-data text shows.
	 */
	private class CureLoadTask implements Runnable {

		@Override
		public void run() {
			try {
				ApiResult<CureOffice> apiResult = ApiClient.getCureOffices(defaultMode, isTraditionalChinese);
				handler.sendMessage(handler.obtainMessage(17, 
						apiResult));
			} catch (JSONException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(33);
			} catch (WSError e) {
				e.printStackTrace();
				handler.sendEmptyMessage(33);
			}
		}
		
	}
	
	/**
	 * 系统回退键
	 */
	long lastBackTime = 0l;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retValue;
		// When the offices are slid aside and more than 3 s have passed since the last handled
		// press, back slides them back; otherwise it finishes the activity. lastBackTime starts at
		// 0, so the first press always passes the time test. For example, after a slide back at 10
		// s, a new tap and then back at 12 s, the gap is 2 s < 3 s and the activity finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (System.currentTimeMillis() - lastBackTime > 3000 && menuLayoutParams.leftMargin != 0 ) {
				firstShow = true;
				cureNameView.setText(getResources().getString(R.string.cure));
				resetItems();
				scheduleSlideBack();
				lastBackTime = System.currentTimeMillis();
			}else {
				finish();
			}
				retValue = true;
		}
		else {
				retValue = super.onKeyDown(keyCode, event);
			}
		return retValue;
	}
	
	
	/**
	 * Holds the activity weakly and ignores messages once it is gone. Every message, including
	 * each slide step, first closes both refresh indicators and the progress dialog.
	 */
	class CureHandler extends Handler{

		WeakReference<CureActivity> activityRef;
		public CureHandler(CureActivity activity){
			activityRef = new WeakReference<CureActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			CureActivity activity = activityRef.get();
			if (activity == null) {
				return;
			}
			activity.pullRefreshView.onHeaderRefreshComplete();
			activity.pullRefreshView.onFooterRefreshComplete();
			activity.dismissProgressDialog();
			switch (msg.what) {
				case 17: {
					ApiResult<CureOffice> apiResult = (ApiResult<CureOffice>) msg.obj;
					if (apiResult != null) {
						// offices is replaced but rows are appended. RefreshCureTask clears
						// menuLayout before it reloads, which keeps the rows and offices aligned.
						offices = apiResult.getItems();
						if (offices == null || offices.length == 0) {
							activity.scrollView.setVisibility(View.GONE);
							activity.noDataView.setVisibility(View.VISIBLE);
						}else {
							activity.scrollView.setVisibility(View.VISIBLE);
							for (int i = 0; i < offices.length; i++) {
								CureOffice office= offices[i];
								addOfficeItem(office);
							}
							
						}
						if (activity.pageIndex == 1) {
							if (offices == null || offices.length == 0) {
								activity.noDataView.setVisibility(View.VISIBLE);
							}
						}
						
					}else {
						activity.scrollView.setVisibility(View.GONE);
						activity.noDataView.setVisibility(View.VISIBLE);
					}
					break;
				}
				case 33: {
						activity.scrollView.setVisibility(View.GONE);
						activity.noDataView.setVisibility(View.VISIBLE);
					break;
				}
				
				
				case 18: {
					ApiResult<Disease> apiResult = (ApiResult<Disease>) msg.obj;
					if (apiResult != null){
						Disease[] ds = apiResult.getItems();
						if (ds == null || ds.length == 0) {
							activity.noDataView.setVisibility(View.VISIBLE);
						}else {
							// A non-empty result replaces the list. An empty one keeps the old
							// list and only shows the no-data text.
							activity.diseases.clear();
							for (Disease d : ds) {
								activity.diseases.add(d);
							}
							activity.noDataView.setVisibility(View.GONE);
							activity.menuAdapter.setData(diseases);
							activity.menuListView.setAdapter(menuAdapter);
						}
					}else{
						activity.noDataView.setVisibility(View.VISIBLE);
					}
					break;
				}
				case 49:{
					// Applying lp again relays the scroll view at its new margin. On the first
					// step of a slide aside, the rows fade out and all text turns grey.
					LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) msg.obj;
					activity.scrollView.setLayoutParams(lp);
					if (activity.firstShow ) {
						fadeOutItems();
						resetTextColors();
						activity.firstShow =false;
					}
					break;
				}
				case 50:{
					LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) msg.obj;
					// Clamps the margin so the column never ends up to the right of its resting
					// place if a step passes 0.
					synchronized (lp) {
						if (lp.leftMargin > 0) {
							lp.leftMargin = 0;
						}
					}
					activity.scrollView.setLayoutParams(lp);
					if (activity.firstShow ) {
						fadeInItems();
						resetItems();
						activity.firstShow =false;
					}
					break;
				}
			}
		};
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		pullRefreshView.postDelayed(new RefreshCureTask(this), 100);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Moves on to the next page. Past totalPages, it only shows the last-page toast and closes
		// the footer.
		pageIndex++;
		if (pageIndex > totalPages) {
			showToast(getString(R.string.is_last_page));
			pullRefreshView.onFooterRefreshComplete();
		}else {
			new Thread(new DiseaseLoadTask(currentOffice.getPrimary())).start();
		}
	}

	/**
	 * Runs on a worker thread and loads one office's diseases by its primary id. It posts 18, or
	 * 33 after a JSON or service error.
	 */
	class DiseaseLoadTask implements Runnable{

		private String officeId;
		public DiseaseLoadTask(String officeId){
			this.officeId = officeId;
		}
		@Override
		public void run() {
			try {
				ApiResult<Disease> apiResult = ApiClient.getOfficeDiseases(officeId, isTraditionalChinese);
				handler.sendMessage(handler.obtainMessage(18, 
						apiResult));
			} catch (JSONException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(33);
			} catch (WSError e) {
				e.printStackTrace();
				handler.sendEmptyMessage(33);
			}
		}
		
	}

	/**
	 * An office row: it is marked, the offices slide aside to show its diseases, and they load.
	 */
	private static class CureItemClickListener implements View.OnClickListener {
		private final CureActivity activity;
		private final CureOffice office;
		private final ImageView sanjiaoView;
		private final TextView className;

		CureItemClickListener(CureActivity activity, CureOffice office, ImageView image, ImageView sanjiaoView,
				TextView className, TextView diseases) {
			this.activity = activity;
			this.office = office;
			this.sanjiaoView = sanjiaoView;
			this.className = className;
		}

		@Override
		public void onClick(View v) {
			// currentOffice and pageIndex are set first because the footer pull and
			// RefreshCureTask read them.
			activity.currentOffice = office;
			activity.pageIndex = 1;
			activity.cureNameView.setText(office.getName());
			activity.initEnvironment();
			// Slides only when the column is at rest. A tap while the column is aside just
			// switches the office and reloads.
			if (activity.menuLayoutParams.leftMargin == 0) {
				activity.firstShow = true;
				activity.slideMenu(-1);
			}
			activity.resetTextColors();
			sanjiaoView.setVisibility(View.VISIBLE);
			className.setTextColor(activity.getResources().getColor(R.color.black));
			activity.showProgressDialog(activity.getString(R.string.loading), activity);
			new Thread(activity.new DiseaseLoadTask(office.getPrimary())).start();
		}
	}

	/** Every 70 ms the offices move 35 px aside (message 49) until a third of the screen shows. */
	private static class SlideTask extends TimerTask {
		private final CureActivity activity;
		private final int direction;
		private final Timer timer;

		SlideTask(CureActivity activity, int direction, Timer timer) {
			this.activity = activity;
			this.direction = direction;
			this.timer = timer;
		}

		@Override
		public void run() {
			// Runs on the Timer thread at 35 px per 70 ms. On a 720 px screen the limit is 480: 13
			// ticks reach -455 and the 14th reaches -490, which stops the timer, and that last
			// step is still posted.
			LinearLayout.LayoutParams lp = activity.menuLayoutParams;
			// The slide-back timer and the main thread change the same margin.
			synchronized (lp) {
				lp.leftMargin += 35 * direction;
				if (Math.abs(lp.leftMargin) >= screenWidth * 2 / 3) {
					timer.cancel();
				}
			}
			// The view changes only when the handler applies lp on the main thread.
			activity.handler.sendMessage(activity.handler.obtainMessage(49, lp));
		}
	}

	/** Every 70 ms the offices move 35 px back (message 50) until they stand in place again. */
	private static class SlideBackTask extends TimerTask {
		private final CureActivity activity;
		private final Timer timer;

		SlideBackTask(CureActivity activity, Timer timer) {
			this.activity = activity;
			this.timer = timer;
		}

		@Override
		public void run() {
			LinearLayout.LayoutParams lp = activity.menuLayoutParams;
			synchronized (lp) {
				// Starting from -490, the margin reaches 0 after 14 ticks.
				lp.leftMargin += 35;
				if (lp.leftMargin >= 0) {
					timer.cancel();
				}
			}
			activity.handler.sendMessage(activity.handler.obtainMessage(50, lp));
		}
	}

	/** A pull at the head: the office's diseases, or else the offices, load again. */
	private static class RefreshCureTask implements Runnable {
		private final CureActivity activity;

		RefreshCureTask(CureActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			activity.pageIndex = 1;
			if (activity.currentOffice != null) {
				new Thread(activity.new DiseaseLoadTask(activity.currentOffice.getPrimary())).start();
			} else {
				// Old rows are removed first because message 17 appends rows.
				activity.menuLayout.removeAllViews();
				new Thread(activity.new CureLoadTask()).start();
			}
		}
	}
}
