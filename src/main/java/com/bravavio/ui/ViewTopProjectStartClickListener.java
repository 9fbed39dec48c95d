package com.bravavio.ui;

import android.view.View;

/**
 * Opens the date picker for the project start.
 */
class ViewTopProjectStartClickListener implements View.OnClickListener {
    final ViewTop top;

    ViewTopProjectStartClickListener(ViewTop viewTop) {
        top = viewTop;
    }

    @Override
    public void onClick(View v) {
        top.showDatePicker();
    }
}
