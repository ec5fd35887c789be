package com.calrenor.palm.kitchen.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * Shows how many of a post's 140 characters are left (a negative number past the limit), and tells
 * whether the text still fits.
 */
public class WordCountWatcher implements TextWatcher {
	static final int MAX_LENGTH = 140;

	private final TextView countView;

	public WordCountWatcher(TextView countView) {
		this.countView = countView;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		countView.setText(String.valueOf(MAX_LENGTH - s.length()));
		fits(s.length() <= MAX_LENGTH);
	}

	/** Told after each change whether the text fits. */
	protected void fits(boolean fits) {
	}
}
