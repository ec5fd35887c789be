package com.calrenor.palm.kitchen.net.api;

import android.content.Context;

import com.calrenor.palm.kitchen.ServerConfig;
import com.calrenor.palm.kitchen.UserSession;
import com.calrenor.palm.kitchen.bean.Account;
import com.calrenor.palm.kitchen.bean.ApiResult;
import com.calrenor.palm.kitchen.bean.BrandDetailBuyOnLine;
import com.calrenor.palm.kitchen.bean.BrandDetailWhereBuy;
import com.calrenor.palm.kitchen.bean.BrandMovie;
import com.calrenor.palm.kitchen.bean.Breed;
import com.calrenor.palm.kitchen.bean.CalendarDish;
import com.calrenor.palm.kitchen.bean.CommonSenseItem;
import com.calrenor.palm.kitchen.bean.CommunityComments;
import com.calrenor.palm.kitchen.bean.CommunityThemeProduct;
import com.calrenor.palm.kitchen.bean.CureOffice;
import com.calrenor.palm.kitchen.bean.Disease;
import com.calrenor.palm.kitchen.bean.Dish;
import com.calrenor.palm.kitchen.bean.DynamicActivities;
import com.calrenor.palm.kitchen.bean.FatherSort;
import com.calrenor.palm.kitchen.bean.FatherType;
import com.calrenor.palm.kitchen.bean.Food;
import com.calrenor.palm.kitchen.bean.FoodCase2;
import com.calrenor.palm.kitchen.bean.FoodCase;
import com.calrenor.palm.kitchen.bean.FoodCategory;
import com.calrenor.palm.kitchen.bean.Ingredients;
import com.calrenor.palm.kitchen.bean.KnowledgeItem;
import com.calrenor.palm.kitchen.bean.Manual;
import com.calrenor.palm.kitchen.bean.MaterialGroup;
import com.calrenor.palm.kitchen.bean.MenuCategory;
import com.calrenor.palm.kitchen.bean.MethodItem;
import com.calrenor.palm.kitchen.bean.NewsComment;
import com.calrenor.palm.kitchen.bean.NewsReply;
import com.calrenor.palm.kitchen.bean.PageInfo;
import com.calrenor.palm.kitchen.bean.PagedResult;
import com.calrenor.palm.kitchen.bean.PlateDetail;
import com.calrenor.palm.kitchen.bean.QQUser;
import com.calrenor.palm.kitchen.bean.RelatedFood;
import com.calrenor.palm.kitchen.bean.ServiceUserInfo;
import com.calrenor.palm.kitchen.bean.SocialAccount;
import com.calrenor.palm.kitchen.bean.SonType;
import com.calrenor.palm.kitchen.bean.SoupDetailBean;
import com.calrenor.palm.kitchen.bean.SuitabilityGroup;
import com.calrenor.palm.kitchen.bean.ThemeProductDetail;
import com.calrenor.palm.kitchen.bean.ThemeProductPage;
import com.calrenor.palm.kitchen.bean.ToolsParameters;
import com.calrenor.palm.kitchen.bean.Voucher;
import com.calrenor.palm.kitchen.bean.WSError;
import com.calrenor.palm.kitchen.config.AppConfig;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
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
	static final Gson gson = new Gson();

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
				response.body().close();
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
		return records(method, params).getJSONObject(0);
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
		return call(QQUser.class, "qqLogin", "userName", userName, "qqToken", token, "imageUrl", imageUrl,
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
		return fields(first("fetchAccountInfo", "query", query));
	}

	/**
	 * Registers a user from the form's fields. The map holds the new account's fields, or "error"
	 * with the server's message when it refuses.
	 */
	public static Map<String, String> register(Map<String, String> params) throws WSError, JSONException {
		JSONObject reply = new JSONObject(post("register", pairs(params)));
		Map<String, String> map = new HashMap<String, String>();
		if (!"0".equals(reply.optString("code"))) {
			map.put("error", reply.optString("message"));
			return map;
		}
		return fields(reply.getJSONArray("data").getJSONObject(0));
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

	// about, recommended apps, feedback, publishers, buy records, push notifications (their beans named in full)
	public static ApiResult<com.calrenor.palm.kitchen.bean.AboutUs> getAboutUs(int isTraditional) throws WSError, JSONException { return call(com.calrenor.palm.kitchen.bean.AboutUs.class, "getAboutUs", "isTraditional", isTraditional); }
	public static ApiResult<com.calrenor.palm.kitchen.bean.AppPushItem> getAppPushList() throws WSError { return call(com.calrenor.palm.kitchen.bean.AppPushItem.class, "getAppPushList"); }
	public static ApiResult<com.calrenor.palm.kitchen.bean.SuggestionItem> getSuggestions(String clientId) throws WSError { return call(com.calrenor.palm.kitchen.bean.SuggestionItem.class, "getSuggestions", "clientId", clientId); }
	public static java.util.ArrayList<String> sendSuggestion(String type, String content, int isTraditional, String contact) throws WSError { return new java.util.ArrayList<String>(java.util.Arrays.asList(dataOf("sendSuggestion", call(String.class, "sendSuggestion", "type", type, "content", content, "isTraditional", isTraditional, "contact", contact)))); }
	public static java.util.ArrayList<com.calrenor.palm.kitchen.bean.Press> getPressList(int isTraditional) throws WSError { return new java.util.ArrayList<com.calrenor.palm.kitchen.bean.Press>(java.util.Arrays.asList(dataOf("getPressList", call(com.calrenor.palm.kitchen.bean.Press.class, "getPressList", "isTraditional", isTraditional)))); }

	/** The reply's records; a reply without them throws WSError with the server's message. */
	private static <T> T[] dataOf(String method, ApiResult<T> result) throws WSError {
		if (result.getData() == null) {
			throw new WSError(method + ": " + result.getMessage());
		}
		return result.getData();
	}
	public static ApiResult<com.calrenor.palm.kitchen.bean.BuyRecord> fetchBuyRecords(String regionId, int page, int pageSize, int isTraditional, int type) throws WSError, JSONException { return call(com.calrenor.palm.kitchen.bean.BuyRecord.class, "fetchBuyRecords", "regionId", regionId, "page", page, "pageSize", pageSize, "isTraditional", isTraditional, "type", type); }
	public static ApiResult<com.calrenor.palm.kitchen.bean.NotificationItem> getNotificationList(int isTraditional) throws WSError, JSONException { return call(com.calrenor.palm.kitchen.bean.NotificationItem.class, "getNotificationList", "isTraditional", isTraditional); }

	// ---- hub: the old screens that open one another ----

	/** The first record's fields by name; an empty map when the reply has none. */
	static HashMap<String, String> fields(JSONObject record) throws JSONException {
		HashMap<String, String> map = new HashMap<String, String>();
		for (Iterator<String> keys = record.keys(); keys.hasNext(); ) {
			String key = keys.next();
			map.put(key, record.getString(key));
		}
		return map;
	}

	/** The reply's records as JSON; fails on an error code. */
	static JSONArray records(String method, Object... params) throws WSError, JSONException {
		return reply(method, params).getJSONArray("data");
	}

	/** The first record's fields, or the refusal's message under "error", for calls whose callers catch no WSError. */
	static HashMap<String, String> answer(String method, Object... params) throws JSONException {
		try {
			return fields(first(method, params));
		} catch (WSError e) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("error", e.getMessage());
			return map;
		}
	}

	/** Calls again after a failure, up to retries more times. */
	static <T> ApiResult<T> retrying(int retries, Class<T> type, String method, Object... params) throws WSError {
		for (int i = 0; ; i++) {
			try {
				return call(type, method, params);
			} catch (WSError e) {
				if (i >= retries) {
					throw e;
				}
			}
		}
	}

	public static ApiResult<Food> getFoodDetail(String vegetableId, int retries, String userKey, int isTraditional)
			throws WSError, JSONException {
		return retrying(retries, Food.class, "getFoodDetail", "vegetableId", vegetableId, "userKey", userKey,
				"isTraditional", isTraditional);
	}

	public static ApiResult<MaterialGroup> getMaterials(String vegetableId, int type, int isTraditional)
			throws WSError, JSONException {
		return call(MaterialGroup.class, "getMaterials", "vegetableId", vegetableId, "type", type, "isTraditional", isTraditional);
	}

	public static ApiResult<MethodItem> getMethods(String vegetableId, int type, int isTraditional)
			throws WSError, JSONException {
		return call(MethodItem.class, "getMethods", "vegetableId", vegetableId, "type", type, "isTraditional", isTraditional);
	}

	public static ApiResult<KnowledgeItem> getKnowledge(String vegetableId, int type, int isTraditional)
			throws WSError, JSONException {
		return call(KnowledgeItem.class, "getKnowledge", "vegetableId", vegetableId, "type", type, "isTraditional", isTraditional);
	}

	public static ApiResult<SuitabilityGroup> getSuitability(String vegetableId, int type, int isTraditional)
			throws WSError, JSONException {
		return call(SuitabilityGroup.class, "getSuitability", "vegetableId", vegetableId, "type", type,
				"isTraditional", isTraditional);
	}

	/** Adds the recipe to the user's favourites: "success", or the server's message. */
	public static String addFavorite(String userId, String vegetableId, int isTraditional) throws WSError, JSONException {
		JSONObject reply = new JSONObject(post("addFavorite", "userId", userId, "vegetableId", vegetableId,
				"isTraditional", isTraditional));
		return "0".equals(reply.optString("code")) ? "success" : reply.optString("message");
	}

	/** A page of a recipe's reviews, with the recipe's review, favourite and praise counts. */
	public static ApiResult<RelatedFood> getReviews(String vegetableId, String page, int isTraditional) throws WSError {
		return call(RelatedFood.class, "getReviews", "vegetableId", vegetableId, "page", page, "isTraditional", isTraditional);
	}

	public static ApiResult<RelatedFood> sendReview(String vegetableId, String content, String userId) throws WSError {
		return call(RelatedFood.class, "sendReview", "vegetableId", vegetableId, "content", content, "userId", userId);
	}

	/** How many praised the recipe; null when the server can't tell. */
	public static String getPraiseCount(String vegetableId) throws JSONException {
		try {
			return first("getPraiseCount", "vegetableId", vegetableId).getString("praiseCount");
		} catch (WSError e) {
			return null;
		}
	}

	public static ApiResult<FoodCase> getFoodCaseList(String kitchenId, int isTraditional, int page, int pageSize)
			throws WSError, JSONException {
		return call(FoodCase.class, "getFoodCaseList", "kitchenId", kitchenId, "isTraditional", isTraditional,
				"page", page, "pageSize", pageSize);
	}

	public static ToolsParameters getToolsParameters(String kitchenId, int isTraditional) throws WSError, JSONException {
		ApiResult<ToolsParameters> result = call(ToolsParameters.class, "getToolsParameters", "kitchenId", kitchenId,
				"isTraditional", isTraditional);
		return result.getData() == null || result.getData().length == 0 ? null : result.getData()[0];
	}

	public static ApiResult<BrandMovie> getBrandMovies(String kitchenId, int isTraditional) throws WSError, JSONException {
		return call(BrandMovie.class, "getBrandMovies", "kitchenId", kitchenId, "isTraditional", isTraditional);
	}

	public static ApiResult<BrandDetailBuyOnLine> getBuyOnLineList(String kitchenId, int isTraditional, int page,
			int pageSize) throws WSError, JSONException {
		return call(BrandDetailBuyOnLine.class, "getBuyOnLineList", "kitchenId", kitchenId, "isTraditional",
				isTraditional, "page", page, "pageSize", pageSize);
	}

	public static ApiResult<BrandDetailWhereBuy> getWhereBuyList(String kitchenId, int isTraditional, int page,
			int pageSize) throws WSError, JSONException {
		return call(BrandDetailWhereBuy.class, "getWhereBuyList", "kitchenId", kitchenId, "isTraditional",
				isTraditional, "page", page, "pageSize", pageSize);
	}

	public static ServiceUserInfo getServiceUserInfo(String kitchenId, String userId, int isTraditional)
			throws WSError, JSONException {
		ApiResult<ServiceUserInfo> result = call(ServiceUserInfo.class, "getServiceUserInfo", "kitchenId", kitchenId,
				"userId", userId, "isTraditional", isTraditional);
		return result.getData() == null || result.getData().length == 0 ? null : result.getData()[0];
	}

	/** The names of a list that the form's fields pick (its name/value pairs). */
	public static ArrayList<String> getNames(HashMap<String, String> params) throws WSError, JSONException {
		JSONArray data = records("getNames", pairs(params));
		ArrayList<String> names = new ArrayList<String>();
		for (int i = 0; i < data.length(); i++) {
			names.add(data.getJSONObject(i).getString("name"));
		}
		return names;
	}

	public static void commitBrand(String kitchenId) throws WSError, JSONException {
		first("commitBrand", "kitchenId", kitchenId, "userId", UserSession.userId);
	}

	public static CommunityThemeProduct getThemeProduct(int isTraditional, String productId) throws WSError, JSONException {
		return CommunityThemeProduct.getThemeProductInfo(first("getThemeProduct", "isTraditional", isTraditional,
				"productId", productId, "userId", UserSession.userId));
	}

	/** Comments on a work: the new comment's fields, or "error" with the refusal. */
	public static Map<String, String> sendReview(CommunityThemeProduct product, String content) throws WSError, JSONException {
		return fields(first("addComment", "productId", product.getId(), "userId", UserSession.userId, "content", content));
	}

	/** Replies to a comment (the form's name/value pairs): the reply's fields, or "error" with the refusal. */
	public static Map<String, String> sendReply(HashMap<String, String> params) throws JSONException {
		return answer("replyComment", pairs(params));
	}

	public static PagedResult<CommunityComments> getComments(int isTraditional, String productId, int page, int pageSize)
			throws WSError, JSONException {
		JSONObject reply = new JSONObject(post("getComments", "isTraditional", isTraditional, "productId", productId,
				"page", page, "pageSize", pageSize));
		PageInfo pageInfo = gson.fromJson(reply.optString("pageInfo", "{}"), PageInfo.class);
		return new PagedResult<CommunityComments>(pageInfo, CommunityComments.getCommentsInfos(reply.getJSONArray("data")));
	}

	public static ApiResult<ThemeProductDetail> getUserInfo(String userId) throws WSError, JSONException {
		return call(ThemeProductDetail.class, "getUserInfo", "userId", userId);
	}

	/** The gift box's product: id, name, pictures, prices and what it holds. */
	public static HashMap<String, String> getGiftBox(String giftBoxId) throws WSError, JSONException {
		return fields(first("getGiftBox", "giftBoxId", giftBoxId));
	}

	public static SoupDetailBean getGiftBoxDetail(String giftBoxId) throws WSError, JSONException {
		ApiResult<SoupDetailBean> result = call(SoupDetailBean.class, "getGiftBoxDetail", "giftBoxId", giftBoxId);
		return result.getData() == null || result.getData().length == 0 ? null : result.getData()[0];
	}

	/** Puts goods into the user's cart: returncod "0" and the message returnms. */
	public static HashMap<String, String> addToCart(String userId, String goodsId, String quantity) throws JSONException {
		return answer("addToCart", "userId", userId, "goodsId", goodsId, "quantity", quantity);
	}

	/** Orders the goods: returncod "0" and the url of the order's pay page, or returnms. */
	public static HashMap<String, String> placeOrder(String userId, String goodsId, String quantity)
			throws WSError, JSONException {
		return fields(first("placeOrder", "userId", userId, "goodsId", goodsId, "quantity", quantity));
	}

	/** The user's cart: returncod "0" and the url of its page, or returnms. */
	public static HashMap<String, String> getShoppingCart(String userId) throws WSError, JSONException {
		return fields(first("getShoppingCart", "userId", userId));
	}

	/** The user's orders: returncod "0" and the url of their page, or returnms. */
	public static HashMap<String, String> getOrderList(String userId) throws WSError, JSONException {
		return fields(first("getOrderList", "userId", userId));
	}

	/** A simple-love video's detail, at the url the list gave. */
	public static HashMap<String, String> fetchDetail(String url) throws JSONException {
		return answer("fetchDetail", "url", url);
	}

	public static ArrayList<HashMap<String, String>> getSoupRecommendations() throws WSError, JSONException {
		JSONArray data = records("getSoupRecommendations");
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < data.length(); i++) {
			list.add(fields(data.getJSONObject(i)));
		}
		return list;
	}

	/** Saves the user's profile; the saved profile comes back. */
	public static ApiResult<ThemeProductDetail> updateUserInfo(ThemeProductDetail user) throws JSONException {
		try {
			return call(ThemeProductDetail.class, "updateUserInfo", "user", gson.toJson(user));
		} catch (WSError e) {
			throw new JSONException(e.getMessage());
		}
	}

	/** A page of a user's published works, with the paging. */
	public static ThemeProductPage getUserPublishes(int page, int pageSize, String userId) throws WSError, JSONException {
		JSONObject reply = new JSONObject(post("getUserPublishes", "page", page, "pageSize", pageSize, "userId", userId));
		return new ThemeProductPage(CommunityThemeProduct.getThemeProductInfos(reply.getJSONArray("data")),
				gson.fromJson(reply.optString("pageInfo", "{}"), PageInfo.class));
	}

	/** The user's after-sale vouchers. */
	public static Voucher[] getVouchers(String userId) throws WSError, JSONException {
		return Voucher.getVoucher(records("getVouchers", "userId", userId));
	}

	/** Takes a recipe out of the user's favourites: the server's message. */
	public static String removeFavorite(String userId, String vegetableId) throws WSError, JSONException {
		return new JSONObject(post("removeFavorite", "userId", userId, "vegetableId", vegetableId)).optString("message");
	}

	/** The manuals of a brand's appliance. */
	public static Manual[] getManuals(String kitchenId) throws WSError, JSONException {
		return Manual.getManual(records("getManuals", "kitchenId", kitchenId));
	}

	// ---- the old home menus, recipe lists, diet therapy and famous chefs ----

	/** A random recipe for the shake (count of them, for the user). */
	public static ApiResult<Food> fetchRandomFood(int isTraditional, String count, String userId, Context context)
			throws WSError, JSONException {
		return call(Food.class, "fetchRandomFood", "isTraditional", isTraditional, "count", count, "userId", userId);
	}

	/** A page of the classic dishes. */
	public static ApiResult<Dish> fetchDishes(int page, int pageSize, int isTraditional, int mode)
			throws WSError, JSONException {
		return call(Dish.class, "fetchDishes", "page", page, "pageSize", pageSize, "isTraditional", isTraditional,
				"mode", mode);
	}

	/** A page of the recipes of a type and dish (keyword), for the user's region key. */
	public static ApiResult<Food> fetchFoods(int type, String keyword, int page, int pageSize, int isTraditional,
			String userKeyword) throws WSError, JSONException {
		return call(Food.class, "fetchFoods", "type", type, "keyword", keyword, "page", page, "pageSize", pageSize,
				"isTraditional", isTraditional, "userKeyword", userKeyword);
	}

	/** A page of the newest recipes. */
	public static ApiResult<Food> getLatestFoods(int page, int pageSize, int type, int isTraditional, String userKey)
			throws WSError, JSONException {
		return call(Food.class, "getLatestFoods", "page", page, "pageSize", pageSize, "type", type,
				"isTraditional", isTraditional, "userKey", userKey);
	}

	/** A page of the most watched recipes. */
	public static ApiResult<Food> getPopularFoods(int page, int pageSize, int type, int isTraditional, String userKey)
			throws WSError, JSONException {
		return call(Food.class, "getPopularFoods", "page", page, "pageSize", pageSize, "type", type,
				"isTraditional", isTraditional, "userKey", userKey);
	}

	/** A page of the recipes of a month, for a region. */
	public static ApiResult<Food> fetchMonthFoods(int type, String year, String month, String regionId, int page,
			int pageSize, int isTraditional) throws WSError, JSONException {
		return call(Food.class, "fetchMonthFoods", "type", type, "year", year, "month", month, "regionId", regionId,
				"page", page, "pageSize", pageSize, "isTraditional", isTraditional);
	}

	/** A page of a famous chef's recipes of one kind. */
	public static ApiResult<Food> fetchFamousFoods(String regionId, int famousType, String famousId, int mode, int page,
			int pageSize, int isTraditional) throws WSError, JSONException {
		return call(Food.class, "fetchFamousFoods", "regionId", regionId, "famousType", famousType, "famousId",
				famousId, "mode", mode, "page", page, "pageSize", pageSize, "isTraditional", isTraditional);
	}

	/** A page of the recipes of a festival plate's category. */
	public static ApiResult<Food> fetchNewYearFoods(String typeId, String page, String pageSize)
			throws WSError, JSONException {
		return call(Food.class, "fetchNewYearFoods", "typeId", typeId, "page", page, "pageSize", pageSize);
	}

	/** A festival plate with its categories. */
	public static PlateDetail getNewYearPlate(String vegetableId, int page, int pageSize) throws WSError, JSONException {
		ApiResult<PlateDetail> result = call(PlateDetail.class, "getNewYearPlate", "vegetableId", vegetableId,
				"page", page, "pageSize", pageSize);
		return result.getData() == null || result.getData().length == 0 ? null : result.getData()[0];
	}

	/** The id of the festival plate that the home menu's plate category opens (by the banner count). */
	public static String getPlateVegetableId(int bannerCount) throws WSError, JSONException {
		return first("getPlateVegetableId", "bannerCount", bannerCount).getString("vegetableId");
	}

	/** The home menu's banners, each by its fields' names (id, type, imageFilename, ...). */
	public static List<HashMap<String, String>> getBannerList() throws WSError, JSONException {
		JSONArray data = records("getBannerList");
		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < data.length(); i++) {
			list.add(fields(data.getJSONObject(i)));
		}
		return list;
	}

	/** A day's calendar dishes. */
	public static ApiResult<CalendarDish> getCalendarDishes(String year, String month, String day, int page,
			int pageSize, int isTraditional) throws WSError, JSONException {
		return call(CalendarDish.class, "getCalendarDishes", "year", year, "month", month, "day", day, "page", page,
				"pageSize", pageSize, "isTraditional", isTraditional);
	}

	/** The home menu's categories, with their recipes and items. */
	public static List<MenuCategory> getMenuCategories(int page, int pageSize) throws WSError, JSONException {
		ApiResult<MenuCategory> result = call(MenuCategory.class, "getMenuCategories", "page", page, "pageSize", pageSize);
		return result.getData() == null ? new ArrayList<MenuCategory>() : Arrays.asList(result.getData());
	}

	/** A page of the square's topics (community works), each by its fields' names. */
	public static PagedResult<HashMap<String, String>> getSquareTopics(int page, int pageSize)
			throws WSError, JSONException {
		JSONObject reply = new JSONObject(post("getSquareTopics", "page", page, "pageSize", pageSize));
		JSONArray data = reply.getJSONArray("data");
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < data.length(); i++) {
			list.add(fields(data.getJSONObject(i)));
		}
		return new PagedResult<HashMap<String, String>>(gson.fromJson(reply.optString("pageInfo", "{}"), PageInfo.class), list);
	}

	/** The diet-therapy offices. */
	public static ApiResult<CureOffice> getCureOffices(int mode, int isTraditional) throws WSError, JSONException {
		return call(CureOffice.class, "getCureOffices", "mode", mode, "isTraditional", isTraditional);
	}

	/** The diseases of an office. */
	public static ApiResult<Disease> getOfficeDiseases(String officeId, int isTraditional) throws WSError, JSONException {
		return call(Disease.class, "getOfficeDiseases", "officeId", officeId, "isTraditional", isTraditional);
	}

	/** A page of the recipes that suit a disease. */
	public static ApiResult<Food> getDiseaseFoods(String diseaseId, int page, int pageSize, int type, int isTraditional)
			throws WSError, JSONException {
		return call(Food.class, "getDiseaseFoods", "diseaseId", diseaseId, "page", page, "pageSize", pageSize,
				"type", type, "isTraditional", isTraditional);
	}

	/** A map's name/value pairs as call arguments. */
	static Object[] pairs(Map<String, String> params) {
		Object[] pairs = new Object[params.size() * 2];
		int i = 0;
		for (Map.Entry<String, String> e : params.entrySet()) {
			pairs[i++] = e.getKey();
			pairs[i++] = e.getValue();
		}
		return pairs;
	}

	// ---- the old appliances, material science, old search and old community ----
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
	public static <T> PagedResult<T> paged(JSONObject reply, List<T> items) {
		return new PagedResult<T>(gson.fromJson(reply.optString("pageInfo", "{}"), PageInfo.class), items);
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

	/** A page of recipes that match the text and the chosen conditions (cuisine, taste, people, cooking, effect). */
	public static ApiResult<Food> searchFoods(String content, String chinaStyle, String taste, String people, String cooking,
			String effect, int page, int pageSize, int isTraditional, String userId, int phoneType) throws JSONException, WSError {
		return call(Food.class, "searchFoods", "content", content, "chinaStyle", chinaStyle, "taste", taste, "people", people,
				"cooking", cooking, "effect", effect, "page", page, "pageSize", pageSize, "isTraditional", isTraditional,
				"userId", userId, "phoneType", phoneType);
	}

	/** A page of the community square's works, newest first. */
	public static ApiResult<CommunityThemeProduct> getCommunityThemeProducts(int isTraditional, int page, int pageSize)
			throws JSONException, WSError {
		return call(CommunityThemeProduct.class, "getCommunityThemeProducts", "isTraditional", isTraditional, "page", page,
				"pageSize", pageSize);
	}

	/** A page of the user's own works, with the paging. */
	public static ThemeProductPage getMyWorks(int page, int pageSize, String userId) throws WSError, JSONException {
		JSONObject reply = reply("getMyWorks", "page", page, "pageSize", pageSize, "userId", userId);
		return new ThemeProductPage(CommunityThemeProduct.getThemeProductInfos(reply.getJSONArray("data")),
				gson.fromJson(reply.optString("pageInfo", "{}"), PageInfo.class));
	}

	/** A page of the comments on the signed-in user's works. */
	public static PagedResult<NewsComment> getNewsComments(int page, int pageSize, int isTraditional) throws JSONException, WSError {
		JSONObject reply = reply("getNewsComments", "userId", UserSession.userId, "page", page, "pageSize", pageSize);
		return paged(reply, list(reply, NewsComment.class));
	}

	/** A page of the replies to the signed-in user's comments. */
	public static PagedResult<NewsReply> getNewsReplies(int page, int pageSize, int isTraditional) throws JSONException, WSError {
		JSONObject reply = reply("getNewsReplies", "userId", UserSession.userId, "page", page, "pageSize", pageSize);
		return paged(reply, list(reply, NewsReply.class));
	}
}
