package com.calrenor.palm.kitchen.entity.dishes;

/**
 * One ingredient line of a dish: name and amount. Not the material page bean entity.material.ZMaterial.
 */
public class ZMaterial {

    private String material_name;
    private String material_weight;

    public String getMaterial_name() {
        return material_name;
    }

    public String getMaterial_weight() {
        return material_weight;
    }
}
