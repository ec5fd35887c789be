package com.calrenor.palm.kitchen.net.api;

import android.content.Context;

import com.calrenor.palm.kitchen.ServerConfig;
import com.calrenor.palm.kitchen.UserSession;
import com.calrenor.palm.kitchen.bean.Account;
import com.calrenor.palm.kitchen.bean.ApiResult;
import com.calrenor.palm.kitchen.bean.Breed;
import com.calrenor.palm.kitchen.bean.CommonSenseItem;
import com.calrenor.palm.kitchen.bean.DynamicActivities;
import com.calrenor.palm.kitchen.bean.FatherSort;
import com.calrenor.palm.kitchen.bean.FatherType;
import com.calrenor.palm.kitchen.bean.FoodCase2;
import com.calrenor.palm.kitchen.bean.FoodCategory;
import com.calrenor.palm.kitchen.bean.Ingredients;
import com.calrenor.palm.kitchen.bean.PagedResult;
import com.calrenor.palm.kitchen.bean.QQUser;
import com.calrenor.palm.kitchen.bean.SocialAccount;
import com.calrenor.palm.kitchen.bean.SonType;
import com.calrenor.palm.kitchen.bean.WSError;
import com.calrenor.palm.kitchen.config.AppConfig;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The old app's API. Each call is one blocking POST to the server (ServerConfig) of its method name
 * (methodName) and its arguments by name, made on the screens' worker threads. The JSON reply is
 * read into an ApiResult: code "0" is success, any other code comes with the server's message. A
 * server that can't be reached or gives no readable reply throws WSError.
 */
public class ApiClient {
	private static final OkHttpClient http = new OkHttpClient();
	private static final Gson gson = new Gson();

	/** Posts the method and its name/value pairs; returns the reply's text. */
	public static String post(String method, Object... params) throws WSError {
		FormEncodingBuilder form = new FormEncodingBuilder().add("methodName", method);
		for (int i = 0; i + 1 < params.length; i += 2) {
			form.add(String.valueOf(params[i]), params[i + 1] == null ? "" : String.valueOf(params[i + 1]));
		}
		Request request = new Request.Builder().url(ServerConfig.getServerUrl() + "HandheldKitchen/api/" + method)
				.post(form.build()).build();
		try {
			Response response = http.newCall(request).execute();
			if (!response.isSuccessful()) {
				throw new WSError(method + ": HTTP " + response.code());
			}
			return response.body().string();
		} catch (IOException e) {
			throw new WSError(method + ": " + e.getMessage());
		}
	}

	/** Calls the method and reads its reply, whose records are of the given type. */
	public static <T> ApiResult<T> call(Class<T> type, String method, Object... params) throws WSError {
		String reply = post(method, params);
		try {
			ApiResult<T> result = gson.fromJson(reply, TypeToken.getParameterized(ApiResult.class, type).getType());
			if (result == null) {
				throw new WSError(method + ": empty reply");
			}
			return result;
		} catch (JsonParseException e) {
			throw new WSError(method + ": " + e.getMessage());
		}
	}

	/** The reply's first record as JSON, for the calls that read it by name; fails on an error code. */
	public static JSONObject first(String method, Object... params) throws WSError, JSONException {
		JSONObject reply = new JSONObject(post(method, params));
		if (!"0".equals(reply.optString("code"))) {
			throw new WSError(method + ": " + reply.optString("message"));
		}
		return reply.getJSONArray("data").getJSONObject(0);
	}

	/** The server's addresses: base and upload url. */
	public static void loadServerConfig() throws WSError, JSONException {
		JSONObject config = first("loadServerConfig");
		ServerConfig.baseUrl = config.getString("baseUrl");
		ServerConfig.uploadBaseUrl = config.getString("uploadBaseUrl");
	}

	/** The app's settings: the key of its cached pages. */
	public static void loadAppConfig() throws WSError, JSONException {
		AppConfig.cacheKey = first("loadAppConfig").getString("cacheKey");
	}

	/** Loads both configurations ahead of the screens that use them. */
	public static void preload() throws JSONException, WSError {
		loadServerConfig();
		loadAppConfig();
	}

	/** Signs in with name and password; on success the account becomes the session's user. */
	public static ApiResult<Account> login(String userName, String password, int isTraditional)
			throws JSONException, WSError {
		ApiResult<Account> result = call(Account.class, "login", "userName", userName, "password", password,
				"isTraditional", isTraditional);
		signIn(result);
		return result;
	}

	public static ApiResult<Account> login(String userName, String password, Context context)
			throws JSONException, WSError {
		return login(userName, password, 0);
	}

	/** Signs in with a QQ account (its nickname, token and picture), registering it the first time. */
	public static ApiResult<QQUser> qqLogin(String userName, String token, String imageUrl, String channel)
			throws JSONException, WSError {
		return call(QQUser.class, "qqLogin", "userName", userName, "token", token, "imageUrl", imageUrl,
				"channel", channel);
	}

	/** Signs in with a social account (name, email and the platform's flag). */
	public static ApiResult<SocialAccount> socialLogin(String userName, String email, String flag, String channel)
			throws JSONException, WSError {
		ApiResult<SocialAccount> result = call(SocialAccount.class, "socialLogin", "userName", userName, "email",
				email, "flag", flag, "channel", channel);
		signIn(result);
		return result;
	}

	/** Reads the signed-in user's account again into the session. */
	public static void syncData() throws JSONException, WSError {
		ApiResult<Account> result = call(Account.class, "syncData", "userId", UserSession.userId);
		if (!"0".equals(result.getCode())) {
			throw new WSError("syncData: " + result.getMessage());
		}
		signIn(result);
	}

	/** The public fields of the account of a user name or email, by name. */
	public static HashMap<String, String> fetchAccountInfo(String query) throws WSError, JSONException {
		JSONObject account = first("fetchAccountInfo", "query", query);
		HashMap<String, String> map = new HashMap<String, String>();
		for (Iterator<String> keys = account.keys(); keys.hasNext(); ) {
			String key = keys.next();
			map.put(key, account.getString(key));
		}
		return map;
	}

	/**
	 * Registers a user from the form's fields. The map holds the new account's fields, or "error"
	 * with the server's message when it refuses.
	 */
	public static Map<String, String> register(Map<String, String> params) throws WSError, JSONException {
		Object[] pairs = new Object[params.size() * 2];
		int i = 0;
		for (Map.Entry<String, String> e : params.entrySet()) {
			pairs[i++] = e.getKey();
			pairs[i++] = e.getValue();
		}
		JSONObject reply = new JSONObject(post("register", pairs));
		Map<String, String> map = new HashMap<String, String>();
		if (!"0".equals(reply.optString("code"))) {
			map.put("error", reply.optString("message"));
			return map;
		}
		JSONObject account = reply.getJSONArray("data").getJSONObject(0);
		for (Iterator<String> keys = account.keys(); keys.hasNext(); ) {
			String key = keys.next();
			map.put(key, account.getString(key));
		}
		return map;
	}

	/** A successful sign-in's account becomes the session's user. */
	private static void signIn(ApiResult<? extends Account> result) {
		if (!"0".equals(result.getCode()) || result.getData() == null || result.getData().length == 0) {
			return;
		}
		Account a = result.getData()[0];
		UserSession.userId = a.getUserId();
		UserSession.currentUser = a.getUserId();
		UserSession.token = a.getToken();
		UserSession.loginToken = a.getToken();
		UserSession.userKey = a.getToken();
		UserSession.userName = a.getUserName();
		UserSession.nickname = a.getNickname();
		UserSession.nickName = a.getNickname();
		UserSession.gender = a.getGender();
		UserSession.age = a.getAge();
		UserSession.mobile = a.getMobile();
		UserSession.email = a.getEmail();
		UserSession.address = a.getAddress();
		UserSession.avatar = a.getAvatar();
		UserSession.avatarUrl = a.getAvatar();
		UserSession.regionId = a.getRegionId() == null ? "" : a.getRegionId();
		UserSession.userType = a.getUserType();
		AppConfig.userName = a.getUserName();
	}

	// issue 15
	/** The reply of a call that succeeded; a refusal throws WSError with the server's message. */
	static JSONObject reply(String method, Object... params) throws WSError, JSONException {
		JSONObject reply = new JSONObject(post(method, params));
		if (!"0".equals(reply.optString("code"))) {
			throw new WSError(method + ": " + reply.optString("message"));
		}
		return reply;
	}

	/** The reply's records, each read by Gson into the type. */
	public static <T> List<T> list(JSONObject reply, Class<T> type) throws JSONException {
		return gson.fromJson(reply.getJSONArray("data").toString(), TypeToken.getParameterized(List.class, type).getType());
	}

	/** A page of these records with the reply's paging. */
	@SuppressWarnings("unchecked")
	public static <T> PagedResult<T> paged(JSONObject reply, List<T> items) {
		PagedResult<T> page = gson.fromJson(reply.toString(), PagedResult.class);
		page.getList().addAll(items);
		return page;
	}

	public static Ingredients getIngredients(String materialId, int isTraditional, int retryLimit) throws Exception, WSError {
		return Ingredients.getIngredientInfo(reply("getIngredients", "materialId", materialId, "isTraditional", isTraditional).getJSONArray("data"));
	}

	public static ApiResult<Ingredients> getIngredients(String categoryId, int isTraditional, int page, int mode) throws JSONException, WSError {
		return call(Ingredients.class, "getIngredients", "categoryId", categoryId, "isTraditional", isTraditional, "page", page, "mode", mode);
	}

	public static List<FoodCategory> getFoodCategories(int isTraditional) throws JSONException, WSError {
		return list(reply("getFoodCategories", "isTraditional", isTraditional), FoodCategory.class);
	}

	public static PagedResult<Breed> getBreeds(String materialId, int page, int pageSize, int isTraditional) throws JSONException, WSError {
		JSONObject reply = reply("getBreeds", "materialId", materialId, "page", page, "pageSize", pageSize, "isTraditional", isTraditional);
		List<Breed> breeds = new ArrayList<Breed>();
		for (int i = 0; i < reply.getJSONArray("data").length(); i++) {
			breeds.add(Breed.getBreed(reply.getJSONArray("data").getJSONObject(i)));
		}
		return paged(reply, breeds);
	}

	public static Breed getBreed(String breedId, int isTraditional, int retryLimit) throws JSONException, WSError {
		return Breed.getBreed(first("getBreed", "breedId", breedId, "isTraditional", isTraditional));
	}

	public static ApiResult<FoodCase2> getFoodCases(int page, int pageSize, String materialId) throws WSError {
		return call(FoodCase2.class, "getFoodCases", "materialId", materialId, "page", page, "pageSize", pageSize);
	}

	public static ApiResult<FoodCase2> getFoodCaseList(int page, int pageSize, String breedId) throws WSError {
		return call(FoodCase2.class, "getFoodCaseList", "breedId", breedId, "page", page, "pageSize", pageSize);
	}

	public static ApiResult<FoodCase2> getFoodCase(String id) throws WSError {
		return call(FoodCase2.class, "getFoodCase", "id", id);
	}

	/** The text (schematic) and picture (storeFilename) of a topic of a material's knowledge. */
	public static HashMap<String, String> getDescription(int isTraditional, String materialId, String topic) throws JSONException, WSError {
		JSONObject d = first("getDescription", "materialId", materialId, "topic", topic, "isTraditional", isTraditional);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("storeFilename", d.optString("storeFilename"));
		map.put("schematic", d.optString("schematic"));
		return map;
	}

	public static PagedResult<Ingredients.Brand> getBrandList(String breedId, int page, int pageSize, int retryLimit) throws JSONException, WSError {
		JSONObject reply = reply("getBrandList", "breedId", breedId, "page", page, "pageSize", pageSize);
		List<Ingredients.Brand> brands = new ArrayList<Ingredients.Brand>();
		for (int i = 0; i < reply.getJSONArray("data").length(); i++) {
			brands.add(Ingredients.Brand.getBrand(reply.getJSONArray("data").getJSONObject(i)));
		}
		return paged(reply, brands);
	}

	public static PagedResult<CommonSenseItem> getCommonSenseList(int isTraditional, int page, int pageSize, String breedId) throws JSONException, WSError {
		JSONObject reply = reply("getCommonSenseList", "breedId", breedId, "page", page, "pageSize", pageSize, "isTraditional", isTraditional);
		return paged(reply, list(reply, CommonSenseItem.class));
	}

	public static DynamicActivities getActivityDetail(String id) throws JSONException, WSError {
		return DynamicActivities.getDynamicActivitiesInfo(first("getActivityDetail", "id", id));
	}

	public static DynamicActivities getNewsDetail(String id) throws JSONException, WSError {
		return DynamicActivities.getDynamicActivitiesInfo(first("getNewsDetail", "id", id));
	}

	public static PagedResult<DynamicActivities> getDynamicActivities(int isTraditional) throws JSONException, WSError {
		JSONObject reply = reply("getDynamicActivities", "isTraditional", isTraditional);
		return paged(reply, DynamicActivities.getDynamicActivitiesInfos(reply.getJSONArray("data")));
	}

	public static ApiResult<FatherType> getFatherTypes(int isTraditional, int page, int pageSize) throws JSONException, WSError {
		return call(FatherType.class, "getFatherTypes", "isTraditional", isTraditional, "page", page, "pageSize", pageSize);
	}

	public static ApiResult<SonType> getSonTypes(String fatherId, int isTraditional, int page, int pageSize) throws JSONException, WSError {
		return call(SonType.class, "getSonTypes", "fatherId", fatherId, "isTraditional", isTraditional, "page", page, "pageSize", pageSize);
	}

	public static List<FatherSort> getSorts(int isTraditional) throws JSONException, WSError {
		return list(reply("getSorts", "isTraditional", isTraditional), FatherSort.class);
	}
}
