/*
 * Wraps a single list of ZTopic in the field data, stored and returned by reference.
 */
package com.calrenor.palm.kitchen.entity.config;

import java.util.List;

public class ZTopicTemp {

    private List<ZTopic> data;

    public List<ZTopic> getData() {
        return data;
    }

    public void setData(List<ZTopic> data) {
        this.data = data;
    }
}
