/*
 * Holds the position of one topic tag on a post picture, with a getter and a setter for every
 * field. It is Serializable so that it can travel inside ZCardMessage's topics list.
 */
package com.calrenor.palm.kitchen.entity.community;

import java.io.Serializable;

/**
 * A topic tag placed on a post picture. locx and locy are pixels on a picture that was width pixels wide.
 */
public class ZCardSticky implements Serializable {

    private String id;
    private String topic_id;
    private String topic_name;
    /**
     * To draw the tag on a picture shown at another width, scale both coordinates by the shown
     * width divided by width. For example, with locx 300 and width 600, a picture shown 1080
     * pixels wide puts the tag at x 540.
     */
    private int locx;
    private int locy;
    /**
     * Both ints default to 0, so a tag whose width was never set gives no scale to work from.
     */
    private int width;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public String getTopic_name() {
        return topic_name;
    }

    public void setTopic_name(String topic_name) {
        this.topic_name = topic_name;
    }

    public int getLocx() {
        return locx;
    }

    public void setLocx(int locx) {
        this.locx = locx;
    }

    public int getLocy() {
        return locy;
    }

    public void setLocy(int locy) {
        this.locy = locy;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
