/*
 * Holds four URL strings, topic_url, topic_viewmin_url, material_url and dishes_url, each stored
 * and returned by plain accessors with no format check.
 */
package com.calrenor.palm.kitchen.entity.config;

public class ZSystemUrl {

    /**
     * Unset fields read null, so callers that build requests from them get a missing value rather
     * than an empty string.
     */
    private String topic_url;
    private String topic_viewmin_url;
    private String material_url;
    private String dishes_url;


    public String getTopic_url() {
        return topic_url;
    }

    public void setTopic_url(String topic_url) {
        this.topic_url = topic_url;
    }

    public String getTopic_viewmin_url() {
        return topic_viewmin_url;
    }

    public void setTopic_viewmin_url(String topic_viewmin_url) {
        this.topic_viewmin_url = topic_viewmin_url;
    }

    public String getMaterial_url() {
        return material_url;
    }

    public void setMaterial_url(String material_url) {
        this.material_url = material_url;
    }

    public String getDishes_url() {
        return dishes_url;
    }

    public void setDishes_url(String dishes_url) {
        this.dishes_url = dishes_url;
    }

}
