/*
 * Maps a numeric host type to a base API address, and a system property can override every type.
 */
package com.common.lib.netsdk.config;

/**
 *  链接服务器配置
 */

public class ZHostConfig {
    public static final String HOST_OFFICIAL = "https://api.host.example/";//正式环境

    public static final String HOST_TEST = "https://192.168.1.234:8090";//内网测试环境

    public static final String HOST_TEST_WAI = "http://203.0.113.57:8090";//外网测试环境

    /**
     * Left unset, this is 0, which is HOST_NORMAL. ZVolleyNet reads it again for each post request
     * it creates.
     */
    public static int HOST_TYPE;

    public static final int HOST_NORMAL = 0;//正式环境

    public static final int HOST_NEI_TEST = 1;//内网测试环境

    public static final int HOST_WAI_TEST = 2;//外网测试环境

    public static String convertHost(int type){
        // The setting kitchen.host points every API host at one server (see ZConfig.host).
        if (System.getProperty("kitchen.host") != null) {
            // A trailing slash is always appended to the property value, matching the form of
            // HOST_OFFICIAL.
            return System.getProperty("kitchen.host") + "/";
        }

        switch (type){
            case HOST_NORMAL:
                return HOST_OFFICIAL;
            case HOST_NEI_TEST:
                return HOST_TEST;
            case HOST_WAI_TEST:
                return HOST_TEST_WAI;
            // Unknown types, such as 7, fall back to the official host rather than failing.
            default:
                return HOST_OFFICIAL;
        }
    }
}
