package com.calrenor.palm.kitchen.entity.index;

/**
 * A widget of ZWidget; nothing reads its fields.
 */
public class ZWidgetList {
}
