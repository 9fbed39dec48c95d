package com.britenex.share.mod.dialog.dtpkr2;

/**
 * Hears the date chosen in a DatePickerDialog. The month is zero-based (0 is January), the same
 * as Calendar.MONTH and DateTimeUtils.withDateAndTime.
 */
public interface DatePickerListener {

	public void onDateSet(DatePickerDialog dialog, int year, int month, int day);

	/**
	 * Called when the dialog is closed without a date: cancel, back or a touch outside.
	 */
	public void onCancel();
}
