package com.calrenor.palm.kitchen.social;

/**
 * The old app's keys at the sign-in and share services.
 */
public class SocialKeys {
	public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
	public static final String WX_APP_ID = "YOUR_WX_APP_ID";
}
