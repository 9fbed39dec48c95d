/*
 * Receives the date picker's result and passes the year, month and day unchanged to
 * EditEntry.setDate. Cancelling the picker leaves the entry untouched and nothing is redrawn.
 */
package com.bravavio.ui;

import com.britenex.share.mod.dialog.dtpkr2.DatePickerDialog;
import com.britenex.share.mod.dialog.dtpkr2.DatePickerListener;

class EditEntryDateSetListener implements DatePickerListener {
    final EditEntry editEntry;

    EditEntryDateSetListener(EditEntry editEntry){
        this.editEntry = editEntry;
    }

    @Override
    public void onCancel() {}

    @Override public void onDateSet(DatePickerDialog dialog, int year, int month, int day) {
        editEntry.setDate(year, month, day);
    }
}
