/*
 * Gathers the app's analytics event ids as string constants in one interface. Interface fields are
 * implicitly public, static and final, so any class can read them, or implement the interface to
 * use them unqualified. As compile-time constants the values are inlined into each class that
 * reads them, so a changed value reaches a caller only after that caller is recompiled. The value,
 * not the constant name, is the id: older entries carry values that differ from their names, while
 * the STATISTICAL_ entries mostly repeat their name in lower case.
 */
package com.calrenor.palm.kitchen.statistical;

public interface ZEventEncode {
    /**
     * Values in this first group mix camelCase and snake_case, so the constant name is not a
     * reliable guide to the string sent.
     */
    public final static String PUSH_MSG = "pushMsgInfoClick";//PUSH消息
    public final static String TAG_SELECT = "tag_select_for_user";//标签选择
    public final static String CLICKCOUNTFORTELEPHONELOGIN = "clickCountForTelephoneLogin";//电话账户
    public final static String CLICKCOUNTFORWEIXINLOGIN = "clickCountForWeixinLogin";//微信登录
    public final static String PENGYOUQUAN_SHARE_COUNT = "pengyouquan_share_count";//朋友圈分享次数
    /**
     * Starts with a capital Q, while QQ_ZONE_SHARE_COUNT below holds the lower-case spelling; Java
     * string equality is case-sensitive, so these are two different ids.
     */
    public final static String QZONE_SHARE_COUNT = "Qzone_share_count";//qq空间分享次数
    /**
     * From here to DETAIL_PERPARE the values do not follow the constant names; for example,
     * FOOD_CONTENT records shicai_click_count and SORT_CONTENT records subClassify_click_count.
     */
    public final static String BANNER_CLICK = "banner_click_count";//主页轮播图点击次数
    public final static String CLASS_BANNER_CLICK = "class_banner_click_count";//主页每日菜谱点击次数
    public final static String FOOD_CONTENT = "shicai_click_count";//主页食材点击次数
    public final static String SORT_CLICK = "classify_click_count";//主页分类点击次数
    public final static String SORT_CONTENT = "subClassify_click_count";//主页二级分类点击次数
    /**
     * LIKE_COLLECT records look_bigImg_count, so tracing an id seen in a report means searching
     * for this value, not the name.
     */
    public final static String LIKE_COLLECT = "look_bigImg_count";//主页查看猜你喜欢大图次数
    /**
     * dish_collect_count is unrelated to STATISTICAL_DISH_DETAIL_COLLECT_CLICK further down, so
     * the two are counted separately.
     */
    public final static String DETAIL_COLLECT = "dish_collect_count";//主页查看收藏本菜某步骤次数
    public final static String DETAIL_BIG_PIC = "detail_big_pic";//主页查看菜谱详情大图次数
    /**
     * These three values start with vedio_ or video_ rather than detail_, so a search on the
     * detail_ prefix will not find them.
     */
    public final static String DETAIL_PLAY = "vedio_play_count";//主页播放菜谱
    public final static String DETAIL_STEP = "video_product_count";//主页查看步骤
    public final static String DETAIL_PERPARE = "video_ready_count";//主页查看准备
    /**
     * Along with the exit-login id below, these continue the camelCase clickCountFor pattern of
     * CLICKCOUNTFORTELEPHONELOGIN; the STATISTICAL_LOGIN_ constants further down are separate
     * snake_case ids.
     */
    public final static String CLICKCOUNTFORWEIBOLOGIN = "clickCountForWeiboLogin";//微博登录
    public final static String CLICKCOUNTFORQQLOGIN = "clickCountForQQLogin";//QQ登录
    public final static String CLICKCOUNTFOREXITLOGIN
            = "clickCountForExitLogin";//退出登录
    /**
     * The Topic_ share ids are capitalised while DETAIL_SHARE and the other detail_ ids are lower
     * case; each value is matched exactly as written.
     */
    public final static String QQ_SHARE = "Topic_Qzone_Share_Count";//qq分享
    public final static String WX_SHARE
            = "Topic_Weixin_Share_Count";//微信分享
    public final static String WB_SHARE
            = "Topic_Weibo_Share_Count";//微博分享
    public final static String DETAIL_COMMENT
            = "detail_comment";//评论
    public final static String DETAIL_SHARE = "detail_share";//分享
    /**
     * Holds the same value as PENGYOUQUAN_SHARE_COUNT, so an event sent under either name lands on
     * one id, and equals on the two constants is true.
     */
    public final static String WEIXIN_SHARE_COUNT = "pengyouquan_share_count";//朋友圈分享次数
    public final static String XINLANG_WEIBO_SHARE_COUNT = "xinlang_weibo_share_count";//新浪微博分享次数
    /**
     * Differs from QZONE_SHARE_COUNT only in letter case, so the two are distinct ids rather than
     * aliases.
     */
    public final static String QQ_ZONE_SHARE_COUNT = "qzone_share_count";//qq空间分享次数
    public final static String DETAIL_DOWNLOAD
            = "detail_download";//下载
    /**
     * Holds the same value as XINLANG_WEIBO_SHARE_COUNT, so both names yield the single id
     * xinlang_weibo_share_count.
     */
    public final static String WEIBO_SHARE_COUNT = "xinlang_weibo_share_count";//新浪微博分享次数

    /**
     * Records hot_new_more_count, another value that does not echo its constant name.
     */
    public final static String MORE_COUNT = "hot_new_more_count";//热门新品>>


    /**
     * From here on most values equal the constant name in lower case, so STATISTICAL_SCENE becomes
     * statistical_scene and an id in a report traces straight back to its constant.
     */
    public final static String STATISTICAL_SCENE_MORE_RELATIVE = "statistical_scene_more_relative";//场景相关菜品更多

    public final static String STATISTICAL_SUBJECT_ITEM = "statistical_subject_item";//专题内容item点击

    public final static String STATISTICAL_SUBJECT_MORE = "statistical_subject_more";//专题相关菜品更多
    /**
     * Widget ids are numbered within each group by a two-digit suffix that is part of the string,
     * so statistical_subject_widget_01 and _02 are unrelated counters.
     */
    public final static String STATISTICAL_SUBJECT_WIDGET_01 = "statistical_subject_widget_01";//专题tab点击
    public final static String STATISTICAL_SUBJECT_WIDGET_02 = "statistical_subject_widget_02";//专题list item点击
    /**
     * DISH01 through DISH04 each restart at _01, so the same suffix appears in every group and
     * only the full value identifies the event.
     */
    public final static String STATISTICAL_DISH01_WIDGET_01 = "statistical_dish01_widget_01";//每日精品点击
    public final static String STATISTICAL_DISH01_WIDGET_02 = "statistical_dish01_widget_02";//每日精品更多
    public final static String STATISTICAL_DISH01_WIDGET_03 = "statistical_dish01_widget_03";//食材点击
    public final static String STATISTICAL_DISH01_WIDGET_04 = "statistical_dish01_widget_04";//专辑点击
    public final static String STATISTICAL_DISH01_WIDGET_05 = "statistical_dish01_widget_05";//分类点击
    public final static String STATISTICAL_DISHES_PLAY = "statistical_dishes_play";//大话菜谱播放
    public final static String STATISTICAL_SCENE_SHARE = "statistical_scene_share";//场景分享
    public final static String STATISTICAL_SCENE = "statistical_scene";//场景list item点击

    public final static String STATISTICAL_DISH02_WIDGET_01 = "statistical_dish02_widget_01";//红人计划点击
    public final static String STATISTICAL_DISH02_WIDGET_02 = "statistical_dish02_widget_02";//达人菜品点击
    public final static String STATISTICAL_DISH02_WIDGET_03 = "statistical_dish02_widget_03";//达人菜品更多
    public final static String STATISTICAL_SAI_MEISHI = "statistical_sai_meishi";//赛美食
    public final static String STATISTICAL_DISH03_WIDGET_01 = "statistical_dish03_widget_01";//标签点击
    public final static String STATISTICAL_DISH03_WIDGET_02 = "statistical_dish03_widget_02";//热门搜索词点击
    public final static String STATISTICAL_DISH03_WIDGET_03 = "statistical_dish03_widget_03";//浏览历史
    public final static String STATISTICAL_DISH04_WIDGET_01 = "statistical_dish04_widget_01";
    public final static String STATISTICAL_DISH04_WIDGET_02 = "statistical_dish04_widget_02";
    public final static String STATISTICAL_DISH04_WIDGET_03 = "statistical_dish04_widget_03";
    /**
     * STATISTICAL_SEARCH_ICON, STATISTICAL_INDEX_SEARCH and STATISTICAL_SEARCH are three separate
     * ids, so each search entry point is counted on its own.
     */
    public final static String STATISTICAL_SEARCH_ICON = "statistical_search_icon";//搜索按钮

    /**
     * These dish-detail share ids are separate from the older share counters above and from the
     * STATISTICAL_SHIKE_ share ids, so the shares for one channel are spread across several ids.
     */
    public final static String STATISTICAL_DISH_DETAIL_CIRCLE_SHARE = "statistical_dish_detail_circle_share";//分享到朋友圈
    public final static String STATISTICAL_DISH_DETAIL_WX_FRIEND_SHARE = "statistical_dish_detail_wx_friend_share";//分享到微信好友
    public final static String STATISTICAL_DISH_DETAIL_QQ_ZONE_SHARE = "statistical_dish_detail_qq_zone_share";//分享到QQ空间
    public final static String STATISTICAL_DISH_DETAIL_SINA_SHARE = "statistical_dish_detail_sina_share";//分享到新浪
    public final static String STATISTICAL_DISH_DETAIL_COLLECT_CLICK = "statistical_dish_detail_collect_click";//收藏
    public final static String STATISTICAL_DISH_DETAIL_COMMENT_CLICK = "statistical_dish_detail_comment_click";//评论
    public final static String STATISTICAL_DISH_DETAIL_STEP_CLICK = "statistical_dish_detail_step_click";//步骤
    public final static String STATISTICAL_DISH_DETAIL_PLAY_CLICK = "statistical_dish_detail_play_click";//播放
    public final static String STATISTICAL_DISH_DETAIL_PRE_CLICK = "statistical_dish_detail_pre_click";//准备
    public final static String STATISTICAL_DISH_DETAIL_POST_CLICK = "statistical_dish_detail_post_click";//上传
    public final static String STATISTICAL_DISH_DETAIL_CACHE_CLICK = "statistical_dish_detail_cache_click";//缓存
    public final static String STATISTICAL_DISHES_SORT = "statistical_dishes_sort";//大话菜谱——分类下所有菜品分类点击
    public final static String STATISTICAL_DISH_SHILIAO_SORT = "statistical_dish_shiliao_sort";
    public final static String STATISTICAL_DISH_SORT = "statistical_dish_sort";


    /**
     * The post widgets run from 01 to 06, and the notes map 02 through 06 to step1 through step5,
     * so each suffix is one ahead of its step number.
     */
    public final static String STATISTICAL_POST_WIDGET_01 = "statistical_post_widget_01";//post
    public final static String STATISTICAL_POST_WIDGET_02 = "statistical_post_widget_02";//step1
    public final static String STATISTICAL_POST_WIDGET_03 = "statistical_post_widget_03";//step2
    public final static String STATISTICAL_POST_WIDGET_04 = "statistical_post_widget_04";//step3
    public final static String STATISTICAL_POST_WIDGET_05 = "statistical_post_widget_05";//step4
    public final static String STATISTICAL_POST_WIDGET_06 = "statistical_post_widget_06";//step5

    /**
     * Eight tab ids, 01 to 08, that differ only in their suffix.
     */
    public final static String STATISTICAL_TAB_WIDGET_01 = "statistical_tab_widget_01";
    public final static String STATISTICAL_TAB_WIDGET_02 = "statistical_tab_widget_02";
    public final static String STATISTICAL_TAB_WIDGET_03 = "statistical_tab_widget_03";
    public final static String STATISTICAL_TAB_WIDGET_04 = "statistical_tab_widget_04";
    public final static String STATISTICAL_TAB_WIDGET_05 = "statistical_tab_widget_05";
    public final static String STATISTICAL_TAB_WIDGET_06 = "statistical_tab_widget_06";
    public final static String STATISTICAL_TAB_WIDGET_07 = "statistical_tab_widget_07";
    public final static String STATISTICAL_TAB_WIDGET_08 = "statistical_tab_widget_08";

    public final static String STATISTICAL_TALENT_MORE = " statistical_talent_more";//达人收藏排行

    /**
     * These step, share and collect ids for talent content are distinct from the dish-detail ids
     * for the same actions.
     */
    public final static String STATISTICAL_TALENT_WIDGET_01 = "statistical_talent_widget_01";//达人步骤点击
    public final static String STATISTICAL_TALENT_WIDGET_02 = "statistical_talent_widget_02";//达人分享点击
    public final static String STATISTICAL_TALENT_WIDGET_03 = "statistical_talent_widget_03";//达人收藏点击

    public final static String STATISTICAL_CARD_WIDGET_01 = "statistical_card_widget_01";// 大话菜谱声音贺卡

    public final static String STATISTICAL_CARD_WIDGET_02 = "statistical_card_widget_02";//达人的声音贺卡


    public final static String STATISTICAL_MY_FOLLEW_CLICK = "statistical_my_follew_click";//我的关注

    public final static String STATISTICAL_MY_FOLLEWED_CLICK = "statistical_my_follewed_click";//我的粉丝

    public final static String STATISTICAL_MY_POST_CLICK = "statistical_my_post_click";//我的脚印

    public final static String STATISTICAL_MY_LIKE_CLICK = "statistical_my_like_click";//我的最爱

    /**
     * STATISTICAL_MESSAGE and STATISTICAL_MSG_CLICK carry similar notes but different values, so
     * they are counted as two ids.
     */
    public final static String STATISTICAL_MESSAGE = "statistical_message";//消息提醒

    public final static String STATISTICAL_COLLECT_CLICK = "statistical_collect_click";//我的收藏数量点击

    public final static String STATISTICAL_BIRTHDAY_CLICK = "statistical_birthday_click";//编辑生日

    public final static String STATISTICAL_SEX_CLICK = "statistical_sex_click";//编辑性别

    public final static String STATISTICAL_NICK_CLICK = "statistical_nick_click";//编辑昵称

    public final static String STATISTICAL_USER_TASTE = "statistical_user_taste";//用户口味

    public final static String STATISTICAL_MSG_CLICK = "statistical_msg_click";//消息提醒点击

    public final static String STATISTICAL_HEADER_CLICK = "statistical_header_click";//用户头像点击

    /**
     * The constant name contains a lower-case l but the value is entirely lower case, so code must
     * use the exact name STATISTICAL_USER_lIKE.
     */
    public final static String STATISTICAL_USER_lIKE = "statistical_user_like";//大家都在做

    public final static String STATISTICAL_USER_EFFECT = "statistical_user_effect";//做出来的效果

    public final static String STATISTICAL_RANK_MORE = "statistical_rank_more";//本周排行

    public final static String STATISTICAL_JINGPING_MORE = "statistical_jingping_more";//不错用户晒美食，精彩放不停

    public final static String STATISTICAL_HOT_MORE = "statistical_hot_more";//大家都在做，更多显示

    /**
     * The settings-screen ids for share, rating and logout share the statistical_shezhi_ prefix.
     */
    public final static String STATISTICAL_SHEZHI_SHARE = "statistical_shezhi_share";//设置界面--分享

    public final static String STATISTICAL_SHEZHI_DAFEN = "statistical_shezhi_dafen";//设置界面--打分

    public final static String STATISTICAL_SHIKE_BANNER = "statistical_shike_banner";//食刻界面banner点击

    public final static String STATISTICAL_SHUIYIN = "statistical_shuiyin";//生成水印的统计，包括随机水印和自选水印

    /**
     * One id for each of four share channels on this screen, mirroring the dish-detail share
     * group.
     */
    public final static String STATISTICAL_SHIKE_CIRCLE = "statistical_shike_circle";//食刻分享朋友圈

    public final static String STATISTICAL_SHIKE_WX_FRIEND = "statistical_shike_wx_friend";//食刻分享微信朋友

    public final static String STATISTICAL_SHIKE_QQ_ZONE = "statistical_shike_qq_zone";//食刻分享QQ空间

    public final static String STATISTICAL_SHIKE_SINA = "statistical_shike_sina";//食刻分享新浪

    public final static String STATISTICAL_SHEZHI_LOGOUT = "statistical_shezhi_logout";//设置界面--登出

    public final static String STATISTICAL_SHEQU_BANNER = "statistical_shequ_banner";//社区from列表banner点击

    /**
     * These four login ids coexist with the clickCountFor login ids near the top; sending one does
     * not count toward the other.
     */
    public final static String STATISTICAL_LOGIN_QQ = "statistical_login_qq";//qq登陆

    public final static String STATISTICAL_LOGIN_SINA = "statistical_login_sina";//新浪登陆

    public final static String STATISTICAL_LOGIN_WX = "statistical_login_wx";//微信登陆
    public final static String STATISTICAL_LOGIN_TEL = "statistical_login_tel";//手机号登陆

    /**
     * Category choice, single-ingredient choice and the five-tab selector are each a separate
     * counter.
     */
    public final static String STATISTICAL_MATERIAL_SORT = "statistical_material_sort";//分类选择统计,主食蔬菜等分类

    public final static String STATISTICAL_MATERIAL_SUB_SORT = "statistical_material_sub_sort";//食材选择统计

    public final static String STATISTICAL_MATERIAL_MAX = "statistical_material_max";//5种食材选项卡的统计

    public final static String STATISTICAL_SCAN = "statistical_scan";//扫一扫

    public final static String STATISTICAL_SEARCH = "statistical_search";//搜索页面

    public final static String STATISTICAL_CACHE_CLICK = "statistical_cache_click";//已缓存菜谱点击的统计

    /**
     * Points-mall ids share the statistical_mall_ prefix, so they can be found together by that
     * prefix.
     */
    public final static String STATISTICAL_MALL_PAGE = "statistical_mall_page";//晒美食积分商城的进入统计


    public final static String STATISTICAL_MALL_GET_COUPONS = "statistical_mall_get_coupons";//积分商城--领取优惠券

    public final static String STATISTICAL_MALL_GOODS_DETAIL = "statistical_mall_goods_detail";//积分商城--礼品兑换的点击统计，点击查看详情，上下滑或点击对应的商品跳转详情页

    public final static String STATISTICAL_MALL_TAOKE_GOODS_DETAIL = "statistical_mall_taoke_goods_detail";//积分商城点击淘客商品的统计

    public final static String STATISTICAL_MALL_CLASSIFY_TAG = "statistical_mall_classify_tag";//积分商城商品分类标签切换的统计

    /**
     * These statistical_index_ ids are separate from the older BANNER_CLICK and SORT_CLICK, which
     * are also noted as home-page counters.
     */
    public final static String STATISTICAL_INDEX_BANNER = "statistical_index_banner";//首页banner点击统计

    public final static String STATISTICAL_INDEX_SEARCH = "statistical_index_search";//首页搜索按钮

    public final static String STATISTICAL_INDEX_SORT = "statistical_index_sort";//首页分类统计

    public final static String STATISTICAL_INSTRUCT_CLICK = "statistical_instruct_click";//加载器项目通知---点击

    public final static String STATISTICAL_NEW_HAND = "statistical_new_hand";//大话菜谱--新手指引
}
