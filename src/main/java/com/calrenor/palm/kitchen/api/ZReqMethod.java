package com.calrenor.palm.kitchen.api;

/**
 * Each constant carries the methodName string sent to the server. The names match the constants
 * except AdRequestStatistics, AdResponseStatistics and UserBehaviorReportTime.
 */
public enum ZReqMethod {
    /**搜索分类*/
    CategorySearch("CategorySearch"),
    /**营养分布*/
    MaterialView("MaterialView"),
    TopicList("TopicList"),
    /**分类 小分类食材列表*/
    MaterialSubtype("MaterialSubtype"),
    /**健康百科-疾病-分类获取*/
    DiseaseTree("DiseaseTree"),
    /**某个疾病相关菜品列表*/
    DiseaseSearch("DiseaseSearch"),
    /**搜索页-默认数据接口*/
    SearchHot("SearchHot"),
    /**首页二级页面（抽象出来的相关系列页）*/
    HomeSerial("HomeSerial"),
    /**系统链接：用户相关协议、用户反馈、推荐有奖*/
    SystemUrl("SystemUrl"),
    /**话题接口获取帖子列表*/
    ShequTopic("ShequTopic"),
    /**榜单详情（获取 榜单的帖子列表）*/
    TopList("TopList"),
    /**我的喜欢*/
    UserLikes("UserLikes"),
    /**搜索框内容*/
    SearchMix("SearchMix"),
    /**食料详情*/
    MaterialDishes("MaterialDishes"),
    /**首页分类、热门、食材详情*/
    HomeMore("HomeMore"),
    /**显示料理、话题以及榜单中的banner数据*/
    CategoryIndex("CategoryIndex"),
    /**获取更多文章、食材、菜品*/
    HomePopup("HomePopup"),
    /**关注列表*/
    GuanzhuList("GuanzhuList"),
    /**信息流单个帖子*/
    ShequPostview("ShequPostview"),
    /**消息*/
    MessageList("MessageList"),
    /**个人用户信息*/
    UserInfo("UserInfo"),

    TalentRecommend("TalentRecommend"),
    /**粉丝列表 */
    FensiList("FensiList"),
    /**
     * 收藏列表
     * */
    UserCollection("UserCollection"),
    /**
     *情景模式 active
     * */
    SceneHome("SceneHome"),
    /**
     *情景下更多食料
     * */
    SceneInfo("SceneInfo"),
    /**
     *情景下所有标签
     * */
    SceneList("SceneList"),
    /**
     *每个场景的所有菜品
     * */
    SceneDishes("SceneDishes"),
    /**
     *分享
     * */
    AppShare("AppShare"),
    /**
     *热门
     * */
    HomeBanner("HomeBanner"),
    /*微信网页跳转*/
    AppUrl("AppUrl"),
    /*淘宝状态*/
    WabaoStatus("WabaoStatus"),
    /*淘宝佣金*/
    WabaoGet("WabaoGet"),
    /**
     *app_id
     * */
    AppSeed("AppSeed"),
    /**
     * 淘宝规则
     */
    WabaoRule("WabaoRule"),
    /**
     * 我的课单（用户定制的课单）
     */
    VideoBuyCourse("VideoBuyCourse"),
    /**
     * 新版本检测
     */
    MessageNewUser("MessageNewUser"),
    /**
     * 视频付费
     */
    VideoBuySeries("VideoBuySeries"),
    /**
     * 单个系列信息接口
     */
    CourseSeriesView("CourseSeriesView"),
    /**
     * 首页
     */
    CourseIndex("CourseIndex"),
    /**
     * 用户系列（课单H5）
     */
    VideoBuyCheckList("VideoBuyCheckList"),
    /**
     * 超级课堂当前LOGO
     */
    CourseLogo("CourseLogo"),
    /**
     * 课程内页
     */
    CourseRelate("CourseRelate"),
    /**
     * 超级课堂当前LOGO
     */
    TwCourseLogo("TwCourseLogo"),
    /**
     * 首页
     */
    TwCourseIndex("TwCourseIndex"),
    /**
     * 课程内页
     */
    TwCourseRelate("TwCourseRelate"),
    /**
     * 联系人获取
     */
    Contact("Contact"),

    /*开屏广告 拉取广告*/
    AdPosition("AdPosition"),
    /*开屏广告 广告请求响应*/
    AdRequestStatistics("AdResponse"),
    /*开屏广告 广告请求响应*/
    AdResponseStatistics("AdResponse"),
    /*开屏广告 广告开屏统计*/
    AdReport("AdReport"),
    /*e管养*/
    ShunFengMaterial("ShunFengMaterial"),
    /*顺风小图标显示（可记录）*/
    ShunFengMaterialCount("ShunFengMaterialCount"),
    /*乐活商品推荐*/
    LohasRecommend("LohasRecommend"),
    /*乐活省份*/
    LbsProvince("LbsProvince"),

    /*用户行为上报（埋点）*/
    UserBehaviorReport("UserBehaviorReport"),
    /*用户行为上报（计时）*/
    UserBehaviorReportTime("UserBehaviorReport"),
    /*智能推荐*/
    IntelligenceRecommend("IntelligenceRecommend"),
    /*积分*/
    ScoreView("ScoreView"),
    /*积分签到*/
    ScoreSign("ScoreSign"),
    /*咪咕音乐智能推荐*/
    MiGuOpen("MiGuOpen"),

    /**
     * 超级课堂系列
     */
    /*系列logo*/
    IpSeriesLogo("IpSeriesLogo"),
    /*系列列表*/
    IpCategoryList("IpCategoryList"),
    /*搜索*/
    IpCategorySearch("IpCategorySearch"),
    /*系列内页*/
    IpSeriesDetail("IpSeriesDetail"),
    /*点赞*/
    DianzanList("DianzanList"),
    /*相关系列课程推荐*/
    IpCourseRelate("IpCourseRelate"),
    /*评论列表*/
    CommentList("CommentList"),
    /*评论新增*/
    CommentInsert("CommentInsert"),
    /*评论举报*/
    CommentReport("CommentReport"),
    /*喜欢列表*/
    UpdateLike("UpdateLike"),
    /*信息流评论点赞*/
    UserUpdatelikes("UserUpdatelikes"),
    /*IP课程详情*/
    IpCourseList("IpCourseList"),
    /*Codevideo*/
    CodeVideo("CodeVideo"),
    /**
     * 友盟统计---搜索关键词
     */
    SearchKeyword("SearchKeyword"),
    /**
     * 超级课堂首页
     */
    SearchHome("SearchHome"),
    /**
     * 搜索
     */
    IpCourseSearch("IpCourseSearch"),
    /**
     * 支付
     */
    TradeFailed("TradeFailed"),
    /**
     * 商城首页
     */
    MallHomeIndex("MallHomeIndex"),
    /**
     * 商品列表
     */
    MallProductList("MallProductList"),
    /**
     * 获取分类
     */
    MallGetTopCategory("MallGetTopCategory"),
    /**
     * 商城搜索
     */
    MallProductSearch("MallProductSearch"),
    /**
     * 商品详情
     */
    ProductDetail("ProductDetail"),
    /**
     * 首页“为你推荐”接口
     */
    HomePage("HomePage"),
    /**
     * 消息
     */
    OfficialMessage("OfficialMessage"),
    /**
     * Each new constant needs its server name here. To receive user_id and token, it must also be
     * added to ZReq.isNeedLoginInfoReq.
     */
    SdkBindDeviceAndUse("SdkBindDeviceAndUse"),//SDK绑定设备
    ;


    /**
     * This is set once in the constructor and only read afterwards. Two constants may share the
     * same server name: AdRequestStatistics and AdResponseStatistics both send AdResponse, and
     * UserBehaviorReportTime sends UserBehaviorReport. Only UserBehaviorReport gets login info,
     * because the login rule checks the constant.
     */
    private String name;

    ZReqMethod(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
