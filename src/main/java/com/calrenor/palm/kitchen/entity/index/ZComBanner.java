/*
 * Holds one banner entry as plain mutable state: seven String fields and one boolean, each with a
 * getter and setter pair that stores or returns the value with no checks, trimming or conversion.
 * It implements Serializable but declares no serialVersionUID, so the runtime derives one from the
 * class shape, and adding, removing or retyping a field changes it.
 */
package com.calrenor.palm.kitchen.entity.index;

import java.io.Serializable;

public class ZComBanner implements Serializable {

    private String banner_id;
    private String banner_title;
    private String banner_picture;
    private String banner_link;

    /**
     * Kept as text rather than a boolean, so whatever string is set comes back unchanged and
     * callers decide how to read it; unset it is null.
     */
    private String is_link;

    private String refer_key;

    private String type_id;

    /**
     * Defaults to false until setHideHeader is called; its getter uses the is-prefix for booleans,
     * while the String fields use get.
     */
    private boolean hideHeader;

    public String getBanner_id() {
        return banner_id;
    }

    public void setBanner_id(String banner_id) {
        this.banner_id = banner_id;
    }


    public boolean isHideHeader() {
        return hideHeader;
    }

    public void setHideHeader(boolean hideHeader) {
        this.hideHeader = hideHeader;
    }

    public String getBanner_title() {
        return banner_title;
    }

    public void setBanner_title(String banner_title) {
        this.banner_title = banner_title;
    }

    public String getBanner_picture() {
        return banner_picture;
    }

    public void setBanner_picture(String banner_picture) {
        this.banner_picture = banner_picture;
    }

    public String getBanner_link() {
        return banner_link;
    }

    public void setBanner_link(String banner_link) {
        this.banner_link = banner_link;
    }

    public String getIs_link() {
        return is_link;
    }

    public void setIs_link(String is_link) {
        this.is_link = is_link;
    }

    public String getRefer_key() {
        return refer_key;
    }

    public void setRefer_key(String refer_key) {
        this.refer_key = refer_key;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }
}
