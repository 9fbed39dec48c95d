package com.bravavio.ui;

import android.view.View;

/**
 * Opens the input dialog for the project period.
 */
class ViewTopPeriodClickListener implements View.OnClickListener {
    final ViewTop top;

    ViewTopPeriodClickListener(ViewTop viewTop) {
        top = viewTop;
    }

    @Override
    public void onClick(View v) {
        top.showPeriodDialog();
    }
}
