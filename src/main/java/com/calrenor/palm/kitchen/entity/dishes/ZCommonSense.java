package com.calrenor.palm.kitchen.entity.dishes;

/**
 * DishesCommensense reply: nutrition notes and cooking tips of a dish.
 */
public class ZCommonSense {

    private String image;
    private String nutrition_analysis;
    private String production_direction;

    public String getImage() {
        return image;
    }

    public String getNutrition_analysis() {
        return nutrition_analysis;
    }

    public String getProduction_direction() {
        return production_direction;
    }
}
