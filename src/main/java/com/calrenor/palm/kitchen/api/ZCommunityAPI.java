/*
 * Instance calls for the community features: the following feed, recommendations, like lists, the
 * talent list, post lists and details, posting, follow and like toggles, and recipe and ingredient
 * collecting. Most methods build a map with createParams, call createPostRequest on the inherited
 * API, sometimes mark it for caching, then commit. The batch toggles join their ids into one
 * comma-ended string. setIngredientsCollectNET skips the API builder: it posts through OkHttpUtils
 * and updates a toolbar icon and toasts from its callback.
 */
package com.calrenor.palm.kitchen.api;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.common.lib.netsdk.core.ZResponseListener;
import com.common.lib.netsdk.netbase.ZBaseAPI;
import com.common.lib.netsdk.netbase.ZBaseResult;
import com.common.lib.netsdk.netbase.ZPageData;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.constant.ZConfig;
import com.calrenor.palm.kitchen.entity.community.ZCardDetail;
import com.calrenor.palm.kitchen.entity.community.ZCardLike;
import com.calrenor.palm.kitchen.entity.community.ZCardMessage;
import com.calrenor.palm.kitchen.entity.community.ZPostStatue;
import com.calrenor.palm.kitchen.entity.community.ZSheQuRecommend;
import com.calrenor.palm.kitchen.entity.community.ZTalent;
import com.calrenor.palm.kitchen.entity.like.ZLikeData;
import com.calrenor.palm.kitchen.entity.talent.ZUpdateFollow;
import com.calrenor.palm.kitchen.utils.MD5Util;
import com.calrenor.palm.kitchen.utils.ZLogUtil;
import com.calrenor.palm.kitchen.view.ZToolBarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.Map;

public class ZCommunityAPI extends ZBaseAPI {

    /**
     * Shared by both postCardMessage overloads to turn the topic list into JSON.
     */
    private Gson mGson = new Gson();
    public void getAttentionCardMessage(int page, ZResponseListener listener) {
        Map<String, String> map = createParams("ShequFollow");
        // Pages are requested by number with a fixed size of 20.
        map.put("page", page+"");
        map.put("size", "20");
        API.createPostRequest(map, new TypeToken<ZBaseResult<ZPageData<ZCardMessage>>>() {
        }.getType(), listener);
        // Only the first page is cached. shouldCache is set between createPostRequest and commit,
        // so it applies to the request just created.
        if(page==1){
            API.shouldCache(true);
        }
        API.commit();
    }


    public void getRecommendData(ZResponseListener listener) {
        Map<String, String> map = createParams("ShequRecommend");
        API.createPostRequest(map, new TypeToken<ZBaseResult<ZSheQuRecommend>>() {
        }.getType(), listener);
        // Recommendations are always marked for caching before commit.
        API.shouldCache(true);
        API.commit();
    }

    public void getZanList(String postId, int page, ZResponseListener listener) {
        Map<String, String> map = createParams("DianzanList");
        map.put("page", page + "");
        map.put("size", "20");
        map.put("post_id", postId);
        API.createPostRequest(map, new TypeToken<ZBaseResult<ZPageData<ZCardLike>>>() {
        }.getType(), listener);
        API.commit();
    }


    public void getTalentList(int page, ZResponseListener listener) {

        Map<String, String> map = createParams("TalentRecommend");
        map.put("page", page + "");
        map.put("size", "20");
        API.createPostRequest(map, new TypeToken<ZBaseResult<ZPageData<ZTalent>>>() {
        }.getType(), listener);

        API.commit();
    }

    public void getCardMessageList(String topicId, String lastId, String isMarrow, int page, ZResponseListener listener) {

        Map<String, String> map = createParams("ShequList");
        map.put("size", "20");
        // topic_id is left out entirely when topicId is null or empty.
        if (!TextUtils.isEmpty(topicId)) {
            map.put("topic_id", topicId);
        }
        // A non-empty lastId forces page to "1" and ignores the page argument. For example, lastId
        // "88" with page 3 sends last_id "88" and page "1", while an empty lastId with page 3
        // sends page "3".
        if (!TextUtils.isEmpty(lastId)) {
            map.put("last_id", lastId);
            map.put("page", 1+"");
        }else{
            map.put("page", page + "");
        }
        // is_marrow is always put, whatever isMarrow holds.
        map.put("is_marrow", isMarrow);
        API.createPostRequest(map, new TypeToken<ZBaseResult<ZPageData<ZCardMessage>>>() {
        }.getType(), listener);
        API.commit();
    }

    public void getCardMessageDetail(String postId, ZResponseListener listener) {
        Map<String, String> map = createParams("ShequPostview");
        map.put("post_id", postId);
        API.createPostRequest(map, new TypeToken<ZBaseResult<ZCardDetail>>() {
        }.getType(), listener);
        API.commit();
    }

    public void postCardMessage(ZCardMessage cardMessage, ZResponseListener listener) {

        Map<String,String> map = createParams("ShequPostadd");
        map.put("content",cardMessage.getContent());
        map.put("image",cardMessage.getImage());
        // Topics are sent as a JSON array string, and the key is omitted when the list is null.
        if(cardMessage.getTopics()!=null) {
            map.put("topics", mGson.toJson(cardMessage.getTopics()));
        }
        // activity_id is sent only for cards flagged as activities.
        if(cardMessage.isActivity()){
            map.put("activity_id",cardMessage.getActivityId());
        }
        API.createPostRequest(map, new TypeToken<ZBaseResult<ZPostStatue>>(){}.getType(), listener).commit();
    }

    /**
     * Builds the same map as the other overload plus md5File, so any field change must be made in
     * both.
     */
    public void postCardMessage(ZCardMessage cardMessage, String filePath, ZResponseListener listener) {
        Map<String,String> map = createParams("ShequPostadd");
        map.put("content",cardMessage.getContent());
        map.put("image",cardMessage.getImage());
        if(cardMessage.getTopics()!=null) {
            map.put("topics", mGson.toJson(cardMessage.getTopics()));
        }
        if(cardMessage.isActivity()){
            map.put("activity_id",cardMessage.getActivityId());
        }
        // The file is digested before the request is created.
        map.put("md5File",MD5Util.digestFileMd5(filePath));
        API.createPostRequest(map, new TypeToken<ZBaseResult<ZPostStatue>>(){}.getType(), listener).commit();
    }


    /**
     * The ids are passed through to updateFollow with type 1. unFollow below passes 0.
     */
    public void follow(ZResponseListener listener, String... userId) {
        updateFollow(1, listener, userId);
    }

    public void unFollow(ZResponseListener listener, String... userId) {
        updateFollow(0, listener, userId);
    }

    public void updateFollow(int isFollow, ZResponseListener listener, String... userId) {
        Map<String,String> map = createParams("UpdateFollow");
        map.put("type",isFollow+"");
        String ids = "";
        // Each id is followed by a comma, so the string always ends in one. For example, ("7",
        // "9") gives "7,9,", and no ids gives "".
        for(int i=0;i<userId.length;i++){
            ids+=userId[i]+",";
        }
        map.put("ids",ids);
        API.createPostRequest(map, new TypeToken<ZBaseResult<ZUpdateFollow>>(){}.getType(), listener);
        API.commit();
    }


    public void zan(ZResponseListener listener, String... ids) {
        updateZan(1, listener, ids);
    }

    public void unZan(ZResponseListener listener, String... ids) {
        updateZan(0, listener, ids);
    }


    public void updateZan(int isZan, ZResponseListener listener, String... ids) {
        Map<String,String> map = createParams("UpdateLike");
        map.put("type",isZan+"");
        String likeId = "";
        // Same joining as updateFollow. For example, ("3") gives "3,".
        for(int i=0;i<ids.length;i++){
            likeId+=ids[i]+",";
        }
        map.put("ids",likeId);
        // The like reply is parsed as ZUpdateFollow, the same type as the follow toggle.
        API.createPostRequest(map, new TypeToken<ZBaseResult<ZUpdateFollow>>(){}.getType(), listener);
        API.commit();
    }


    /*
        *菜谱收藏
         */
    public void collectDishes(ZResponseListener listener, String... ids) {
        updateCollect("1", listener, ids);
    }


    /*
    *菜谱取消收藏
    */
    public void unCollectDishes(ZResponseListener listener, String... ids) {
        updateCollect("0", listener, ids);
    }


    /**
     * Unlike the follow and like toggles, type here is already a string ("1" or "0"), and the
     * reply is parsed as ZLikeData.
     */
    private void updateCollect(String isCollect, ZResponseListener listener, String... ids) {
        Map<String, String> map = createParams("UserUpdatelikes");

        String idString = "";
        for (int i = 0; i < ids.length; i++) {
            idString += ids[i] + ",";
        }
        map.put("ids", idString);
        map.put("type", isCollect);

        API.createPostRequest(map, new TypeToken<ZBaseResult<ZLikeData>>() {
        }.getType(), listener);
        API.commit();
    }


     /*
    * 食材收藏
    * */


    public void setIngredientsCollectNET(final Context context, String userId, String ids, final String type, final ZToolBarLayout myToolBar, String token) {
        // Does not go through createParams or the API builder. user_id, token and version are
        // posted explicitly, and the result is handled here instead of by a listener.
        OkHttpUtils
                .post()
                .url(ZConfig.host("https://api.cookbook.example"))
                .addParams("methodName", "UserUpdatelikes")
                .addParams("version", "4.40")
                .addParams("user_id", userId)
                .addParams("ids", ids)
                .addParams("type", type)
                .addParams("token", token)
                .addParams("media_type","4")
                .build()
                .execute(new Callback() {

                    @Override
                    public Object parseNetworkResponse(Response response) throws IOException {

                        ZLogUtil.v("wqwqwq", "============parseNetworkResponse============/" + response.toString());
                        // Reads the whole body as a string and parses it as a raw ZBaseResult. The
                        // log line above uses response.toString(), which does not read the body.
                        return new Gson().fromJson(response.body().string(), ZBaseResult.class);
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        // On a failed request, only a generic failure toast is shown and the
                        // toolbar icon is left unchanged.
                        ZLogUtil.v("wqwqwq", "============parseNetworkResponse============/" + request.toString());
                        Toast.makeText(context, "操作失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Object response) {
                        // A reply code other than 0, such as an expired token, shows the server's
                        // message and leaves the icon. Otherwise only "1" counts as collected and
                        // any other value as removed. type must not be null, or equals throws here.
                        if (((ZBaseResult) response).getCode() != 0) {
                            Toast.makeText(context, ((ZBaseResult) response).getMsg(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (type.equals("1")) {
                            myToolBar.setConfirmImageResource2(R.mipmap.ico_collection_gray_p);
                            Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
                        } else {
                            myToolBar.setConfirmImageResource2(R.mipmap.ico_collection_gray);
                            Toast.makeText(context, "取消收藏", Toast.LENGTH_SHORT).show();
                        }
                        // The parsed result is logged after the icon and toast have been updated.
                        ZLogUtil.v("wqwqwq", "============parseNetworkResponse============" + response.toString());
                    }

                    @Override
                    public void onAfter() {

                    }
                });
    }


}
