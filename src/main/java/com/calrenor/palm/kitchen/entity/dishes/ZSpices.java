/*
 * Holds a seasoning's title and image, both read-only.
 */
package com.calrenor.palm.kitchen.entity.dishes;

/**
 * A seasoning of a dish.
 */
public class ZSpices {

    private String title;
    private String image;

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }
}
