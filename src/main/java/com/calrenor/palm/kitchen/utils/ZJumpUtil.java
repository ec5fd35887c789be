/*
 * Static helpers that open the app's screens, web pages, video player, shopping pages and a
 * download service. Each one builds an Intent with string-keyed extras and passes it to
 * Context.startActivity, Activity.startActivityForResult or startService. Most methods add
 * FLAG_ACTIVITY_NEW_TASK when the given Context is not an Activity, because Android needs that
 * flag to start an Activity from any other kind of Context. The video methods first ask
 * ZComUtil.checkNetwork for the network kind, then show a tip dialog, start the player at once, or
 * start it from a dialog listener. A few methods record a statistics event through ZFactoryImpl
 * first, and the shopping helpers hand off to ZAlibc; the class keeps no state besides its log
 * tag.
 */
package com.calrenor.palm.kitchen.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.calrenor.palm.kitchen.ZMainActivity;
import com.calrenor.palm.kitchen.aliyunplay.ZAliPlay;
import com.calrenor.palm.kitchen.aliyunplay.ZVideoBean;
import com.calrenor.palm.kitchen.application.ZApplication;
import com.calrenor.palm.kitchen.constant.ZConstant;
import com.calrenor.palm.kitchen.core.ZFactoryImpl;
import com.calrenor.palm.kitchen.entity.dishes.ZDishesDetail;
import com.calrenor.palm.kitchen.module.alitbc.ZAlibc;
import com.calrenor.palm.kitchen.module.alitbc.ZAlibcWebActivity;
import com.calrenor.palm.kitchen.module.message.ZMessageManage;
import com.calrenor.palm.kitchen.module.message.ZSortMessageActivity;
import com.calrenor.palm.kitchen.module.playrecord.ZPlayRecordActivity;
import com.calrenor.palm.kitchen.ui.community.ZCardMessageDetailActivity;
import com.calrenor.palm.kitchen.ui.community.ZTalentListActivity;
import com.calrenor.palm.kitchen.ui.community.ZZanListActivity;
import com.calrenor.palm.kitchen.ui.cookclass.ZFineIPActivity;
import com.calrenor.palm.kitchen.ui.cookclass.ZIPClassifyActivity;
import com.calrenor.palm.kitchen.ui.cookclass.ZIPDetailActivity;
import com.calrenor.palm.kitchen.ui.dishes.ZDishesDetailActivity;
import com.calrenor.palm.kitchen.ui.dishesbook.ZDishes04WidgetActivity;
import com.calrenor.palm.kitchen.ui.dishesbook.ZRecipeClassifyActivity;
import com.calrenor.palm.kitchen.ui.list.ZSubjectListActivity;
import com.calrenor.palm.kitchen.ui.mall.ZMallGoodsDetailActivity;
import com.calrenor.palm.kitchen.ui.mall.ZMallMoreActivity;
import com.calrenor.palm.kitchen.ui.mall.ZMallSearchActivity;
import com.calrenor.palm.kitchen.ui.more.ZCardMoreActivity;
import com.calrenor.palm.kitchen.ui.my.ZScoreSignActivity;
import com.calrenor.palm.kitchen.ui.my.ZVisitorUserActivity;
import com.calrenor.palm.kitchen.ui.scene.ZAllSceneActivity;
import com.calrenor.palm.kitchen.ui.scene.ZSceneDetailsActivity;
import com.calrenor.palm.kitchen.ui.scene.ZSceneListActivity;
import com.calrenor.palm.kitchen.ui.search.ZSearchActivity;
import com.calrenor.palm.kitchen.ui.tag.ZTasteActivity;
import com.calrenor.palm.kitchen.ui.web.ZComWebActivity;

/**
 * 页面跳转工具类
 */
public class ZJumpUtil {

    /**
     * Log tag built from the simple class name, used by the web-page methods when they log the URL
     * and title they open.
     */
    private static final String TAG = ZJumpUtil.class.getSimpleName();

    /**
     * 页面跳转到ZDishesDetailActivity页面
     *
     * @param context      上下文对象
     * @param dishesId     菜谱Id
     * @param dishesTitle  菜谱名称
     */
    public static void jumpDishesDetail(Context context, String dishesId, String dishesTitle) {
        // Title and id go in as two separate string extras. No flag is added, so the context is
        // expected to be an Activity: Android requires FLAG_ACTIVITY_NEW_TASK for startActivity
        // from other Contexts.
        Intent intent = new Intent(context, ZDishesDetailActivity.class);
        intent.putExtra("intent_dishes_title", dishesTitle);
        intent.putExtra("intent_dishes_id", dishesId);
        context.startActivity(intent);
    }


    /**
     * 页面跳转到标签对应的ZCardMoreActivity页面
     *
     * @param context  上下文对象
     * @param topicId  标签Id值
     * @param TagName  标签名称
     */
    public static void jumpTagListActivity(Context context, String topicId, String TagName) {
        // Reuses jumpCardMore with the tag name as title and the tag id as topic id. The empty
        // last argument makes jumpCardMore leave out the marrow id extra entirely.
        jumpCardMore(context, TagName, topicId, "");
    }


    /**
     * 页面跳转到WEB网页，集合详情页使用
     *  @param context   上下文对象
     *  @param topicId   集合Id值
     *  @param topicName webTitle
     * */
    public static void jumpSubjectIdWeb(Context context, String topicId, String topicName) {
        ZLogUtil.v("wqwqZJumpUtil======jumpSubjectIdWeb", "jumpSubjectIdWeb" + topicId + "//" + topicName);
        // The topic page URL comes from a template in the system config, with every "{topic_id}"
        // in it replaced by topicId. For example, a template ending "?id={topic_id}" and topicId
        // "42" give a URL ending "?id=42". String.replace throws NullPointerException on a null
        // replacement, so topicId must not be null.
        String url = ZFactoryImpl.newInstance().getConfig().getSystemUrl().getTopic_viewmin_url().replace("{topic_id}",topicId);
        // Unlike jumpSubjectWeb, the topic id is also passed as "intent_web_id". No NEW_TASK flag
        // is added here, so an Activity context is expected.
        Intent intent = new Intent(context, ZComWebActivity.class);
        intent.putExtra("intent_web_title", topicName);
        intent.putExtra("intent_web_url", url);
        intent.putExtra("intent_web_id",topicId);
        context.startActivity(intent);
    }

    /**
     * 页面跳转到WEB网页，集合内页面使用
     *  @param context   上下文对象
     *  @param url       web链接
     *  @param topicTitle webTitle
     * */
    public static void jumpSubjectWeb(Context context, String url, String topicTitle) {
        ZLogUtil.v(TAG, "---jumpSubjectWeb--url=" + url + "--name=" + topicTitle);
        Intent intent = new Intent(context, ZComWebActivity.class);
        intent.putExtra("intent_web_title", topicTitle);
        intent.putExtra("intent_web_url", url);
        // The "type" extra is a fixed marker: both its key and its value are the literal "type".
        intent.putExtra("type", "type");
        // The flag is added only for a non-Activity context such as the application, since Android
        // needs it to start an Activity from outside one. When the caller is an Activity, the page
        // opens in the caller's task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 页面跳转到一般WEB网页
     *
     * @param context   上下文对象
     * @param url       web链接
     * @param topicTitle webTitle
     * */
    public static void jumpComWeb(Context context, String url, String topicTitle) {
        ZLogUtil.v(TAG, "---jumpComWeb--url=" + url + "--name=" + topicTitle);
        Intent intent = new Intent(context, ZComWebActivity.class);
        intent.putExtra("intent_web_title", topicTitle);
        intent.putExtra("intent_web_url", url);
        // The "intent_web_no_share" boolean is what sets this jump apart from jumpSubjectWeb,
        // together with the missing "type" extra and the missing NEW_TASK handling.
        intent.putExtra("intent_web_no_share", true);
        context.startActivity(intent);
    }

    /**
     * 菜谱介绍网页跳转
     *
     * @param context 上下文对象
     * @param dishesDetailsUrl 菜谱链接
     */
    public static void jumpWQComWeb(Context context, String dishesDetailsUrl) {
        ZLogUtil.v(TAG, "---jumpWQComWeb-url=" + dishesDetailsUrl);
        Intent intent = new Intent(context, ZComWebActivity.class);
        // Only the URL and the "intent_web_no_header" flag are passed; no title extra is set for
        // this jump.
        intent.putExtra("intent_web_url", dishesDetailsUrl);
        intent.putExtra("intent_web_no_header", true);
        context.startActivity(intent);
    }

    /**
     * 视频播放跳转
     * @param context    上下文对象
     * @param id         视频id
     * @param type       播放的是视频还是音频
     * @param videoUrl   视频链接
     */
    public static void jumpPlayVideo(final Context context, final String id, final ZConstant.VideoType type, final String videoUrl) {
        // A null context ends the call with no jump and no dialog. Every other argument is passed
        // on as an extra even when null.
        if (context == null) {
            return;
        }
        // 0: 无网络, 1: WIFI, 2: 非WIFI网络
        switch (ZComUtil.checkNetwork(context)) {
            case 0:
                // With no network, only a one-button tip dialog is shown and nothing is started.
                new ZDialogUtil(context).showOnlyTipDialog("\u6e29\u99a8\u63d0\u793a", "\u60a8\u8fd8\u672a\u8fde\u63a5\u7f51\u7edc\uff01", "\u6211\u77e5\u9053\u4e86");
                break;
            case 1:
                // Both branches of this SDK check start ZAliPlay with the same three extras and
                // the same flag rule. Only the order of the puts differs, which does not change
                // the Intent, so every Android version gets the same result.
                if (ZAppUtil.getAndroidSDKVersion() >= 23) {
                    Intent intent = new Intent(context, ZAliPlay.class);
                    intent.putExtra("intent_video_ID", id);
                    intent.putExtra("intent_video_TYPE", type);
                    intent.putExtra("intent_video_url", videoUrl);
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                }else{
                    Intent intent = new Intent(context, ZAliPlay.class);
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    intent.putExtra("intent_video_url", videoUrl);
                    intent.putExtra("intent_video_ID", id);
                    intent.putExtra("intent_video_TYPE", type);
                    context.startActivity(intent);
                }
                break;
            case 2:
                // On a non-WIFI network nothing starts here; the listener passed to showTipDialog
                // starts playback later, when ZDialogUtil calls it. context, id, type and videoUrl
                // are declared final so the anonymous listener can capture them.
                new ZDialogUtil(context).showTipDialog("\u6e29\u99a8\u63d0\u793a", "\u60a8\u5f53\u524d\u7684\u7f51\u7edc\u4e3a\u975eWIFI\u7f51\u7edc\uff0c\u662f\u5426\u7ee7\u7eed\u64ad\u653e\uff1f", "\u5426", "\u662f", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (ZAppUtil.getAndroidSDKVersion() >= 23){
                            Intent intent = new Intent(context, ZAliPlay.class);
                            if (!(context instanceof Activity)) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            intent.putExtra("intent_video_ID", id);
                            intent.putExtra("intent_video_TYPE", type);
                            intent.putExtra("intent_video_url", videoUrl);
                            context.startActivity(intent);
                        }else{
                            Intent intent = new Intent(context, ZAliPlay.class);
                            if (!(context instanceof Activity)) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            intent.putExtra("intent_video_url", videoUrl);
                            intent.putExtra("intent_video_ID", id);
                            intent.putExtra("intent_video_TYPE", type);
                            context.startActivity(intent);
                        }
                    }
                });
                break;
            // Any other value from checkNetwork does nothing: no dialog and no jump.
            default:
                break;
        }
    }

    /**
     * 视频播放跳转
     * @param context  上下文对象
     * @param videoBean  视频信息Bean
     */
    public static void jumpPlayVideo(final Context context, final ZVideoBean videoBean) {
        // Returns with no jump and no dialog when context is null.
        if (context == null) {
            return;
        }
        // A missing bean, or a bean with a null or empty video id, is dropped quietly before the
        // network check, so no dialog is shown for it either.
        if (videoBean == null || TextUtils.isEmpty(videoBean.getmVideoId())) {
            return;
        }
        switch (ZComUtil.checkNetwork(context)) {
            case 0:
                new ZDialogUtil(context).showOnlyTipDialog("\u6e29\u99a8\u63d0\u793a", "\u60a8\u8fd8\u672a\u8fde\u63a5\u7f51\u7edc\uff01", "\u6211\u77e5\u9053\u4e86");
                break;
            case 1:
                // On WIFI the player starts at once. The whole bean travels in a Bundle under
                // "intent_param_video_bean" instead of separate id, type and URL extras, which is
                // why ZVideoBean has to be Serializable for putSerializable to accept it.
                Intent intent = new Intent(context, ZAliPlay.class);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("intent_param_video_bean", videoBean);
                intent.putExtras(bundle);
                context.startActivity(intent);
                break;
            case 2:
                // Same confirmation flow as the other jumpPlayVideo. The listener builds the same
                // Bundle-based Intent when ZDialogUtil calls it, and context and videoBean are
                // final so the listener can capture them.
                new ZDialogUtil(context).showTipDialog("\u6e29\u99a8\u63d0\u793a", "\u60a8\u5f53\u524d\u7684\u7f51\u7edc\u4e3a\u975eWIFI\u7f51\u7edc\uff0c\u662f\u5426\u7ee7\u7eed\u64ad\u653e\uff1f", "\u5426", "\u662f", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(context, ZAliPlay.class);
                        if (!(context instanceof Activity)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("intent_param_video_bean", videoBean);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 页面跳转到ZAliPlay
     * @param context    上下文对象
     * @param id         id
     * @param type       类型
     * @param name       名称
     * @param videoUrl   跳转地址
     */
    public static void jumpPlayer(final Context context, final String id, final ZConstant.VideoType type, final String name,final String videoUrl) {
        // Same null check and network handling as the id-based jumpPlayVideo, with the name added
        // under "intent_video_name".
        if (context == null) {
            return;
        }
        switch (ZComUtil.checkNetwork(context)) {
            case 0:
                new ZDialogUtil(context).showOnlyTipDialog("\u6e29\u99a8\u63d0\u793a", "\u60a8\u8fd8\u672a\u8fde\u63a5\u7f51\u7edc\uff01", "\u6211\u77e5\u9053\u4e86");
                break;
            case 1:
                // As in jumpPlayVideo, both SDK branches put the same four extras and follow the
                // same flag rule.
                if (ZAppUtil.getAndroidSDKVersion() >= 23){
                    Intent intent = new Intent(context, ZAliPlay.class);
                    intent.putExtra("intent_video_ID", id);
                    intent.putExtra("intent_video_TYPE", type);
                    intent.putExtra("intent_video_url", videoUrl);
                    intent.putExtra("intent_video_name",name);
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                }else{
                    Intent intent = new Intent(context, ZAliPlay.class);
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    intent.putExtra("intent_video_url", videoUrl);
                    intent.putExtra("intent_video_ID", id);
                    intent.putExtra("intent_video_TYPE", type);
                    intent.putExtra("intent_video_name",name);
                    context.startActivity(intent);
                }
                break;
            case 2:
                new ZDialogUtil(context).showTipDialog("\u6e29\u99a8\u63d0\u793a", "\u60a8\u5f53\u524d\u7684\u7f51\u7edc\u4e3a\u975eWIFI\u7f51\u7edc\uff0c\u662f\u5426\u7ee7\u7eed\u64ad\u653e\uff1f", "\u5426", "\u662f", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener repeats the WIFI-path Intent, so a user who confirms on a
                        // non-WIFI network gets exactly the same extras as a WIFI user.
                        if (ZAppUtil.getAndroidSDKVersion() >= 23){
                            Intent intent = new Intent(context, ZAliPlay.class);
                            if (!(context instanceof Activity)) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            intent.putExtra("intent_video_ID", id);
                            intent.putExtra("intent_video_TYPE", type);
                            intent.putExtra("intent_video_url", videoUrl);
                            intent.putExtra("intent_video_name",name);
                            context.startActivity(intent);
                        }else{
                            Intent intent = new Intent(context, ZAliPlay.class);
                            if (!(context instanceof Activity)) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            intent.putExtra("intent_video_url", videoUrl);
                            intent.putExtra("intent_video_ID", id);
                            intent.putExtra("intent_video_TYPE", type);
                            intent.putExtra("intent_video_name",name);
                            context.startActivity(intent);
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 页面跳转到搜索页面
     *
     * @param context 上下文对象
     * */
    public static void jumpSearchActivity(Context context) {
        // A null context returns before the statistics event is recorded, so no event is counted
        // for a jump that never happens.
        if (context == null) {
            return;
        }
        // The "statistical_search" event is sent before startActivity, so it is already recorded
        // if the start then throws.
        ZFactoryImpl.newInstance().getStatistical().onEvent(context, "statistical_search");
        context.startActivity(new Intent(context, ZSearchActivity.class));
    }

    /**
     * 页面跳转到口味页面
     *
     * @param context 上下文对象
     * */
    public static void jumpTasteActivity(Context context) {
        // No extras and no flag are set; the screen opens in its default state and no result is
        // expected back.
        context.startActivity(new Intent(context, ZTasteActivity.class));
    }

    /**
     * 页面跳转到口味页面,回调带口味状态
     * @param activity    发起跳转的Activity
     * @param requestCode 请求码
     */
    public static void jumpTasteActivity(Activity activity, int requestCode) {
        // The taste screen's result comes back to this activity's onActivityResult with the given
        // requestCode, which lets the caller tell this result apart from its other requests.
        activity.startActivityForResult(new Intent(activity, ZTasteActivity.class),requestCode);
    }

    /**
     * 跳转到ZCardMessageDetailActivity页面
     *
     * @param context 上下文
     * @param messageId 消息Id
     * @param messageTitle 消息标题
     * */
    public static void jumpCardDetailActivity(Context context, String messageId, String messageTitle) {
        // Message id and title go in as two string extras. Like most plain jumps here, no NEW_TASK
        // flag is added.
        Intent intent = new Intent(context, ZCardMessageDetailActivity.class);
        intent.putExtra("intent_card_message_detail_id",messageId);
        intent.putExtra("intent_card_message_detail_title",messageTitle);
        context.startActivity(intent);
    }

    /**
     *  跳转到ZVisitorUserActivity页面
     *
     *  @param context 上下文
     * */
    public static void jumpVisitorActivity(Context context, String userId) {
        // userId is the only extra and is put as given, even when null.
        Intent intent = new Intent(context, ZVisitorUserActivity.class);
        intent.putExtra("intent_visitor_id",userId);
        context.startActivity(intent);
    }

    /**
     * 跳转到点赞列表
     *
     * @param context 上下文
     * @param positId 帖子Id
     */
    public static void jumpZanListActivity(Context context, String positId) {
        Intent intent = new Intent(context, ZZanListActivity.class);
        intent.putExtra("intent_zan_list_posit_id", positId);
        context.startActivity(intent);
    }

    /**
     * 跳转到ZSceneDetailsActivity页面
     *
     * @param context 上下文
     * */
    public static void jumpSceneDetailsActivity(Context context, String sceneDetailId) {
        // Only the scene id is passed. This screen gets no title extra, unlike
        // jumpSceneListActivity.
        Intent intent = new Intent(context, ZSceneDetailsActivity.class);
        intent.putExtra("intent_scene_details_scene_id",sceneDetailId);
        context.startActivity(intent);
    }

    /**
     * 跳转到场景列表
     *
     * @param context 上下文对象
     * @param sceneId  场景列表Id
     * @param title    页面标题
     */
    public static void jumpSceneListActivity(Context context, String sceneId,
                                             String title) {
        // Title and scene id are two string extras, put without checks.
        Intent intent = new Intent(context, ZSceneListActivity.class);
        intent.putExtra("intent_scene_list_scene_title", title);
        intent.putExtra("intent_scene_list_scene_id",sceneId);
        context.startActivity(intent);
    }

    /**
     * 页面跳转到ZAllSceneActivity页面
     *
     * @param context 上下文对象
     * */
    public static void jumpAllSceneActivity(Context context)
    {
        context.startActivity(new Intent(context, ZAllSceneActivity.class));
    }

    /**
     * 跳转到ZCardMoreActivity页面
     *
     * @param context 上下文
     * @param title   头部标题显示
     * @param topicId 列表Id
     * @param MarrowId  Id
     * */
    public static void jumpCardMore(Context context, String title, String topicId, String MarrowId) {
        // title and topicId are always put, even when null or empty.
        Intent intent = new Intent(context, ZCardMoreActivity.class);
        intent.putExtra("intent_card_message_list_title",title);
        intent.putExtra("intent_card_message_list_topic_id",topicId);
        // The marrow id is added only when non-empty. A null or "" MarrowId, which is what
        // jumpTagListActivity passes, leaves the key absent rather than present with an empty
        // value.
        if(!TextUtils.isEmpty(MarrowId)){
            intent.putExtra("intent_card_message_list_marrow_id",MarrowId);
        }
        context.startActivity(intent);
    }

    /**
     * 跳转到ZFineIPActivity页面
     *
     * @param context   上下文对象
     * @param pageIndex 页面索引值
     * */
    public static void jumpFineIPActivity(Context context, int pageIndex) {
        // pageIndex goes in unchecked as an int extra under "intent_param_default_page_index", the
        // same key jumpZRecipeClassifyActivity uses for its screen.
        Intent intent = new Intent(context, ZFineIPActivity.class);
        intent.putExtra("intent_param_default_page_index", pageIndex);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 跳转到ZIPClassifyActivity页面
     *
     * @param context 上下文对象
     * */
    public static void jumpIPClassify(Context context)
    {
        // No extras are passed; only the NEW_TASK rule for non-Activity contexts applies.
        Intent intent = new Intent(context, ZIPClassifyActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 跳转到ZSortMessageActivity页面
     *
     * @param context 上下文对象
     * */
    public static void jumpMessageActivity(Context context)
    {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ZSortMessageActivity.class);
        // The message type extra is set from the two unread counts. It is 0 only when there are no
        // unread push messages and at least one unread owner message; otherwise it is 1. For
        // example, push 0 and owner 3 give 0; push 2 and owner 3 give 1; push 0 and owner 0 give
        // 1.
        if(ZMessageManage.unReadPushMessage() <= 0 && ZMessageManage.unReadOwnerMessage() > 0)
        {
            intent.putExtra("intent_message_type", 0);
        }
        else
        {
            intent.putExtra("intent_message_type", 1);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 跳转到ZScoreSignActivity页面
     *
     * @param context 上下文对象
     * */
    public static void jumpScoreSignActivity(Context context)
    {
        // A null context returns before any Intent is built.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ZScoreSignActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 跳转到ZDishes04WidgetActivity页面
     *
     * @param context 上下文对象
     * */
    public static void jumpRecommendListActivity(Context context)
    {
        if (context == null) {
            return;
        }
        // No extras are passed; only the null check and the NEW_TASK rule apply.
        Intent intent = new Intent(context, ZDishes04WidgetActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 跳转到ZIPDetailActivity页面
     *
     * @param context   上下文对象
     * @param serialsId 精品课程Id值
     * @param serialsTitle 精品课程标题
     * @param serialsType 精品课程类别
     * @param courseEpisode 精品课程集数
     * */
    public static void jumpIPDetailActivity(Context context, String serialsId, String serialsTitle, String serialsType, String courseEpisode) {
        if (context == null) {
            return;
        }
        // All four values are strings and go in under keys with the "param_ip_" prefix, not the
        // "intent_" prefix used by most other jumps. Null values are put as they are.
        Intent intent = new Intent(context, ZIPDetailActivity.class);
        intent.putExtra("param_ip_serials_id", serialsId);
        intent.putExtra("param_ip_serials_title",serialsTitle);
        intent.putExtra("param_ip_serials_type",serialsType);
        intent.putExtra("param_ip_course_episode",courseEpisode);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 跳转到ZSubjectListActivity页面
     *
     * @param context 上下文对象
     * */
    public static void jumpSubjectListPage(Context context)
    {
        if (context == null) {
            return;
        }
        // The "statistical_subject_more" event is recorded only after the null check, so a null
        // context records nothing.
        ZFactoryImpl.newInstance().getStatistical().onEvent(context, "statistical_subject_more");
        Intent intent = new Intent(context, ZSubjectListActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 跳转到ZRecipeClassifyActivity页面
     *
     * @param context   上下文对象
     * @param pageIndex 页面索引值
     * */
    public static void jumpZRecipeClassifyActivity(Context context, int pageIndex)
    {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ZRecipeClassifyActivity.class);
        // Uses the same default-page key as jumpFineIPActivity, here sent to
        // ZRecipeClassifyActivity. pageIndex is not range-checked.
        intent.putExtra("intent_param_default_page_index", pageIndex);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 跳转到ZTalentListActivity页面
     *
     * @param context 上下文对象
     * */
    public static void jumpZTalentListActivity(Context context)
    {
        // The statistics event is sent before the Intent is built, with the event name passed
        // exactly as written. This method has no null check ahead of it.
        ZFactoryImpl.newInstance().getStatistical().onEvent(context, " statistical_talent_more");
        Intent intent = new Intent(context, ZTalentListActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 跳转到ZPlayRecordActivity页面
     *
     * @param context  上下文对象
     * */
    public static void jumpZPlayRecordActivity(Context context) {
        // No extras are passed; only the NEW_TASK rule applies.
        Intent intent = new Intent(context, ZPlayRecordActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 跳转到ZMainActivity页面
     *
     * @param context  上下文对象
     * @param defaultIndex 默认显示页面
     * */
    public static void jumpMainPageActivity(Context context, int defaultIndex) {
        Intent intent = new Intent(context, ZMainActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Only indexes 0 to 3 are passed as "default_index". For -1 or 4 the extra is left out, so
        // ZMainActivity receives no index at all.
        if (defaultIndex >= 0 && defaultIndex < 4) {
            intent.putExtra("default_index", defaultIndex);
        }
        context.startActivity(intent);
    }

    /**
     * 跳转到ZMallGoodsDetailActivity商品详情页面
     *
     * @param context 上下文对象
     * @param goodsId 商品Id
     * @param taokePid 推广位id
     * */
    public static void jumpZMallGoodsDetailActivity(Context context, String goodsId, String taokePid) {
        // goodsId and taokePid go in under the "intent_param_taoke_" keys.
        // jumpAlibcGoodsDetailPage uses the same keys for ZAlibcWebActivity.
        Intent intent = new Intent(context, ZMallGoodsDetailActivity.class);
        intent.putExtra("intent_param_taoke_goods_id", goodsId);
        intent.putExtra("intent_param_taoke_pid", taokePid);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 跳转到ZMallMoreActivity更多商品页面
     *
     * @param context 上下文对象
     * @param productType 分类id
     * @param moduleId 模块id
     * @param moduleName 模块名称
     * */
    public static void jumpMallMoreActivity(Context context, String productType, String moduleId, String moduleName) {
        Intent intent = new Intent(context, ZMallMoreActivity.class);
        // The three values go in under short keys without the "intent_" prefix, with no checks on
        // them.
        intent.putExtra("product_type", productType);
        intent.putExtra("module_id", moduleId);
        intent.putExtra("module_name", moduleName);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 跳转到ZMallSearchActivity商品搜索页面
     *
     * @param context 上下文对象
     * */
    public static void jumpMallSearchActivity(Context context) {
        // No extras are passed; only the NEW_TASK rule applies.
        Intent intent = new Intent(context, ZMallSearchActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 在内嵌的webview中打开阿里百川商品详情页
     *
     * @param activity 当前页面
     * @param taokeGoodsId 淘宝商品id
     * @param taokePid 推广位id，格式：mm_111_222_333
     * */
    public static void jumpAlibcGoodsDetailPage(Activity activity, String taokeGoodsId, String taokePid) {
        // Takes an Activity rather than a Context, so no NEW_TASK flag is needed. Goods id and pid
        // are passed as given.
        Intent intent = new Intent(activity, ZAlibcWebActivity.class);
        intent.putExtra("intent_param_taoke_goods_id", taokeGoodsId);
        intent.putExtra("intent_param_taoke_pid", taokePid);
        activity.startActivity(intent);
    }

    /**
     * 根据url打开阿里百川页面
     *
     * @param activity 当前页面
     * @param url 页面地址
     * */
    public static void jumpAlibcLinkPage(Activity activity, String url) {
        // Opening the URL is left to the object returned by ZAlibc.Ins(); nothing is built or
        // checked here.
        ZAlibc.Ins().showTaobaoUrl(activity, url);
    }

    /**
     * 打开阿里百川购物车
     *
     * @param activity 当前页面
     * */
    public static void jumpAlibcShopCartsPage(Activity activity) {
        // Opening the cart is left to ZAlibc.Ins().showCart with the given activity.
        ZAlibc.Ins().showCart(activity);
    }

    /**
     * Starts the app's video download service for one dish, using the application instance as the
     * Context so no Activity is needed. setPackage ties the action string to this app's own
     * package, which Android requires for service Intents from version 5.0 on. The dish detail
     * travels as a Serializable extra under "detail".
     */
    public static void startLoadVideo(ZDishesDetail zDishesDetail) {
        Intent intent = new Intent("com.calrenor.palm.kitchen.aliyun.video.download");
        intent.setPackage(ZApplication.getIns().getPackageName());
        Bundle b= new Bundle();
        b.putSerializable("detail", zDishesDetail);
        intent.putExtra("detail",zDishesDetail);
        ZApplication.getIns().startService(intent);
    }

}
