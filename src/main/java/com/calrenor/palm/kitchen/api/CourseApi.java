package com.calrenor.palm.kitchen.api;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.common.lib.netsdk.core.ZCustomResponseListener;
import com.common.lib.netsdk.core.ZResponseListener;
import com.common.lib.netsdk.core.ZSimpleListener;
import com.common.lib.netsdk.netbase.ZBaseAPI;
import com.common.lib.netsdk.netbase.ZBaseError;
import com.common.lib.netsdk.netbase.ZBaseResult;
import com.common.lib.netsdk.netbase.ZPageData;
import com.calrenor.palm.kitchen.adapter.ZCourseGridAdapter;
import com.calrenor.palm.kitchen.constant.ZConfig;
import com.calrenor.palm.kitchen.constant.ZConstant;
import com.calrenor.palm.kitchen.entity.foodclass.ZBuyItem;
import com.calrenor.palm.kitchen.entity.foodclass.ZClassDetail;
import com.calrenor.palm.kitchen.entity.foodclass.ZClassList;
import com.calrenor.palm.kitchen.entity.foodclass.ZCourseDetail;
import com.calrenor.palm.kitchen.entity.foodclass.ZOrderNo;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Course requests of the older course screens, sent through the inherited API like the other
 * Z*API classes; the params come from ZReqParams.
 */
public class CourseApi extends ZBaseAPI {

    /**
     * The courses of one series, 20 a page.
     */
    public void getClassList(int page, String classId, ZResponseListener listener) {
        Map<String, String> map = createParams("IpCourseList");
        map.put("series_id", classId);
        map.put("page", page + "");
        map.put("size", "20");
        API.createPostRequest(map, new TypeToken<ZBaseResult<ZPageData<ZClassList>>>() {
        }.getType(), listener);
        API.commit();
    }

    /**
     * A series with its episodes.
     */
    public void loadCourseDetail(String seriesId, ZResponseListener listener) {
        post("CourseSeriesView", ZReqParams.CourseSeriesView(seriesId), new TypeToken<ZBaseResult<ZCourseDetail>>() {
        }.getType(), listener);
    }

    /**
     * Which of the episodes ("12,13") the user owns: 1 owned, 0 not.
     */
    public void queryBuyState(String ids, ZResponseListener listener) {
        post("VideoBuyCheckList", ZReqParams.VideoBuyCheckList(ids), new TypeToken<ZBaseResult<ZBuyItem>>() {
        }.getType(), listener);
    }

    /**
     * An order for one episode; its number goes to the buy screen.
     */
    public void createCourseOrder(String courseId, ZResponseListener listener) {
        post("VideoBuyCourse", ZReqParams.VideoBuyCourse(courseId), new TypeToken<ZBaseResult<ZOrderNo>>() {
        }.getType(), listener);
    }

    /**
     * An order for the whole series.
     */
    public void createSeriesOrder(String seriesId, ZResponseListener listener) {
        post("VideoBuySeries", ZReqParams.VideoBuySeries(seriesId), new TypeToken<ZBaseResult<ZOrderNo>>() {
        }.getType(), listener);
    }

    /**
     * The first page of an episode's likers, with their total.
     */
    public void loadLikes(String courseId, ZResponseListener listener) {
        post("DianzanList", ZReqParams.DianzanList(courseId, String.valueOf(ZConstant.IPType.FoodIP.getTypeValue()), "1", "10"),
                new TypeToken<ZBaseResult<ZClassDetail>>() {
                }.getType(), listener);
    }

    /**
     * Likes an episode; a failure is told in a toast.
     */
    public void likeCourse(int courseId, String userId, String mediaType, final Context context, String token) {
        Map<String, String> params = ZReqParams.UpdateLike(courseId + "", "1", mediaType);
        params.put("user_id", userId);
        params.put("token", token);
        post("UpdateLike", params, ZBaseResult.class, new ZSimpleListener() {
            @Override
            public void onErrorResponse(ZBaseError error) {
                Toast.makeText(context, error.getErrorMsg(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Collects ("1") or drops ("0") an episode; once the server agrees, the collect button and
     * the episode grid show it.
     */
    public void collectCourse(final Context context, String userId, String courseId, final String isCollect,
                              final TextView collectView, final ZCourseGridAdapter gridAdapter, String token) {
        Map<String, String> params = ZReqParams.UserUpdatelikes(courseId, isCollect, ZConstant.CollectMedieType.FoodIP.getTypeValue());
        params.put("user_id", userId);
        params.put("token", token);
        post("UserUpdatelikes", params, ZBaseResult.class, new ZSimpleListener() {
            @Override
            public void onResponse(ZBaseResult response) {
                collectView.setSelected("1".equals(isCollect));
                Toast.makeText(context, "1".equals(isCollect) ? "收藏成功" : "取消收藏", Toast.LENGTH_SHORT).show();
                gridAdapter.notifyDataSetChanged();
            }

            @Override
            public void onErrorResponse(ZBaseError error) {
                Toast.makeText(context, error.getErrorMsg(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * A GET to a full address (the healthy-IP course service); the reply envelope is read as the
     * given type and handed on as the other requests' replies are.
     */
    public void request(String url, final Type type, final ZResponseListener listener) {
        API.createCustomRequest(ZConfig.host(url), Request.Method.GET, null, new ZCustomResponseListener() {
            @Override
            public void onResponse(String response) {
                ZBaseResult result;
                try {
                    result = new Gson().fromJson(response, type);
                } catch (JsonParseException e) {
                    result = null;
                }
                if (result == null) {
                    listener.onErrorResponse(new ZBaseError(ZBaseError.ERROR_PARSE, "数据解析失败", false));
                } else if (result.getCode() != 0) {
                    listener.onErrorResponse(new ZBaseError(result.getCode(), result.getMsg(), false));
                } else {
                    listener.onResponse(result);
                }
            }

            @Override
            public void onErrorResponse(String error) {
                listener.onErrorResponse(new ZBaseError(ZBaseError.ERROR_NET, error, false));
            }

            @Override
            public void onFinalizeResponse() {
                listener.onFinalizeResponse();
            }
        });
        API.commit();
    }

    private void post(String method, Map<String, String> params, Type type, ZResponseListener listener) {
        Map<String, String> map = createParams(method);
        map.putAll(params);
        API.createPostRequest(map, type, listener);
        API.commit();
    }
}
