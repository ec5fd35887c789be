/*
 * Carries a single post_id string, stored and returned unchanged by its accessors.
 */
package com.calrenor.palm.kitchen.entity.community;

public class ZPostStatue {

    private String post_id;

    public String getPost_id() {
        return post_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }
}
