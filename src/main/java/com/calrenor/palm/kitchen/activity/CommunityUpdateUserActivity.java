/*
 * Lets the user edit one profile field at a time, chosen by the integer extra
 * "where_from_detailactivity" (1 username, 2 address, 3 position, 4 date wheels, 5 email, 6 phone,
 * 7 hobby). That value shows the field's layout and hides the rest. The date wheels and the
 * province, city and district spinners are built on every start, whatever the field. On save,
 * resolveValue reads the shown field and checks it if it is an email or phone. The value goes back
 * in a "message" extra with whereFrom as the result code, but only to a caller whose class name
 * arrived in "form_str".
 */
package com.calrenor.palm.kitchen.activity;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.db.AddressSelector;
import com.calrenor.palm.kitchen.db.RegionDao;
import com.calrenor.palm.kitchen.ui.widget.mydatepicker.NumericWheelAdapter;
import com.calrenor.palm.kitchen.ui.widget.mydatepicker.OnWheelChangedListener;
import com.calrenor.palm.kitchen.ui.widget.mydatepicker.WheelView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@ContentView(R.layout.activity_community_my_secondaryuserinfo)
public class CommunityUpdateUserActivity extends BaseActivity{
	
	/**
	 * Year wheel index i stands for year MIN_YEAR + i; getSelectedDate and both wheel listeners
	 * undo this offset the same way.
	 */
	static int MIN_YEAR = 1900;
	private static int MAX_YEAR = 2100;
	
	/**
	 * Class name of the caller, compared in onCUUClick against the two screens that may receive a
	 * result.
	 */
	private String formClassName;//哪个类传过来
	@ViewInject(R.id.my_date_picker) private LinearLayout datePickerLayout;//日期布局
	@ViewInject(R.id.ll_address) private LinearLayout addressLayout;//地址布局
	@ViewInject(R.id.ll_zhiwei) private LinearLayout positionLayout;//职位布局
	@ViewInject(R.id.ll_email) private LinearLayout emailLayout;//email布局
	@ViewInject(R.id.ll_phone) private LinearLayout phoneLayout;//手机号码布局
	@ViewInject(R.id.ll_pianhao) private LinearLayout hobbyLayout;//爱好布局
	@ViewInject(R.id.rl_username) private RelativeLayout usernameLayout;//用户名布局
	@ViewInject(R.id.tv_title) private TextView titleView;//标题
	@ViewInject(R.id.et_username) private EditText usernameEdit;
	@ViewInject(R.id.et_zhiwei) private EditText positionEdit;
	@ViewInject(R.id.et_email) private EditText emailEdit;
	@ViewInject(R.id.et_phone) private EditText phoneEdit;
	@ViewInject(R.id.et_pianhao) private EditText hobbyEdit;
	
	//数据库相关
	private AddressSelector addressSelector;
	private RegionDao regionDao;
	private SQLiteDatabase database;
	
	/**
	 * Field selector from the intent, 1 to 7; it is also the result code, so the caller can tell
	 * which field came back. Any other value (0 when the extra is missing) leaves layout
	 * visibility as the XML set it and saves nothing.
	 */
	private int whereFrom;
    
    @Override
  	protected void onCreate(Bundle savedInstanceState) {
  		super.onCreate(savedInstanceState);
  		ViewUtils.inject(this);
  		initViews();
  	}
    
    private void initViews(){
    	// Both the date wheels and the address spinners are built on every start, even when their
    	// layouts end up hidden.
    	initDatePicker();//初始化日期控件    	
    	initSpinners();//省市区三级联动
    	//根据不同来源显示不同的字段
    	showFieldForSource();
    }
    
    /**
     * 根据不同来源显示不同的字段
     */
    private void showFieldForSource(){
    	Intent intent = getIntent();
    	titleView.setText(intent.getStringExtra("title"));
    	formClassName = intent.getStringExtra("form_str");
    	whereFrom=intent.getIntExtra(
    			"where_from_detailactivity", 0);
    	if(whereFrom == 1){//来自用户名    		
    		usernameLayout.setVisibility(View.VISIBLE);
    		datePickerLayout.setVisibility(View.GONE);
    		addressLayout.setVisibility(View.GONE);
    		positionLayout.setVisibility(View.GONE);
    		emailLayout.setVisibility(View.GONE);
    		phoneLayout.setVisibility(View.GONE);
    		hobbyLayout.setVisibility(View.GONE);
    	}else if(whereFrom == 2){//来自地址 			
    		addressLayout.setVisibility(View.VISIBLE); 
    		usernameLayout.setVisibility(View.GONE);
    		datePickerLayout.setVisibility(View.GONE);
    		positionLayout.setVisibility(View.GONE); 
    		emailLayout.setVisibility(View.GONE);
    		phoneLayout.setVisibility(View.GONE);
    		hobbyLayout.setVisibility(View.GONE);
    	}else if(whereFrom == 3){
    		positionLayout.setVisibility(View.VISIBLE);  
    		addressLayout.setVisibility(View.GONE);
    		usernameLayout.setVisibility(View.GONE);
    		datePickerLayout.setVisibility(View.GONE);   
    		emailLayout.setVisibility(View.GONE);
    		phoneLayout.setVisibility(View.GONE);
    		hobbyLayout.setVisibility(View.GONE);
    	}else if(whereFrom == 4){
    		datePickerLayout.setVisibility(View.VISIBLE);  
    		addressLayout.setVisibility(View.GONE); 
    		usernameLayout.setVisibility(View.GONE);
    		positionLayout.setVisibility(View.GONE);  
    		emailLayout.setVisibility(View.GONE);
    		phoneLayout.setVisibility(View.GONE);
    		hobbyLayout.setVisibility(View.GONE);
    	}else if(whereFrom == 5){
    		// Email and phone are the only branches that prefill their field from the "value"
    		// extra.
    		String email = getIntent().getStringExtra("value");
    		emailEdit.setText(email);
    		emailLayout.setVisibility(View.VISIBLE);  
    		addressLayout.setVisibility(View.GONE); 
    		usernameLayout.setVisibility(View.GONE);
    		datePickerLayout.setVisibility(View.GONE); 
    		positionLayout.setVisibility(View.GONE);
    		phoneLayout.setVisibility(View.GONE);
    		hobbyLayout.setVisibility(View.GONE);
    	}else if(whereFrom == 6){
    		String phone = getIntent().getStringExtra("value");
    		phoneEdit.setText(phone);
    		phoneLayout.setVisibility(View.VISIBLE);  
    		addressLayout.setVisibility(View.GONE); 
    		usernameLayout.setVisibility(View.GONE);
    		datePickerLayout.setVisibility(View.GONE); 
    		positionLayout.setVisibility(View.GONE);
    		emailLayout.setVisibility(View.GONE);
    		hobbyLayout.setVisibility(View.GONE);
    	}else if(whereFrom == 7){
    		hobbyLayout.setVisibility(View.VISIBLE);
    		addressLayout.setVisibility(View.GONE); 
    		usernameLayout.setVisibility(View.GONE);
    		datePickerLayout.setVisibility(View.GONE); 
    		positionLayout.setVisibility(View.GONE);  
    		emailLayout.setVisibility(View.GONE);
    		phoneLayout.setVisibility(View.GONE);
    	}
    }
    
    //calendar
    Calendar calendar = Calendar.getInstance();
	/**
	 * Taken once when the activity object is built, before onCreate. currentMonth is zero-based
	 * (January is 0), which is why it is used directly as the month wheel's index.
	 */
	int currentYear = calendar.get(Calendar.YEAR);
	int currentMonth = calendar.get(Calendar.MONTH);
	int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
	
	/**
	 * Month numbers as strings, matched with String.valueOf(month); February is in neither list
	 * and falls through to the leap-year rule.
	 */
	String longMonths[] = new String[] { "1", "3", "5", "7", "8", "10", "12" };
	String shortMonths[] = new String[] { "4", "6", "9", "11" };

	final List<String> longMonthList = Arrays.asList(longMonths);
	final List<String> shortMonthList = Arrays.asList(shortMonths);
	
	@ViewInject(R.id.year) WheelView yearWheel;
	@ViewInject(R.id.month) WheelView monthWheel;
	@ViewInject(R.id.day) WheelView dayWheel;
    
    /**
	 * initialize the dateView
	 */
	private void initDatePicker() {
		// year
		yearWheel.setAdapter(new NumericWheelAdapter(MIN_YEAR, MAX_YEAR));
		yearWheel.setCyclic(true);
		yearWheel.setLabel("年");
		// E.g. in 2024 the index is 2024 - 1900 = 124.
		int yearIndex = currentYear - MIN_YEAR;
		yearWheel.setCurrentItem(yearIndex);

		// month
		monthWheel.setAdapter(new NumericWheelAdapter(1, 12));
		monthWheel.setCyclic(true);
		monthWheel.setLabel("月");
		monthWheel.setCurrentItem(currentMonth);

		// day
		dayWheel.setCyclic(true);
		// The day range follows the current month: September (currentMonth 8, looked up as "9") is
		// short and gets 30 days. For February, 2024 gives 29, 1900 gives 28 (divisible by 100 but
		// not by 400) and 2000 gives 29.
		if (longMonthList.contains(String.valueOf(currentMonth + 1))) {
			dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
		} else if (shortMonthList.contains(String.valueOf(currentMonth + 1))) {
			dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
		} else {
			if ((currentYear % 4 == 0 && currentYear % 100 != 0)
					|| (currentYear % 400 == 0))
				dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
			else
				dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
		}
		dayWheel.setLabel("日");
		// The day wheel index is the day minus one, so the 15th is index 14.
		dayWheel.setCurrentItem(currentDay - 1);
		// 添加"年"监听
		YearWheelChangedListener wheelListener_year = new YearWheelChangedListener(this);
		// 添加"月"监听
		MonthWheelChangedListener wheelListener_month = new MonthWheelChangedListener(this);
		
		//添加change事件
		yearWheel.addChangingListener(wheelListener_year);
		// Only year and month get listeners, since just those change how many days the day wheel
		// must offer.
		monthWheel.addChangingListener(wheelListener_month);
		
		// screenHeight and screenWidth come from BaseActivity; e.g. 1920 and 1080 give (1920 -
		// 1080) / 20 = 42 for all three wheels.
		int textSize = (screenHeight - screenWidth) / 20;
		dayWheel.textSize = textSize;
		monthWheel.textSize = textSize;
		yearWheel.textSize = textSize;
	}
    
	/**
	 * 地址三级联动
	 */
	private Spinner provinceSpinner = null;
	private Spinner citySpinner = null;
	private Spinner districtSpinner = null;
	
	/**
	 * Initial selections handed to AddressSelector; all three start as null here.
	 */
	private String selectedProvince = null;
	private String selectedCity = null;
	private String selectedDistrict = null;
	
	private void initSpinners() {//初始化下拉框
		//查找三个下拉控件
		provinceSpinner = (Spinner) findViewById(R.id.spinner1);
		citySpinner = (Spinner) findViewById(R.id.spinner2);
		districtSpinner = (Spinner) findViewById(R.id.spinner3);
		provinceSpinner.setPrompt("省");
		citySpinner.setPrompt("城市");
		districtSpinner.setPrompt("地区");
		//初始化AddressSelector动态绑定数据库和控件
		addressSelector = new AddressSelector(regionDao,
				database, provinceSpinner, citySpinner, districtSpinner,
				selectedProvince,selectedCity,selectedDistrict,this);
		// AddressSelector receives the three spinners and is asked to bind them; its getAddress
		// supplies the saved value when whereFrom is 2.
		addressSelector.bind();//绑定事件
	}

	@OnClick({R.id.ibtn_update_back, R.id.btn_update_preservation, R.id.btn_update_preservation})
	public void onCUUClick(View v){
		switch(v.getId()){
			case R.id.ibtn_update_back:
				finish();
				break;
			case R.id.btn_update_preservation:
				// resolveValue returns null after an invalid email or phone, with a toast already
				// shown, or for an unknown whereFrom. Breaking here keeps the screen open so the
				// user can correct the entry.
				String value = resolveValue(null);
				if(value == null){
					break;
				}
				// A result is set only for these two callers; any other form_str still finishes
				// the screen, but with no result set.
				if(CommunityMyUserinfoActivity.class.getName().equals(formClassName)){
					Intent intent = new Intent();
					intent.setClass(this, CommunityMyUserinfoActivity.class);
					intent.putExtra("message", value);
					// The result code is whereFrom rather than a fixed code, e.g. 6 after a phone
					// edit.
					setResult(whereFrom, intent);
				}else if(RegistActivity.class.getName().equals(formClassName)){
					Intent intent = new Intent();
					intent.setClass(this, RegistActivity.class);
					intent.putExtra("message", value);
					setResult(whereFrom, intent);
				}
				finish();
				break;
		}
	}
	
	public String getSelectedDate(){
		StringBuffer sb = new StringBuffer();
		// Indices are turned back into values without zero padding: year index 124, month 2 and
		// day 14 give "2024-3-15".
		sb.append((yearWheel.getCurrentItem() + MIN_YEAR)).append("-")
				.append((monthWheel.getCurrentItem() + 1)).append("-")
				.append((dayWheel.getCurrentItem() + 1));
		return sb.toString();
	}
	
	/**
	 * 根据不同来源传回不同的结果
	 */
	private String resolveValue(String value) {
		// The argument is only the fallback: each branch 1 to 7 replaces it, so with the null
		// passed from onCUUClick any other whereFrom yields null.
		if (whereFrom == 1) {
			usernameLayout.setVisibility(View.VISIBLE);
			value = usernameEdit.getText().toString().trim();
		}else if (whereFrom == 2) {	
			addressLayout.setVisibility(View.VISIBLE);
			value = addressSelector.getAddress();	
		}else if (whereFrom == 3){
			positionLayout.setVisibility(View.VISIBLE);
			value = positionEdit.getText().toString().trim();
		}else if (whereFrom == 4){
			datePickerLayout.setVisibility(View.VISIBLE);
			value = getSelectedDate();
		}else if (whereFrom == 5){
			emailLayout.setVisibility(View.VISIBLE);
			value = emailEdit.getText().toString().trim();
			// isValidEmail and isValidPhone come from BaseActivity; on failure the toast is shown
			// here, and null tells the caller not to finish.
			if(!isValidEmail(value)){
				showToast(getString(R.string.is_valid_emails));
				value = null;
			}
		}else if (whereFrom == 6){
			phoneLayout.setVisibility(View.VISIBLE);
			value = phoneEdit.getText().toString().trim();
			if(!isValidPhone(value)){
				showToast(getString(R.string.is_valid_phone));
				value = null;
			}
		}else if (whereFrom == 7){
			hobbyLayout.setVisibility(View.VISIBLE);
			value = hobbyEdit.getText().toString().trim();
		}
		return value;
	}

	/** A new year: the day wheel gets the days of the chosen month in that year. */
	private static class YearWheelChangedListener implements OnWheelChangedListener {
		private final CommunityUpdateUserActivity activity;

		YearWheelChangedListener(CommunityUpdateUserActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// Rebuilds the day range for the new year with the month currently shown, which
			// matters only for February; e.g. moving from 2024 to 2023 on February cuts 29 days to
			// 28.
			MonthWheelChangedListener.setDays(activity, newValue + MIN_YEAR, activity.monthWheel.getCurrentItem() + 1);
		}
	}

	/** A new month: the day wheel gets that month's days (31, 30, or 28/29 for February). */
	private static class MonthWheelChangedListener implements OnWheelChangedListener {
		private final CommunityUpdateUserActivity activity;

		MonthWheelChangedListener(CommunityUpdateUserActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// newValue is the month wheel's new index, so adding 1 gives the month number passed
			// to setDays.
			setDays(activity, activity.yearWheel.getCurrentItem() + MIN_YEAR, newValue + 1);
		}

		/**
		 * Shared by both listeners: it works out the month's length with the same lists and leap
		 * rule as initDatePicker, then replaces the day adapter.
		 */
		static void setDays(CommunityUpdateUserActivity activity, int year, int month) {
			int days;
			if (activity.longMonthList.contains(String.valueOf(month))) {
				days = 31;
			} else if (activity.shortMonthList.contains(String.valueOf(month))) {
				days = 30;
			} else {
				days = (year % 4 == 0 && year % 100 != 0) || year % 400 == 0 ? 29 : 28;
			}
			activity.dayWheel.setAdapter(new NumericWheelAdapter(1, days));
			// Clamps a day past the new month's end: with the 31st selected (index 30), switching
			// to April (30 days) moves it to index 29, the 30th.
			if (activity.dayWheel.getCurrentItem() > days - 1) {
				activity.dayWheel.setCurrentItem(days - 1);
			}
		}
	}
}
