package com.calrenor.palm.kitchen.bean;

/**
 * One item of a suitability group: a food with its name, why, and its picture (an IngredientItem,
 * which the older detail screens read it as).
 */
public class SuitabilityItem extends IngredientItem {
}
