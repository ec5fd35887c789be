/*
 * Holds one step's order, text and image, all read-only. It is Serializable so that steps can be
 * serialized together.
 */
package com.calrenor.palm.kitchen.entity.dishes;

import java.io.Serializable;

/**
 * One cooking step of a dish.
 */
public class ZStep implements Serializable {

    /**
     * The order is text, so sorting it as strings would put "10" before "2".
     */
    private String dishes_step_order;
    private String dishes_step_desc;
    private String dishes_step_image;

    public String getDishes_step_order() {
        return dishes_step_order;
    }

    public String getDishes_step_desc() {
        return dishes_step_desc;
    }

    public String getDishes_step_image() {
        return dishes_step_image;
    }
}
