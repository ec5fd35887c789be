package com.calrenor.palm.kitchen.entity.config;

/**
 * A community topic a post can be tagged with.
 */
public class ZTopic {

    private String id;
    private String topic_name;
    private boolean select;

    public String getId() {
        return id;
    }

    public String getTopic_name() {
        return topic_name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
