/*
 * Parses the text typed into a MaterialDialog as an int and passes it to ViewTop.setProjectDays.
 */
package com.bravavio.ui;

import com.britenex.share.utils.AppUtils;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Non-numeric input arrives as 0, so setProjectDays must accept 0.
 */
class ViewTopDurationInputListener implements MaterialDialog.InputCallback {
    final ViewTop top;

    ViewTopDurationInputListener(ViewTop viewTop) {
        top = viewTop;
    }

    @Override
    public void onInput(MaterialDialog dialog, CharSequence input) {
        // A typed "14" becomes 14.
        int input_int = AppUtils.parseIntOrZero(input.toString());
        top.setProjectDays(input_int);
    }
}
