/*
 * Passes a picked date's year, month and day unchanged to ViewTop.shiftProjectStart; cancelling
 * the picker does nothing.
 */
package com.bravavio.ui;

import com.britenex.share.mod.dialog.dtpkr2.DatePickerDialog;
import com.britenex.share.mod.dialog.dtpkr2.DatePickerListener;

class ViewTopDatePickerListener implements DatePickerListener {
    final ViewTop top;

    ViewTopDatePickerListener(ViewTop viewTop) {
        top = viewTop;
    }

    @Override
    public void onDateSet(DatePickerDialog dialog,
            int year, int month, int day) {

        top.shiftProjectStart(year, month, day);
    }

    @Override
    public void onCancel() {}
}
