package com.calrenor.palm.kitchen.net.api;

import com.calrenor.palm.kitchen.bean.ApiResult;
import com.calrenor.palm.kitchen.bean.Famous;
import com.calrenor.palm.kitchen.bean.FavoriteItem;
import com.calrenor.palm.kitchen.bean.PageInfo;
import com.calrenor.palm.kitchen.bean.PagedResult;
import com.calrenor.palm.kitchen.bean.WSError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Calls of the old API that its screens name under KitchenApi; each is one ApiClient.call with the
 * method's name and arguments.
 */
public class KitchenApi extends ApiClient {
	// a publisher's new books, a page at a time
	public static com.calrenor.palm.kitchen.bean.ApiResult<com.calrenor.palm.kitchen.bean.BookItem> getPressBooks(String pressId, int page, int pageSize, int isTraditional) throws com.calrenor.palm.kitchen.bean.WSError, org.json.JSONException { return call(com.calrenor.palm.kitchen.bean.BookItem.class, "getPressBooks", "pressId", pressId, "page", page, "pageSize", pageSize, "isTraditional", isTraditional); }

	/** A page of the user's favourite recipes (items, with the paging). */
	public static ApiResult<FavoriteItem> getFavorites(String userId, int page, int pageSize, int isTraditional, int type)
			throws WSError, JSONException {
		return call(FavoriteItem.class, "getFavorites", "userId", userId, "page", page, "pageSize", pageSize,
				"isTraditional", isTraditional, "type", type);
	}

	/** A page of the user's favourite fresh items, each by its fields' names. */
	public static PagedResult<HashMap<String, String>> getFreshFavorites(String userId, int page, int pageSize)
			throws WSError, JSONException {
		JSONObject reply = new JSONObject(post("getFreshFavorites", "userId", userId, "page", page, "pageSize", pageSize));
		JSONArray data = reply.getJSONArray("data");
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < data.length(); i++) {
			list.add(fields(data.getJSONObject(i)));
		}
		return new PagedResult<HashMap<String, String>>(gson.fromJson(reply.optString("pageInfo", "{}"), PageInfo.class), list);
	}

	/** The famous chefs. */
	public static ApiResult<Famous> getFamousList(int mode, int isTraditional) throws WSError, JSONException {
		return call(Famous.class, "getFamousList", "mode", mode, "isTraditional", isTraditional);
	}

	/** A famous chef's id, name and the address of the chef's page, in that order. */
	public static ArrayList<String> getFamousInfo(String famousId, int mode, int isTraditional)
			throws WSError, JSONException {
		JSONObject famous = first("getFamousInfo", "famousId", famousId, "mode", mode, "isTraditional", isTraditional);
		ArrayList<String> info = new ArrayList<String>();
		info.add(famous.getString("id"));
		info.add(famous.getString("name"));
		info.add(famous.getString("infoUrl"));
		return info;
	}
}
