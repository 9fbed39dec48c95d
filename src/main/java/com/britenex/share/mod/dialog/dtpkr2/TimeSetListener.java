package com.britenex.share.mod.dialog.dtpkr2;

/**
 * Hears the time chosen in a TimePickerFragment; the hour runs 0 to 23.
 */
public interface TimeSetListener {

	public void onTimeSet(int hour, int minute);

	/**
	 * Called when the dialog is closed without a time: cancel, back or a touch outside.
	 */
	public void onCancel();
}
