/*
 * Wraps the JPush SDK behind a lazily created singleton: init starts the SDK and then registers a
 * version tag, and tag and alias requests go through handlePushTags and handlePushAlias. Each
 * request is recorded as a bean in a cache under its sequence number. It is then passed to the
 * matching JPushInterface call with that same number, which the SDK returns in its callback. The
 * internal tag and alias helpers take their numbers from the shared static counter
 * mActionSequence. Pause and resume forward straight to the SDK using the application context.
 */
package com.calrenor.palm.kitchen.module.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import cn.jpush.android.api.JPushInterface;

import com.calrenor.palm.kitchen.application.ZApplication;
import com.calrenor.palm.kitchen.utils.ZAppUtil;
import com.calrenor.palm.kitchen.utils.ZLogUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * 推送管理
 *
 */
public class ZPushManage {
    private static final String TAG = ZPushManage.class.getSimpleName();
    private static ZPushManage ins;
    //key是SequenceNumber，value是TagsBean
    private SparseArray<TagsBean> mTagsCache;
    //key是SequenceNumber，value是AliasBean
    private SparseArray<AliasBean> mAliasCache;
    /**
     * Shared counter for request sequence numbers. Callers increment it before use, so the first
     * request numbered from it gets 2. Access is not synchronized.
     */
    public static int mActionSequence = 1;

    private ZPushManage() {
        mTagsCache = new SparseArray<>();
        mAliasCache = new SparseArray<>();
    }

    /**
     * Creates the instance on the first call. It checks again inside the class lock so that
     * concurrent first calls build only one instance.
     */
    public static ZPushManage getIns() {
        if (ins == null) {
            synchronized (ZPushManage.class) {
                if (ins == null) {
                    ins = new ZPushManage();
                }
            }
        }
        return ins;
    }

    /**
     * Uses the looper of the thread that constructs the singleton. handleMessage matches no
     * message type and does nothing beyond the base call.
     */
    private final Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                default:
                    break;
            }
        }
    };

    /**
     * 初始化
     */
    public void init(Context context) {
        // SDK debug logging is switched off. The SDK must be initialised before tags are sent,
        // which is why setPushTags runs last.
        JPushInterface.setDebugMode(false);
        JPushInterface.init(context);

        //设置推送标签
        setPushTags();
    }

    /**
     * 返回推送ID，RegistrationID
     */
    public String getPushId() {
        // Can be empty until JPush finishes registering; the receiver logs the id once
        // registration succeeds.
        String pushId = JPushInterface.getRegistrationID(ZApplication.getIns());
        ZLogUtil.i("TAG","---pushId="+pushId);
        return pushId;
    }

    /**
     * 处理推送标签。
     * @param type   操作类型。
     * @param actionSequence  操作序列号，请确保每次操作的序列号都不一样！用于区分操作，在回调时能够返回相同的序列号。
     * @param tagSet 标签。
     */
    public void handlePushTags(ActionType type, int actionSequence, Set<String> tagSet) {
        // The guard runs for every type, so GET and CLEAR, which send no tags, still need a
        // non-empty set.
        if (tagSet == null || tagSet.isEmpty()) {
            ZLogUtil.w(TAG, "tags was null");
            return;
        }
        TagsBean bean = new TagsBean();
        bean.action = type;
        bean.tags = tagSet;
        // SparseArray.put replaces any bean already cached under the same sequence number.
        mTagsCache.put(actionSequence, bean);
        Context context = ZApplication.getIns();
        switch (type) {
            case ADD:
                JPushInterface.addTags(context, actionSequence, bean.tags);
                break;
            case SET:
                JPushInterface.setTags(context, actionSequence, bean.tags);
                break;
            case DELETE:
                JPushInterface.deleteTags(context, actionSequence, bean.tags);
                break;
            case CHECK:
                if (bean.tags != null && (!bean.tags.isEmpty())) {
                    // Only one tag is checked: the first in the set's iteration order. With a
                    // HashSet holding several tags, which one that is is not fixed.
                    JPushInterface.checkTagBindState(context, actionSequence, (String) bean.tags.toArray()[0]);
                }
                break;
            case GET:
                JPushInterface.getAllTags(context, actionSequence);
                break;
            case CLEAR:
                JPushInterface.cleanTags(context, actionSequence);
                break;
            default:
                ZLogUtil.w(TAG, "unsupport tag action type");
                break;
        }
    }

    /**
     * 处理推送别名。
     * @param type 操作类型。
     * @param actionSequence 操作序列号，请确保每次操作的序列号都不一样！用于区分操作，在回调时能够返回相同的序列号。
     * @param alias 别名。
     */
    public void handlePushAlias(ActionType type, int actionSequence, String alias) {
        // The guard applies to DELETE and GET too, although they send only the sequence number.
        if (TextUtils.isEmpty(alias)) {
            ZLogUtil.w(TAG, "alias was null");
            return;
        }
        AliasBean bean = new AliasBean();
        bean.action = type;
        bean.alias = alias;
        mAliasCache.put(actionSequence, bean);
        Context context = ZApplication.getIns();
        switch (bean.action) {
            case SET:
                JPushInterface.setAlias(context, actionSequence, bean.alias);
                break;
            case DELETE:
                JPushInterface.deleteAlias(context, actionSequence);
                break;
            case GET:
                JPushInterface.getAlias(context, actionSequence);
                break;
            default:
                ZLogUtil.w(TAG, "unsupport alias action type");
                // ADD, CLEAR and CHECK have no alias call. Their bean stays cached, but nothing is
                // sent to the SDK.
                return;
        }
    }

    /**
     * 绑定设置推送的别名
     */
    public void setUserPushAlias(String uid){
        if (TextUtils.isEmpty(uid)){
            ZLogUtil.w(TAG, "userId is null");
            return;
        }
        // The prefix forms the alias, e.g. uid "42" gives "zc_42". The counter is bumped first so
        // the request gets a fresh number.
        String alias = "zc_"+uid;
        mActionSequence++;
        handlePushAlias(ActionType.SET,mActionSequence,alias);
    }

    //-----------------------------------------------------------------------------------------------------------//

    /**
     * 设置推送标签
     */
    private void setPushTags(){
        Set<String> tags = new HashSet<String>();
        // Dots become underscores, e.g. version "2.1.0" gives tag "version_2_1_0". Using ADD keeps
        // tags that were set earlier.
        String sdkVersion = "version_"+ZAppUtil.getVersion().replace(".","_");
        tags.add(sdkVersion);
        ZLogUtil.i(TAG,"---JPush register tags = "+tags.toString());
        mActionSequence++;
        handlePushTags(ActionType.ADD,mActionSequence,tags);
    }

    /**
     * 暫停推送
     */
    public void stopPush() {
        JPushInterface.stopPush(ZApplication.getIns());
    }

    /**
     * 恢复推送
     */
    public void startPush() {
        JPushInterface.resumePush(ZApplication.getIns());
    }

    /******************************************************************************************/
    /******************************************************************************************/
    /**
     * 标签行为
     */
    private enum ActionType {
        ADD, //新增
        SET, //覆盖
        DELETE, //删除
        CLEAR, //清空
        GET, //查找
        CHECK; //检测
    }

    /**
     * 标签行为封装类
     */
    public static class TagsBean {
        //行为
        ActionType action;
        //标签集合
        Set<String> tags;

        @Override
        public String toString() {
            return "TagsBean{" +
                    "action=" + action.name() +
                    ", tags=" + tags +
                    '}';
        }
    }

    /**
     * 别名行为封装类
     */
    public static class AliasBean {
        //行为
        ActionType action;
        //别名
        String alias;

        @Override
        public String toString() {
            return "AliasBean{" +
                    "action=" + action.name() +
                    ", alias='" + alias +
                    '}';
        }
    }

}
