/*
 * Builds a search screen from two sources: hot words fetched from the server fill a grid, and past
 * search terms kept in SharedPreferences as one dash-joined string fill a list. onCreate injects
 * views, registerActivity creates the adapters, handler and preference editor, and initEnvironment
 * sends the request. WordCodeCallback hands the parsed words to WordHandler, whose showHistory
 * fills both views, so the history list only appears once that request has succeeded or failed.
 * Submitting a term records it in the history string and hands it to NewSearchActivity, while two
 * other buttons open other search screens.
 */
package com.calrenor.palm.kitchen.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.ServerConfig;
import com.calrenor.palm.kitchen.adapter.SearchHistoryAdapter;
import com.calrenor.palm.kitchen.adapter.SearchWordAdapter;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.activity_search_new)
public class SearchNewActivity extends BaseActivity {

	@ViewInject(R.id.et_search_new)
	private EditText searchInput;
	@ViewInject(R.id.lv_new_search)
	private ListView newSearchList;
	@ViewInject(R.id.gv_search_new)
	private GridView gridSearch;
	private SearchWordAdapter resultAdapter;
	private SearchHistoryAdapter historyAdapter;
	private List<String> historyList;
	/**
	 * Created in registerActivity on the main thread, so showHistory runs on the UI thread;
	 * WordCodeCallback reaches it through the activity reference.
	 */
	WordHandler wordHandler;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		registerActivity();
		initEnvironment();
	}

	private void registerActivity() {
		resultAdapter = new SearchWordAdapter(this);
		historyAdapter = new SearchHistoryAdapter(this);
		wordHandler = new WordHandler();
		historyList = new ArrayList<String>();
		// The preference file and its history key are both named after this class; the editor is
		// kept and reused by searchClick and btnDelete.
		prefs = getSharedPreferences(SearchNewActivity.class.getName(),
				MODE_PRIVATE);
		prefsEditor = prefs.edit();
	}

	@OnClick(R.id.btn_search_new_back)
	public void searchBack(View v) {
		finish();
	}

	@OnClick(R.id.btn_search_new_search)
	public void searchClick(View v) {
		String searchStr = searchInput.getText().toString().trim();
		if (searchStr.length() > 0) {

			// History stays a single string; for example "soup-cake" with a new term "rice"
			// becomes "soup-cake-rice", while repeating "cake" finds a match and stores the string
			// unchanged.
			String history = prefs.getString(SearchNewActivity.class.getName(),
					null);

			if (history != null) {
				String[] words = history.split("-");
				boolean isNewSearch = true;
				for (String word : words) {
					if (word.equals(searchStr)) {
						isNewSearch = false;
						break;
					}
				}
				if (isNewSearch) {
					history += "-" + searchStr;
				}
				prefsEditor.putString(SearchNewActivity.class.getName(),
						history);
			} else {
				prefsEditor.putString(SearchNewActivity.class.getName(),
						searchStr);
			}
			// commit writes synchronously, so the history is saved before this screen finishes.
			prefsEditor.commit();

			Intent intent = new Intent(this, NewSearchActivity.class);
			intent.putExtra("str_search", searchStr);
			startActivity(intent);
			finish();
		} else {
			showToast(getString(R.string.please_input_content));
		}
	}

	@OnClick({ R.id.btn_new_search_benefits, R.id.btn_new_search_food })
	public void btnSearchClick(View v) {
		switch (v.getId()) {
		case R.id.btn_new_search_food:
			Intent intent = new Intent(this, AutoSearchActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_new_search_benefits:
			Intent mintent = new Intent(this, SearchActivity.class);
			startActivity(mintent);
			break;
		}
	}

	@OnClick(R.id.btn_delete_search_history)
	public void btnDelete(View v) {
		// clear removes every entry of this preference file, not only the history key; the
		// in-memory list is emptied too so the shown history empties at once.
		prefsEditor.clear();
		prefsEditor.commit();
		historyList.clear();
		historyAdapter.notifyDataSetChanged();
	}

	private void showHistory(ArrayList<String> foodName) {
		resultAdapter.setData(foodName);
		gridSearch.setAdapter(resultAdapter);
		String history = prefs.getString(SearchNewActivity.class.getName(),
				null);
		if (historyList != null && history != null && history.length() > 0) {
			historyList.clear();
			// A string without a dash, such as "soup", is taken as one entry; "soup-cake" splits
			// into two.
			if (history.indexOf("-") > 0) {
				String[] words = history.split("-");
				for (String word : words) {
					historyList.add(word);
				}
			} else {
				historyList.add(history);
			}
			if (historyList != null && historyList.size() > 0) {
				// The cast holds because historyList is created as an ArrayList in
				// registerActivity.
				historyAdapter.setData((ArrayList<String>) historyList);
				newSearchList.setAdapter(historyAdapter);
			}
		}
	}

	private void initEnvironment() {
		String url = ServerConfig.getBaseUrl()
				+ "/HandheldKitchen/api/home/tblAssort!getWordcode.do";
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url, new WordCodeCallback(this));

	}

	class WordHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			ArrayList<String> arrayList = (ArrayList<String>) msg.obj;
			showHistory(arrayList);
		}
	}

	/**
	 * The server's hot words: handed to the word handler as a list of words, an empty one when they
	 * can't be had.
	 */
	static class WordCodeCallback extends RequestCallBack<String> {
		private final SearchNewActivity activity;

		WordCodeCallback(SearchNewActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			ArrayList<String> words = new ArrayList<String>();
			try {
				// A response without a "data" array gives null here, the loop runs zero times and
				// an empty list is sent.
				JSONArray data = new JSONObject(responseInfo.result).optJSONArray("data");
				for (int i = 0; data != null && i < data.length(); i++) {
					// A malformed entry throws JSONException and ends parsing, but names already
					// collected are still sent below.
					words.add(data.getJSONObject(i).getString("name"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The message code is 0 on both paths; WordHandler ignores it and reads only the list.
			activity.wordHandler.obtainMessage(0, words).sendToTarget();
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			activity.wordHandler.obtainMessage(0, new ArrayList<String>()).sendToTarget();
		}
	}
}
