package com.common.lib.netsdk.netbase;

import com.common.lib.netsdk.config.ZConstant;
import com.common.lib.netsdk.core.ZINetSDK;
import com.common.lib.netsdk.core.ZNetPubParam;
import com.common.lib.netsdk.core.ZVolleyNet;

import java.util.HashMap;
import java.util.Map;

/**
 * 接口基类
 * <p>
 * Each API object owns its own request builder: createPostRequest prepares one request,
 * shouldCache may mark it, and commit sends it.
 */
public class ZBaseAPI {
    /**
     * 请求构建和发送
     */
    protected final ZINetSDK API = new ZVolleyNet();

    /**
     * 创建公共参数：接口名、版本以及登录后的用户id和token
     *
     * @param methodName 接口名称
     */
    public Map<String, String> createParams(String methodName) {
        Map<String, String> params = new HashMap<>();
        params.put(ZConstant.METHOD_NAME, methodName);
        params.put(ZConstant.VERSION_KEY, ZConstant.VERSION);
        // A logged-out user has no entries here (or null ones, which are not sent).
        for (Map.Entry<String, String> e : ZNetPubParam.mUserParam.entrySet()) {
            if (e.getValue() != null) {
                params.put(e.getKey(), e.getValue());
            }
        }
        return params;
    }
}
