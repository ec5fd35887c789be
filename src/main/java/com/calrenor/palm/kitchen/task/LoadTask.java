package com.calrenor.palm.kitchen.task;

import android.content.Context;
import android.os.AsyncTask;

import com.calrenor.palm.kitchen.UserSession;
import com.calrenor.palm.kitchen.bean.WSError;
import com.calrenor.palm.kitchen.model.CategoryResult;
import com.calrenor.palm.kitchen.model.SearchResult;
import com.calrenor.palm.kitchen.net.api.ApiClient;
import com.calrenor.palm.kitchen.task.listener.OnCategoriesLoadedListener;
import com.calrenor.palm.kitchen.task.listener.OnSearchResultListener;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.HashMap;
import java.util.Map;

/**
 * The keyword search's work off the main thread: LOAD_CATEGORY reads the categories from the app's
 * local data (UserSession.localData) and tells the screen (an OnCategoriesLoadedListener);
 * LOAD_SEARCH sends the search's parameters to the server and tells the screen (an
 * OnSearchResultListener) the page found. Either answer is null when it can't be had.
 */
public class LoadTask extends AsyncTask<Void, Void, Object> {
	private static final Gson gson = new Gson();
	private final Context context;
	private final Map<String, String> params;
	private final int action;

	public LoadTask(Context context, int action) {
		this(context, new HashMap<String, String>(), action);
	}

	public LoadTask(Context context, Map<String, String> params, int action) {
		this.context = context;
		this.params = params;
		this.action = action;
	}

	@Override
	protected Object doInBackground(Void... nothing) {
		try {
			if (action == CategoryLoadActionConstant.LOAD_CATEGORY) {
				return UserSession.localData == null ? null : gson.fromJson(UserSession.localData, CategoryResult.class);
			}
			Object[] pairs = new Object[params.size() * 2];
			int i = 0;
			for (Map.Entry<String, String> e : params.entrySet()) {
				pairs[i++] = e.getKey();
				pairs[i++] = e.getValue();
			}
			return gson.fromJson(ApiClient.post("searchByKeywords", pairs), SearchResult.class);
		} catch (WSError | JsonParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		if (action == CategoryLoadActionConstant.LOAD_CATEGORY) {
			((OnCategoriesLoadedListener) context).onCategoriesLoaded((CategoryResult) result);
		} else {
			((OnSearchResultListener) context).onSearchResult((SearchResult) result);
		}
	}
}
