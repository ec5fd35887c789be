/*
 * Integer codes for requests that EventHandler handles on the player thread.
 */
package com.calrenor.palm.kitchen.player;

public class ZEventPlay {

    public static final int MediaPlayerStart = 1;
    public static final int MediaPlayerStop = 2;
    public static final int MediaPlayerError = 3;

}
