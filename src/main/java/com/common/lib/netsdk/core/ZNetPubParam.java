/*
 * Keeps the user's uid and token in one static map shared by the whole process. addUidToken sets
 * both values, and removeUserParam removes both.
 */
package com.common.lib.netsdk.core;

import com.common.lib.netsdk.config.ZConstant;

import java.util.HashMap;
import java.util.Map;

/**
 * 公共参数类
 */

public class ZNetPubParam {

    /**
     * 用户参数
     */
    public static Map<String, String> mUserParam = new HashMap<>();


    public static void removeUserParam() {
        // Each key is removed independently, so a map holding only one of the two keys is also
        // cleared.
        if (mUserParam.containsKey(ZConstant.UID)) {
            mUserParam.remove(ZConstant.UID);
        }
        if (mUserParam.containsKey(ZConstant.TOKEN)) {
            mUserParam.remove(ZConstant.TOKEN);
        }
    }

    /**
     * 添加用户参数
     *
     * @param uid
     * @param token
     */
    public static void addUidToken(String uid, String token) {
        // HashMap.put would replace the old value on its own. A null uid or token is stored as a
        // key mapped to null rather than being skipped.
        if (mUserParam.containsKey(ZConstant.UID)) {
            mUserParam.remove(ZConstant.UID);
        }
        mUserParam.put(ZConstant.UID, uid);
        if (mUserParam.containsKey(ZConstant.TOKEN)) {
            mUserParam.remove(ZConstant.TOKEN);
        }
        mUserParam.put(ZConstant.TOKEN, token);
    }


}
