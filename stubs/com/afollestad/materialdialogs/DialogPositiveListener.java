/*
 * Part of the small stand-in for the material-dialogs library: on the positive button, hands the
 * typed text to the input callback and tells the button callback.
 */
package com.afollestad.materialdialogs;

import android.content.DialogInterface;
import android.widget.EditText;

class DialogPositiveListener implements DialogInterface.OnClickListener {
	final MaterialDialog dialog;
	final MaterialDialog.ButtonCallback buttonCallback;
	final MaterialDialog.InputCallback inputCallback;

	DialogPositiveListener(MaterialDialog dialog, MaterialDialog.ButtonCallback buttonCallback, MaterialDialog.InputCallback inputCallback) {
		this.dialog = dialog;
		this.buttonCallback = buttonCallback;
		this.inputCallback = inputCallback;
	}

	@Override
	public void onClick(DialogInterface d, int which) {
		if (inputCallback != null) inputCallback.onInput(dialog, ((EditText) dialog.customView).getText());
		if (buttonCallback != null) buttonCallback.onPositive(dialog);
	}
}
