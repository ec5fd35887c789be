package com.melrarix.util;

import android.os.Handler;

import com.calrenor.palm.kitchen.UserSession;
import com.calrenor.palm.kitchen.bean.WSError;
import com.calrenor.palm.kitchen.net.api.ApiClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melrarix.bean.Category;
import com.melrarix.bean.FreshResult;
import com.melrarix.bean.MealResult;
import com.melrarix.bean.PageResult;
import com.melrarix.bean.QuestionListResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;

/**
 * The fresh screens' calls of the old API. Each runs on a thread of its own and hands its answer
 * to the screen's handler: message OK with the reply read into the call's type (or, for a collect,
 * the server's message), message FAILED with the reason when the call fails.
 */
public class FreshApi {
	public static final int OK = 1;
	public static final int FAILED = 0;
	private static final Gson gson = new Gson();

	/** A page of a category's fresh items (items, pagination). */
	public static void getCategoryPage(Handler handler, int page, int pageSize, int isTraditional, int categoryId) {
		load(handler, new TypeToken<PageResult<Category>>() {
		}.getType(), "getCategoryPage", "page", page, "pageSize", pageSize, "isTraditional", isTraditional,
				"categoryId", categoryId);
	}

	/** A fresh item's detail (items). */
	public static void getFreshDetail(Handler handler, String freshId, int isTraditional) {
		load(handler, FreshResult.class, "getFreshDetail", "freshId", freshId, "isTraditional", isTraditional);
	}

	/** A month meal's detail (items, each with its dishes). */
	public static void getMealDetail(Handler handler, String freshId, int isTraditional) {
		load(handler, MealResult.class, "getMealDetail", "freshId", freshId, "isTraditional", isTraditional);
	}

	/** A questionnaire (list). */
	public static void loadFresh(Handler handler, String freshId) {
		load(handler, QuestionListResponse.class, "loadFresh", "freshId", freshId);
	}

	/** Adds the fresh item to the signed-in user's favourites; the answer is the server's message. */
	public static void collectFresh(final Handler handler, final String freshId, final int isTraditional, final int type) {
		new Thread() {
			@Override
			public void run() {
				try {
					JSONObject reply = new JSONObject(ApiClient.post("collectFresh", "userId", UserSession.userId,
							"freshId", freshId, "isTraditional", isTraditional, "type", type));
					handler.sendMessage(handler.obtainMessage(OK, reply.optString("message")));
				} catch (JSONException e) {
					handler.sendMessage(handler.obtainMessage(FAILED, e.getMessage()));
				} catch (WSError e) {
					handler.sendMessage(handler.obtainMessage(FAILED, e.getMessage()));
				}
			}
		}.start();
	}

	private static void load(final Handler handler, final Type type, final String method, final Object... params) {
		new Thread() {
			@Override
			public void run() {
				try {
					handler.sendMessage(handler.obtainMessage(OK, gson.<Object>fromJson(ApiClient.post(method, params), type)));
				} catch (WSError e) {
					handler.sendMessage(handler.obtainMessage(FAILED, e.getMessage()));
				} catch (RuntimeException e) {
					handler.sendMessage(handler.obtainMessage(FAILED, e.getMessage()));
				}
			}
		}.start();
	}
}
