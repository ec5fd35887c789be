package com.calrenor.palm.kitchen.entity.foodbook;

/**
 * A category entry of the cookbook index.
 */
public class ZCategory {

    private String id;
    private String text;
    private String image;

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getImage() {
        return image;
    }
}
