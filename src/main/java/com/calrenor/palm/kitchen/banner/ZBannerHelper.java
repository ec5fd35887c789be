/*
 * Turns a banner's link into one of the route constants below by testing, in a fixed order,
 * whether the link contains each constant. It then hands the banner and the chosen constant to the
 * shared ZBannerJumpListenerImpl instance, which opens the matching page. Extra parameters after
 * '#' in a link are left in place for the listener to split out.
 */
package com.calrenor.palm.kitchen.banner;

import android.content.Context;
import android.text.TextUtils;

import com.calrenor.palm.kitchen.entity.index.ZComBanner;
import com.calrenor.palm.kitchen.utils.ZLogUtil;

public class ZBannerHelper {

    private static final String TAG = "ZBannerHelper";

    public static final String WEB_URL = "http";//网络地址

    /* 点单地址 */
    public static final String DISHES_DETAIL = "app://dish";
    /* 素材地址 */
    public static final String MATERIAL_DETAIL = "app://material";
    /* 美食IP系列课程 */
    public static final String FOOD_COURSE_SERIES = "app://food_course_series";
    /* 美食IP课程 */
    public static final String FOOD_COURSE = "app://food_course";
    /* 亲子IP系列课程 */
    public static final String QINZI_COURSE_SERIES = "app://qinzi_course_series";
    /* 亲子IP课程 */
    public static final String QINZI_COURSE = "app://qinzi_course";
    /* 达人 */
    public static final String TALENT = "app://talent";
    /* 帖子 */
    public static final String POST = "app://post";
    /* 专题 */
    public static final String TAG_LIST = "app://tagList";
    /* 食材匹配 */
    public static final String FOOD_MATCH = "app://foodmatch";
    /* 场景列表 */
    public static final String SCENE_LIST = "app://scenelist";
    /* 专题列表 */
    public static final String SUBJECT_LIST = "app://subjectList";
    /* 场景详情页 */
    public static final String SCENE = "app://scene";
    /* 推荐达人列表页 */
    public static final String RECOMMEND_TALENT = "app://recommendtalnet";
    /* 精选作品列表 */
    public static final String BOUTIQUE_POST = "app://boutiquepost";
    /* 我的收藏 */
    public static final String FAVORITES = "app://favorites";
    /* 登录 */
    public static final String LOGIN = "app://login";

    public static final String ACTIVITY_POSTADD ="app://activitypostadd";

    /* 优惠券分享页 */
    public static final String VOUCHER_SHARE ="app://voucherShare";

    /* 发布帖子 */
    public static final String NEW_POST ="app://newpost";

    /* 商城 */
    public static final String Mall ="app://mall";

    /**
     * The '#'-separated names describe the fields expected after the route prefix in such a link.
     */
    public static final String GoodsDetail ="app://goodsdetail#goodsId#isVoucher#iospid#androidpid";

    /**
     * Does nothing when the banner is null or its link is empty. When no constant matches, type
     * stays "" and the listener is still called, where "" falls to the default branch.
     */
    public void doJump(Context context,ZComBanner comBanner) {
        if (comBanner != null && !TextUtils.isEmpty(comBanner.getBanner_link())) {
            String type = "";
            ZLogUtil.d(TAG, "---banner type=" + comBanner.getBanner_link());
            if (comBanner.getBanner_link().contains(WEB_URL)) {
                type = WEB_URL;
            } else if (comBanner.getBanner_link().contains(DISHES_DETAIL)) {
                type = DISHES_DETAIL;
            } else if (comBanner.getBanner_link().contains(MATERIAL_DETAIL)) {
                type = MATERIAL_DETAIL;
            } else if (comBanner.getBanner_link().contains(FOOD_COURSE_SERIES)) {
                type = FOOD_COURSE_SERIES;
            } else if (comBanner.getBanner_link().contains(FOOD_COURSE)) {
                type = FOOD_COURSE;
            } else if (comBanner.getBanner_link().contains(QINZI_COURSE)) {
                type = QINZI_COURSE;
            } else if (comBanner.getBanner_link().contains(QINZI_COURSE_SERIES)) {
                type = QINZI_COURSE_SERIES;
            } else if (comBanner.getBanner_link().contains(TALENT)) {
                type = TALENT;
            } else if (comBanner.getBanner_link().contains(POST)) {
                type = POST;
            } else if (comBanner.getBanner_link().contains(TAG_LIST)) {
                type = TAG_LIST;
            } else if (comBanner.getBanner_link().contains(FOOD_MATCH)) {
                type = FOOD_MATCH;
            } else if (comBanner.getBanner_link().contains(SCENE_LIST)) {
                type = SCENE_LIST;
            } else if (comBanner.getBanner_link().contains(SUBJECT_LIST)) {
                type = SUBJECT_LIST;
            } else if (comBanner.getBanner_link().contains(SCENE)) {
                type = SCENE;
            } else if (comBanner.getBanner_link().contains(RECOMMEND_TALENT)) {
                type = RECOMMEND_TALENT;
            } else if (comBanner.getBanner_link().contains(BOUTIQUE_POST)) {
                type = BOUTIQUE_POST;
            } else if (comBanner.getBanner_link().contains(FAVORITES)) {
                type = FAVORITES;
            } else if (comBanner.getBanner_link().contains(LOGIN)) {
                type = LOGIN;
            }else if (comBanner.getBanner_link().contains(ACTIVITY_POSTADD)) {
                type = ACTIVITY_POSTADD;
            }
            else if (comBanner.getBanner_link().contains(Mall)) {
                type = Mall;
            }
            // The string passed is one of these constants or "". The listener switches on the same
            // constant values.
            ZBannerJumpListenerImpl.getINS().JumpListener(context, comBanner, type);
        }

    }

}
