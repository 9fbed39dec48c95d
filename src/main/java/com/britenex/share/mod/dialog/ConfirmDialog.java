package com.britenex.share.mod.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * A question with ok, an optional middle button and cancel. Ok calls onChoice(0) and the middle
 * button onChoice(1); cancel only closes the dialog, so the listener hears nothing.
 */
public class ConfirmDialog extends DialogFragment implements DialogInterface.OnClickListener {

	private ChoiceListener listener;

	public static ConfirmDialog newInstance(ChoiceListener listener, String title, String message, String ok, String cancel) {
		return newInstance(listener, title, message, ok, null, cancel);
	}

	/**
	 * A null middle label leaves the dialog with two buttons.
	 */
	public static ConfirmDialog newInstance(ChoiceListener listener, String title, String message, String ok, String middle, String cancel) {
		ConfirmDialog frag = new ConfirmDialog();
		frag.listener = listener;
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("message", message);
		args.putString("ok", ok);
		args.putString("middle", middle);
		args.putString("cancel", cancel);
		frag.setArguments(args);
		return frag;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments();
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
				.setTitle(args.getString("title"))
				.setMessage(args.getString("message"))
				.setPositiveButton(args.getString("ok"), this)
				.setNegativeButton(args.getString("cancel"), null);
		if (args.getString("middle") != null) {
			builder.setNeutralButton(args.getString("middle"), this);
		}
		return builder.create();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			listener.onChoice(0);
		} else if (which == DialogInterface.BUTTON_NEUTRAL) {
			listener.onChoice(1);
		}
	}
}
