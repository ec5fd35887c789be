package com.calrenor.palm.kitchen.net.api;

/**
 * Calls of the old API that its screens name under KitchenApi; each is one ApiClient.call with the
 * method's name and arguments.
 */
public class KitchenApi extends ApiClient {
	// issue 16: a publisher's new books, a page at a time
	public static com.calrenor.palm.kitchen.bean.ApiResult<com.calrenor.palm.kitchen.bean.BookItem> getPressBooks(String pressId, int page, int pageSize, int isTraditional) throws com.calrenor.palm.kitchen.bean.WSError, org.json.JSONException { return call(com.calrenor.palm.kitchen.bean.BookItem.class, "getPressBooks", "pressId", pressId, "page", page, "pageSize", pageSize, "isTraditional", isTraditional); }
}
