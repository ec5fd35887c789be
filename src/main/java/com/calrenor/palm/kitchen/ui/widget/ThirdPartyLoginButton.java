package com.calrenor.palm.kitchen.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A sign-in button of a social account, which gets back the sign-in screen's result. The sign-in
 * SDKs are stand-ins that answer at once, so no result waits for one.
 */
public class ThirdPartyLoginButton extends Button {
	public ThirdPartyLoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
