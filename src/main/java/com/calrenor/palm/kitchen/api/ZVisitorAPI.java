/*
 * Builds and commits paged list requests about another user: their community posts and their
 * follow or follower lists. Each method gets a map from the inherited createParams, adds the
 * visitor id, the page as text and a fixed size of 20. It then picks a Gson TypeToken for a paged
 * result and posts through the inherited API object before calling commit.
 */
package com.calrenor.palm.kitchen.api;

import com.common.lib.netsdk.core.ZResponseListener;
import com.common.lib.netsdk.netbase.ZBaseAPI;
import com.common.lib.netsdk.netbase.ZBaseResult;
import com.common.lib.netsdk.netbase.ZPageData;
import com.calrenor.palm.kitchen.entity.community.ZCardMessage;
import com.calrenor.palm.kitchen.entity.visitor.ZFollow;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * 博主
 */

public class ZVisitorAPI extends ZBaseAPI {

    //   获取博主产品列表
    public void getUserProduct(String visitorId, int curPage, ZResponseListener responseListener) {
        Map param = createParams("ShequUlist");
        param.put("page", curPage + "");
        param.put("visitor_id", visitorId);
        param.put("size", "20");
        Type type = new TypeToken<ZBaseResult<ZPageData<ZCardMessage>>>() {
        }.getType();
        API.createPostRequest(param, type, responseListener);
        API.commit();
    }

    //  获取博主信息下面的产品列表
    public void getProduct(String visitorId, int curPage, ZResponseListener responseListener) {
        // Same endpoint, keys and result type as getUserProduct, so the two produce identical
        // requests for equal arguments.
        Map param = createParams("ShequUlist");
        param.put("page", curPage + "");
        param.put("visitor_id", visitorId);
        param.put("size", "20");
        Type type = new TypeToken<ZBaseResult<ZPageData<ZCardMessage>>>() {
        }.getType();
        API.createPostRequest(param, type, responseListener);
        API.commit();
    }

    // 获取博主的关注列表
    public void getUserFollow(int type, String visitorId, int curPage, ZResponseListener responseListener) {
        Map param = null;
        // type 0 uses GuanzhuList and any other value, negatives included, uses FensiList; both
        // get the keys set below.
        if (type == 0) {
            param = createParams("GuanzhuList");
        } else {
            param = createParams("FensiList");
        }
        // Appending "" turns a null visitorId into the text "null" rather than a null value.
        param.put("user_id_target", visitorId + "");
        param.put("page", curPage + "");
        param.put("size", "20");
        Type listType = new TypeToken<ZBaseResult<ZPageData<ZFollow>>>() {
        }.getType();
        API.createPostRequest(param, listType, responseListener);
        API.commit();
    }
}
