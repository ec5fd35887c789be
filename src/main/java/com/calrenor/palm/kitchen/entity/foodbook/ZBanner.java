package com.calrenor.palm.kitchen.entity.foodbook;

/**
 * A banner of the cookbook index; nothing reads its fields.
 */
public class ZBanner {
}
