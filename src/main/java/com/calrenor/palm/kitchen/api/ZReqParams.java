/*
 * Builds the string-to-string parameter maps for the app's requests, with one static factory per
 * endpoint. Each factory creates a fresh HashMap, puts that endpoint's keys and returns it.
 * Integer arguments become decimal text, so page 3 and size 20 become "3" and "20". Some factories
 * pass string arguments through dealNullString, which turns null into an empty string; the rest
 * put the caller's string as is, null included. No state is kept between calls, so a caller may
 * change a returned map without affecting later ones.
 */
package com.calrenor.palm.kitchen.api;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class ZReqParams {

    // 分类搜索
    public static Map<String, String> CategorySearch(String cat_id, int type, int page, int size) {
        // The raw HashMap is handed back as Map<String, String> through an unchecked conversion;
        // every value put here is a String or null, so callers reading values as strings get no
        // ClassCastException.
        Map param = new HashMap();
        param.put("cat_id", cat_id);
        // No range check is made on type, page or size, so a negative page is sent as its text,
        // e.g. -1 becomes "-1".
        param.put("type", String.valueOf(type));
        param.put("page", String.valueOf(page));
        param.put("size", String.valueOf(size));
        return param;
    }

    // 食材详情
    public static Map<String, String> MaterialView(String material_id) {
        Map param = new HashMap();
        // With dealNullString, material_id is never null in the map: both null and "" end up as
        // "".
        param.put("material_id", dealNullString(material_id));
        return param;
    }

    // 热搜
    public static Map<String, String> TopicList(int page, int size) {
        Map param = new HashMap();
        param.put("page", String.valueOf(page));
        param.put("size", String.valueOf(size));
        return param;
    }

    // 根据一级科室查询所有二级科室列表
    public static Map<String, String> DiseaseTree(String department_id) {
        Map param = new HashMap();
        // department_id is put unchanged, so a null argument leaves a null value under the key,
        // which HashMap accepts.
        param.put("department_id", department_id);
        return param;
    }

    // 药膳搜索
    public static Map<String, String> DiseaseSearch(String department_id, String disease_id, int page, int size) {
        Map param = new HashMap();
        param.put("department_id", department_id);
        // Both ids are put as given with no empty check, unlike MaterialView, so either may be
        // null in the map.
        param.put("disease_id", disease_id);
        param.put("page", String.valueOf(page));
        param.put("size", String.valueOf(size));
        return param;
    }

    //  推荐菜系
    public static Map<String, String> HomeSerial(String serialId, int page, int size) {
        Map map = new HashMap();
        // This key is written in camelCase, unlike the snake_case keys used by most factories
        // here.
        map.put("serialId", serialId);
        map.put("page", String.valueOf(page));
        map.put("size", String.valueOf(size));
        return map;
    }

    //  首页金刚位置
    public static Map<String, String> TopList(int page, int size) {
        Map map = new HashMap();
        map.put("page", String.valueOf(page));
        map.put("size", String.valueOf(size));
        return map;
    }

    //  喜欢列表
    public static Map<String, String> UserLikes(int page, int size) {
        Map map = new HashMap();
        map.put("page", String.valueOf(page));
        map.put("size", String.valueOf(size));
        return map;
    }

    // 根据食材查询关联的菜谱
    public static Map<String, String> MaterialDishes(String material_id, int page, int size) {
        Map param = new HashMap();
        param.put("material_id", dealNullString(material_id));
        param.put("page", String.valueOf(page));
        param.put("size", String.valueOf(size));
        return param;
    }

    //混合搜索
    public static Map<String, String> SearchMix(String material_ids, int page, int size) {
        Map param = new HashMap();
        // material_ids is one string; any joining of several ids into it is done by the caller
        // before this call.
        param.put("material_ids", material_ids);
        param.put("page", String.valueOf(page));
        param.put("size", String.valueOf(size));
        return param;
    }

    // 首页更多
    public static Map<String, String> HomeMore(int id, int page, int size) {
        Map param = new HashMap();
        // The id argument is stored under the key type, not id, so HomeMore(2, 1, 10) yields
        // {type=2, page=1, size=10}.
        param.put("type", String.valueOf(id));
        param.put("page", String.valueOf(page));
        param.put("size", String.valueOf(size));
        return param;
    }

    //  关注列表
    public static Map<String, String> GuanzhuList(int page, int size, String userIdTarget) {
        Map param = new HashMap();
        param.put("page", String.valueOf(page));
        param.put("size", String.valueOf(size));
        // The target user id goes through dealNullString, so a missing id is sent as an empty
        // string rather than being null.
        param.put("user_id_target", dealNullString(userIdTarget));
        return param;
    }

    //  分享信息
    public static Map<String, String> ShequPostview(String postId) {
        Map param = new HashMap();
        param.put("post_id", postId);
        return param;
    }

    //  我的信息列表
    public static Map<String, String> MessageList(int page, int size) {
        Map param = new HashMap();
        param.put("page", String.valueOf(page));
        param.put("size", String.valueOf(size));
        return param;
    }

    // 用户信息
    public static Map<String, String> UserInfo(String visitorId) {
        Map param = new HashMap();
        // A null visitorId is replaced by "", so the visitor_id key is always present with a
        // non-null value.
        param.put("visitor_id", dealNullString(visitorId));
        return param;
    }

    // 达人推荐
    public static Map<String, String> TalentRecommend(int page, int size) {
        Map param = new HashMap();
        param.put("page", String.valueOf(page));
        param.put("size", String.valueOf(size));
        return param;
    }

    //  粉丝列表
    public static Map<String, String> FensiList(int page, int size, String userIdTarget) {
        Map param = new HashMap();
        param.put("page", String.valueOf(page));
        param.put("size", String.valueOf(size));
        // The keys and value handling match GuanzhuList exactly; the two maps differ only in which
        // factory produced them.
        param.put("user_id_target", dealNullString(userIdTarget));
        return param;
    }

    //  收藏列表
    public static Map<String, String> UserCollection(int media_type, int page, int size) {
        Map param = new HashMap();
        // media_type is an int here and is turned into its decimal text like page and size.
        param.put("media_type", String.valueOf(media_type));
        param.put("page", String.valueOf(page));
        param.put("size", String.valueOf(size));
        return param;
    }

    //  场景信息
    public static Map<String, String> SceneInfo(String scene_id) {
        Map param = new HashMap();
        // scene_id is put unchanged, with no null handling.
        param.put("scene_id", scene_id);
        return param;
    }

    //  场景列表
    public static Map<String, String> SceneList(int page, int size) {
        Map param = new HashMap();
        param.put("page", String.valueOf(page));
        param.put("size", String.valueOf(size));
        return param;
    }

    //  场景下菜色列表
    public static Map<String, String> SceneDishes(String scene_id, int page, int size) {
        Map param = new HashMap();
        param.put("scene_id", scene_id);
        param.put("page", String.valueOf(page));
        param.put("size", String.valueOf(size));
        return param;
    }

    //  分享
    public static Map<String, String> AppShare(String shareModule, String shareId) {
        Map map = new HashMap();
        map.put("shareModule", shareModule);
        // The key is spelled shareID with a capital ID, while the parameter is shareId; the key
        // spelling is what ends up in the map.
        map.put("shareID", shareId);
        return map;
    }

    //  获取分享链接
    public static Map<String, String> AppUrl(String id, String module) {
        Map map = new HashMap();
        // The arguments arrive as id then module, and both are put without null handling.
        map.put("id", id);
        map.put("module", module);
        return map;
    }

    //  我的挖宝信息
    public static Map<String, String> WabaoGet(String seed_sign) {
        Map map = new HashMap();
        map.put("seed_sign", seed_sign);
        return map;
    }

    //  批量购买
    public static Map<String, String> VideoBuyCourse(String ids) {
        Map map = new HashMap();
        // ids is a single string, and the same shape is used by VideoBuyCheckList.
        map.put("ids", ids);
        return map;
    }

    //  购买整个课程系列
    public static Map<String, String> VideoBuySeries(String id) {
        Map map = new HashMap();
        map.put("id", id);
        return map;
    }

    //  获取课程列表
    public static Map<String, String> CourseSeriesView(String seriesId) {
        Map map = new HashMap();
        map.put("series_id", seriesId);
        return map;
    }

    //  课程列表
    public static Map<String, String> CourseIndex(int page, int size) {
        Map map = new HashMap();
        map.put("page", String.valueOf(page));
        map.put("size", String.valueOf(size));
        return map;
    }

    //  批量检查购买
    public static Map<String, String> VideoBuyCheckList(String ids) {
        Map map = new HashMap();
        map.put("ids", ids);
        return map;
    }

    //  更多推荐
    public static Map<String, String> CourseRelate(String courseId, int page, int size) {
        Map map = new HashMap();
        map.put("course_id", courseId);
        map.put("page", String.valueOf(page));
        map.put("size", String.valueOf(size));
        return map;
    }

    //  试吃列表
    public static Map<String, String> TwCourseIndex(int page, int size) {
        Map map = new HashMap();
        map.put("page", String.valueOf(page));
        map.put("size", String.valueOf(size));
        return map;
    }

    //  更多推荐
    public static Map<String, String> TwCourseRelate(String courseId, int page, int size) {
        Map map = new HashMap();
        map.put("course_id", courseId);
        map.put("page", String.valueOf(page));
        map.put("size", String.valueOf(size));
        return map;
    }

    // 首页广告
    public static Map<String, String> AdPosition(String position_id) {
        Map map = new HashMap();
        // position_id is put unchanged, so a null argument leaves a null value under the key.
        map.put("position_id", position_id);
        return map;
    }

    //  顺丰取件码 (生成配送码)
    public static Map<String, String> ShunFengMaterial(String dishes_id) {
        Map map = new HashMap();
        map.put("dishes_id", dishes_id);
        return map;
    }

    //  顺风购买接口
    public static Map<String, String> ShunFengMaterialCount(String material_id, String dishes_id) {
        Map param = new HashMap();
        param.put("material_id", material_id);
        // os is fixed to android on every call; only material_id and dishes_id come from the
        // caller, and neither is filtered.
        param.put("os", "android");
        param.put("dishes_id", dishes_id);
        return param;
    }

    //  乐活推荐
    public static Map<String, String> LohasRecommend(int page, int size) {
        Map param = new HashMap();
        param.put("page", String.valueOf(page));
        param.put("size", String.valueOf(size));
        return param;
    }

    //  Lbs 省份
    public static Map<String, String> LbsProvince(String parentId) {
        Map param = new HashMap();
        // parent_id is taken as a string and put unchanged, null included.
        param.put("parent_id", parentId);
        return param;
    }

    //  用户行为上报
    public static Map<String, String> UserBehaviorReport(String sourceId, String mediaType, String episodesId, String actionBehavior, String device) {
        Map param = new HashMap();
        // type is fixed at "1" here and at "2" in UserBehaviorReportTime, which lets the two
        // report maps be told apart by that key alone.
        param.put("type", "1");
        param.put("source_id", sourceId);
        param.put("media_type", mediaType);
        param.put("episodes_id", episodesId);
        param.put("action_behavior", actionBehavior);
        param.put("device", device);
        return param;
    }

    //  用户行为停留时长上报
    public static Map<String, String> UserBehaviorReportTime(String id, String stopTime) {
        Map param = new HashMap();
        param.put("type", "2");
        param.put("id", id);
        // stop_time is stored as the text given; no unit or format is applied here.
        param.put("stop_time", stopTime);
        return param;
    }

    //  智能推荐
    public static Map<String, String> IntelligenceRecommend(int page, int size) {
        Map param = new HashMap();
        param.put("page", String.valueOf(page));
        param.put("size", String.valueOf(size));
        return param;
    }

    //  获取系列标志
    public static Map<String, String> IpSeriesLogo(String seriesType) {
        Map param = new HashMap();
        // The key is camelCase seriesType, while IpSeriesDetail uses series_type for a value of
        // the same name.
        param.put("seriesType", seriesType);
        return param;
    }

    //  获取IP课程
    public static Map<String, String> IpCategorySearch(String catId, String page, String size) {
        Map param = new HashMap();
        param.put("cat_id", catId);
        // Unlike most factories, page and size arrive as strings and are put unconverted, so a
        // null page stays null.
        param.put("page", page);
        param.put("size", size);
        return param;
    }

    //  IP课程系列详情页
    public static Map<String, String> IpSeriesDetail(String seriesId, String seriesType) {
        Map param = new HashMap();
        param.put("series_id", seriesId);
        param.put("series_type", seriesType);
        return param;
    }

    //  点赞明细
    public static Map<String, String> DianzanList(String postId, String mediaType, String page, String size) {
        Map param = new HashMap();
        param.put("post_id", postId);
        param.put("media_type", mediaType);
        // Paging values are strings here too and skip dealNullString, so null or non-numeric text
        // passes through untouched.
        param.put("page", page);
        param.put("size", size);
        return param;
    }

    //  IP课程更多推荐
    public static Map<String, String> IpCourseRelate(String courseId, int page, int size) {
        Map param = new HashMap();
        param.put("course_id", courseId);
        param.put("page", String.valueOf(page));
        param.put("size", String.valueOf(size));
        return param;
    }

    //  评论列表
    public static Map<String, String> CommentList(String relate_id, int type, int page, int size) {
        // The map is declared as a raw HashMap rather than Map, and it is still returned as
        // Map<String, String>.
        HashMap map = new HashMap();
        map.put("relate_id", relate_id);
        map.put("type", String.valueOf(type));
        // Appending "" gives the same text as String.valueOf, e.g. page 4 becomes "4".
        map.put("page", page + "");
        map.put("size", size + "");
        return map;
    }

    //  评论
    public static Map<String, String> CommentInsert(String relate_id, String parent_id, String type, String content) {
        Map param = new HashMap();
        // All four values go through dealNullString, so a top-level comment with no parent_id is
        // sent with parent_id set to "" rather than null.
        param.put("content", dealNullString(content));
        param.put("parent_id", dealNullString(parent_id));
        param.put("relate_id", dealNullString(relate_id));
        param.put("type", dealNullString(type));
        return param;
    }


    //  评论举报
    public static Map<String, String> CommentReport(String comment_id, String type, String content) {
        Map param = new HashMap();
        // As in CommentInsert, every value is made non-null, so each of the three keys is always
        // present.
        param.put("content", dealNullString(content));
        param.put("comment_id", dealNullString(comment_id));
        param.put("type", dealNullString(type));
        return param;
    }

    // 点赞
    public static Map<String, String> UpdateLike(String ids, String type, String mediaType) {
        Map param = new HashMap();
        param.put("ids", ids);
        param.put("type", type);
        // mediaType is already a string here, while UserUpdatelikes takes an int and converts it.
        param.put("media_type", mediaType);
        return param;
    }

    // 喜欢
    public static Map<String, String> UserUpdatelikes(String ids, String type, int mediaType) {
        Map map = new HashMap();
        map.put("ids", ids);
        map.put("type", type);
        // An int mediaType of 1 becomes "1"; ids and type are put as given.
        map.put("media_type", String.valueOf(mediaType));
        return map;
    }

    // 解析二维码
    public static Map<String, String> CodeVideo(String video) {
        Map map = new HashMap();
        map.put("video", video);
        return map;
    }

    //  输入关键字搜索
    public static Map<String, String> SearchKeyword(String keyword) {
        Map param = new HashMap();
        param.put("keyword", keyword);
        return param;
    }

    //  输入关键字搜索
    public static Map<String, String> SearchHome(String keyword, int page, int size) {
        Map param = new HashMap();
        param.put("keyword", keyword);
        param.put("page", String.valueOf(page));
        param.put("size", String.valueOf(size));
        return param;
    }

    //  IP课程搜索
    public static Map<String, String> IpCourseSearch(String keyword, int page, int size, int type) {
        Map param = new HashMap();
        // type is the last argument but is stored like the others, so the argument order does not
        // affect the map.
        param.put("keyword", keyword);
        param.put("page", String.valueOf(page));
        param.put("size", String.valueOf(size));
        param.put("type", String.valueOf(type));
        return param;
    }

    //  交易失败分析
    public static Map<String, String> TradeFailed(String orderNo) {
        Map param = new HashMap();
        // The key orderNo is camelCase, and a null order number becomes "".
        param.put("orderNo", dealNullString(orderNo));
        return param;
    }

    //	商城关联类型列表数据
    public static Map<String, String> MallHomeIndex(String product_type) {
        Map param = new HashMap();
        param.put("product_type", dealNullString(product_type));
        return param;
    }

    /**
     * 商城-列表更多
     */
    public static Map<String, String> MallProductList(String product_type, String module_id, String page, String size) {
        Map param = new HashMap();
        param.put("product_type", dealNullString(product_type));
        param.put("module_id", dealNullString(module_id));
        // page and size come in as strings but still go through dealNullString, so null becomes ""
        // here, unlike IpCategorySearch.
        param.put("page", dealNullString(page));
        param.put("size", dealNullString(size));
        return param;
    }


    //	商城搜索框
    public static Map<String, String> MallProductSearch(String keyword, String page, String size) {
        Map param = new HashMap();
        param.put("keyword", dealNullString(keyword));
        param.put("page", dealNullString(page));
        param.put("size", dealNullString(size));
        return param;
    }

    // 商城-商品详情
    public static Map<String, String> ProductDetail(String product_id) {
        Map param = new HashMap();
        param.put("product_id", dealNullString(product_id));
        return param;
    }

    //	商城-首页
    public static Map<String, String> HomePage(int page) {
        Map param = new HashMap();
        // Only page is sent; this factory puts no size key.
        param.put("page", String.valueOf(page));
        return param;
    }

    //  官方消息列表
    public static Map<String, String> OfficialMessage(int page, int size) {
        Map param = new HashMap();
        param.put("page", String.valueOf(page));
        param.put("size", String.valueOf(size));
        return param;
    }

    /**
     * Returns value unchanged unless TextUtils.isEmpty reports it null or zero-length, in which
     * case it returns ""; since an empty input already equals "", the only effect is to replace
     * null. It is synchronized on the ZReqParams class, so concurrent calls run one at a time,
     * though it reads no shared state.
     */
    private static synchronized String dealNullString(String value) {
        return TextUtils.isEmpty(value) ? "" : value;
    }
}
