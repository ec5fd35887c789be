/*
 * Eager singleton implementing the banner callback. It switches on the route type chosen by
 * ZBannerHelper and calls one method per route. Most methods split the banner link on '#', read an
 * id from index 1 (course routes may also read a course id from index 2), and then start an
 * activity with extras or delegate to ZJumpUtil. List pages need no id, and some log a statistics
 * event before opening. A null context or banner only logs an error.
 */
package com.calrenor.palm.kitchen.banner;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.calrenor.palm.kitchen.constant.ZConstant;
import com.calrenor.palm.kitchen.core.ZFactoryImpl;
import com.calrenor.palm.kitchen.entity.index.ZComBanner;
import com.calrenor.palm.kitchen.ui.community.ZTalentListActivity;
import com.calrenor.palm.kitchen.ui.cookclass.ZIPDetailActivity;
import com.calrenor.palm.kitchen.ui.like.ZLikeActivity;
import com.calrenor.palm.kitchen.ui.list.ZSubjectListActivity;
import com.calrenor.palm.kitchen.ui.login.ZLoginActivity;
import com.calrenor.palm.kitchen.ui.material.ZMaterialActivity;
import com.calrenor.palm.kitchen.ui.material.ZMaterialSelectActivity;
import com.calrenor.palm.kitchen.ui.scene.ZAllSceneActivity;
import com.calrenor.palm.kitchen.ui.scene.ZSceneDetailsActivity;
import com.calrenor.palm.kitchen.ui.web.ZComWebActivity;
import com.calrenor.palm.kitchen.utils.ZJumpUtil;
import com.calrenor.palm.kitchen.utils.ZLogUtil;

/**
 * 描述:banner跳转实现
 */

public class ZBannerJumpListenerImpl implements ZBannerJumpListener {

    private static final String TAG = "ZBannerJumpListenerImpl";

    /**
     * Private so the only instance is INS.
     */
    private ZBannerJumpListenerImpl() {

    }

    /**
     * Returns the instance created when the class was initialised. It is never null, because INS
     * is assigned during class initialisation.
     */
    public static ZBannerJumpListener getINS() {
        return INS;
    }

    /**
     * A static final field is assigned once during class initialisation, which the JVM performs
     * once per class loader, so every caller shares this object.
     */
    private static final ZBannerJumpListener INS = new ZBannerJumpListenerImpl();

    @Override
    public void JumpListener(Context context, ZComBanner comBanner, String type) {
        TextUtils.isEmpty(type);
        if (comBanner != null && context != null) {
            // A switch on a String throws NullPointerException when type is null, so callers must
            // pass a non-null value. ZBannerHelper passes "" when nothing matched, and that goes
            // to default. The case labels compile because the ZBannerHelper fields are static
            // final String literals.
            switch (type) {
                case ZBannerHelper.WEB_URL://网络地址
                    jumpWebUrlPage(context, comBanner);
                    break;
                case ZBannerHelper.DISHES_DETAIL://点单
                    jumpDishesDetailPage(context, comBanner);
                    break;
                case ZBannerHelper.MATERIAL_DETAIL://素材
                    jumpMaterialPage(context, comBanner);
                    break;
                case ZBannerHelper.FOOD_COURSE://美食课程
                    jumpFoodCoursePage(context, comBanner);
                    break;
                case ZBannerHelper.FOOD_COURSE_SERIES://美食课程系列
                    jumpFoodCourseSeriesPage(context, comBanner);
                    break;
                case ZBannerHelper.QINZI_COURSE://亲子课程
                    jumpQinZiCoursePage(context, comBanner);
                    break;
                case ZBannerHelper.QINZI_COURSE_SERIES://亲子课程系列
                    jumpQinZiCourseSeriesPage(context, comBanner);
                    break;
                case ZBannerHelper.TALENT://达人
                    jumpTalentPage(context, comBanner);
                    break;
                case ZBannerHelper.POST://帖子
                    jumpPostPage(context, comBanner);
                    break;
                case ZBannerHelper.TAG_LIST://专题
                    jumpTagListPage(context, comBanner);
                    break;
                case ZBannerHelper.FOOD_MATCH://食材匹配
                    jumpFoodMatchPage(context, comBanner);
                    break;
                case ZBannerHelper.SCENE_LIST://场景列表
                    jumpSceneListPage(context, comBanner);
                    break;
                case ZBannerHelper.SCENE://场景详情
                    jumpScenePage(context, comBanner);
                    break;
                case ZBannerHelper.RECOMMEND_TALENT://推荐达人列表页
                    jumpRecommendTalent(context, comBanner);
                    break;
                case ZBannerHelper.SUBJECT_LIST://专题列表页
                    jumpSubjectListPage(context, comBanner);
                    break;
                case ZBannerHelper.BOUTIQUE_POST://精选作品列表页
                    jumpBoutiquePostPage(context, comBanner);
                    break;
                case ZBannerHelper.FAVORITES:
                    jumpFavoritesPage(context, comBanner);
                    break;
                case ZBannerHelper.LOGIN:
                    jumpLoginPage(context, comBanner);
                    break;
                case ZBannerHelper.ACTIVITY_POSTADD:
                    break;
                case ZBannerHelper.VOUCHER_SHARE:
                    break;
                case ZBannerHelper.NEW_POST:
                    break;
                default:
                    break;
            }
        } else {
            // Nothing is opened in this case; the error is only logged.
            ZLogUtil.e(TAG, "空指针异常");
        }
    }

    /**
     * 网页
     *
     * @param context
     * @param comBanner
     */
    public void jumpWebUrlPage(Context context, ZComBanner comBanner) {
        // The title and the full link are passed as they are, and the link is used as the page
        // URL.
        Intent intent = new Intent(context, ZComWebActivity.class);
        intent.putExtra("intent_web_title", comBanner.getBanner_title());
        intent.putExtra("intent_web_url", comBanner.getBanner_link());
        // The no-header extra is added only when the flag is true, so for a false value the extra
        // is absent rather than set to false.
        if(comBanner.isHideHeader()){
            intent.putExtra("intent_web_no_header", comBanner.isHideHeader());
        }
        context.startActivity(intent);
    }

    /**
     * 跳转至到点单
     * link：app://dish#id
     *
     * @param context
     * @param comBanner
     */
    public void jumpDishesDetailPage(Context context, ZComBanner comBanner) {
        String[] params = comBanner.getBanner_link().split("#");
        if (params.length >= 2) {
            ZJumpUtil.jumpDishesDetail(context, params[1], comBanner.getBanner_title());
        }
    }

    /**
     * 跳转至到素材详情页
     * link：app://material#materialId
     *
     * @param context
     * @param comBanner
     */
    public void jumpMaterialPage(Context context, ZComBanner comBanner) {
        // Same parsing as the dish route. The material id comes from index 1 and the banner title
        // is used as the page title.
        String[] params = comBanner.getBanner_link().split("#");
        if (params.length >= 2) {
            Intent intent = new Intent();
            intent.setClass(context, ZMaterialActivity.class);
            intent.putExtra("intent_material_id", params[1]);
            intent.putExtra("intent_material_title", comBanner.getBanner_title());
            context.startActivity(intent);
        }
    }

    /**
     * 跳转至到美食课程
     * link：app://food_course#课程系列id#课程id
     *
     * @param context
     * @param comBanner
     */
    public void jumpFoodCoursePage(Context context, ZComBanner comBanner) {
        String link = comBanner.getBanner_link();
        ZLogUtil.d(TAG, "---link=" + link);
        String[] params = link.split("#");
        if (params.length >= 2) {
            Intent intent = new Intent(context, ZIPDetailActivity.class);
            // The course-id extra is set only when a third segment exists, so a series-only link
            // leaves it absent.
            if (params.length > 2) {
                intent.putExtra("param_ip_course_id", params[2]);
            }
            intent.putExtra("param_ip_serials_id", params[1]);
            intent.putExtra("param_ip_serials_title", comBanner.getBanner_title());
            // The IP type is sent as a string, because String.valueOf turns the numeric type value
            // into text.
            intent.putExtra("param_ip_serials_type", String.valueOf(ZConstant.IPType.FoodIP.getTypeValue()));
            context.startActivity(intent);
        }
    }

    /**
     * 跳转至到亲子课程
     * link：app://qinzi_course#课程系列id#课程id
     *
     * @param context
     * @param comBanner
     */
    public void jumpQinZiCoursePage(Context context, ZComBanner comBanner) {
        // Same parsing and extras as jumpFoodCoursePage, except that the type extra carries the
        // ParentChildIP value.
        String link = comBanner.getBanner_link();
        ZLogUtil.d(TAG, "---link=" + link);
        String[] params = link.split("#");
        if (params.length >= 2) {
            Intent intent = new Intent(context, ZIPDetailActivity.class);
            if (params.length > 2) {
                intent.putExtra("param_ip_course_id", params[2]);
            }
            intent.putExtra("param_ip_serials_id", params[1]);
            intent.putExtra("param_ip_serials_title", comBanner.getBanner_title());
            intent.putExtra("param_ip_serials_type", String.valueOf(ZConstant.IPType.ParentChildIP.getTypeValue()));
            context.startActivity(intent);
        }
    }


    /**
     * 跳转至到美食课程系列
     * link：app://food_course_series#课程系列id
     *
     * @param context
     * @param comBanner
     */
    public void jumpFoodCourseSeriesPage(Context context, ZComBanner comBanner) {
        // Series-only route. It sends the series id, title and food type, but never a course id,
        // even when the link has more segments.
        String[] params = comBanner.getBanner_link().split("#");
        if (params.length >= 2) {
            Intent intent = new Intent(context, ZIPDetailActivity.class);
            intent.putExtra("param_ip_serials_id", params[1]);
            intent.putExtra("param_ip_serials_title", comBanner.getBanner_title());
            intent.putExtra("param_ip_serials_type", String.valueOf(ZConstant.IPType.FoodIP.getTypeValue()));
            context.startActivity(intent);
        }
    }

    /**
     * 跳转至到亲子课程系列
     * link：app://qinzi_course_series#课程系列id
     *
     * @param context
     * @param comBanner
     */
    public void jumpQinZiCourseSeriesPage(Context context, ZComBanner comBanner) {
        // Same as the food series route, but with the ParentChildIP type value.
        String[] params = comBanner.getBanner_link().split("#");
        if (params.length >= 2) {
            Intent intent = new Intent(context, ZIPDetailActivity.class);
            intent.putExtra("param_ip_serials_id", params[1]);
            intent.putExtra("param_ip_serials_title", comBanner.getBanner_title());
            intent.putExtra("param_ip_serials_type", String.valueOf(ZConstant.IPType.ParentChildIP.getTypeValue()));
            context.startActivity(intent);
        }
    }

    /**
     * 跳转至达人
     * link：app://talent#userId
     *
     * @param context
     * @param comBanner
     */
    public void jumpTalentPage(Context context, ZComBanner comBanner) {
        // The segment at index 1 is passed to ZJumpUtil as the user id. The banner title is not
        // used here.
        String[] params = comBanner.getBanner_link().split("#");
        if (params.length >= 2) {
            ZJumpUtil.jumpVisitorActivity(context, params[1]);
        }
    }


    /**
     * 跳转至帖子
     * link：app://post#postId
     *
     * @param context
     * @param comBanner
     */
    public void jumpPostPage(Context context, ZComBanner comBanner) {
        String[] params = comBanner.getBanner_link().split("#");
        if (params.length >= 2) {
            // Only the post id from the link is forwarded; the second argument is always null from
            // this route.
            ZJumpUtil.jumpCardDetailActivity(context, params[1], null);
        }
    }


    /**
     * 跳转至专题
     * link：app://tagList#tagId
     *
     * @param context
     * @param comBanner
     */
    public void jumpTagListPage(Context context, ZComBanner comBanner) {
        String[] params = comBanner.getBanner_link().split("#");
        if (params.length >= 2) {
            // Forwards the tag id from index 1 together with the banner title.
            ZJumpUtil.jumpTagListActivity(context, params[1], comBanner.getBanner_title());
        }
    }

    /**
     * 跳转至食材匹配
     * link：app://foodmatch
     *
     * @param context
     * @param comBanner
     */
    public void jumpFoodMatchPage(Context context, ZComBanner comBanner) {
        // The link is not parsed, so any '#' segments are ignored. The statistics event is
        // recorded before the activity starts.
        ZFactoryImpl.newInstance().getStatistical().onEvent(context, "statistical_material_max");//食材匹配
        Intent intent = new Intent(context, ZMaterialSelectActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转至场景列表
     * link：app://scenelist
     *
     * @param context
     * @param comBanner
     */
    public void jumpSceneListPage(Context context, ZComBanner comBanner) {
        // Needs no id; every scenelist link opens the same list.
        Intent intent = new Intent(context, ZAllSceneActivity.class);
        context.startActivity(intent);
    }


    /**
     * 跳转至场景详情
     * link：app://scene#sceneId
     *
     * @param context
     * @param comBanner
     */
    public void jumpScenePage(Context context, ZComBanner comBanner) {
        String[] params = comBanner.getBanner_link().split("#");
        if (params.length >= 2) {
            Intent intent = new Intent(context, ZSceneDetailsActivity.class);
            intent.putExtra("intent_scene_details_scene_id", params[1]);
            context.startActivity(intent);
        }
    }

    /**
     * 跳转至推荐达人列表页
     * link：app://recommendtalnet
     *
     * @param context
     * @param comBanner
     */
    public void jumpRecommendTalent(Context context, ZComBanner comBanner) {
        ZFactoryImpl.newInstance().getStatistical().onEvent(context, " statistical_talent_more");//推荐达人更多
        // Opens the list without extras, after recording the event on the line above.
        Intent intent = new Intent(context, ZTalentListActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转至专题列表页
     * link：app://subjectList
     *
     * @param context
     * @param comBanner
     */
    public void jumpSubjectListPage(Context context, ZComBanner comBanner) {
        // The event is recorded first, and then the list opens with no extras.
        ZFactoryImpl.newInstance().getStatistical().onEvent(context, "statistical_subject_more");//热门专题更多
        Intent intent = new Intent(context, ZSubjectListActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转至精选作品列表页（这里跳精品列表）
     * link：app://boutiquepost
     *
     * @param context
     * @param comBanner
     */
    public void jumpBoutiquePostPage(Context context, ZComBanner comBanner) {
        ZFactoryImpl.newInstance().getStatistical().onEvent(context, "statistical_jingping_more");//精品更多
        // Every argument here is fixed, so nothing from the banner's link or title reaches the
        // list page.
        ZJumpUtil.jumpCardMore(context, "精选作品", "", "1");
    }


    /**
     * 跳转至我的收藏
     * link：app://favorites
     *
     * @param context
     * @param comBanner
     */
    public void jumpFavoritesPage(Context context, ZComBanner comBanner) {
        // Opens the favourites page with no extras; the banner is not read.
        Intent intent = new Intent(context, ZLikeActivity.class);
        context.startActivity(intent);
    }


    /**
     * 跳转至登录
     * link：app://login
     *
     * @param context
     * @param comBanner
     */
    public void jumpLoginPage(Context context, ZComBanner comBanner) {
        // Opens the login page with no extras; the banner is not read.
        Intent intent = new Intent(context, ZLoginActivity.class);
        context.startActivity(intent);
    }
}
