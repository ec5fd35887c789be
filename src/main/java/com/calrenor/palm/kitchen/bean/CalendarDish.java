package com.calrenor.palm.kitchen.bean;

import java.io.Serializable;

/**
 * A day's calendar dish: the solar term of the day, if any, and the calendar's title.
 */
public class CalendarDish implements Serializable {
	private String solarTerms;
	private String calendar;

	public String getSolarTerms() {
		return solarTerms;
	}

	public String getCalendar() {
		return calendar;
	}
}
