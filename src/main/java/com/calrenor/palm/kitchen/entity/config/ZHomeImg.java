/*
 * Holds three strings, start_id, start_picture_path and start_link, each set and returned
 * unchanged; unset fields read null.
 */
package com.calrenor.palm.kitchen.entity.config;

public class ZHomeImg {

    /**
     * All three are plain strings with no format check, so an empty or malformed path or link is
     * stored as given.
     */
    private String start_id;
    private String start_picture_path;
    private String start_link;

    public String getStart_id() {
        return start_id;
    }

    public void setStart_id(String start_id) {
        this.start_id = start_id;
    }

    public String getStart_picture_path() {
        return start_picture_path;
    }

    public void setStart_picture_path(String start_picture_path) {
        this.start_picture_path = start_picture_path;
    }

    public String getStart_link() {
        return start_link;
    }

    public void setStart_link(String start_link) {
        this.start_link = start_link;
    }
}
