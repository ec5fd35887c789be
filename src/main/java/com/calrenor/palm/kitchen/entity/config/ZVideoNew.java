/*
 * Declares an empty class; only the implicit no-argument constructor exists.
 */
package com.calrenor.palm.kitchen.entity.config;

public class ZVideoNew {

}
