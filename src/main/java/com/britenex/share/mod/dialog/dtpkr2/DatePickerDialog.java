package com.britenex.share.mod.dialog.dtpkr2;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.HapticFeedbackConstants;
import android.widget.DatePicker;

/**
 * A date picker in a DialogFragment, built on the framework's DatePickerDialog. The month given to
 * it and handed on to the listener is zero-based, as Calendar.MONTH.
 */
public class DatePickerDialog extends DialogFragment implements android.app.DatePickerDialog.OnDateSetListener {

	private DatePickerListener listener;
	private int year;
	private int month;
	private int day;
	/** A haptic tick on every change of the date while picking. */
	private boolean vibrate;
	private boolean cancelable = true;
	private boolean cancelOnTouchOutside = true;
	private boolean showCancel = true;

	public static DatePickerDialog newInstance(DatePickerListener listener, int year, int month, int day, boolean vibrate) {
		DatePickerDialog dpd = new DatePickerDialog();
		dpd.listener = listener;
		dpd.setDate(year, month, day);
		dpd.vibrate = vibrate;
		return dpd;
	}

	/**
	 * cancelable: back closes the dialog; cancelOnTouchOutside: a touch outside closes it;
	 * showCancel: the cancel button is shown. Each way of closing calls the listener's onCancel.
	 */
	public void setOptions(boolean cancelable, boolean cancelOnTouchOutside, boolean showCancel) {
		this.cancelable = cancelable;
		this.cancelOnTouchOutside = cancelOnTouchOutside;
		this.showCancel = showCancel;
	}

	public void setDate(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		android.app.DatePickerDialog dialog = new android.app.DatePickerDialog(getActivity(), this, year, month, day) {
			@Override
			public void onDateChanged(DatePicker view, int year, int month, int day) {
				super.onDateChanged(view, year, month, day);
				if (vibrate) view.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK);
			}
		};
		if (!showCancel) dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "", (DialogInterface.OnClickListener) null);
		setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
		return dialog;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		setDate(year, month, day);
		listener.onDateSet(this, year, month, day);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		listener.onCancel();
	}
}
