/*
 * Shows one gift box product and lets the user change a quantity, add to the cart, buy, or open
 * the cart and order lists. Every network call runs on its own thread through ApiClient and posts
 * its result to ResultHandler2 under a message code: 16 product, 33 cart, 34 orders, 35 purchase,
 * 36 add to cart, 65 any failure. The handler updates the views or opens SimpleLovePageActivity
 * with a returned URL. Actions that need a user send a logged-out user to LoginActivity, passing
 * the gift box id and name as extras. The handler must exist before any task thread starts.
 */
package com.calrenor.palm.kitchen.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.UserSession;
import com.calrenor.palm.kitchen.bean.WSError;
import com.calrenor.palm.kitchen.net.api.ApiClient;
import com.calrenor.palm.kitchen.util.ImageLoader;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;

import org.json.JSONException;

public class GiftBoxActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.img_gift_box)
	private ImageView giftImage;
	@ViewInject(R.id.tv_gift_title)
	private TextView titleText;
	@ViewInject(R.id.tv_gift_content)
	private TextView contentText;
	@ViewInject(R.id.tv_gift_present_price)
	private TextView presentPriceText;
	@ViewInject(R.id.tv_gift_original_price)
	private TextView originalPriceText;
	@ViewInject(R.id.tv_gift_jian)
	private TextView decreaseText;
	@ViewInject(R.id.tv_gift_jia)
	private TextView increaseText;
	@ViewInject(R.id.et_gift_number)
	EditText numberInput;
	@ViewInject(R.id.btn_gift_add_to_cart)
	private Button addToCartButton;
	@ViewInject(R.id.btn_gift_buy_now)
	private Button buyNowButton;
	@ViewInject(R.id.imgbtn_gift)
	private ImageButton giftButton;
	@ViewInject(R.id.img_gift_box_detail)
	private ImageView detailImage;//礼盒详情

	/**
	 * Created in initEnvironment during onCreate on the main thread, so handleMessage runs on the
	 * UI thread and may touch views.
	 */
	private ResultHandler2 handler;
	private ImageLoader imageLoader;
	/**
	 * Starts as the "giftBoxId" intent extra and is replaced by the loaded product's "productId"
	 * once the product arrives.
	 */
	private String giftBoxId;
	private String giftBoxName; //礼盒名称

	@ViewInject(R.id.imgbtn_giftbox_add_shopping_trolley)
	private ImageButton addToCartImageButton;
	@ViewInject(R.id.imgbtn_giftbox_buy_now)
	private ImageButton buyNowImageButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gift_box);
		ViewUtils.inject(this);
		
		registerActivity();
		initEnvironment();
	}

	private void registerActivity() {
		//根据宽度调整图片大小
		ViewGroup.LayoutParams  lp = detailImage.getLayoutParams();
		lp.width = BaseActivity.screenWidth;
		// The detail image spans the screen width and is three times as tall; for a 720-pixel-wide
		// screen it is 720 by 2160.
		lp.height = BaseActivity.screenWidth*3;
		detailImage.setLayoutParams(lp);
		
		
		giftButton.setOnClickListener(this);
		increaseText.setOnClickListener(this);
		decreaseText.setOnClickListener(this);
		addToCartButton.setOnClickListener(this);
		buyNowButton.setOnClickListener(this);
		addToCartImageButton.setOnClickListener(this);
		buyNowImageButton.setOnClickListener(this);
		
		numberInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Empty text is treated as 1 for the range check only; the field itself stays
				// empty.
				String digits = s.toString();
				if(digits.length()==0){
					digits = "1";
				}
				int number = Integer.parseInt(digits);
				// A value above 99 is cut to its first digit. For example, 150 becomes "1" and 100
				// becomes "1". The cursor is then moved to the end.
				if(number>99){
					digits = digits.substring(0, 1);
					numberInput.setText(digits);
				}
				numberInput.setSelection(numberInput.length());
			}
		});
	}

	private void initEnvironment() {
		giftBoxId = this.getIntent().getStringExtra("giftBoxId");
		giftBoxName = this.getIntent().getStringExtra("giftBoxName");
		// The handler is created before the load thread starts, because ProductLoadTask posts to
		// it.
		handler = new ResultHandler2();
		imageLoader = ImageLoader.getInstance(this);
		new Thread(new ProductLoadTask()).start();
	}

	/**
	 * 隐藏软键盘
	 */
	private void hideKeyboard() {
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public void onClick(View v) {
		// The quantity is parsed only when the trimmed text is all digits. Otherwise
		// translateNumber stays 0.
		String numberStr = numberInput.getText().toString().trim();
		int translateNumber = 0;
		if(numberStr.matches("[0-9]+")){
			translateNumber = Integer.parseInt(numberStr);
		}
		switch (v.getId()) {
		// The icon buttons start login with request code 1 and open the cart or the order list
		// once the user is logged in.
		case R.id.imgbtn_giftbox_add_shopping_trolley://购物车
			if(!isUserLoggedIn()){
				Intent in = new Intent(this,LoginActivity.class);
				in.putExtra("to_login", GiftBoxActivity.class.getName());
				in.putExtra("giftBoxId", giftBoxId);
				in.putExtra("giftBoxName", giftBoxName);
				in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(in,1);
			}else{
				new Thread(new CartTask()).start();
			}
			
			break;
		case R.id.imgbtn_giftbox_buy_now://查看订单
			if(!isUserLoggedIn()){
				Intent in = new Intent(this,LoginActivity.class);
				in.putExtra("to_login", GiftBoxActivity.class.getName());
				in.putExtra("giftBoxId", giftBoxId);
				in.putExtra("giftBoxName", giftBoxName);
				in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(in,1);
			}else{
				new Thread(new ViewOrderTask()).start();
			}
			
			break;
		case R.id.imgbtn_gift://返回
			finish();
			break;
		case R.id.tv_gift_jian://减号
			// Decreasing stops at 1. For example, from "2" the field becomes "1", and from "1" a
			// toast is shown instead.
			if(translateNumber > 1){
				translateNumber--;
				numberInput.setText(translateNumber +"");
			} else {
				showToast("购买数量不能小于1");
			}
			break;
		case R.id.tv_gift_jia://加号
			// Increasing from empty text gives 0 + 1 = 1. From "99" it gives 100, which the text
			// watcher then cuts to "1".
			translateNumber++;
			numberInput.setText(translateNumber +"");
			break;
		case R.id.btn_gift_add_to_cart://加入购物车
			// The text buttons first require a non-empty quantity, then a login, then send the
			// current gift box id and the parsed quantity to a worker thread.
			if(numberStr.length()<=0){
				showToast("请输入数字！");
			}else{
				if(!isUserLoggedIn()){
					Intent in = new Intent(this,LoginActivity.class);
					in.putExtra("to_login", GiftBoxActivity.class.getName());
					in.putExtra("giftBoxId", giftBoxId);
					in.putExtra("giftBoxName", giftBoxName);
					in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(in);
				}else{
					// The task receives the id and quantity as they are at the moment of the
					// click, so later edits do not change the request.
					new Thread(new AddToCartTask(giftBoxId, translateNumber + "")).start();
				}
			}
			break;
		case R.id.btn_gift_buy_now://立即购买
			if(numberStr.length()<=0){
				showToast("请输入数字！");
			}else{
				if(!isUserLoggedIn()){
					Intent in = new Intent(this,LoginActivity.class);
					in.putExtra("to_login", GiftBoxActivity.class.getName());
					in.putExtra("giftBoxId", giftBoxId);
					in.putExtra("giftBoxName", giftBoxName);
					in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(in);
				}else{
					new Thread(new BuyNowTask(giftBoxId, translateNumber + "")).start();
				}
			}
			break;
		}
	}

	/**
	 * Each case casts msg.obj to a string map from ApiClient. Code 65 carries no object and shows
	 * the loading-error text.
	 */
	private class ResultHandler2 extends Handler {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 16://礼盒信息获取成功
				HashMap<String, String> product = (HashMap<String, String>) msg.obj;
				// A null or empty product map leaves every view unchanged.
				if(product != null && product.size() > 0){
					hideKeyboard();
					// Later cart and purchase tasks use the id returned by the server.
					giftBoxId = product.get("productId");
					imageLoader.displayImage(product.get("imageFilename"), giftImage);
					contentText.setText(product.get("materialPrepare"));
					presentPriceText.setText(product.get("nowPrice"));
					originalPriceText.setText(product.get("beforePrice"));
					titleText.setText(product.get("name"));
					//获取好的详情图片
					imageLoader.displayImage(product.get("purchaseImage"),  detailImage);
				}				
				break;
			// The add-to-cart result is shown as the returned "returnms" text, whether it
			// succeeded or not.
			case 36://加入购物车
				HashMap<String, String> addResult = (HashMap<String, String>) msg.obj;
				showToast(addResult.get("returnms"));
				break;
			case 35://立即购买
				HashMap<String, String> buyResult = (HashMap<String, String>) msg.obj;
				// A "returncod" of "0" opens the returned URL in SimpleLovePageActivity with the
				// order title. Any other code shows "returnms".
				if(buyResult.get("returncod").equals("0")){
					Intent buyIt = new Intent(GiftBoxActivity.this,SimpleLovePageActivity.class);
					buyIt.putExtra("title","下订单");
					buyIt.putExtra("urlPath",buyResult.get("url"));
					startActivity(buyIt);
				}else{
					showToast(buyResult.get("returnms"));
				}
				
				break;
			case 33://返回购物车
				HashMap<String, String> cartMap = (HashMap<String, String>) msg.obj;
				// Same rule as the purchase case, opening the URL with the cart title.
				if(cartMap.get("returncod").equals("0")){
					Intent cartIt = new Intent(GiftBoxActivity.this,SimpleLovePageActivity.class);
					cartIt.putExtra("title","购物车");
					cartIt.putExtra("urlPath",cartMap.get("url"));
					startActivity(cartIt);
				}else{
					showToast(cartMap.get("returnms"));
				}
				
				break;
			case 34: // 查看订单
				HashMap<String, String> orderMap = (HashMap<String, String>) msg.obj;
				// Same rule, opening the URL with the order-list title.
				if(orderMap.get("returncod").equals("0")){
					Intent orderIt = new Intent(GiftBoxActivity.this,SimpleLovePageActivity.class);
					orderIt.putExtra("title","查看订单");
					orderIt.putExtra("urlPath",orderMap.get("url"));
					startActivity(orderIt);
				}else{
					showToast(orderMap.get("returnms"));
				}
				break;
			
			case 65:// 加载异常
				showToast(getString(R.string.loading_error));
				break;
			}
		}
	}

	private class ProductLoadTask implements Runnable {
		/**
		 * Loads the product for the giftBoxId set in initEnvironment. A JSON or service error is
		 * reported as code 65.
		 */
		public void run() {
			try {
				HashMap<String, String> product = ApiClient.getGiftBox(giftBoxId);
				handler.sendMessage(handler.obtainMessage(16, product));
			} catch (JSONException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(65);
			} catch (WSError e) {
				e.printStackTrace();
				handler.sendEmptyMessage(65);
			}
		}
	}

	private class AddToCartTask implements Runnable {
		private String giftId;
		private String quantity;
		/**
		 * Keeps the id and quantity taken on the UI thread. run reads UserSession.userId when it
		 * executes.
		 */
		public AddToCartTask(String giftId, String quantity) {
			this.giftId = giftId;
			this.quantity = quantity;
		}
		public void run() {
			try {
				HashMap<String, String> result = ApiClient.addToCart(UserSession.userId,giftId, quantity);
				handler.sendMessage(handler.obtainMessage(36, result));
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(65);
			}
		}
	}
	
	private class BuyNowTask implements Runnable {
		private String giftId;
		private String quantity;
		public BuyNowTask(String giftId, String quantity) {
			this.giftId = giftId;
			this.quantity = quantity;
		}
		/**
		 * Places an order for the stored id and quantity and posts the result under code 35.
		 * Failures post 65.
		 */
		public void run() {
			try {
				HashMap<String, String> result = ApiClient.placeOrder(UserSession.userId, giftId, quantity);
				handler.sendMessage(handler.obtainMessage(35, result));
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(65);
			} catch (WSError e) {
				e.printStackTrace();
				handler.sendEmptyMessage(65);
			}
		
		}
	}
	
	//返回购物车
	private class CartTask implements Runnable{
		/**
		 * Requests the current user's shopping cart and posts the result under code 33. Failures
		 * post 65.
		 */
		public void run() {
			try {
				HashMap<String, String> result = ApiClient.getShoppingCart(UserSession.userId);
				handler.sendMessage(handler.obtainMessage(33, result));
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(65);
			} catch (WSError e) {
				e.printStackTrace();
				handler.sendEmptyMessage(65);
			}
		}
		
	}
	
	//查看订单
	private class ViewOrderTask implements Runnable{
		/**
		 * Requests the current user's order list and posts the result under code 34. Failures post
		 * 65.
		 */
		public void run() {
			try {
				HashMap<String, String> result = ApiClient.getOrderList(UserSession.userId);
				handler.sendMessage(handler.obtainMessage(34, result));
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(65);
			} catch (WSError e) {
				e.printStackTrace();
				handler.sendEmptyMessage(65);
			}
		}
		
	}
}
