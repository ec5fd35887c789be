/*
 * Sends ingredient requests. Two of them go through createParams and the API builder like the
 * other API classes, returning a ZMaterial detail or a page of 20 dishes that use the ingredient.
 * setIngredientsCollectNET instead posts UserUpdatelikes straight through OkHttpUtils and passes
 * the user id, token and fixed version and media fields itself. Its callback parses the body in
 * parseNetworkResponse, and the resulting ZBaseResult is what onResponse receives to update the
 * toolbar's collect icon and show a toast.
 */
package com.calrenor.palm.kitchen.api;

import android.content.Context;
import android.widget.Toast;

import com.common.lib.netsdk.core.ZResponseListener;
import com.common.lib.netsdk.netbase.ZBaseAPI;
import com.common.lib.netsdk.netbase.ZBaseResult;
import com.common.lib.netsdk.netbase.ZPageData;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.constant.ZConfig;
import com.calrenor.palm.kitchen.entity.disheslist.ZDishListItem;
import com.calrenor.palm.kitchen.entity.material.ZMaterial;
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

public class ZMaterialAPI extends ZBaseAPI {
    /**
     * 获取食材的详细信息
     */
    public void getMaterialDetail(String material_id,ZResponseListener listener){
        Map<String, String> map = createParams("MaterialView");
        map.put("material_id", material_id);
        API.createPostRequest(map, new TypeToken<ZBaseResult<ZMaterial>>(){}.getType(), listener);
        API.commit();
    }

    /**
     * 获得食材对应的菜谱
     */
    public void getMaterialDishes(int page,String material_id,ZResponseListener listener){
        Map params = createParams("MaterialDishes");
        // String concatenation turns a null material_id into the text "null" instead of failing.
        params.put("material_id", ""+material_id);
        params.put("page", ""+page);
        params.put("size", "20");
        API.createPostRequest(params, new TypeToken<ZBaseResult<ZPageData<ZDishListItem>>>() {}.getType(), listener);
        API.commit();
    }

    /**
     * The callback holds context and myToolBar until the reply arrives, and ids is sent exactly as
     * given, with no joining as in the list-based collect methods.
     */
    public void setIngredientsCollectNET(final Context context, String userId, String ids, final String type, final ZToolBarLayout myToolBar, String tokenId){

        OkHttpUtils.post().url(ZConfig.host("https://api.kitchen.example"))
                .addParams("methodName","UserUpdatelikes")
                .addParams("version", "4.40")
                .addParams("user_id",userId)
                .addParams("ids",ids)
                .addParams("type",type)
                .addParams("token",tokenId)
                .addParams("media_type","2")
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response) throws IOException {
                        ZLogUtil.v("wqwqwq","============parseNetworkResponse============/"+response.toString());
                        // The body is read once as a string and parsed into a raw ZBaseResult, so
                        // onResponse gets only envelope fields such as code and message.
                        return new Gson().fromJson(response.body().string(), ZBaseResult.class);
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        ZLogUtil.v("wqwqwq","============parseNetworkResponse============/"+request.toString());
                        // A failed request logs, shows a toast and leaves the toolbar icon as it
                        // was.
                        Toast.makeText(context,"网络错误",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Object response) {
                        // A reply code other than 0, such as an expired token, shows the server's
                        // message and leaves the icon. Otherwise the icon and toast follow the
                        // requested type: "1" marks the item collected and any other value marks
                        // it uncollected. A null type throws here.
                        if(((ZBaseResult) response).getCode() != 0){
                            Toast.makeText(context,((ZBaseResult) response).getMsg(),Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if(type.equals("1")){
                            myToolBar.setConfirmImageResource(R.mipmap.ico_collection_gray_p);
                            Toast.makeText(context,"收藏成功",Toast.LENGTH_SHORT).show();
                        }else {
                            myToolBar.setConfirmImageResource(R.mipmap.ico_collection_gray);
                            Toast.makeText(context,"取消收藏",Toast.LENGTH_SHORT).show();
                        }
                        ZLogUtil.v("wqwqwq","============parseNetworkResponse============"+response.toString());
                    }

                    @Override
                    public void onAfter() {

                    }
                });

    }


}
