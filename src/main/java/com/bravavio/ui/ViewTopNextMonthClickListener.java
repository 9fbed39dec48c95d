/*
 * A click on its view moves the calendar one month forward through ViewTop.stepCalendarMonth(1).
 */
package com.bravavio.ui;

import android.view.View;

class ViewTopNextMonthClickListener implements View.OnClickListener {
    final ViewTop top;

    ViewTopNextMonthClickListener(ViewTop viewTop) {
        top = viewTop;
    }

    @Override
    public void onClick(View v) {
        top.stepCalendarMonth(1);
    }
}
