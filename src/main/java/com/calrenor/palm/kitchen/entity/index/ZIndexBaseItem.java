package com.calrenor.palm.kitchen.entity.index;

/**
 * A section of the cookbook index holding items of type T; nothing reads its fields.
 */
public class ZIndexBaseItem<T> {
}
