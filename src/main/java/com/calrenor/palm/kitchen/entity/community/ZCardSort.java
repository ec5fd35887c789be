/*
 * Groups one topic with a list of posts, and offers getters only. Unlike ZCardMessage, this class
 * is not Serializable.
 */
package com.calrenor.palm.kitchen.entity.community;

import java.util.List;

/**
 * A topic with its recommended posts.
 */
public class ZCardSort {

    private String id;
    private String topic_name;
    private List<ZCardMessage> data;

    public String getId() {
        return id;
    }

    public String getTopic_name() {
        return topic_name;
    }

    public List<ZCardMessage> getData() {
        return data;
    }
}
