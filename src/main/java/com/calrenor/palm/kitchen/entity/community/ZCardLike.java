/*
 * Holds one like entry, with a few setters and several read-only fields. It is Serializable so
 * that it can sit in ZCardMessage's like list.
 */
package com.calrenor.palm.kitchen.entity.community;

import java.io.Serializable;

/**
 * A user who liked a post or a course.
 */
public class ZCardLike implements Serializable {

    private String user_id;
    /**
     * Has only a getter, unlike user_id and head_img.
     */
    private String nick;
    private String head_img;
    private int is_talent;
    /**
     * Read-only here, and kept as text.
     */
    private String create_time_cn;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getNick() {
        return nick;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public int getIs_talent() {
        return is_talent;
    }

    public void setIs_talent(int is_talent) {
        this.is_talent = is_talent;
    }

    public String getCreate_time_cn() {
        return create_time_cn;
    }
}
