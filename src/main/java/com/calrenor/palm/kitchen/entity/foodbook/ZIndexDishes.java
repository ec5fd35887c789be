/*
 * Holds one dish's id, title, description and image, all read-only.
 */
package com.calrenor.palm.kitchen.entity.foodbook;

/**
 * A dish of the cookbook index.
 */
public class ZIndexDishes {

    private String id;
    private String title;
    private String description;
    private String image;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }
}
