/*
 * Groups the materials for a dish: one image link plus two separate lists, main materials and
 * spices, each held by reference with no copying or validation. toString prints all three fields
 * and leaves the list contents to the element types' own toString.
 */
package com.calrenor.palm.kitchen.entity.dishes;

import java.util.List;

public class ZDishesMaterial {

    private String material_image;

    private List<ZMaterial> material;

    private List<ZSpices> spices;

    public String getMaterial_image() {
        return material_image;
    }

    public void setMaterial_image(String material_image) {
        this.material_image = material_image;
    }

    public List<ZMaterial> getMaterial() {
        return material;
    }

    public void setMaterial(List<ZMaterial> material) {
        this.material = material;
    }

    public List<ZSpices> getSpices() {
        return spices;
    }

    public void setSpices(List<ZSpices> spices) {
        this.spices = spices;
    }

    @Override
    public String toString() {
        return "ZDishesMaterial{" +
                "material_image='" + material_image + '\'' +
                ", material=" + material +
                ", spices=" + spices +
                '}';
    }
}
