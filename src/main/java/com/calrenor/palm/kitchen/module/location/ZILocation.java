/*
 * Defines a location lifecycle in three steps, which ZLocationManager runs as initLocation, then
 * startLocation, then endLocation.
 */
package com.calrenor.palm.kitchen.module.location;

public interface ZILocation {
    void initLocation();

    void startLocation();

    void endLocation();
}
