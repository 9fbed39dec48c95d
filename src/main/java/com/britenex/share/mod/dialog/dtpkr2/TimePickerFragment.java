package com.britenex.share.mod.dialog.dtpkr2;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.HapticFeedbackConstants;
import android.widget.TimePicker;

/**
 * A time picker in a DialogFragment, built on the framework's TimePickerDialog, in 24-hour or
 * AM/PM view.
 */
public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

	private TimeSetListener listener;
	private int hour;
	private int minute;
	private boolean is24Hour;
	/** A haptic tick on every change of the time while picking. */
	private boolean vibrate;
	private boolean cancelable = true;
	private boolean cancelOnTouchOutside = true;
	private boolean showCancel = true;

	public static TimePickerFragment newInstance(TimeSetListener listener, int hour, int minute, boolean is24Hour, boolean vibrate) {
		TimePickerFragment tpf = new TimePickerFragment();
		tpf.listener = listener;
		tpf.setTime(hour, minute);
		tpf.is24Hour = is24Hour;
		tpf.vibrate = vibrate;
		return tpf;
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

	public void setTime(int hour, int minute) {
		this.hour = hour;
		this.minute = minute;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		TimePickerDialog dialog = new TimePickerDialog(getActivity(), this, hour, minute, is24Hour) {
			@Override
			public void onTimeChanged(TimePicker view, int hour, int minute) {
				super.onTimeChanged(view, hour, minute);
				if (vibrate) view.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK);
			}
		};
		if (!showCancel) dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "", (DialogInterface.OnClickListener) null);
		setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
		return dialog;
	}

	@Override
	public void onTimeSet(TimePicker view, int hour, int minute) {
		setTime(hour, minute);
		listener.onTimeSet(hour, minute);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		listener.onCancel();
	}
}
