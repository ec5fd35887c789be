/*
 * Describes one material with its id, image and name, plus two separate lists of related entries,
 * suitable_with and suitable_not_with. Both lists are stored by reference and may be null or empty
 * independently. Nothing here checks that an entry appears in only one list.
 */
package com.calrenor.palm.kitchen.entity.dishes;

import java.util.List;

/**
 * 相宜与相克表格
 */
public class ZWithTable {

    private String material_id;
    private String image;
    private String material_name;
    /**
     * An empty list and a null list are different states here, so a caller iterating over either
     * list should check for null first.
     */
    private List<ZWithBean> suitable_with;
    private List<ZWithBean> suitable_not_with;

    public String getMaterial_id() {
        return material_id;
    }

    public void setMaterial_id(String material_id) {
        this.material_id = material_id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getMaterial_name() {
        return material_name;
    }

    public void setMaterial_name(String material_name) {
        this.material_name = material_name;
    }

    public List<ZWithBean> getSuitable_with() {
        return suitable_with;
    }

    public void setSuitable_with(List<ZWithBean> suitable_with) {
        this.suitable_with = suitable_with;
    }

    public List<ZWithBean> getSuitable_not_with() {
        return suitable_not_with;
    }

    public void setSuitable_not_with(List<ZWithBean> suitable_not_with) {
        this.suitable_not_with = suitable_not_with;
    }


}
