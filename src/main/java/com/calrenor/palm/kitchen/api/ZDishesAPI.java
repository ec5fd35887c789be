/*
 * Loads the sections of a recipe page by dish id: detail, materials, common sense, recommended
 * likes, suitable pairings, and a like and comment view. Each get builds a map with createParams
 * and dishes_id, registers a typed post with createPostRequest, then commits. Each get except
 * getRecommendLike has a cancel that rebuilds the same map and passes it to API.cancel.
 * cancelRecommendLike does the same for getRecommendLike, with size added. Any key added to a get
 * must therefore also be added to its cancel.
 */
package com.calrenor.palm.kitchen.api;

import com.common.lib.netsdk.core.ZResponseListener;
import com.common.lib.netsdk.netbase.ZBaseAPI;
import com.common.lib.netsdk.netbase.ZBaseResult;
import com.calrenor.palm.kitchen.entity.dishes.ZCommonSense;
import com.calrenor.palm.kitchen.entity.dishes.ZDishesDetail;
import com.calrenor.palm.kitchen.entity.dishes.ZDishesMaterial;
import com.calrenor.palm.kitchen.entity.dishes.ZLikeComment;
import com.calrenor.palm.kitchen.entity.dishes.ZRecommendLike;
import com.calrenor.palm.kitchen.entity.dishes.ZWith;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class ZDishesAPI extends ZBaseAPI {
    public void getDishesDetail(String dishesId, ZResponseListener listener) {
        Map<String, String> map = createParams("DishesView");
        map.put("dishes_id", dishesId);

        API.createPostRequest(map, new TypeToken<ZBaseResult<ZDishesDetail>>() {
        }.getType(), listener);
        API.commit();
    }

    /**
     * Must build exactly the map getDishesDetail sends, method name and dishes_id, for API.cancel
     * to be given the same parameters.
     */
    public void cancelDishesDetail(String dishesId) {
        Map<String, String> map = createParams("DishesView");
        map.put("dishes_id", dishesId);
        API.cancel(map);
    }


    public void getDishesMaterial(String dishesId, ZResponseListener listener) {
        Map<String, String> map = createParams("DishesMaterial");
        map.put("dishes_id", dishesId);
        API.createPostRequest(map, new TypeToken<ZBaseResult<ZDishesMaterial>>() {
        }.getType(), listener);
        API.commit();
    }

    /**
     * Mirrors getDishesMaterial's map.
     */
    public void cancelDishesMaterial(String dishesId) {
        Map<String, String> map = createParams("DishesMaterial");
        map.put("dishes_id", dishesId);
        API.cancel(map);
    }

    public void getDishesCommon(String dishesId, ZResponseListener listener) {
        Map<String, String> map = createParams("DishesCommensense");
        map.put("dishes_id", dishesId);
        API.createPostRequest(map, new TypeToken<ZBaseResult<ZCommonSense>>() {
        }.getType(), listener);
        API.commit();
    }

    /**
     * Parsed as ZRecommendLike. Unlike the other gets, this one also sends a size key.
     */
    public void getRecommendLike(String dishesId, ZResponseListener listener) {
        Map<String, String> map = createParams("RecommendLike");
        map.put("dishes_id", dishesId);
        // size is sent with an empty value rather than left out.
        map.put("size", "");
        API.createPostRequest(map, new TypeToken<ZBaseResult<ZRecommendLike>>() {
        }.getType(), listener);
        API.commit();
    }


    /**
     * Mirrors getDishesCommon's map.
     */
    public void cancelDishesCommon(String dishesId) {
        Map<String, String> map = createParams("DishesCommensense");
        map.put("dishes_id", dishesId);
        API.cancel(map);
    }

    /**
     * This cancel's map includes the same empty size on top of the method name and dishes_id.
     */
    public void cancelRecommendLike(String dishesId) {
        Map<String, String> map = createParams("RecommendLike");
        map.put("dishes_id", dishesId);
        map.put("size", "");
        API.cancel(map);
    }


    public void getDishesWith(String dishesId, ZResponseListener listener) {
        Map<String, String> map = createParams("DishesSuitable");
        map.put("dishes_id", dishesId);
        API.createPostRequest(map, new TypeToken<ZBaseResult<ZWith>>() {
        }.getType(), listener);
        API.commit();
    }


    /**
     * Mirrors getDishesWith's map for the DishesSuitable request.
     */
    public void cancelDishesWith(String dishesId) {
        Map<String, String> map = createParams("DishesSuitable");
        map.put("dishes_id", dishesId);
        API.cancel(map);
    }


    /**
     * Uses the DishesViewnew method rather than DishesView and parses the reply as ZLikeComment.
     */
    public void getDishesLike(String dishesId, ZResponseListener listener) {
        Map<String, String> map = createParams("DishesViewnew");
        map.put("dishes_id", dishesId);
        API.createPostRequest(map, new TypeToken<ZBaseResult<ZLikeComment>>() {
        }.getType(), listener);
        API.commit();
    }

    /**
     * Mirrors getDishesLike's map, using DishesViewnew, not DishesView.
     */
    public void cancelDishesLike(String dishesId) {
        Map<String, String> map = createParams("DishesViewnew");
        map.put("dishes_id", dishesId);
        API.cancel(map);
    }



}
