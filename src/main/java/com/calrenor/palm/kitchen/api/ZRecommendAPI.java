/*
 * Posts talent-recommendation requests: a paged list of ZTalentRecommend entries, 20 per page with
 * page 1 marked for caching, and follow and unfollow calls that both pass through updateFollow.
 */
package com.calrenor.palm.kitchen.api;

import com.common.lib.netsdk.core.ZResponseListener;
import com.common.lib.netsdk.netbase.ZBaseAPI;
import com.common.lib.netsdk.netbase.ZBaseResult;
import com.common.lib.netsdk.netbase.ZPageData;
import com.calrenor.palm.kitchen.entity.community.ZCardMessage;
import com.calrenor.palm.kitchen.entity.talent.ZTalentRecommend;
import com.calrenor.palm.kitchen.entity.talent.ZUpdateFollow;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class ZRecommendAPI extends ZBaseAPI {

    /**
     * 推荐达人接口
     */
    public void getTalentData(int page,ZResponseListener listener){
        Map params = createParams("TalentRecommend");
        params.put("page",""+page);
        params.put("size","20");
        API.createPostRequest(params,new TypeToken<ZBaseResult<ZPageData<ZTalentRecommend<ZCardMessage>>>>() {}.getType(),listener);
        if(page==1) {
            API.shouldCache(true);
        }
        API.commit();
    }

    public void Follow(ZResponseListener listener,String... ids) {updateFollow(1,listener, ids);}

    public void unFollow(ZResponseListener listener,String... ids) {updateFollow(0,listener, ids);}

    public void updateFollow(int type,ZResponseListener listener,String... ids) {
        Map params = createParams("UpdateFollow");
        // type is 1 from Follow and 0 from unFollow and is sent as "1" or "0"; updateFollow is
        // public, so other values pass through unchecked.
        params.put("type",type+"");
        String id="";
        // Each id is followed by a comma: ("7") gives "7," and no ids give an empty string.
        for(int i=0;i<ids.length;i++){
            id=id+ids[i]+",";
        }
        params.put("ids",id);
        API.createPostRequest(params,new TypeToken<ZBaseResult<ZUpdateFollow>>(){}.getType(),listener);
        API.commit();
    }

}
