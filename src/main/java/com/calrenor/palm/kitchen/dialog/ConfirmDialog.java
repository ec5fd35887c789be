/*
 * Builds one AlertDialog with a title, a message and two buttons as soon as it is constructed, and
 * show() displays that same instance each time. Nothing can change the dialog's text or listeners
 * after construction.
 */
package com.calrenor.palm.kitchen.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A question with a confirming and a cancelling button, each with its listener.
 */
public class ConfirmDialog {
	private final AlertDialog dialog;

	public ConfirmDialog(Context context, String title, String message, String confirmText,
			DialogInterface.OnClickListener confirmListener, String cancelText,
			DialogInterface.OnClickListener cancelListener) {
		// Each button label is paired with its own listener. Tapping either button also closes the
		// dialog.
		dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(confirmText, confirmListener).setNegativeButton(cancelText, cancelListener).create();
	}

	public void show() {
		dialog.show();
	}
}
