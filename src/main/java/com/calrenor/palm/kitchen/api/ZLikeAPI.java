/*
 * Posts the user's liked-dish requests: two paged list fetches that return ZDishListItem pages of
 * 20, and a collect or uncollect call that both public methods route through updateCollect with
 * type "1" or "0".
 */
package com.calrenor.palm.kitchen.api;

import com.common.lib.netsdk.core.ZResponseListener;
import com.common.lib.netsdk.netbase.ZBaseAPI;
import com.common.lib.netsdk.netbase.ZBaseResult;
import com.common.lib.netsdk.netbase.ZPageData;
import com.calrenor.palm.kitchen.entity.disheslist.ZDishListItem;
import com.calrenor.palm.kitchen.entity.like.ZLikeData;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class ZLikeAPI  extends ZBaseAPI {

    /**
     * 推荐菜列表
     */
    public void getRecommendDishes(int page, ZResponseListener listener) {
        Map params = createParams("UserLikes");
        params.put("page", page+"");
        params.put("size", "20");
        API.createPostRequest(params, new TypeToken<ZBaseResult<ZPageData<ZDishListItem>>>() {}.getType(), listener);
        // Only the first page is marked for caching, and the flag is set between createPostRequest
        // and commit, in the same order used by the other paged lists.
        if (page == 1) {
            API.shouldCache(true);
        }
        API.commit();
    }

    /**
     * 喜欢列表
     */
    public void getLikeDishes(int page, ZResponseListener listener){
        Map params=createParams("UserCollection");
        params.put("page", page+"");
        params.put("size", "20");
        API.createPostRequest(params, new TypeToken<ZBaseResult<ZPageData<ZDishListItem>>>() {}.getType(),listener);
        if(page==1)
        API.shouldCache(true);
        API.commit();
    }

    /**
     * 收藏菜谱
     */
    public void collectDishes(ZResponseListener listener, String... ids) {
        updateCollect("1", listener, ids);
    }
    /**
     * 取消收藏菜谱
     */
    public void unCollectDishes(ZResponseListener listener, String... ids) {
        updateCollect("0", listener, ids);
    }

    private void updateCollect(String type, ZResponseListener listener, String... ids){
        Map<String, String> map=createParams("UserUpdatelikes");
        String id = "";
        // A comma goes after each id, so ("12", "34") sends "12,34," and a call with no ids sends
        // an empty string.
        for(int i=0;i<ids.length;i++){
            id = id + ids[i] + ",";
        }
        map.put("ids", id);
        map.put("type", type); //1收藏 0取消收藏
        API.createPostRequest(map, new TypeToken<ZBaseResult<ZLikeData>>(){}.getType(), listener);
        API.commit();
    }
}
