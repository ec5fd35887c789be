/*
 * Holds the shared request parameter keys and the default encoding. VERSION is the only non-final
 * value and can be reassigned at run time.
 */
package com.common.lib.netsdk.config;

public class ZConstant {
    // 公共参数默认编码
    public static final String DEFAULT_PARAMS_ENCODING = "UTF-8";

    //公共参数-接口名称key
    public static final String METHOD_NAME = "methodName";

    // 接口版本key
    public static final String VERSION_KEY = "version";
    // 版本
    public static String VERSION = "1.0";
    // 用户id
    public static final String UID = "user_id";
    // token
    public static final String TOKEN = "token";

}
