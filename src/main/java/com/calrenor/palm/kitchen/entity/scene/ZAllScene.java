/*
 * Holds one scene's id, title, background and dish count, with is_new as an int flag; primitive
 * ints read 0 when unset, and every member is a read-only getter.
 */
package com.calrenor.palm.kitchen.entity.scene;

/**
 * A scene in the SceneList reply.
 */
public class ZAllScene {

    private int scene_id;
    private String scene_title;
    private String scene_background;
    private int dish_count;
    private int is_new;

    public int getScene_id() {
        return scene_id;
    }

    public String getScene_title() {
        return scene_title;
    }

    public String getScene_background() {
        return scene_background;
    }

    public int getDish_count() {
        return dish_count;
    }

    public int getIs_new() {
        return is_new;
    }
}
