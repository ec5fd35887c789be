/*
 * Defines integer ids for the kinds of home page parts and converts the server's module_type
 * string into one of them. convertHomePageModelTypeToPartsType maps "11" through "19" onto 10001
 * through 10009 in order, and maps any other string onto 10000.
 */
package com.calrenor.palm.kitchen.ui.common;

public class ZPartsType {
    /**
     * 其他
     */
    public static final int PartsMallDefault = 10000;

    /**
     * 首页-焦点图
     */
    public static final int PartsHomePageTopBanner = 10001;

    /**
     * 首页-功能图标
     */
    public static final int PartsHomePageGridCard = 10002;

    /**
     * 首页-个人动态
     */
    public static final int PartsHomePageDailyNew = 10003;

    /**
     * 首页-美食IP
     */
    public static final int PartsHomePageFoodIP = 10004;

    /**
     * 首页-今日推荐
     */
    public static final int PartsHomePageRecommend = 10005;

    /**
     * 首页-场景
     */
    public static final int PartsHomeScene = 10006;

    /**
     * 首页-专题
     */
    public static final int PartsHomePageSubject = 10007;

    /**
     * 首页-美食达人列表
     */
    public static final int PartsHomePageTalentList = 10008;

    /**
     * 首页-美食日记
     */
    public static final int PartsHomeFoodDiary = 10009;

    /**
     * 查看更多按钮
     */
    public static final int PartsFootView = 10014;

    /**
     * Example: "18" gives 10008, the talent list type, while "20" or an empty string gives 10000.
     * A String switch calls hashCode, so a null moduleType throws NullPointerException. 10014 is
     * never returned from here.
     */
    public static int convertHomePageModelTypeToPartsType(String moduleType) {
        int infoType;
        switch (moduleType) {
            case "11"://焦点图
                infoType = ZPartsType.PartsHomePageTopBanner;
                break;
            case "12"://图标
                infoType = ZPartsType.PartsHomePageGridCard;
                break;
            case "13"://个人动态
                infoType = ZPartsType.PartsHomePageDailyNew;
                break;
            case "14"://美食IP
                infoType = ZPartsType.PartsHomePageFoodIP;
                break;
            case "15"://今日推荐
                infoType = ZPartsType.PartsHomePageRecommend;
                break;
            case "16"://场景
                infoType = ZPartsType.PartsHomeScene;
                break;
            case "17"://专题
                infoType = ZPartsType.PartsHomePageSubject;
                break;
            case "18"://达人
                infoType = ZPartsType.PartsHomePageTalentList;
                break;
            case "19"://美食日记
                infoType = ZPartsType.PartsHomeFoodDiary;
                break;
            default://默认
                infoType = ZPartsType.PartsMallDefault;
                break;
        }
        return infoType;
    }
}
