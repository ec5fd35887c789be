package com.calrenor.palm.kitchen.util;

/**
 * The old application's service object, which KitchenApplication creates and hands out.
 */
public class KitchenService {
}
