package com.calrenor.palm.kitchen.bean;

/**
 * A failed call of the old API: the server could not be reached or gave no readable reply. Callers
 * catch it beside Exception, so it is a Throwable of its own.
 */
public class WSError extends Throwable {
	public WSError(String message) {
		super(message);
	}
}
