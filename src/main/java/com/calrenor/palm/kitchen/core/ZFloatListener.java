/*
 * Receives a floating view's scroll distance and, when it stops, whether it ends toward the right.
 */
package com.calrenor.palm.kitchen.core;

public interface ZFloatListener {
	void onFloatViewScroll(int dis);
	void onFloatViewStop(boolean toRight);
}
