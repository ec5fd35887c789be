/*
 * Marker interface with no methods; implementing it adds no members.
 */
package com.calrenor.palm.kitchen.base;

public interface ZHandlerInterface {
}
