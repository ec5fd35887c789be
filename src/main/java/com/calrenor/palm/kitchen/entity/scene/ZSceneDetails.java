/*
 * Gathers one scene's full data as a mutable bean: scalar fields shaped like those of ZRelates, a
 * dish count, the scene's dishes as ZSceneList entries, related scenes as ZRelates entries and a
 * share URL. The lists are stored and returned by reference without copying, so editing a returned
 * list changes this object.
 */
package com.calrenor.palm.kitchen.entity.scene;

import java.util.List;

public class ZSceneDetails {

    private int scene_id;
    private String scene_title;
    private String scene_background;
    private int scene_type;
    private String scene_desc;
    private int is_new;
    /**
     * dish_count is a separate value that no method keeps in step with dishes_list, so it can
     * differ from dishes_list.size(); read the list size when the actual number of entries
     * matters.
     */
    private int dish_count;
    private List<ZSceneList> dishes_list;
    /**
     * Each related entry is a ZRelates, whose scene_desc is Object rather than String, so
     * descriptions from related scenes need a type check that this object's own description does
     * not.
     */
    private List<ZRelates> relates;
    private String share_url;

    public void setScene_id(int scene_id) {
        this.scene_id = scene_id;
    }

    public void setScene_title(String scene_title) {
        this.scene_title = scene_title;
    }

    public void setScene_background(String scene_background) {
        this.scene_background = scene_background;
    }

    public void setScene_type(int scene_type) {
        this.scene_type = scene_type;
    }

    public void setScene_desc(String scene_desc) {
        this.scene_desc = scene_desc;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }

    public void setDish_count(int dish_count) {
        this.dish_count = dish_count;
    }

    public void setDishes_list(List<ZSceneList> dishes_list) {
        this.dishes_list = dishes_list;
    }

    public void setRelates(List<ZRelates> relates) {
        this.relates = relates;
    }

    public int getScene_id() {
        return scene_id;
    }

    public String getScene_title() {
        return scene_title;
    }

    public String getScene_background() {
        return scene_background;
    }

    public int getScene_type() {
        return scene_type;
    }

    public String getScene_desc() {
        return scene_desc;
    }

    public int getIs_new() {
        return is_new;
    }

    public int getDish_count() {
        return dish_count;
    }

    public List<ZSceneList> getDishes_list() {
        return dishes_list;
    }

    public List<ZRelates> getRelates() {
        return relates;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }
}
