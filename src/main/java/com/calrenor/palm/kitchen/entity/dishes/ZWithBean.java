package com.calrenor.palm.kitchen.entity.dishes;

/**
 * A food that goes, or does not go, with a material. The app adds header rows with material_id "0" / "-1".
 */
public class ZWithBean {

    private String material_id;
    private String material_name;
    private String type;
    private String suitable_desc;
    private String image;

    public String getMaterial_id() {
        return material_id;
    }

    public void setMaterial_id(String material_id) {
        this.material_id = material_id;
    }

    public String getMaterial_name() {
        return material_name;
    }

    public void setMaterial_name(String material_name) {
        this.material_name = material_name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSuitable_desc() {
        return suitable_desc;
    }

    public String getImage() {
        return image;
    }
}
