/*
 * Runs a recipe search screen where the user types text, speaks, or taps conditions in five icon
 * grids: cuisine style, effect, taste, cooking method and people. A tap in a grid replaces that
 * grid's earlier pick in the shared selectedKeywords list, and that list feeds the
 * selected-conditions grid. Removing an item there posts its name to SearchHandler, which drops
 * the keyword and clears that group's highlight and stored value. The search button maps the
 * remaining keywords back to one value per group and opens SearchResultActivity with them and the
 * trimmed text. The speech recognizer is created in onCreate, configured and started on each
 * microphone tap, and cancelled and destroyed in onDestroy.
 */
package com.calrenor.palm.kitchen.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.adapter.ConditionGridAdapter;
import com.calrenor.palm.kitchen.adapter.SelectedConditionAdapter;
import com.calrenor.palm.kitchen.utils.ZDensityUtil;
import com.iflytek.cloud.speech.RecognizerListener;
import com.iflytek.cloud.speech.SpeechListener;
import com.iflytek.cloud.speech.SpeechRecognizer;
import com.iflytek.cloud.speech.SpeechUser;
import com.iflytek.cloud.util.ContactManager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 搜索界面
 *
 */
public class SearchActivity extends BaseActivity {

	/**
	 * Shows the chosen conditions through selectedAdapter rather than the candidates of any one
	 * group.
	 */
	@ViewInject(R.id.gv_search)
	private GridView keywordGrid;
	@ViewInject(R.id.edt_search_content)
	EditText searchContent;
	@ViewInject(R.id.btn_search_two)
	private Button searchButton;
	@ViewInject(R.id.btn_sound_recording)
	private Button soundButton;
	@ViewInject(R.id.ibtn_search_back)
	private ImageButton backButton;

	/**
	 * Names of the conditions picked so far, in the order they were added. The item click
	 * listeners, SearchHandler and searchByConditions all read or change this one list.
	 */
	ArrayList<String> selectedKeywords;

	SelectedConditionAdapter selectedAdapter;

	/**
	 * Opened in initEnvironment and read by registerActivity for the engine and sample rate, so
	 * registerActivity relies on initEnvironment having run first.
	 */
	private SharedPreferences preferences;


	@ViewInject(R.id.tv_search_people)
	TextView peopleLabel;
	@ViewInject(R.id.tv_search_style)
	TextView styleLabel;
	@ViewInject(R.id.tv_search_effect)
	TextView effectLabel;
	@ViewInject(R.id.tv_search_taste)
	TextView tasteLabel;
	@ViewInject(R.id.tv_search_method)
	TextView cookingLabel;
	
	/**
	 * These containers get an explicit width from adjustLayoutWidth so that one row can hold every
	 * icon of the group.
	 */
	@ViewInject(R.id.ll_search_cooking_container)
	private LinearLayout styleContainer;
	@ViewInject(R.id.ll_search_method_container)
	private LinearLayout cookingContainer;
	@ViewInject(R.id.ll_search_people_container)
	private LinearLayout peopleContainer;
	@ViewInject(R.id.ll_search_effect_container)
	private LinearLayout effectContainer;
	@ViewInject(R.id.ll_search_taste_container)
	private LinearLayout tasteContainer;
	/**
	 * The section bodies that SearchClickListener shows or hides when the matching title label is
	 * tapped.
	 */
	@ViewInject(R.id.ll_search_cooking)
	LinearLayout styleLayout;
	@ViewInject(R.id.ll_search_taste)
	LinearLayout tasteLayout;
	@ViewInject(R.id.ll_search_people)
	LinearLayout peopleLayout;
	@ViewInject(R.id.ll_search_effect)
	LinearLayout effectLayout;
	@ViewInject(R.id.ll_search_method)
	LinearLayout cookingLayout;
	
	@ViewInject(R.id.gv_cooking)
	private GridView styleGrid;
	@ViewInject(R.id.gv_effect)
	private GridView effectGrid;
	@ViewInject(R.id.gv_s_method)
	private GridView cookingGrid;
	@ViewInject(R.id.gv_taste)
	private GridView tasteGrid;
	@ViewInject(R.id.gv_people)
	private GridView peopleGrid;
	
	/**
	 * Each names array is loaded from string resources in onCreate. The grid's column count comes
	 * from the selector array's length, not from the names array's length.
	 */
	String[] chinaStyleNames;
	ConditionGridAdapter chinaStyleAdapter;
	String[] effectNames;
	ConditionGridAdapter effectAdapter;
	String[] tasteNames;
	ConditionGridAdapter tasteAdapter;
	String[] cookingNames;
	ConditionGridAdapter cookingAdapter;
	String[] peopleNames;
	ConditionGridAdapter peopleAdapter;

	/**
	 * A single Toast instance reused by showToast2, so each new message replaces the text of the
	 * same toast.
	 */
	private Toast toast2;

	SpeechRecognizer recognizer;
	
	/**
	 * The "_c" arrays go to the ConditionGridAdapter constructor and the "_selector" arrays go to
	 * setSelectorImages, in the same order. The selector array's length, 9 for style, sets the
	 * grid's column count and the container width.
	 */
	private final Integer[] styleSelectorIds = {
			R.drawable.style_chuan_selector,
			R.drawable.style_hui_selector,
			R.drawable.style_lu_selector,
			R.drawable.style_min_selector,
			R.drawable.style_su_selector,
			R.drawable.style_xiang_selector,
			R.drawable.style_yue_selector,
			R.drawable.style_zhe_selector,
			R.drawable.style_other_selector
	};
	
	private final Integer[] chinaStyleIds = {
			R.drawable.style_chuan_c,
			R.drawable.style_hui_c,
			R.drawable.style_lu_c,
			R.drawable.style_min_c,
			R.drawable.style_su_c,
			R.drawable.style_xiang_c,
			R.drawable.style_yue_c,
			R.drawable.style_zhe_c,
			R.drawable.style_other_c
	};
	
    /**
     * There are 22 effect entries, kept in the same order as effectIds below.
     */
    private final Integer[] effectSelectorIds = {  	
			R.drawable.effect_zengqiangmianyi_selector,
            R.drawable.effect_tishenjiannao_selector,
            R.drawable.effect_shoushenpaidu_selector,
            R.drawable.effect_yangyanmeirong_selector,
            R.drawable.effect_yangxinrunfei_selector,
            R.drawable.effect_yangganhushen_selector,
            R.drawable.effect_kaiweixiaoshi_selector,
    		R.drawable.effect_yiqibuxue_selector,
            R.drawable.effect_anshenzhumian_selector,
            R.drawable.effect_jiangdixieya_selector,
            R.drawable.effect_jiangdixietang_selector,
            R.drawable.effect_jiangdixuezhi_selector,
            R.drawable.effect_xiaorejiedu_selector,
            R.drawable.effect_butie_selector,
            R.drawable.effect_buxin_selector,
    		R.drawable.effect_bugai_selector,
            R.drawable.effect_zenggaozhuzhang_selector,
            R.drawable.effect_zengzhangjiyi_selector,
            R.drawable.effect_yizhijiannao_selector,
            R.drawable.effect_baohushili_selector,
            R.drawable.effect_jianpizhixie_selector,
            R.drawable.effect_fangaikangai_selector
    };
    private final Integer[] effectIds = {
			R.drawable.effect_zengqiangmianyi_c,
            R.drawable.effect_tishenjiannao_c,
            R.drawable.effect_shoushenpaidu_c,
            R.drawable.effect_yangyanmeirong_c,
            R.drawable.effect_yangxinrunfei_c,
            R.drawable.effect_yangganhushen_c,
            R.drawable.effect_kaiweixiaoshi_c,
            R.drawable.effect_yiqibuxue_c,
            R.drawable.effect_anshenzhumian_c,
            R.drawable.effect_jiangdixieya_c,
            R.drawable.effect_jiangdixietang_c,
            R.drawable.effect_jiangdixuezhi_c,
            R.drawable.effect_xiaorejiedu_c,
            R.drawable.effect_butie_c,
            R.drawable.effect_buxin_c,
    		R.drawable.effect_bugai_c,
            R.drawable.effect_zenggaozhuzhang_c,
            R.drawable.effect_zengzhangjiyili_c,
            R.drawable.effect_yizhijiannao_c,
            R.drawable.effect_baohushili_c,
            R.drawable.effect_jianpizhixie_c,
            R.drawable.effect_fangaikangai_c
    };
    
	/**
	 * There are 7 taste entries, kept in the same order as tasteIds.
	 */
	private final Integer[] tasteSelectorIds = {
			R.drawable.taste_ku_selector,
			R.drawable.taste_la_selector,
			R.drawable.taste_suan_selector,
			R.drawable.taste_tian_selector,
			R.drawable.taste_xian_selector,
			R.drawable.taste_xiang_selector,
			R.drawable.taste_dan_selector
	};

	private final Integer[] tasteIds = {
			R.drawable.taste_ku_c,
			R.drawable.taste_la_c,
			R.drawable.taste_suan_c,
			R.drawable.taste_tian_c,
			R.drawable.taste_xian_c,
			R.drawable.taste_xiang_c,
			R.drawable.taste_dan_c
	};
	
    /**
     * There are 14 cooking entries, kept in the same order as cookingIds.
     */
    private final Integer[] cookingSelectorIds = {
    		R.drawable.cooking_ban_selector,
    		R.drawable.cooking_yan_selector,
    		R.drawable.cooking_lu_selector,
    		R.drawable.cooking_chao_selector,
    		R.drawable.cooking_men_selector,
    		R.drawable.cooking_zheng_selector,
    		R.drawable.cooking_jian_selector,
    		R.drawable.cooking_zha_selector,
    		R.drawable.cooking_dun_selector,
    		R.drawable.cooking_zhu_selector,
    		R.drawable.cooking_kao_selector,
    		R.drawable.cooking_dong_selector,
    		R.drawable.cooking_pao_selector,
    		R.drawable.cooking_zhazhi_selector
    };
    
    private final Integer[] cookingIds = {
    		R.drawable.cooking_ban_c,
    		R.drawable.cooking_yan_c,
    		R.drawable.cooking_lu_c,
    		R.drawable.cooking_chao_c,
    		R.drawable.cooking_men_c,
    		R.drawable.cooking_zheng_c,
    		R.drawable.cooking_jian_c,
    		R.drawable.cooking_zha_c,
    		R.drawable.cooking_dun_c,
    		R.drawable.cooking_zhu_c,
    		R.drawable.cooking_kao_c,
    		R.drawable.cooking_dong_c,
    		R.drawable.cooking_pao_c,
    		R.drawable.cooking_zhazhi_c
    };
    
   
    /**
     * There are 12 people entries, kept in the same order as peopleIds.
     */
    private final Integer[] peopleSelectorIds = {
    		R.drawable.people_yingyouer_selector,
    		R.drawable.people_child_selector,
    		R.drawable.people_women_selector,
    		R.drawable.people_yunfu_selector,
    		R.drawable.people_chanfu_selector,
    		R.drawable.people_youngman_selector,
    		R.drawable.people_oldman_selector,
    		R.drawable.people_tangniaobingzhe_selector,
    		R.drawable.people_gaoxueyabingzhe_selector,
    		R.drawable.people_gaoxuezhibingzhe_selector,
    		R.drawable.people_changweibingzhe_selector,
    		R.drawable.people_general_selector
    };
    private final Integer[] peopleIds = {
    		R.drawable.people_yingyouer_c,
    		R.drawable.people_child_c,
    		R.drawable.people_women_c,
    		R.drawable.people_yufun_c,
    		R.drawable.people_chanfu_c,
    		R.drawable.people_young_man_c,
    		R.drawable.people_old_man_c,
    		R.drawable.people_tangniaobingzhe_c,
    		R.drawable.people_gaoxueyabingzhe_c,
    		R.drawable.people_gaoxuezhibingzhe_c,
    		R.drawable.people_changweibingzhe_c,
    		R.drawable.people_general_c
    };


   
    /**
     * One value per group, where an empty string means no condition in that group.
     * searchByConditions fills these values and clearMatchingSelection empties them.
     */
    private String cookingValue = "";
    private String tasteValue = "";
    private String effectValue = "";
    private String styleValue = "";
    private String peopleValue = "";

    /**
     * Passed to SelectedConditionAdapter so that a removal in the selected grid arrives here as a
     * message whose obj is the condition name.
     */
    private Handler handler = new SearchHandler(this);
	
	/**
	 * 若 key 属于该组条件，则取消该组的选中状态并清空对应的条件值
	 */
	final void clearMatchingSelection(String key, String[] stringArray, ConditionGridAdapter adapter, int which) {
        // Every name in the group is compared against the key. A key that belongs to no name in
        // this group leaves the adapter and all five values untouched. The which argument only
        // chooses which value field to reset.
        for (String name : stringArray) {
            if (key.equals(name)) {
            	adapter.setSelectedPosition(-1);
            	switch (which) {
            	case STYLE :
            		styleValue = "";
            		break;
            	case EFFECT :
            		effectValue = "";
            		break;
            	case TASTE :
            		tasteValue = "";
            		break;
            	case COOKING :
            		cookingValue = "";
            		break;
            	case PEOPLE :
            		peopleValue = "";
            		break;
            	}
            }
        }
	}
	
	/**
	 * Group identifiers whose only use is the switch in clearMatchingSelection.
	 */
	private static final int STYLE = 1;
    private static final int EFFECT = 2;
    private static final int TASTE = 3;
    private static final int COOKING = 4;
    private static final int PEOPLE = 5;
	
	
	/**
	 * Field initializers run during construction, before onCreate, so this listener already exists
	 * when initEnvironment passes it to login. The same holds for clickListener, which
	 * bindClickListeners uses.
	 */
	private SpeechListener speechListener = new SpeechLoginListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		// Fills every @ViewInject field from the layout. It must follow setContentView and come
		// before bindClickListeners, which dereferences those fields.
		ViewUtils.inject(this);
		bindClickListeners();

		selectedKeywords = new ArrayList<String>();
		// The handler goes into the adapter so that removals made in the selected grid reach
		// SearchHandler.
		selectedAdapter = new SelectedConditionAdapter(this, handler);
		keywordGrid.setAdapter(selectedAdapter);
		

		Resources res = getResources();
		
		chinaStyleNames = res.getStringArray(R.array.array_china_style);
		chinaStyleAdapter = new ConditionGridAdapter(this, chinaStyleNames, chinaStyleIds, false);
		chinaStyleAdapter.setSelectorImages(styleSelectorIds);
        // Each of the five groups is set up the same way, using 66dp columns. For example, if
        // dp2px returns 132 for 66dp, the style container is (132 + 4) × 9 = 1224 px wide.
        adjustLayoutWidth(styleContainer, styleSelectorIds);		
		styleGrid.setColumnWidth(ZDensityUtil.dp2px(this, 66));
		styleGrid.setNumColumns(styleSelectorIds.length);
		styleGrid.setAdapter(chinaStyleAdapter);
		// The listener is bound to this group's names and adapter, which is how a tap replaces
		// only this group's earlier pick.
		styleGrid.setOnItemClickListener(new SearchItemClickListener(chinaStyleNames, chinaStyleAdapter));

		effectNames = res.getStringArray(R.array.array_effect);
		effectAdapter = new ConditionGridAdapter(this, effectNames, effectIds, true);
		effectAdapter.setSelectorImages(effectSelectorIds);
		adjustLayoutWidth(effectContainer, effectSelectorIds);
		effectGrid.setColumnWidth(ZDensityUtil.dp2px(this, 66));
		effectGrid.setNumColumns(effectSelectorIds.length);
		effectGrid.setAdapter(effectAdapter);
		effectGrid.setOnItemClickListener(new SearchItemClickListener(effectNames, effectAdapter));
		
		
		cookingNames = res.getStringArray(R.array.array_cooking);
		cookingAdapter = new ConditionGridAdapter(this, cookingNames, cookingIds, true);
		cookingAdapter.setSelectorImages(cookingSelectorIds);
		adjustLayoutWidth(cookingContainer, cookingSelectorIds);
		cookingGrid.setColumnWidth(ZDensityUtil.dp2px(this, 66));
		cookingGrid.setNumColumns(cookingSelectorIds.length);
		cookingGrid.setAdapter(cookingAdapter);
		cookingGrid.setOnItemClickListener(new SearchItemClickListener(cookingNames, cookingAdapter));
		
		
		tasteNames = res.getStringArray(R.array.array_taste);
		tasteAdapter = new ConditionGridAdapter(this, tasteNames, tasteIds, false);
		tasteAdapter.setSelectorImages(tasteSelectorIds);
		adjustLayoutWidth(tasteContainer, tasteSelectorIds);
		tasteGrid.setColumnWidth(ZDensityUtil.dp2px(this, 66));
		tasteGrid.setNumColumns(tasteSelectorIds.length);
		tasteGrid.setAdapter(tasteAdapter);
		tasteGrid.setOnItemClickListener(new SearchItemClickListener(tasteNames, tasteAdapter));

		peopleNames = res.getStringArray(R.array.array_people);
		peopleAdapter = new ConditionGridAdapter(this, peopleNames, peopleIds, true);
		peopleAdapter.setSelectorImages(peopleSelectorIds);
		adjustLayoutWidth(peopleContainer, peopleSelectorIds);
		peopleGrid.setColumnWidth(ZDensityUtil.dp2px(this, 66));
		peopleGrid.setNumColumns(peopleSelectorIds.length);
		peopleGrid.setAdapter(peopleAdapter);
		peopleGrid.setOnItemClickListener(new SearchItemClickListener(peopleNames, peopleAdapter));
		
		// Runs after the grids are built. It creates the toast, the preferences and the
		// recognizer.
		initEnvironment();
	}

	private void initEnvironment() {
		// Created once with empty text, so that showToast2 only has to change the text and show
		// it.
		toast2 = Toast.makeText(SearchActivity.this, "", Toast.LENGTH_LONG);
		preferences = getSharedPreferences(getPackageName(),MODE_PRIVATE);
		// Signs in with the app id from resources. A login error comes back through
		// SpeechLoginListener.onError and is shown by showToast2.
		SpeechUser.getUser().login(this, null, null, "appid=" + getString(R.string.app_id), speechListener);
        
		// This looks up the same button as soundButton, and setting a listener here replaces the
		// one set in bindClickListeners.
		Button btn_sound_recording = (Button)findViewById(R.id.btn_sound_recording);
        btn_sound_recording.setOnClickListener(new SoundClickListener());
        // Created here. onDestroy checks it for null before releasing it.
        recognizer = SpeechRecognizer.createRecognizer(this);
	}

	private void bindClickListeners() {
		soundButton.setOnClickListener(new SoundClickListener());
		styleLabel.setOnClickListener(clickListener);
		effectLabel.setOnClickListener(clickListener);
		tasteLabel.setOnClickListener(clickListener);
		cookingLabel.setOnClickListener(clickListener);
		peopleLabel.setOnClickListener(clickListener);
		searchButton.setOnClickListener(clickListener);
		backButton.setOnClickListener(clickListener);
	}

	private View.OnClickListener clickListener = new SearchClickListener(this);

	protected ContactManager.ContactListener contactListener = new ContactUploadListener(this);

	RecognizerListener recognizerListener = new SearchRecognizerListener(this);
	
	/**
	 * 按设置的引擎和采样率开始语音识别
	 */
	public void registerActivity() {
		// The stored engine name, or the default from resources when nothing is stored, is passed
		// to the recognizer as its "domain".
		String lang = preferences.getString(getString(R.string.preference_key_iat_engine), getString(R.string.preference_default_iat_engine));
		
		recognizer.setParameter("cloud_grammar", null);
		recognizer.setParameter("domain", lang);
		
		String rateString = preferences.getString(getString(R.string.preference_key_iat_rate), getString(R.string.preference_default_iat_rate));
		// Only the exact string "rate8k" selects 8000 Hz. Any other stored or default value, for
		// example "rate16k", selects 16000 Hz.
		if(rateString.equals("rate8k")) {
			recognizer.setParameter("sample_rate", "8000");
        }else{
        	recognizer.setParameter("sample_rate", "16000");
        }
        // The text field is emptied before listening begins.
        searchContent.setText(null);
		recognizer.startListening(recognizerListener);
		showToast2(getString(R.string.text_iat_begin));
	}

	/**
	 * toast2显示结果
	 * 
	 * @param text
	 */
	final void showToast2(String text) {

		// A null or empty text is skipped, so an error callback that carries no message shows
		// nothing.
		if (!TextUtils.isEmpty(text)) {
			toast2.setText(text);
			toast2.show();
		}
	}
	
	
	/**
	 * Recognition starts before the "speak loudly" tip appears, so the dialog does not delay or
	 * gate listening.
	 */
	class SoundClickListener implements View.OnClickListener {

		private SoundClickListener() {
		}

		@Override
		public void onClick(View v) {
			registerActivity();
			new AlertDialog.Builder(SearchActivity.this).setTitle("提示")
			.setMessage("请大声说话。")
			.setPositiveButton("确定", new SoundTipDialogListener(this))
			.create().show();
		}

	}

	/**
	 * Keeps at most one pick per group in selectedKeywords.
	 */
	private class SearchItemClickListener implements AdapterView.OnItemClickListener {

		private String[] items;
		private ConditionGridAdapter adapter;

		public SearchItemClickListener(String[] items, ConditionGridAdapter adapter) {
			this.items = items;
			this.adapter = adapter;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Removes every name of this group that is already listed. For example, tapping item 2
            // and then item 5 first gives [item2] and then [item5]. Tapping the same item again
            // removes it and re-adds it at the end.
            for (String str : items) {
                if (selectedKeywords.contains(str))
                    selectedKeywords.remove(str);
            }
            selectedKeywords.add(items[position]);
            selectedAdapter.setKeywords(selectedKeywords);
            // Moves the highlight to the tapped cell, and the selected grid is refreshed with the
            // updated list.
            adapter.setSelectedPosition(position);
		}
	}

	
	final void searchByConditions() {
		Bundle bundle = new Bundle();
		
        // This only assigns values. If several names of a group were listed, the last one in the
        // names array would win. A group's value becomes empty again only through
        // clearMatchingSelection.
        for (String style: chinaStyleNames) {
            if (selectedKeywords.contains(style))
                styleValue = style;
        }
        
        for (String effect: effectNames) {
            if (selectedKeywords.contains(effect))
                effectValue = effect;
        } 
        for (String taste: tasteNames) {
            if (selectedKeywords.contains(taste))
                tasteValue = taste;
        } 
        for (String cook: cookingNames) {
            if (selectedKeywords.contains(cook))
                cookingValue = cook;
        }         
        for (String people: peopleNames) {
            if (selectedKeywords.contains(people))
                peopleValue = people;
        }
        
        // The search runs when the trimmed text or any group value is non-empty. For example, text
        // of "   " with no conditions counts as empty and leads to the prompt instead.
        if ((!TextUtils.isEmpty(searchContent.getText().toString().trim()))
        		|| (!TextUtils.isEmpty(styleValue))
        		|| (!TextUtils.isEmpty(cookingValue))
        		|| (!TextUtils.isEmpty(tasteValue))
        		|| (!TextUtils.isEmpty(peopleValue))
        		|| (!TextUtils.isEmpty(effectValue))) {
    		// All six extras are always put, with an unused group sent as "".
    		bundle.putString("search_content", searchContent.getText().toString().trim());
    		bundle.putString("search_china_style", styleValue);
    		bundle.putString("search_cooking", cookingValue);
    		bundle.putString("search_taste", tasteValue);
    		bundle.putString("search_people", peopleValue);
    		bundle.putString("search_effect", effectValue);        	
    		Intent it = new Intent(SearchActivity.this, SearchResultActivity.class);
    		it.putExtras(bundle);
    		// If SearchResultActivity is already in the task, the activities above it are cleared.
    		it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		startActivity(it);        	      	
        }else {
        	// Shown when there is neither text nor any condition.
        	showToast(getString(R.string.please_input_keyword_conditon));
        }
		
	}

	private void adjustLayoutWidth(LinearLayout layout, Integer[] resIds) {
		// The cast assumes the container's parent is a FrameLayout. Any other parameter type
		// throws ClassCastException.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layout.getLayoutParams();
		// The width is the column width plus 4 px per item. With 132 px columns and the 14 cooking
		// items, that gives 136 × 14 = 1904 px.
		params.width = (ZDensityUtil.dp2px(this, 66) + 4) * resIds.length;
		layout.setLayoutParams(params);
	}
	
	@Override
    public void onResume() {
        // The analytics resume and pause calls are paired so that the time on this screen is
        // recorded.
        super.onResume();
        // 友盟统计
	    MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // 友盟统计
	    MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Recognition is cancelled before the recognizer is destroyed, and both happen before the
        // activity itself is torn down.
        if (recognizer != null) {
            recognizer.cancel();
            recognizer.destroy();
        }
        super.onDestroy();
    }

	/** Signing in to the speech service: a failure shows its message. */
	static class SpeechLoginListener implements SpeechListener {
		private final SearchActivity activity;

		SpeechLoginListener(SearchActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onError(int errorCode, String message) {
			// The message goes through showToast2, so an empty message shows nothing.
			activity.showToast2(message);
		}
	}

	/** Listening for a spoken search: a failure shows its message. */
	static class SearchRecognizerListener implements RecognizerListener {
		private final SearchActivity activity;

		SearchRecognizerListener(SearchActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onError(int errorCode, String message) {
			// Only errors are handled here, and they are shown through the shared toast.
			activity.showToast2(message);
		}
	}

	/** Told about the contacts uploaded for recognition. */
	static class ContactUploadListener implements ContactManager.ContactListener {
		/**
		 * The activity argument is not kept, and the listener holds no state.
		 */
		ContactUploadListener(SearchActivity activity) {
		}
	}

	/** The "speak loudly" tip's button closes the tip. */
	static class SoundTipDialogListener implements DialogInterface.OnClickListener {
		/**
		 * The listener argument is not kept. Dismissing the dialog is the whole action.
		 */
		SoundTipDialogListener(SoundClickListener listener) {
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}

	/**
	 * The search button searches, the back button closes, and a group's title shows or hides that
	 * group's conditions.
	 */
	static class SearchClickListener implements View.OnClickListener {
		private final SearchActivity activity;

		SearchClickListener(SearchActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Views whose ids are not listed, such as the sound button, fall through and do
			// nothing.
			switch (v.getId()) {
			case R.id.btn_search_two:
				activity.searchByConditions();
				break;
			case R.id.ibtn_search_back:
				activity.finish();
				break;
			case R.id.tv_search_style:
				toggle(activity.styleLayout);
				break;
			case R.id.tv_search_effect:
				toggle(activity.effectLayout);
				break;
			case R.id.tv_search_taste:
				toggle(activity.tasteLayout);
				break;
			case R.id.tv_search_method:
				toggle(activity.cookingLayout);
				break;
			case R.id.tv_search_people:
				toggle(activity.peopleLayout);
				break;
			}
		}

		private static void toggle(View group) {
			// VISIBLE becomes GONE, and any other state, GONE or INVISIBLE, becomes VISIBLE.
			group.setVisibility(group.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
		}
	}

	/**
	 * A chosen condition removed from the selected grid (msg.obj, its name): it leaves the list and
	 * its group's selection and value are cleared.
	 */
	static class SearchHandler extends Handler {
		private final SearchActivity activity;

		SearchHandler(SearchActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			// The obj must be a String. Any other type throws ClassCastException here.
			String key = (String) msg.obj;
			// Removes the first occurrence of the name. A name that is not in the list leaves it
			// unchanged.
			activity.selectedKeywords.remove(key);
			// All five groups are checked, and only the group whose names contain the key has its
			// highlight and value cleared.
			activity.clearMatchingSelection(key, activity.chinaStyleNames, activity.chinaStyleAdapter, STYLE);
			activity.clearMatchingSelection(key, activity.effectNames, activity.effectAdapter, EFFECT);
			activity.clearMatchingSelection(key, activity.tasteNames, activity.tasteAdapter, TASTE);
			activity.clearMatchingSelection(key, activity.cookingNames, activity.cookingAdapter, COOKING);
			activity.clearMatchingSelection(key, activity.peopleNames, activity.peopleAdapter, PEOPLE);
			// Refreshes the selected grid after the list has shrunk.
			activity.selectedAdapter.setKeywords(activity.selectedKeywords);
		}
	}
}
