package com.calrenor.palm.kitchen.entity.visitor;

/**
 * Item type of the works list request; the list itself is kept as ZCardMessage.
 */
public class ZProduct {
}
