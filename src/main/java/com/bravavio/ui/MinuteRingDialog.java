/*
 * Dialog fragment that lists ReminderSounds.labels as single-choice items, with the current
 * ViewTop.ringType checked. A tap is handled by MinuteRingClickListener. With single-choice items
 * a tap does not dismiss an AlertDialog, so the user can try several sounds before pressing Close.
 */
package com.bravavio.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.britenex.bravavio.data.ReminderSounds;

public class MinuteRingDialog extends DialogFragment {
    /**
     * Takes no arguments; the dialog reads the current selection from the shared static
     * ViewTop.ringType.
     */
    public static MinuteRingDialog newInstance() {
        return new MinuteRingDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // ringType serves as the checked position, so it must be a valid index into
        // ReminderSounds.labels, or -1 for no item checked. The Close button has a null listener,
        // so it only dismisses.
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.a1_minute_ring)
                .setSingleChoiceItems(ReminderSounds.labels,
                        ViewTop.ringType,
                        new MinuteRingClickListener(this))
                .setNegativeButton(R.string.a0_close, null).create();
    }
}
