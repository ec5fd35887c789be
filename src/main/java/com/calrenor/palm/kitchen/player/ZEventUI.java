/*
 * Integer codes posted to UIEventHandler, each selecting one view update on the player screen.
 */
package com.calrenor.palm.kitchen.player;

public class ZEventUI {
    public static final int MediaPlayerPlaying = 1;
    public static final int MediaPlayerProgress = 2;
    public static final int MediaPlayerFadeout = 3;
    public static final int MediaPlayerInit = 4;
    /**
     * The three cache codes show, hide and fill in the buffering view.
     */
    public static final int MediaPlayerCacheS = 5; // buffering start
    public static final int MediaPlayerCacheE = 6; // buffering end
    public static final int MediaPlayerCacheP = 7; // buffering progress
}
