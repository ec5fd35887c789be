/*
 * Static helpers for message state. The personal unread count comes from a stored preference. Push
 * messages live in a LitePal table that is queried for unread rows (isRead "0"), listed newest
 * first by time, or deleted by pushId.
 */
package com.calrenor.palm.kitchen.module.message;

import com.calrenor.palm.kitchen.module.push.ZPushMessage;
import com.calrenor.palm.kitchen.utils.ZSPUtil;

import java.util.List;

import org.litepal.crud.DataSupport;

public class ZMessageManage {

    public static int unReadOwnerMessage(){

        // Returns 0 when the preference has never been set.
        return ZSPUtil.getInt("param_user_news_count",0);
    }

    public static boolean isHaveUnReadOwnerMessage(){

        return unReadOwnerMessage() > 0;
    }


    public static int unReadPushMessage(){
        List<ZPushMessage> pushMessages = DataSupport.where("isRead = ?","0").find(ZPushMessage.class);
        if(pushMessages != null && !pushMessages.isEmpty()){
            return pushMessages.size();
        }
        return 0;
    }

    public static boolean isHaveUnReadPushMessage(){

        return unReadPushMessage() > 0;
    }

    public static List<ZPushMessage> loadLocalPushMessage(){
        List<ZPushMessage> zPushMessages = DataSupport.order("time desc").find(ZPushMessage.class);
        return zPushMessages;
    }

    public static void deletePushMessage(int pushId){
        // A pushId of zero or below is ignored and nothing is deleted.
        if(pushId>0){
            DataSupport.deleteAll(ZPushMessage.class,"pushId = ?",pushId+"");
        }
    }
}
