/*
 * Lists the numeric scene codes 1 to 10 for home-page widgets and the two-step contract each
 * widget class follows. bandHolder creates the view holder for a scene, and populate later binds
 * one widget record into that holder at a list position.
 */
package com.calrenor.palm.kitchen.ui.dishesbook;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.calrenor.palm.kitchen.adapter.ZIndexSceneAdapter;
import com.calrenor.palm.kitchen.entity.index.ZSceneHome;

/**
 * 菜谱首页控件类型(SCENE)
 */

public interface ZSceneType {

    /**
     * The codes are distinct consecutive ints, so each widget kind maps to exactly one value.
     */
    public static final int SCENE_TAB = 1;  //tab页
    public static final int SCENE_CARD = 2; //卡片页
    public static final int SCENE_DISHES_01 = 3;    //菜谱列表控件01
    public static final int SCENE_TALENT = 4;   //名厨控件
    public static final int SCENE_DISHES_02 = 5;    //菜谱列表控件02
    public static final int SCENE_DISHES_03 = 6;    //菜谱列表控件03
    public static final int SCENE_SUBJECT = 7;  //专题控件
    public static final int SCENE_POST = 8; //帖子中心控件
    public static final int SCENE_MORE = 9; //更多控件
    public static final int SCENE_DISHES_04 = 10;   //菜谱列表控件04

    /**
     * 创建场景对应的holder
     */
    ZIndexSceneAdapter.SceneHolder bandHolder(LayoutInflater inflater, ViewGroup parent);

    /**
     * 填充内容
     */
    void populate(ZIndexSceneAdapter.SceneHolder holder, int position, ZSceneHome.ZWidgetListBean widget);
}
