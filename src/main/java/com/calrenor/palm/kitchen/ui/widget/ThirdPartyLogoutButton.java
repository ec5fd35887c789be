package com.calrenor.palm.kitchen.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The sign-out button of a social account.
 */
public class ThirdPartyLogoutButton extends ThirdPartyLoginButton {
	public ThirdPartyLogoutButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
