/*
 * Fetches shared settings and stores them for screens to read: list data goes as JSON into the
 * config SharedPreferences file through saveConfig, flags and counts through ZSPUtil or
 * ZComParams. ZConfigAPI calls answer through a ZSimpleListener with a parsed result, while ZReq
 * calls answer through ReqData and parse respData themselves. Each load only sends its request,
 * and a stored value changes only when its callback runs. The constructor is protected, so
 * instances come from this package or a subclass.
 */
package com.calrenor.palm.kitchen.core;

import com.calrenor.palm.kitchen.api.ZConfigAPI;
import com.calrenor.palm.kitchen.api.ZReq;
import com.calrenor.palm.kitchen.api.ZReqInterface;
import com.calrenor.palm.kitchen.api.ZReqMethod;
import com.calrenor.palm.kitchen.entity.community.ZAppUrlData;
import com.calrenor.palm.kitchen.entity.config.ZSystemUrl;
import com.calrenor.palm.kitchen.entity.config.ZTopicTemp;
import com.calrenor.palm.kitchen.entity.index.ZHomePopup;
import com.calrenor.palm.kitchen.entity.migu.ZMiGuOpen;
import com.calrenor.palm.kitchen.entity.owermessage.ZLocalMessage;
import com.calrenor.palm.kitchen.entity.search.ZSimpleText;
import com.calrenor.palm.kitchen.entity.user.ZUser;
import com.calrenor.palm.kitchen.constant.ZComParams;
import com.calrenor.palm.kitchen.utils.ZLogUtil;
import com.calrenor.palm.kitchen.utils.ZSPUtil;
import com.common.lib.netsdk.core.ZSimpleListener;
import com.common.lib.netsdk.netbase.ZBaseResult;
import com.common.lib.netsdk.netbase.ZPageData;
import com.google.gson.JsonObject;

/**
 * 启动时的预加载请求：结果存到本地（SharedPreferences文件config或ZComParams），供各页面读取
 * <p>
 * All loads start from the constructor, except loadMessageList: reading the message list marks
 * the messages read on the server, so it runs only when asked.
 */
public class ZPreRequestImpl implements ZIPreRequest {
    private static final String TAG = ZPreRequestImpl.class.getSimpleName();
    private static final String FILE_CONFIG = ZComParams.ParamsFile.FILE_NAME_CONFIG;
    /**
     * One API object per instance, shared by all loads.
     */
    private ZConfigAPI mConfigAPI = new ZConfigAPI();

    /**
     * Each call only starts a request, so a reader may find a key absent until its callback has
     * run.
     */
    protected ZPreRequestImpl() {
        loadSystemUrl();
        loadProvinces();
        loadAppUrl();
        loadSearchHot();
        loadShequTopic();
        loadUserMsgState();
        loadWabaoState();
        loadMiGuOpenState();
        loadHomePopup();
    }

    /**
     * Stores the value as JSON in the config file; a null value is not stored.
     */
    private static void saveConfig(String key, Object value) {
        if (value != null) {
            // Written with ZReq's Gson, so readers must parse the JSON back into the same type.
            ZSPUtil.putString(key, ZReq.gson().toJson(value), FILE_CONFIG);
        }
    }

    @Override
    public void loadSystemUrl() {
        mConfigAPI.getSystemUrl(new ZSimpleListener<ZSystemUrl>() {
            @Override
            public void onResponse(ZBaseResult<ZSystemUrl> response) {
                // A null result keeps the earlier stored value, since saveConfig skips null.
                saveConfig(ZComParams.ParamsFile.PARAM_FILE_SYSTEM_URL_KEY, response.getData());
            }
        });
    }

    @Override
    public void loadProvinces() {
        mConfigAPI.getProvinces(new ZSimpleListener<ZSimpleText>() {
            @Override
            public void onResponse(ZBaseResult<ZSimpleText> response) {
                // Checked here because getData() is dereferenced for its inner list.
                if (response.getData() != null) {
                    saveConfig(ZComParams.ParamsFile.PARAM_FILE_PROVINCES_KEY, response.getData().getData());
                }
            }
        });
    }

    @Override
    public void loadAppUrl() {
        // The community "活动" entry is the only app url the app reads.
        mConfigAPI.getAppUrl("activity", "1", new ZSimpleListener<ZAppUrlData>() {
            @Override
            public void onResponse(ZBaseResult<ZAppUrlData> response) {
                saveConfig(ZComParams.ParamsFile.PARAM_FILE_APP_URL_KEY, response.getData());
            }
        });
    }

    @Override
    public void loadSearchHot() {
        ZReq.build(ZReqMethod.SearchHot, new ReqData() {
            @Override
            public void getData(ZReq zReq) {
                // Gson returns null for an empty reply, which leaves the stored words unchanged.
                ZSimpleText hot = ZReq.gson().fromJson(zReq.respData, ZSimpleText.class);
                if (hot != null) {
                    saveConfig(ZComParams.ParamsFile.PARAM_FILE_HOT_WORD_KEY, hot.getData());
                }
            }
        }).send();
    }

    @Override
    public void loadShequTopic() {
        mConfigAPI.getSheQuTopic(new ZSimpleListener<ZTopicTemp>() {
            @Override
            public void onResponse(ZBaseResult<ZTopicTemp> response) {
                if (response.getData() != null) {
                    saveConfig(ZComParams.ParamsFile.PARAM_FILE_TOPIC_KEY, response.getData().getData());
                }
            }
        });
    }

    /**
     * 新消息数：{"count":"n"}，存为param_user_news_count，并设置用户的新消息标记
     */
    @Override
    public void loadUserMsgState() {
        // When not signed in the stored count and user are left untouched.
        if (!ZFactoryImpl.newInstance().getUserManager().isLogin()) {
            return;
        }
        ZReq.build(ZReqMethod.MessageNewUser, new ReqData() {
            @Override
            public void getData(ZReq zReq) {
                JsonObject data = ZReq.gson().fromJson(zReq.respData, JsonObject.class);
                // A missing count gives 0; getAsInt also reads the quoted form, e.g. "3" becomes
                // 3, while non-numeric text throws.
                int count = data != null && data.has("count") ? data.get("count").getAsInt() : 0;
                ZSPUtil.putInt(ZComParams.ParamsKey.PARAM_USER_NEWS_COUNT, count);
                ZIUser userManager = ZFactoryImpl.newInstance().getUserManager();
                ZUser user = userManager.getUser();
                if (user != null) {
                    // Set from the count, so 0 clears the mark; the changed user is handed back to
                    // the manager.
                    user.setHasMsg(count > 0);
                    userManager.setUser(user);
                }
            }
        }).send();
    }

    /**
     * 第一页消息的总数存为param_user_news_count
     */
    @Override
    public void loadMessageList() {
        if (!ZFactoryImpl.newInstance().getUserManager().isLogin()) {
            return;
        }
        mConfigAPI.getOwnerMessage(new ZSimpleListener<ZPageData<ZLocalMessage>>() {
            @Override
            public void onResponse(ZBaseResult<ZPageData<ZLocalMessage>> response) {
                if (response.getData() != null && response.getData().getTotal() != null) {
                    // Writes the same key as loadUserMsgState, so whichever callback runs last
                    // decides the count.
                    ZSPUtil.putInt(ZComParams.ParamsKey.PARAM_USER_NEWS_COUNT, Integer.parseInt(response.getData().getTotal()));
                }
            }
        });
    }

    /**
     * 挖宝状态：{"status":"0"}，"0"时显示
     */
    @Override
    public void loadWabaoState() {
        ZReq.build(ZReqMethod.WabaoStatus, new ReqData() {
            @Override
            public void getData(ZReq zReq) {
                JsonObject data = ZReq.gson().fromJson(zReq.respData, JsonObject.class);
                // Stored as the raw string, e.g. "0"; deciding whether to show the entry is left
                // to the reader.
                if (data != null && data.has("status")) {
                    ZComParams.saveParamsList(ZComParams.ParamsKey.PARAM_DIG_BOX_STATUS, data.get("status").getAsString());
                }
            }
        }).send();
    }

    @Override
    public void loadMiGuOpenState() {
        ZReq.build(ZReqMethod.MiGuOpen, new ReqData() {
            @Override
            public void getData(ZReq zReq) {
                ZMiGuOpen open = ZReq.gson().fromJson(zReq.respData, ZMiGuOpen.class);
                // True only for "1" or "true" in any case; unlike the other loads, an empty reply
                // here stores false.
                ZComParams.saveParamsList(ZComParams.ParamsKey.PARAM_MIGUREAD_IS_OPEN,
                        open != null && ("1".equals(open.getIsOpen()) || "true".equalsIgnoreCase(open.getIsOpen())));
            }
        }).send();
    }

    /**
     * 首页弹窗：第一条存为param_file_home_pop_key；内容有变化时标记KEY_INDEX_POP，主页显示一次
     */
    @Override
    public void loadHomePopup() {
        mConfigAPI.homePopup(new ZSimpleListener<ZHomePopup>() {
            @Override
            public void onResponse(ZBaseResult<ZHomePopup> response) {
                // A missing or empty list leaves both the stored popup and the flag untouched.
                if (response.getData() == null || response.getData().getHome_data() == null
                        || response.getData().getHome_data().isEmpty()) {
                    return;
                }
                // Only the first entry is compared, as its JSON text, so a change in any field
                // counts as new, while unchanged content leaves the flag as it was.
                String json = ZReq.gson().toJson(response.getData().getHome_data().get(0));
                if (!json.equals(ZSPUtil.getString(ZComParams.ParamsFile.PARAM_FILE_HOME_POP_KEY, FILE_CONFIG))) {
                    ZSPUtil.putString(ZComParams.ParamsFile.PARAM_FILE_HOME_POP_KEY, json, FILE_CONFIG);
                    // Only set true here; nothing in this class clears it.
                    ZSPUtil.putBoolean("KEY_INDEX_POP", true);
                }
            }
        });
    }

    /**
     * Only the data callback matters here; failures just leave the stored values as they were.
     */
    private abstract static class ReqData implements ZReqInterface {
        @Override
        public void getErrorData(ZReq zReq) {
            // Logged as a warning with the request's method and message.
            ZLogUtil.w(TAG, zReq.mZReqMethond + " failed: " + zReq.respMsg);
        }

        /**
         * An empty reply also leaves the stored values as they were.
         */
        @Override
        public void getEmptyData(ZReq zReq) {
        }

        /**
         * Nothing is released or shown after either outcome.
         */
        @Override
        public void doFinally(ZReq zReq) {
        }
    }
}
