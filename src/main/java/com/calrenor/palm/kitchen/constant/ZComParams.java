/*
 * Holds a process-wide, in-memory key–value store for handing objects between screens, plus the
 * key names used with it and the names of config file entries. saveParamsList puts a value under a
 * key, and readParasList gets it back, optionally removing it so it is read only once. Nothing is
 * persisted, so stored values last only as long as the process.
 */
package com.calrenor.palm.kitchen.constant;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class ZComParams {
    /**
     * A single static map shared by every caller. A later save under the same key overwrites the
     * earlier value.
     */
    private static final Map<String,Object> comParamsMaps = new HashMap<String, Object>();

    /**
     * A null or empty key is silently ignored. A null value is stored, and it then reads back the
     * same as an absent key.
     */
    public static void saveParamsList(String key,Object data){
        if (TextUtils.isEmpty(key))
            return;
        comParamsMaps.put(key,data);
    }

    /**
     * A missing key, an empty key and a stored null all return null. With clearCache set to true,
     * the entry is removed after being read, so the next read of that key returns null.
     */
    public static Object readParasList(String key,boolean clearCache){
        if (TextUtils.isEmpty(key) || !comParamsMaps.containsKey(key))
            return null;
        Object mObject = comParamsMaps.get(key);
        if (clearCache){
            comParamsMaps.remove(key);
        }
        return mObject;
    }

    /**
     * Key names to pass to saveParamsList and readParasList; only their string values matter to
     * the map.
     */
    public static class ParamsKey {
        public static final String INTENT_PARAM_VIDEO_BEAN = "intent_param_video_bean";
        public static final String INTENT_PARAM_TAOKE_GOODS_ID = "intent_param_taoke_goods_id"; // 淘宝客商品ID
        public static final String INTENT_PARAM_TAOKE_PID = "intent_param_taoke_pid"; // 淘宝客PID
        public static final String PARAM_UPLOAD_FILE_PATH = "param_upload_file_path"; // 上传文件的Path

        public static final String PARAM_RELATED_COURSE_ID = "param_related_course_id"; // 相关课程ID
        public static final String PARAM_RELATED_COURSE_TYPE = "param_related_course_type"; // 相关课程类型

        public static final String PARAM_SEARCH_KEYWORD = "param_search_keyword"; // 搜索关键字

        public static final String PARAM_IP_SERIALS_TITLE = "param_ip_serials_title"; // IP系列标题
        public static final String PARAM_IP_SERIALS_ID = "param_ip_serials_id"; // IP系列ID
        public static final String PARAM_IP_SERIALS_TYPE = "param_ip_serials_type"; // IP系列类型
        public static final String PARAM_IP_CLASSIFY_LIST_ID = "param_ip_classify_id"; // IP分类列表ID
        public static final String PARAM_IP_CLASSIFY_LIST_TITLE = "param_ip_classify_list_title"; // IP分类列表标题
        public static final String PARAM_IP_COURSE_EPISODE = "param_ip_course_episode"; // IP课程集数
        public static final String PARAM_IP_COURSE_ID = "param_ip_course_id"; // IP课程ID
        public static final String PARAM_IP_COURSE_TITLE = "param_ip_course_title"; // IP课程标题
        public static final String PARAM_IPCOURSESEARCH_TYPE = "param_ipcoursesearch_type"; // IP搜索类型
        public static final String INTENT_PARAM_DEFAULT_PAGE_INDEX = "intent_param_default_page_index"; // 默认选中Fragment
        public static final String PARAM_CACHE_SIZE = "param_cache_size"; // 当前缓存大小

        public static final String PARAM_MIGUREAD_IS_OPEN = "param_miguread_is_open"; // 咪咕阅读 是否开通服务
        public static final String PARAM_DIG_BOX_STATUS="param_dig_box_status";//当前挖宝状态
        public static final String PARAM_USER_NEWS_COUNT = "param_user_news_count";//当前用户新消息数量

        public static final String PARAM_APP_START_TIMES = "param_app_start_times";

    }

    /**
     * Names of a config file and of the entries kept in it; the store above does not use them.
     */
    public static class ParamsFile {
        public static final String FILE_NAME_CONFIG = "config"; // 配置文件
        public static final String PARAM_FILE_PROVINCES_KEY = "param_file_provinces_key"; // 全局省市区缓存
        public static final String PARAM_FILE_SYSTEM_URL_KEY = "param_file_system_url_key";
        public static final String PARAM_FILE_APP_URL_KEY = "param_file_app_url_key";
        public static final String PARAM_FILE_HOT_WORD_KEY = "param_file_hot_word_key"; // 全局搜索热词
        public static final String PARAM_FILE_TOPIC_KEY = "param_file_topic_key";
        public static final String PARAM_FILE_HOME_POP_KEY = "param_file_home_pop_key"; // 主页弹窗信息
    }
}
