/*
 * Holds a material's id, title and image as read-only strings, and implements Serializable so
 * instances can be written out with Java serialization.
 */
package com.calrenor.palm.kitchen.entity.material;

import java.io.Serializable;

/**
 * A material found by a search.
 */
public class ZMaterialSearch implements Serializable {

    private String id;
    private String title;
    private String image;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }
}
