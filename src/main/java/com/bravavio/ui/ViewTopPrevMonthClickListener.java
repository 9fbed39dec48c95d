/*
 * A click on its view moves the calendar one month back through ViewTop.stepCalendarMonth(-1).
 */
package com.bravavio.ui;

import android.view.View;

class ViewTopPrevMonthClickListener implements View.OnClickListener {
    final ViewTop top;

    ViewTopPrevMonthClickListener(ViewTop viewTop) {
        top = viewTop;
    }

    @Override
    public void onClick(View v) {
        top.stepCalendarMonth(-1);
    }
}
