/*
 * Summarises a related scene as a mutable bean with id, title, background, type, description, new
 * flag and dish count, each set and read through plain accessors.
 */
package com.calrenor.palm.kitchen.entity.scene;

public class ZRelates {

    private int scene_id;
    private String scene_title;
    private String scene_background;
    private int scene_type;
    /**
     * scene_desc is typed Object, unlike the String in ZSceneDetails, so callers must check its
     * runtime type before treating it as text.
     */
    private Object scene_desc;
    private int is_new;

    /**
     * Named dishes_count here but dish_count in ZSceneDetails, so code copying between the two
     * must map the names by hand; like the other ints it reads as 0 when unset.
     */
    private int dishes_count;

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

    public void setScene_desc(Object scene_desc) {
        this.scene_desc = scene_desc;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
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

    public Object getScene_desc() {
        return scene_desc;
    }

    public int getIs_new() {
        return is_new;
    }

    public int getDishes_count() {
        return dishes_count;
    }

    public void setDishes_count(int dishes_count) {
        this.dishes_count = dishes_count;
    }


}
