/*
 * Applies a picked hour and minute to the entry being edited and then redraws the time. Both
 * outcomes of the picker end in refreshTime.
 */
package com.bravavio.ui;

import com.britenex.share.mod.dialog.dtpkr2.TimeSetListener;
import com.britenex.share.utils.DateTimeUtils;

class EditEntryTimeSetListener implements TimeSetListener {
    final EditEntry editEntry;

    EditEntryTimeSetListener(EditEntry editEntry){
        this.editEntry = editEntry;
    }

    @Override
    public void onTimeSet(int hour, int minute) {
        // The new startTime is built from the entry's timestamp, not its old startTime. Only the
        // hour and minute arguments carry values; every other field is passed as -1.
        editEntry.entry.startTime = DateTimeUtils.withDateAndTimeFields(editEntry.entry.timestamp,
            -1,-1,-1, hour, minute, -1, -1);

        editEntry.refreshTime();
    }

    @Override
    public void onCancel() {
        // Cancelling keeps the previous value.
        editEntry.refreshTime();
    }
}
