/*
 * When the duration dialog's positive button is pressed, reads the minute and second fields of
 * EditEntry, stores their total as milliseconds in the entry's duration, then redraws the duration
 * display.
 */
package com.bravavio.ui;

import com.britenex.share.utils.AppUtils;
import com.afollestad.materialdialogs.MaterialDialog;

class EditEntryDurationInputCallback extends MaterialDialog.ButtonCallback {
    final EditEntry editEntry;

    EditEntryDurationInputCallback(EditEntry editEntry) {
        this.editEntry = editEntry;
    }

    @Override public void onPositive(MaterialDialog dialog) {
        String mStr = editEntry.minuteField.getText().toString();
        String sStr = editEntry.secondField.getText().toString();
        int min = AppUtils.parseIntOrZero(mStr);
        int sec = AppUtils.parseIntOrZero(sStr);
        // The int minutes and seconds are promoted to long by the L constants before multiplying,
        // e.g. 2 min and 30 s give 2*60000 + 30*1000 = 150000 ms.
        long durationMillis = min * 60000L + sec * 1000L;
        editEntry.entry.duration = durationMillis;
        editEntry.refreshDuration();
    }
}
